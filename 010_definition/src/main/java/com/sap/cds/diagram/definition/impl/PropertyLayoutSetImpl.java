/*
 * Models a named layout group that holds an ordered list of child layout items plus horizontal and
 * scrolled flags, built on the EMF object model. Each attribute setter stores the new value and
 * then, only when notification is required, sends a SET notification carrying the feature id and
 * the old and new values. The reflective eGet, eSet, eUnset and eIsSet methods map feature ids 1
 * to 4 onto those same typed accessors and pass any other id to the superclass, so reflective and
 * typed access share one path. Metadata resolution runs the inherited check first and then each
 * child's check against the same parent class, joining the error texts.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Property Layout
 * Set</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.diagram.definition.impl.PropertyLayoutSetImpl#getItems <em>Items</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.PropertyLayoutSetImpl#isHorizontal
 * <em>Horizontal</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.PropertyLayoutSetImpl#getName <em>Name</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.PropertyLayoutSetImpl#isScrolled
 * <em>Scrolled</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class PropertyLayoutSetImpl extends PropertyLayoutItemImpl implements IPropertyLayoutSet {
    /**
     * The cached value of the '{@link #getItems() <em>Items</em>}' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getItems()
     * @ordered
     */
    protected EList<IPropertyLayoutItem> items;

    /**
     * The default value of the '{@link #isHorizontal() <em>Horizontal</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isHorizontal()
     * @ordered
     */
    protected static final boolean HORIZONTAL_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isHorizontal() <em>Horizontal</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isHorizontal()
     * @ordered
     */
    protected boolean horizontal = HORIZONTAL_EDEFAULT;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * 
     * @see #getName()
     * @ordered
     */
    protected static final String NAME_EDEFAULT = "Property_Layout_Set ";

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getName()
     * @ordered
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The default value of the '{@link #isScrolled() <em>Scrolled</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isScrolled()
     * @ordered
     */
    protected static final boolean SCROLLED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isScrolled() <em>Scrolled</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isScrolled()
     * @ordered
     */
    protected boolean scrolled = SCROLLED_EDEFAULT;

    /**
     * A new set starts with both flags false and the name at its default, and its item list is not
     * allocated until getItems is first called.
     */
    protected PropertyLayoutSetImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Reflective EMF code uses this metaclass to find the features of this object.
        return IDiagramDefinitionPackage.Literals.PROPERTY_LAYOUT_SET;
    }

    @Override
    public EList<IPropertyLayoutItem> getItems() {
        // The list is created lazily, so items stays null until first read, which eIsSet relies
        // on. Because it is a containment list for feature 1, adding an item makes this set its
        // container and takes it out of any previous container.
        if (items == null) {
            items = new EObjectContainmentEList<IPropertyLayoutItem>(IPropertyLayoutItem.class,
                    this, 1);
        }
        return items;
    }

    @Override
    public boolean isHorizontal() {
        return horizontal;
    }

    @Override
    public void setHorizontal(boolean newHorizontal) {
        boolean oldHorizontal = horizontal;
        horizontal = newHorizontal;
        // The value is stored and the event fired even when the new value equals the old one,
        // since there is no equality check. The event carries id 2 with old and new values so
        // listeners can tell what changed.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    2, oldHorizontal,
                    horizontal));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        // Null is accepted and stored as is; eIsSet then reports the name as set because null
        // differs from the default.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    3, oldName, name));
    }

    @Override
    public boolean isScrolled() {
        return scrolled;
    }

    @Override
    public void setScrolled(boolean newScrolled) {
        boolean oldScrolled = scrolled;
        scrolled = newScrolled;
        // Same pattern as the other setters, with id 4 in the event.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, oldScrolled, scrolled));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        // EMF calls this when a contained item is moved to another container or detached.
        // basicRemove takes it out of the list without calling back into the item, which would
        // otherwise loop between the two ends.
        switch (featureID) {
        case 1:
            return ((InternalEList<?>) getItems()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Boolean values are autoboxed; resolve and coreType are not used by these four features.
        switch (featureID) {
        case 1:
            return getItems();
        case 2:
            return isHorizontal();
        case 3:
            return getName();
        case 4:
            return isScrolled();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")

    @Override
    public void eSet(int featureID, Object newValue) {
        // Casts are unchecked. A value that is not a Collection for id 1 throws
        // ClassCastException, and a null for id 2 or 4 throws NullPointerException when it is
        // unboxed.
        switch (featureID) {
        case 1:
            getItems().clear();
            getItems().addAll((Collection<? extends IPropertyLayoutItem>) newValue);
            return;
        case 2:
            setHorizontal((Boolean) newValue);
            return;
        case 3:
            setName((String) newValue);
            return;
        case 4:
            setScrolled((Boolean) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // The item list is emptied rather than set back to null, and each reset goes through its
        // setter, so listeners still get a SET notification.
        switch (featureID) {
        case 1:
            getItems().clear();
            return;
        case 2:
            setHorizontal(HORIZONTAL_EDEFAULT);
            return;
        case 3:
            setName(NAME_EDEFAULT);
            return;
        case 4:
            setScrolled(SCROLLED_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            // A list that was never created and one that is empty both count as unset.
            return items != null && !items.isEmpty();
        case 2:
            return horizontal != HORIZONTAL_EDEFAULT;
        case 3:
            // The default is not null, so the equals branch is used. For example, a name of
            // "Header" gives true, a null name gives true, and a name equal to the default gives
            // false.
            return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
        case 4:
            return scrolled != SCROLLED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String resolveMetadata(EClass parentClass, IMetadataResolver resolver) {
        // The children are visited in list order, and each one is checked against the same
        // parentClass. A nested set recurses in the same way. With no items, the inherited result
        // is returned unchanged.
        String result = super.resolveMetadata(parentClass, resolver);
        for (IPropertyLayoutItem elt : getItems()) {
            result = concatenateErrors(result, elt.resolveMetadata(parentClass, resolver));
        }
        return result;
    }

    @Override
    public String toString() {
        // A proxy that has not been resolved shows only the superclass form, because its
        // attributes have not been loaded.
        if (eIsProxy())
            return super.toString();

        // With name "Header", horizontal true and scrolled false, this appends " (Horizontal:
        // true, name: Header, Scrolled: false)".
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (Horizontal: ");
        result.append(horizontal);
        result.append(", name: ");
        result.append(name);
        result.append(", Scrolled: ");
        result.append(scrolled);
        result.append(')');
        return result.toString();
    }

} // PropertyLayoutSetImpl
