/*
 * Holds one select clause of a view definition in the parsed DDL tree as an EMF object: its select
 * list, from source, where, group by, having, associations, and an optional chained union select.
 * The contained references change through setX methods, which detach the old child, attach the new
 * one and send a single batched notification; eInverseRemove lets a child detach itself. The
 * reflective eGet/eSet/eUnset/eIsSet switches map numeric feature IDs 9 to 22 onto those
 * accessors. Several derived views walk the from tree, where joins nest left and right, to list
 * flat, join-inclusive or association-inclusive data sources. getName and getUnionType work their
 * answers out from the enclosing containers.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAssociationContainer;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ViewSelectImpl extends SelectImpl implements IViewSelect {
    /**
     * Containment list created lazily by getAssociations under feature ID 9; reach it through that
     * getter, because the field stays null until the first access.
     */
    protected EList<IAssociationDeclaration> associations;
    protected ISelectList selectList;
    protected IDataSource from;
    protected IExpressionContainer where;
    protected IGroupBy groupBy;
    protected IExpressionContainer having;
    /**
     * Next select in a union chain, held as a contained child under feature 15, so its container
     * is this select; getUnionType on that child reads this select's unionAll flag.
     */
    protected IViewSelect union;
    protected static final boolean UNION_ALL_EDEFAULT = false;
    protected boolean unionAll = UNION_ALL_EDEFAULT;
    protected static final String UNION_TYPE_EDEFAULT = null;
    /**
     * Cache filled once on the first getDataSources call. It is not rebuilt when from or the
     * associations change afterwards.
     */
    protected EList<IDataSource> dataSources;
    protected static final String NAME_EDEFAULT = null;
    protected String name = NAME_EDEFAULT;
    protected static final Token UNION_TOKEN_EDEFAULT = null;
    protected Token unionToken = UNION_TOKEN_EDEFAULT;
    protected static final Token ALL_TOKEN_EDEFAULT = null;
    protected Token allToken = ALL_TOKEN_EDEFAULT;

    protected ViewSelectImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IAstPackage.Literals.VIEW_SELECT;
    }

    public ISelectList getSelectList() {
        return this.selectList;
    }

    /**
     * Sets the field and queues a SET notification for feature 10 without touching the inverse
     * side; setSelectList and eInverseRemove, which handle the container link themselves, call it.
     * If msgs is null the notification itself becomes the chain, otherwise it is appended, and the
     * caller must dispatch the result.
     */
    public NotificationChain basicSetSelectList(ISelectList newSelectList, NotificationChain msgs) {
        Object o = msgs;
        ISelectList oldSelectList = this.selectList;
        this.selectList = newSelectList;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldSelectList,
                    newSelectList);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * The old child must be detached before the new one is attached, so that each child ends up
     * with exactly one container. -1 - 10 is EMF's encoding for a containment reference with no
     * opposite feature. All resulting notifications are collected in msgs and sent together by one
     * dispatch. Setting the current value again only sends a SET notification whose old and new
     * values are the same.
     */
    public void setSelectList(ISelectList newSelectList) {
        if (newSelectList != this.selectList) {
            NotificationChain msgs = null;
            if (this.selectList != null) {
                msgs = ((InternalEObject) this.selectList).eInverseRemove((InternalEObject) this,
                        -1 - 10, null, msgs);
            }
            if (newSelectList != null) {
                msgs = ((InternalEObject) newSelectList).eInverseAdd((InternalEObject) this,
                        -1 - 10, null, msgs);
            }
            msgs = basicSetSelectList(newSelectList, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 10, newSelectList, newSelectList));
        }
    }

    public IDataSource getFrom() {
        return this.from;
    }

    /**
     * Same pattern as basicSetSelectList, for the from data source under feature 11. It does no
     * inverse bookkeeping, so use it only from setFrom or eInverseRemove.
     */
    public NotificationChain basicSetFrom(IDataSource newFrom, NotificationChain msgs) {
        Object o = msgs;
        IDataSource oldFrom = this.from;
        this.from = newFrom;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldFrom, newFrom);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * Replacing from does not refresh the cached dataSources list if getDataSources has already
     * run.
     */
    public void setFrom(IDataSource newFrom) {
        if (newFrom != this.from) {
            NotificationChain msgs = null;
            if (this.from != null) {
                msgs = ((InternalEObject) this.from).eInverseRemove((InternalEObject) this,
                        -1 - 11, null, msgs);
            }
            if (newFrom != null) {
                msgs = ((InternalEObject) newFrom).eInverseAdd((InternalEObject) this, -1 - 11,
                        null, msgs);
            }
            msgs = basicSetFrom(newFrom, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 11, newFrom, newFrom));
        }
    }

    /**
     * The list's owner is this object, with feature ID 9. Adding an element therefore makes this
     * select its container, and eInverseRemove case 9 removes it again.
     */
    public EList<IAssociationDeclaration> getAssociations() {
        if (this.associations == null) {
            this.associations = new EObjectContainmentEList<IAssociationDeclaration>(
                    IAssociationDeclaration.class, this, 9);
        }
        return this.associations;
    }

    public IExpressionContainer getWhere() {
        return this.where;
    }

    /**
     * Queues the feature 12 notification onto msgs. Callers own the inverse bookkeeping and the
     * dispatch.
     */
    public NotificationChain basicSetWhere(IExpressionContainer newWhere, NotificationChain msgs) {
        Object o = msgs;
        IExpressionContainer oldWhere = this.where;
        this.where = newWhere;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 12, oldWhere, newWhere);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * Detach the old where, attach the new one, then store it and dispatch everything once. The
     * steps match setSelectList, but with feature 12.
     */
    public void setWhere(IExpressionContainer newWhere) {
        if (newWhere != this.where) {
            NotificationChain msgs = null;
            if (this.where != null) {
                msgs = ((InternalEObject) this.where).eInverseRemove((InternalEObject) this,
                        -1 - 12, null, msgs);
            }
            if (newWhere != null) {
                msgs = ((InternalEObject) newWhere).eInverseAdd((InternalEObject) this, -1 - 12,
                        null, msgs);
            }
            msgs = basicSetWhere(newWhere, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 12, newWhere, newWhere));
        }
    }

    public IGroupBy getGroupBy() {
        return this.groupBy;
    }

    /**
     * Queues the feature 13 notification onto msgs. Callers own the inverse bookkeeping and the
     * dispatch.
     */
    public NotificationChain basicSetGroupBy(IGroupBy newGroupBy, NotificationChain msgs) {
        Object o = msgs;
        IGroupBy oldGroupBy = this.groupBy;
        this.groupBy = newGroupBy;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldGroupBy, newGroupBy);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * Contained-reference setter for feature 13. The old and new group-by children swap container
     * links before the field is stored and the batch is dispatched.
     */
    public void setGroupBy(IGroupBy newGroupBy) {
        if (newGroupBy != this.groupBy) {
            NotificationChain msgs = null;
            if (this.groupBy != null) {
                msgs = ((InternalEObject) this.groupBy).eInverseRemove((InternalEObject) this,
                        -1 - 13, null, msgs);
            }
            if (newGroupBy != null) {
                msgs = ((InternalEObject) newGroupBy).eInverseAdd((InternalEObject) this,
                        -1 - 13, null, msgs);
            }
            msgs = basicSetGroupBy(newGroupBy, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 13, newGroupBy, newGroupBy));
        }
    }

    public IExpressionContainer getHaving() {
        return this.having;
    }

    /**
     * Queues the feature 14 notification onto msgs. Callers own the inverse bookkeeping and the
     * dispatch.
     */
    public NotificationChain basicSetHaving(IExpressionContainer newHaving, NotificationChain msgs) {
        Object o = msgs;
        IExpressionContainer oldHaving = this.having;
        this.having = newHaving;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 14, oldHaving, newHaving);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * Contained-reference setter for feature 14, following the same detach, attach, store and
     * dispatch order as the other contained setters.
     */
    public void setHaving(IExpressionContainer newHaving) {
        if (newHaving != this.having) {
            NotificationChain msgs = null;
            if (this.having != null) {
                msgs = ((InternalEObject) this.having).eInverseRemove((InternalEObject) this,
                        -1 - 14, null, msgs);
            }
            if (newHaving != null) {
                msgs = ((InternalEObject) newHaving).eInverseAdd((InternalEObject) this, -1 - 14,
                        null, msgs);
            }
            msgs = basicSetHaving(newHaving, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 14, newHaving, newHaving));
        }
    }

    public IViewSelect getUnion() {
        return this.union;
    }

    /**
     * Queues the feature 15 notification onto msgs. Callers own the inverse bookkeeping and the
     * dispatch.
     */
    public NotificationChain basicSetUnion(IViewSelect newUnion, NotificationChain msgs) {
        Object o = msgs;
        IViewSelect oldUnion = this.union;
        this.union = newUnion;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldUnion, newUnion);
            if (o == null) {
                o = notification;
            } else {
                ((NotificationChain) o).add(notification);
            }
        }
        return (NotificationChain) o;
    }

    /**
     * Attaching a union makes the given select a child of this one. That link is what lets the
     * child's getUnionType find this select through eContainer.
     */
    public void setUnion(IViewSelect newUnion) {
        if (newUnion != this.union) {
            NotificationChain msgs = null;
            if (this.union != null) {
                msgs = ((InternalEObject) this.union).eInverseRemove((InternalEObject) this,
                        -1 - 15, null, msgs);
            }
            if (newUnion != null) {
                msgs = ((InternalEObject) newUnion).eInverseAdd((InternalEObject) this, -1 - 15,
                        null, msgs);
            }
            msgs = basicSetUnion(newUnion, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 15, newUnion, newUnion));
        }
    }

    public boolean isUnionAll() {
        return this.unionAll;
    }

    /**
     * A plain attribute with no container links. The SET notification for feature 16 is sent even
     * when the value is unchanged.
     */
    public void setUnionAll(boolean newUnionAll) {
        boolean oldUnionAll = this.unionAll;
        this.unionAll = newUnionAll;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 16, oldUnionAll, this.unionAll));
        }
    }

    /**
     * On the first call the cache is filled with the leaf data sources of the from tree, left to
     * right, followed by each association's non-null target data source. The list is resolving
     * rather than containing, so adding sources does not move them out of their real containers.
     * Example: from (A join B) with associations whose targets are T1 and null gives [A, B, T1].
     */
    public EList<IDataSource> getDataSources() {
        if (this.dataSources == null) {
            this.dataSources = new EObjectResolvingEList<IDataSource>(IDataSource.class, this, 18);
            IDataSource ds = getFrom();
            getAllFlatDataSources(ds, this.dataSources);
            getAllAssocDataSources(this.dataSources);
        }
        return this.dataSources;
    }

    /**
     * Finds the enclosing view definition. If the view has a single select and no names, or only
     * an empty names list, the result is the lexeme of the view's name token. Otherwise it is
     * "Result Set " followed by this select's 1-based position in the view's selects: the second
     * select gives "Result Set 2", and a select not in that list gives "Result Set 0". A missing
     * view definition or name token raises a NullPointerException, which is turned into a null
     * result.
     */
    public String getName() {
        try {
            IViewDefinition root = getViewDefinition((ViewSelectImpl) this);
            boolean un = root.isSingleSelect();
            INames names = root.getNames();
            // An empty names list counts the same as having no names, so a single-select view
            // still uses its own name.
            if ((names != null) && (names.getNames().size() == 0)) {
                names = null;
            }
            if ((un) && (names == null)) {
                final Token nameToken = root.getNameToken();
                return nameToken.m_lexem;
            }
            int index = root.getSelects().indexOf(this);
            index++;
            return "Result Set " + index;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public String getUnionType() {
        if (eContainer() instanceof IViewSelect) {
            final IViewSelect parent = (IViewSelect) eContainer();
            return parent.isUnionAll() ? "union all" : "union";
        }
        return "";
    }

    @Override
    public IDataSource getFromDataSource() {
        IDataSource from = getFrom();
        if (from != null) {
            if (from.isPrimary()) {
                return from;
            }
        }
        if (from instanceof IJoinDataSource) {
            IJoinDataSource leftJoin = (IJoinDataSource) from;
            // Ends at the first left operand that is not a join, which may itself be null.
            for (;;) {
                IDataSource next = leftJoin.getLeft();
                if (next instanceof IJoinDataSource) {
                    leftJoin = (IJoinDataSource) next;
                } else {
                    return next;
                }
            }
        }
        return null;
    }

    @Override
    public Token getUnionToken() {
        return unionToken;
    }

    @Override
    public void setUnionToken(Token newUnionToken) {
        Token oldUnionToken = unionToken;
        unionToken = newUnionToken;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 21, oldUnionToken, unionToken));
    }

    @Override
    public Token getAllToken() {
        return allToken;
    }

    @Override
    public void setAllToken(Token newAllToken) {
        Token oldAllToken = allToken;
        allToken = newAllToken;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 22, oldAllToken, allToken));
    }

    /**
     * A tree iterator over this select's contents that does not include this select as its first
     * element. At every select node that has a union, the union child is skipped, so the walk
     * stays inside this select and never enters the chained selects. Nested non-select children
     * are walked through eContents as usual.
     */
    protected TreeIterator<EObject> getAllLocalContents() {
        return new AbstractTreeIterator<EObject>(this, false) {
            private static final long serialVersionUID = 1L;

            @Override
            public Iterator<EObject> getChildren(Object object) {
                if (object instanceof IViewSelect) {
                    IViewSelect union = ((IViewSelect) object).getUnion();
                    if (union != null) {
                        EList<EObject> children = ((EObject) object).eContents();
                        // Sized one below the content count because exactly the union child is
                        // left out; this relies on the union being one of the node's contents.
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
    }

    /**
     * Walks eContainer upward, starting from the select itself, and returns the first view
     * definition found, or null if the root is reached without one.
     */
    private IViewDefinition getViewDefinition(ViewSelectImpl select) {
        EObject parent = select;
        do {
            if (parent instanceof IViewDefinition) {
                return (IViewDefinition) parent;
            }
            parent = parent.eContainer();
        } while (parent != null);
        return null;
    }

    @Override
    public List<IDataSource> getAllDataSourcesWithoutAssociations() {
        EList<IDataSource> result = new EObjectResolvingEList<IDataSource>(IDataSource.class, this, 18);
        IDataSource ds = getFrom();
        getAllFlatDataSources(ds, result);
        return result;
    }

    /**
     * Depth-first collection of leaves, left subtree before right. Each join node is only
     * descended into, never added, and null operands are skipped. Example: (A join B) join C gives
     * [A, B, C].
     */
    static void getAllFlatDataSources(IDataSource ds, List<IDataSource> list) {
        if (!(ds instanceof IJoinDataSource)) {
            if (ds != null) {
                list.add(ds);
            }
        }
        if (ds instanceof IJoinDataSource) {
            IJoinDataSource join = (IJoinDataSource) ds;
            IDataSource left = join.getLeft();
            getAllFlatDataSources(left, list);
            IDataSource right = join.getRight();
            getAllFlatDataSources(right, list);
        }
    }

    @Override
    public List<IDataSource> getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList() {
        EList<IDataSource> result = new EObjectResolvingEList<IDataSource>(IDataSource.class, this, 18);
        IDataSource from = getFrom();
        if (!(from instanceof IJoinDataSource)) {
            if (from != null) {
                result.add(from);
            }
        }
        if (from instanceof IJoinDataSource) {
            getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList(from, result);
        }
        return result;
    }

    /**
     * Recursive helper for the public method. It adds the join, then recurses left and right, and
     * skips null operands.
     */
    private void getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList(IDataSource ds,
            EList<IDataSource> result) {
        if (ds instanceof IJoinDataSource) {
            IJoinDataSource join = (IJoinDataSource) ds;
            result.add(join);
            getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList(join.getLeft(), result);
            getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList(join.getRight(), result);
        } else if (ds != null) {
            result.add(ds);
        }
    }

    /**
     * Appends, in declaration order, the target data source of each association that has one.
     * Calling getAssociations creates the list if needed, so this never meets a null list.
     */
    private void getAllAssocDataSources(EList<IDataSource> list) {
        EList<IAssociationDeclaration> assocs = getAssociations();
        for (IAssociationDeclaration assoc : assocs) {
            IDataSource targetDataSource = assoc.getTargetDataSource();
            if (targetDataSource != null) {
                list.add(targetDataSource);
            }
        }
    }

    @Override
    public boolean isDistinct() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 9:
                return ((InternalEList<?>) getAssociations()).basicRemove(otherEnd, msgs);
            case 10:
                return basicSetSelectList(null, msgs);
            case 11:
                return basicSetFrom(null, msgs);
            case 12:
                return basicSetWhere(null, msgs);
            case 13:
                return basicSetGroupBy(null, msgs);
            case 14:
                return basicSetHaving(null, msgs);
            case 15:
                return basicSetUnion(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 9:
                return getAssociations();
            case 10:
                return getSelectList();
            case 11:
                return getFrom();
            case 12:
                return getWhere();
            case 13:
                return getGroupBy();
            case 14:
                return getHaving();
            case 15:
                return getUnion();
            case 16:
                return isUnionAll();
            case 17:
                return getUnionType();
            case 18:
                return getDataSources();
            case 19:
                return getName();
            case 20:
                return getFromDataSource();
            case 21:
                return getUnionToken();
            case 22:
                return getAllToken();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 9:
                // Replaces the association list's content rather than the list object, because the
                // list is the containment owner. Clearing first detaches the old declarations
                // before the new ones are added.
                getAssociations().clear();
                @SuppressWarnings("unchecked")
                final Collection<? extends IAssociationDeclaration> associations = (Collection<? extends IAssociationDeclaration>) newValue;
                getAssociations().addAll(associations);
                return;
            case 10:
                setSelectList((ISelectList) newValue);
                return;
            case 11:
                setFrom((IDataSource) newValue);
                return;
            case 12:
                setWhere((IExpressionContainer) newValue);
                return;
            case 13:
                setGroupBy((IGroupBy) newValue);
                return;
            case 14:
                setHaving((IExpressionContainer) newValue);
                return;
            case 15:
                setUnion((IViewSelect) newValue);
                return;
            case 16:
                // Unboxing a null value here throws a NullPointerException. Use eUnset to reset
                // the flag to false.
                setUnionAll((Boolean) newValue);
                return;
            case 21:
                setUnionToken((Token) newValue);
                return;
            case 22:
                setAllToken((Token) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 9:
                getAssociations().clear();
                return;
            case 10:
                setSelectList((ISelectList) null);
                return;
            case 11:
                setFrom((IDataSource) null);
                return;
            case 12:
                setWhere((IExpressionContainer) null);
                return;
            case 13:
                setGroupBy((IGroupBy) null);
                return;
            case 14:
                setHaving((IExpressionContainer) null);
                return;
            case 15:
                setUnion((IViewSelect) null);
                return;
            case 16:
                setUnionAll(UNION_ALL_EDEFAULT);
                return;
            case 21:
                setUnionToken(UNION_TOKEN_EDEFAULT);
                return;
            case 22:
                setAllToken(ALL_TOKEN_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 9:
                // An association list that was created but is empty counts as unset, the same as
                // one that was never created.
                return this.associations != null && !this.associations.isEmpty();
            case 10:
                return this.selectList != null;
            case 11:
                return this.from != null;
            case 12:
                return this.where != null;
            case 13:
                return this.groupBy != null;
            case 14:
                return this.having != null;
            case 15:
                return this.union != null;
            case 16:
                return this.unionAll != UNION_ALL_EDEFAULT;
            case 17:
                // Because the default is null, this is true whenever getUnionType returns
                // non-null, and the getter shown returns a string on every path.
                return UNION_TYPE_EDEFAULT == null ? getUnionType() != null : !UNION_TYPE_EDEFAULT
                        .equals(getUnionType());
            case 18:
                return this.dataSources != null && !this.dataSources.isEmpty();
            case 19:
                return NAME_EDEFAULT == null ? this.name != null : !NAME_EDEFAULT.equals(this.name);
            case 20:
                // Computed from the derived getter, so it reflects the current from tree rather
                // than a stored value.
                return getFromDataSource() != null;
            case 21:
                return UNION_TOKEN_EDEFAULT == null ? unionToken != null : !UNION_TOKEN_EDEFAULT
                        .equals(unionToken);
            case 22:
                return ALL_TOKEN_EDEFAULT == null ? allToken != null : !ALL_TOKEN_EDEFAULT
                        .equals(allToken);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == IAssociationContainer.class) {
            switch (derivedFeatureID) {
                case 9:
                    return 0;
                default:
                    return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == IAssociationContainer.class) {
            switch (baseFeatureID) {
                case 0:
                    return 9;
                default:
                    return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (unionAll: ");
        result.append(unionAll);
        result.append(", name: ");
        result.append(name);
        result.append(", unionToken: ");
        result.append(unionToken);
        result.append(", allToken: ");
        result.append(allToken);
        result.append(')');
        return result.toString();
    }

}
