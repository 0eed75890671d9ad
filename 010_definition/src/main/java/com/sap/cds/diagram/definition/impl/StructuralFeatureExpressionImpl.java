/*
 * Holds a feature path expression as text, together with the ordered list of model objects it
 * stands for, and derives the last of those objects as a read-only value. The features list is a
 * non-containment resolving reference list created on first access, so its entries stay owned
 * elsewhere. The last-feature value is worked out from the list on each call rather than stored.
 * For that reason eSet and eUnset have no case for id 2, and eIsSet reports it as set only when
 * basicGetLastFeature finds an entry. Reflective access maps ids 0 to 2 onto the typed accessors
 * and passes other ids to EObjectImpl.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Structural Feature
 * Expression</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.diagram.definition.impl.StructuralFeatureExpressionImpl#getExpression <em>Expression</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.StructuralFeatureExpressionImpl#getFeatures <em>Features</em>}</li>
 * <li>{@link com.sap.cds.diagram.definition.impl.StructuralFeatureExpressionImpl#getLastFeature
 * <em>Last Feature</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class StructuralFeatureExpressionImpl extends EObjectImpl
        implements IStructuralFeatureExpression {
    /**
     * The default value of the '{@link #getExpression() <em>Expression</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getExpression()
     * @ordered
     */
    protected static final String EXPRESSION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExpression() <em>Expression</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getExpression()
     * @ordered
     */
    protected String expression = EXPRESSION_EDEFAULT;

    /**
     * The cached value of the '{@link #getFeatures() <em>Features</em>}' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getFeatures()
     * @ordered
     */
    protected EList<EObject> features;

    /**
     * The expression starts as null, and the features list is not allocated until it is first
     * read.
     */
    protected StructuralFeatureExpressionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IDiagramDefinitionPackage.Literals.STRUCTURAL_FEATURE_EXPRESSION;
    }

    @Override
    public String getExpression() {
        return expression;
    }

    @Override
    public void setExpression(String newExpression) {
        // Only the text changes; the features list is left as it is. The event uses id 0.
        String oldExpression = expression;
        expression = newExpression;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    0, oldExpression,
                    expression));
    }

    @Override
    public EList<EObject> getFeatures() {
        // The list is created lazily with feature id 1. As a non-containment list, adding an
        // object does not change its container.
        if (features == null) {
            features = new EObjectResolvingEList<EObject>(EObject.class, this,
                    1);
        }
        return features;
    }

    @Override
    public EObject getLastFeature() {
        // If the last entry is still a proxy, eResolveProxy is asked to load it. The result is
        // returned without being written back into the list.
        EObject lastFeature = basicGetLastFeature();
        return lastFeature != null && lastFeature.eIsProxy()
                ? eResolveProxy((InternalEObject) lastFeature)
                : lastFeature;
    }

    /**
     * Returns the last entry of the feature list without resolving proxies, or <code>null</code>
     * if the list is empty.
     */
    public EObject basicGetLastFeature() {
        // For a list of [a, b, c], size is 3, so index 2 gives c. An empty list leaves the result
        // null.
        EObject result = null;
        EList<EObject> list = getFeatures();
        if (list != null && list.size() > 0) {
            result = list.get(list.size() - 1);
        }
        return result;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // For id 2, the resolve flag chooses between the resolving getter and the basic one;
        // coreType is not used.
        switch (featureID) {
        case 0:
            return getExpression();
        case 1:
            return getFeatures();
        case 2:
            if (resolve)
                return getLastFeature();
            return basicGetLastFeature();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")

    @Override
    public void eSet(int featureID, Object newValue) {
        // Id 2 has no case here, so a set request for it goes to the superclass.
        switch (featureID) {
        case 0:
            setExpression((String) newValue);
            return;
        case 1:
            getFeatures().clear();
            getFeatures().addAll((Collection<? extends EObject>) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            setExpression(EXPRESSION_EDEFAULT);
            return;
        case 1:
            getFeatures().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return EXPRESSION_EDEFAULT == null ? expression != null : !EXPRESSION_EDEFAULT
                    .equals(expression);
        case 1:
            return features != null && !features.isEmpty();
        case 2:
            // Derived from the list, so it is set exactly when the list has a last entry.
            return basicGetLastFeature() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // Only the expression text is printed; the features list is left out.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (expression: ");
        result.append(expression);
        result.append(')');
        return result.toString();
    }

} // StructuralFeatureExpressionImpl
