/*
 * Holds one atomic operand of an expression, optionally qualified by a table name, inside an EMF
 * model. The operand is kept as lexer tokens plus a reference to a DDL statement. The table name
 * and identifier strings are not stored: they are read from the tokens' m_lexem, so setting a
 * token is the only way to change them. The generic eGet/eSet/eUnset/eIsSet switches map feature
 * IDs 10 to 14 onto the typed accessors, and each setter sends an EMF SET notification when
 * notification is required. The DDL statement is a non-containment reference that may hold a
 * proxy, which is resolved when it is read.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 *
 * An implementation of the model object '<em><b>Atomic Expression</b></em>'.
 *
 * <p>
 *
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AtomicExpressionImpl#getTableName <em>Table Name</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AtomicExpressionImpl#getTableNameToken <em>Table Name Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AtomicExpressionImpl#getIdentifier <em>Identifier</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AtomicExpressionImpl#getIdentifierToken <em>Identifier Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AtomicExpressionImpl#getDdlStmt <em>Ddl Stmt</em>}</li>
 * </ul>
 *
 * </p>
 */
public class AtomicExpressionImpl extends ExpressionImpl implements IAtomicExpression {
	/**
	 * The default value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * @see #getTableName()
	 */
	protected static final String TABLE_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getTableNameToken() <em>Table Name Token</em>}' attribute.
	 * @see #getTableNameToken()
	 */
	protected static final Token TABLE_NAME_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTableNameToken() <em>Table Name Token</em>}' attribute.
	 * @see #getTableNameToken()
	 */
	protected Token tableNameToken = TABLE_NAME_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getIdentifierToken() <em>Identifier Token</em>}' attribute.
	 * @see #getIdentifierToken()
	 */
	protected static final Token IDENTIFIER_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifierToken() <em>Identifier Token</em>}' attribute.
	 * @see #getIdentifierToken()
	 */
	protected Token identifierToken = IDENTIFIER_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDdlStmt() <em>Ddl Stmt</em>}' reference.
	 * @see #getDdlStmt()
	 */
	protected IDdlStatement ddlStmt;

	protected AtomicExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ATOMIC_EXPRESSION;
	}

	@Override
	public String getTableName() {
		// The name is derived from the token: a null token yields null, otherwise the token's
		// lexem is returned, so there is no separate table-name field to keep in sync.
		Token nt = getTableNameToken();
		if(nt != null) return nt.m_lexem;
		return null;
	}

	@Override
	public Token getTableNameToken() {
		return tableNameToken;
	}

	@Override
	public void setTableNameToken(Token newTableNameToken) {
		Token oldTableNameToken = tableNameToken;
		tableNameToken = newTableNameToken;
		// Notification ID 11 matches the feature ID used by eGet/eSet below, and the old value is
		// captured before the assignment so listeners receive both values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldTableNameToken, tableNameToken));
	}

	@Override
	public String getIdentifier() {
		// Uses the same derivation as getTableName, here for feature 12 from the identifier token.
		Token it = getIdentifierToken();
		if(it != null) return it.m_lexem;
		return null;
	}

	@Override
	public Token getIdentifierToken() {
		return identifierToken;
	}

	@Override
	public void setIdentifierToken(Token newIdentifierToken) {
		Token oldIdentifierToken = identifierToken;
		identifierToken = newIdentifierToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldIdentifierToken, identifierToken));
	}

	@Override
	public IDdlStatement getDdlStmt() {
		// A proxy stands in for a statement that is not yet loaded; eResolveProxy returns the real
		// object, and the field is overwritten so later reads skip resolution.
		if (ddlStmt != null && ddlStmt.eIsProxy())
		{
			InternalEObject oldDdlStmt = (InternalEObject)ddlStmt;
			ddlStmt = (IDdlStatement)eResolveProxy(oldDdlStmt);
			// RESOLVE is sent only when resolution replaced the object; a proxy that cannot be
			// resolved comes back unchanged and stays in the field.
			if (ddlStmt != oldDdlStmt)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldDdlStmt, ddlStmt));
			}
		}
		return ddlStmt;
	}

	/**
	 * Returns the field as it is, possibly an unresolved proxy; eGet uses it when resolve is
	 * false, so the reference can be inspected without loading it.
	 */
	public IDdlStatement basicGetDdlStmt() {
		return ddlStmt;
	}

	@Override
	public void setDdlStmt(IDdlStatement newDdlStmt) {
		IDdlStatement oldDdlStmt = ddlStmt;
		ddlStmt = newDdlStmt;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldDdlStmt, ddlStmt));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// Features 10 and 12 are derived: they are readable here but absent from eSet and
			// eUnset, so writes to them fall through to the superclass.
			case 10:
				return getTableName();
			case 11:
				return getTableNameToken();
			case 12:
				return getIdentifier();
			case 13:
				return getIdentifierToken();
			case 14:
				if (resolve) return getDdlStmt();
				return basicGetDdlStmt();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 11:
				setTableNameToken((Token)newValue);
				return;
			case 13:
				setIdentifierToken((Token)newValue);
				return;
			case 14:
				setDdlStmt((IDdlStatement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 11:
				setTableNameToken(TABLE_NAME_TOKEN_EDEFAULT);
				return;
			case 13:
				setIdentifierToken(IDENTIFIER_TOKEN_EDEFAULT);
				return;
			case 14:
				setDdlStmt((IDdlStatement)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				// With a null default this reduces to getTableName() != null, so a token whose
				// lexem is null counts as unset.
				return TABLE_NAME_EDEFAULT == null ? getTableName() != null : !TABLE_NAME_EDEFAULT.equals(getTableName());
			case 11:
				return TABLE_NAME_TOKEN_EDEFAULT == null ? tableNameToken != null : !TABLE_NAME_TOKEN_EDEFAULT.equals(tableNameToken);
			case 12:
				return IDENTIFIER_EDEFAULT == null ? getIdentifier() != null : !IDENTIFIER_EDEFAULT.equals(getIdentifier());
			case 13:
				return IDENTIFIER_TOKEN_EDEFAULT == null ? identifierToken != null : !IDENTIFIER_TOKEN_EDEFAULT.equals(identifierToken);
			case 14:
				// Checks the raw field, so an unresolved proxy still counts as set and no
				// resolution is triggered.
				return ddlStmt != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		Token t = getTableNameToken();
		Token i = getIdentifierToken();
		if(t==null && i==null)
		{
			return super.toString(); 
		}
		StringBuilder result = new StringBuilder();
		if(t!=null)
			result.append(t.m_lexem);
		if(i!=null)
			result.append(".").append(i.m_lexem);
		return result.toString();
	}

	@Override
	public String getShortDescription() {
		if(shortDescription==null)
		{
			Token t = getTableNameToken();
			Token i = getIdentifierToken();
			StringBuilder result = new StringBuilder();
			if(t!=null){
				result.append(t.m_lexem);
				result.append(".");
			}
			if(i!=null)
				result.append(i.m_lexem);
			shortDescription = result.toString();
		}
		// The value is returned through the superclass getter rather than from the local builder.
		return super.getShortDescription();
	}
}
