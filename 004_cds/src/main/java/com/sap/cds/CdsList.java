package com.sap.cds;

import java.util.List;
import java.util.Map;

/**
 * A list of data maps that can be written as JSON and marked as delta.
 */
public interface CdsList<T extends Map<String, Object>> extends List<T>, JSONizable {

	Factory factory = Cds4jServiceLoader.load(Factory.class);

	static <T extends Map<String, Object>> CdsList<T> create() {
		return factory.create();
	}

	static <T extends Map<String, Object>> CdsList<T> create(List<T> list) {
		return factory.create(list);
	}

	/**
	 * Marks the list as delta: entries not contained are left unchanged, not deleted.
	 */
	void setDelta(boolean delta);

	boolean isDelta();

	interface Factory {
		<T extends Map<String, Object>> CdsList<T> create();

		<T extends Map<String, Object>> CdsList<T> create(List<T> list);
	}

}
