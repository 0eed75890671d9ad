/*
 * Contract for laying out a diagram from a custom feature context and its feature provider.
 */
package com.sap.cds.diagram.generic.layout;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;

public interface IGenericGraphLayouter
{
	public void layout(ICustomContext context, IFeatureProvider gFp);
}
