/*
 * Stand-in for Eclipse Graphiti RendererContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform.ga;

import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;

public class RendererContext implements IRendererContext {
	private final PlatformGraphicsAlgorithm platformGraphicsAlgorithm;
	private final IDiagramTypeProvider diagramTypeProvider;

	public RendererContext(PlatformGraphicsAlgorithm platformGraphicsAlgorithm, IDiagramTypeProvider diagramTypeProvider) {
		this.platformGraphicsAlgorithm = platformGraphicsAlgorithm;
		this.diagramTypeProvider = diagramTypeProvider;
	}

	public PlatformGraphicsAlgorithm getPlatformGraphicsAlgorithm() {
		return platformGraphicsAlgorithm;
	}

	public PlatformGraphicsAlgorithm getGraphicsAlgorithm() {
		return platformGraphicsAlgorithm;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}
}
