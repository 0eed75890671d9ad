package com.sap.cds;

import com.sap.cds.ql.cqn.Path;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Walks data maps along their structured type, including nested structures and associations, and
 * applies converters, generators and actions to the elements and entries it passes.
 */
public interface CdsDataProcessor {

	/**
	 * Generators only run on elements that are absent or null, as needed for insert data.
	 */
	CdsDataProcessor forInsert();

	/**
	 * Generators only run on non-key elements that are absent or null, as needed for update data.
	 */
	CdsDataProcessor forUpdate();

	/**
	 * Adds a converter for the values of the elements matching the filter. The converter runs on
	 * elements that are present in an entry, also when their value is null.
	 */
	CdsDataProcessor addConverter(Filter filter, Converter converter);

	/**
	 * Adds a generator for the values of the elements matching the filter that are absent or null.
	 */
	CdsDataProcessor addGenerator(Filter filter, Generator generator);

	/**
	 * Adds an action that is called with each entry, its type, and the element that leads to it
	 * (null for the top-level entries).
	 */
	CdsDataProcessor action(Action action);

	/**
	 * Adds an action that is called with each entry and its type.
	 */
	CdsDataProcessor action(BiConsumer<CdsStructuredType, Map<String, Object>> action);

	/**
	 * Adds an action that is called once for each list of entries of the same type, before the
	 * entries themselves are processed.
	 */
	CdsDataProcessor bulkAction(BiConsumer<CdsStructuredType, List<Map<String, Object>>> action);

	void process(Map<String, Object> entry, CdsStructuredType type);

	void process(Iterable<? extends Map<String, Object>> entries, CdsStructuredType type);

	/**
	 * Selects the elements a converter or generator applies to.
	 */
	@FunctionalInterface
	interface Filter {
		boolean test(Path path, CdsElement element, CdsType type);
	}

	@FunctionalInterface
	interface Converter {
		/**
		 * Returned by a converter to remove the element from the entry.
		 */
		Object REMOVE = new Object();

		Object convert(Path path, CdsElement element, Object value);
	}

	@FunctionalInterface
	interface Generator {
		/**
		 * @param isNull true if the element is present with value null, false if it is absent
		 */
		Object generate(Path path, CdsElement element, boolean isNull);
	}

	@FunctionalInterface
	interface Action {
		void entry(Path path, CdsElement element, CdsStructuredType type, Map<String, Object> entry);
	}

}
