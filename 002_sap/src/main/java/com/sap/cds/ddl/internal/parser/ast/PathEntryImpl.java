/*
 * Represents one entry of a path in the parsed DDL syntax tree as an EMF object: a name token, a
 * scope operator token, and three contained child nodes for a filter expression, parameter
 * bindings and a cardinality restriction. Token attributes are assigned directly and announce a
 * SET notification. The three children go through a two-step protocol: the public setter detaches
 * the old child and attaches the new one through the inverse calls, then a basicSet method swaps
 * the field and queues notifications that are dispatched together. The reflective eGet, eSet,
 * eUnset and eIsSet methods route local feature IDs 0 to 4 to these accessors and pass any other
 * ID to the superclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICardinalityRestriction;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IParameterBindings;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PathEntryImpl extends AbstractPathEntryImpl implements IPathEntry
{

	/**
	 * The default value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected static final Token NAME_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNameToken() <em>Name Token</em>}' attribute.
	 * @see #getNameToken()
	 */
	protected Token nameToken = NAME_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getFilter() <em>Filter</em>}' containment reference.
	 * @see #getFilter()
	 */
	protected IExpression filter;

	/**
	 * The cached value of the '{@link #getParameterBindings() <em>Parameter Bindings</em>}' containment reference.
	 * @see #getParameterBindings()
	 */
	protected IParameterBindings parameterBindings;

	/**
	 * The cached value of the '{@link #getCardinalityRestriction() <em>Cardinality Restriction</em>}' containment reference.
	 * @see #getCardinalityRestriction()
	 */
	protected ICardinalityRestriction cardinalityRestriction;

	/**
	 * The default value of the '{@link #getScopeOperator() <em>Scope Operator</em>}' attribute.
	 * @see #getScopeOperator()
	 */
	protected static final Token SCOPE_OPERATOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getScopeOperator() <em>Scope Operator</em>}' attribute.
	 * @see #getScopeOperator()
	 */
	protected Token scopeOperator = SCOPE_OPERATOR_EDEFAULT;

	protected PathEntryImpl()
	{
		super();
	}

	/**
	 * Names the model class, so the EMF reflective layer resolves this object's feature IDs
	 * against the path entry metadata.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return IAstPackage.Literals.PATH_ENTRY;
	}

	public Token getNameToken()
	{
		return nameToken;
	}

	public void setNameToken(Token newNameToken)
	{
		// The old value is captured before the assignment because the notification carries both
		// old and new value; it is built only when listeners are attached, with feature ID 0
		// standing for the name token.
		Token oldNameToken = nameToken;
		nameToken = newNameToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldNameToken, nameToken));
	}

	public IExpression getFilter()
	{
		return filter;
	}

	/**
	 * Swaps the filter field without touching the child's container link. Callers reach it either
	 * from setFilter after the inverse calls, or from eInverseRemove when the child is detached
	 * elsewhere. The SET notification for feature 1 is appended to msgs, or becomes the chain
	 * itself when msgs is null, and the caller dispatches it.
	 */
	public NotificationChain basicSetFilter(IExpression newFilter, NotificationChain msgs)
	{
		IExpression oldFilter = filter;
		filter = newFilter;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldFilter, newFilter);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setFilter(IExpression newFilter)
	{
		// Identity comparison: passing the filter already held skips all container changes and
		// only emits a SET notification whose old and new values are the same object.
		if (newFilter != filter)
		{
			NotificationChain msgs = null;
			// The old filter is detached first, then the new one attached; EOPPOSITE_FEATURE_BASE
			// minus the feature ID (1) is the EMF encoding of a containment link with no explicit
			// opposite reference.
			if (filter != null)
				msgs = ((InternalEObject)filter).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newFilter != null)
				msgs = ((InternalEObject)newFilter).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetFilter(newFilter, msgs);
			// The queued notifications from detach, attach and field swap are sent together, after
			// the object state is consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newFilter, newFilter));
	}

	public IParameterBindings getParameterBindings()
	{
		return parameterBindings;
	}

	/**
	 * Same pattern as basicSetFilter, for feature 2.
	 */
	public NotificationChain basicSetParameterBindings(IParameterBindings newParameterBindings, NotificationChain msgs)
	{
		IParameterBindings oldParameterBindings = parameterBindings;
		parameterBindings = newParameterBindings;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldParameterBindings, newParameterBindings);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setFilter for feature 2, with opposite ID EOPPOSITE_FEATURE_BASE - 2.
	 */
	public void setParameterBindings(IParameterBindings newParameterBindings)
	{
		if (newParameterBindings != parameterBindings)
		{
			NotificationChain msgs = null;
			if (parameterBindings != null)
				msgs = ((InternalEObject)parameterBindings).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newParameterBindings != null)
				msgs = ((InternalEObject)newParameterBindings).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetParameterBindings(newParameterBindings, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newParameterBindings, newParameterBindings));
	}

	public ICardinalityRestriction getCardinalityRestriction()
	{
		return cardinalityRestriction;
	}

	/**
	 * Same pattern as basicSetFilter, for feature 3.
	 */
	public NotificationChain basicSetCardinalityRestriction(ICardinalityRestriction newCardinalityRestriction, NotificationChain msgs)
	{
		ICardinalityRestriction oldCardinalityRestriction = cardinalityRestriction;
		cardinalityRestriction = newCardinalityRestriction;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldCardinalityRestriction, newCardinalityRestriction);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setFilter for feature 3, with opposite ID EOPPOSITE_FEATURE_BASE - 3.
	 */
	public void setCardinalityRestriction(ICardinalityRestriction newCardinalityRestriction)
	{
		if (newCardinalityRestriction != cardinalityRestriction)
		{
			NotificationChain msgs = null;
			if (cardinalityRestriction != null)
				msgs = ((InternalEObject)cardinalityRestriction).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newCardinalityRestriction != null)
				msgs = ((InternalEObject)newCardinalityRestriction).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetCardinalityRestriction(newCardinalityRestriction, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newCardinalityRestriction, newCardinalityRestriction));
	}

	public Token getScopeOperator()
	{
		return scopeOperator;
	}

	/**
	 * Plain attribute like the name token: no container handling, notification with feature ID 4.
	 */
	public void setScopeOperator(Token newScopeOperator)
	{
		Token oldScopeOperator = scopeOperator;
		scopeOperator = newScopeOperator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldScopeOperator, scopeOperator));
	}

	/**
	 * Called by EMF when a contained child leaves this entry. Each case only clears the field
	 * through basicSet, so no inverse call runs back into the child. IDs 0 and 4 are token
	 * attributes and go to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case 1:
				return basicSetFilter(null, msgs);
			case 2:
				return basicSetParameterBindings(null, msgs);
			case 3:
				return basicSetCardinalityRestriction(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 0:
				return getNameToken();
			case 1:
				return getFilter();
			case 2:
				return getParameterBindings();
			case 3:
				return getCardinalityRestriction();
			case 4:
				return getScopeOperator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to the feature's type, so a value of another type throws
	 * ClassCastException. Containment features use the full setters, so reflective writes keep
	 * container links in step.
	 */
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 0:
				setNameToken((Token)newValue);
				return;
			case 1:
				setFilter((IExpression)newValue);
				return;
			case 2:
				setParameterBindings((IParameterBindings)newValue);
				return;
			case 3:
				setCardinalityRestriction((ICardinalityRestriction)newValue);
				return;
			case 4:
				setScopeOperator((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each feature is reset to its null default through the setters, so notifications and child
	 * detaching still take place.
	 */
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 0:
				setNameToken(NAME_TOKEN_EDEFAULT);
				return;
			case 1:
				setFilter((IExpression)null);
				return;
			case 2:
				setParameterBindings((IParameterBindings)null);
				return;
			case 3:
				setCardinalityRestriction((ICardinalityRestriction)null);
				return;
			case 4:
				setScopeOperator(SCOPE_OPERATOR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Every default here is null, so a feature counts as set exactly when its value is non-null.
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 0:
				return NAME_TOKEN_EDEFAULT == null ? nameToken != null : !((Object)NAME_TOKEN_EDEFAULT).equals(nameToken);
			case 1:
				return filter != null;
			case 2:
				return parameterBindings != null;
			case 3:
				return cardinalityRestriction != null;
			case 4:
				return SCOPE_OPERATOR_EDEFAULT == null ? scopeOperator != null : !((Object)SCOPE_OPERATOR_EDEFAULT).equals(scopeOperator);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only the name token is appended to the superclass text; the filter, bindings, cardinality
	 * restriction and scope operator are omitted.
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nameToken: ");
		result.append(nameToken);
		result.append(')');
		return result.toString();
	}

} //PathEntryImpl
