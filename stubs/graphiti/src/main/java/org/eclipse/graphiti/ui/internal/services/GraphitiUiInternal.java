/*
 * Stand-in for Eclipse Graphiti GraphitiUiInternal (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.internal.services;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.graphiti.datatypes.ILocation;
import org.eclipse.graphiti.services.Graphiti;

public final class GraphitiUiInternal {
	private GraphitiUiInternal() {
	}

	/** The point at the given fraction of the connection's path, in diagram coordinates. */
	public static IGefService getGefService() {
		return (connection, d) -> {
			ILocation loc = Graphiti.getPeLayoutService().getConnectionMidpoint(connection, d);
			return new Point(loc.getX(), loc.getY());
		};
	}
}
