/*
 * Gives a declaration a name that comes from a single name token (feature ID 8) or from a path
 * (feature ID 10), and exposes the resulting text as the derived feature ID 9. getName prefers a
 * path with entries and falls back to the token's text. Replacing the path ties the new one to
 * this object through eInverseRemove and eInverseAdd, with notices batched and sent once. Other
 * IDs go to SourceRangeImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INamedDeclaration;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class NamedDeclarationImpl extends SourceRangeImpl implements INamedDeclaration {

	protected NamedDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NAMED_DECLARATION;
	}

	protected static final Token NAME_TOKEN_EDEFAULT = null;

	protected Token nameToken = NAME_TOKEN_EDEFAULT;

	@Override
	public Token getNameToken() {
		return nameToken;
	}

	@Override
	public void setNameToken(Token newNameToken) {
		Token oldNameToken = nameToken;
		nameToken = newNameToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldNameToken, nameToken));
	}

	protected static final String NAME_EDEFAULT = null;

	/**
	 * Checks sources in order: a path with at least one entry yields getPathString(false);
	 * otherwise the name token's m_lexem; with neither, the empty string rather than null. For
	 * example, an empty path plus a token whose text is Foo gives Foo.
	 */
	@Override
	public String getName() {
		IPathDeclaration path = getNamePath();
		if(path != null && path.getEntries() != null && path.getEntries().size() > 0) 
			return path.getPathString(false);

		Token tk = getNameToken();
		return  tk != null ? tk.m_lexem : "";
	}

    protected IPathDeclaration namePath;
		
	@Override
	public IPathDeclaration getNamePath() {
		return namePath;
	}

	/**
	 * Stores the path and adds its SET notice to msgs, creating the chain when msgs is null; the
	 * caller dispatches it. eInverseRemove calls this with null when the path detaches.
	 */
	public NotificationChain basicSetNamePath(IPathDeclaration newNamePath, NotificationChain msgs) {
		IPathDeclaration oldNamePath = namePath;
		namePath = newNamePath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldNamePath, newNamePath);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setNamePath(IPathDeclaration newNamePath) {
		// Follows the same order as the other reference setters: detach the old path, attach the
		// new one with EOPPOSITE_FEATURE_BASE - 10, store it, then dispatch all notices once.
		// Passing the current path only sends a SET notice with equal old and new values.
		if (newNamePath != namePath) {
			NotificationChain msgs = null;
			if (namePath != null)
				msgs = ((InternalEObject)namePath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newNamePath != null)
				msgs = ((InternalEObject)newNamePath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetNamePath(newNamePath, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newNamePath, newNamePath));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				return basicSetNamePath(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getNameToken();
			case 9:
				return getName();
			case 10:
				return getNamePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setNameToken((Token)newValue);
				return;
			case 10:
				setNamePath((IPathDeclaration)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setNameToken(NAME_TOKEN_EDEFAULT);
				return;
			case 10:
				setNamePath((IPathDeclaration)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return NAME_TOKEN_EDEFAULT == null ? nameToken != null : !NAME_TOKEN_EDEFAULT.equals(nameToken);
			case 9:
				// getName never returns null, since its last fallback is the empty string, so with
				// a null NAME_EDEFAULT this case returns true.
				return NAME_EDEFAULT == null ? getName() != null : !NAME_EDEFAULT.equals(getName());
			case 10:
				return namePath != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Adds only the name token to the superclass text; the path and the derived name are not
	 * printed.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nameToken: ");
		result.append(nameToken);
		result.append(')');
		return result.toString();
	}
}
