/*
 * Stand-in for Eclipse Graphiti IDiagramTypeProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.dt;

import org.eclipse.graphiti.features.IFeatureProviderHolder;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.platform.IExtension;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRendererFactory;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public interface IDiagramTypeProvider extends IExtension, IFeatureProviderHolder {
	void init(Diagram diagram, IDiagramBehavior diagramBehavior);

	void postInit();

	Diagram getDiagram();

	IDiagramBehavior getDiagramBehavior();

	String getDiagramTitle();

	IToolBehaviorProvider[] getAvailableToolBehaviorProviders();

	IToolBehaviorProvider getCurrentToolBehaviorProvider();

	IGraphicsAlgorithmRendererFactory getGraphicsAlgorithmRendererFactory();
}
