/*
 * Stand-in for the Eclipse Graphiti type ConnectionDecorator (not on Maven Central): headless, no rendering.
 * Written from the callers in 008-011; the drawing model is plain dynamic EMF (see mm.impl.Mm).
 */
package org.eclipse.graphiti.mm.pictograms;

import org.eclipse.graphiti.mm.impl.Mm;

public interface ConnectionDecorator extends Shape {
	default Connection getConnection() {
		return (Connection) Mm.get(this, "connection");
	}

	default void setConnection(Connection value) {
		Mm.set(this, "connection", value);
	}

	default double getLocation() {
		return (Double) Mm.get(this, "location");
	}

	default void setLocation(double value) {
		Mm.set(this, "location", value);
	}

	default boolean isLocationRelative() {
		return (Boolean) Mm.get(this, "locationRelative");
	}

	default void setLocationRelative(boolean value) {
		Mm.set(this, "locationRelative", value);
	}
}
