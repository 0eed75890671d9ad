/*
 * Implements CdsData as a view over a backing map, with a separate metadata map that holds values
 * such as the removal marker. Reads and writes go straight to the backing map. Nested maps
 * returned by get and the path methods are wrapped, so path access works on them and changes reach
 * the nested map.
 */
package com.sap.cds.impl;

import com.sap.cds.CdsData;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.util.DataUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CdsDataImpl extends AbstractMap<String, Object> implements CdsData {

	private static final String FOR_REMOVAL = "forRemoval";

	/**
	 * Compared by identity in copy and putMetadata to tell whether any metadata was ever written.
	 * Since it is immutable, putMetadata replaces it with a HashMap before the first write.
	 */
	private static final Map<String, Object> EMPTY_MAP = Map.of();

	protected final Map<String, Object> data;
	protected Map<String, Object> metadata;

	protected CdsDataImpl(Map<String, Object> data, Map<String, Object> metadata) {
		this.data = data;
		this.metadata = metadata;
	}

	protected CdsDataImpl(Map<String, Object> data) {
		this(data, EMPTY_MAP);
	}

	/**
	 * A map that is already a CdsData is returned as is, so wrapping never nests; any other map is
	 * wrapped, not copied.
	 */
	public static CdsData create(Map<String, Object> data) {
		if (data instanceof CdsData) {
			return (CdsData) data;
		}
		return new CdsDataImpl(data);
	}

	public static CdsDataImpl copy(Map<String, Object> other) {
		Map<String, Object> metadata = metadataOf(other);
		return new CdsDataImpl(copyMap(other), metadata == EMPTY_MAP ? EMPTY_MAP : copyMap(metadata));
	}

	/**
	 * Looks through LazyRowImpl delegates and MapProxy-backed proxies to the CdsDataImpl
	 * underneath; maps of any other kind yield EMPTY_MAP.
	 */
	static Map<String, Object> metadataOf(Map<String, Object> other) {
		if (other instanceof CdsDataImpl) {
			return ((CdsDataImpl) other).metadata;
		}
		if (other instanceof LazyRowImpl) {
			return metadataOf(((LazyRowImpl) other).delegate());
		}
		if (Proxy.isProxyClass(other.getClass())) {
			InvocationHandler handler = Proxy.getInvocationHandler(other);
			if (handler instanceof ProxyCreator.MapProxy) {
				return metadataOf(((ProxyCreator.MapProxy) handler).getCdsData());
			}
		}
		return EMPTY_MAP;
	}

	/**
	 * Collects into a new CdsData from the factory, copying nested lists and maps recursively; the
	 * combiner is used only by parallel streams.
	 */
	private static Map<String, Object> copyMap(Map<String, ?> original) {
		return original.entrySet().stream().collect(CdsData::create,
				(m, e) -> m.put(e.getKey(), copyIfListOrMap(e.getValue())),
				(m1, m2) -> {
					m1.putAll(m2);
				});
	}

	private static Object copyIfListOrMap(Object original) {
		if (original instanceof List) {
			return CdsListImpl.copy((List<Map<String, Object>>) original);
		}
		if (original instanceof Map) {
			return copy((Map<String, Object>) original);
		}
		return original;

	}

	@Override
	public <T> T getMetadata(String key) {
		return (T) metadata.get(key);
	}

	@Override
	public <T> T putMetadata(String key, T value) {
		if (metadata == EMPTY_MAP) {
			metadata = new HashMap<>();
		}
		return (T) metadata.put(key, value);
	}

	@Override
	public CdsData forRemoval(boolean flag) {
		putMetadata(FOR_REMOVAL, flag);
		return this;
	}

	@Override
	public boolean isForRemoval() {
		return Boolean.TRUE.equals(getMetadata(FOR_REMOVAL));
	}

	@Override
	public boolean containsPath(String path) {
		return DataUtils.containsKey(data, path);
	}

	/**
	 * AbstractMap builds size, containsKey, remove and iteration on this set, so they act on the
	 * backing map; equals and hashCode therefore ignore metadata.
	 */
	@Override
	public Set<Entry<String, Object>> entrySet() {
		return data.entrySet();
	}

	@Override
	public Object put(String key, Object value) {
		return data.put(key, value);
	}

	@Override
	public <T> T removePath(String path) {
		T value = DataUtils.removePath(data, path, true);
		return decorateMap(value);
	}

	@Override
	public <T> T putPath(String path, T value) {
		T oldValue = (T) DataUtils.putPath(data, path, value);
		return decorateMap(oldValue);
	}
	
	@Override
	public <T> T putPathIfAbsent(String path, T value) {
		// A key mapped to null counts as absent and is overwritten; the returned value is the one
		// read before the write.
		T v = getPath(path);
		if(v == null) {
			putPath(path, value);
		}
		return v;
	}

	@Override
	public Object get(Object key) {
		Object value = data.get(key);
		return decorateMap(value);
	}

	@Override
	public <T> T getPath(String path) {
		return (T) getPathOrDefault(path, null);
	}

	@Override
	public <T> T getPathOrDefault(String path, T defaultValue) {
		final T value = DataUtils.getPathOrDefault(data, path, defaultValue);
		return decorateMap(value);
	}

	private <T> T decorateMap(T value) {
		if (value instanceof Map) {
			return (T) decorate((Map<String, Object>) value);
		} else {
			return value;
		}
	}

	protected CdsData decorate(Map<String, Object> map) {
		if (map instanceof CdsData) {
			return (CdsData) map;

		}
		return new CdsDataImpl(map);
	}

	@Override
	public String toJson() {
		return Jsonizer.json(this);
	}
	
	public static class Factory implements CdsData.Factory{

		@Override
		public CdsData create() {
			return new CdsDataImpl(new HashMap<String, Object>());
		}

		@Override
		public CdsData create(Map<String, Object> data) {
			return CdsDataImpl.create(data);
		}
		
	}
}
