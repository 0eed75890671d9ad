package com.sap.cds;

import java.util.Map;

/**
 * Represents a row of query results or mapped data.
 * <p>
 * Each {@link CdsData} represents a {@code Map} with key-value pairs where the contained elements don't need to adhere to any schema definition.
 * In addition to typical map operations {@link CdsData} allows path style addressing of complex elements and holds metadata for query processing.
 */
public interface CdsData extends Map<String, Object>, JSONizable {

	/**
	 * Interface fields are implicitly static and final, so the factory is loaded once, when this
	 * interface is initialized. Every static create call goes through it.
	 */
	Factory factory = Cds4jServiceLoader.load(Factory.class);

	/**
	 * Creates a new and empty {@link CdsData} map instance
	 * 
	 * @return empty {@link CdsData}
	 */
	public static CdsData create() {
		// The implementation depends on the loaded factory. Callers should not assume a particular
		// backing map type.
		return factory.create();
	}

	/**
	 * Creates a new {@link CdsData} map backed by given map instance.
	 * 
	 * @return backed {@link CdsData}
	 */
	public static CdsData create(Map<String, Object> backingMap) {
		// Writes go through to the given map rather than to a copy. The factory in this package
		// returns the argument unchanged if it already is a CdsData.
		return factory.create(backingMap);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * If the returned value is a regular {@link Map} it is decorated as {@link CdsData}. Modifications are reflected to the underlying {@link Map}.
	 * Anything else is returned as is.
	 */
	@Override
	Object get(Object key);

	/**
	 * Convenience method to get "deeper" values.
	 * <p>
	 * The structured path is used to directly get complex types using a single, slash-separated path. For example, a {@link CdsData} given below can be
	 * queried with the slash separated path <code>parkingSpot/lane/number</code> to obtain the deeper value.
	 * 
	 * <pre>
	 * cdsDataMap {
	 * 	lane: 'East',
	 * 	spotNumber: 3,	
	 * 	parkingSpot: {
	 * 		lane: {
	 * 			number: 7
	 * 		},
	 * 		id: 9
	 * 	}
	 * }
	 * </pre>
	 * 
	 * @param <T>  The type of the desired, deeper value parameter.
	 * @param path The slash-separated path to the deeper value
	 * @return The deeper value identified by the path or <code>null</code> if any intermediate element in the path can't be found
	 * 
	 * @see #getPathOrDefault(String, Object)
	 * @see #putPath(String, Object)
	 * @see #containsPath(String)
	 * @see #removePath(String)	
	 */
	<T> T getPath(String path);

	/**
	 * Convenience method to get "deeper" values.
	 * <p>
	 * The structured path is used to directly get complex types using a single, slash-separated path. For example, a {@link CdsData} given below can be
	 * queried with the slash separated path <code>parkingSpot/lane</code> to obtain the deeper value. 
	 * 
	 * <pre>
	 * cdsDataMap {
	 * 	lane: 'East',
	 * 	spotNumber: 3,
	 *  	parkingSpot: {
	 * 		lane: {
	 * 			number: 7
	 * 		},
	 * 	id: 9
	 * 	}
	 * }
	 * </pre>
	 * 
	 * @param path         The slash-separated path to the requested value
	 * @param defaultValue The default value which will be returned if no value for a given path exists in this {@link CdsData} instance and does not modify
	 *                     this map
	 * @param <T>          The type of the deeper value param
	 * @return The deeper value identified by the path or a value that equals to <code>defaultValue</code> argument.
	 * 
	 * @see #getPath(String) 
	 * @see #putPath(String, Object)
	 * @see #containsPath(String)
	 * @see #removePath(String)
	 */
	<T> T getPathOrDefault(String path, T defaultValue);

	/**
	 * Puts a value to a values collection deeper in the child map.
	 * 
	 * @param <T>  The type of the deeper value param
	 * @param path The slash-separated path to the deeper position to put a value
	 * @param nested The value to put at the specified path
	 * @return The value replaced at the path or <code>null</code>
	 * 
	 * @see #getPath(String)
	 * @see #containsPath(String)
	 * @see #removePath(String)
	 */
	<T> T putPath(String path, T nested);

	/**
	 * Puts a value to a values collection deeper in the child map if the value is absent.
	 * 
	 * @param <T>  The type of the deeper value param
	 * @param path The slash-separated path to the deeper position to put a value
	 * @param nested The value to put at the specified path
	 * @return The existing value or <code>null</code> if the value was absent
	 */
	<T> T putPathIfAbsent(String path, T nested);

	/**
	 * Returns true if this map contains a mapping of child value to the given path.
	 * 
	 * @param path The slash-separated path to the deeper value
	 * @return {@code true} if this map contains the deeper value specified by the path
	 * 
	 * @see #getPath(String)
	 * @see #putPath(String, Object)
	 * @see #removePath(String)
	 */
	boolean containsPath(String path);

	/**
	 * Removes a mapping of value to the given path if present.
	 * 
	 * @param path The slash-separated path to the deeper value
	 * @return The deeper value identified by the path or <code>null</code> if any intermediate element in the path can't be found
	 * 
	 * @see #getPath(String)
	 * @see #containsPath(String)
	 * @see #putPath(String, Object)
	 */
	<T> T removePath(String path);

	/**
	 * Marks this CdsData instance as data for DELETE operations
	 * 
	 * @return map to mark for deletion
	 */
	public default <T extends CdsData> T forRemoval() {
		// Shorthand for forRemoval(true). The flag is stored as metadata, so it does not appear
		// among the map entries.
		return forRemoval(true);
	}

	/**
	 * Sets the marker if this CdsData instance should be used for DELETE operations
	 * 
	 * @return this instance
	 */
	<T extends CdsData>T forRemoval(boolean flag);

	/**
	 * Returns the marker to identify data supposed to be deleted.
	 * 
	 * @return {@code true} if data is targeted for deletion
	 */
	boolean isForRemoval();

	/**
	 * Returns a metadata value associated with <code>key</code>. Metadata values represent information that isn't part of the actual data that this map
	 * represents (the CQL result), but information required for their context.
	 * <p>
	 * A {@code CdsData} instance that represents a row of a {@code UPDATE} query result can contain information about keys that can be used for follow-up
	 * operations, for example.
	 * 
	 * @param <T> the return type
	 * @param key the key to the metadata value
	 * @return the metadata value associated with key or {@code null}
	 * @see #putMetadata(String, Object)
	 */
	<T> T getMetadata(String key);

	/**
	 * Adds metadata associated with this CdsData object. Metadata values represent information that isn't part of the actual data this map represents (but of
	 * the CQL result), but information in its context. As an example, keys of a row that was updated in an earlier operation can be saved as metadata.
	 * 
	 * @param <T>   the return type
	 * @param key   the key to the metadata value
	 * @param value the metadata to be added
	 * @return The previous value associated with key, or null if there was no mapping for key.
	 * @see #getMetadata(String)
	 */
	<T> T putMetadata(String key, T value);

	/**
	 * Service interface resolved by Cds4jServiceLoader. An implementation must supply both the
	 * empty and the map-backed variant, because the static create methods delegate to them
	 * one-to-one.
	 */
	interface Factory {
		CdsData create();
		CdsData create(Map<String, Object> data);
	}

}
