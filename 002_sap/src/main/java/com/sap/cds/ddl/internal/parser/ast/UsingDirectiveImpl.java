package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IUsingDirective;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Using Directive</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.UsingDirectiveImpl#getAlias <em>Alias</em>}</li>
 * </ul>
 * </p>
 */
public class UsingDirectiveImpl extends DdlStatementImpl implements IUsingDirective {
	/**
	 * The default value of the '{@link #getAlias() <em>Alias</em>}' attribute.
	 * @see #getAlias()
	 */
	protected static final Token ALIAS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAlias() <em>Alias</em>}' attribute.
	 * @see #getAlias()
	 */
	protected Token alias = ALIAS_EDEFAULT;

	protected UsingDirectiveImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.USING_DIRECTIVE;
	}

	public Token getAlias() {
		return alias;
	}

	public void setAlias(Token newAlias) {
		Token oldAlias = alias;
		alias = newAlias;
		// Feature ID 13 is this class's only own feature. Lower IDs belong to DdlStatementImpl.
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 13, oldAlias, alias));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAlias();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				setAlias((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				setAlias(ALIAS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				return ALIAS_EDEFAULT == null ? alias != null : !ALIAS_EDEFAULT.equals(alias);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}

	/**
	 * Builds the name with "::" after the last namespace component, ignoring
	 * path entries that start after the given offset (a negative offset means no limit).
	 */
	@Override
    public String getPartOfNameWithNamespaceDelimeter(int stopAtOffset) {
		IPathDeclaration path = getNamePath();
		if (path != null) {
			// A null index means the path has no namespace part, and the plain name is returned.
			Integer ind = path.getLastNamespaceComponentIndex();
			if (ind != null) {
				EList<IPathEntry> entries = path.getEntries();
				StringBuilder result = new StringBuilder();
				// Joins namespace entries 0 to ind with ".". For entries a, b, c with ind 1 the
				// full result is "a.b::c". The list must hold at least ind + 1 entries, each with
				// a name token.
				for (int i = 0; i <= ind.intValue(); i++) {
					Token t = entries.get(i).getNameToken();
					// When this loop stops early, the partial namespace is returned without "::".
					if ((stopAtOffset >= 0) && (t.m_offset > stopAtOffset)) {
						if (i > 0) {
							result.setLength(result.length() - 1);
						}
						return result.toString();
					}
					result.append(t.m_lexem);
					if (i < ind.intValue()) {
						result.append(".");
					}
				}
				result.append("::");
				// Entries after the namespace index form the part after "::".
				for (int i = ind.intValue() + 1; i < entries.size(); i++) {
					Token t = entries.get(i).getNameToken();
					if ((stopAtOffset >= 0) && (t.m_offset > stopAtOffset)) {
						break;
					}
					result.append(t.m_lexem);
					if (i < entries.size() - 1) {
						int nextId = i + 1;
						// Looking at the next token first keeps the result from ending in "." when
						// that token lies past the offset.
						if (nextId < entries.size()) {
							Token next = entries.get(nextId).getNameToken();
							if ((stopAtOffset >= 0) && (next.m_offset > stopAtOffset)) {
								break;						
							}
						}
						result.append(".");
					}
				}
				return result.toString();
			}
			return getName();
		} else {
			// Without a name path the result is an empty string, not null.
			return "";
		}
    }

	@Override
    public String getNameWithNamespaceDelimeter() {
		// -1 turns off the offset limit, so every path entry is included.
		return getPartOfNameWithNamespaceDelimeter(-1);
    }

}
