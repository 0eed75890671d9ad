package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPathTarget;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Diagram Path Expression</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl#getTarget <em>Target</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl#getDataSourceColumn <em>Data Source Column</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl#getDataSourceAssociation <em>Data Source Association</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramPathExpressionImpl#getPathExpression <em>Path Expression</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DiagramPathExpressionImpl extends MinimalEObjectImpl.Container implements IDiagramPathExpression {
	/**
	 * The cached value of the '{@link #getTarget() <em>Target</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getTarget()
	 * @generated
	 * @ordered
	 */
	protected IPathTarget target;

	/**
	 * The default value of the '{@link #getDataSourceColumn() <em>Data Source Column</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataSourceColumn()
	 * @generated
	 * @ordered
	 */
	protected static IDiagramColumn undefDataSourceColumn = IDdlDiagramFactory.eINSTANCE.createDiagramColumn();
	/**
	 * The cached value of the '{@link #getDataSourceColumn() <em>Data Source Column</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataSourceColumn()
	 * @generated
	 * @ordered
	 */
	protected IDiagramColumn dataSourceColumn = undefDataSourceColumn;

	/**
	 * The default value of the '{@link #getDataSourceAssociation() <em>Data Source Association</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataSourceAssociation()
	 * @generated
	 * @ordered
	 */
	protected static IDataSourceAssociation undefDataSourceAssociation = IAstFactory.eINSTANCE.createDataSourceAssociation();
	/**
	 * The cached value of the '{@link #getDataSourceAssociation() <em>Data Source Association</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataSourceAssociation()
	 * @generated
	 * @ordered
	 */
	protected IDataSourceAssociation dataSourceAssociation = undefDataSourceAssociation;

	/**
	 * The cached value of the '{@link #getPathExpression() <em>Path Expression</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getPathExpression()
	 * @generated
	 * @ordered
	 */
	protected IPathExpression pathExpression;

	private DdlDiagramModelMapper mapper;

	private ISelectListEntry entry;

	private String pathName;


	protected DiagramPathExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_PATH_EXPRESSION;
	}

	@Override
	public IPathTarget getTarget() {

		if(target!=null)
		return target;

		try {
			IViewSelect select = getViewSelect(pathExpression);
			if (select == null) {
				return null;
			}

			EList<IPathEntry> entries = pathExpression.getEntries();

			if(entries.size()>2){
				return null;
			}
			// declared via name or alias of a data source (including association targets)
			if (entries.size() == 2) {
				Token tableName = entries.get(0).getNameToken();
				IDataSource ds = getBestMatchingDataSource(tableName, pathExpression);
				if (ds != null) {
					target = ds;
					return ds;
				}

				ds = getFirstMatchingDataSource(tableName, select.getFrom());
				if (ds != null) {
					target = ds;
					return ds;
				}

				ds = getFirstMatchingAssociationDataSource(tableName, select);
				if (ds != null) {
					target = ds;
					return ds;
				}
				ds = getFromUnion(tableName, select);
				if (ds != null) {
					target = ds;
					return ds;
				}
			}


			if (entries.size() == 1) {
				// do a star check
				if (isStar(entries.get(0))) {
					return null;
				}

				if (hasOnlyOneSingleDataSource(pathExpression)) {

					IDataSource ds = getBestMatchingDataSource(pathExpression);

					if (ds != null) {
						target = ds;
						return ds;
					}
					ds = getVeryFirstFromDataSource(select);
					target = ds;
					return ds;

				}
				Map<String, IDataSource> map = getColumnsByDatasourceExpectingUniqueColumnNames(pathExpression);
				if (map == null) {

					IDataSource ds = getBestMatchingDataSource(pathExpression);
					if (ds != null) {
						target = ds;
						return ds;
					} else {
						return null;
					}
				}
				String aeColumnName = DdlDiagramModelUtil.removeQuotes(entries.get(0).getNameToken().m_lexem).toUpperCase(Locale.ENGLISH);
				IDataSource ds = map.get(aeColumnName);
				IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) mapper.getDdlDiagramObjectForAstObject(select);
				if (ds == null && !diagramViewSelect.isUncertainColumnUsage()) {
					EObject container = DdlDiagramModelUtil.getFirstNonExpressionContainer(pathExpression);
					if(container instanceof IAssociationDeclaration) {//in case of an association we may use a select list entry alias
						ds = getDatasourceForSelectListEntry(select, aeColumnName);
					}
				}
				target = ds;

				return ds;
			}
		} catch (NullPointerException e) {
			return null;
		}
		return null;
	}

	public IPathTarget basicGetTarget() {
		return target;
	}

	@Override
	public void setTarget(IPathTarget newTarget) {
		IPathTarget oldTarget = target;
		target = newTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTarget, target));
	}

	@Override
	public IDiagramColumn getDataSourceColumn() {
		if (dataSourceColumn == undefDataSourceColumn) {

			if (dataSourceAssociation != undefDataSourceAssociation && dataSourceAssociation != null) {
				setDataSourceColumn(null);
			}
			else {
				IPathTarget target = getTarget();
				if (target instanceof IDataSource) {
					IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(target);
					EList<IDiagramColumn> columns = diagramDataSource.getCachedColumns();
					if (columns == null) {
						//data source columns are not available, e.g.
						//1) if the type of the data source is not supported
						//2) or if a table/view data source was specified via path expression and a table/view referred by an association can not be found
						//we need to mark the corresponding select
						IViewSelect select = getViewSelect(pathExpression);
						if (select != null) {
							IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) mapper.getDdlDiagramObjectForAstObject(select);
							diagramViewSelect.setUncertainColumnUsage(true);
						}

						return null;
					} else {
						setDataSourceColumn(null);
						EList<IPathEntry> entries = pathExpression.getEntries();
						if (entries.size() > 0) {
							IPathEntry lastEntry = entries.get(entries.size() - 1);
							String name = DdlDiagramModelUtil.removeQuotes(lastEntry.getNameToken().getM_lexem()).toUpperCase(Locale.ENGLISH);
							for (IDiagramColumn coln : columns) {
								if (name.equals(coln.getName().toUpperCase(Locale.ENGLISH))) {
									setDataSourceColumn(coln);
									break;
								}
							}
						}
					}
				}
				else if (target == null){
					setDataSourceColumn(null);
				}
			}
		}
		return dataSourceColumn;
	}

	public IDiagramColumn basicGetDataSourceColumn() {
		return dataSourceColumn;
	}

	@Override
	public void setDataSourceColumn(IDiagramColumn newDataSourceColumn) {
		IDiagramColumn oldDataSourceColumn = dataSourceColumn;
		if (oldDataSourceColumn != null && oldDataSourceColumn != undefDataSourceColumn) {
			oldDataSourceColumn.getExpressions().remove(pathExpression);
		}

		dataSourceColumn = newDataSourceColumn;
		if (dataSourceColumn != null && dataSourceColumn != undefDataSourceColumn) {
			dataSourceColumn.getExpressions().add(pathExpression);
		}

		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDataSourceColumn, dataSourceColumn));
	}

	@Override
	public IDataSourceAssociation getDataSourceAssociation() {
		if (dataSourceAssociation == undefDataSourceAssociation) {

			// if a data source column is already defined, we should not overwrite it
			if (dataSourceColumn != undefDataSourceColumn && dataSourceColumn != null){
				setDataSourceAssociation(null);
			}
			else {
				IPathTarget target = getTarget();
				if (target instanceof IDataSource) {
					IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(target);
					EList<IDataSourceAssociation> assocs = diagramDataSource.getCachedAssociations();
					if (assocs == null) {
						//data source associations are not available, e.g.
						//1) if the type of the data source is not supported
						//2) or if a table/view data source was specified via path expression and a table/view referred by an association can not be found
						//we need to mark the corresponding select
						IViewSelect select = getViewSelect(pathExpression);
						if (select != null) {
							IDiagramViewSelect diagramViewSelect = (IDiagramViewSelect) mapper.getDdlDiagramObjectForAstObject(select);
							diagramViewSelect.setUncertainColumnUsage(true);
						}

						return null;
					} else {
						setDataSourceAssociation(null);
						EList<IPathEntry> entries = pathExpression.getEntries();
						if (entries.size() > 0) {
							IPathEntry lastEntry = entries.get(entries.size() - 1);
							String name = DdlDiagramModelUtil.removeQuotes(lastEntry.getNameToken().getM_lexem()).toUpperCase(Locale.ENGLISH);
							for (IDataSourceAssociation assc : assocs) {
								if (name.equals(assc.getName().toUpperCase(Locale.ENGLISH))) {
									setDataSourceAssociation(assc);
									break;
								}
							}
						}
					}
				}
				else if (target == null) {
					setDataSourceAssociation(null);
				}
			}
		}
        return dataSourceAssociation;
	}


	public IDataSourceAssociation basicGetDataSourceAssociation() {
		return dataSourceAssociation;
	}

	@Override
	public void setDataSourceAssociation(IDataSourceAssociation newDataSourceAssociation) {
		IDataSourceAssociation oldDataSourceAssociation = dataSourceAssociation;
		if (oldDataSourceAssociation != null && oldDataSourceAssociation != undefDataSourceAssociation) {
			IDiagramDataSourceAssociation diagramOldDataSourceAssociation = (IDiagramDataSourceAssociation) mapper.getDdlDiagramObjectForAstObject(oldDataSourceAssociation);
			diagramOldDataSourceAssociation.getExpressions().remove(pathExpression);
		}

		dataSourceAssociation = newDataSourceAssociation;

		if (dataSourceAssociation != null && dataSourceAssociation != undefDataSourceAssociation) {
			IDiagramDataSourceAssociation diagramDataSourceAssociation = (IDiagramDataSourceAssociation) mapper.getDdlDiagramObjectForAstObject(dataSourceAssociation);
			diagramDataSourceAssociation.getExpressions().add(pathExpression);
		}

		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDataSourceAssociation, dataSourceAssociation));
	}

	@Override
	public IPathExpression getPathExpression() {
		if (pathExpression != null && pathExpression.eIsProxy()) {
			InternalEObject oldPathExpression = (InternalEObject)pathExpression;
			pathExpression = (IPathExpression)eResolveProxy(oldPathExpression);
			if (pathExpression != oldPathExpression) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldPathExpression, pathExpression));
			}
		}
		return pathExpression;
	}

	public IPathExpression basicGetPathExpression() {
		return pathExpression;
	}

	@Override
	public void setPathExpression(IPathExpression newPathExpression) {
		IPathExpression oldPathExpression = pathExpression;
		pathExpression = newPathExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPathExpression, pathExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getTarget();
				return basicGetTarget();
			case 1:
				if (resolve) return getDataSourceColumn();
				return basicGetDataSourceColumn();
			case 2:
				if (resolve) return getDataSourceAssociation();
				return basicGetDataSourceAssociation();
			case 3:
				if (resolve) return getPathExpression();
				return basicGetPathExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTarget((IPathTarget)newValue);
				return;
			case 1:
				setDataSourceColumn((IDiagramColumn)newValue);
				return;
			case 2:
				setDataSourceAssociation((IDataSourceAssociation)newValue);
				return;
			case 3:
				setPathExpression((IPathExpression)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setTarget((IPathTarget)null);
				return;
			case 1:
				setDataSourceColumn(undefDataSourceColumn);
				return;
			case 2:
				setDataSourceAssociation(undefDataSourceAssociation);
				return;
			case 3:
				setPathExpression((IPathExpression)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return target != null;
			case 1:
				return dataSourceColumn != undefDataSourceColumn;
			case 2:
				return dataSourceAssociation != undefDataSourceAssociation;
			case 3:
				return pathExpression != null;
		}
		return super.eIsSet(featureID);
	}

	private IViewSelect getViewSelect(IPathExpression ae) {
		EObject cont = ae;
		while (cont != null && !(cont instanceof IViewSelect)) {
			cont = getContainerOrParent(cont);
		}
		return (IViewSelect)cont;
	}

	/**
	 * determine a container of a EObject. If no container of this
	 * EObject exists and the object is an {@link IExpression} then
	 * the parent of the expression is returned.
	 *
	 * @param p
	 *            the EObject to get container or parent for
	 * @return the container or parent EObject
	 */
	private EObject getContainerOrParent(EObject p) {
		EObject cont = p.eContainer();
		if (cont == null && p instanceof IExpression) {
			cont = (EObject)((IExpression)p).getParent();
		}
		return cont;
	}

	private IDataSource getBestMatchingDataSource(Token tableName, IPathExpression ae) {
		try {
			Object p = ae.getParent();
			if (p == null) {
				p = ae.eContainer();
			}
			if (p instanceof EObject) {
				EObject cont = getContainerOrParent((EObject)p);

				if (cont != null) {
					do {
						if (cont instanceof IViewSelect) {
							IDataSource ds = ((IViewSelect)cont).getFrom();
							IDataSource bmds = getBestMatchingDataSourceInternal(tableName, ds);
							if (bmds != null) {
								return bmds;
							}
							return null;
						}
						cont = getContainerOrParent(cont);
					} while (cont != null);
				}
				else {
					return null;
				}
			}
			return null;
		}
		catch (NullPointerException e) {
			return null;
		}
	}


	private IDataSource getFirstMatchingDataSource(Token tableName, IDataSource from) {
		if (from instanceof IJoinDataSource) {
			IJoinDataSource jd = (IJoinDataSource)from;
			IDataSource ds = getFirstMatchingDataSource(tableName, jd.getLeft());
			if (ds != null) {
				return ds;
			}
			ds = getFirstMatchingDataSource(tableName, jd.getRight());
			if (ds != null) {
				return ds;
			}
		} else {

			String fn = from.getNamePathExpression().getPathString(false);

			if (fn != null && tableName != null
					&& DdlDiagramModelUtil.removeQuotes(fn).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return from;
			}

			Token alias = from.getAliasToken();
			if (alias != null && tableName != null
					&& DdlDiagramModelUtil.removeQuotes(alias.m_lexem).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return from;
			}
		}
		return null;
	}


	private IDataSource getFirstMatchingAssociationDataSource(Token tableName, IViewSelect select) {
		EList<IAssociationDeclaration> assocs = select.getAssociations();
		for (IAssociationDeclaration assoc : assocs) {
			IDataSource ds = assoc.getTargetDataSource();
			String fn = ds.getNamePathExpression().getPathString(false);

			if (fn != null && tableName != null
					&& DdlDiagramModelUtil.removeQuotes(fn).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return ds;
			}

			Token alias = ds.getAliasToken();
			if (alias != null && tableName != null
					&& DdlDiagramModelUtil.removeQuotes(alias.m_lexem).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return ds;
			}
		}
		return null;
	}

	private IDataSource getFromUnion(Token tableName, IViewSelect select) {
		IViewSelect union = select.getUnion();
		if (union == null) {
			return null;
		}
		IDataSource ds = getFirstMatchingDataSource(tableName, union.getFrom());
		if (ds != null) {
			return ds;
		}
		ds = getFromUnion(tableName, union);
		if (ds != null) {
			return ds;
		}
		return null;
	}

	private boolean isStar(IPathEntry entry) {
		if (entry != null) {
			Token nt = entry.getNameToken();
			if (nt != null && "*".equals(nt.m_lexem)) {
				return true;
			}
		}
		return false;
	}


	private boolean hasOnlyOneSingleDataSource(IPathExpression ae) {
		IViewSelect vs = getViewSelect(ae);
		if (vs == null) {
			return false;
		}
		EList<IDataSource> dataSources =  vs.getDataSources();
		if (dataSources != null && dataSources.size()<=1) {
			return true;
		}
		return false;
	}

	private IDataSource getBestMatchingDataSource(IPathExpression ae) {
		Object p = ae.getParent();
		if (p instanceof EObject) {
			EObject cont = ((EObject)p).eContainer();

			if (cont != null) {
				do {
					if (cont instanceof IViewSelect) {
						IDataSource ds = ((IViewSelect)cont).getFrom();
						if (!(ds instanceof IJoinDataSource)) {
							return ds;
						}
						return null;
					}
					cont = cont.eContainer();
				} while (cont != null);
			}
			else {
				return null;
			}
		}
		return null;
	}

	private IDataSource getVeryFirstFromDataSource(IViewSelect select) {
		IDataSource from = select.getFrom();
		while (from instanceof IJoinDataSource) {
			IJoinDataSource j = (IJoinDataSource)from;
			from = j.getLeft();
		}
		return from;
	}

	private Map<String, IDataSource> getColumnsByDatasourceExpectingUniqueColumnNames(IPathExpression ae) {
		Map<String, IDataSource> result = new HashMap<>();
		IViewSelect select = getViewSelect(ae);
		DiagramViewSelectImpl diagramViewSelectImpl = (DiagramViewSelectImpl) mapper.getDdlDiagramObjectForAstObject(select);

		if (select == null)
			return result;

		List<IDataSource> dataSources = computeDataSourceListExpectingUniqueColumnNames(select, ae);

		List<String> processedDsNames = new ArrayList<String>();
		for (IDataSource ds : dataSources) {
			String dsName = ds.getNamePathExpression().getPathString(false).toUpperCase(Locale.ENGLISH);
			if (processedDsNames.contains(dsName))
				continue;
			processedDsNames.add(dsName);

			IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(ds);
			EList<IDiagramColumn> cachedColumns = diagramDataSource.getCachedColumns();
			if (cachedColumns == null) {
				IViewDefinition iViewDefinition = diagramViewSelectImpl.getViewDefinition();
				DiagramViewDefinitionImpl diagramViewDefinition = (DiagramViewDefinitionImpl) mapper.getDdlDiagramObjectForAstObject(iViewDefinition);
				diagramViewDefinition.retrieveColumnsForAllDataSources(new NullProgressMonitor());
				cachedColumns = diagramDataSource.getCachedColumns();
			}

			if (cachedColumns != null) {
				for (IDiagramColumn column : cachedColumns) {
					String columnName = column.getName().toUpperCase(Locale.ENGLISH);
					if (result.containsKey(columnName)) {
						//column is referenced by more than one datasource
						result.put(columnName, null);
					}else {
						result.put(columnName, ds);
					}
				}
			}

         EList<IDataSourceAssociation> cachedAssociations = diagramDataSource.getCachedAssociations();
         if (cachedAssociations != null) {
            for(IDataSourceAssociation assoc : cachedAssociations){
            		String associationName = assoc.getName().toUpperCase(Locale.ENGLISH);
            		if(result.containsKey(associationName)){
            			result.put(associationName, null);
            		}else{
            			result.put(associationName, ds);
            		}
            }
         }
		}
		return result;
	}

	private IDataSource getDatasourceForSelectListEntry(IViewSelect viewSelect, String selectListEntryName){
		try {
			String unquotedSelectListEntryName = DdlDiagramModelUtil.removeQuotes(selectListEntryName);
			EList<ISelectListEntry> entries = viewSelect.getSelectList().getEntries();
			for(ISelectListEntry entry : entries){
				boolean doit = false;
				String alias = entry.getAlias();
				if(alias != null){
					String unquotedAlias = DdlDiagramModelUtil.removeQuotes(alias);
					if(unquotedAlias.equalsIgnoreCase(unquotedSelectListEntryName))
						doit = true;
				}
				if(!doit){
					IExpression ex = entry.getExpression();
					if(ex instanceof IPathExpression){
						String ps = ((IPathExpression)ex).getPathString(false);
						String unquotedPs = DdlDiagramModelUtil.removeQuotes(ps);
						if(unquotedPs != null && unquotedPs.equalsIgnoreCase(unquotedSelectListEntryName))
							doit = true;
					}
				}
				if(doit){
					IExpression ex = entry.getExpression();
					if(ex instanceof IPathExpression){
						IPathExpression pex = (IPathExpression)ex;
						IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) mapper.getDdlDiagramObjectForAstObject(pex);
						IPathTarget t = diagramPathExpression.getTarget();
						if(t instanceof IDataSource)
							return (IDataSource)t;
					}
				}
			}
			return null;
		}
		catch (NullPointerException e) {
			return null;
		}
	}

	private IDataSource getBestMatchingDataSourceInternal(Token tableName, IDataSource ds) {
		if (ds instanceof IJoinDataSource) {
			IJoinDataSource jds = (IJoinDataSource)ds;
			IDataSource l = getBestMatchingDataSourceInternal(tableName, jds.getLeft());
			if (l != null) {
				return l;
			}
			IDataSource r = getBestMatchingDataSourceInternal(tableName, jds.getRight());
			if (r != null) {
				return r;
			}
		}
		if (!(ds instanceof IJoinDataSource) && ds != null) {
			String dsps = ds.getNamePathExpression().getPathString(false);
			if (dsps != null && DdlDiagramModelUtil.removeQuotes(dsps).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return ds;
			}
			if (ds.getAliasToken() != null && DdlDiagramModelUtil.removeQuotes(ds.getAliasToken().m_lexem).equalsIgnoreCase(DdlDiagramModelUtil.removeQuotes(tableName.m_lexem))) {
				return ds;
			}
		}
		return null;
	}

	private List<IDataSource> computeDataSourceListExpectingUniqueColumnNames(IViewSelect select, IPathExpression pathExpr){
		EObject container = DdlDiagramModelUtil.getFirstNonExpressionContainer(pathExpr);
		if(container instanceof IJoinDataSource){
			List<IDataSource> list = new ArrayList<IDataSource>();
			DdlDiagramModelUtil.getAllFlatDataSources((IJoinDataSource)container, list);
			return list;
		}else{
			List<IDataSource> list = new ArrayList<IDataSource>();
			DdlDiagramModelUtil.getAllFlatDataSources(select.getFrom(), list);
			if(container instanceof IAssociationDeclaration){
				//in case of an association add the target datasource as well
				IDataSource assocTrgt = ((IAssociationDeclaration)container).getTargetDataSource();
				list.add(assocTrgt);
			}
			return list;
		}
	}

	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}

	public ISelectListEntry getEntry() {
		return entry;
	}

	public void setEntry(ISelectListEntry entry) {
		this.entry = entry;
	}

	public void setPathName(String pathName) {
		this.pathName=pathName;

	}

	public String getPathName() {
		return this.pathName;
	}

} //DiagramPathExpressionImpl
