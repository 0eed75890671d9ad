/*
 * Extends a view definition with hierarchy data: a hierarchy kind, a list of tokens, and one
 * contained configuration node. It adds feature IDs 20 to 22 and passes all other IDs to
 * ViewDefinitionImpl unchanged. The kind never becomes null, because the setter maps null to
 * PARENT_CHILD. The configuration follows the same containment pattern as the single-child nodes:
 * setConfiguration fixes both sides and notifies, while basicSetConfiguration only swaps the
 * field.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.HierarchyType;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IHierarchyConfiguration;
import com.sap.cds.ddl.parser.ast.IHierarchyDefinition;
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
 * An implementation of the model object '<em><b>Hierarchy Definition</b></em>'.
 */
public class HierarchyDefinitionImpl extends ViewDefinitionImpl implements IHierarchyDefinition {
	/**
	 * Default kind. It is used at construction, when null is passed to setType, and by eUnset.
	 */
	protected static final HierarchyType TYPE_EDEFAULT = HierarchyType.PARENT_CHILD;

	protected HierarchyType type = TYPE_EDEFAULT;

	/**
	 * Lazily created token list; the unique list type keeps duplicates out.
	 */
	protected EList<Token> typeTokens;

	/**
	 * Contained configuration, null until set.
	 */
	protected IHierarchyConfiguration configuration;

	protected HierarchyDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.HIERARCHY_DEFINITION;
	}

	@Override
	public HierarchyType getType() {
		return type;
	}

	@Override
	public void setType(HierarchyType newType) {
		HierarchyType oldType = type;
		// Null is replaced by the default. For example, setType(null) leaves type == PARENT_CHILD,
		// and the notification reports PARENT_CHILD as the new value.
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldType, type));
	}

	@Override
	public EList<Token> getTypeTokens() {
		if (typeTokens == null) {
			// A unique data-type list: adding a token equal to one already present leaves the list
			// unchanged. Tokens are plain values with no container link.
			typeTokens = new EDataTypeUniqueEList<Token>(Token.class, this, 21);
		}
		return typeTokens;
	}

	@Override
	public IHierarchyConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Swaps the field and appends a SET notification for feature ID 22; the caller dispatches the
	 * chain.
	 */
	public NotificationChain basicSetConfiguration(IHierarchyConfiguration newConfiguration, NotificationChain msgs) {
		IHierarchyConfiguration oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 22, oldConfiguration, newConfiguration);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setConfiguration(IHierarchyConfiguration newConfiguration) {
		if (newConfiguration != configuration) {
			// The old value leaves this container and the new one joins it; one notification is sent.
			NotificationChain msgs = null;
			// Removes the old configuration from this container and detaches the new one from any
			// previous container before linking it. Both changes are gathered in one chain.
			if (configuration != null)
				msgs = ((InternalEObject)configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 22, null, msgs);
			if (newConfiguration != null)
				msgs = ((InternalEObject)newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 22, null, msgs);
			msgs = basicSetConfiguration(newConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, newConfiguration, newConfiguration));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 22:
				// The configuration has already left on its own side, so only this field is
				// cleared.
				return basicSetConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 20:
				return getType();
			case 21:
				return getTypeTokens();
			case 22:
				return getConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 20:
				setType((HierarchyType)newValue);
				return;
			case 21:
				// Clear then addAll replaces the tokens, and the unique list drops duplicates
				// within the new collection.
				getTypeTokens().clear();
				getTypeTokens().addAll((Collection<? extends Token>)newValue);
				return;
			case 22:
				setConfiguration((IHierarchyConfiguration)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 20:
				setType(TYPE_EDEFAULT);
				return;
			case 21:
				getTypeTokens().clear();
				return;
			case 22:
				setConfiguration((IHierarchyConfiguration)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 20:
				// The check compares against the default, so a type explicitly set to PARENT_CHILD
				// still reports as unset.
				return type != TYPE_EDEFAULT;
			case 21:
				return typeTokens != null && !typeTokens.isEmpty();
			case 22:
				return configuration != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( type: ");
		result.append(type);
		result.append(')');
		return result.toString();
	}

} //HierarchyDefinitionImpl
