/*
 * Highlights the data-source columns and associations used by a selected join, select-list entry,
 * association, expression container or group-by. getBusinessObjects maps the selected shapes to
 * start objects and expands a group-by into its entries' expressions. retrieveHighlightedObjects
 * picks the relevant expression of each start object. addAssociatedColumns then walks that
 * expression tree and resolves each path expression, through its diagram object, to the column it
 * points at, or else to the association.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IGroupByEntry;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericHighlightFeature;

import java.util.HashSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public class HighlightColumnsFeature extends GenericHighlightFeature {

	public HighlightColumnsFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public String getName() {
		return Messages.FEATURE_NAME_HIGHLIGHT_XMIT;
	}

	@Override
	public String getDescription() {
		return Messages.FEATURE_NAME_HIGHLIGHT_XTOL;
	}

	@Override
	public boolean isAvailable(IContext context) {
		// The feature is offered only for exactly one selected shape whose business object is a
		// join data source, a select-list entry, or an association with a target data source.
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		if (pe != null) {
			Object bo = this.getFeatureProvider().
					getBusinessObjectForPictogramElement(pe);
			
			if (bo instanceof IJoinDataSource) {
				// a datasource
				return true;
			}
			if (bo instanceof ISelectListEntry) {
				// a selectlist entry
				return true;
			}
			if (bo instanceof IAssociationDeclaration) {
				// an association declaration
				if (((IAssociationDeclaration) bo).getTargetDataSource() != null) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	@Override
	protected HashSet<Object> retrieveHighlightedObjects(HashSet<Object> inputList) {
		// The first matching branch picks the expression, which matters when an object implements
		// several of these interfaces; objects of none of these types add nothing.
		HashSet<Object> result = new HashSet<Object>();
		for (Object sel : inputList) {
			if (sel instanceof ISelectListEntry) {
				addAssociatedColumns(((ISelectListEntry) sel).getExpression(), result);
			}
			else if (sel instanceof IAssociationDeclaration) {
				addAssociatedColumns(((IAssociationDeclaration) sel).getOnExpression(), result);
			}
			else if (sel instanceof IJoinDataSource) {
				addAssociatedColumns(((IJoinDataSource) sel).getOn(), result);
			}
			else if (sel instanceof IExpressionContainer) {
				addAssociatedColumns(((IExpressionContainer) sel).getExpression(), result);
			}
			else if (sel instanceof IExpression) {
				addAssociatedColumns((IExpression) sel, result);
			}
		}
		return result;
	}

	protected void addAssociatedColumns(IExpression expr, HashSet<Object> result) {
		// A path expression is a leaf: its column is added, or its association if there is no
		// column, and its children are not visited.
		if (expr instanceof IPathExpression) {
			IPathExpression path = (IPathExpression) expr;

			IDiagramPathExpression diagramPathExpression =
					(IDiagramPathExpression)
					((DdlFeatureProvider) getFeatureProvider())
						.getDdlDiagramObjectForAstObject(path);

			Object found = diagramPathExpression.getDataSourceColumn();
			if (found == null) {
				found = diagramPathExpression.getDataSourceAssociation();
			}
			if (found != null) {
				// found for any kind of path expression
				result.add(found);
			}
			return;
		}

		// A null expression, for example a missing on-condition or entry expression, adds nothing.
		if (expr == null) {
			return;
		}

		EList<EObject> children = expr.eContents();

		if (children == null || children.isEmpty()) {
			return;
		}

		// Any other expression is searched recursively through its direct EMF children; children
		// that are not expressions are skipped, so paths below them are not reached.
		for (EObject subBo : children) {
			if (subBo instanceof IExpression) {
				addAssociatedColumns((IExpression) subBo, result);
			}
		}
	}

	@Override
	public HashSet<Object> getBusinessObjects(final IContext context) {
		HashSet<Object> result = new HashSet<Object>();
		final PictogramElement[] pes = getPictogramElements(context);
		// A null selection gives an empty set, and objects picked more than once collapse into one
		// because the result is a set.
		if (pes != null) {
			for (PictogramElement pe : pes) {
				Object bo = getValidHighlightObject(pe);
				if (bo != null) {
					// A group-by adds its entries' non-null expressions instead of itself, so that
					// retrieveHighlightedObjects can handle them as plain expressions.
					if (bo instanceof IGroupBy) {
						for (IGroupByEntry item : ((IGroupBy) bo).getEntries()) {
							IExpression exp = item.getExpression();
							if (exp != null) {
								/**
								 * We use expressions for the highlighting -> the expressions of the group by elements are the
								 * initial pattern for the highlighting.
								 */
								result.add(exp);
							}
						}
					}
					else {
						result.add(bo);
					}
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * @param pe
	 */
	protected Object getValidHighlightObject(PictogramElement pe) {
		// Objects of the four directly supported kinds are returned unchanged.
		Object bo = getFeatureProvider().getBusinessObjectForPictogramElement(pe);
		if (bo instanceof IJoinDataSource) {
			// a datasource
			return bo;
		}
		if (bo instanceof ISelectListEntry) {
			// a selectlist entry
			return bo;
		}
		if (bo instanceof IAssociationDeclaration) {
			// an association declaration
			return bo;
		}
		if (bo instanceof IExpressionContainer) {
			// an expression container
			return bo;
		}
		// calculate the HighlightObject to use for the grouping in order to get the
		// initial pattern for the highlighting of select list entities..
		IDiagramTypeProvider dtp = getFeatureProvider().getDiagramTypeProvider();
		// For any other object, the source range behind the shape's binding is looked up. An
		// expression-container range gives its expression, a group-by range is returned for
		// getBusinessObjects to expand, and anything else falls back to the object itself.
		IPropertyLayoutItem binding = GenericAddNodeFeature.getPropertyLayoutItem(pe, dtp);
		ISourceRange range = ShowCodePreviewFeature.getSourceRange(bo, dtp, binding, 0);
		if (range instanceof IExpressionContainer) {
			return ((IExpressionContainer) range).getExpression();
		}
		else if (range instanceof IGroupBy) {
			return range;
		}
		return bo;
	}
}
