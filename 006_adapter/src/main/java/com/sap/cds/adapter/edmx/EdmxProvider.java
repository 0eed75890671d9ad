/*
 * Returns EDMX documents as input streams, along with their ETags, both looked up by a string key.
 */
package com.sap.cds.adapter.edmx;

import java.io.InputStream;

public interface EdmxProvider {
	String getETag(String key);
    InputStream getEdmx(String key);
}
