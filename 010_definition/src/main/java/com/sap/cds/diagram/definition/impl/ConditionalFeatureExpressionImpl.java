/*
 * A feature expression that joins two nested expressions with an operator string. It adds
 * operator, leftOperand and rightOperand to the features inherited from
 * StructuralFeatureExpressionImpl. Both operands are containments, so setLeftOperand and
 * setRightOperand go through setOperand, which detaches the old child and attaches the new one
 * through EMF inverse calls. eInverseRemove clears the matching field when a child is taken away
 * by another container.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Conditional Feature Expression</b></em>':
 * operator (3), leftOperand (4) and rightOperand (5), both operands contained.
 */
public class ConditionalFeatureExpressionImpl extends StructuralFeatureExpressionImpl
        implements IConditionalFeatureExpression {
    protected static final String OPERATOR_EDEFAULT = null;

    protected String operator = OPERATOR_EDEFAULT;

    /**
     * Contained: when an operand is set here, it is removed from wherever it was contained before.
     */
    protected IStructuralFeatureExpression leftOperand;

    protected IStructuralFeatureExpression rightOperand;

    protected ConditionalFeatureExpressionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IDiagramDefinitionPackage.Literals.CONDITIONAL_FEATURE_EXPRESSION;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public void setOperator(String newOperator) {
        String oldOperator = operator;
        operator = newOperator;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOperator, operator));
    }

    @Override
    public IStructuralFeatureExpression getLeftOperand() {
        return leftOperand;
    }

    @Override
    public void setLeftOperand(IStructuralFeatureExpression newLeftOperand) {
        // setOperand returns the new operand, which is stored in the field after its notifications
        // are dispatched.
        leftOperand = setOperand(leftOperand, newLeftOperand, 4);
    }

    @Override
    public IStructuralFeatureExpression getRightOperand() {
        return rightOperand;
    }

    @Override
    public void setRightOperand(IStructuralFeatureExpression newRightOperand) {
        rightOperand = setOperand(rightOperand, newRightOperand, 5);
    }

    /** Replaces a contained operand: the old one is detached, the new one moved here. */
    private IStructuralFeatureExpression setOperand(IStructuralFeatureExpression oldValue,
            IStructuralFeatureExpression newValue, int featureID) {
        // Setting the same operand again makes no inverse calls and sends only a touch
        // notification, where old and new values are equal.
        if (newValue == oldValue) {
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, featureID, newValue, newValue));
            return newValue;
        }
        NotificationChain msgs = null;
        if (oldValue != null)
            msgs = ((InternalEObject) oldValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
        if (newValue != null)
            msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldValue, newValue);
            // All notifications, including those from the inverse calls, are chained and
            // dispatched once at the end.
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        if (msgs != null)
            msgs.dispatch();
        return newValue;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called while a contained operand is being moved away. The field is only cleared, because
        // the other side has already changed the containment.
        switch (featureID) {
        case 4:
            leftOperand = null;
            return msgs;
        case 5:
            rightOperand = null;
            return msgs;
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 3:
            return getOperator();
        case 4:
            return getLeftOperand();
        case 5:
            return getRightOperand();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 3:
            setOperator((String) newValue);
            return;
        case 4:
            setLeftOperand((IStructuralFeatureExpression) newValue);
            return;
        case 5:
            setRightOperand((IStructuralFeatureExpression) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 3:
            setOperator(OPERATOR_EDEFAULT);
            return;
        case 4:
            // Setting null detaches the current operand, which then has no container.
            setLeftOperand(null);
            return;
        case 5:
            setRightOperand(null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 3:
            return operator != null;
        case 4:
            return leftOperand != null;
        case 5:
            return rightOperand != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();
        // Only the operator is printed; operands and inherited values other than the base text are
        // not shown.
        return super.toString() + " (operator: " + operator + ')';
    }

} // ConditionalFeatureExpressionImpl
