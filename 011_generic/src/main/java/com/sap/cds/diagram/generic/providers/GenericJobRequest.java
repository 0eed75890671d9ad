/*
 * Holds one queued unit of background work: the business object, the property layout item and the
 * shape. Subclasses implement execute. executeInUiThread does nothing unless overridden.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Shape;

public abstract class GenericJobRequest {
		
	private Object bo;
	private IPropertyLayoutItem refBinding;
	private Shape shape;
	
	public GenericJobRequest(Object bo, IPropertyLayoutItem refBinding, Shape shape) {
		this.bo = bo;
		this.refBinding = refBinding;
		this.shape = shape;
	}
	
	public Object getBusinessObject() {
		return bo;
	}
	
	public IPropertyLayoutItem getPropertyLayoutItem() {
		return refBinding;
	}
	
	public Shape getShape() {
		return shape;
	}

	/**
	 * Requests match when they hold the same business object and layout item by identity; the
	 * shape is not compared.
	 */
	public boolean isMatching(GenericJobRequest anotherJob) {
		if (bo == anotherJob.bo && refBinding == anotherJob.refBinding) {
			return true;
		}
		return false;
	}
	
	public abstract void execute(IProgressMonitor progress);
	public void executeInUiThread(IFeatureProvider ftProvider, IProgressMonitor progress){}
		
}
