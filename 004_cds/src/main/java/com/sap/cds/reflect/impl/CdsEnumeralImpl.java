/*
 * Holds one enumeral: its name, its value and the annotations handled by CdsAnnotatableImpl. No
 * doc is given to the superclass.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsEnumType;

import java.util.List;

/**
 * An enumeral of an enum type.
 */
public class CdsEnumeralImpl<T> extends CdsAnnotatableImpl implements CdsEnumType.Enumeral<T> {

	private final String name;
	private final T value;

	public CdsEnumeralImpl(List<CdsAnnotation<?>> annotations, String name, T value) {
		super(annotations, null);
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public T value() {
		return value;
	}

	/**
	 * Prints the enumeral's name and not its value, so an enumeral named Open with value 1 prints
	 * as Open.
	 */
	@Override
	public String toString() {
		return name;
	}

}
