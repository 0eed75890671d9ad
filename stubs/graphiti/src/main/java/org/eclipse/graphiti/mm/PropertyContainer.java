/*
 * Stand-in for the Eclipse Graphiti type PropertyContainer (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm;

import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.mm.impl.Mm;

public interface PropertyContainer extends org.eclipse.emf.ecore.EObject {
	@SuppressWarnings("unchecked")
	default EList<Property> getProperties() {
		return (EList<Property>) Mm.get(this, "properties");
	}
}
