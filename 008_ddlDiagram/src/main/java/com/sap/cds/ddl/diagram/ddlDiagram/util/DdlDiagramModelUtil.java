package com.sap.cds.ddl.diagram.ddlDiagram.util;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramColumnImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramDataSourceImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramParameterImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramProxyStatementImpl;
import com.sap.cds.ddl.parser.IColumnSelectListEntry;
import com.sap.cds.ddl.parser.IDataSourceAssociationDefinition;
import com.sap.cds.ddl.parser.IDataSourceInformation;
import com.sap.cds.ddl.parser.IDataSourceParameter;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class DdlDiagramModelUtil {

	/**
	 * Returns the nearest ancestor that is not an expression, or null if the expression chain has
	 * no such ancestor.
	 */
	public static EObject getFirstNonExpressionContainer(IExpression expr)
	{
		EObject parent = expr;
		while (parent != null && parent instanceof IExpression)
		{
			parent = parent.eContainer();
		}

		return parent;
	}

	/**
	 * The name must be non-null. Comparison is case-insensitive after quote removal; within each
	 * data source the name is checked before the alias, and the first match wins.
	 */
	public static IDataSource getDatasource(String datasourceNameInPathexpression, IViewSelect select)
	{
		datasourceNameInPathexpression = DdlDiagramModelUtil.removeQuotes(datasourceNameInPathexpression);
		EList<IDataSource> dataSources = select.getDataSources();
		for (IDataSource ds : dataSources)
		{
			String dsName = removeQuotes(ds.getName());
			if (datasourceNameInPathexpression.equalsIgnoreCase(dsName))
			{
				return ds;
			}
			dsName = removeQuotes(ds.getAlias());
			if (datasourceNameInPathexpression.equalsIgnoreCase(dsName))
			{
				return ds;
			}
		}

		return null;
	}

	/**
	 * Walks up eContainer, falling back to getParent for detached expressions. It never returns
	 * null; it throws when no compilation unit is reachable.
	 */
	public static ICompilationUnit getCompilationUnit(EObject me) {
		EObject container = me;
		do {
			if (container instanceof ICompilationUnit)
			{
				return (ICompilationUnit) container;
			}

			// expressions without an eContainer are followed through their parent
			EObject parent = container.eContainer();
			if (parent == null && container instanceof IExpression)
			{
				parent = (EObject) ((IExpression) container).getParent();
			}
			container = parent;
			
		} while (container != null);

		throw new IllegalStateException();
	}


	/**
	 * Strips the enclosing double quotes from each quoted segment and turns a doubled quote inside
	 * a segment into one. For example "a"."b" becomes a.b and "a""b" becomes a"b; quotes that do
	 * not start or end a segment, as in a"b, are kept.
	 */
	public static String removeQuotes (String name) {
		if ( name == null )
			return null;

		StringBuffer result = new StringBuffer(name);

		boolean inQuote = false;
		// The scan runs right to left so that deleting the character at i leaves every index below
		// i the same in result as in name.
		for ( int i = name.length() - 1; i >= 0; --i ) {
			final char c = name.charAt(i);
			if ( c == '"' ) {
				final char prev = (i > 0) ? name.charAt(i - 1) : ' ';
				// Past the last character, next is taken as '.', so a trailing quote always opens
				// a quoted segment.
				final char next = (i >= name.length() - 1) ? '.' : name.charAt(i + 1);
				if(!inQuote && next == ':') {
					// A quote followed by "::", or by a single ':' at the end of the name, also
					// opens a quoted segment.
					final char nextNext = (i + 2 >= name.length()) ? ':' : name.charAt(i + 2);
					if(nextNext == ':') {
						// enclosing quotes start
						inQuote = true;
						result.replace(i, i + 1, "");
					}
				}
				else if(!inQuote && next == '.') {
					// enclosing quotes start
					inQuote = true;
					result.replace(i, i + 1, "");
				}
				else if(!inQuote && next != '.' && i == 0) {
					// enclosing quotes end
					result.replace(i, i + 1, "");
				}
				else if(inQuote && prev == '"') {
					result.replace(i, i + 1, "");
					i--;
				}
				else if(inQuote && prev != '"') {
					// enclosing quotes end
					inQuote = false;
					result.replace(i, i + 1, "");
				}
			}
		}
		return result.toString();
	}


	/**
	 * Collects all non-join data sources reachable from the given data source.
	 *
	 * @param list list of datasources
	 */
	public static void getAllFlatDataSources(IDataSource ds, List<IDataSource> list) {

		if ( !(ds instanceof IJoinDataSource) && ds != null)
			list.add(ds );

		if ( ds instanceof IJoinDataSource ) {

			IJoinDataSource join = (IJoinDataSource) ds;

			IDataSource left = join.getLeft();
			getAllFlatDataSources(left, list);

			IDataSource right = join.getRight();
			getAllFlatDataSources(right, list);
		}
	}


	public static void calculateAssociationTargetProxies(ICompilationUnit complationUnit, DdlDiagramModelMapper mapper) {
		List<IAssociationDeclaration> allAssociationDeclarations = new ArrayList<IAssociationDeclaration>();
		List<IDdlStatement> allEntityDeclarations = new ArrayList<IDdlStatement>(); 
		fillAssociationDeclarationsAndEntityDeclarations (complationUnit, allAssociationDeclarations, allEntityDeclarations);
		DiagramProxyStatementImpl.calculateAssociationTargetProxies(allAssociationDeclarations, allEntityDeclarations, complationUnit, mapper );
	}

	/**
	 * Pre-order walk of the whole tree. An object that is an association declaration is only ever
	 * added to the association list.
	 */
	private static void fillAssociationDeclarationsAndEntityDeclarations(EObject eObject, List<IAssociationDeclaration> allAssociationDeclarations, List<IDdlStatement> allEntityDeclarations){
		if (eObject instanceof IAssociationDeclaration) {
			IAssociationDeclaration associationDeclaration = (IAssociationDeclaration) eObject;
			allAssociationDeclarations.add(associationDeclaration);
		}
		else if (eObject instanceof IViewDefinition || eObject instanceof IViewExtend || eObject instanceof IEntityDeclaration) {
			allEntityDeclarations.add((IDdlStatement) eObject);
		}
		for (EObject childEObject : eObject.eContents()) {
			fillAssociationDeclarationsAndEntityDeclarations(childEObject, allAssociationDeclarations, allEntityDeclarations);
		}
	}

	/**
	 * @return true if all select list entries could be resolved locally,
	 * false if further queries to the repository are needed.
	 */
	public static boolean retrieveLocalSelectListEntryType(IViewSelect select, DdlDiagramModelMapper mapper)
	{
		boolean fullyInitialized = true;
		ISelectList selectList = select.getSelectList ();
		if ( selectList == null )
			return true;

		EList<ISelectListEntry> entries = selectList.getEntries();
		for ( ISelectListEntry entry : entries )
		{
			IExpression exp = entry.getExpression();
			if ( exp instanceof IPathExpression ) {
				IPathExpression pe = (IPathExpression) exp;
				EList<IPathEntry> pentries = pe.getEntries();
				// a simple path is a single identifier (possibly associationName)
				if ( pentries.size() == 1 )
				{
					String name = pe.getPathString(false);
					SelectListEntryType type = getSelectListEntryTypeForSimplePath (select, name, mapper);
					if ( type != null )
					{
						entry.setType(type);
					}
					else
					{
						entry.setType(SelectListEntryType.UNKOWN);
						fullyInitialized = false;
					}
				}
				// another primitive path is of kind datasource.columnName or datasource.associationName
				else if ( pentries.size() == 2 ) {
					String dataSourceName = pentries.get(0).getNameToken().m_lexem;
					IDataSource ds = getDatasource(dataSourceName, select );
					if ( ds != null)
					{
						String secondPart = pentries.get(1).getNameToken().m_lexem;
						SelectListEntryType type = DiagramDataSourceImpl.getColumnOrAssociation(secondPart, ds, mapper);
						if ( type != null )
						{
							entry.setType(type);
						}
						else
						{
							fullyInitialized = false;
						}
					}
					else
					{
						fullyInitialized = false;
					}
				}
				// more complex paths cannot be resolved locally
				else
				{
					fullyInitialized = false;
				}
			}
			else
			{
				// Any non-path expression is COMPLEX and never needs a repository query.
				entry.setType(SelectListEntryType.COMPLEX);
			}
		}

		return fullyInitialized;
	}

	private static SelectListEntryType getSelectListEntryTypeForSimplePath(
			IViewSelect select, String name, DdlDiagramModelMapper mapper) {

		name = removeQuotes(name);

		// a select with a *, no select list entry type can be set, since *
		// covers all the data sources and thus all the data source columns.
		if ( "*".equals(name) )
		{
			return SelectListEntryType.COMPLEX;
		}

		// try to locate the name of the path in the associations of the select
		EList<IAssociationDeclaration> assocs = select.getAssociations();
		for (IAssociationDeclaration assoc : assocs) {
			String associationName = removeQuotes(assoc.getName());
			if ( name.equalsIgnoreCase(associationName) ) 
			{
				return SelectListEntryType.ASSOCIATION;
			}
		}

		// try to locate path as column in the data sources of the select
		EList<IDataSource> dataSources = select.getDataSources();
		for (IDataSource ds : dataSources) {
			SelectListEntryType type = DiagramDataSourceImpl.getColumnOrAssociation(name, ds, mapper);
			if ( type != null )
			{
				return type;
			}
		}

		// no type could be found
		return null;
	}

	/**
	 * Keys are the returned name plus a running index, so they match the keys built in
	 * retrieveAllSelectEntryTypes only if the repository returns one entry per requested path, in
	 * request order, named with that same path. For example, requests "T1.x" and "T2.x" give the
	 * keys "T1.x0" and "T2.x1".
	 */
	private static void retrieveAndSetSelectListEntryType(IProgressMonitor monitor, ICompilationUnit cu, List<String> pathNames, Map<String, ISelectListEntry> pathToSelectListEntryMap) {
		ISemanticCodeCompletionRepositoryAccess ra = cu.getRepositoryAccess();
		if (ra != null)
		{
			List<IColumnSelectListEntry> columnSelectListEntries = ra.getSelectListEntryTypes(monitor, cu, pathNames);
			int numberToMakePathToSelectListEntryMapKeyUnique = 0;
			for (IColumnSelectListEntry columnSelectListEntry : columnSelectListEntries) {
				String uniqueMapKey = columnSelectListEntry.getName() + numberToMakePathToSelectListEntryMapKeyUnique;
				numberToMakePathToSelectListEntryMapKeyUnique++;
				ISelectListEntry selectListEntry = pathToSelectListEntryMap.get(uniqueMapKey);
				// Only an entry still marked UNKOWN is overwritten, and only with a known type.
				// The first candidate that resolves wins, and entries whose type is null are left
				// alone.
				if (!SelectListEntryType.UNKOWN.equals(columnSelectListEntry.getType()) &&
						SelectListEntryType.UNKOWN.equals(selectListEntry.getType())) {
					selectListEntry.setType(columnSelectListEntry.getType());
				}
			}
		}
	}

	/**
	 * If the first segment names no data source of the select, or the path has a single segment,
	 * one candidate is built per data source. For example, "col" with sources T1 and T2 gives
	 * ["T1.col", "T2.col"]. Otherwise the first segment, which may be an alias, is replaced by the
	 * data source's name, so "a.col" with alias a of T1 gives ["T1.col"].
	 */
	private static List<String> replaceFirstPartWithDatasourceName(IPathExpression pe,IViewSelect select) {
		List<String> result = new ArrayList<String>();
		String fullPath = pe.getPathString(false);

		String firstPart = pe.getEntries().get(0).getNameToken().m_lexem;
		IDataSource ds = getDatasource(firstPart, select);

		if ( ds == null || pe.getEntries().size() < 2)
		{
			EList<IDataSource> dataSources = select.getDataSources();
			for (IDataSource datasource : dataSources) {

				String prefix = datasource.getNamePathExpression().getPathString(false);

				String p = prefix + "." + fullPath;
				result.add(p);
			}
			return result;
		}
		else {

			fullPath = ds.getName() + "." + fullPath.substring(fullPath.indexOf(".") +1);
			result.add(fullPath);
			return result;
		}

	}

	public static void retrieveAllDatasourceColumns(
			IProgressMonitor progressMonitor,
			List<String> fullyQualifiedPathNames,
			List<IDiagramDataSource> diagramDatasourceList,
			DdlDiagramModelMapper mapper,
			IViewDefinition viewDefinition) {

		ICompilationUnit cu = getCompilationUnit(viewDefinition);

		ISemanticCodeCompletionRepositoryAccess ra = cu.getRepositoryAccess();
		// Without repository access nothing is done, including the select entry type and select
		// entry steps below.
		if (ra == null) {
			return;
		}

		List<IDataSourceInformation> dataSourceInformation = ra.getDataSourceInformation(progressMonitor, cu, fullyQualifiedPathNames);
		// Results are paired with diagram data sources by index, so fullyQualifiedPathNames must
		// be in the same order as diagramDatasourceList. On any count mismatch no cache is filled,
		// but select entry types are still retrieved.
		if (dataSourceInformation != null && dataSourceInformation.size() > 0 && dataSourceInformation.size() == diagramDatasourceList.size()) {
			//Set the columns, parameters and associations of all datasources in cache as a retrieved result.
			for (int i = 0; i < diagramDatasourceList.size(); i++) {
				DiagramDataSourceImpl diagramDataSourceImpl = (DiagramDataSourceImpl) diagramDatasourceList.get(i);
				// The cache is created before it is filled, so the getCached* lists below are
				// usable.
				DiagramDataSourceImpl.createCachedDataForDatasource(diagramDataSourceImpl);
				IDataSourceInformation dataSourceInfo = dataSourceInformation.get(i);
				for (IColumnSelectListEntry column : dataSourceInfo.getColumns()) {
					DiagramColumnImpl diagColumn = (DiagramColumnImpl) IDdlDiagramFactory.eINSTANCE.createDiagramColumn();
					diagColumn.setName(column.getName());
					diagColumn.setDdlDiagramModelMapper(mapper);
					// A column is skipped when the cache already contains one of that name, so
					// repeated calls do not add duplicates.
					if (diagramDataSourceImpl.getCachedColumns().stream().noneMatch(c -> c.getName().equals(diagColumn.getName())))
						diagramDataSourceImpl.getCachedColumns().add(diagColumn);
				}

				for (IDataSourceParameter parameter : dataSourceInfo.getParameters()) {
					DiagramParameterImpl diagParam = (DiagramParameterImpl) IDdlDiagramFactory.eINSTANCE.createDiagramParameter();
					diagParam.setName(parameter.getName());
					diagParam.setDdlDiagramModelMapper(mapper);
					if (diagramDataSourceImpl.getCachedParameters().stream().noneMatch(p -> p.getName().equals(diagParam.getName())))
						diagramDataSourceImpl.getCachedParameters().add(diagParam);
				}

				for(int j=0; j<dataSourceInfo.getAssociations().size(); j++) {
					IDataSourceAssociationDefinition association = dataSourceInfo.getAssociations().get(j);
					String associationName = association.getName();
					String targetName = association.getAssociationTargetEntityName();

					DiagramDataSourceImpl.createDataSourceAssociationWithAssociationName(diagramDataSourceImpl, cu, associationName, targetName, null,mapper);
				}
			}
		}
		// Runs after the caches are filled; setting the select entries last lets it use the
		// resolved types.
		retrieveAllSelectEntryTypes(viewDefinition, progressMonitor, mapper);
		//Add all the columns or expressions to the data source
		setSelectEntriesForAllDataSource(diagramDatasourceList,progressMonitor);

	}

	private static String getFullPathForName(String name) {
		// keep only the last segment of a dotted name
		if(name.contains(".")){
			String[] split = name.split("\\.");
			name = split[split.length-1];
		}

		return name;
	}

	/**
	 * Add all the columns or expressions to the data source
	 *
	 * @param diagramDatasourceList
	 * @param progressMonitor
	 */
	private static void setSelectEntriesForAllDataSource(List<IDiagramDataSource> diagramDatasourceList,
			IProgressMonitor progressMonitor) {
		for (IDiagramDataSource iDiagramDataSource : diagramDatasourceList) {
			DiagramDataSourceImpl diagramDataSourceImpl = (DiagramDataSourceImpl) iDiagramDataSource;
			diagramDataSourceImpl.retrieveColumns(progressMonitor, false, iDiagramDataSource);
		}

	}

	/**
	 * retrieve all the local columns for all the data sources
	 * @param viewDefinition
	 * @param mapper
	 * @return true if all data sources could be resolved locally, false otherwise.
	 */
	public static boolean retrieveLocalColumnsForAllDataSources(IViewDefinition viewDefinition, DdlDiagramModelMapper mapper)
	{
		/*
		 * Only view definitions nested in another statement are resolved locally;
		 * top level view definitions and detached ones return false.
		 */
		EObject parent = viewDefinition.eContainer();
		if ( parent != null && !(parent instanceof ICompilationUnit) )
		{		
			boolean allResolved = true;
			EList<IViewSelect> selects = viewDefinition.getSelects();
			for (IViewSelect select : selects) {
				EList<IDataSource> dataSources = select.getDataSources();
				for (IDataSource ds : dataSources) {
					IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(ds);
					if (!diagramDataSource.retrieveLocalColumns())
					{
						allResolved = false;
					}
				}
			}
			return allResolved;
		}
		return false;
	}

	public static void retrieveAllSelectEntryTypes(IViewDefinition viewDefinition, IProgressMonitor progressMonitor,
			DdlDiagramModelMapper mapper) {


		//			This method works like this
		//			take all the selectListEntries that are PathExpression from the view definition
		//			whose type could not be resolved locally, qualify them with the data sources of the select
		//			and query the repository for their types.

		/**
		 * List of paths for cases that could not be resolved locally, and should be resolved by remote query (server side resolution).
		 */
		List<String> pathExpressionList = new ArrayList<String>();
		List<DiagramPathExpressionImpl> diagPathExpressionImpls = new ArrayList<DiagramPathExpressionImpl>();
		ICompilationUnit cu = viewDefinition.getCompilationUnit();

		Map<String, ISelectListEntry> pathToSelectListEntryMap = new HashMap<String, ISelectListEntry>();

		// The counter is shared across all selects, so keys stay unique even when two entries or
		// two selects produce the same qualified path.
		int numberToMakePathToSelectListEntryMapKeyUnique = 0;
		EList<IViewSelect> selects = viewDefinition.getSelects();
		for (IViewSelect select : selects) {

			// try to resolve the SelectListEntryType locally
			if ( !retrieveLocalSelectListEntryType(select, mapper) )
			{

				ISelectList selectList = select.getSelectList ();
				if ( selectList == null )
					continue;

				EList<ISelectListEntry> entries = selectList.getEntries();
				for ( ISelectListEntry entry : entries )
				{
					SelectListEntryType type = entry.getType();
					if ( type == null //Type is not set in default constructor
							|| type == SelectListEntryType.UNKOWN ) // Type could not be retrieved locally
					{	
						IExpression exp = entry.getExpression();
						if ( exp instanceof IPathExpression ){
							IPathExpression pe = (IPathExpression) exp;
							//Path expression Type could not be retrieved locally.
							DiagramPathExpressionImpl diagramPathExpression = (DiagramPathExpressionImpl) mapper.getDdlDiagramObjectForAstObject(pe);
							List<String> fullyQualifiedPathNames = replaceFirstPartWithDatasourceName(pe,select);
							pathExpressionList.addAll(fullyQualifiedPathNames);

							// One entry may be stored under several keys, one for each candidate
							// data source.
							for (String fullyQualifiedPathName : fullyQualifiedPathNames) {
								pathToSelectListEntryMap.put(fullyQualifiedPathName + numberToMakePathToSelectListEntryMapKeyUnique, 
										entry);
								numberToMakePathToSelectListEntryMapKeyUnique++;
							}

							diagPathExpressionImpls.add(diagramPathExpression);
						}
					}
				}
			}
		}

		// The repository is queried only when at least one candidate path was collected.
		if(pathExpressionList.size()>0){
			retrieveAndSetSelectListEntryType(progressMonitor, cu, pathExpressionList, pathToSelectListEntryMap);
		}
	}
}
