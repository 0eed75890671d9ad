/*
 * Graphiti diagram editor that owns two queues of long-running work: a GenericLongActionJob for
 * requests from addJobRequest and a GenericLongActionUIJob for handled requests, each created on
 * first use. executeAllLongActions runs the first queue and then the second, and stops between
 * them if the monitor is canceled. dispose cancels both queues before the superclass runs. The
 * editor also installs a double-click listener that runs a subclass-supplied custom feature, plus
 * zooming with CTRL and the mouse wheel.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;
import org.eclipse.graphiti.ui.editor.DiagramEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Control;

public abstract class GenericDiagramEditor extends DiagramEditor implements IGenericJobHandler
{
	/**
	 * Null until the first addJobRequest; subclasses choose the job type through
	 * createLongActionJob.
	 */
	protected GenericLongActionJob longActionJob;
	protected GenericLongActionUIJob longActionUIJob;
	
	@Override
	public void addJobRequest(GenericJobRequest jobRequest)
	{
		if (longActionJob == null)
			longActionJob = createLongActionJob();
		longActionJob.addRequest(jobRequest);
	}

	@Override
	public void cancelAllJobRequests()
	{
		cancelJobRequest();
		cancelHandledJobRequest();
	}
	
	public void cancelJobRequest()
	{
		if (longActionJob != null)
		{
			synchronized(longActionJob)
			{
				longActionJob.cancelRequest();
			}
		}
	}

	public FigureCanvas getCanvas()
	{
		// Returns null before the graphical viewer exists or when its control is not a
		// FigureCanvas; initialPositioning catches the failure this causes.
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null){
			Control control = viewer.getControl();
			if(control instanceof FigureCanvas) return (FigureCanvas)control;
		}
		return null;
	}

	public void addHandledJobRequest(GenericJobRequest jobRequest)
	{
		if (longActionUIJob == null)
			longActionUIJob = new GenericLongActionUIJob(this);
		longActionUIJob.addHandledJobRequest(jobRequest);
	}

	public void cancelHandledJobRequest()
	{
		if (longActionUIJob != null){
			synchronized(longActionUIJob){
				longActionUIJob.cancelHandledJobRequest();
			}
		}
	}
	
	protected GenericLongActionJob createLongActionJob() {
		return new GenericLongActionJob(this);
	}
	
	@Override
	public TransactionalEditingDomain getEditingDomain()
	{
		// Before the diagram behavior exists, null is returned instead of asking the superclass.
		if (getDiagramBehavior() != null){
			return super.getEditingDomain();
		}
		return null;
	}

	public void executeAllLongActions(IProgressMonitor progress)
	{
		if (longActionJob != null){
			longActionJob.executeAllRequests(progress);
			// A canceled monitor returns here, so the UI job's requests are skipped.
			if (progress.isCanceled()) return;
		}
		
		if (longActionUIJob != null){
			longActionUIJob.executeAllRequests(progress);
		}
	}

	@Override
	public void dispose() {
		// Pending requests in both queues are canceled before super.dispose().
		cancelJobRequest();
		cancelHandledJobRequest();
		
		super.dispose();
	}

	public boolean isAlive()
	{
		// Alive means a viewer exists and its control is not yet disposed.
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null)
		{
			Control ctrl = viewer.getControl();
			if (ctrl != null && !ctrl.isDisposed()) return true;
		}
		return false;
	}

	public IFeatureProvider getFeatureProvider()
	{
		return getDiagramTypeProvider().getFeatureProvider();
	}

	public ICustomFeature getDoubleClickFeature(ICustomContext context)
	{
		// The default null means a double-click does nothing; subclasses return a feature to act
		// on it.
		return null;
	}

	@Override
	public void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();

		Control ctrl = getGraphicalViewer().getControl();
		
		ctrl.addMouseListener(new MouseListener()
		{
			@Override
			public void mouseUp(MouseEvent e)
			{
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e)
			{
				// Acts only when exactly one element is selected. The feature runs through the
				// diagram behavior, and any exception is printed rather than passed on.
				PictogramElement[] pes = getSelectedPictogramElements();
				if (pes != null && pes.length == 1)
				{
					PictogramElement pe = pes[0];
					CustomContext context = new CustomContext(new PictogramElement[]{pe});
					ICustomFeature custom = getDoubleClickFeature(context);
					if (custom != null)
					{
						try
						{
							getDiagramBehavior().executeFeature(custom, context);
						} 
						catch (Exception e2)
						{
							e2.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void mouseDown(MouseEvent e)
			{
				
			}
		});
		
		ctrl.addMouseWheelListener(new MouseWheelListener()
		{
			// Keeps a second wheel event from starting a zoom while a zoomIn or zoomOut call is
			// still running.
			boolean isZooming = false;

			@Override
			public void mouseScrolled(MouseEvent e)
			{
				// zoom with the mouse wheel while CTRL is pressed
				if ((e.stateMask & SWT.CTRL) != 0)
				{
					if (isZooming) return;

					ZoomManager zoom = (ZoomManager)getAdapter(ZoomManager.class);
					isZooming = true;
					
					// A positive wheel count zooms in; a count of zero or less zooms out.
					if (e.count > 0)
					{
						zoom.zoomIn();
					}
					else
					{
						zoom.zoomOut();
					}
					
					isZooming = false;
				}
			}
		});
	}

	@Override
	protected DiagramBehavior createDiagramBehavior()
	{
		// Ties this editor to GenericDiagramBehavior, whose job methods pass requests back here.
		return new GenericDiagramBehavior(this);
	}
	
	protected boolean canHandleException(Exception e)
	{
		// Default false, so doLongJobRequest logs every exception unless a subclass claims it.
		return false;
	}

	public String getDiagramName()
	{
		return null;
	}

	public boolean createErrorShape(){
		return false;
	}

	public void doLongJobRequest(GenericJobRequest request, IProgressMonitor progress)
	{
		// Exceptions never leave this method: they are logged through the plugin unless
		// canHandleException claims them, and the end line is always written.
		try
		{
			DiagramUtil.debugLogInConsole("Long Action Job: Executing " + Integer.toString(request.hashCode()) + " ...");
			request.execute(progress);
		} 
		catch (Exception e)
		{
			if (!canHandleException(e))
			CdsDiagramGenericPlugin.log(e);
		}
		finally
		{
			DiagramUtil.debugLogInConsole("Long Action Job: End of    " + Integer.toString(request.hashCode()));
		}
	}
}
