/*
 * Adapts a generic diagram model service to the DDL parser AST. It chooses which statement becomes
 * the diagram root, picks icon keys for joins, clauses, columns, keys and parameters, and builds
 * display text for aliases and names. A DdlDiagramModelMapper created in the constructor links AST
 * objects to diagram-model objects, and the icon, reference and connection lookups read from it.
 * The static flag useLongActions decides whether data-source columns and association targets are
 * resolved during reference and connection lookups. Clause icons pair a base key from getFeatID
 * with isContentEmpty, which adds a "No" suffix when the clause has no content.
 */
package com.sap.cds.ddl.diagram.ui.internal.model;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramDataSourceImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewDefinitionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.internal.parser.ast.SourceRangeImpl;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.cds.ddl.ui.ast.provider.AstItemProviderAdapterFactory;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.generic.providers.GenericImageProvider;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.GenericModelService;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DdlModelService extends GenericModelService {

	/**
	 * Static, so it is shared by every instance. While it is true, the default, getReferenceValue
	 * and getConnectionTarget skip column retrieval and proxy resolution and only delegate to the
	 * superclass.
	 */
	public static boolean useLongActions = true;

	/**
	 * Maps AST objects to their diagram-model counterparts. It is created once in the constructor
	 * and reused by setRootBusinessObject and every later lookup.
	 */
	protected DdlDiagramModelMapper				diagModelMapper	= null;

	/**
	 * Compared case-insensitively with the token just before an alias in getAttributeText, to
	 * decide whether the displayed alias is prefixed with that keyword.
	 */
	private final String As_Token = "as";

	public DdlModelService(IDiagramDefinitionRoot diagramDefinition) {
		// The superclass gets an item provider factory for the AST, while this class keeps its own
		// mapper for the diagram model.
		super(diagramDefinition, new AstItemProviderAdapterFactory());
		diagModelMapper = new DdlDiagramModelMapper();
	}

	@Override
	public void setRootBusinessObject(Object root) {
		// A compilation unit is replaced by its single non-namespace statement when there is
		// exactly one. For [namespace, view] the view becomes root. For [namespace, view, entity]
		// the unit itself stays root. For an empty list or only namespaces, the unit also stays
		// root.
		if (root instanceof ICompilationUnit) {
			// every association of the new model gets the proxy of its target
			DdlDiagramModelUtil.calculateAssociationTargetProxies((ICompilationUnit) root, diagModelMapper);
			EList<IDdlStatement> stmts = ((ICompilationUnit) root).getStatements();
			if (stmts.size() > 0) {
				IDdlStatement rootStmt = null;
				for (IDdlStatement stmt : stmts) {
					if (stmt instanceof INamespaceDeclaration) {
						continue;
					}
					// A second non-namespace statement clears the candidate and ends the loop, so
					// a unit with several statements falls through to the plain superclass call.
					if (rootStmt != null) {
						rootStmt = null;
						break;
					}
					rootStmt = stmt;
				}
				if (rootStmt != null) {
					super.setRootBusinessObject(rootStmt);
					return;
				}

			}
		}
		super.setRootBusinessObject(root);
	}

	public String getImageKey(Object object) {
		// Inner join is the default key, so a non-join object, an association outside a view
		// select, or a join of another kind all yield the inner-join image.
		String key = "com.sap.ddl.modeler.image.InnerJoin";
		if (object instanceof IJoinDataSource) {
			IJoinDataSource join = (IJoinDataSource)object;
			JoinEnum type = join.getJoinEnum();
			if (type == JoinEnum.INNER) {
				key = "com.sap.ddl.modeler.image.InnerJoin";
			} else if (type == JoinEnum.LEFT) {
				key = "com.sap.ddl.modeler.image.LeftJoin";
			} else if (type == JoinEnum.RIGHT) {
				key = "com.sap.ddl.modeler.image.RightJoin";
			} else if (type == JoinEnum.FULL) {
				key = "com.sap.ddl.modeler.image.FullJoin";
			}
		} else if (object instanceof IAssociationDeclaration) {
			// Only an association declared directly inside a view select gets the association-join
			// image. Associations elsewhere keep the default key.
			if (((IAssociationDeclaration)object).eContainer() instanceof IViewSelect)
				{ key = "com.sap.ddl.modeler.image.AssociationJoin"; }
		} else if (object instanceof IExpression) {
			key = GenericImageProvider.MODELPREFIX + "Expression";
		}

		return key;
	}

	public static IViewSelect getViewSelect(Object objt) {
		IViewSelect select = null;
		// Returns the select itself, or the select held by a view definition, and null for any
		// other object.
		if (objt instanceof IViewSelect || objt instanceof IViewDefinition) {
			if (objt instanceof IViewSelect) {
				select = (IViewSelect)objt;
			} else if (objt instanceof IViewDefinition) {
				select = ((IViewDefinition)objt).getSelect();
			}
		}
		return select;
	}

	/* resolves the feature ID of the binding, falling back to the metadata resolver
	 * when the binding has no direct feature */
	public static int getFeatID(IDiagramDefinitionRoot definition, IAttributeBinding attributeBinding) {
		// Starts at 0 and stays 0 when neither the binding nor the resolver yields a structural
		// feature.
		int featId = 0;
		EStructuralFeature eAttr = attributeBinding.getEFeature();
		// Without a direct feature, the resolver's feature expression is used, taking its last
		// step only when that step is an EStructuralFeature.
		if (eAttr == null) {
			IMetadataResolver resolver = definition.getMetadataResolver();
			IStructuralFeatureExpression featExpr = resolver.getFeatureExpression(attributeBinding);
			if (featExpr != null) {
				Object last = featExpr.getLastFeature();
				if (last instanceof EStructuralFeature) {
					eAttr = (EStructuralFeature)last;
				}
			}
		}
		if (eAttr != null) {
			featId = eAttr.getFeatureID();
		}
		return featId;
	}

	/**
	 * Tells whether the clause or annotation list shown by the binding has no content.
	 */
	public static boolean isContentEmpty(IDiagramDefinitionRoot definition, Object objt, IAttributeBinding attributeBinding) {
		if (objt instanceof IViewSelect || objt instanceof IViewDefinition) {
			//we consider only clauses for IViewSelect or IViewDefinition
			IViewSelect select = getViewSelect(objt);
			int featId = getFeatID(definition, attributeBinding);
			// The cases check order by, where, group by and having, the same ids
			// getAttributeIconKey maps to clause icons. Any other id falls through to the
			// annotation check below.
			switch (featId) {
			case IAstPackage.VIEW_SELECT__ORDER_BY: {
				IOrderBy ordBy = (select != null) ? select.getOrderBy() : null;
				// The order-by clause counts as empty when it is missing or has no child objects
				// in its containment contents.
				if (ordBy!=null && !ordBy.eContents().isEmpty()) {
					return false;
				}
				return true;
			}
			case IAstPackage.VIEW_SELECT__WHERE: {
				IExpression whereExpression = null;
				if (select != null) {
					IExpressionContainer container = select.getWhere();
					if (container != null) {
						whereExpression = container.getExpression();
					}
				}
				// Where is empty when the select, its where container or the container's
				// expression is missing.
				if (whereExpression == null) {
					return true;
				}
				return false;
			}
			case IAstPackage.VIEW_SELECT__GROUP_BY: {
				IGroupBy grpBy = (select != null) ? select.getGroupBy() : null;
				// Group-by follows the same rule as order-by: missing, or present with no
				// contained children, means empty.
				if (grpBy!=null && !grpBy.eContents().isEmpty()) {
					return false;
				}
				return true;
			}
			case IAstPackage.VIEW_SELECT__HAVING: {
				IExpression havingExpression = null;
				if (select != null) {
					IExpressionContainer container = select.getHaving();
					if (container != null) {
						havingExpression = container.getExpression();
					}
				}
				if (havingExpression == null) {
					return true;
				}
				return false;
			}
			}
		}
		// Annotation bindings are checked for any annotated object, including a view select whose
		// feature id matched none of the clause cases.
		if (objt instanceof IAnnotated) {
			String attrName = attributeBinding.getAttribute();
			if (attrName.equalsIgnoreCase("annotationList")) {
				EList<?> annots = ((IAnnotated)objt).getAnnotationList();
				// A null or zero-length annotation list counts as empty.
				if (annots!=null && annots.size()!=0) {
					return false;
				}
				return true;
			}
		}
		// Every other binding is reported as having content, so callers never add a "No" suffix
		// for it.
		return false;
	}

	@Override
	public String getAttributeIconKey(Object objt, IAttributeBinding attributeBinding) {
		String ret = null;
		EStructuralFeature eAttr = attributeBinding.getEFeature();
		// Outside selects and view definitions, only the selected flag of a diagram column gets a
		// special icon here. Anything else goes to the annotation check or the superclass.
		if (!(objt instanceof IViewSelect) && !(objt instanceof IViewDefinition)) {
			// The column's selected feature is shown as an LED reflecting its selected flag.
			if (objt instanceof IDiagramColumn && eAttr != null && eAttr.getFeatureID() == IDdlDiagramPackage.DIAGRAM_COLUMN__SELECTED) {
				// The flag is normalised by DiagramUtil.isTrue, and only a TRUE result gives the
				// selected LED.
				Boolean selected = DiagramUtil.isTrue(((IDiagramColumn)objt).getSelected());
				return Boolean.TRUE.equals(selected) ? "Generic.LedSelected" : "Generic.LedUnselected";
			}
		} else {
			if ((objt instanceof IViewSelect)
				&& "unionType".equals(attributeBinding.getAttribute())) { //$NON-NLS-1$
				// The union icon comes from the mapped diagram object. If none is mapped, this
				// falls through to the feature-id switch, where the union-type case reads the flag from the
				// AST select instead.
				IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) getDdlDiagramObjectForAstObject((EObject) objt);
				if (diagramViewSelect != null) {
					if (diagramViewSelect.isUnionAll()) {
						return "com.sap.ddl.modeler.image.UnionAllJoin";
					} else {
						return "com.sap.ddl.modeler.image.UnionJoin";
					}
				}
			}

			// The feature id is resolved the same way as in isContentEmpty, so both methods agree
			// on which clause a binding means.
			IViewSelect select = getViewSelect(objt);
			int featId = getFeatID(getDiagramDefinition(), attributeBinding);
			switch (featId) {
			case IAstPackage.VIEW_SELECT__ORDER_BY:
				ret = GenericImageProvider.MODELPREFIX + "OrderBy";
				break;
			case IAstPackage.VIEW_SELECT__WHERE:
				ret = GenericImageProvider.MODELPREFIX + "Where";
				break;
			case IAstPackage.VIEW_SELECT__GROUP_BY:
				ret = GenericImageProvider.MODELPREFIX + "GroupBy";
				break;
			case IAstPackage.VIEW_SELECT__HAVING:
				ret = GenericImageProvider.MODELPREFIX + "Having";
				break;
			// When the select is null there is no break, so control leaves the switch with ret
			// still null and moves on to the annotation check.
			case IAstPackage.VIEW_SELECT__UNION_TYPE:
				if (select != null) {
					if (select.isUnionAll()) {
						return "com.sap.ddl.modeler.image.UnionAllJoin";
					} else {
						return "com.sap.ddl.modeler.image.UnionJoin";
					}
				}
			}
			if (ret != null) {
				// A clause key gains "No" when the clause is empty. For example, a where binding
				// on a select without a where clause yields MODELPREFIX + "WhereNo".
				return isContentEmpty(getDiagramDefinition(), objt, attributeBinding) ? ret + "No" : ret;
			}
		}
		if (objt instanceof IAnnotated) {
			String attrName = attributeBinding.getAttribute();
			if (attrName.equalsIgnoreCase("annotationList")) {
				ret = GenericImageProvider.MODELPREFIX + "Annotation";
				boolean empty = isContentEmpty(getDiagramDefinition(), objt, attributeBinding);
				
				// Select-list entries and element declarations show no annotation icon at all when
				// they have no annotations. Other annotated objects show the "AnnotationNo"
				// variant instead.
				if (objt instanceof ISelectListEntry || objt instanceof IElementDeclaration) {
					return (empty ? null : ret);
				} else {
					return (empty ? ret + "No" : ret);
				}
			}
		}
		return super.getAttributeIconKey(objt, attributeBinding);
	}

	@Override
	public String getObjectIconKey(Object objt) {
		if (objt instanceof IAttributeDeclaration) {
			IAttributeDeclaration attribute = (IAttributeDeclaration) objt;
			// A key token takes precedence over the entry type, so a key column always shows the
			// key icon.
			if (attribute.getKeyToken() != null) {
				return DdlImageProviderClasses.IMG_KEY_PROPERTY;
			}
		}else if (objt instanceof ISelectListEntry) {
			ISelectListEntry list = (ISelectListEntry) objt;
			if (list.getKeyToken() != null) {
				return DdlImageProviderClasses.IMG_KEY_PROPERTY;
			}
			SelectListEntryType type = list.getType();
			// Column-style icons are used only when the diagram root is a view definition.
			// Otherwise every entry type except associations uses the attribute icon.
			boolean implementationMode = (getRootBusinessObject() instanceof IViewDefinition);
			String attrIconKey = GenericImageProvider.MODELPREFIX + "AttributeDeclaration";
			// Associations get the association icon in both modes. Column, complex and other types
			// depend on implementationMode.
			switch (type.getValue()) {
				case SelectListEntryType.COLUMN_VALUE:
					return (implementationMode ? DdlImageProviderClasses.IMG_KEY_COLUMN : attrIconKey);
				case SelectListEntryType.ASSOCIATION_VALUE:
					return GenericImageProvider.MODELPREFIX + "AssociationDeclaration";
				case SelectListEntryType.COMPLEX_VALUE:
					return (implementationMode ? DdlImageProviderClasses.IMG_KEY_COLUMN_CALC : attrIconKey);
				default:
					return (implementationMode ? DdlImageProviderClasses.IMG_KEY_COLUMN_UNKN : attrIconKey);
			}
		} else if (objt instanceof IParameter || objt instanceof IDiagramParameter) {
			// AST parameters and diagram parameters share one icon key.
			return "com.sap.ddl.modeler.image.Parameter";
		}

		return super.getObjectIconKey(objt);
	}

	@Override
	public List<EObject> getReferenceValue(Object objt, IReferenceBinding referenceBinding) {
		// Only for a data source and a reference whose feature ID is 3 are the data-source columns
		// fetched before the superclass reads the reference.
		if (referenceBinding.getEReference() != null &&
			objt instanceof IDataSource &&
			referenceBinding.getEReference().getFeatureID() == 3) {
			try {
				if (!useLongActions) {
					IDiagramDataSource diagramDataSource = (IDiagramDataSource) getDdlDiagramObjectForAstObject((EObject) objt);
					// The data source is first mapped to its diagram object, then its view
					// definition is mapped again, so that the diagram view definition retrieves
					// the columns of all its data sources.
					IViewDefinition iViewDefinition= ((DiagramDataSourceImpl)diagramDataSource).getViewDefinition();
					DiagramViewDefinitionImpl diagramViewDefinition= (DiagramViewDefinitionImpl) getDdlDiagramObjectForAstObject(iViewDefinition);
					diagramViewDefinition.retrieveColumnsForAllDataSources(new NullProgressMonitor());
				}
			} catch (Exception e) {
				DdlDiagramUiPlugin.log(e);
			}
		}

		return super.getReferenceValue(objt, referenceBinding);
	}


	@Override
	public Object getConnectionTarget(Object cnct, IConnectionDefinition definition) {
		// When long actions are off, the superclass is asked twice. The first call finds a proxy
		// target to resolve, and the second returns the target after resolution.
		if (!useLongActions) {
			if (cnct instanceof IAssociationDeclaration) {
				Object target = super.getConnectionTarget(cnct, definition);
				if (target instanceof IDiagramProxyStatement) {
					try {
						IDiagramProxyStatement  diagramProxyStatement = (IDiagramProxyStatement)target;
						// Resolution runs with a null argument. A failure is logged and the
						// unresolved target is still returned.
						diagramProxyStatement.resolveTargetEntity(null);
					} catch (Exception e) {
						DdlDiagramUiPlugin.log(e);
					}
				}
			}
		}

		return super.getConnectionTarget(cnct, definition);
	}

	@Override
	public boolean isExternalObject(Object root, Object objt) {
		if (objt instanceof IDiagramProxyStatement) {
			// A proxy counts as external when its target's compilation unit differs from root. A
			// proxy with no target has a null unit, so any non-null root makes it external.
			IDdlStatement stmt = ((IDiagramProxyStatement)objt).getTarget();
			ICompilationUnit cu = (stmt == null) ? null : stmt.getCompilationUnit();
			if (root != null && !root.equals(cu)) {
				return true;
			}
		}
		return super.isExternalObject(root, objt);
	}

	@Override
	public String getAttributeText(Object objt, IAttributeBinding attributeBinding) {
		// The superclass text is computed first and is the result in every case not overridden
		// below.
		String result = super.getAttributeText(objt, attributeBinding);
		if (attributeBinding.getAttribute().equals("alias")) { //$NON-NLS-1$
			Token aliasToken = null;
			if (objt instanceof IDataSource) {
				aliasToken = ((IDataSource)objt).getAliasToken();
			} else if (objt instanceof ISelectListEntry) {
				aliasToken = ((ISelectListEntry)objt).getAliasToken();
			}

			ICompilationUnit  unit = SourceRangeImpl.getCompilationUnit((EObject) objt);
			if (aliasToken != null && unit != null) {
				List<Token> tokens = unit.getTokenList();
				// Finds the token just before the alias. In "Orders as O" the alias O sits at
				// index 2, so index 1 holds "as" and the text becomes "as O".
				int indexToken = tokens.indexOf(aliasToken) - 1;
				Token t = tokens.get(indexToken);
				// The preceding token must be a keyword whose lexeme matches "as" ignoring case.
				// The original spelling of the lexeme is kept in the output.
				if (isKeywordToken(t) && As_Token.equalsIgnoreCase(t.m_lexem)) {
					return t.getM_lexem() + " " + result; //$NON-NLS-1$
				}

				return result;
			}
		} else if (attributeBinding.getAttribute().equals("name")) { //$NON-NLS-1$
			if (objt instanceof IDiagramProxyStatement) {
				// Proxies show their unqualified name instead of the superclass text.
				return ((IDiagramProxyStatement)objt).getUnqualifiedName();				
			} else if (objt instanceof IParameter) {
				// A parameter shows the trimmed lexeme of its name token.
				return ((IParameter)objt).getNameToken().m_lexem.trim();
			}
		} else if (attributeBinding.getAttribute().equalsIgnoreCase("annotationList")) { //$NON-NLS-1$ 
				// The annotation list reads as empty text everywhere except on selects and view
				// definitions, which keep the superclass text.
				if (!(objt instanceof IViewSelect) && !(objt instanceof IViewDefinition)) {
					//suppress default value
					return "";
				}
		}

		return result;
	}

	protected Object getExtendedFeatureValue(Object instance, String featureExpression) {
		// Extended feature expressions are evaluated by DdlExtendedModelUtil, which is given this
		// service as context.
		return DdlExtendedModelUtil.getExtendedFeatureValue(instance, featureExpression, this);
	}

	public static boolean isKeywordToken(Token t) {
		// Keywords
		if (t != null
			&& Category.CAT_KEYWORD.equals(t.m_category)) {
			return true;
		}

		return false;
	}
	
	public EObject getDdlDiagramObjectForAstObject(EObject astObject) {
		// Returns whatever diagram object the mapper holds for the AST object. Callers above cast
		// the result to the diagram type they expect.
		EObject ddlDiagramObject = diagModelMapper.getDdlDiagramObjectForAstObject(astObject);
		return ddlDiagramObject;
	}	
	
	/**
	 * Exposes the same mapper instance the service uses internally, so entries stored through it
	 * are visible here.
	 */
	public DdlDiagramModelMapper getDdlDiagramObjectForAstObjectMapper() {
		return diagModelMapper;
	}


}
