/*
 * Stand-in for Eclipse Graphiti AddConnectionContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.features.context.IAddConnectionContext;

public class AddConnectionContext extends AddContext implements IAddConnectionContext {
	private final Anchor sourceAnchor;
	private final Anchor targetAnchor;

	public AddConnectionContext(Anchor sourceAnchor, Anchor targetAnchor) {
		this.sourceAnchor = sourceAnchor;
		this.targetAnchor = targetAnchor;
	}

	public Anchor getSourceAnchor() {
		return sourceAnchor;
	}

	public Anchor getTargetAnchor() {
		return targetAnchor;
	}
}
