// Stand-in for the IDE's mapping viewer library (not served by any registry): decides and records
// the mappings that the user draws.
package com.sap.ui.treemap.api;

public interface IMappingController {

	boolean canAddMapping(Object[] sources, Object target);

	void addMapping(Object[] sources, Object target);
}
