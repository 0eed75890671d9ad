/*
 * Computes derived attributes of DDL AST objects that diagram definitions address with
 * '#'-prefixed feature expressions. isSupportedExtendedProperty tells whether an expression may be
 * used on a given EClass. getExtendedFeatureValue evaluates the same expression on an instance by
 * dispatching to a helper. Some helpers read the AST directly. Others look up the parallel diagram
 * object through DdlModelService and return data cached there. The helpers are also public
 * utilities, for example to test whether the editor works on a view definition.
 */
package com.sap.cds.ddl.diagram.ui.internal.model;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;

public class DdlExtendedModelUtil {
	
	/**
	 * Feature expressions understood by both dispatch methods. Each one is accepted only together
	 * with the AST class it is paired with in isSupportedExtendedProperty.
	 */
	public static final String ExtendedAttribute_MultipleLeftDataSources = "#isMultipleLeftDataSources";
	public static final String ExtendedAttribute_RequiresPublicNode = "#requiresPublicNode";
	public static final String ExtendedAttribute_FilteredColumns = "#filteredColumns"; 
	public static final String ExtendedAttribute_ViewDefinition = "#viewDefinition";
	public static final String ExtendedAttribute_ViewAssociationEntries = "#viewAssociationEntries";
	public static final String ExtendedAttribute_ViewAssociationEntryTarget = "#associationTargetProxy";
	public static final String ExtendedAttribute_ViewAssociationEntryCardinalities = "#associationCardinalities";
	public static final String ExtendedAttribute_LeftJoin = "#leftJoin";
	public static final String ExtendedAttribute_JoinReferencedDataSources = "#referencedDataSources";
	public static final String ExtendedAttribute_AssociationDecReferencedDataSources = "#referenceAssociationDataSource";
	public static final String ExtendedAttribute_ViewDefinitionEntriesForUnion = "#selectEntriesForUnion";
	public static final String ExtendedAttribute_FirstSelectInUnion ="#firstSelect";
	public static final String ExtendedAttribute_NextSelectInUnion= "#nextSelect";
	public static final String ExtendedAttribute_ParametersForDataSource = "#parametersForDS";

	
	/**
	 * An expression is accepted when parentClass is the paired AST class or one of its supertypes,
	 * since isSuperTypeOf also holds for the class itself. For example, '#leftJoin' with the
	 * DataSource EClass yields true. An unknown expression yields false, and a null expression
	 * throws NullPointerException.
	 */
	protected static boolean isSupportedExtendedProperty(EClass parentClass, String featureExpression)
	{
		boolean extAttr = false;
		if (featureExpression.equals(ExtendedAttribute_MultipleLeftDataSources) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getAssociationDeclaration()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_RequiresPublicNode) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getViewDefinition()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_FilteredColumns) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getDataSource()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntries) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getViewDefinition()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewDefinition) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getSelectListEntry()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntryTarget) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getSelectListEntry()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntryCardinalities) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getSelectListEntry()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_LeftJoin) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getDataSource()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_JoinReferencedDataSources) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getJoinDataSource()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_AssociationDecReferencedDataSources) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getAssociationDeclaration()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewDefinitionEntriesForUnion) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getViewDefinition()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_FirstSelectInUnion) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getViewDefinition()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_NextSelectInUnion) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getViewSelect()))
		{
			extAttr = true;
		}
		else if (featureExpression.equals(ExtendedAttribute_ParametersForDataSource) && parentClass.isSuperTypeOf(IAstPackage.eINSTANCE.getDataSource()))
		{
			extAttr = true;
		}
		return extAttr;
	}
	
	/**
	 * Returns null both for an unknown expression and for an instance of the wrong type, so a null
	 * result does not tell "not applicable" apart from a null value. Values are returned as
	 * Object, so boolean results are autoboxed.
	 */
	protected static Object getExtendedFeatureValue(Object instance, String featureExpression, DdlModelService ddlModelService)
	{
		if (featureExpression.equals(ExtendedAttribute_MultipleLeftDataSources))
		{
			// Despite its name, '#isMultipleLeftDataSources' yields a Boolean: whether the
			// declaration refers to more than one data source.
			if (instance instanceof IAssociationDeclaration)
				return associationDeclarationRefDataSources((IAssociationDeclaration)instance,ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_RequiresPublicNode))
		{
			if (instance instanceof IViewDefinition)
				return requiresPublicNode((IViewDefinition)instance);
		}
		else if (featureExpression.equals(ExtendedAttribute_FilteredColumns))
		{
			if (instance instanceof IDataSource)
				return filteredColumns((IDataSource)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntries))
		{
			if (instance instanceof IViewDefinition)
				return viewPublicAssociationEntries((IViewDefinition)instance);
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewDefinition))
		{
			if (instance instanceof ISelectListEntry)
				return viewDefinition((ISelectListEntry)instance);
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntryTarget))
		{
			if (instance instanceof ISelectListEntry)
				return viewPublicAssociationEntryTarget((ISelectListEntry)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewAssociationEntryCardinalities))
		{
			if (instance instanceof ISelectListEntry)
				return viewPublicAssociationEntryCardinalities((ISelectListEntry)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_LeftJoin))
		{
			if (instance instanceof IDataSource)
				return dataSourceLeftJoin((IDataSource)instance);
		}
		else if (featureExpression.equals(ExtendedAttribute_JoinReferencedDataSources))
		{
			if (instance instanceof IJoinDataSource)
				return referencedJoinDataSources((IJoinDataSource)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_AssociationDecReferencedDataSources))
		{
			if (instance instanceof IAssociationDeclaration)
				return referencedAsscDecDataSources((IAssociationDeclaration)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_ViewDefinitionEntriesForUnion)){
			if (instance instanceof IViewDefinition)
				return fetchViewDefinitionEntries((IViewDefinition)instance);
		}
		else if (featureExpression.equals(ExtendedAttribute_FirstSelectInUnion)){
			if (instance instanceof IViewDefinition)
				return fetchFirstSelectInUnion((IViewDefinition)instance);

		}
		else if (featureExpression.equals(ExtendedAttribute_NextSelectInUnion)){
			if (instance instanceof IViewSelect)
				return fetchNextSelectInUnion((IViewSelect)instance, ddlModelService);
		}
		else if (featureExpression.equals(ExtendedAttribute_ParametersForDataSource)){
			if (instance instanceof IDataSource)
				return retrieveParametersForDataSource((IDataSource) instance, ddlModelService);
		}
		
		return null;
	}
	
	
	/**
	 * Returns the diagram data source's cached parameter list without checking it. This may be
	 * null, just as the layouter's null check expects.
	 */
	private static Object retrieveParametersForDataSource(IDataSource instance, DdlModelService ddlModelService) {
		IDiagramDataSource diagramDataSource = (IDiagramDataSource) ddlModelService.getDdlDiagramObjectForAstObject(instance);
		return diagramDataSource.getCachedParameters();
	}


	/**
	 * A separate public node is needed when the view is a union of several selects or declares an
	 * explicit name list. For example, one select with no names gives false; two selects give
	 * true.
	 */
	public static boolean requiresPublicNode(IViewDefinition view)
	{
		// getNames() may be null and is checked; getSelects() is assumed non-null.
		if (view.getSelects().size() > 1 || (view.getNames() != null && view.getNames().getNames().size() > 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * Reads the data sources that the diagram layer recorded for this association declaration. The
	 * mapped diagram object must be an IDiagramAssociationDeclaration or the cast fails.
	 */
	public static EList<IDataSource> referencedAsscDecDataSources(IAssociationDeclaration instance, DdlModelService ddlModelService) {
		EList<IDataSource> referencedDataSources = null;
		IDiagramAssociationDeclaration ddlDiagramObject = (IDiagramAssociationDeclaration)ddlModelService.getDdlDiagramObjectForAstObject(instance);
		referencedDataSources = ddlDiagramObject.getReferencedDataSources();
		return referencedDataSources;
	}



	/**
	 * True only for two or more referenced data sources: a count of 2 gives true, while 1 or 0
	 * gives false.
	 */
	public static boolean associationDeclarationRefDataSources(IAssociationDeclaration instance, DdlModelService ddlModelService) 
	{
		EObject ddlDiagramObject = ddlModelService.getDdlDiagramObjectForAstObject(instance);
		if(((IDiagramAssociationDeclaration)ddlDiagramObject).getReferencedDataSources().size() > 1){
			return true;
		}
		return false;
	}

	/**
	 * Same lookup as for association declarations, but on the diagram object mapped to a join data
	 * source.
	 */
	public static EList<IDataSource> referencedJoinDataSources(IJoinDataSource joinDs, DdlModelService ddlModelService) {
		EList<IDataSource> referencedDataSources = null;
		IDiagramJoinDataSource ddlDiagramObject = (IDiagramJoinDataSource)ddlModelService.getDdlDiagramObjectForAstObject(joinDs);
		referencedDataSources = ddlDiagramObject.getReferencedDataSources();
		return referencedDataSources;
	}

	/**
	 * Keeps, in cache order, each column that is selected or used by at least one path expression.
	 * With columns A (selected), B (unselected, one expression) and C (unselected, no
	 * expressions), the result is [A, B]. Returns null rather than an empty list when the diagram
	 * data source has no cached columns.
	 */
	public static List<IDiagramColumn> filteredColumns(IDataSource dataSource, DdlModelService ddlModelService) 
	{
		IDiagramDataSource diagramDataSource = (IDiagramDataSource)ddlModelService.getDdlDiagramObjectForAstObject(dataSource);
		EList<IDiagramColumn> colns = diagramDataSource.getCachedColumns();
		if (colns == null)
			return null;
		
		List<IDiagramColumn> filteredColns = new ArrayList<IDiagramColumn>();
		for (IDiagramColumn coln : colns)
		{
			if (DiagramUtil.isTrue(coln.getSelected()))
				filteredColns.add(coln);
			else 
			{
				EList<IPathExpression> exprs = coln.getExpressions();
				if (exprs != null && exprs.size() > 0)
					filteredColns.add(coln);
			}
		}
		return filteredColns;
	}
	
	/**
	 * Walks up the EMF containment chain starting at the instance itself, so a view definition
	 * returns itself. Returns null when there is no enclosing view definition or the instance is
	 * null.
	 */
	public static IViewDefinition viewDefinition(EObject instance)
	{
		EObject prnt = instance;
		while (prnt != null && !(prnt instanceof IViewDefinition))
			prnt = prnt.eContainer();
		
		return (IViewDefinition)prnt;
	}

	/**
	 * Only the select returned by getSelect() is examined, unlike the union helpers that use
	 * getSelects(). Never returns null: a missing select or select list gives an empty list.
	 * Otherwise it collects, in list order, the entries typed ASSOCIATION.
	 */
	public static List<ISelectListEntry> viewPublicAssociationEntries(IViewDefinition view) 
	{
		List<ISelectListEntry> result = new ArrayList<ISelectListEntry>();

		IViewSelect select = view.getSelect();
		if (select == null)
			return result;
	
		if (null != select.getSelectList()) {
			EList<ISelectListEntry> entries = select.getSelectList().getEntries();
			for (ISelectListEntry entry : entries) {
				SelectListEntryType type = entry.getType();
				if (type != null && type.equals(SelectListEntryType.ASSOCIATION))
					result.add(entry);
			}
			return result;
		}
		return result;
	}
	
	/**
	 * First resolves the association behind the entry, then the target proxy stored on that
	 * association's diagram object. A data-source association supplies it through getTargetStmt,
	 * an association declaration through getTargetProxy. Returns null when neither an association
	 * nor a proxy is found.
	 */
	public static EObject viewPublicAssociationEntryTarget(ISelectListEntry entry, DdlModelService ddlModelService)
	{
		Object assoc = viewPublicAssociationEntryAssociation(entry, ddlModelService);
		IDiagramProxyStatement diagramProxyStatement = null;
		if (assoc instanceof IDataSourceAssociation) {
			IDiagramDataSourceAssociation diagramDataSourceAssociation = 
					(IDiagramDataSourceAssociation)ddlModelService.getDdlDiagramObjectForAstObject((EObject)assoc);
			diagramProxyStatement = diagramDataSourceAssociation.getTargetStmt();
			
		} else if (assoc instanceof IAssociationDeclaration) {
			IDiagramAssociationDeclaration diagramAssociationDeclaration = 
					(IDiagramAssociationDeclaration) ddlModelService.getDdlDiagramObjectForAstObject((EObject)assoc);
			diagramProxyStatement =	diagramAssociationDeclaration.getTargetProxy();
		}
		
		if (diagramProxyStatement != null){
			IDdlStatement stmt = diagramProxyStatement.getTarget();
			// Prefers the resolved target statement; when the proxy has no resolved target, the
			// proxy itself stands in so the caller still gets an object.
			return (stmt == null) ? (EObject)diagramProxyStatement : (EObject)stmt;
		}
		return null;
	}
	
	/**
	 * Reads cardinalities from whichever association kind the entry resolves to, and returns null
	 * for entries that resolve to none.
	 */
	public static String viewPublicAssociationEntryCardinalities(ISelectListEntry entry, DdlModelService ddlModelService)
	{
		Object assoc = viewPublicAssociationEntryAssociation(entry, ddlModelService);
		
		if (assoc instanceof IDataSourceAssociation)
		{
			return ((IDataSourceAssociation)assoc).getCardinalities();
		}
		else if (assoc instanceof IAssociationDeclaration)
		{
			return ((IAssociationDeclaration)assoc).getCardinalities();
		}
		return null;
	}
	
	/**
	 * Only path-expression entries can resolve; any other expression yields null. An association
	 * attached to the path's diagram object wins. Otherwise the entry's grandparent is searched,
	 * and the first local association declaration whose name equals the path string, ignoring
	 * case, is returned.
	 */
	private static Object viewPublicAssociationEntryAssociation(ISelectListEntry entry, DdlModelService ddlModelService)
	{
		IExpression expr = entry.getExpression();
		if (expr instanceof IPathExpression)
		{
			IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression)ddlModelService.getDdlDiagramObjectForAstObject(expr);
			IDataSourceAssociation assoc = diagramPathExpression.getDataSourceAssociation();
			if (assoc != null)
			{
				return assoc;
			}
			else 
			{
				// Assumes the entry is nested at least two levels deep (entry, select list,
				// owner); the owner is searched only when it is a view select.
				EObject grndPrnt = entry.eContainer().eContainer();
				if (grndPrnt instanceof IViewSelect)
				{
					String name = ((IPathExpression)expr).getPathString(false);
					EList<IAssociationDeclaration> assocs = ((IViewSelect)grndPrnt).getAssociations();
					for(IAssociationDeclaration localAssoc : assocs)
					{
						// Case-insensitive, so a path "ToItem" matches a declaration named
						// "TOITEM". With duplicate names the first in list order is taken.
						if (name.equalsIgnoreCase(localAssoc.getName()))
						{
							return localAssoc;
						}
					}
				}
			}
		}
		return null;
		
	}
	
	/**
	 * Implementation mode means the model service's root business object is a view definition; any
	 * other root gives false.
	 */
	public static boolean isImplementationMode(IFeatureProvider fp)
	{
		IModelService service = GenericFeatureUtil.getModelService(fp);
		return (service.getRootBusinessObject() instanceof IViewDefinition);
	}

	/**
	 * Returns the join in which this data source is the right operand. For a join J with left A
	 * and right B, B yields J while A yields null. A data source that is itself a join, or whose
	 * container is not a join, also yields null.
	 */
	public static IJoinDataSource dataSourceLeftJoin(IDataSource dataSource)
	{
		// 1. check if head
		if (dataSource instanceof IJoinDataSource)
			return null;
		
		// 2. check if right
		EObject parent = dataSource.eContainer();
		if (parent instanceof IJoinDataSource)
		{
			IJoinDataSource join = (IJoinDataSource)parent;
			IDataSource right = join.getRight();
			// Compared with equals against the join's right side, so the left operand of the same
			// join never matches.
			if (dataSource.equals(right))
				return join;
		}
		
		return null;
	}

	/**
	 * Returns the select-list entries of the first select only, or null when there are no selects.
	 * The first select is cast to IViewSelect and is assumed to have a select list.
	 */
	public static Object fetchViewDefinitionEntries(IViewDefinition instance) {
		if(instance.getSelects().size() > 0 ){
			return ((IViewSelect)instance.getSelects().get(0)).getSelectList().getEntries();
		}
		return null;
	}

	/**
	 * Returns the first select of a union, or null when the view has no selects.
	 */
	public static Object fetchFirstSelectInUnion(IViewDefinition instance) {
		if(instance.getSelects().size() > 0 ){
			return instance.getSelects().get(0);
		}
		return null;
	}

	/**
	 * The follow-on select is not derived from the AST; it is read from the link stored on the
	 * select's diagram object.
	 */
	public static Object fetchNextSelectInUnion(IViewSelect instance, DdlModelService ddlModelService) {
		IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) ddlModelService.getDdlDiagramObjectForAstObject(instance);
		return diagramViewSelect.getNextSelectInUnion();
	}

}
