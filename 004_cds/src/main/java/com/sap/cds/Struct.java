package com.sap.cds;

import com.sap.cds.impl.ProxyCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to data maps: an interface with getters and setters is backed by a map, where
 * {@code getName()} and {@code setName(v)} read and write the entry "name" (or the name given by
 * {@code @CdsName}).
 */
public final class Struct {

	private Struct() {
	}

	/**
	 * @return a new instance of the interface backed by an empty map
	 */
	public static <T> T create(Class<T> type) {
		return access(new HashMap<String, Object>()).as(type);
	}

	/**
	 * @return an accessor that gives typed views on the given map; writes go to the map
	 */
	public static Accessor access(Map<String, Object> data) {
		return new Accessor(data);
	}

	public static final class Accessor {

		private final Map<String, Object> data;

		private Accessor(Map<String, Object> data) {
			this.data = data;
		}

		public <T> T as(Class<T> type) {
			return ProxyCreator.createProxy(type, data);
		}
	}

}
