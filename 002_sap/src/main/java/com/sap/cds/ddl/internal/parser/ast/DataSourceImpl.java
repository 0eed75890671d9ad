package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Data Source</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#getNamePathExpression <em>Name Path Expression</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#getAlias <em>Alias</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#getAliasToken <em>Alias Token</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#basicGetParentJoin <em>Parent Join</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.DataSourceImpl#isPrimary <em>Primary</em>}</li>
 * </ul>
 * </p>
 */
public class DataSourceImpl extends SourceRangeImpl implements IDataSource {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNamePathExpression() <em>Name Path Expression</em>}' containment reference.
	 * @see #getNamePathExpression()
	 */
	protected IPathExpression namePathExpression;

	/**
	 * The default value of the '{@link #getAlias() <em>Alias</em>}' attribute.
	 * @see #getAlias()
	 */
	protected static final String ALIAS_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * @see #getAliasToken()
	 */
	protected static final Token ALIAS_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAliasToken() <em>Alias Token</em>}' attribute.
	 * @see #getAliasToken()
	 */
	protected Token aliasToken = ALIAS_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #isPrimary() <em>Primary</em>}' attribute.
	 * @see #isPrimary()
	 */
	protected static final boolean PRIMARY_EDEFAULT = false;

	/**
	 * The default value of the cached data source type attribute.
	 */
	protected static final DataSourceType CACHED_DATA_SOURCE_TYPE_EDEFAULT = null;

	protected DataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.DATA_SOURCE;
	}

	/**
	 * Derived from the path expression, so there is no backing field and no setter; null when no
	 * path expression is set.
	 */
	@Override
	public String getName() {
		IPathExpression pathExpr = getNamePathExpression();
		if (pathExpr != null)
			return pathExpr.getPathString(false);
		return null;
	}

	@Override
	public IPathExpression getNamePathExpression() {
		return namePathExpression;
	}

	public NotificationChain basicSetNamePathExpression(IPathExpression newNamePathExpression, NotificationChain msgs) {
		IPathExpression oldNamePathExpression = namePathExpression;
		namePathExpression = newNamePathExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldNamePathExpression, newNamePathExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The child is told it is held through feature 9 with no declared opposite. Detaching the old
	 * value and attaching the new one batch their notifications into one chain, dispatched at the
	 * end. Setting the same value still sends a SET notification.
	 */
	@Override
	public void setNamePathExpression(IPathExpression newNamePathExpression) {
		if (newNamePathExpression != namePathExpression) {
			NotificationChain msgs = null;
			if (namePathExpression != null)
				msgs = ((InternalEObject)namePathExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newNamePathExpression != null)
				msgs = ((InternalEObject)newNamePathExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetNamePathExpression(newNamePathExpression, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newNamePathExpression, newNamePathExpression));
	}

	/**
	 * Derived from the token's lexeme; null when no alias token is set.
	 */
	@Override
	public String getAlias() {
		Token aliasTok = getAliasToken();
		if (aliasTok != null)
			return aliasTok.m_lexem;
		return null;
	}

	@Override
	public Token getAliasToken() {
		return aliasToken;
	}

	@Override
	public void setAliasToken(Token newAliasToken) {
		Token oldAliasToken = aliasToken;
		aliasToken = newAliasToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldAliasToken, aliasToken));
	}

	/**
	 * Derived from the direct container only; a join data source never reports a parent join, even
	 * when nested in another join.
	 */
	@Override
	public IJoinDataSource getParentJoin() {
		if( this instanceof IJoinDataSource ) {
			return null; // this is a join data source; therefore it cannot have a join data source parent
		}
		EObject parentObj = eContainer();
		if( parentObj instanceof IJoinDataSource ) { // the direct container is a join data source object
			return (IJoinDataSource) parentObj;
		}
		return null;
	}

	public IJoinDataSource basicGetParentJoin() {
		return getParentJoin();
	}

	/**
	 * Always true here, so eIsSet for feature 13 always reports it as set.
	 */
	@Override
	public boolean isPrimary() {
		return true;
	}

	/**
	 * Removes the quoting from a data source string, scanning it from the end.
	 */
	public static String removeQuotes(String dataSourceString) {
		// Removes the delimiting quotes of each path segment and collapses a doubled quote to one;
		// null stays null. Scanning from the end means each removal leaves the indices still to be
		// visited unchanged. Example: "a"."b" becomes a.b, and "a""b" becomes a"b.
		if (dataSourceString == null)
			return null;
		StringBuilder resultString = new StringBuilder(dataSourceString);
		
		boolean startQuoteFound = false;
		char currentChar;
		char prevChar;
		char nextChar;
		for (int i = dataSourceString.length() - 1; i >= 0; i--) {
			currentChar = dataSourceString.charAt(i);
			if (currentChar == '"') {
				prevChar = (i > 0) ? dataSourceString.charAt(i - 1) : ' ';
				// Past the end counts as a following dot, so a trailing quote is treated as a
				// segment's closing quote.
				nextChar = (i >= dataSourceString.length() - 1) ? '.' : dataSourceString.charAt(i + 1);
				// A quote followed by :: also closes a segment; a quote before a lone colon is
				// left in place.
				if (startQuoteFound == false && nextChar == ':') {
					char nextNextChar = (i + 2 >= dataSourceString.length()) ? ':' : dataSourceString.charAt(i + 2);
					if (nextNextChar == ':') {
						startQuoteFound = true;
						resultString.replace(i, i + 1, "");
					}
				} else if (startQuoteFound == false && nextChar == '.') {
					startQuoteFound = true;
					resultString.replace(i, i + 1, "");
				} else if (startQuoteFound == false && nextChar != '.' && i == 0) {
					// if the string starts with a quote and it is not followed by a dot,
					// the quote need to be removed.
					resultString.replace(i, i + 1, "");
				} else if (startQuoteFound == true && prevChar == '"') { // if it's a quote closed by a quote, i.e.: ("")
					resultString.replace(i, i + 1, "");
					// Skips the partner quote, so one quote of the pair survives in the result.
					i--;
				} else if (startQuoteFound == true && prevChar != '"') { // if the quote close the string
					startQuoteFound = false;
					resultString.replace(i, i + 1, "");
				}
			}
		}

		return resultString.toString();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				return basicSetNamePathExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getName();
			case 9:
				return getNamePathExpression();
			case 10:
				return getAlias();
			case 11:
				return getAliasToken();
			case 12:
				if (resolve) return getParentJoin();
				return basicGetParentJoin();
			case 13:
				return isPrimary();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Only the path expression and the alias token are stored; the other IDs are derived and go to
	 * the superclass.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				setNamePathExpression((IPathExpression)newValue);
				return;
			case 11:
				setAliasToken((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				setNamePathExpression((IPathExpression)null);
				return;
			case 11:
				setAliasToken(ALIAS_TOKEN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return NAME_EDEFAULT == null ? getName() != null : !NAME_EDEFAULT.equals(getName());
			case 9:
				return namePathExpression != null;
			case 10:
				return ALIAS_EDEFAULT == null ? getAlias() != null : !ALIAS_EDEFAULT.equals(getAlias());
			case 11:
				return ALIAS_TOKEN_EDEFAULT == null ? aliasToken != null : !ALIAS_TOKEN_EDEFAULT.equals(aliasToken);
			case 12:
				return basicGetParentJoin() != null;
			case 13:
				return isPrimary() != PRIMARY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints the name and alias as " (nameToken: x, aliasToken: y)"; the superclass output is not
	 * included.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		if (namePathExpression != null) {
			result.append(" (nameToken: ");
			result.append(getName());
		}
		if (aliasToken != null) {
			result.append(", aliasToken: ");
			result.append(aliasToken.m_lexem);
		}
		result.append(')');
		return result.toString();
	}

} // DataSourceImpl
