/*
 * Stand-in for the Eclipse Graphiti type GraphicsAlgorithmContainer (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm;

import org.eclipse.graphiti.mm.impl.Mm;

public interface GraphicsAlgorithmContainer extends org.eclipse.emf.ecore.EObject {
}
