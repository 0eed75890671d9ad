/*
 * Stand-in for Eclipse Graphiti IGefService (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.internal.services;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.graphiti.mm.pictograms.Connection;

public interface IGefService {
	Point getConnectionPointAt(Connection connection, double d);
}
