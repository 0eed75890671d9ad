/*
 * Holds one value of type T that can be replaced at any time; null means empty, so isEmpty,
 * isPresent and orElseThrow all test the held value against null, and wrapEmpty starts out holding
 * null.
 */
package com.sap.cds.services.utils.lib.tools.impl;

import java.util.function.Supplier;

/**
 * A mutable holder, e.g. for values set inside lambdas.
 */
public class Wrap<T> {

	private T value;

	private Wrap(T value) {
		this.value = value;
	}

	public static <T> Wrap<T> wrapEmpty(Class<T> clazz) {
		return new Wrap<>(null);
	}

	public static <T> Wrap<T> wrap(T value) {
		return new Wrap<>(value);
	}

	public void set(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public boolean isEmpty() {
		return value == null;
	}

	public boolean isPresent() {
		return value != null;
	}

	public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
		if (value == null) {
			throw exceptionSupplier.get();
		}
		return value;
	}
}
