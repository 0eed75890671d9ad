/*
 * Adapts the generic shape layout to DDL diagrams in two ways. It substitutes a DDL-specific
 * property-layout-set helper. It also changes reference-binding counting: a data source's
 * "DataSourceParameter" layout set is expanded item by item only when the data source has cached
 * parameters. View definitions always need their shape for that count. The feature provider stored
 * at construction serves both hooks.
 */
package com.sap.cds.ddl.diagram.ui.internal.layout;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.util.DdlPropertyLayoutSetShapeUtil;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.generic.layout.ShapeLayouter;
import com.sap.cds.diagram.generic.util.PropertyLayoutSetShapeUtil;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.swt.graphics.Rectangle;

public class DdlShapeLayouter extends ShapeLayouter 
{
	/**
	 * Kept because getReferenceBindingCount casts it to DdlFeatureProvider, so this layouter must
	 * be built with that provider type for the parameter path to work.
	 */
	final private IFeatureProvider feature;
	
	public DdlShapeLayouter(IGaService gaService, IFeatureProvider feature)
	{
		super(gaService, feature);
		this.feature = feature;
	}
	
	@Override
	protected PropertyLayoutSetShapeUtil createPropertyLayoutSetShapeUtil(LayoutInfo info, IGaService gaService, Rectangle rcRef)
	{
		// Requires info.shape to be a ContainerShape and info.attrObj to be an IPropertyLayoutSet.
		// The third constructor argument is passed as null.
		return new DdlPropertyLayoutSetShapeUtil(gaService, (ContainerShape)info.shape, null, (IPropertyLayoutSet)info.attrObj, rcRef, feature);
	}
	
	@Override
	protected void getReferenceBindingCount(Object attrObj, ContainerShape shape, Object bo)
	{
		// Special-cases only the parameter layout set of a data source; every other combination of
		// attribute object and business object goes to the base implementation.
		if (bo instanceof IDataSource && attrObj instanceof IPropertyLayoutSet && "DataSourceParameter".equals(((IPropertyLayoutSet)attrObj).getName()))
		{
			IDiagramDataSource diagramDataSource = (IDiagramDataSource)((DdlFeatureProvider)feature).getDdlDiagramObjectForAstObject((EObject)bo);
			// With null or empty cached parameters nothing is counted for this set, and the base
			// implementation is not called for it either.
			if (diagramDataSource.getCachedParameters() != null && diagramDataSource.getCachedParameters().size() > 0)
			{
				EList<IPropertyLayoutItem> items = ((IPropertyLayoutSet)attrObj).getItems();
				for (int i = 0; i < items.size(); i++)
				{
					// Each item re-enters this method. An item takes the base path unless it is
					// itself a layout set named "DataSourceParameter".
					this.getReferenceBindingCount(items.get(i), shape, bo);
				}
			}
		}
		else
		{
			super.getReferenceBindingCount(attrObj, shape, bo);
		}
	}

	@Override
	protected boolean isShapeNeededForDeterminingReferenceBindingCount(Object bo)
	{
		if (bo instanceof IViewDefinition)
			return true;
		
		return super.isShapeNeededForDeterminingReferenceBindingCount(bo);
	}
}
