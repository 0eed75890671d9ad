/*
 * Wraps one parsed view select from the AST as an EMF diagram model object, exposing the select
 * and values derived lazily from the AST tree. The derived values are the enclosing view
 * definition, the next select in the view's select list, and the set operator text joining them.
 * Each is cached in a field on first read: getNextSelectInUnion depends on getViewDefinition, and
 * getUnionType and isUnionAll depend on both. When uncertain column usage is switched off,
 * recomputeUncertainCachedValues walks this select's own AST subtree, leaving out the nested union
 * select. It maps each node to its diagram counterpart and clears, then rereads, cached features
 * on it. The mapper must be supplied through setDdlDiagramModelMapper before any of these tree
 * walks run.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Diagram View Select</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#getViewSelect <em>View Select</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#isUncertainColumnUsage <em>Uncertain Column Usage</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#getViewDefinition <em>View Definition</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#getUnionType <em>Union Type</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#getNextSelectInUnion <em>Next Select In Union</em>}</li>
 *   <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewSelectImpl#isUnionAll <em>Union All</em>}</li>
 * </ul>
 * </p>
 */
public class DiagramViewSelectImpl extends MinimalEObjectImpl.Container implements IDiagramViewSelect {
	/**
	 * The cached value of the '{@link #getViewSelect() <em>View Select</em>}' reference.
	 * @see #getViewSelect()
	 */
	protected IViewSelect viewSelect;

	/**
	 * The default value of the '{@link #isUncertainColumnUsage() <em>Uncertain Column Usage</em>}' attribute.
	 * @see #isUncertainColumnUsage()
	 */
	protected static final boolean UNCERTAIN_COLUMN_USAGE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUncertainColumnUsage() <em>Uncertain Column Usage</em>}' attribute.
	 * @see #isUncertainColumnUsage()
	 */
	protected boolean uncertainColumnUsage = UNCERTAIN_COLUMN_USAGE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getViewDefinition() <em>View Definition</em>}' reference.
	 * @see #getViewDefinition()
	 */
	protected IViewDefinition viewDefinition;

	/**
	 * The default value of the '{@link #getUnionType() <em>Union Type</em>}' attribute.
	 * @see #getUnionType()
	 */
	protected static final String UNION_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUnionType() <em>Union Type</em>}' attribute.
	 * @see #getUnionType()
	 */
	protected String unionType = UNION_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getNextSelectInUnion() <em>Next Select In Union</em>}' reference.
	 * @see #getNextSelectInUnion()
	 */
	protected IViewSelect nextSelectInUnion;

	/**
	 * The default value of the '{@link #isUnionAll() <em>Union All</em>}' attribute.
	 * @see #isUnionAll()
	 */
	protected static final boolean UNION_ALL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUnionAll() <em>Union All</em>}' attribute.
	 * @see #isUnionAll()
	 */
	protected boolean unionAll = UNION_ALL_EDEFAULT;

	/**
	 * Every field starts at its default, so viewSelect is null and all derived caches are empty
	 * until the select is set and a getter computes them.
	 */
	protected DiagramViewSelectImpl() {
		super();
	}

	/**
	 * Binds instances to the DIAGRAM_VIEW_SELECT EClass, whose feature IDs the reflective eGet,
	 * eSet, eUnset and eIsSet switches below use.
	 */
	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_VIEW_SELECT;
	}

	/**
	 * If the stored select is an unresolved proxy, it is resolved and the field is replaced. A
	 * RESOLVE notification is sent only when resolution produced a different object and listeners
	 * need it. A null field is returned as is.
	 */
	public IViewSelect getViewSelect() {
		if (viewSelect != null && viewSelect.eIsProxy()) {
			InternalEObject oldViewSelect = (InternalEObject)viewSelect;
			viewSelect = (IViewSelect)eResolveProxy(oldViewSelect);
			if (viewSelect != oldViewSelect) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT, oldViewSelect, viewSelect));
			}
		}
		return viewSelect;
	}

	/**
	 * Returns the stored reference without proxy resolution; eGet uses it when asked not to
	 * resolve.
	 */
	public IViewSelect basicGetViewSelect() {
		return viewSelect;
	}

	/**
	 * Stores the reference and sends a SET notification with old and new values. The cached view
	 * definition, next select and union type are not touched here.
	 */
	public void setViewSelect(IViewSelect newViewSelect) {
		IViewSelect oldViewSelect = viewSelect;
		viewSelect = newViewSelect;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT, oldViewSelect, viewSelect));
	}

	public boolean isUncertainColumnUsage() {
		return uncertainColumnUsage;
	}

	/**
	 * The notification goes out before any recomputation. Recomputation follows only on the change
	 * from true to false; false to false, false to true and true to true do nothing beyond
	 * notifying.
	 */
	public void setUncertainColumnUsage(boolean newUncertainColumnUsage) {
		boolean oldUncertainColumnUsage = uncertainColumnUsage;
		uncertainColumnUsage = newUncertainColumnUsage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE, oldUncertainColumnUsage, uncertainColumnUsage));
        // If uncertainty is removed, we need to recompute all cached values
        if(oldUncertainColumnUsage && !newUncertainColumnUsage) {
            // Runs the two-pass clear-and-reread walk, which dereferences the mapper on every
            // matched node.
            recomputeUncertainCachedValues();
        }
	}

	/**
	 * Found lazily by climbing containers from the select until an object whose container is an
	 * IViewDefinition; that container is cached. With no select, or no such ancestor, null is
	 * returned and the cache stays null, so the climb is repeated on the next call. Example:
	 * select inside a select set inside a definition; the select's container is the set, so the
	 * climb moves to the set, whose container is the definition.
	 */
	public IViewDefinition getViewDefinition() {
		if (viewDefinition == null) {
		    // Go up the EObject tree until the parent is of type IViewDefinition
	        EObject parent = this.viewSelect; 
	        // The climb ends at the root, whose eContainer is null.
	        while(parent != null) {
	            if(parent.eContainer() instanceof IViewDefinition) {
	                this.viewDefinition = (IViewDefinition) parent.eContainer();
	                break;
	            }
	            
	            parent = parent.eContainer();
	        }
		}
		
		return viewDefinition;
	}

	/**
	 * Raw cache only: until getViewDefinition has run once, this returns null even when a
	 * definition exists.
	 */
	public IViewDefinition basicGetViewDefinition() {
		return viewDefinition;
	}

	/**
	 * Computed once per non-null value. Only a select contained in an IViewSelectSet gets an
	 * operator, and the tokens come from the set containing the next select. With lexemes "union"
	 * and "all" the result is "union all" and unionAll becomes true. Without an all token it is
	 * just the operator lexeme. If the operator token is null, unionType stays null and the work
	 * is redone on the next call.
	 */
	public String getUnionType() {
        if (unionType == null) {
            // Compute the union type and store it locally
            if (this.viewSelect.eContainer() instanceof IViewSelectSet) {
                IViewSelect nextSelectInUnion = getNextSelectInUnion();
                if (nextSelectInUnion != null && nextSelectInUnion.eContainer() instanceof IViewSelectSet) {
                    // The operator joining this select to the next one is held by the set that
                    // contains the next select.
                    IViewSelectSet nextSelectViewSelectSet = (IViewSelectSet) nextSelectInUnion.eContainer();
                    Token operatorToken = nextSelectViewSelectSet.getOperator();
                    Token unionAllToken = nextSelectViewSelectSet.getAll();
                    
                    if(operatorToken != null) {
                        if(unionAllToken != null) {
                            this.unionType = operatorToken.m_lexem + " " + unionAllToken.m_lexem;
                            this.unionAll = true;
                        }
                        else {
                            this.unionType = operatorToken.m_lexem;
                        }
                    }
                }
                else {
                    // An empty string records that no operator applies; unlike null it stops later
                    // recomputation.
                    this.unionType = "";
                }
            }
            else {
                this.unionType = "";
            }
        }
			
		return unionType;
	}

	/**
	 * The next select is the element following this one in the view definition's getSelects list.
	 * Example: with selects [A, B, C] and this select B, indexOf gives 1 and C is cached. For C,
	 * index 2 plus 1 is not below 3, so the cache stays null and the lookup repeats on every call.
	 */
	public IViewSelect getNextSelectInUnion() {
	    if (nextSelectInUnion == null) {
            // Find if there is a next element, and set it locally
            IViewDefinition viewDefinition = getViewDefinition();
            if (viewDefinition != null && viewDefinition.getSelects().size() > 0) {
                int index = viewDefinition.getSelects().indexOf(this.viewSelect);
                if(index + 1 < viewDefinition.getSelects().size())
                    this.nextSelectInUnion = viewDefinition.getSelects().get(index + 1);
            }
        } 
		
		return nextSelectInUnion;
	}

	/**
	 * Raw cache; null both when there is no next select and when it was never computed.
	 */
	public IViewSelect basicGetNextSelectInUnion() {
		return nextSelectInUnion;
	}

	/**
	 * unionAll is only ever set to true inside getUnionType, and once unionType is cached that
	 * call returns at once.
	 */
	public boolean isUnionAll() {
	    // the flag is computed together with the union type
	    getUnionType();
		return unionAll;
	}

	/**
	 * Reflective read. For the three reference features, the resolve flag picks between the
	 * computing getters and the raw caches. The union type and union all attributes always go
	 * through their computing getters. Unknown IDs go to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT:
				if (resolve) return getViewSelect();
				return basicGetViewSelect();
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE:
				return isUncertainColumnUsage();
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_DEFINITION:
				if (resolve) return getViewDefinition();
				return basicGetViewDefinition();
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNION_TYPE:
				return getUnionType();
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__NEXT_SELECT_IN_UNION:
				if (resolve) return getNextSelectInUnion();
				return basicGetNextSelectInUnion();
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNION_ALL:
				return isUnionAll();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Only the view select and the uncertainty flag are handled here, both through their setters,
	 * so notifications and the recompute on switching uncertainty off still happen.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT:
				setViewSelect((IViewSelect)newValue);
				return;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE:
				setUncertainColumnUsage((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting goes through the setters as well: unsetting a true uncertainty flag resets it to
	 * false and so triggers the recompute walk.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT:
				setViewSelect((IViewSelect)null);
				return;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE:
				setUncertainColumnUsage(UNCERTAIN_COLUMN_USAGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Derived features count as set only once their caches hold non-default values. For example, a
	 * union type of "" counts as set because the default is null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_SELECT:
				return viewSelect != null;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE:
				return uncertainColumnUsage != UNCERTAIN_COLUMN_USAGE_EDEFAULT;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__VIEW_DEFINITION:
				return viewDefinition != null;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNION_TYPE:
				return UNION_TYPE_EDEFAULT == null ? unionType != null : !UNION_TYPE_EDEFAULT.equals(unionType);
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__NEXT_SELECT_IN_UNION:
				return nextSelectInUnion != null;
			case IDdlDiagramPackage.DIAGRAM_VIEW_SELECT__UNION_ALL:
				return unionAll != UNION_ALL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints the cached fields directly without computing them, so unionType shows null until
	 * getUnionType has run.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (uncertainColumnUsage: ");
		result.append(uncertainColumnUsage);
		result.append(", unionType: ");
		result.append(unionType);
		result.append(", unionAll: ");
		result.append(unionAll);
		result.append(')');
		return result.toString();
	}
	
    /**
     * All eUnset calls on mapped diagram objects happen in the first pass, before any getter is
     * called in the second pass, so no getter in the rebuild meets a value cached before the
     * switch. Each case maps the AST node with the mapper and works on the diagram object. AST
     * classes not listed in the switch are left alone.
     */
    protected void recomputeUncertainCachedValues() {
        // first pass clears the cached values, second pass recomputes them
        for(int i = 1; i <= 2; i ++) {
            // A fresh iterator is taken for each pass because a tree iterator is consumed by one
            // traversal.
            TreeIterator<EObject> iter = getAllLocalContents();
            while(iter.hasNext()) {
                EObject subObj = iter.next();
                
                // don't recompute objects which no longer belong to the tree
                if(subObj.eContainer() == null) continue;
                    
                EClass eClass = subObj.eClass();
                // Dispatch is on the classifier ID of the visited AST object's EClass; the feature
                // indices passed to getEStructuralFeature are looked up in the EClass of the
                // mapped diagram object.
                switch(eClass.getClassifierID()) {
                    case 9:
                        IDiagramColumn diagramColumn = (IDiagramColumn) mapper.getDdlDiagramObjectForAstObject(subObj);
                        // First pass: the expressions feature is unset and the case ends. Second
                        // pass: reading getExpressions rebuilds it.
                        if (i == 1){
                            diagramColumn.eUnset(diagramColumn.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_COLUMN__EXPRESSIONS));
                            break;
                        }
                        
                        diagramColumn.getExpressions();
                        break;

                    case IAstPackage.ASSOCIATION_DECLARATION:
                        // As in every case, the visited AST object is mapped to its
                        // diagram counterpart. This needs the mapper to be set, or a
                        // NullPointerException is thrown.
                        IDiagramAssociationDeclaration diagramAsscDecl = (IDiagramAssociationDeclaration) 
                            mapper.getDdlDiagramObjectForAstObject(subObj);
                        
                        // Same pattern for the referenced data sources of an association
                        // declaration.
                        if (i == 1) {
                            diagramAsscDecl.eUnset(diagramAsscDecl.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_ASSOCIATION_DECLARATION__REFERENCED_DATA_SOURCES));
                            break;
                        }
                        
                        diagramAsscDecl.getReferencedDataSources();
                        break;

                    case IAstPackage.DATA_SOURCE:
                        
                        IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(subObj);
                                                
                        // Same pattern for a data source's select list entries.
                        if (i == 1) {
                            diagramDataSource.eUnset(diagramDataSource.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES));
                            break;
                        }
                        
                        diagramDataSource.getSelectListEntries();
                        break;

                    case IAstPackage.DATA_SOURCE_ASSOCIATION:
                        
                        IDiagramDataSourceAssociation diagramDataSourceAssociation = (IDiagramDataSourceAssociation) mapper
                            .getDdlDiagramObjectForAstObject(subObj);
                        
                        // Same pattern for the expressions of a data source association.
                        if (i == 1) {
                            diagramDataSourceAssociation.eUnset(diagramDataSourceAssociation.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_DATA_SOURCE_ASSOCIATION__EXPRESSIONS));
                            break;
                        }
                        
                        diagramDataSourceAssociation.getExpressions();
                        break;

                    case IAstPackage.JOIN_DATA_SOURCE:
                       
                        IDiagramJoinDataSource diagramJoinDataSource = (IDiagramJoinDataSource) mapper
                            .getDdlDiagramObjectForAstObject(subObj);
                        
                        // Same pattern for the referenced data sources of a join data source.
                        if (i == 1) {
                            diagramJoinDataSource.eUnset(diagramJoinDataSource.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_JOIN_DATA_SOURCE__REFERENCED_DATA_SOURCES));
                            break;
                        }
                        
                        diagramJoinDataSource.getReferencedDataSources();
                        break;

                    case IAstPackage.PATH_EXPRESSION:
                        
                        IPathExpression pathExpr = (IPathExpression) subObj;
                        
                        IDiagramPathExpression diagramPathExpression = (IDiagramPathExpression) mapper
                            .getDdlDiagramObjectForAstObject(pathExpr);
                        
                        // Both the target and the data source column are cleared in the first
                        // pass. In the second pass the target is read before the data source
                        // column.
                        if (i == 1) {
                            diagramPathExpression.eUnset(diagramPathExpression.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_PATH_EXPRESSION__TARGET));
                            diagramPathExpression.eUnset(diagramPathExpression.eClass()
                                .getEStructuralFeature(IDdlDiagramPackage.DIAGRAM_PATH_EXPRESSION__DATA_SOURCE_COLUMN));
                            break;
                        }
                            
                        diagramPathExpression.getTarget();
                        diagramPathExpression.getDataSourceColumn();
                        
                        break;
                }
            }
        }
    }
	
    /**
     * Iterator over all local contents of the select. Disregard union sets.
     */
    protected TreeIterator<EObject> getAllLocalContents() {
        // The iterator is built with the root excluded, so the view select itself is never
        // returned, only its descendants, visited depth-first in pre-order.
        AbstractTreeIterator<EObject> iter = new AbstractTreeIterator<EObject>(viewSelect, false) {
            private static final long serialVersionUID = 1L;

            @Override
            public Iterator<EObject> getChildren(Object object) {
                if (object instanceof IViewSelect) {
                    // For any select in the subtree that has a union select, that union child is
                    // dropped from its children, so the walk never descends into the following
                    // select of the union chain.
                    IViewSelect union = ((IViewSelect) object).getUnion();
                    if (union != null) {
                        EList<EObject> children = ((EObject) object).eContents();

                        // Sized for all contents minus the one union child being left out.
                        ArrayList<EObject> list = new ArrayList<EObject>(children.size() - 1);
                        for (EObject child : children) {
                            if (!union.equals(child)) {
                                list.add(child);
                            }
                        }
                        return list.iterator();

                    }
                }

                return ((EObject) object).eContents().iterator();
            }

        };

        return iter;
    }
    
    /**
     * AST-to-diagram lookup used by every tree walk in this class; it stays null until
     * setDdlDiagramModelMapper is called.
     */
    private DdlDiagramModelMapper mapper;
    /**
     * Reentrancy guards: while a compute walk is running its flag is true, so a call to the same
     * walk made during it returns at once instead of starting another traversal.
     */
    private boolean isComputingExpressionColumns = false;
    private boolean isComputingExpressionAssociations = false;
    

    /**
     * Forces every path expression in this select's local subtree to compute and cache its data
     * source column by reading it through the mapped diagram object. An Exception stops the walk
     * and is logged, and the flag is reset after the try either way.
     */
    protected void computeAllExpressionColumns() {
        if(isComputingExpressionColumns) return;
        isComputingExpressionColumns = true;
        
        try {
            TreeIterator<EObject> iter = getAllLocalContents();
            while(iter.hasNext()) {
                EObject subObj = iter.next();
                if(subObj instanceof IPathExpression) {
                    IDiagramPathExpression diagramPathExpression = 
                        (IDiagramPathExpression) mapper.getDdlDiagramObjectForAstObject(subObj);
                    
                    diagramPathExpression.getDataSourceColumn();
                }
            }
        }
        catch (Exception e) {
            DdlDiagramPlugin.log(e);
        }
        isComputingExpressionColumns = false;
    } 
    
    /**
     * Same walk as for columns but reading each path expression's data source association. It has
     * its own guard, so it can run while the column walk is in progress, and the reverse.
     */
    protected void computeAllExpressionAssociations() {
        if(isComputingExpressionAssociations) return;
        isComputingExpressionAssociations = true;
        
        try {
            TreeIterator<EObject> iter = getAllLocalContents();
            while(iter.hasNext()) {
                EObject subObj = iter.next();
                if(subObj instanceof IPathExpression) {
                    IDiagramPathExpression diagramPathExpression = 
                        (IDiagramPathExpression) mapper.getDdlDiagramObjectForAstObject(subObj);
                    
                    diagramPathExpression.getDataSourceAssociation();
                }
            }
        }
        catch (Exception e) {
            DdlDiagramPlugin.log(e);
        }
        isComputingExpressionAssociations = false;
    } 
    
    /**
     * Must be called before any recompute or compute walk, since each one looks up diagram objects
     * through this mapper.
     */
    public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
        this.mapper = mapper;
    }

} //DiagramViewSelectImpl
