/*
 * Wraps a parsed DDL data source for the diagram, and lazily builds and caches the columns,
 * associations, parameters and type the diagram shows for it. retrieveLocalColumns looks up the
 * statement that declares the data source in the same compilation unit (an entity or a view) and
 * hands its members to initializeWithLocalInfo, which fills the column and association caches.
 * retrieveColumns fills an empty column cache from the names the enclosing select list references,
 * and initializeColumnsSelection flags each cached column by whether the select list uses it. The
 * mapper given to setDdlDiagramModelMapper turns AST objects into diagram objects, so every path
 * that maps objects needs it set first. The EMF reflective methods route feature and operation IDs
 * to these members.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.internal.parser.DdlStatementMatchUtil;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IFuncExpression;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IStdFuncExpression;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.Token;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Null caches mean "not yet computed", and an empty list means "computed but empty"; several
 * methods below branch on that difference.
 */
public class DiagramDataSourceImpl extends MinimalEObjectImpl.Container implements IDiagramDataSource {

	/**
	 * May be an EMF proxy until getDataSource resolves it.
	 */
	protected IDataSource dataSource;
	/**
	 * Null until initializeWithLocalInfo or createCachedDataForDatasource creates it; the static
	 * association builders add to it directly and need it non-null.
	 */
	protected EList<IDataSourceAssociation> cachedAssociations;
	/**
	 * Cache for getSelectListEntries; only a fully built list is stored here.
	 */
	protected EList<ISelectListEntry> selectListEntries;
	/**
	 * retrieveColumns fills this only when it exists and is empty; retrieveLocalColumns uses null
	 * to decide whether to compute.
	 */
	protected EList<IDiagramColumn> cachedColumns;
	protected static final DataSourceType CACHED_DATA_SOURCE_TYPE_EDEFAULT = DataSourceType.TABLE;
	/**
	 * eIsSet reports this feature as set only when it differs from TABLE.
	 */
	protected DataSourceType cachedDataSourceType = DiagramDataSourceImpl.CACHED_DATA_SOURCE_TYPE_EDEFAULT;
	protected EList<IDiagramParameter> cachedParameters;
	/**
	 * Stays null until setDdlDiagramModelMapper; it is also handed to every column created here.
	 */
	protected DdlDiagramModelMapper mapper = null;
	
	protected DiagramDataSourceImpl() {
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_DATA_SOURCE;
	}
	
	public IDataSource getDataSource() {
		// A RESOLVE notification is sent only when resolution produced a different object, and
		// only if listeners need it.
		if (dataSource != null && dataSource.eIsProxy()) {
			InternalEObject oldDataSource = (InternalEObject)dataSource;
			dataSource = (IDataSource)eResolveProxy(oldDataSource);
			if (dataSource != oldDataSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE, oldDataSource, dataSource));
			}
		}
		return dataSource;
	}
	
	/**
	 * Returns the stored reference without proxy resolution; eGet uses it when resolve is false.
	 */
	public IDataSource basicGetDataSource() {
		return dataSource;
	}

	/**
	 * Caches derived from the previous data source are left as they are.
	 */
	public void setDataSource(IDataSource newDataSource) {
		IDataSource oldDataSource = dataSource;
		dataSource = newDataSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE, oldDataSource, dataSource));
	}

	public EList<IDataSourceAssociation> getCachedAssociations() {
		return cachedAssociations;
	}

	/**
	 * Scans the select list of the enclosing select and keeps the entries whose path expressions
	 * the mapper resolves to this very data source (identity comparison, not name comparison).
	 */
	public EList<ISelectListEntry> getSelectListEntries() {
		// The filtered list is cached once fully built. eUnset on SELECT_LIST_ENTRIES drops it so
		// the next call rebuilds it.
		if (selectListEntries != null)
			return selectListEntries;
		// provide filtered list of select list entries:
		// list contains only entries that relate to current data source
		ArrayList<ISelectListEntry> lSelectListEntries = new ArrayList<ISelectListEntry>();

		// A null select, select list, mapper or diagram object ends the scan with an NPE, handled
		// below.
		try {
			IViewSelect select = getViewSelect();
			EList<ISelectListEntry> entries = select.getSelectList().getEntries();
			for (ISelectListEntry entry : entries) {
				IExpression ex = entry.getExpression();
				// A plain column reference belongs here when its diagram path targets this data
				// source.
				if (ex instanceof IPathExpression) {
					IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) this.mapper.getDdlDiagramObjectForAstObject((IPathExpression)ex);
					IDataSource ds = (IDataSource) diagramPathExpression.getTarget();
					if (ds == getDataSource())
						lSelectListEntries.add(entry);
				} else if (ex instanceof IStdFuncExpression) {
					IExpression param = ((IStdFuncExpression)ex).getParameter();
					if (param instanceof IPathExpression) {
						IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) this.mapper.getDdlDiagramObjectForAstObject((IPathExpression)param);
						IDataSource ds = (IDataSource) diagramPathExpression.getTarget();
						if (ds == getDataSource())
							lSelectListEntries.add(entry);
					}
				} else if (ex instanceof IFuncExpression) {
					// An entry is added once, at its first matching parameter: CONCAT(a.x, a.y),
					// with both from this source, adds one entry.
					EList<IExpression> params = ((IFuncExpression)ex).getParameters();
					for (IExpression param: params) {
						if (param instanceof IPathExpression) {
							IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) this.mapper.getDdlDiagramObjectForAstObject((IPathExpression)param);
							IDataSource ds = (IDataSource) diagramPathExpression.getTarget();
							if (ds == getDataSource()) {
								lSelectListEntries.add(entry);
								break;
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			// On a partial scan the entries found so far are returned but not cached, so the next
			// call tries again.
			return new EcoreEList.UnmodifiableEList<ISelectListEntry>(this,
					IAstPackage.eINSTANCE.getSelectList_Entries(), lSelectListEntries.size(), lSelectListEntries.toArray());
		}
		selectListEntries = new EcoreEList.UnmodifiableEList<ISelectListEntry>(this,
				IAstPackage.eINSTANCE.getSelectList_Entries(), lSelectListEntries.size(), lSelectListEntries.toArray());
		return selectListEntries;
	}

	public EList<IDiagramColumn> getCachedColumns() {
		return cachedColumns;
	}

	public DataSourceType getCachedDataSourceType() {
		return cachedDataSourceType;
	}

	public void setCachedDataSourceType(DataSourceType newCachedDataSourceType) {
		DataSourceType oldCachedDataSourceType = cachedDataSourceType;
		// Null is stored as the TABLE default, so the field is never null after this setter.
		cachedDataSourceType = newCachedDataSourceType == null ? CACHED_DATA_SOURCE_TYPE_EDEFAULT : newCachedDataSourceType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE, oldCachedDataSourceType, cachedDataSourceType));
	}

	public EList<IDiagramParameter> getCachedParameters() {
		return cachedParameters;
	}

	/**
	 * Works on the passed object's caches, not this one's: only when its column list exists and is
	 * empty, it gets one selected column per name from its filtered select list entries. A name
	 * referenced twice, as in a.x and UPPER(a.x), yields two X columns.
	 */
	public void retrieveColumns(IProgressMonitor progressMonitor, boolean forceReload, IDiagramDataSource diagramDataSource) {
		DiagramDataSourceImpl diagramDataSourceImpl = (DiagramDataSourceImpl)diagramDataSource;
		if ((diagramDataSourceImpl != null && diagramDataSourceImpl.getCachedColumns() != null && diagramDataSourceImpl.getCachedColumns().size() == 0) ) {
			List<String> columnNamesInUpperCaseForAllSelectListEntries = diagramDataSourceImpl.getColumnNamesInUpperCaseForAllSelectListEntries();
			for (String n : columnNamesInUpperCaseForAllSelectListEntries) {
				DiagramColumnImpl column = (DiagramColumnImpl) IDdlDiagramFactory.eINSTANCE.createDiagramColumn();
				column.setName(n);
				column.setSelected(true);
				column.setDdlDiagramModelMapper(this.mapper);
				diagramDataSourceImpl.cachedColumns.add(column);
			}
		}
		
		// Runs on this object whether or not columns were added above.
		initializeColumnsSelection();
		
	}

	/**
	 * Collects the path strings of all data sources in every select of the enclosing view, asks
	 * the repository for their types in one call, and writes each result into that data source's
	 * diagram object.
	 */
	public void retrieveDataSourceTypes(IProgressMonitor progressMonitor, boolean force) {
		IViewDefinition def = getViewDefinition();
		if (def == null)
			return;

		// collect data source names to call repository for
		List<String> dataSourceNames = new ArrayList<String>();
		for (IViewSelect select: def.getSelects()) {
			for (IDataSource ds: select.getDataSources()) {
				// Assert.isTrue throws for a non-primary data source, so only primary sources
				// reach the repository query.
				Assert.isTrue(ds.isPrimary());
				dataSourceNames.add(ds.getNamePathExpression().getPathString(false));
			}
		}

		ICompilationUnit cu = DdlDiagramModelUtil.getCompilationUnit(getDataSource());
		ISemanticCodeCompletionRepositoryAccess ra = cu.getRepositoryAccess();

		// Clears the repository cache so that the types are fetched again rather than reused.
		if (force)
			ra.resetCache();
		
		Map<String, DataSourceType> dataSourceTypesMap = ra.getDataSourceTypes(
				progressMonitor,
				dataSourceNames.toArray(new String[0]));

		// update all data source types
		if (dataSourceTypesMap != null) {
			for (IViewSelect select: def.getSelects()) {
				for (IDataSource ds: select.getDataSources()) {
					DataSourceType type = dataSourceTypesMap.get(ds.getNamePathExpression().getPathString(false));
					DiagramDataSourceImpl diagramDataSource = (DiagramDataSourceImpl) this.mapper.getDdlDiagramObjectForAstObject((ds));
					// A direct field write: no notification is sent, and a name missing from the
					// map stores null instead of the TABLE default that the setter would apply.
					diagramDataSource.cachedDataSourceType = type;
				}
			}
		}
	}

	/**
	 * Returns true when columns and associations could be taken from a local declaration. The work
	 * is done only while both caches are null; later calls just report whether both exist.
	 */
	public boolean retrieveLocalColumns() {

		if ((getCachedColumns() == null) && (getCachedAssociations() == null)) {

			IViewDefinition view =  getViewDefinition();
			if (view == null)
				return false;

			EObject prnt = view.eContainer();
			// A view directly under the compilation unit returns false without caching anything,
			// so every call retries.
			if (prnt == null || prnt instanceof ICompilationUnit)
				// no enclosing statement to look into
				return false;

			// move up to compilation unit
			while (prnt != null && !(prnt instanceof ICompilationUnit)) {
				// Climbs the containment chain; it ends at null if no compilation unit encloses
				// the view.
				prnt = prnt.eContainer();
			}

			if (prnt instanceof ICompilationUnit) {
				// Marks the work as started. If the statement found is neither an entity nor a
				// view, this empty list stays with associations null, and every later call returns
				// false without retrying.
				cachedColumns = new EObjectContainmentEList<IDiagramColumn>(IDiagramColumn.class, this, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS);
				
				ICompilationUnit cu = (ICompilationUnit)prnt;
				IDdlStatement stmt = findDataSourceLocalStatement(cu);
				if (stmt instanceof IEntityDeclaration) {
					// Only attribute and association elements are kept; other element kinds are
					// dropped.
					cachedDataSourceType = DataSourceType.ENTITY;
					List<EObject> attrElts = new ArrayList<EObject>();
					List<EObject> asscElts = new ArrayList<EObject>();
					for (IElementDeclaration elt: ((IEntityDeclaration)stmt).getElements()) {
						if (elt instanceof IAttributeDeclaration)
							attrElts.add(elt);
						else if (elt instanceof IAssociationDeclaration)
							asscElts.add(elt);
					}
					return initializeWithLocalInfo(cu, attrElts, asscElts);
				} else if (stmt instanceof IViewDefinition) {
					cachedDataSourceType = DataSourceType.VIEW;
					// Only the first select of the local view is analysed.
					IViewSelect select = ((IViewDefinition)stmt).getSelects().get(0);
					if (select != null && select.getSelectList() != null) {
						boolean fullyInitialized = true;
						List<EObject> attrEntries = new ArrayList<EObject>();
						List<EObject> asscEntries = new ArrayList<EObject>();
						for (ISelectListEntry entry: select.getSelectList().getEntries()) {
							SelectListEntryType type = entry.getType();
							// Entry types are not determined yet, so the view cannot be used now;
							// cachedColumns is reset below so a later call retries.
							if (type == null || type.equals(SelectListEntryType.UNKOWN)) {
								fullyInitialized = false;
								break;
							}
							
							switch (type.getValue()) {
							// Collected as columns.
							case SelectListEntryType.COLUMN_VALUE:
							case SelectListEntryType.COMPLEX_VALUE:
								attrEntries.add(entry);
								break;
							// Counts as usable only when the mapper's diagram path has a resolved
							// association, which is collected instead of the entry.
							case SelectListEntryType.ASSOCIATION_VALUE:
								// association entry: usable only if its association is resolved
								fullyInitialized = false;
								IExpression expr = entry.getExpression();
								if (expr instanceof IPathExpression) {
									IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) this.mapper.getDdlDiagramObjectForAstObject((IPathExpression)expr);
									IDataSourceAssociation assoc = diagramPathExpression.getDataSourceAssociation();
									if (assoc != null) {
										fullyInitialized = true;
										asscEntries.add(assoc);
									}
								}
								break;
								
							// Any other entry type resets the cache before throwing, so the object
							// is not left half initialized.
							default:
								cachedColumns = null;
								throw new IllegalStateException("Unsupported select list entry type: " + type.toString());
							}
							// Stops at the first entry that could not be used.
							if (!fullyInitialized)
								break;
						}
						
						// Both caches return to null; on success initializeWithLocalInfo builds
						// fresh lists, otherwise the next call retries.
						cachedColumns = null;
						if (fullyInitialized)
							return initializeWithLocalInfo(cu, attrEntries, asscEntries);
					}
				}
			}

			return false;

		}
		// Reached after an earlier attempt: true only if that attempt filled both caches.
		return getCachedColumns() != null && getCachedAssociations() != null;

	}

	/**
	 * Only DATA_SOURCE honours the resolve flag; the list features return the current caches,
	 * which may be null.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE:
			if (resolve) return getDataSource();
			return basicGetDataSource();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS:
			return getCachedAssociations();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES:
			return getSelectListEntries();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS:
			return getCachedColumns();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE:
			return getCachedDataSourceType();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS:
			return getCachedParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	/**
	 * List features replace the contents of the existing list, so their cache must already exist,
	 * for instance through createCachedDataForDatasource.
	 */
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE:
			setDataSource((IDataSource)newValue);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS:
			getCachedAssociations().clear();
			getCachedAssociations().addAll((Collection<? extends IDataSourceAssociation>)newValue);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES:
			getSelectListEntries().clear();
			getSelectListEntries().addAll((Collection<? extends ISelectListEntry>)newValue);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS:
			getCachedColumns().clear();
			getCachedColumns().addAll((Collection<? extends IDiagramColumn>)newValue);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE:
			setCachedDataSourceType((DataSourceType)newValue);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS:
			getCachedParameters().clear();
			getCachedParameters().addAll((Collection<? extends IDiagramParameter>)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}
	
	/**
	 * Only these two features are handled here; all others fall through to the superclass.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE:
			setDataSource((IDataSource)null);
			return;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES:
			selectListEntries = null;
			return;
		}
		super.eUnset(featureID);
	}
	
	/**
	 * Lists count as set only when they are non-null and non-empty; the type counts only when it
	 * is not TABLE, so an explicit TABLE reads as unset.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__DATA_SOURCE:
			return dataSource != null;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS:
			return cachedAssociations != null && !cachedAssociations.isEmpty();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES:
			return selectListEntries != null && !selectListEntries.isEmpty();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS:
			return cachedColumns != null && !cachedColumns.isEmpty();
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE:
			return cachedDataSourceType != CACHED_DATA_SOURCE_TYPE_EDEFAULT;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS:
			return cachedParameters != null && !cachedParameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}
	
	@SuppressWarnings("unchecked")
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE___RETRIEVE_COLUMNS__IPROGRESSMONITOR_BOOLEAN_IDIAGRAMDATASOURCE:
			retrieveColumns((IProgressMonitor)arguments.get(0), (Boolean)arguments.get(1), (IDiagramDataSource)arguments.get(2));
			return null;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE___RETRIEVE_DATA_SOURCE_TYPES__IPROGRESSMONITOR_BOOLEAN:
			retrieveDataSourceTypes((IProgressMonitor)arguments.get(0), (Boolean)arguments.get(1));
			return null;
		case IDdlDiagramPackage.DIAGRAM_DATA_SOURCE___RETRIEVE_LOCAL_COLUMNS:
			return retrieveLocalColumns();
		}
		return super.eInvoke(operationID, arguments);
	}
	
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (cachedDataSourceType: ");
		result.append(cachedDataSourceType);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Walks the containment chain from the data source to the nearest enclosing select, returning
	 * null when there is none; the data source itself must be non-null.
	 */
	private IViewSelect getViewSelect() {
		EObject me = getDataSource();
		do {
			if (me instanceof IViewSelect)
				return (IViewSelect) me;
			me = me.eContainer();
		} while (me != null);
		return null;
	}

	/**
	 * Concatenates the names of the filtered entries in entry order and keeps duplicates; returns
	 * an empty list when there is no enclosing select.
	 */
	private List<String> getColumnNamesInUpperCaseForAllSelectListEntries() {
		List<String> result = new ArrayList<String>();
		IViewSelect select = getViewSelect();
		if (select == null) {
			return result;
		}
		EList<ISelectListEntry> entries = getSelectListEntries();
		for (ISelectListEntry entry : entries) {
			List<String> names = getColumnNamesInUpperCase(entry);
			result.addAll(names);
		}
		return result;
	}
	
	
	/**
	 * Same climb as getViewSelect, stopping at the nearest view definition.
	 */
	public IViewDefinition getViewDefinition() {
		EObject me = getDataSource();
		do {
			if (me instanceof IViewDefinition)
				return (IViewDefinition) me;
			me = me.eContainer();
		} while (me != null);
		return null;
	}

	/**
	 * Flattens the unit's statements, indexes entity declarations by fully qualified name,
	 * qualifies this data source's name against that index, and returns the best match. It reads
	 * the field directly, without proxy resolution.
	 */
	private IDdlStatement findDataSourceLocalStatement(ICompilationUnit cu) {
		List<IDdlStatement> stmts = DdlStatementMatchUtil.getAllStatements(cu.getStatements());
		Map<String, IDdlStatement> indexMap = DdlStatementMatchUtil.createEntityDeclarationFqnIndexMap(stmts);
		String fqn = DdlStatementMatchUtil.getFullyQualifiedNameInLowerCase(dataSource.getName(), indexMap);
		return DdlStatementMatchUtil.findBestMatch(fqn, indexMap, cu);
	}

	/*
	 * initialize the diagram model from the passed in information - this information typically 
	 * comes from either analyzing the entity or from the analysis of the view subselect
	 */
	private boolean initializeWithLocalInfo(ICompilationUnit cu, List<EObject> attrs, List<EObject> asscs) {

		// Fresh containment lists replace any earlier caches, so a repeated call does not add
		// duplicates.
		cachedColumns = new EObjectContainmentEList<IDiagramColumn>(IDiagramColumn.class, this, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS);
		cachedAssociations = new EObjectContainmentEList<IDataSourceAssociation>(IDataSourceAssociation.class, this, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS);
		
		IViewSelect select = getViewSelect();
		// With no enclosing select, both lists stay empty but the caller still sees success.
		if (select == null)
			return true;

		// Entity attributes supply their declared name and view entries their public name; both
		// are upper-cased with the English locale, so orderId becomes ORDERID.
		for (EObject attr: attrs) {
			String name = null;
			if (attr instanceof IAttributeDeclaration) {
				name = ((IAttributeDeclaration) attr).getName();
			} else if (attr instanceof ISelectListEntry) {
				name = ((ISelectListEntry) attr).getPublicName();
			}
			if (name != null) {
				name = name.toUpperCase(Locale.ENGLISH);
				DiagramColumnImpl column = (DiagramColumnImpl) IDdlDiagramFactory.eINSTANCE.createDiagramColumn();
				column.setName(name.toUpperCase(Locale.ENGLISH));
				column.setDdlDiagramModelMapper(this.mapper);
				cachedColumns.add(column);
			}
		}

		// Entity associations take their target from the diagram declaration's target proxy, view
		// associations from the diagram association's target statement; an item without a name or
		// a target is skipped.
		for (EObject assc: asscs) {
			String name = null;
			String cardinalities = null;
			IDiagramProxyStatement diagramProxyStatement = null;
			if (assc instanceof IAssociationDeclaration) {
				name = ((IAssociationDeclaration) assc).getName();
				IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration) this.mapper.getDdlDiagramObjectForAstObject(((IAssociationDeclaration) assc));
				diagramProxyStatement = diagramAssociationDeclaration.getTargetProxy();
				cardinalities = ((IAssociationDeclaration) assc).getCardinalities();
			} else if (assc instanceof IDataSourceAssociation) {
				name = ((IDataSourceAssociation) assc).getName();
				IDiagramDataSourceAssociation diagramDataSourceAssociation = (IDiagramDataSourceAssociation) this.mapper.getDdlDiagramObjectForAstObject(((IDataSourceAssociation) assc));
				diagramProxyStatement = diagramDataSourceAssociation.getTargetStmt();
				cardinalities = ((IDataSourceAssociation) assc).getCardinalities();
			}
			if (name != null && diagramProxyStatement != null) {
				createDataSourceAssociation(this, cu, name, diagramProxyStatement, cardinalities, this.mapper);
			}
		}
		
		// Selection flags need the columns above to exist; the select list entry types are
		// refreshed afterwards.
		initializeColumnsSelection();
		DdlDiagramModelUtil.retrieveLocalSelectListEntryType(select, this.mapper);
		return true;
	}

	/**
	 * Builds an AST association whose diagram object targets a new proxy statement that names
	 * targetName inside cu, and adds it to the given object's association cache.
	 */
	public static IDataSourceAssociation createDataSourceAssociationWithAssociationName(
			DiagramDataSourceImpl diagramDataSourceImpl,
			ICompilationUnit cu,
			String associationName,
			String targetName,
			String cardinalities,
			DdlDiagramModelMapper mapper) {
		IDataSourceAssociation assoc = IAstFactory.eINSTANCE.createDataSourceAssociation();
		assoc.setName(associationName);
		assoc.setTargetName(targetName);
		assoc.setCardinalities(cardinalities);
		
		IDiagramProxyStatement diagramProxy = IDdlDiagramFactory.eINSTANCE.createDiagramProxyStatement();
		diagramProxy.setCompilationUnt(cu);
		
		IPathExpression path = IAstFactory.eINSTANCE.createPathExpression();
		IPathEntry entry = IAstFactory.eINSTANCE.createPathEntry();
		// The path holds one entry whose identifier token carries targetName whole; a dotted name
		// such as a.b is not split into segments.
		entry.setNameToken(new Token((short) 0, targetName, Category.CAT_IDENTIFIER, 0, 0, 0, false, ErrorState.Correct,
				(short) 0));
		EList<IPathEntry> entries = path.getEntries();
		entries.add(entry);
		diagramProxy.setNamePathRef(path);
		
		IDiagramDataSourceAssociation diagramDataSourceAssociation = (IDiagramDataSourceAssociation) mapper.getDdlDiagramObjectForAstObject((assoc));
		diagramDataSourceAssociation.setTargetStmt(diagramProxy);
		diagramDataSourceImpl.cachedAssociations.add(assoc);
		return assoc;
	}

	/**
	 * Returns the names referenced by the entry's expression, as found by
	 * getColumnNamesInUpperCaseExpression.
	 */
	private List<String> getColumnNamesInUpperCase(ISelectListEntry entry) {

		IExpression exp = entry.getExpression();
		List<String> names = getColumnNamesInUpperCaseExpression(exp);

		return names;

	}

	/**
	 * True when there is nothing to compute: no columns, or every column already has a non-null
	 * selected flag. A single column with a null flag forces a recompute.
	 */
	private boolean isSelectedAttributeCalculated(EList<IDiagramColumn> columns) {
		if (columns == null || columns.size() == 0)
			return true;
		for (IDiagramColumn c : columns)
			if (c.getSelected() == null)
				return false;
		return true;
	}

	/**
	 * On recompute, every column's flag is overwritten, including flags already set: with columns
	 * ID and NAME and a select list that references only id, ID becomes true and NAME false.
	 */
	public void initializeColumnsSelection() {
		if (isSelectedAttributeCalculated(cachedColumns)) {
			return;
		}
		List<String> columnNamesInUpperCaseForAllSelectListEntries = getColumnNamesInUpperCaseForAllSelectListEntries();
		for (IDiagramColumn column : cachedColumns) {
			String columnNameInUpperCase = column.getName().toUpperCase(Locale.ENGLISH);
			if (columnNamesInUpperCaseForAllSelectListEntries.contains(columnNameInUpperCase)) {
				column.setSelected(true);
			} 
			else {
				column.setSelected(false);
			}
		}
	}

	/**
	 * The association gets its own copy of the proxy statement rather than sharing the
	 * declaration's object, and takes its target name from that copy.
	 */
	private static IDataSourceAssociation createDataSourceAssociation(
			DiagramDataSourceImpl diagramDataSourceImpl,
			ICompilationUnit cu,
			String associationName,
			IDiagramProxyStatement diagramProxyStatement,
			String cardinalities,
			DdlDiagramModelMapper mapper) {
		IDiagramProxyStatement diagramProxyStatement2 = (IDiagramProxyStatement) EcoreUtil.copy(diagramProxyStatement);
		String targetName = diagramProxyStatement2.getName();
		
		IDataSourceAssociation assoc = IAstFactory.eINSTANCE.createDataSourceAssociation();
		assoc.setName(associationName);
		assoc.setTargetName(targetName);
		assoc.setCardinalities(cardinalities);
		
		IDiagramDataSourceAssociation diagramDataSourceAssociation = (IDiagramDataSourceAssociation) mapper.getDdlDiagramObjectForAstObject((assoc));
		diagramDataSourceAssociation.setTargetStmt(diagramProxyStatement2);
		
		diagramDataSourceImpl.cachedAssociations.add(assoc);
		return assoc;
	}

	/**
	 * Does nothing once columns exist; otherwise it requires a primary data source and creates
	 * whichever of the three cache lists are missing, leaving them empty so that retrieveColumns
	 * will fill the columns.
	 */
	public static void createCachedDataForDatasource(
			DiagramDataSourceImpl diagramDataSourceImpl) {

		if (diagramDataSourceImpl.cachedColumns != null)
			return;
		
		if (!diagramDataSourceImpl.dataSource.isPrimary())
			throw new IllegalStateException("DataSource is not primary");

		if (diagramDataSourceImpl.cachedColumns == null) {
			diagramDataSourceImpl.cachedColumns	= new EObjectContainmentEList<IDiagramColumn>(IDiagramColumn.class,
					diagramDataSourceImpl, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_COLUMNS);
		}
		
		if (diagramDataSourceImpl.cachedAssociations == null) {
			diagramDataSourceImpl.cachedAssociations = new EObjectContainmentEList<IDataSourceAssociation>(
					IDataSourceAssociation.class, diagramDataSourceImpl, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS);
		}
		
		if (diagramDataSourceImpl.cachedParameters == null) {
			diagramDataSourceImpl.cachedParameters	= new EObjectContainmentEList<IDiagramParameter>(IDiagramParameter.class,
					diagramDataSourceImpl, IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS);
		}

	}

	/**
	 * determines whether the name is a Column name or an Association Name:
	 * @param name
	 * @param datasource
	 * @param mapper
	 */
	public static SelectListEntryType getColumnOrAssociation(String name, IDataSource datasource, DdlDiagramModelMapper mapper) {
		// A column wins over an association of the same name; the result is null when neither
		// matches or the caches were never built.
		IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(datasource);
		IDiagramColumn column = getColumnWithName(diagramDataSource, name);
		if (column != null) {
			return SelectListEntryType.COLUMN;
		}
		else {
			IDataSourceAssociation association = getAssociationWithName(diagramDataSource, name);
			if (association != null) {
				return SelectListEntryType.ASSOCIATION;
			}
		}
		return null;
	}

	/**
	 * Recursively collects upper-cased names: a path gives its identifier, an atomic expression
	 * its token lexeme, a standard function its single parameter, and a function all its
	 * parameters in order. Any other expression, such as a literal, gives nothing. For example,
	 * CONCAT(x, UPPER(y)) yields X and Y.
	 */
	private List<String> getColumnNamesInUpperCaseExpression(IExpression exp) {
		if (exp instanceof IPathExpression) {
			String ident = ((IPathExpression)exp).getIdentifier();
			ident = ident.toUpperCase(Locale.ENGLISH);
			// The single-name list is fixed-size; callers only copy from it.
			return Arrays.asList(ident);
		}
		if (exp instanceof IAtomicExpression) {
			String ident = ((IAtomicExpression)exp).getIdentifierToken().m_lexem;
			ident = ident.toUpperCase(Locale.ENGLISH);
			return Arrays.asList(ident);
		}
		else if (exp instanceof IStdFuncExpression) {
			IExpression param = ((IStdFuncExpression)exp).getParameter();
			return getColumnNamesInUpperCaseExpression(param);
		}
		else if (exp instanceof IFuncExpression) {
			EList<IExpression> params = ((IFuncExpression)exp).getParameters();
			List<String> result = new ArrayList<String>();
			for (IExpression param: params) {
				result.addAll(getColumnNamesInUpperCaseExpression(param));
			}
			return result;
		}
		return new ArrayList<String>();
	}
	
	private static IDiagramColumn getColumnWithName(IDiagramDataSource diagramDataSource, String name) {
		// Quotes are removed first and case is ignored; the first matching column is returned.
		name = DdlDiagramModelUtil.removeQuotes(name);
		EList<IDiagramColumn> columns = diagramDataSource.getCachedColumns();
		if (columns != null) {
			for (IDiagramColumn column: columns) {
				if (name.equalsIgnoreCase(column.getName())) {
					return column;
				}
			}
		}
		return null;
	}

	private static IDataSourceAssociation getAssociationWithName(IDiagramDataSource diagramDataSource, String name) {
		// Same matching rules as getColumnWithName, applied to the cached associations.
		name = DdlDiagramModelUtil.removeQuotes(name);
		EList<IDataSourceAssociation> assocs = diagramDataSource.getCachedAssociations();
		if (assocs != null) {
			for (IDataSourceAssociation assoc: assocs) {
				if (name.equalsIgnoreCase(assoc.getName())) {
					return assoc;
				}
			}
		}
		return null;
	}

	/**
	 * Must run before any method that maps AST objects; the mapper is then passed to every column
	 * and association created here.
	 */
	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}
	

}
