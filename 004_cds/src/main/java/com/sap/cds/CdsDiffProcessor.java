package com.sap.cds;

import com.google.common.annotations.Beta;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Map;

/**
 * Diff processor comparing the state of two {@link CdsData} maps.
 */
public interface CdsDiffProcessor {

	/**
	 * Loaded once, when the interface is initialized. All processors come from this factory.
	 */
	Factory factory = Cds4jServiceLoader.load(Factory.class);

	static CdsDiffProcessor create() {
		return factory.create();
	}

	/**
	 * Adds a {@link DiffVisitor} to be applied to each entry of the data map.
	 * <p>
	 * No filter is applied, the visitor accepts every entry.
	 * 
	 * @param diffVisitor a {@link DiffVisitor}
	 * @return the CdsDiffProcessor
	 */
	default CdsDiffProcessor add(DiffVisitor diffVisitor) {
		// This filter accepts every path, element and type, so the visitor sees every compared
		// entry.
		return add((p, e, t) -> true, diffVisitor);
	}

	/**
	 * Adds a {@link DiffVisitor} to be applied to entries of the data map matching the given {@link CdsDataProcessor.Filter}.
	 * <p>
	 * The same visitor may be added with different filters.
	 * 
	 * @param filter the {@link CdsDataProcessor.Filter}
	 * @param diffVisitor a {@link DiffVisitor}
	 * @return the CdsDiffProcessor
	 */
	CdsDiffProcessor add(CdsDataProcessor.Filter filter, DiffVisitor diffVisitor);

	/**
	 * Compares the two data maps entry by entry and applies the {@link DiffVisitor} to each entry.
	 * 
	 * @param newData map of new state
	 * @param oldData map of old state 
	 * @param entityTuple the static type
	 */
	void process(Map<String, Object> newData, Map<String, Object> oldData, CdsStructuredType entityTuple);
	
	/**
	 * Compares the rows of the two result sets and applies the {@link DiffVisitor} to each entry.
	 * 
	 * @param newData rows of new state
	 * @param oldData rows of old state 
	 * @param entityTuple the static type
	 */
	void process(Iterable<? extends Map<String, Object>> newData, Iterable<? extends Map<String, Object>> oldData, CdsStructuredType entityTuple);

	/**
	 * Compares recursively reachable parts of the staged data.
	 * 
	 * @return the CdsDiffProcessor
	 */
	CdsDiffProcessor forDeepTraversal();
	
	/**
	 * All callbacks default to no-ops, so a visitor overrides only the events it cares about.
	 */
	@Beta
	public interface DiffVisitor {
		/**
		 * Called when the value of an element differs between new and old data.
		 */
		default void changed(Path newPath, Path oldPath, CdsElement element, Object newValue, Object oldValue) {}
		/**
		 * Called with the association element and the whole target map that appears only in the
		 * new data. For removed, it is the map that appears only in the old data.
		 */
		default void added(Path newPath, Path oldPath, CdsElement association, Map<String, Object> newValue) {}
		default void removed(Path newPath, Path oldPath, CdsElement association, Map<String, Object> oldValue) {}
	}
	
	/**
	 * Service interface resolved by Cds4jServiceLoader.
	 */
	public interface Factory {
		CdsDiffProcessor create();
	}
	
}
