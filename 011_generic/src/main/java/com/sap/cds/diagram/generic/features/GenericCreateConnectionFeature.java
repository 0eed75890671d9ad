/*
 * Creates a model object of the connection definition's metaclass and appends it to a container
 * list chosen by GenericFeatureUtil. It then points the object's target reference at the target
 * shape's business object. Finally it asks the feature provider to draw the connection through an
 * AddConnectionGenericContext that carries the definition. canCreate only requires both source and
 * target elements, and canStartConnection accepts any start.
 */
package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.generic.context.AddConnectionGenericContext;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateConnectionContext;
import org.eclipse.graphiti.features.context.impl.AddConnectionContext;
import org.eclipse.graphiti.features.impl.AbstractCreateConnectionFeature;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Creates connections between two shapes.
 * 
 */
public class GenericCreateConnectionFeature extends AbstractCreateConnectionFeature
		implements ICreateConnectionFeature {
	
	/**
	 * Supplies the metaclass, the target reference and the add-context data for every create call.
	 */
	private IConnectionDefinition definition;
	
	/**
	 * Constructor on generic class.
	 * @param fp feature provider
	 * @param connection properties of connection
	 */
	public GenericCreateConnectionFeature(IFeatureProvider fp, IConnectionDefinition connection){
		// The name and description are fixed strings and do not depend on the definition.
		super(fp, "Association", "Creates a new Association between two Entitys");
		definition = connection;
	}

	@Override
	public boolean canStartConnection(ICreateConnectionContext context) {
		return true;
	}
	
	/**
	 * Checks, if two entities can be connected using this connection type.
	 */
	public boolean canCreate (ICreateConnectionContext context){
		PictogramElement sourcePictogramElement = context.getSourcePictogramElement();
		PictogramElement targetPictogramElement = context.getTargetPictogramElement();
		if (sourcePictogramElement == null || targetPictogramElement == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Creates a new Connection between two EObjects and draws it.
	 */
	public Connection create(ICreateConnectionContext context) {
		 Connection newConnection = null;
		 IFeatureProvider fp = getFeatureProvider();
		 EObject newConnectionObj = null;		
		 // The anchors come from the creation context, and the new model object is attached to
		 // this context just before adding.
		 AddConnectionContext addContext = new AddConnectionGenericContext(context.getSourceAnchor(), 
		            context.getTargetAnchor(), definition);
		 
		 List<EObject> containerList = GenericFeatureUtil.getConnectionContainerList(this, definition.getEMetaclass(), context);
		 if (containerList != null && definition != null && definition.getEMetaclass() != null) {
			 // The object is created through the metaclass's own package factory, so the
			 // definition's EClass decides the concrete type.
			 newConnectionObj = definition.getEMetaclass().getEPackage().
								 getEFactoryInstance().create(definition.getEMetaclass());
			 if (newConnectionObj != null) {
				 // Adding the object to the container list attaches it to its containing model
				 // before its reference is set.
				 containerList.add(newConnectionObj);
				 
				 EReference refr = definition.getTargetEReference();
				 if (refr != null) {
					 PictogramElement peTrg = context.getTargetPictogramElement();
					 ContainerShape containerShape = null;
					 if (peTrg instanceof ContainerShape) {
						 containerShape = (ContainerShape) peTrg;
					 }
					 // Only the target side is stored on the new object; the source shape's
					 // business object is not written here.
					 Object targetObj = fp.getBusinessObjectForPictogramElement(peTrg);
					 newConnectionObj.eSet(refr, targetObj);
				 }				 
			 }			 
		 }
		 // If no container list was found, the new object stays null and the add request is still
		 // made with it.
		 addContext.setNewObject(newConnectionObj);	 
		 newConnection = (Connection) getFeatureProvider().addIfPossible(addContext);
		return newConnection;
	}

}
