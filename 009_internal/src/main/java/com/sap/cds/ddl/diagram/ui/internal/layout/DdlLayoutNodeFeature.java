/*
 * Plugs the DDL-specific shape layouter into the generic node layout feature. The base class
 * obtains its layouter through createShapeLayouter, so the returned DdlShapeLayouter shares this
 * feature's provider.
 */
package com.sap.cds.ddl.diagram.ui.internal.layout;

import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.features.GenericLayoutNodeFeature;
import com.sap.cds.diagram.generic.layout.ShapeLayouter;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;

public class DdlLayoutNodeFeature extends GenericLayoutNodeFeature 
{
	public DdlLayoutNodeFeature(IFeatureProvider fp, INodeDefinition definition)
	{
		super(fp, definition);
	}
	@Override
	protected ShapeLayouter createShapeLayouter() 
	{
		IGaService gaService = Graphiti.getGaService();
		// The feature provider is passed through because DdlShapeLayouter casts it to
		// DdlFeatureProvider to map AST objects to diagram objects.
		return new DdlShapeLayouter(gaService, getFeatureProvider());
	}
}
