/*
 * Provides a grid scrollbar figure that lays out its property layout sets with the DDL-specific
 * shape util instead of the generic one. It passes the renderer context to the base figure
 * unchanged.
 */
package com.sap.cds.ddl.diagram.ui.internal.util;

import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.figures.GridScrollbarFigure;
import com.sap.cds.diagram.generic.util.PropertyLayoutSetShapeUtil;

import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.ga.IRendererContext;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.swt.graphics.Rectangle;

public class DdlGridScrollbarFigure extends GridScrollbarFigure {

	public DdlGridScrollbarFigure(IRendererContext rendererContext) {
		super(rendererContext);
	}

	@Override
	protected PropertyLayoutSetShapeUtil instantiatePropertyLayoutSetShapeUtil(PlatformGraphicsAlgorithm ga,
			PictogramElement pe, IPropertyLayoutItem item, Rectangle rc) {
		// The pictogram element must be a ContainerShape and the item an IPropertyLayoutSet, or
		// these casts throw ClassCastException. The graphics algorithm argument is not used here.
		return new DdlPropertyLayoutSetShapeUtil(Graphiti.getGaService(),
				(ContainerShape) pe,
				Graphiti.getPeService(),
				((IPropertyLayoutSet) item),
				rc,
				getFeatureProvider());
	}
}
