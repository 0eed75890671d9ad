package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IStatementContainer;
import com.sap.cds.ddl.parser.ast.ITypeDeclaration;
import com.sap.cds.diagram.generic.features.GenericHighlightFeature;

import java.util.HashSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

/**
 * Implements a feature to highlight all diagram elements that are directly dependent on the selected diagram element.
 *
 */
public class HighlightWhereUsedFeature extends GenericHighlightFeature {
	/**
	 * Constructor of the feature.
	 * @param fp The feature provider.
	 */
	public HighlightWhereUsedFeature(IFeatureProvider fp) {
		super(fp);
	}

	/**
	 * Returns the name of the custom feature.
	 */
	public String getName() {
		return Messages.FEATURE_NAME_HIGHLIGHT_XMIT;
	}
	/**
	 * Returns the description of the custom feature.
	 */
	public String getDescription() {
		return Messages.FEATURE_NAME_HIGHLIGHT_XTOL;
	}
	
	/**
	 * This feature is only available for graphiti objects of type DDL type declarations.
	 */
	public boolean isAvailable(IContext context) {
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		if (pe != null) {
			Object bo = getFeatureProvider().getBusinessObjectForPictogramElement(pe); 
			if (bo instanceof ITypeDeclaration) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Here, the highlighted objects will be detected - all elements that refer a {@link ITypeDeclaration} element will get
	 * highlighted as well.
	 */
	protected HashSet<Object> retrieveHighlightedObjects(HashSet<Object> inputList) {
		ICompilationUnit unit = null;
		
		HashSet<Object> result = new HashSet<Object>();
		for (Object sel : inputList) {
			//Evaluate graph for attribute references
			if( sel instanceof  ITypeDeclaration ) {
				// The compilation unit is resolved only from the first type declaration found;
				// every later selected type is searched in that same unit.
				if (unit == null) {
					EObject node = (ITypeDeclaration)sel;
					// Climb the containment chain to the enclosing compilation unit; if there is
					// none, node ends as null.
					while ( (node != null) && (!(node instanceof ICompilationUnit)) )
						node = node.eContainer();
					unit = (ICompilationUnit)node;
				}
				
				addWhereUsedType(unit, (ITypeDeclaration)sel, result);
			} 
		}
		
		return result;
	}

	/**
	 * Collects the attributes in the container whose type name matches the given type, descending
	 * into nested statement containers. Matches are added to result, so duplicates collapse.
	 */
	private void addWhereUsedType(IStatementContainer container, ITypeDeclaration type, HashSet<Object> result) {
		EList<IDdlStatement> stmts = container.getStatements();
		for (IDdlStatement stmt : stmts) {
			// A component declaration is only scanned for its own elements and is never descended
			// into as a container, because the branches are exclusive.
			if (stmt instanceof IComponentDeclaration) {
				EList<IElementDeclaration> elts = ((IComponentDeclaration)stmt).getElements();
				for (IElementDeclaration elt : elts) {
					if (elt instanceof IAttributeDeclaration) {
						String typeName = ((IAttributeDeclaration)elt).getTypeIdPath().getIdentifier();
						// Only the identifier of the attribute's type path is compared, ignoring
						// case, so "Amount" matches "AMOUNT".
						if (type.getName().equalsIgnoreCase(typeName))
							result.add(elt);
					}
				}
			} else if (stmt instanceof IStatementContainer) {
				addWhereUsedType((IStatementContainer)stmt, type, result);
			}
		}
	}
}
