// Stand-in for the IDE's mapping viewer library (not served by any registry): one mapping, from
// source objects to a target object.
package com.sap.ui.treemap.api.impl;

import java.util.List;

public class MappingObject {

	private final List<Object> sourceObjects;
	private final Object targetObject;

	public MappingObject(List<Object> sourceObjects, Object targetObject) {
		this.sourceObjects = sourceObjects;
		this.targetObject = targetObject;
	}

	public List<Object> getSourceObjects() {
		return sourceObjects;
	}

	public Object getTargetObject() {
		return targetObject;
	}
}
