/*
 * Represents a rule's from clause: an owned data source, feature 0, plus a command token, feature
 * 1, kept as a plain attribute value. The data source setter follows EMF containment, updating the
 * child's container link and batching notifications through basicSetDataSource. The token setter
 * just replaces the value and notifies. Reflective access by feature ID maps onto these accessors,
 * and toString appends the token to the base description.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IRuleFromClause;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Rule From Clause</b></em>'.
 */
public class RuleFromClauseImpl extends EObjectImpl implements IRuleFromClause {
	protected IDataSource dataSource;

	/**
	 * Default of the token attribute, used by eUnset and eIsSet; because it is null, unsetting
	 * means clearing the token.
	 */
	protected static final Token COMMAND_TOKEN_EDEFAULT = null;

	protected Token commandToken = COMMAND_TOKEN_EDEFAULT;

	protected RuleFromClauseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.RULE_FROM_CLAUSE;
	}

	@Override
	public IDataSource getDataSource() {
		return dataSource;
	}

	public NotificationChain basicSetDataSource(IDataSource newDataSource, NotificationChain msgs) {
		IDataSource oldDataSource = dataSource;
		dataSource = newDataSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldDataSource, newDataSource);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDataSource(IDataSource newDataSource) {
		// An identical value is not stored again, but listeners still get a notification whose old
		// and new values match.
		if (newDataSource != dataSource) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 0 identifies this containment to the old data source, which
			// then drops this object as its container.
			if (dataSource != null)
				msgs = ((InternalEObject)dataSource).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newDataSource != null)
				msgs = ((InternalEObject)newDataSource).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetDataSource(newDataSource, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newDataSource, newDataSource));
	}

	@Override
	public Token getCommandToken() {
		return commandToken;
	}

	/**
	 * Unlike setDataSource, there is no identity check and no container handling, because the
	 * token is not a contained object; every call notifies listeners when there are any.
	 */
	@Override
	public void setCommandToken(Token newCommandToken) {
		Token oldCommandToken = commandToken;
		commandToken = newCommandToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCommandToken, commandToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetDataSource(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDataSource();
			case 1:
				return getCommandToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setDataSource((IDataSource)newValue);
				return;
			case 1:
				setCommandToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDataSource((IDataSource)null);
				return;
			case 1:
				setCommandToken(COMMAND_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return dataSource != null;
			case 1:
				// With a null default this reduces to commandToken != null; the equals branch
				// would apply only to a non-null default.
				return COMMAND_TOKEN_EDEFAULT == null ? commandToken != null : !COMMAND_TOKEN_EDEFAULT.equals(commandToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy has no loaded state, so only the base text is returned for it.
		if (eIsProxy()) return super.toString();

		// Example: with no token the text ends in "( commandToken: null)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append("( commandToken: ");
		result.append(commandToken);
		result.append(')');
		return result.toString();
	}

} //RuleFromClauseImpl
