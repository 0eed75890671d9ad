/*
 * One name = value entry of an annotation record: a dotted name kept as the list of its tokens,
 * plus a contained annotation value. The name tokens are plain data in a unique list under feature
 * 8. The value is a single containment under feature 9, changed through setValue, which updates
 * the value's container, and basicSetValue, which only swaps the field and queues a notification.
 * getFullPath joins the token lexemes back into the name as written.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Annotation Name Value Pair</b></em>'.
 */
public class AnnotationNameValuePairImpl extends SourceRangeImpl implements IAnnotationNameValuePair {
	/**
	 * Data list, not a containment: tokens get no container, and a token equal to one already in
	 * the list is not added again.
	 */
	protected EList<Token> nameTokenPath;

	protected IAbstractAnnotationValue value;

	protected AnnotationNameValuePairImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_NAME_VALUE_PAIR;
	}

	@Override
	public EList<Token> getNameTokenPath() {
		if (nameTokenPath == null) {
			nameTokenPath = new EDataTypeUniqueEList<Token>(Token.class, this, 8);
		}
		return nameTokenPath;
	}

	@Override
	public IAbstractAnnotationValue getValue() {
		return value;
	}

	/**
	 * Swaps the field without touching the value's container and appends the SET notification to
	 * msgs, or starts the chain with it when msgs is null; the caller must dispatch the chain.
	 */
	public NotificationChain basicSetValue(IAbstractAnnotationValue newValue, NotificationChain msgs) {
		IAbstractAnnotationValue oldValue = value;
		value = newValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldValue, newValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setValue(IAbstractAnnotationValue newValue) {
		// Reference comparison: assigning the current value again moves nothing, but listeners
		// still get a SET whose old and new values are equal.
		if (newValue != value) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus 9 tells the value that it is leaving feature 9 of this
			// container; the returned chain collects every resulting notification.
			if (value != null)
				msgs = ((InternalEObject)value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newValue != null)
				msgs = ((InternalEObject)newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetValue(newValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newValue, newValue));
	}

	/**
	 * The name path as written: the lexemes of the path tokens (dots included) joined without blanks.
	 */
	@Override
	public String getFullPath() {
		// Example: tokens a, . and b give a.b; an empty path gives an empty string.
		StringBuilder result = new StringBuilder();
		for (Token token : getNameTokenPath()) {
			result.append(token.m_lexem);
		}
		return result.toString();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				// Runs when the contained value moves to another container; only the field is
				// cleared, with no call back to the value.
				return basicSetValue(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getNameTokenPath();
			case 9:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				getNameTokenPath().clear();
				getNameTokenPath().addAll((Collection<? extends Token>)newValue);
				return;
			case 9:
				setValue((IAbstractAnnotationValue)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				getNameTokenPath().clear();
				return;
			case 9:
				setValue((IAbstractAnnotationValue)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return nameTokenPath != null && !nameTokenPath.isEmpty();
			case 9:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

} //AnnotationNameValuePairImpl
