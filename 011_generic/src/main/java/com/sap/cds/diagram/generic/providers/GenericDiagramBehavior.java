/*
 * Extends Graphiti's diagram behavior with four things: a map of shapes queued for refresh,
 * suppression of selection while a feature runs, job requests passed on to the editor, and
 * scrolling to a starting element. Shapes queued from non-UI threads go into shapesToRefresh, and
 * that same map is handed to GenericRefreshBehavior when Graphiti asks for a refresh behavior.
 * executeFeature raises a flag that makes setPictogramElementForSelection ignore requests.
 * initialPositioning picks the model root's element, or else the shape nearest the top left, and
 * scrolls the editor canvas to it.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;
import com.sap.cds.diagram.generic.service.INodeSizeInfo;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.RangeModel;
import org.eclipse.emf.common.util.EList;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.ui.editor.DefaultRefreshBehavior;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;
import org.eclipse.swt.widgets.Display;

public class GenericDiagramBehavior extends DiagramBehavior implements IGenericDiagramBehavior, IGenericJobHandler
{
	/**
	 * Keyed by shape, so queueing the same shape twice keeps only the latest definition; writers
	 * in this class lock on the map object itself.
	 */
	protected Map<Shape, IAbstractShapeDefinition> shapesToRefresh = new HashMap<Shape, IAbstractShapeDefinition>();
	
	public GenericDiagramBehavior(IDiagramContainerUI diagramContainer)
	{
		super(diagramContainer);
	}

	@Override
	public void addRefreshShape(Shape shape, IAbstractShapeDefinition definition)
	{
		// only queue shapes when called outside the UI thread
		if (Display.getCurrent() == null)
		{
			synchronized (shapesToRefresh)
			{
				shapesToRefresh.put(shape, definition);
			}
		}
	}
	
	@Override
	public void refreshNodeShape(ContainerShape shape, INodeDefinition nodeDefn)
	{
		// Recomputes the node's size info through the current feature provider and passes it to
		// GenericAddNodeFeature to adjust the node's text.
		IFeatureProvider fp = getDiagramTypeProvider().getFeatureProvider();
		INodeSizeInfo sizeInfo = DiagramUtil.getSizeInfo(fp, shape);
		GenericAddNodeFeature.setAdjustText(shape, nodeDefn, fp, sizeInfo);
	}

	/**
	 * Read by setPictogramElementForSelection; it is set on entry to executeFeature and cleared in
	 * this class only on the exception path.
	 */
	boolean bDisablePictogramElementSelection = false;
	@Override
	public Object executeFeature(IFeature feature, IContext context)
	{
		bDisablePictogramElementSelection = true;
		// Exceptions from the feature are passed on to the caller after clearing the flag.
		Object returnValue = false;
		try
		{
			returnValue = super.executeFeature(feature, context);
		}
		catch(Exception e)
		{
			bDisablePictogramElementSelection = false;
			throw e;
		}
		
		return returnValue;
	}
	
	@Override
	public void setPictogramElementForSelection(PictogramElement pictogramElement)
	{
		if (!bDisablePictogramElementSelection) 
			super.setPictogramElementForSelection(pictogramElement);
	}

	@Override
	public void addJobRequest(GenericJobRequest jobRequest)
	{
		// Job handling lives in the editor, and a container that is not an IGenericJobHandler
		// makes both job methods throw IllegalStateException.
		IDiagramContainerUI container = getDiagramContainer();
		if (container instanceof IGenericJobHandler) ((IGenericJobHandler)container).addJobRequest(jobRequest);
		else throw new IllegalStateException("Does not support job handling");
	}

	@Override
	public void cancelAllJobRequests()
	{
		IDiagramContainerUI container = getDiagramContainer();
		if (container instanceof IGenericJobHandler) ((IGenericJobHandler)container).cancelAllJobRequests();
		else throw new IllegalStateException("Does not support job handling");
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.graphiti.ui.editor.DiagramBehavior#createRefreshBehavior()
	 */
	@SuppressWarnings("restriction")
	@Override
	protected DefaultRefreshBehavior createRefreshBehavior()
	{
		// Hands the pending-refresh map that addRefreshShape fills to the refresh behavior.
		GenericRefreshBehavior refreshBehavior = new GenericRefreshBehavior(this, shapesToRefresh);
		return refreshBehavior;
	}

	public void initialPositioning(IDiagramTypeProvider gDiagramTypeProv)
	{
		// the pictogram element of the model root is the first element to display
		Diagram diagram = gDiagramTypeProv.getDiagram();
		PictogramElement actualElement = null ;
		// Any failure while looking up the model service or the root element falls through to the
		// top-left search below.
		try
		{
			IFeatureProvider fp = gDiagramTypeProv.getFeatureProvider();
			IModelService modelService = GenericFeatureUtil.getModelService(fp);
			Object modelRoot = modelService.getRootBusinessObject();
			actualElement = fp.getPictogramElementForBusinessObject(modelRoot);
			
		}
		catch (Exception e)
		{
			actualElement = null;
			// nothing to do. 
		}
		if(actualElement==null){
				actualElement =  getElementLeftUpperCorner(diagram);
			}

		
		if (actualElement != null)
		{
			GraphicsAlgorithm ga = actualElement.getGraphicsAlgorithm();
			if (ga != null)
			{
				// The graphics algorithm's coordinates are used directly as the scroll target.
				int scrollX = ga.getX();
				int scrollY = ga.getY();
					
				IDiagramContainerUI diagramContainer = getDiagramContainer();
				if (diagramContainer instanceof GenericDiagramEditor)
				{
					GenericDiagramEditor editor = (GenericDiagramEditor)diagramContainer;
					try
					{
						// Both range models are bounded by 0 and the target coordinate, with an
						// extent of 30, before scrolling. Any failure here, such as a null canvas
						// before the viewer exists, is swallowed and no scroll takes place.
						RangeModel hrm =  editor.getCanvas().getViewport().getHorizontalRangeModel();
						RangeModel vrm =  editor.getCanvas().getViewport().getVerticalRangeModel();
						hrm.setMaximum(scrollX);
						hrm.setExtent(30);
						
				        hrm.setMinimum(0);
				        
				        
				        vrm.setExtent(30);
				        vrm.setMaximum(scrollY);
				        vrm.setMinimum(0);
				          
				         
				          
				         editor.getCanvas().scrollTo(scrollX,scrollY); 
				         
					}
					catch (Exception e)
					{
						scrollX = 0;
						scrollY= 0;
					}
					
				}				
				
			}
		}
	}

	
	/**
	 * get the element nearest to the left upper corner
	 */
	@SuppressWarnings("unused")
	public Shape getElementLeftUpperCorner(Diagram diagram) {
		// Scans only the diagram's direct children and returns null for an empty diagram. Shapes
		// whose y lies strictly within 10 of the current best count as the same row, and within a
		// row the smaller x wins.
		EList<Shape> children = diagram.getChildren();
		int minX = 0;
		int minY = 0;
		final int offset=10;
		Shape bestFitChild = null ; 

		for (Shape child : children)
		{
			GraphicsAlgorithm ga = child.getGraphicsAlgorithm();

			// No best fit yet marks the row as not yet seeded.
			if(bestFitChild == null){
				minX = ga.getX();
				minY = ga.getY();
				bestFitChild = child;
			}
			
			// A shape more than 10 above the current best starts a higher row and wins whatever
			// its x; with best at (50,100), a shape at (200,85) wins because 85 < 90.
			if(minY-offset>ga.getY()){
				minY = ga.getY();
				minX= ga.getX();
				bestFitChild = child;
			}else if(minY-offset<ga.getY()&& ga.getY()<minY+offset&& minX>ga.getX()){
				// With best at (50,100), a shape at (20,105) is in the same band and further left,
				// so it replaces it. A shape exactly 10 away in y changes nothing.
				minX= ga.getX();
				bestFitChild = child;
			}
		}
		return bestFitChild;
	}


	
	@Override
	public void scrollToFirstElement(IDiagramTypeProvider gDiagramTypeProv) {
		initialPositioning(gDiagramTypeProv);
	}

	
}
