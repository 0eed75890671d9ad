/*
 * Resize feature for DDL diagram nodes that keeps the generic resize behaviour for one node
 * definition; canResizeShape passes the decision unchanged to the generic check.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.features.GenericResizeEClassFeature;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IResizeShapeContext;

public class DdlResizeEClassFeature extends GenericResizeEClassFeature {

	@Override
	public boolean canResizeShape(IResizeShapeContext context) {
		return super.canResizeShape(context);
	}

	public DdlResizeEClassFeature(IFeatureProvider fp,
			INodeDefinition definition) {
		super(fp, definition);
	}

}
