package com.sap.cds.reflect.impl;

import java.util.stream.Stream;

/**
 * Named model parts in declaration order, looked up by key.
 */
public interface StreamableMap<T> {

	T get(String key);

	Stream<T> stream();

}
