/*
 * An annotation value that names a path, held as one contained IPathDeclaration under feature 8.
 * setNamePath keeps containment consistent: it takes the old path out of this container and the
 * new one out of any other before basicSetNamePath swaps the field, and then the gathered
 * notifications are sent. eInverseRemove clears the field when EMF moves the path away. The
 * reflective methods map feature 8 onto these accessors and delegate every other ID to
 * AbstractAnnotationValueImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAnnotationPathValue;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Annotation Path Value</b></em>'.
 */
public class AnnotationPathValueImpl extends AbstractAnnotationValueImpl implements IAnnotationPathValue {
	protected IPathDeclaration namePath;

	protected AnnotationPathValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ANNOTATION_PATH_VALUE;
	}

	@Override
	public IPathDeclaration getNamePath() {
		return namePath;
	}

	/**
	 * Low-level swap used by setNamePath and eInverseRemove; the caller is responsible for
	 * dispatching the returned chain.
	 */
	public NotificationChain basicSetNamePath(IPathDeclaration newNamePath, NotificationChain msgs) {
		IPathDeclaration oldNamePath = namePath;
		namePath = newNamePath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldNamePath, newNamePath);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setNamePath(IPathDeclaration newNamePath) {
		// Identity comparison: assigning the current path leaves containment as it is and only
		// fires a SET with equal old and new values.
		if (newNamePath != namePath) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			if (namePath != null)
				msgs = ((InternalEObject)namePath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			// eInverseAdd makes this object the path's container, which detaches the path from any
			// previous container.
			if (newNamePath != null)
				msgs = ((InternalEObject)newNamePath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetNamePath(newNamePath, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newNamePath, newNamePath));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// The field becomes null; nothing is called on the path being removed.
				return basicSetNamePath(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getNamePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setNamePath((IPathDeclaration)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setNamePath((IPathDeclaration)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return namePath != null;
		}
		return super.eIsSet(featureID);
	}

} //AnnotationPathValueImpl
