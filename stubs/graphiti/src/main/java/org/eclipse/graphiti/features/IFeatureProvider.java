/*
 * Stand-in for Eclipse Graphiti IFeatureProvider (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.context.IMoveShapeContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IDirectEditingContext;

public interface IFeatureProvider extends IMappingProvider {
	IDiagramTypeProvider getDiagramTypeProvider();

	IAddFeature getAddFeature(IAddContext context);

	ICreateFeature[] getCreateFeatures();

	ICreateConnectionFeature[] getCreateConnectionFeatures();

	ICustomFeature[] getCustomFeatures(ICustomContext context);

	IDeleteFeature getDeleteFeature(IDeleteContext context);

	IRemoveFeature getRemoveFeature(IRemoveContext context);

	IUpdateFeature getUpdateFeature(IUpdateContext context);

	ILayoutFeature getLayoutFeature(ILayoutContext context);

	IMoveShapeFeature getMoveShapeFeature(IMoveShapeContext context);

	IResizeShapeFeature getResizeShapeFeature(IResizeShapeContext context);

	IDirectEditingFeature getDirectEditingFeature(IDirectEditingContext context);

	PictogramElement addIfPossible(IAddContext context);

	IReason layoutIfPossible(ILayoutContext context);

	IReason updateIfPossible(IUpdateContext context);
}
