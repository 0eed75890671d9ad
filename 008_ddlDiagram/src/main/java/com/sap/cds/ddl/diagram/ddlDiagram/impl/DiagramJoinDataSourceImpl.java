/*
 * Wraps a parsed join data source for the diagram model and works out, on first request, the list
 * of data sources that its ON condition refers to. getReferencedDataSources walks the ON
 * expression recursively through addDataSource, using the mapper field to turn parse-tree
 * expressions into their diagram counterparts, which carry the resolved data source or path
 * target. A path that starts with the keyword $projection is followed through the enclosing view
 * select's select list to the expression it names. The reflective eGet/eSet/eUnset/eIsSet methods
 * expose the join as feature 6 and the derived list as feature 7, and pass other features to the
 * superclass.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPathTarget;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * 
 * An implementation of the model object '<em><b>Join Data Source</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramJoinDataSourceImpl
 * #getJoinDataSource <em>Join Data Source</em>}</li>
 * <li>
 * {@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramJoinDataSourceImpl#
 * getReferencedDataSources <em>Referenced Data Sources</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class DiagramJoinDataSourceImpl extends DiagramDataSourceImpl implements IDiagramJoinDataSource {
	/**
	 * The cached value of the '{@link #getJoinDataSource()
	 * <em>Join Data Source</em>}' reference.
	 * 
	 * @see #getJoinDataSource()
	 */
	protected IJoinDataSource joinDataSource;

	/**
	 * The cached value of the '{@link #getReferencedDataSources()
	 * <em>Referenced Data Sources</em>}' reference list.
	 * 
	 * @see #getReferencedDataSources()
	 */
	protected EList<IDataSource> referencedDataSources;

	protected DiagramJoinDataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_JOIN_DATA_SOURCE;
	}

	/**
	 * Resolves a proxy join in place and fires a RESOLVE notification for feature 6 only when
	 * resolution produced a different object, so listeners see the swap.
	 */
	public IJoinDataSource getJoinDataSource() {
		if (joinDataSource != null && joinDataSource.eIsProxy()) {
			InternalEObject oldJoinDataSource = (InternalEObject) joinDataSource;
			joinDataSource = (IJoinDataSource) eResolveProxy(oldJoinDataSource);
			if (joinDataSource != oldJoinDataSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldJoinDataSource, joinDataSource));
			}
		}
		return joinDataSource;
	}

	/**
	 * Returns the field without proxy resolution; eGet uses it when its resolve flag is false.
	 */
	public IJoinDataSource basicGetJoinDataSource() {
		return joinDataSource;
	}

	/**
	 * The cached referenced-data-source list is left as it is, so it still reflects whatever join
	 * was set when it was first built.
	 */
	public void setJoinDataSource(IJoinDataSource newJoinDataSource) {
		IJoinDataSource oldJoinDataSource = joinDataSource;
		joinDataSource = newJoinDataSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldJoinDataSource, joinDataSource));
	}

	/**
	 * Lazily collects the data sources referenced by the ON condition of the
	 * join.
	 */
	public EList<IDataSource> getReferencedDataSources() {
		// With no join set, the field is returned unchanged, which is null until a list has been
		// built.
		if (joinDataSource != null) {
			if (this.referencedDataSources == null) {
				// The list is created and stored before it is filled, so later calls return this
				// same list without walking the ON condition again; feature ID 7 makes this object
				// its owner for notifications.
				referencedDataSources = new EObjectEList<IDataSource>(IDataSource.class, this, 7);
				IExpression onCond = joinDataSource.getOn();
				addReferencedDataSources(onCond, referencedDataSources, mapper);
			}
		}
		return referencedDataSources;
	}

	/**
	 * The generic data source feature and feature 6 share one field, so either accessor sees what
	 * the other set.
	 */
	@Override
	public IDataSource getDataSource() {
		return getJoinDataSource();
	}

	@Override
	public void setDataSource(IDataSource newDataSource) {
		// The cast means a data source that is not a join raises ClassCastException here.
		setJoinDataSource((IJoinDataSource) newDataSource);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			if (resolve)
				return getJoinDataSource();
			return basicGetJoinDataSource();
		// The referenced list is always computed or taken from the cache, whatever the resolve
		// flag says.
		case 7:
			return getReferencedDataSources();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			setJoinDataSource((IJoinDataSource) newValue);
			return;
		case 7:
			// The first getReferencedDataSources call may build the list from the ON condition
			// before it is cleared and replaced.
			getReferencedDataSources().clear();
			getReferencedDataSources().addAll((Collection<? extends IDataSource>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			setJoinDataSource((IJoinDataSource) null);
			return;
		case 7:
			getReferencedDataSources().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			return joinDataSource != null;
		case 7:
			// Reads the field directly so that asking whether the feature is set does not trigger
			// the lazy build.
			return referencedDataSources != null && !referencedDataSources.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Package-visible entry point that other diagram classes can use to collect sources from any
	 * expression into a list they own.
	 */
	static void addReferencedDataSources(IExpression onCond, EList<IDataSource> referencedDataSources, DdlDiagramModelMapper mapper) {
		addDataSource(referencedDataSources, onCond, mapper);
	}

	private static void addDataSource(EList<IDataSource> refs, IExpression expression, DdlDiagramModelMapper mapper) {
		// Without a mapper nothing is added, so the caller's list stays as it was.
		if (mapper == null)
			return;

		// Three cases: an atomic expression contributes its own data source, a path contributes
		// its target, and any other non-null expression is searched through its children; the
		// contains checks keep each data source once, in first-seen order.
		if (expression instanceof IAtomicExpression) {
			// The cast relies on the mapper returning a diagram atomic expression for every atomic
			// parse-tree expression.
			IDiagramAtomicExpression diagramAtomicExpression = (IDiagramAtomicExpression) mapper.getDdlDiagramObjectForAstObject(expression);
			IDataSource ds = diagramAtomicExpression.getDataSource();
			if (ds != null && !refs.contains(ds)) {
				refs.add(ds);
			}
		} else if (expression instanceof IPathExpression) {
			IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) mapper.getDdlDiagramObjectForAstObject(expression);
			IPathTarget path = diagramPathExpression.getTarget();
			if (path instanceof IDataSource) {
				if (!refs.contains(path)) {
					refs.add((IDataSource) path);
				}
			} else {
				/*
				 * fix references of $projection to aliases of viewselects
				 */
				EList<IPathEntry> pathEntries = ((IPathExpression) expression).getEntries();
				// Only paths of at least two entries are considered; for example $projection.cid
				// inside an association's ON condition looks up the select-list entry aliased or
				// named cid and recurses into that entry's expression, so the data source behind
				// the alias is recorded.
				if (pathEntries != null && pathEntries.size() > 1) {
					Token firstPart = pathEntries.get(0).getNameToken();
					// The first entry must be a keyword token whose text is $projection in any
					// letter case.
					if (firstPart.getCategory().equals(Category.CAT_KEYWORD) && firstPart.getM_lexem().equalsIgnoreCase("$projection")) {
						EObject prnt = DdlDiagramModelUtil.getFirstNonExpressionContainer(expression);
						// The rewrite applies only when the nearest non-expression container is an
						// association declaration that sits directly in a view select.
						if (prnt instanceof IAssociationDeclaration) {
							EObject grndPrnt = prnt.eContainer();
							if (grndPrnt instanceof IViewSelect) {
								String secondPart = pathEntries.get(1).getNameToken().getM_lexem();
								ISelectListEntry entry = getFirstMatchingSelectListEntry((IViewSelect)grndPrnt, secondPart);
								// Longer paths such as $projection.a.b are matched but not
								// followed, so they add nothing.
								if (entry != null && pathEntries.size() == 2){
									addDataSource(refs, entry.getExpression(), mapper);
								}
							}
						}
					}
				}
			}
		} else if (expression != null) {
			// Only direct children that are expressions are visited; each of them is handled by
			// the same three cases.
			EList<EObject> children = expression.eContents();
			/* get all DataSources from expression children */
			for (EObject child : children) {
				if (child instanceof IExpression) {
					addDataSource(refs, (IExpression) child, mapper);
				}
			}
		}
	}

	/**
	 * Return the first Select-ListEntry with matching alias or expression
	 * name/path
	 * 
	 * @param viewSelect
	 * @param name
	 * @return matching entry or null
	 */
	private static ISelectListEntry getFirstMatchingSelectListEntry(IViewSelect viewSelect, String name) {
		// A select without a select list yields null.
		ISelectList selectList = viewSelect.getSelectList();
		if (selectList != null) {
			EList<ISelectListEntry> entries = selectList.getEntries();
			for (ISelectListEntry entry : entries) {
				String alias = entry.getAlias();
				// Alias matches are checked before path matches within each entry, and entries are
				// scanned in list order, so for name "cid" an entry "customer.id as cid" is found,
				// and an unaliased entry "customer" matches the name "customer"; comparison
				// ignores case.
				if (alias != null && alias.equalsIgnoreCase(name)) {
					return entry;
				} else if (entry.getExpression() instanceof IPathExpression) {
					String path = ((IPathExpression) entry.getExpression()).getPathString(false);
					if (path != null && path.equalsIgnoreCase(name)) {
						return entry;
					}
				}
			}
		}
		return null;
	}
}
