/*
 * Stand-in for the Eclipse Graphiti type Anchor (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.impl.Mm;

public interface Anchor extends PictogramElement {
	default AnchorContainer getParent() {
		return (AnchorContainer) Mm.get(this, "parent");
	}

	default void setParent(AnchorContainer value) {
		Mm.set(this, "parent", value);
	}

	@SuppressWarnings("unchecked")
	default EList<Connection> getIncomingConnections() {
		return (EList<Connection>) Mm.get(this, "incomingConnections");
	}

	@SuppressWarnings("unchecked")
	default EList<Connection> getOutgoingConnections() {
		return (EList<Connection>) Mm.get(this, "outgoingConnections");
	}
}
