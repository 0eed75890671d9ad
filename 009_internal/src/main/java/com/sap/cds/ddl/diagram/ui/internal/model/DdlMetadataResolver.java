/*
 * Adds support for '#'-prefixed extended features to the default diagram metadata resolution. Such
 * an expression is kept as a structural feature expression when the parent class supports it.
 * Three extended references get fixed element types when the default lookup finds none.
 */
package com.sap.cds.ddl.diagram.ui.internal.model;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionFactory;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;

import org.eclipse.emf.ecore.EClass;

public class DdlMetadataResolver extends DefaultMetadataResolver {

	@Override
	public Object resolveFeatureExpression(EClass parentClass, String featureExpression, String error) {
		// Both checks must pass. A '#' name the parent class does not support, or any plain name,
		// goes to the default resolution with its error text.
		if (featureExpression.startsWith("#") && DdlExtendedModelUtil.isSupportedExtendedProperty(parentClass, featureExpression)) { //$NON-NLS-1$
			// The raw text, '#' included, is stored unchanged as the expression.
			IStructuralFeatureExpression expr = IDiagramDefinitionFactory.eINSTANCE.createStructuralFeatureExpression();
			expr.setExpression(featureExpression);
			return expr;
		}
		return super.resolveFeatureExpression(parentClass, featureExpression, error);
	}

	@Override
	public EClass getReferenceType(IReferenceBinding binding, Object feature) {
		// The default lookup takes precedence; the fixed types below apply only when it returns
		// null.
		EClass type = super.getReferenceType(binding, feature);
		if (type == null) {
			// For example, a binding on "#filteredColumns" gets the DiagramColumn class; any other
			// unresolved reference stays null.
			if (binding.getReference().equals("#filteredColumns")) { //$NON-NLS-1$
				type = IDdlDiagramPackage.eINSTANCE.getDiagramColumn();
			} else if (binding.getReference().equals("#selectEntriesForUnion")) { //$NON-NLS-1$
				type = IAstPackage.eINSTANCE.getSelectListEntry();
			} else if (binding.getReference().equals("#parametersForDS")) { //$NON-NLS-1$
				type = IDdlDiagramPackage.eINSTANCE.getDiagramParameter();
			}
		}
		return type;
	}
}
