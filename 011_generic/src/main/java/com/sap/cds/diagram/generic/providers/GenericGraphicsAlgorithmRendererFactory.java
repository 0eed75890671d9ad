/*
 * Maps figure ids to renderer classes and creates renderers by reflection.
 * createGraphicsAlgorithmRenderer reads the id of the platform graphics algorithm, finds the
 * registered class and calls its public constructor that takes one IRendererContext. It returns
 * null when the id is null, empty or unregistered, when no such constructor exists, when
 * construction throws, or when the instance is not an IGraphicsAlgorithmRenderer. The map is
 * created on the first register call.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRenderer;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRendererFactory;
import org.eclipse.graphiti.platform.ga.IRendererContext;

public class GenericGraphicsAlgorithmRendererFactory implements IGraphicsAlgorithmRendererFactory {

	
	/**
	 * mapping from iids to classes
	 */
	HashMap<String, Class<?>> registeredRenderers;
	
	public HashMap<String, Class<?>> getRegisteredRenderers() {
		return registeredRenderers;
	}
	
	@Override
	public IGraphicsAlgorithmRenderer createGraphicsAlgorithmRenderer(IRendererContext rendererContext) {
		
		String id = rendererContext.getPlatformGraphicsAlgorithm().getId();
		if (id != null && registeredRenderers != null && !id.isEmpty() && registeredRenderers.containsKey(id)) {
			Class<?> clss = registeredRenderers.get(id);
			if (clss != null) {
				Constructor<?> cnstr = null;
				try {
					Class<?>[] paramTypes = new Class<?>[1];
					paramTypes[0] = IRendererContext.class;
					// getConstructor finds only a public constructor whose single parameter is
					// exactly IRendererContext.
					cnstr = clss.getConstructor(paramTypes);					
				}
				catch(Exception ex) {
					CdsDiagramGenericPlugin.log(ex);
				}
				if (cnstr != null) {
					Object instance = null;
					try {
						Object [] params = new Object[1];
						params[0] = rendererContext;
						instance = cnstr.newInstance(params);						
					}
					catch(Exception lex) {
						lex.printStackTrace();
					}
					if (instance instanceof IGraphicsAlgorithmRenderer) {
						return (IGraphicsAlgorithmRenderer)instance;
					}
				}					
			}
		}
		
		return null;
	}
	
	public void register(String id, Class<?> rendererClass) {
		if (registeredRenderers == null) {
			registeredRenderers = new HashMap<String, Class<?>>();
		}
		// Registering an id again replaces the earlier class.
		registeredRenderers.put(id, rendererClass);
	}
}
