/*
 * Stand-in for Eclipse Graphiti DefaultContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.graphiti.features.context.IContext;

public class DefaultContext implements IContext {
	private final Map<Object, Object> properties = new HashMap<>();

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void putProperty(Object key, Object value) {
		properties.put(key, value);
	}
}
