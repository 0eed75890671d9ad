/*
 * Represents the root of one parsed source as an EMF object on top of the statement container
 * base. It keeps the source text (feature 1), the scanned tokens (feature 2), a contained list of
 * annotations (feature 3) and a repository access object that is not a modelled feature. The token
 * and annotation lists are created on first access, and getTokenList and setTokenList work on the
 * same list object as getTokens. The reflective methods handle IDs 1 to 3 and pass any other ID to
 * the base class; the repository access bypasses them and sends no notifications.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Compilation Unit</b></em>'.
 */
public class CompilationUnitImpl extends StatementContainerImpl implements ICompilationUnit {
	protected static final String PARSED_SOURCE_EDEFAULT = null;

	protected String parsedSource = PARSED_SOURCE_EDEFAULT;

	/**
	 * Data-valued list of Token objects with unique entries. Tokens are held as values, not
	 * contained, so eInverseRemove has no case for them.
	 */
	protected EList<Token> tokens;

	/**
	 * Containment list: adding an annotation makes this unit its container and removes it from any
	 * other.
	 */
	protected EList<IAbstractAnnotation> annotations;

	protected CompilationUnitImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.COMPILATION_UNIT;
	}

	@Override
	public String getParsedSource() {
		return parsedSource;
	}

	/**
	 * Replaces only the text; the token list is left as it is, and one SET notification for
	 * feature 1 is sent when listeners exist.
	 */
	@Override
	public void setParsedSource(String newParsedSource) {
		String oldParsedSource = parsedSource;
		parsedSource = newParsedSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldParsedSource, parsedSource));
	}

	@Override
	public EList<Token> getTokens() {
		if (tokens == null) {
			// An EDataTypeUniqueEList compares entries with equals, so its ordinary add and addAll
			// skip values already present.
			tokens = new EDataTypeUniqueEList<Token>(Token.class, this, 2);
		}
		return tokens;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotations() {
		if (annotations == null) {
			annotations = new EObjectContainmentEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 3);
		}
		return annotations;
	}

	/**
	 * Plain field outside the EMF features. eGet and eSet do not reach it, eIsSet does not count
	 * it, and changing it sends no notification.
	 */
	protected ISemanticCodeCompletionRepositoryAccess repositoryAccess;

	/**
	 * The scanned tokens of the parsed source; the same list as getTokens().
	 */
	@Override
	public List<Token> getTokenList() {
		return getTokens();
	}

	/**
	 * A null value leaves the list empty; otherwise the given tokens replace the old ones in their
	 * order. Since addAllUnique skips the equals check, duplicate entries passed here stay in the
	 * list, unlike with getTokens().add.
	 */
	@Override
	public void setTokenList(List<Token> value) {
		getTokens().clear();
		if (value != null) {
			// the tokens of the scanner are distinct objects, so the uniqueness check is skipped
			((InternalEList<Token>) getTokens()).addAllUnique(value);
		}
	}

	@Override
	public ISemanticCodeCompletionRepositoryAccess getRepositoryAccess() {
		return repositoryAccess;
	}

	@Override
	public void setRepositoryAccess(ISemanticCodeCompletionRepositoryAccess value) {
		repositoryAccess = value;
	}

	/**
	 * Only the annotations are contained, so feature 3 is the only own case. basicRemove drops
	 * just the departing annotation without calling back into it.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<?>)getAnnotations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getParsedSource();
			case 2:
				return getTokens();
			case 3:
				return getAnnotations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For feature 2, the new tokens go through addAll, so the unique list's equals check applies
	 * here, unlike in setTokenList. For 2 and 3, newValue must be a Collection, or the cast
	 * throws.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setParsedSource((String)newValue);
				return;
			case 2:
				getTokens().clear();
				getTokens().addAll((Collection<? extends Token>)newValue);
				return;
			case 3:
				getAnnotations().clear();
				getAnnotations().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setParsedSource(PARSED_SOURCE_EDEFAULT);
				return;
			case 2:
				getTokens().clear();
				return;
			case 3:
				getAnnotations().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only when they exist and are non-empty. An empty parsedSource string
	 * still counts as set, because only null matches the default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return PARSED_SOURCE_EDEFAULT == null ? parsedSource != null : !PARSED_SOURCE_EDEFAULT.equals(parsedSource);
			case 2:
				return tokens != null && !tokens.isEmpty();
			case 3:
				return annotations != null && !annotations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Shows only the parsed source; the tokens, annotations and repository access are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( parsedSource: ");
		result.append(parsedSource);
		result.append(')');
		return result.toString();
	}

} //CompilationUnitImpl
