/*
 * Stand-in for Eclipse Graphiti AbstractDiagramTypeProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.dt;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.platform.AbstractExtension;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRendererFactory;
import org.eclipse.graphiti.tb.DefaultToolBehaviorProvider;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public abstract class AbstractDiagramTypeProvider extends AbstractExtension implements IDiagramTypeProvider {
	private Diagram diagram;
	private IDiagramBehavior diagramBehavior;
	private IFeatureProvider featureProvider;
	private IToolBehaviorProvider[] toolBehaviorProviders;

	public AbstractDiagramTypeProvider() {
	}

	public void init(Diagram diagram, IDiagramBehavior diagramBehavior) {
		this.diagram = diagram;
		this.diagramBehavior = diagramBehavior;
	}

	public void postInit() {
	}

	public Diagram getDiagram() {
		return diagram;
	}

	public IDiagramBehavior getDiagramBehavior() {
		return diagramBehavior;
	}

	public IFeatureProvider getFeatureProvider() {
		return featureProvider;
	}

	protected void setFeatureProvider(IFeatureProvider featureProvider) {
		this.featureProvider = featureProvider;
	}

	public String getDiagramTitle() {
		return diagram == null ? null : diagram.getName();
	}

	public IToolBehaviorProvider[] getAvailableToolBehaviorProviders() {
		if (toolBehaviorProviders == null) {
			toolBehaviorProviders = new IToolBehaviorProvider[] { new DefaultToolBehaviorProvider(this) };
		}
		return toolBehaviorProviders;
	}

	/** The first of the available tool behavior providers. */
	public IToolBehaviorProvider getCurrentToolBehaviorProvider() {
		// This stub always returns the first provider, or null if there are none; Graphiti returns
		// the one at the current tool behavior index, and this stub has no setter for that index.
		IToolBehaviorProvider[] all = getAvailableToolBehaviorProviders();
		return all.length > 0 ? all[0] : null;
	}

	public IGraphicsAlgorithmRendererFactory getGraphicsAlgorithmRendererFactory() {
		return null;
	}
}
