package com.sap.cds;

/**
 * The configuration of a data store connection.
 */
public interface DataStoreConfiguration {

	/**
	 * @return the type of the data store, for example the database kind
	 */
	String getType();

	/**
	 * @return the value of the property, or null if it is not set
	 */
	String getProperty(String key);

	/**
	 * @return the boolean value of the property, or the default value if it is not set
	 */
	default boolean getProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

}
