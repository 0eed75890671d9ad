package com.sap.cds.generator;

/** Style of the generated accessors. */
public enum MethodStyle {
	/** {@code String getTitle()} and {@code void setTitle(String)} */
	BEAN,
	/** {@code String title()} and {@code Books title(String)}, which returns the object for chaining */
	FLUENT
}
