/*
 * Declares the factories a feature provider implements to supply custom features for adding all
 * nodes, collapsing, expanding, graph layout and size adjustment.
 */
package com.sap.cds.diagram.generic.providers;

import org.eclipse.graphiti.features.custom.ICustomFeature;

public interface IGenericFeatureProvider {
	ICustomFeature createAddAllNodesFeature();

	ICustomFeature createCollapseFeature();

	ICustomFeature createCollapseAllFeature();

	ICustomFeature createExpandAllFeature();

	ICustomFeature createGraphLayoutFeature();

	ICustomFeature createAdjustSizeFeature();
}
