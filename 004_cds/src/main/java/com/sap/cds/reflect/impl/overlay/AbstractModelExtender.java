/*
 * Base for nested builders; keeps the parent builder to return to.
 */
package com.sap.cds.reflect.impl.overlay;

abstract class AbstractModelExtender<T extends AbstractModelExtender<?>> {

	private final T parent;

	AbstractModelExtender(T parent) {
		this.parent = parent;
	}

	T parent() {
		return parent;
	}
}
