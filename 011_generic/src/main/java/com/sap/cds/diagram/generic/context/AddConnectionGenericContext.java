package com.sap.cds.diagram.generic.context;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.generic.service.IShapeDefinitionHolder;

import org.eclipse.graphiti.features.context.impl.AddConnectionContext;
import org.eclipse.graphiti.mm.pictograms.Anchor;

/**
 * Add a connection Context that knows its definition
 * 
 * @see org.eclipse.graphiti.features.context.impl.AddConnectionContext
 */
public class AddConnectionGenericContext extends AddConnectionContext implements IShapeDefinitionHolder {

	/**
	 * Carries the connection definition so that add features can read it through
	 * IShapeDefinitionHolder without looking it up again.
	 */
	private IConnectionDefinition definition;

	/**
	 * Constructor for AddConnectionGenericContext.
	 * 
	 * @param sourceAnchor The source anchor
	 * @param targetAnchor The target anchor
	 * @param definition   The definition
	 */
	public AddConnectionGenericContext(Anchor sourceAnchor, Anchor targetAnchor, IConnectionDefinition definition) {
		super(sourceAnchor, targetAnchor);
		this.definition = definition;
	}

	/**
	 * @see com.sap.cds.diagram.generic.service.IShapeDefinitionHolder#getDefinition()
	 */
	@Override
	public IAbstractShapeDefinition getDefinition() {
		// Returns the connection definition as given to the constructor, typed as the wider shape
		// definition.
		return this.definition;
	}

}
