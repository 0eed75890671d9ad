package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.BooleanType;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IBooleanExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.rnd.rndrt.Token;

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
 *
 * An implementation of the model object '<em><b>Boolean Expression</b></em>'.
 *
 * <p>
 *
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BooleanExpressionImpl#getType <em>Type</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BooleanExpressionImpl#getConditions <em>Conditions</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BooleanExpressionImpl#getOpenBracket <em>Open Bracket</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.BooleanExpressionImpl#getCloseBracket <em>Close Bracket</em>}</li>
 * </ul>
 *
 * </p>
 */
public class BooleanExpressionImpl extends ExpressionImpl implements IBooleanExpression {
	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected static final BooleanType TYPE_EDEFAULT = BooleanType.AND;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected BooleanType type = TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getConditions() <em>Conditions</em>}' containment reference list.
	 * @see #getConditions()
	 */
	protected EList<IExpression> conditions;

	/**
	 * The default value of the '{@link #getOpenBracket() <em>Open Bracket</em>}' attribute.
	 * @see #getOpenBracket()
	 */
	protected static final Token OPEN_BRACKET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOpenBracket() <em>Open Bracket</em>}' attribute.
	 * @see #getOpenBracket()
	 */
	protected Token openBracket = OPEN_BRACKET_EDEFAULT;

	/**
	 * The default value of the '{@link #getCloseBracket() <em>Close Bracket</em>}' attribute.
	 * @see #getCloseBracket()
	 */
	protected static final Token CLOSE_BRACKET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCloseBracket() <em>Close Bracket</em>}' attribute.
	 * @see #getCloseBracket()
	 */
	protected Token closeBracket = CLOSE_BRACKET_EDEFAULT;

	protected BooleanExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.BOOLEAN_EXPRESSION;
	}

	@Override
	public BooleanType getType() {
		return type;
	}

	/**
	 * Null is mapped to the default AND, so type is never null.
	 */
	@Override
	public void setType(BooleanType newType) {
		BooleanType oldType = type;
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldType, type));
	}

	/**
	 * The list is created on first access. As a containment list it makes this object the parent
	 * of each added expression, taking the expression out of any former container.
	 */
	@Override
	public EList<IExpression> getConditions() {
		if (conditions == null)
		{
			conditions = new EObjectContainmentEList<IExpression>(IExpression.class, this, 11);
		}
		return conditions;
	}

	@Override
	public Token getOpenBracket() {
		return openBracket;
	}

	@Override
	public void setOpenBracket(Token newOpenBracket) {
		Token oldOpenBracket = openBracket;
		openBracket = newOpenBracket;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOpenBracket, openBracket));
	}

	@Override
	public Token getCloseBracket() {
		return closeBracket;
	}

	@Override
	public void setCloseBracket(Token newCloseBracket) {
		Token oldCloseBracket = closeBracket;
		closeBracket = newCloseBracket;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldCloseBracket, closeBracket));
	}

	/**
	 * Appends to the end of the list, so conditions keep the order in which they are added.
	 */
	@Override
	public void addConditionExpression(IExpression ex) {
		this.getConditions().add(ex);
	}

	/**
	 * A condition moved to another container is removed from this list without notifying the child
	 * again.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 11:
				return ((InternalEList<?>)getConditions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getType();
			case 11:
				return getConditions();
			case 12:
				return getOpenBracket();
			case 13:
				return getCloseBracket();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces the whole list. newValue must be a Collection of IExpression, or the cast fails.
	 * Clearing first detaches every old condition before the new ones are added.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 10:
				setType((BooleanType)newValue);
				return;
			case 11:
				getConditions().clear();
				getConditions().addAll((Collection<? extends IExpression>)newValue);
				return;
			case 12:
				setOpenBracket((Token)newValue);
				return;
			case 13:
				setCloseBracket((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 10:
				setType(TYPE_EDEFAULT);
				return;
			case 11:
				getConditions().clear();
				return;
			case 12:
				setOpenBracket(OPEN_BRACKET_EDEFAULT);
				return;
			case 13:
				setCloseBracket(CLOSE_BRACKET_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Type counts as set only when it differs from AND, so an explicit AND reports unset. An empty
	 * or never created conditions list also counts as unset, and the list is not created here.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				return type != TYPE_EDEFAULT;
			case 11:
				return conditions != null && !conditions.isEmpty();
			case 12:
				return OPEN_BRACKET_EDEFAULT == null ? openBracket != null : !OPEN_BRACKET_EDEFAULT.equals(openBracket);
			case 13:
				return CLOSE_BRACKET_EDEFAULT == null ? closeBracket != null : !CLOSE_BRACKET_EDEFAULT.equals(closeBracket);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists type and bracket tokens only. Conditions are not printed.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (type: ");
		result.append(type);
		result.append(", openBracket: ");
		result.append(openBracket);
		result.append(", closeBracket: ");
		result.append(closeBracket);
		result.append(')');
		return result.toString();
	}

} //BooleanExpressionImpl
