/*
 * Stand-in for Eclipse Graphiti IDiagramBehavior (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IDiagramBehavior {
	Object executeFeature(IFeature feature, IContext context);

	IDiagramContainer getDiagramContainer();

	TransactionalEditingDomain getEditingDomain();

	void refreshRenderingDecorators(PictogramElement pe);
}
