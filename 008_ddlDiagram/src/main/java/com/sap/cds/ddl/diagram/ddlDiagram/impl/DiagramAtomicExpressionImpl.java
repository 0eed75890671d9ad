/*
 * Wraps a parsed atomic expression (a column reference) for the diagram model and works out which
 * data source of its view select the column comes from. getDataSource returns the cached result if
 * there is one. Otherwise an unqualified column in a select with at most one data source takes the
 * FROM source, or the leftmost source of a join. An unqualified column among several data sources
 * is looked up by name in the columns each source has cached. A qualified column is matched
 * against data source names and aliases through the join tree. Multi-source lookup needs
 * setDdlDiagramModelMapper called first and columns already cached on each diagram data source.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class DiagramAtomicExpressionImpl extends MinimalEObjectImpl.Container
		implements IDiagramAtomicExpression {

	/**
	 * EMF feature 0. getDataSource reads it without a null check, so if it is null the resulting
	 * NullPointerException is caught and the result is null.
	 */
	protected IAtomicExpression atomicExpression;

	/**
	 * EMF feature 1, and also the cache for getDataSource: once it is non-null it is returned as
	 * is, but a null result is never stored, so an unresolved lookup is repeated on every call.
	 */
	protected IDataSource dataSource;
	/**
	 * Translates AST data sources into diagram data sources. It is only used when an unqualified
	 * column has to be found among several data sources.
	 */
	private DdlDiagramModelMapper mapper;

	protected DiagramAtomicExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_ATOMIC_EXPRESSION;
	}

	public IAtomicExpression getAtomicExpression() {
		if (atomicExpression != null && atomicExpression.eIsProxy()) {
			InternalEObject oldAtomicExpression = (InternalEObject)atomicExpression;
			atomicExpression = (IAtomicExpression)eResolveProxy(oldAtomicExpression);
			if (atomicExpression != oldAtomicExpression) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldAtomicExpression, atomicExpression));
			}
		}
		return atomicExpression;
	}

	public IAtomicExpression basicGetAtomicExpression() {
		return atomicExpression;
	}

	public void setAtomicExpression(IAtomicExpression newAtomicExpression) {
		IAtomicExpression oldAtomicExpression = atomicExpression;
		atomicExpression = newAtomicExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAtomicExpression, atomicExpression));
	}

	/**
	 * Any NullPointerException along the way ends in an uncached null. IllegalStateException from
	 * the helpers is not caught and reaches the caller.
	 */
	public IDataSource getDataSource() {
		if (this.dataSource != null)
			return this.dataSource;

		try {

			// Only view definitions have selects with data sources, so any other statement yields
			// null.
			if (!(atomicExpression.getDdlStmt() instanceof IViewDefinition)) {
				return null;
			}
			
			IViewDefinition vd = (IViewDefinition) atomicExpression.getDdlStmt();
			Token tableName = atomicExpression.getTableNameToken();
			IDataSource ds;
			if (tableName == null) {
				// Also true when the select has no data sources at all.
				if (hasOnlyOneSingleDataSource(atomicExpression)) {
					// simple case, we do not have a join, select a x from T1 -> then its clear that a
					// belongs to table T1
					// e.g: select a x from T1
					// -> a must belong to T1 !
					ds = getBestMatchingDataSource(atomicExpression);
					if (ds != null) {
						this.dataSource = ds;
						return ds;
					}

					// Reached when the nearest select's FROM is a join or no select is found. For
					// example, with (T1 join T2) join T3 the result is T1.
					ds = getVeryFirstFromDataSource(vd);
					this.dataSource = ds;
					return ds;

				} else {
					// we have more than one data source

					// map each column name to its data source; a column name that occurs
					// in several data sources maps to null
					Map<String, IDataSource> map = getColumnsByDatasourceExpectingUniqueColumnNames(atomicExpression);
					if (map == null) {
						ds = getBestMatchingDataSource(atomicExpression);
						if (ds != null) {
							this.dataSource = ds;
							return ds;
						} else {
							return null;
						}
					}

					// Both this name and the map keys are upper-cased with Locale.ENGLISH, so
					// matching ignores case. Example: column a only in T1 gives T1. Column id in
					// both T1 and T2 maps to null, so null is returned and, being null, is not
					// effectively cached.
					String aeColumnName = this.atomicExpression.getIdentifierToken().m_lexem.toUpperCase(Locale.ENGLISH);
					ds = map.get(aeColumnName);

					this.dataSource = ds;
					return ds;

				}
			}

			// The qualifier, such as x in x.a, is compared with each data source's name and alias
			// in the innermost enclosing select.
			ds = getBestMatchingDataSource(tableName, atomicExpression);
			if (ds != null) {
				this.dataSource = ds;
				return ds;
			}

			// e.g.: select a x.a from T1 as x
			IViewSelect select = vd.getSelect();
			if (select instanceof IViewSelect) {
				ds = getFirstMatchingDataSource(tableName, select.getFrom());
				if (ds != null) {
					this.dataSource = ds;
					return ds;
				}
			} else
				throw new IllegalStateException("Unexcpected case: We should not have IViewSelectSet and IAtomicExpression together");

			ds = getFromUnion(tableName, select);
			if (ds != null) {
				this.dataSource = ds;
				return ds;
			} else {
				// no data source matches the table name
				return null;
			}
		} catch (NullPointerException e) {
			return null;
		}
	}

	public IDataSource basicGetDataSource() {
		return dataSource;
	}

	public void setDataSource(IDataSource newDataSource) {
		IDataSource oldDataSource = dataSource;
		dataSource = newDataSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDataSource, dataSource));
	}

	/**
	 * With resolve true, reading feature 1 triggers the lazy lookup; with false it returns only
	 * what is already cached.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			if (resolve)
				return getAtomicExpression();
			return basicGetAtomicExpression();
		case 1:
			if (resolve)
				return getDataSource();
			return basicGetDataSource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setAtomicExpression((IAtomicExpression)newValue);
			return;
		case 1:
			setDataSource((IDataSource)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting feature 1 clears the cache, so the next getDataSource computes it again.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setAtomicExpression((IAtomicExpression)null);
			return;
		case 1:
			setDataSource((IDataSource)null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return atomicExpression != null;
		case 1:
			// Reports only the cached value, so this stays false until getDataSource has found a
			// data source.
			return dataSource != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Counts the data sources of the nearest enclosing select. Zero or one gives true; a missing
	 * select or list gives false.
	 */
	private boolean hasOnlyOneSingleDataSource(IAtomicExpression ae) {
		IViewSelect vs = this.getViewSelect(ae);
		if (vs == null)
			return false;

		EList<IDataSource> dataSources = vs.getDataSources();
		if (dataSources == null)
			return false;
		
		if (dataSources.size() <= 1)
			return true;
		
		return false;
	}
	
	/**
	 * Follows the left branch of nested joins down to a plain data source. A null select also
	 * fails the instanceof test and throws.
	 */
	private IDataSource getVeryFirstFromDataSource(IViewDefinition vd) {
		IViewSelect vs = vd.getSelect();
		if (vs instanceof IViewSelect) {
			IDataSource from = vs.getFrom();
			while (from instanceof IJoinDataSource) {
				IJoinDataSource j = (IJoinDataSource) from;
				from = j.getLeft();
			}
			return from;
		}
		throw new IllegalStateException("Unexcpected case: We should not have IViewSelectSet and IAtomicExpression together");
	}

	/**
	 * Builds an upper-cased column name to data source map over the select's data sources. A name
	 * seen in two different sources maps to null, meaning ambiguous. Example: T1(A, B) and T2(B)
	 * give A to T1 and B to null.
	 */
	private Map<String, IDataSource>  getColumnsByDatasourceExpectingUniqueColumnNames(IAtomicExpression ae) {
		Map<String, IDataSource> result = new HashMap<String, IDataSource> ();
		IViewSelect vs = getViewSelect(ae);
		if (vs == null)
			return result;
		
		List<String> processedDsNames = new ArrayList<String>();
		
		EList<IDataSource> dataSources = vs.getDataSources();
		for (IDataSource ds : dataSources) {
			String dsName = ds.getNamePathExpression().getPathString(false);
			// Sources with the same name path, as in a self-join of T1, are read once, so their
			// shared columns do not become ambiguous.
			if ( processedDsNames.contains(dsName))
				continue;
			
			// Requires the mapper and assumes it returns an IDiagramDataSource for each AST data
			// source.
			IDiagramDataSource dataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(ds);
			EList<IDiagramColumn> cachedColumns = dataSource.getCachedColumns();
			if (cachedColumns == null)
				throw new IllegalStateException( "columns not available for ds " +dsName+". Ensure that method " + IDataSource.class.getSimpleName() + "#retrieveColumns is called before");
			
			for (IDiagramColumn column : cachedColumns) {
				String columnName = column.getName().toUpperCase(Locale.ENGLISH);
				if (result.containsKey(columnName)) {
					// A third or later occurrence also finds the key and leaves the value null.
					result.put(columnName, null);
				}
				else {
					result.put(columnName, ds);
				}
			}
			processedDsNames.add(dsName);
		}
		
		return result;
	}

	/**
	 * Starts from the parent, or the EMF container if there is no parent. It then moves one level
	 * up from that node, using getParent when it has no container, and climbs by eContainer to the
	 * first IViewSelect. Returns null if none is found.
	 */
	private IViewSelect getViewSelect(IAtomicExpression ae) {
		Object p = ae.getParent();
		if (p == null)
			p = ae.eContainer();
		
		if (p instanceof EObject) {
			EObject cont = ((EObject) p).eContainer();
			if (cont == null && p instanceof IExpression)
				cont = (EObject) ((IExpression) p).getParent();
			if (cont != null) {
				do {
					if (cont instanceof IViewSelect) {
						return (IViewSelect) cont;
					} else {
						cont = cont.eContainer();
					}
				} while (cont != null);
			}
		}
		
		return null;
	}
	
	/**
	 * Uses getParent only, with no container fallback. It returns the FROM of the nearest select,
	 * or null when that FROM is a join, which makes the caller fall back to the leftmost join
	 * source.
	 */
	private IDataSource getBestMatchingDataSource(IAtomicExpression ae) {
		
		Object p = ae.getParent();
		if (p instanceof EObject) {
			EObject cont = ((EObject) p).eContainer();
			if (cont != null) {
				do {
					if (cont instanceof IViewSelect) {
						IDataSource ds = ((IViewSelect) cont).getFrom();

						if (ds instanceof IJoinDataSource)
							return null;

						return ds;

					} else {
						cont = cont.eContainer();
					}
				} while (cont != null);
			}
		}
		return null;
	}

	/**
	 * Climbs with getContainerOrParent at every step and stops at the first select it finds. It
	 * does not search outer selects when that select's FROM has no match.
	 */
	private IDataSource getBestMatchingDataSource(Token tableName, IAtomicExpression ae) {
		
		try
		{
			
		Object p = ae.getParent();
		if (p == null)
			p = ae.eContainer();
		
		if (p instanceof EObject) {
			EObject cont = getContainerOrParent(p);
			if (cont != null) {
				do {
					if (cont instanceof IViewSelect) {
						IDataSource ds = ((IViewSelect) cont).getFrom();

						IDataSource bmds = getBestMatchingDataSource(tableName, ds);
						if (bmds != null)
							return bmds;
						else
							return null;

					} else {
						cont = getContainerOrParent(cont);
					}
				} while (cont != null);
			}
		}
		}
		catch (NullPointerException e) {
			return null;
		}
		return null;
	}

	/**
	 * Lets expressions that sit outside the containment tree still be walked upward through their
	 * parent link.
	 */
	private EObject getContainerOrParent(Object p) {
		EObject cont = ((EObject) p).eContainer();
		if (cont == null && p instanceof IExpression)
			cont = (EObject) ((IExpression) p).getParent();
		return cont;
	}

	/**
	 * Depth-first and left branch first. Example: for FROM T1 AS x JOIN T2 with qualifier X, the
	 * left leaf matches on its alias ignoring case and T1 is returned.
	 */
	private IDataSource getBestMatchingDataSource(Token tableName, IDataSource ds) {
		if (ds instanceof IJoinDataSource) {
			IJoinDataSource jds = (IJoinDataSource) ds;
			IDataSource l = getBestMatchingDataSource(tableName, jds.getLeft());
			if (l != null)
				return l;
			IDataSource r = getBestMatchingDataSource(tableName, jds.getRight());
			if (r != null)
				return r;
		}

		if (!(ds instanceof IJoinDataSource) && ds != null) {
			if (ds.getNamePathExpression().getPathString(false).equalsIgnoreCase(tableName.m_lexem))
				return ds;
			else if (ds.getAliasToken() != null && ds.getAliasToken().m_lexem.equalsIgnoreCase(tableName.m_lexem))
				return ds;
		}
		return null;
	}

	// never finds a data source
	private IDataSource getFirstMatchingDataSource(Token tableName, IDataSource from) {
		return null;
	}

	private IDataSource getFromUnion(Token tableName, IViewSelect select) {

		IViewSelect union = select.getUnion();
		if (union == null)
			return null;

		IDataSource ds = getFirstMatchingDataSource(tableName, union.getFrom());
		if (ds != null)
			return ds;

		ds = getFromUnion(tableName, union);
		if (ds != null)
			return ds;

		return null;
	}

	/**
	 * Must be set before getDataSource resolves an unqualified column among several data sources.
	 */
	public void setDdlDiagramModelMapper (DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
		
	}


} //DiagramAtomicExpressionImpl
