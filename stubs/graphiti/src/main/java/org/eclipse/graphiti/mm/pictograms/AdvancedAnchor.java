/*
 * Stand-in for the Eclipse Graphiti type AdvancedAnchor (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface AdvancedAnchor extends Anchor {
	default boolean isUseAnchorLocationAsConnectionEndpoint() {
		return (Boolean) Mm.get(this, "useAnchorLocationAsConnectionEndpoint");
	}

	default void setUseAnchorLocationAsConnectionEndpoint(boolean value) {
		Mm.set(this, "useAnchorLocationAsConnectionEndpoint", value);
	}
}
