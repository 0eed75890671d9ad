/*
 * Stand-in for Eclipse Graphiti ICreateConnection (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.ICreateConnectionContext;
import org.eclipse.graphiti.mm.pictograms.Connection;

public interface ICreateConnection {
	boolean canCreate(ICreateConnectionContext context);

	Connection create(ICreateConnectionContext context);

	boolean canStartConnection(ICreateConnectionContext context);
}
