/*
 * Stand-in for the Eclipse Graphiti type Connection (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.impl.Mm;

public interface Connection extends AnchorContainer {
	default Anchor getStart() {
		return (Anchor) Mm.get(this, "start");
	}

	default void setStart(Anchor value) {
		Mm.set(this, "start", value);
	}

	default Anchor getEnd() {
		return (Anchor) Mm.get(this, "end");
	}

	default void setEnd(Anchor value) {
		Mm.set(this, "end", value);
	}

	@SuppressWarnings("unchecked")
	default EList<ConnectionDecorator> getConnectionDecorators() {
		return (EList<ConnectionDecorator>) Mm.get(this, "connectionDecorators");
	}

	default Diagram getParent() {
		return (Diagram) Mm.get(this, "parent");
	}

	default void setParent(Diagram value) {
		Mm.set(this, "parent", value);
	}
}
