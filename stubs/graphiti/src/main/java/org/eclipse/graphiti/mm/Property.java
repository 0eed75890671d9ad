/*
 * Stand-in for the Eclipse Graphiti type Property (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm;

import org.eclipse.graphiti.mm.impl.Mm;

public interface Property extends org.eclipse.emf.ecore.EObject {
	default String getKey() {
		return (String) Mm.get(this, "key");
	}

	default void setKey(String value) {
		Mm.set(this, "key", value);
	}

	default String getValue() {
		return (String) Mm.get(this, "value");
	}

	default void setValue(String value) {
		Mm.set(this, "value", value);
	}
}
