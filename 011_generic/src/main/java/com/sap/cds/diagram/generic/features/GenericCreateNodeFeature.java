package com.sap.cds.diagram.generic.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.impl.AbstractCreateFeature;

/**
 * Creates a new node object of the defined metaclass.
 * 
 */
public class GenericCreateNodeFeature extends AbstractCreateFeature implements ICreateFeature {

	private INodeDefinition definition;


	/**
	 * Constructor for node feature.
	 * @param fp feature provider
	 * @param definition node definition
	 */
	public GenericCreateNodeFeature(IFeatureProvider fp, INodeDefinition definition) {
		super(fp, definition.getName(), "Creates a new ...");
		this.definition = definition;
	}
	

	/**
	 * Checks whether it Should be possible to create an EObject inside the selected Object.
	 */
	public boolean canCreate(ICreateContext context) {
		// Creation is allowed exactly when a container list for the metaclass is found at the drop
		// target.
		if (GenericFeatureUtil.getTargetContainerList(this, definition.getEMetaclass(), context) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Creates a new EObject with its graphical Representation.
	 */
	public Object[] create(ICreateContext context) {
		EObject newObject = null;
		List<EObject> containerList = GenericFeatureUtil.getTargetContainerList(this, definition.getEMetaclass(), context);
		
		if (containerList != null && definition != null && definition.getEMetaclass() != null) {
			
			newObject = definition.getEMetaclass().getEPackage().
							 getEFactoryInstance().create(definition.getEMetaclass());
			
			if (newObject != null) {
				// The object is added to its container before drawing, so the add feature sees it
				// inside the model.
				containerList.add(newObject);
				addGraphicalRepresentation(context, newObject);
			}
		}
	
		// Always a one-element array. The element is null when nothing was created.
		return new Object[] { newObject };
	}

}
