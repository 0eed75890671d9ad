/*
 * Gives business objects string keys and remembers each object so a key can be mapped back to it.
 * EObjects get their key from the feature provider, Strings are their own key, and other objects
 * use toString.
 */
package com.sap.cds.diagram.generic.providers;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.impl.IIndependenceSolver;

public class GenericIndependenceSolver implements IIndependenceSolver {

	private Map<String,Object> map = new HashMap<String,Object>();
	private GenericDiagramFeatureProvider featureProvider;
    
	public void reset()
	{
	  map.clear();
	}
	
	public GenericIndependenceSolver(GenericDiagramFeatureProvider fp)
	{
		featureProvider = fp;
	}
	
	
	@Override
	public String getKeyForBusinessObject(Object bo) {
		if (bo == null) {
			return null;
		}		
		
		String boAsString = null;
		if (bo instanceof EObject) {
			boAsString = featureProvider.getEObjectAsString((EObject)bo); 
		}
		else if (bo instanceof String) {
			boAsString = (String)bo;
			// A String already used as a key returns early, so an object stored under that key,
			// such as an EObject keyed "x", is not replaced by the string "x".
			Object bo2 = map.get(boAsString);
			if(bo2 != null) {
				return boAsString; //if non-null then already added to map
			}
		} else {
			boAsString = bo.toString();
		}
		
		// A later object with the same key replaces the earlier one.
		map.put(boAsString, bo);
	 	return boAsString;			
	}
	
	public Object getBusinessObjectForKey(String key)
	{
		return map.get(key);
	}
}
