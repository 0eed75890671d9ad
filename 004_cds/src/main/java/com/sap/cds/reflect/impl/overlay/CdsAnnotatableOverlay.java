/*
 * Base of the overlay wrappers. Annotation queries go unchanged to the wrapped element, so this
 * layer neither adds nor hides annotations.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsAnnotation;

import java.util.Optional;
import java.util.stream.Stream;

abstract class CdsAnnotatableOverlay implements CdsAnnotatable {

	private final CdsAnnotatable base;

	CdsAnnotatableOverlay(CdsAnnotatable base) {
		this.base = base;
	}

	@Override
	public Stream<CdsAnnotation<?>> annotations() {
		return base.annotations();
	}

	@Override
	public <T> Optional<CdsAnnotation<T>> findAnnotation(String name) {
		return base.findAnnotation(name);
	}

}
