/*
 * Stand-in for the Eclipse Graphiti type MultiText (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.algorithms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface MultiText extends AbstractText {
}
