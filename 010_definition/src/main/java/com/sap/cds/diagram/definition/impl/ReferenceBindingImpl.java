package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.AnchorType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IReferenceBinding;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Reference Binding</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#getReference
 * <em>Reference</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#getGridColumn <em>Grid
 * Column</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#getEReference <em>EReference</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#isShowObjectIcon
 * <em>Show Object Icon</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#isScrollable
 * <em>Scrollable</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.ReferenceBindingImpl#getAnchorType
 * <em>Anchor Type</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class ReferenceBindingImpl extends PropertyLayoutItemImpl implements IReferenceBinding {
    /**
     * The default value of the '{@link #getReference() <em>Reference</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getReference()
     * @ordered
     */
    protected static final String REFERENCE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getReference() <em>Reference</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getReference()
     * @ordered
     */
    protected String reference = REFERENCE_EDEFAULT;

    /**
     * The cached value of the '{@link #getGridColumn() <em>Grid Column</em>}' containment reference
     * list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getGridColumn()
     * @ordered
     */
    protected EList<IAttributeBinding> gridColumn;

    /**
     * The cached value of the '{@link #getEReference() <em>EReference</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getEReference()
     * @ordered
     */
    protected EReference eReference;

    /**
     * The default value of the '{@link #isShowObjectIcon() <em>Show Object Icon</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isShowObjectIcon()
     * @ordered
     */
    protected static final boolean SHOW_OBJECT_ICON_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isShowObjectIcon() <em>Show Object Icon</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isShowObjectIcon()
     * @ordered
     */
    protected boolean showObjectIcon = SHOW_OBJECT_ICON_EDEFAULT;

    /**
     * The default value of the '{@link #isScrollable() <em>Scrollable</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isScrollable()
     * @ordered
     */
    protected static final boolean SCROLLABLE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isScrollable() <em>Scrollable</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isScrollable()
     * @ordered
     */
    protected boolean scrollable = SCROLLABLE_EDEFAULT;

    /**
     * The default value of the '{@link #getAnchorType() <em>Anchor Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getAnchorType()
     * @ordered
     */
    protected static final AnchorType ANCHOR_TYPE_EDEFAULT = AnchorType.NONE;

    /**
     * The cached value of the '{@link #getAnchorType() <em>Anchor Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getAnchorType()
     * @ordered
     */
    protected AnchorType anchorType = ANCHOR_TYPE_EDEFAULT;

    protected ReferenceBindingImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IDiagramDefinitionPackage.Literals.REFERENCE_BINDING;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String newReference) {
        String oldReference = reference;
        reference = newReference;
        // The feature IDs in these notifications must match the case numbers in eGet, eSet, eUnset
        // and eIsSet.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    1, oldReference, reference));
    }

    @Override
    public EList<IAttributeBinding> getGridColumn() {
        // Created lazily like any containment list. Adding a column makes this binding its
        // container and takes it out of any earlier one.
        if (gridColumn == null) {
            gridColumn = new EObjectContainmentEList<IAttributeBinding>(IAttributeBinding.class,
                    this, 2);
        }
        return gridColumn;
    }

    @Override
    public EReference getEReference() {
        return eReference;
    }

    @Override
    public boolean isShowObjectIcon() {
        return showObjectIcon;
    }

    @Override
    public void setShowObjectIcon(boolean newShowObjectIcon) {
        boolean oldShowObjectIcon = showObjectIcon;
        showObjectIcon = newShowObjectIcon;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, oldShowObjectIcon,
                    showObjectIcon));
    }

    @Override
    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public void setScrollable(boolean newScrollable) {
        boolean oldScrollable = scrollable;
        scrollable = newScrollable;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    5, oldScrollable, scrollable));
    }

    @Override
    public AnchorType getAnchorType() {
        return anchorType;
    }

    @Override
    public void setAnchorType(AnchorType newAnchorType) {
        AnchorType oldAnchorType = anchorType;
        // Null maps to the default NONE, so anchorType is never null after this setter. That is
        // why eIsSet can compare the enum by identity.
        anchorType = newAnchorType == null ? ANCHOR_TYPE_EDEFAULT : newAnchorType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    6, oldAnchorType, anchorType));
    }

    /**
     * Reads the same field as getAnchorType under another name.
     */
    public AnchorType getAnchors() {
        return getAnchorType();
    }

    /**
     * Delegates to setAnchorType, so null also becomes NONE here.
     */
    public void setAnchors(AnchorType newAnchors) {
        setAnchorType(newAnchors);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
        case 2:
            // Detaches a column that is moved away, without a second inverse call back to it.
            return ((InternalEList<?>) getGridColumn()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 1:
            return getReference();
        case 2:
            return getGridColumn();
        case 3:
            return getEReference();
        case 4:
            return isShowObjectIcon();
        case 5:
            return isScrollable();
        case 6:
            return getAnchorType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")

    @Override
    public void eSet(int featureID, Object newValue) {
        // Feature 3, the EReference, has no case here or in eUnset, so both pass it to the
        // superclass. Within this class it is assigned only in resolveMetadata.
        switch (featureID) {
        case 1:
            setReference((String) newValue);
            return;
        case 2:
            getGridColumn().clear();
            getGridColumn().addAll((Collection<? extends IAttributeBinding>) newValue);
            return;
        case 4:
            // newValue must be a non-null Boolean, because unboxing null throws
            // NullPointerException.
            setShowObjectIcon((Boolean) newValue);
            return;
        case 5:
            setScrollable((Boolean) newValue);
            return;
        case 6:
            setAnchorType((AnchorType) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            setReference(REFERENCE_EDEFAULT);
            return;
        case 2:
            getGridColumn().clear();
            return;
        case 4:
            setShowObjectIcon(SHOW_OBJECT_ICON_EDEFAULT);
            return;
        case 5:
            setScrollable(SCROLLABLE_EDEFAULT);
            return;
        case 6:
            setAnchorType(ANCHOR_TYPE_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            // With a null default, set simply means the reference is non-null.
            return REFERENCE_EDEFAULT == null ? reference != null : !REFERENCE_EDEFAULT
                    .equals(reference);
        case 2:
            return gridColumn != null && !gridColumn.isEmpty();
        case 3:
            // True once resolveMetadata has cached a reference.
            return eReference != null;
        case 4:
            return showObjectIcon != SHOW_OBJECT_ICON_EDEFAULT;
        case 5:
            return scrollable != SCROLLABLE_EDEFAULT;
        case 6:
            return anchorType != ANCHOR_TYPE_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String resolveMetadata(EClass parentClass, IMetadataResolver resolver) {
        String result = super.resolveMetadata(parentClass, resolver);
        // Built before resolution and passed to the resolver as its error text. With parent class
        // Order and reference lines it reads "Undefined reference Order.lines". A null parent
        // class gives "Undefined reference null.lines".
        String localResult = "Undefined reference "
                + (parentClass != null ? parentClass.getName() : null) + "."
                + getReference();
        // resolve the feature(s) associated with the REFERENCE_BINDING
        if (getEReference() != null) {
            // An EReference that is already cached skips resolution and the grid-column checks
            // entirely. This branch clears only the undefined-reference message.
            localResult = null;
        } else {
            // Without a parent class nothing is resolved, and the undefined-reference message
            // stays.
            if (parentClass != null) {
                Object type = resolver.resolveFeatureExpression(parentClass, getReference(),
                        localResult);
                if (type != null) {
                    // store the resolved metamodel reference
                    if (type instanceof EReference) {
                        // Only an EReference result is cached. Any other resolved type leaves
                        // eReference null, so the next call resolves the expression again.
                        eReference = (EReference) type;
                    }
                    // resolve the grid columns against the referenced type
                    EClass refrType = resolver.getReferenceType(this, type);
                    // Grid columns are checked against the type the reference points to, not
                    // against the parent class. The undefined-reference message is cleared only
                    // once that type is found, leaving just the columns' own errors.
                    if (refrType != null) {
                        localResult = null;
                        for (IPropertyLayoutItem elt : getGridColumn()) {
                            localResult = concatenateErrors(localResult,
                                    elt.resolveMetadata(refrType, resolver));
                        }
                    }
                }
            }
        }
        // concatenate and return the errors
        return concatenateErrors(result, localResult);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form, without this binding's attributes.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (Reference: ");
        result.append(reference);
        result.append(", ShowObjectIcon: ");
        result.append(showObjectIcon);
        result.append(", Scrollable: ");
        result.append(scrollable);
        result.append(", anchorType: ");
        result.append(anchorType);
        result.append(')');
        return result.toString();
    }

} // ReferenceBindingImpl
