package com.sap.cds.impl;

import com.google.common.collect.ForwardingMap;

import java.util.Map;
import java.util.function.Supplier;

/**
 * A row whose data is loaded by the given supplier when it is first accessed.
 */
public class LazyRowImpl extends ForwardingMap<String, Object> implements Lazy {

	private final Supplier<? extends Map<String, Object>> loader;
	private Map<String, Object> data;

	public LazyRowImpl(Supplier<? extends Map<String, Object>> loader) {
		this.loader = loader;
	}

	@Override
	public boolean isLoaded() {
		return data != null;
	}

	@Override
	public Map<String, Object> delegate() {
		if (data == null) {
			data = loader.get();
		}
		return data;
	}

}
