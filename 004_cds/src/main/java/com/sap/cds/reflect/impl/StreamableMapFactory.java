/*
 * Indexes named items by getKey() in an unmodifiable LinkedHashMap behind a StreamableMap. Lookups
 * go by key, and stream() yields the items in the order of the given list.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsNamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Creates {@link StreamableMap}s keyed by {@link CdsNamed#getKey()}.
 */
public class StreamableMapFactory {

	private StreamableMapFactory() {
	}

	public static <T extends CdsNamed> StreamableMap<T> create(List<T> items) {
		Map<String, T> map = new LinkedHashMap<>();
		// With a duplicate key, the later item replaces the earlier value but keeps the position
		// of the first one, since re-inserting a key does not change LinkedHashMap order.
		items.forEach(i -> map.put(i.getKey(), i));
		Map<String, T> entries = Collections.unmodifiableMap(map);
		return new StreamableMap<T>() {
			@Override
			public T get(String key) {
				// An unknown key yields null.
				return entries.get(key);
			}

			@Override
			public Stream<T> stream() {
				return entries.values().stream();
			}
		};
	}

}
