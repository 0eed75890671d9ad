/*
 * Holds the parsed settings of a hierarchy clause as an EMF model object. It keeps seven single
 * child nodes, one list of directory children, three enum settings with fixed defaults, and the
 * tokens that go with them. Each public child setter detaches the old child, attaches the new one,
 * then calls the matching basicSet method, which swaps the field and queues a SET notification;
 * the queued notifications are dispatched together at the end. The reflective eGet, eSet, eUnset
 * and eIsSet methods map feature IDs 8 to 21 onto those accessors and pass any other ID to the
 * superclass. When a child leaves this object from elsewhere, eInverseRemove clears the field
 * without calling back into the child.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.CyclesType;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IHierarchyConfiguration;
import com.sap.cds.ddl.parser.ast.IHierarchyDirectory;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.MultipleParentsType;
import com.sap.cds.ddl.parser.ast.OrphanType;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Hierarchy Configuration</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getDepth <em>Depth</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getChildToParentAssociation <em>Child To Parent Association</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getSiblingsOrderBy <em>Siblings Order By</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getOrphansType <em>Orphans Type</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getOrphansToken <em>Orphans Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getMultipleParentsType <em>Multiple Parents Type</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getMultipleParentsToken <em>Multiple Parents Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getCyclesType <em>Cycles Type</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getCyclesToken <em>Cycles Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getStartWhere <em>Start Where</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getValidFrom <em>Valid From</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getValidUntil <em>Valid Until</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getDirectory <em>Directory</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.HierarchyConfigurationImpl#getNodeType <em>Node Type</em>}</li>
 * </ul>
 */
public class HierarchyConfigurationImpl extends SourceRangeImpl implements IHierarchyConfiguration {
  /**
   * The cached value of the '{@link #getDepth() <em>Depth</em>}' containment reference.
   * @see #getDepth()
   */
  protected IExpression depth;

  /**
   * The cached value of the '{@link #getChildToParentAssociation() <em>Child To Parent Association</em>}' containment reference.
   * @see #getChildToParentAssociation()
   */
  protected IExpression childToParentAssociation;

  /**
   * The cached value of the '{@link #getSiblingsOrderBy() <em>Siblings Order By</em>}' containment reference.
   * @see #getSiblingsOrderBy()
   */
  protected IOrderBy siblingsOrderBy;

  /**
   * The default value of the '{@link #getOrphansType() <em>Orphans Type</em>}' attribute.
   * @see #getOrphansType()
   */
  protected static final OrphanType ORPHANS_TYPE_EDEFAULT = OrphanType.IGNORE;

  /**
   * The cached value of the '{@link #getOrphansType() <em>Orphans Type</em>}' attribute.
   * @see #getOrphansType()
   */
  protected OrphanType orphansType = ORPHANS_TYPE_EDEFAULT;

  /**
   * The default value of the '{@link #getOrphansToken() <em>Orphans Token</em>}' attribute.
   * @see #getOrphansToken()
   */
  protected static final Token ORPHANS_TOKEN_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getOrphansToken() <em>Orphans Token</em>}' attribute.
   * @see #getOrphansToken()
   */
  protected Token orphansToken = ORPHANS_TOKEN_EDEFAULT;

  /**
   * The default value of the '{@link #getMultipleParentsType() <em>Multiple Parents Type</em>}' attribute.
   * @see #getMultipleParentsType()
   */
  protected static final MultipleParentsType MULTIPLE_PARENTS_TYPE_EDEFAULT = MultipleParentsType.NOT_ALLOWED;

  /**
   * The cached value of the '{@link #getMultipleParentsType() <em>Multiple Parents Type</em>}' attribute.
   * @see #getMultipleParentsType()
   */
  protected MultipleParentsType multipleParentsType = MULTIPLE_PARENTS_TYPE_EDEFAULT;

  /**
   * The cached value of the '{@link #getMultipleParentsToken() <em>Multiple Parents Token</em>}' attribute list.
   * @see #getMultipleParentsToken()
   */
  protected EList<Token> multipleParentsToken;

  /**
   * The default value of the '{@link #getCyclesType() <em>Cycles Type</em>}' attribute.
   * @see #getCyclesType()
   */
  protected static final CyclesType CYCLES_TYPE_EDEFAULT = CyclesType.ERROR;

  /**
   * The cached value of the '{@link #getCyclesType() <em>Cycles Type</em>}' attribute.
   * @see #getCyclesType()
   */
  protected CyclesType cyclesType = CYCLES_TYPE_EDEFAULT;

  /**
   * The default value of the '{@link #getCyclesToken() <em>Cycles Token</em>}' attribute.
   * @see #getCyclesToken()
   */
  protected static final Token CYCLES_TOKEN_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getCyclesToken() <em>Cycles Token</em>}' attribute.
   * @see #getCyclesToken()
   */
  protected Token cyclesToken = CYCLES_TOKEN_EDEFAULT;

  /**
   * The cached value of the '{@link #getStartWhere() <em>Start Where</em>}' containment reference.
   * @see #getStartWhere()
   */
  protected IExpression startWhere;

  /**
   * The cached value of the '{@link #getValidFrom() <em>Valid From</em>}' containment reference.
   * @see #getValidFrom()
   */
  protected ICompExpression validFrom;

  /**
   * The cached value of the '{@link #getValidUntil() <em>Valid Until</em>}' containment reference.
   * @see #getValidUntil()
   */
  protected ICompExpression validUntil;

  /**
   * The cached value of the '{@link #getDirectory() <em>Directory</em>}' containment reference list.
   * @see #getDirectory()
   */
  protected EList<IHierarchyDirectory> directory;

  /**
   * The cached value of the '{@link #getNodeType() <em>Node Type</em>}' containment reference.
   * @see #getNodeType()
   */
  protected IExpression nodeType;

  /**
   * Protected, so only this package or subclasses can create instances. Every field starts at its
   * declared default: null children, the three enum defaults, null tokens, and lists that are not
   * created yet.
   */
  protected HierarchyConfigurationImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    // EMF resolves the numeric feature IDs used in the switch methods below against this
    // metaclass. Those case numbers must therefore match the metaclass's feature order.
    return IAstPackage.Literals.HIERARCHY_CONFIGURATION;
  }

  @Override
  public IExpression getDepth() {
    // Returns null until a depth child is attached.
    return depth;
  }

  /**
   * Low-level half of setDepth, also used by eInverseRemove. It swaps the field without touching
   * either child. When listeners exist, the SET notification for feature 8 is added to msgs, or
   * becomes the chain itself if msgs is null. The caller must dispatch the returned chain.
   */
  public NotificationChain basicSetDepth(IExpression newDepth, NotificationChain msgs) {
    IExpression oldDepth = depth;
    depth = newDepth;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 8, oldDepth, newDepth);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setDepth(IExpression newDepth) {
    // This is an identity check, not equals. Only a different object runs the detach and attach
    // steps. Passing the current child again just sends a SET notification whose old and new
    // values are the same object.
    if (newDepth != depth) {
      NotificationChain msgs = null;
      // Tells the old child it no longer has this container. The offset EOPPOSITE_FEATURE_BASE - 8
      // marks feature 8 as a containment with no explicit opposite reference on the child.
      if (depth != null)
        msgs = ((InternalEObject)depth).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
      // Makes this object the new child's container. EMF's eInverseAdd first removes the child
      // from any previous container, so a node moved here disappears from its old place.
      if (newDepth != null)
        msgs = ((InternalEObject)newDepth).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
      // The field is swapped only after both inverse steps. All notifications gathered on the way
      // go out in one dispatch, so listeners already see a consistent parent and child.
      msgs = basicSetDepth(newDepth, msgs);
      // The chain stays null when nobody listens, so there is nothing to dispatch.
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 8, newDepth, newDepth));
  }

  @Override
  public IExpression getChildToParentAssociation() {
    return childToParentAssociation;
  }

  /**
   * Same low-level swap as basicSetDepth, reported as feature 9.
   */
  public NotificationChain basicSetChildToParentAssociation(IExpression newChildToParentAssociation, NotificationChain msgs) {
    IExpression oldChildToParentAssociation = childToParentAssociation;
    childToParentAssociation = newChildToParentAssociation;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 9, oldChildToParentAssociation, newChildToParentAssociation);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setChildToParentAssociation(IExpression newChildToParentAssociation) {
    // Follows the same detach, attach, swap and dispatch order as setDepth, using feature 9 in
    // both inverse offsets.
    if (newChildToParentAssociation != childToParentAssociation) {
      NotificationChain msgs = null;
      if (childToParentAssociation != null)
        msgs = ((InternalEObject)childToParentAssociation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
      if (newChildToParentAssociation != null)
        msgs = ((InternalEObject)newChildToParentAssociation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
      msgs = basicSetChildToParentAssociation(newChildToParentAssociation, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 9, newChildToParentAssociation, newChildToParentAssociation));
  }

  @Override
  public IOrderBy getSiblingsOrderBy() {
    return siblingsOrderBy;
  }

  /**
   * Same low-level swap, reported as feature 10. The child here is an order-by node, not an
   * expression.
   */
  public NotificationChain basicSetSiblingsOrderBy(IOrderBy newSiblingsOrderBy, NotificationChain msgs) {
    IOrderBy oldSiblingsOrderBy = siblingsOrderBy;
    siblingsOrderBy = newSiblingsOrderBy;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 10, oldSiblingsOrderBy, newSiblingsOrderBy);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setSiblingsOrderBy(IOrderBy newSiblingsOrderBy) {
    // Same order as setDepth, with feature 10.
    if (newSiblingsOrderBy != siblingsOrderBy) {
      NotificationChain msgs = null;
      if (siblingsOrderBy != null)
        msgs = ((InternalEObject)siblingsOrderBy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
      if (newSiblingsOrderBy != null)
        msgs = ((InternalEObject)newSiblingsOrderBy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
      msgs = basicSetSiblingsOrderBy(newSiblingsOrderBy, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 10, newSiblingsOrderBy, newSiblingsOrderBy));
  }

  @Override
  public OrphanType getOrphansType() {
    // Never returns null. The field starts at IGNORE, and setOrphansType turns null into that
    // default.
    return orphansType;
  }

  @Override
  public void setOrphansType(OrphanType newOrphansType) {
    OrphanType oldOrphansType = orphansType;
    // Null is stored as IGNORE, so setOrphansType(null) and eUnset(11) give the same state, and
    // eIsSet(11) then reports false.
    orphansType = newOrphansType == null ? ORPHANS_TYPE_EDEFAULT : newOrphansType;
    // The notification carries the stored value, not the argument. Passing null over IGNORE
    // reports old IGNORE and new IGNORE.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 11, oldOrphansType, orphansType));
  }

  @Override
  public EList<Token> getMultipleParentsToken() {
    // Created on first read, so a node that never touches this list has none. The list is unique:
    // a token already present by equals is not added twice. Its changes notify as feature 14.
    if (multipleParentsToken == null) {
      multipleParentsToken = new EDataTypeUniqueEList<Token>(Token.class, this, 14);
    }
    return multipleParentsToken;
  }

  @Override
  public CyclesType getCyclesType() {
    // Never null; defaults to ERROR.
    return cyclesType;
  }

  @Override
  public void setCyclesType(CyclesType newCyclesType) {
    CyclesType oldCyclesType = cyclesType;
    // Null becomes ERROR. Because of that, eIsSet(15) cannot tell an explicit ERROR apart from no
    // setting at all.
    cyclesType = newCyclesType == null ? CYCLES_TYPE_EDEFAULT : newCyclesType;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 15, oldCyclesType, cyclesType));
  }

  @Override
  public Token getCyclesToken() {
    return cyclesToken;
  }

  @Override
  public void setCyclesToken(Token newCyclesToken) {
    Token oldCyclesToken = cyclesToken;
    // Unlike the enum setters, null is stored as given, since the default token is null itself.
    cyclesToken = newCyclesToken;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 16, oldCyclesToken, cyclesToken));
  }

  @Override
  public IExpression getStartWhere() {
    return startWhere;
  }

  /**
   * Same low-level swap, reported as feature 17.
   */
  public NotificationChain basicSetStartWhere(IExpression newStartWhere, NotificationChain msgs) {
    IExpression oldStartWhere = startWhere;
    startWhere = newStartWhere;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 17, oldStartWhere, newStartWhere);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setStartWhere(IExpression newStartWhere) {
    // Same order as setDepth, with feature 17.
    if (newStartWhere != startWhere) {
      NotificationChain msgs = null;
      if (startWhere != null)
        msgs = ((InternalEObject)startWhere).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
      if (newStartWhere != null)
        msgs = ((InternalEObject)newStartWhere).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 17, null, msgs);
      msgs = basicSetStartWhere(newStartWhere, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 17, newStartWhere, newStartWhere));
  }

  @Override
  public ICompExpression getValidFrom() {
    // Typed as a comparison expression rather than a general one. eSet casts to ICompExpression,
    // so a value of another type fails there with a ClassCastException.
    return validFrom;
  }

  /**
   * Same low-level swap, reported as feature 18.
   */
  public NotificationChain basicSetValidFrom(ICompExpression newValidFrom, NotificationChain msgs) {
    ICompExpression oldValidFrom = validFrom;
    validFrom = newValidFrom;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 18, oldValidFrom, newValidFrom);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setValidFrom(ICompExpression newValidFrom) {
    // Same order as setDepth, with feature 18.
    if (newValidFrom != validFrom) {
      NotificationChain msgs = null;
      if (validFrom != null)
        msgs = ((InternalEObject)validFrom).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 18, null, msgs);
      if (newValidFrom != null)
        msgs = ((InternalEObject)newValidFrom).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 18, null, msgs);
      msgs = basicSetValidFrom(newValidFrom, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 18, newValidFrom, newValidFrom));
  }

  @Override
  public ICompExpression getValidUntil() {
    return validUntil;
  }

  /**
   * Same low-level swap, reported as feature 19.
   */
  public NotificationChain basicSetValidUntil(ICompExpression newValidUntil, NotificationChain msgs) {
    ICompExpression oldValidUntil = validUntil;
    validUntil = newValidUntil;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 19, oldValidUntil, newValidUntil);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setValidUntil(ICompExpression newValidUntil) {
    // Same order as setDepth, with feature 19. It is independent of validFrom; neither setter
    // checks or changes the other bound.
    if (newValidUntil != validUntil) {
      NotificationChain msgs = null;
      if (validUntil != null)
        msgs = ((InternalEObject)validUntil).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
      if (newValidUntil != null)
        msgs = ((InternalEObject)newValidUntil).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
      msgs = basicSetValidUntil(newValidUntil, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 19, newValidUntil, newValidUntil));
  }

  @Override
  public EList<IHierarchyDirectory> getDirectory() {
    // Created on first read. Adding a directory makes this object its container, and removing one
    // detaches it. Changes notify as feature 20.
    if (directory == null) {
      directory = new EObjectContainmentEList<IHierarchyDirectory>(IHierarchyDirectory.class, this, 20);
    }
    return directory;
  }

  @Override
  public IExpression getNodeType() {
    return nodeType;
  }

  /**
   * Same low-level swap, reported as feature 21.
   */
  public NotificationChain basicSetNodeType(IExpression newNodeType, NotificationChain msgs) {
    IExpression oldNodeType = nodeType;
    nodeType = newNodeType;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl
        (this, Notification.SET, 21, oldNodeType, newNodeType);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  @Override
  public void setNodeType(IExpression newNodeType) {
    // Same order as setDepth, with feature 21.
    if (newNodeType != nodeType) {
      NotificationChain msgs = null;
      if (nodeType != null)
        msgs = ((InternalEObject)nodeType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
      if (newNodeType != null)
        msgs = ((InternalEObject)newNodeType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
      msgs = basicSetNodeType(newNodeType, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 21, newNodeType, newNodeType));
  }

  @Override
  public Token getOrphansToken() {
    // Feature 12 in the reflective switches, between the orphans type (11) and the
    // multiple-parents type (13).
    return orphansToken;
  }

  @Override
  public void setOrphansToken(Token newOrphansToken) {
    Token oldOrphansToken = orphansToken;
    // Null is stored as given, and eIsSet(12) then reports false.
    orphansToken = newOrphansToken;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOrphansToken, orphansToken));
  }

  @Override
  public MultipleParentsType getMultipleParentsType() {
    // Never null; defaults to NOT_ALLOWED.
    return multipleParentsType;
  }

  @Override
  public void setMultipleParentsType(MultipleParentsType newMultipleParentsType) {
    MultipleParentsType oldMultipleParentsType = multipleParentsType;
    // Null becomes NOT_ALLOWED, so the value written to the field and sent as the new value is
    // always a real constant.
    multipleParentsType = newMultipleParentsType == null ? MULTIPLE_PARENTS_TYPE_EDEFAULT : newMultipleParentsType;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 13, oldMultipleParentsType, multipleParentsType));
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    // Called when a contained child is detached from this object, for example by setting or adding
    // it somewhere else. featureID names the containment that held it. Only containment IDs appear
    // here; the attribute IDs 11 to 16 never arrive.
    switch (featureID) {
      case 8:
        // Only clears the field. The child has already recorded the detach, so the public setter
        // would repeat the inverse step.
        return basicSetDepth(null, msgs);
      case 9:
        return basicSetChildToParentAssociation(null, msgs);
      case 10:
        return basicSetSiblingsOrderBy(null, msgs);
      case 17:
        return basicSetStartWhere(null, msgs);
      case 18:
        return basicSetValidFrom(null, msgs);
      case 19:
        return basicSetValidUntil(null, msgs);
      case 20:
        // Removes exactly that child from the directory list and adds any notification to msgs.
        return ((InternalEList<?>)getDirectory()).basicRemove(otherEnd, msgs);
      case 21:
        return basicSetNodeType(null, msgs);
    }
    // IDs below 8 belong to the superclass's features.
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    // The resolve and coreType flags make no difference for these features.
    switch (featureID) {
      case 8:
        return getDepth();
      case 9:
        return getChildToParentAssociation();
      case 10:
        return getSiblingsOrderBy();
      case 11:
        return getOrphansType();
      case 12:
        return getOrphansToken();
      case 13:
        return getMultipleParentsType();
      case 14:
        // Returns the live list, not a copy. Reading it reflectively also creates the list if it
        // did not exist yet.
        return getMultipleParentsToken();
      case 15:
        return getCyclesType();
      case 16:
        return getCyclesToken();
      case 17:
        return getStartWhere();
      case 18:
        return getValidFrom();
      case 19:
        return getValidUntil();
      case 20:
        // Returns the live containment list, created on first access like the typed getter.
        return getDirectory();
      case 21:
        return getNodeType();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue) {
    // Each case casts newValue to the feature's type, so a wrong type fails with a
    // ClassCastException before anything changes.
    switch (featureID) {
      case 8:
        setDepth((IExpression)newValue);
        return;
      case 9:
        setChildToParentAssociation((IExpression)newValue);
        return;
      case 10:
        setSiblingsOrderBy((IOrderBy)newValue);
        return;
      case 11:
        setOrphansType((OrphanType)newValue);
        return;
      case 12:
        setOrphansToken((Token)newValue);
        return;
      case 13:
        setMultipleParentsType((MultipleParentsType)newValue);
        return;
      case 14:
        // Replaces the list contents: clear first, then add the new collection. The list is
        // unique, so passing [a, a, b] leaves [a, b]. newValue must be a Collection.
        getMultipleParentsToken().clear();
        getMultipleParentsToken().addAll((Collection<? extends Token>)newValue);
        return;
      case 15:
        setCyclesType((CyclesType)newValue);
        return;
      case 16:
        setCyclesToken((Token)newValue);
        return;
      case 17:
        setStartWhere((IExpression)newValue);
        return;
      case 18:
        setValidFrom((ICompExpression)newValue);
        return;
      case 19:
        setValidUntil((ICompExpression)newValue);
        return;
      case 20:
        // Clearing detaches every old directory child before the new ones are added and take this
        // object as their container.
        getDirectory().clear();
        getDirectory().addAll((Collection<? extends IHierarchyDirectory>)newValue);
        return;
      case 21:
        setNodeType((IExpression)newValue);
        return;
    }
    // Unknown IDs go to the superclass, which handles this type's inherited features.
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID) {
    // Children are reset through the public setters with null, so the old child is detached and
    // notified. Enums return to their defaults, tokens return to null, and lists are emptied but
    // kept.
    switch (featureID) {
      case 8:
        setDepth((IExpression)null);
        return;
      case 9:
        setChildToParentAssociation((IExpression)null);
        return;
      case 10:
        setSiblingsOrderBy((IOrderBy)null);
        return;
      case 11:
        setOrphansType(ORPHANS_TYPE_EDEFAULT);
        return;
      case 12:
        setOrphansToken(ORPHANS_TOKEN_EDEFAULT);
        return;
      case 13:
        setMultipleParentsType(MULTIPLE_PARENTS_TYPE_EDEFAULT);
        return;
      case 14:
        // Clears the list rather than dropping it. A list created earlier stays in place and
        // empty.
        getMultipleParentsToken().clear();
        return;
      case 15:
        setCyclesType(CYCLES_TYPE_EDEFAULT);
        return;
      case 16:
        setCyclesToken(CYCLES_TOKEN_EDEFAULT);
        return;
      case 17:
        setStartWhere((IExpression)null);
        return;
      case 18:
        setValidFrom((ICompExpression)null);
        return;
      case 19:
        setValidUntil((ICompExpression)null);
        return;
      case 20:
        getDirectory().clear();
        return;
      case 21:
        setNodeType((IExpression)null);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID) {
    // Set here means different from the default, not ever assigned. An enum explicitly set to its
    // default counts as unset.
    switch (featureID) {
      case 8:
        if (depth != null) return true;
        return false;
      case 9:
        if (childToParentAssociation != null) return true;
        return false;
      case 10:
        if (siblingsOrderBy != null) return true;
        return false;
      case 11:
        // Compares by identity, which holds for enum constants. After setOrphansType(IGNORE), this
        // returns false.
        if (orphansType != ORPHANS_TYPE_EDEFAULT) return true;
        return false;
      case 12:
        // The default is null, so the left branch runs and any non-null token counts as set. The
        // equals branch is only reached if the default changes.
        return ORPHANS_TOKEN_EDEFAULT == null ? orphansToken != null : !ORPHANS_TOKEN_EDEFAULT.equals(orphansToken);
      case 13:
        if (multipleParentsType != MULTIPLE_PARENTS_TYPE_EDEFAULT) return true;
        return false;
      case 14:
        // The null check keeps the question from creating the list. A list that was created but is
        // empty counts as unset, the same as one never created.
        if (multipleParentsToken != null && !multipleParentsToken.isEmpty()) return true;
        return false;
      case 15:
        if (cyclesType != CYCLES_TYPE_EDEFAULT) return true;
        return false;
      case 16:
        return CYCLES_TOKEN_EDEFAULT == null ? cyclesToken != null : !CYCLES_TOKEN_EDEFAULT.equals(cyclesToken);
      case 17:
        if (startWhere != null) return true;
        return false;
      case 18:
        if (validFrom != null) return true;
        return false;
      case 19:
        if (validUntil != null) return true;
        return false;
      case 20:
        // Same rule for the directory list: absent or empty means unset.
        if (directory != null && !directory.isEmpty()) return true;
        return false;
      case 21:
        if (nodeType != null) return true;
        return false;
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString() {
    // A proxy shows only the superclass text, because its fields were never filled from the
    // source.
    if (eIsProxy()) return super.toString();

    // Appends only the six attribute values, not the child nodes. multipleParentsToken prints as
    // null if the list was never created.
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (orphansType: ");
    result.append(orphansType);
    result.append(", orphansToken: ");
    result.append(orphansToken);
    result.append(", multipleParentsType: ");
    result.append(multipleParentsType);
    result.append(", multipleParentsToken: ");
    result.append(multipleParentsToken);
    result.append(", cyclesType: ");
    result.append(cyclesType);
    result.append(", cyclesToken: ");
    result.append(cyclesToken);
    result.append(')');
    return result.toString();
  }

} //HierarchyConfigurationImpl
