package com.sap.cds.ddl.internal.datasourcerelation;

import com.sap.cds.ddl.parser.ast.BooleanType;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IBooleanExpression;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Map model of a data-source-relation, based on the AST model.
 */
public interface IDatasourceRelationMapModel {

	public List<IElementModel> getTargets();

	public List<IElementModel> getSources();

	/**
	 * The AST element that contains the data-source-relation information
	 *
	 */
	public static interface IDatasourceRelationAstModel {
		/**
		 * The right side data source
		 * 
		 * @return the right side data source that is the target
		 */
		public IDataSource getTarget();

		public String getEntiytName();

		/**
		 * The left side data source
		 * 
		 * @return the left side data source that is the source
		 */
		public IDataSource getSource();

		/**
		 * The data sources involved in the relation<br>
		 * Note: In case of a complex alias (eg. (A join B) join (C union D)) this method does not return the complete
		 * tree<br>
		 * 
		 * @return the data sources participating to this relation
		 */
		public IDataSource[] getJoinSources();

		/**
		 * The Boolean expression containing the mapping between source and target data sources
		 * 
		 * @return the expression on the join
		 */
		public IExpression getOnExpression();

		/**
		 * Token for expression <code>on</code>
		 * 
		 * @return
		 */
		public Token getOnToken();

		/**
		 * Gets the relation type
		 * 
		 * @return The name of the data source relation mapping rule
		 */
		public IDatasourceRelationMapping.RelationTypeEnum getRelationTypeEnum();

		/**
		 * If the mapping is supported or not.(The model represents just the cases in which the parsed syntax is
		 * supported)
		 * 
		 * @return a boolean saying if the map model would be a complete representation of the parsed syntax
		 */
		public boolean isSupported();

		/**
		 * if the Join contains $parameter list this method returns the list of parameters present in the Join
		 * containing $parameters
		 * 
		 * @return the list of all parameters found in the whole $parameters list
		 */
		public IParameter[] getParameters();

		/**
		 * if the Join contains $projection list this method returns the list of projections present in the Join
		 * containing $projection
		 * 
		 * @return the list of all projections found in the whole $projection list
		 */
		public ISelectListEntry[] getProjectionEntries();
	}

	/**
	 * Base for the AST views of one relation. It caches the flattened join sources in datasources.
	 * The parameter and projection lists stay null unless a constructor sets them.
	 */
	public static abstract class AbstractDatasourceRelationAstModel implements IDatasourceRelationAstModel {
		/**
		 * Filled lazily on the first getJoinSources call and never cleared. Later changes to the
		 * AST are not reflected once it is non-empty.
		 */
		protected final List<IDataSource> datasources = new ArrayList<IDataSource>();
		protected EList<IParameter> parameters = null;
		protected EList<ISelectListEntry> projectionEntries = null;
		protected IViewDefinition defBaseView = null;
		protected String entityName;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IDataSource[] getJoinSources() {
			// Unsupported relations skip flattening. The source is added as one entry, so a join
			// source comes back whole rather than split into its leaves.
			if (!isSupported()) {
				// The size check makes the list a one-time cache. The branch taken on the first
				// call fixes the content for all later calls.
				if (datasources.size() == 0) {
					datasources.add(this.getSource());
				}

				return datasources.toArray(new IDataSource[0]);
			}

			// Only the source (left) side is flattened. The target is never part of the returned
			// array.
			if (datasources.size() == 0) {
				IDataSource dataSource = getSource();
				scanDatasource(dataSource);
			}

			return datasources.toArray(new IDataSource[0]);
		}

		/**
		 * Depth-first, left before right, collecting leaves only, e.g. (A join B) join C gives [A,
		 * B, C]. Join nodes themselves are never added.
		 */
		private void scanDatasource(IDataSource dataSource) {
			if (dataSource instanceof IJoinDataSource) {
				IJoinDataSource joinDataSource = (IJoinDataSource) dataSource;

				IDataSource dsLeft = joinDataSource.getLeft();
				if (dsLeft instanceof IJoinDataSource) {
					scanDatasource(dsLeft);
				} else {
					datasources.add(dsLeft);
				}

				IDataSource dsRight = joinDataSource.getRight();
				if (dsRight instanceof IJoinDataSource) {
					scanDatasource(dsRight);
				} else {
					datasources.add(dsRight);
				}
			} else {
				datasources.add(dataSource);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isSupported() {
			// Base rule: both sides must be plain data sources. A missing on-condition counts as
			// supported.
			if (getSource() instanceof IJoinDataSource) {
				return false;
			}

			if (getTarget() instanceof IJoinDataSource) {
				return false;
			}

			IExpression onExpression = getOnExpression();
			if (onExpression != null) {
				if (!isSupportedExpression(onExpression)) {
					return false;
				}
			}

			return true;
		}

		/**
		 * Accepts a single path = path comparison, or an AND tree whose nested comparisons are all
		 * path = path. For example, a.x = b.x and a.y = b.y passes, while any OR, or a comparison
		 * against a literal, fails.
		 */
		protected boolean isSupportedExpression(IExpression onExpression) {
			if (onExpression instanceof ICompExpression) {
				if (isSupportedComparison((ICompExpression) onExpression)) {
					return true;
				}
				return false;
			}

			if (onExpression instanceof IBooleanExpression) {
				IBooleanExpression booleanExp = (IBooleanExpression) onExpression;
				// The root is checked on its own because eAllContents walks only descendants, not
				// the object itself.
				if (!BooleanType.AND.equals(booleanExp.getType())) {
					return false;
				}

				TreeIterator<EObject> iter = onExpression.eAllContents();
				while (iter.hasNext()) {
					EObject next = iter.next();
					// Descendants that are neither comparisons nor boolean nodes, such as the path
					// operands, are passed over without effect.
					if (next instanceof ICompExpression) {
						if (!isSupportedComparison((ICompExpression) next)) {
							return false;
						}
					} else if (next instanceof IBooleanExpression) {
						booleanExp = (IBooleanExpression) next;
						if (!BooleanType.AND.equals(booleanExp.getType())) {
							return false;
						}
					}
				}
				return true;
			}

			// Any other root expression type, e.g. a lone path, is unsupported.
			return false;
		}

		protected boolean isSupportedComparison(ICompExpression compExpression) {
			IExpression left = compExpression.getLeft();
			if (left instanceof IPathExpression) {
				IExpression right = compExpression.getRight();
				if (right instanceof IPathExpression) {
					String type = compExpression.getType();
					// Only the literal operator string "=" qualifies. A null type fails, as do
					// "<>" and the ordering operators.
					if ("=".equals(type)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public IParameter[] getParameters() {
			// Returns null, not an empty array, when nothing was captured. Callers must check for
			// null.
			if (parameters == null || parameters.size() == 0)
				return null;
			return parameters.toArray(new IParameter[0]);
		}

		@Override
		public ISelectListEntry[] getProjectionEntries() {
			if (projectionEntries == null || projectionEntries.size() == 0)
				return null;
			return projectionEntries.toArray(new ISelectListEntry[0]);
		}

		@Override
		public String getEntiytName() {
			return entityName;
		}
	}

	/**
	 * A model allowing to see data-source-relations that were defined using the `Association...to..on` syntax.
	 *
	 */
	public static class AssociationRelationAstModel extends AbstractDatasourceRelationAstModel {
		private final IAssociationDeclaration association;

		/**
		 * A constructor that take into account only the Association declaration
		 * 
		 * @param association
		 */
		public AssociationRelationAstModel(IAssociationDeclaration association) {
			// Leaves the entity name, parameters and projection entries null.
			this(null, association, null, null);
		}

		public AssociationRelationAstModel(String entityName, IAssociationDeclaration association,
				EList<IParameter> parameters, EList<ISelectListEntry> projectionEntries) {
			super();
			this.association = association;
			this.parameters = parameters;
			this.projectionEntries = projectionEntries;
			this.entityName = entityName;
		}

		/**
		 * A constructor that also store the parameters and the projectionEntries for the current Association
		 * declaration. The last two parameters are parsed as result of the existence of a $parameters and $projection
		 * list before the Association keyword.
		 * 
		 * @param association
		 *            the parsed Association declaration
		 * @param parameters
		 *            the list of all parameters eventually declared for the Association declaration
		 * @param projectionEntries
		 *            the list if all projectionEntries eventually declared for the Association declaration
		 */
		public AssociationRelationAstModel(IAssociationDeclaration association, EList<IParameter> parameters,
				EList<ISelectListEntry> projectionEntries) {
			this(null, association, parameters, projectionEntries);
		}

		public AssociationRelationAstModel(IAssociationDeclaration association, EList<IParameter> parameters,
				EList<ISelectListEntry> projectionEntries, IViewDefinition defBaseView) {
			// defBaseView must be non-null because its name is read at once. The entity name
			// becomes the base view's name.
			this(defBaseView.getName(), association, parameters, projectionEntries);
			this.defBaseView = defBaseView;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IDataSource getTarget() {
			return association.getTargetDataSource();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IDataSource getSource() {
			// The source is re-derived from the association's container on every call. A view
			// select gives its FROM, and a view extension gives the FROM of the base view's
			// select. Any other container gives null.
			if (association.eContainer() instanceof IViewSelect) {
				return ((IViewSelect) association.eContainer()).getFrom();
			} else if (association.eContainer() instanceof IViewExtend) {
				if (defBaseView == null) {
					// An association inside a view extension can only be resolved through the base
					// view passed to the four-argument constructor.
					throw new IllegalStateException("The base view definition is wrong");
				}
				return defBaseView.getSelect().getFrom();
			}

			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IExpression getOnExpression() {
			return association.getOnExpression();
		}

		@Override
		public IDatasourceRelationMapping.RelationTypeEnum getRelationTypeEnum() {
			return IDatasourceRelationMapping.RelationTypeEnum.ASSOCIATION;
		}

		@Override
		public Token getOnToken() {
			return association.getOnToken();
		}

		/**
		 * Unlike the base rule, a join on the source side is allowed here, since a view's FROM may
		 * itself be a join. Only the target and the on-condition are checked.
		 */
		@Override
		public boolean isSupported() {
			if (getTarget() instanceof IJoinDataSource) {
				return false;
			}

			IExpression onExpression = getOnExpression();
			if (onExpression != null) {
				if (!isSupportedExpression(onExpression)) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * A model allowing to see data-source-relations that were defined using the `FROM...join...on` syntax.
	 *
	 */
	public static class JoinRelationAstModel extends AbstractDatasourceRelationAstModel {
		private final IJoinDataSource joinDataSource;

		/**
		 * Parameters stay null, so getParameters returns null.
		 */
		public JoinRelationAstModel(IJoinDataSource joinDataSource) {
			super();
			this.joinDataSource = joinDataSource;
		}

		/**
		 * A constructor that also store the parameters associated to the Join model. The parameters eventually
		 * represent all the parameters that are declared in a $parameters list before the Join keyword.
		 * 
		 * @param joinDataSource
		 *            the parsed Join model
		 * @param parameters
		 *            the list of parameters eventually declared before the Join keyword
		 */
		public JoinRelationAstModel(IJoinDataSource joinDataSource, EList<IParameter> parameters) {
			super();
			this.joinDataSource = joinDataSource;
			this.parameters = parameters;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IDataSource getTarget() {
			return joinDataSource.getRight();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IDataSource getSource() {
			return joinDataSource.getLeft();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public IExpression getOnExpression() {
			return joinDataSource.getOnExpression();
		}

		@Override
		public IDatasourceRelationMapping.RelationTypeEnum getRelationTypeEnum() {
			return IDatasourceRelationMapping.RelationTypeEnum.JOIN;
		}

		@Override
		public Token getOnToken() {
			return joinDataSource.getOnToken();
		}

		/**
		 * Only the target and on-condition are checked, so a nested join on the left stays
		 * supported. For example, (A join B) join C gives the source A join B and the join sources
		 * [A, B].
		 */
		@Override
		public boolean isSupported() {
			if (getTarget() instanceof IJoinDataSource) {
				return false;
			}

			IExpression onExpression = getOnExpression();
			if (onExpression != null) {
				if (!isSupportedExpression(onExpression)) {
					return false;
				}
			}

			return true;
		}
	}
}
