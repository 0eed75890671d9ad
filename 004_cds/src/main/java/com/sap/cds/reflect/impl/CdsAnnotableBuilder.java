package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.impl.reader.model.CdsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the builders of annotated model parts.
 */
public abstract class CdsAnnotableBuilder<T> {

	protected final List<CdsAnnotation<?>> annotations;

	protected CdsAnnotableBuilder(List<CdsAnnotation<?>> annotations) {
		this.annotations = new ArrayList<>(annotations);
	}

	public CdsAnnotableBuilder<T> annotation(CdsAnnotation<?> annotation) {
		annotations.add(annotation);
		return this;
	}

	public abstract Object build();

	/**
	 * @return true if the part is annotated to be ignored by the runtime and is left out of the
	 *         model
	 */
	boolean toBeIgnored(String path) {
		return annotations.stream()
				.anyMatch(a -> a.getName().equals(CdsAnnotatableImpl.removeAt(CdsConstants.ANNOTATION_RUNTIME_IGNORE))
						&& Boolean.TRUE.equals(a.getValue()));
	}

}
