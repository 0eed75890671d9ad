package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IForeignKey;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Association Declaration</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getSourceMaxCardinalityToken
 * <em>Source Max Cardinality Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getMinToken <em>Min Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getMaxToken <em>Max Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getKeys <em>Keys</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getCardinalities <em>Cardinalities</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getTargetEntityPath <em>Target Entity
 * Path</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getTargetDataSource <em>Target Data
 * Source</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getOnExpression <em>On Expression</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getOnToken <em>On Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getDefaultFilter <em>Default Filter</em>}
 * </li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getWithKeywordToken <em>With Keyword
 * Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getDefaultKeywordToken <em>Default Keyword
 * Token</em>}</li>
 * <li>{@link com.sap.cds.ddl.internal.parser.ast.AssociationDeclarationImpl#getFilterKeywordToken <em>Filter Keyword
 * Token</em>}</li>
 * </ul>
 *
 * @generated
 */
public class AssociationDeclarationImpl extends ElementDeclarationImpl implements IAssociationDeclaration {
	/**
	 * The default value of the '{@link #getSourceMaxCardinalityToken() <em>Source Max Cardinality Token</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getSourceMaxCardinalityToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token SOURCE_MAX_CARDINALITY_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSourceMaxCardinalityToken() <em>Source Max Cardinality Token</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getSourceMaxCardinalityToken()
	 * @generated
	 * @ordered
	 */
	protected Token sourceMaxCardinalityToken = SOURCE_MAX_CARDINALITY_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getMinToken() <em>Min Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getMinToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token MIN_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMinToken() <em>Min Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getMinToken()
	 * @generated
	 * @ordered
	 */
	protected Token minToken = MIN_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxToken() <em>Max Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getMaxToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token MAX_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMaxToken() <em>Max Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getMaxToken()
	 * @generated
	 * @ordered
	 */
	protected Token maxToken = MAX_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getKeys() <em>Keys</em>}' containment reference list. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getKeys()
	 * @generated
	 * @ordered
	 */
	protected EList<IForeignKey> keys;

	/**
	 * The default value of the '{@link #getCardinalities() <em>Cardinalities</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getCardinalities()
	 * @generated
	 * @ordered
	 */
	protected static final String CARDINALITIES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTargetEntityPath() <em>Target Entity Path</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getTargetEntityPath()
	 * @generated
	 * @ordered
	 */
	protected IPathExpression targetEntityPath;

	/**
	 * The cached value of the '{@link #getTargetDataSource() <em>Target Data Source</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getTargetDataSource()
	 * @generated
	 * @ordered
	 */
	protected IDataSource targetDataSource;

	/**
	 * The cached value of the '{@link #getOnExpression() <em>On Expression</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getOnExpression()
	 * @generated
	 * @ordered
	 */
	protected IExpression onExpression;

	/**
	 * The default value of the '{@link #getOnToken() <em>On Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getOnToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token ON_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOnToken() <em>On Token</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getOnToken()
	 * @generated
	 * @ordered
	 */
	protected Token onToken = ON_TOKEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDefaultFilter() <em>Default Filter</em>}' containment reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDefaultFilter()
	 * @generated
	 * @ordered
	 */
	protected IExpression defaultFilter;

	/**
	 * The default value of the '{@link #getWithKeywordToken() <em>With Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWithKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token WITH_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWithKeywordToken() <em>With Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWithKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected Token withKeywordToken = WITH_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getDefaultKeywordToken() <em>Default Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDefaultKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token DEFAULT_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDefaultKeywordToken() <em>Default Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getDefaultKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected Token defaultKeywordToken = DEFAULT_KEYWORD_TOKEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getFilterKeywordToken() <em>Filter Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getFilterKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected static final Token FILTER_KEYWORD_TOKEN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFilterKeywordToken() <em>Filter Keyword Token</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getFilterKeywordToken()
	 * @generated
	 * @ordered
	 */
	protected Token filterKeywordToken = FILTER_KEYWORD_TOKEN_EDEFAULT;

	protected AssociationDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ASSOCIATION_DECLARATION;
	}

	@Override
	public Token getSourceMaxCardinalityToken() {
		return sourceMaxCardinalityToken;
	}

	@Override
	public void setSourceMaxCardinalityToken(Token newSourceMaxCardinalityToken) {
		Token oldSourceMaxCardinalityToken = sourceMaxCardinalityToken;
		sourceMaxCardinalityToken = newSourceMaxCardinalityToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, oldSourceMaxCardinalityToken,
					sourceMaxCardinalityToken));
	}

	@Override
	public Token getMinToken() {
		return minToken;
	}

	@Override
	public void setMinToken(Token newMinToken) {
		Token oldMinToken = minToken;
		minToken = newMinToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, oldMinToken, minToken));
	}

	@Override
	public Token getMaxToken() {
		return maxToken;
	}

	@Override
	public void setMaxToken(Token newMaxToken) {
		Token oldMaxToken = maxToken;
		maxToken = newMaxToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldMaxToken, maxToken));
	}

	@Override
	public EList<IForeignKey> getKeys() {
		if (keys == null) {
			keys = new EObjectContainmentEList<IForeignKey>(IForeignKey.class, this, 31);
		}
		return keys;
	}

	@Override
	public String getTargetEntityName() {
		IPathExpression path = getTargetEntityPath();
		StringBuilder result = new StringBuilder();
		if (path != null && path.getEntries() != null && path.getEntries().size() > 0) {
			String pathString = path.getPathString(false);
			return pathString;
		}
		return result.toString();
	}

	@Override
	public String getCardinalities() {
		String result = "";
		Token token = getMinToken();
		if (token != null) {
			result = token.getM_lexem();
		}
		token = getMaxToken();
		if (token != null) {
			result += "..";
			result += token.getM_lexem();
		}
		return result;
	}

	@Override
	public IExpression getOnCondition() {
		return getOnExpression();
	}

	@Override
	public IPathExpression getTargetEntityPath() {
		return targetEntityPath;
	}

	public NotificationChain basicSetTargetEntityPath(IPathExpression newTargetEntityPath, NotificationChain msgs) {
		IPathExpression oldTargetEntityPath = targetEntityPath;
		targetEntityPath = newTargetEntityPath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 33, oldTargetEntityPath,
					newTargetEntityPath);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTargetEntityPath(IPathExpression newTargetEntityPath) {
		if (newTargetEntityPath != targetEntityPath) {
			NotificationChain msgs = null;
			if (targetEntityPath != null)
				msgs = ((InternalEObject) targetEntityPath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 33, null,
						msgs);
			if (newTargetEntityPath != null)
				msgs = ((InternalEObject) newTargetEntityPath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 33, null,
						msgs);
			msgs = basicSetTargetEntityPath(newTargetEntityPath, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 33, newTargetEntityPath, newTargetEntityPath));
	}

	@Override
	public IDataSource getTargetDataSource() {
		return targetDataSource;
	}

	public NotificationChain basicSetTargetDataSource(IDataSource newTargetDataSource, NotificationChain msgs) {
		IDataSource oldTargetDataSource = targetDataSource;
		targetDataSource = newTargetDataSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 34, oldTargetDataSource,
					newTargetDataSource);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTargetDataSource(IDataSource newTargetDataSource) {
		if (newTargetDataSource != targetDataSource) {
			NotificationChain msgs = null;
			if (targetDataSource != null)
				msgs = ((InternalEObject) targetDataSource).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 34, null,
						msgs);
			if (newTargetDataSource != null)
				msgs = ((InternalEObject) newTargetDataSource).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 34, null,
						msgs);
			msgs = basicSetTargetDataSource(newTargetDataSource, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 34, newTargetDataSource, newTargetDataSource));
	}

	@Override
	public IExpression getOnExpression() {
		return onExpression;
	}

	public NotificationChain basicSetOnExpression(IExpression newOnExpression, NotificationChain msgs) {
		IExpression oldOnExpression = onExpression;
		onExpression = newOnExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 35, oldOnExpression,
					newOnExpression);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setOnCondition(IExpression exp) {
		setOnExpression(exp);
	}

	@Override
	public void setOnExpression(IExpression newOnExpression) {
		if (newOnExpression != onExpression) {
			NotificationChain msgs = null;
			if (onExpression != null)
				msgs = ((InternalEObject) onExpression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 35, null, msgs);
			if (newOnExpression != null)
				msgs = ((InternalEObject) newOnExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 35, null, msgs);
			msgs = basicSetOnExpression(newOnExpression, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 35, newOnExpression, newOnExpression));
	}

	@Override
	public Token getOnToken() {
		return onToken;
	}

	@Override
	public void setOnToken(Token newOnToken) {
		Token oldOnToken = onToken;
		onToken = newOnToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 36, oldOnToken, onToken));
	}

	@Override
	public IExpression getDefaultFilter() {
		return defaultFilter;
	}

	public NotificationChain basicSetDefaultFilter(IExpression newDefaultFilter, NotificationChain msgs) {
		IExpression oldDefaultFilter = defaultFilter;
		defaultFilter = newDefaultFilter;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 37, oldDefaultFilter,
					newDefaultFilter);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setDefaultFilter(IExpression newDefaultFilter) {
		if (newDefaultFilter != defaultFilter) {
			NotificationChain msgs = null;
			if (defaultFilter != null)
				msgs = ((InternalEObject) defaultFilter).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 37, null, msgs);
			if (newDefaultFilter != null)
				msgs = ((InternalEObject) newDefaultFilter).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 37, null, msgs);
			msgs = basicSetDefaultFilter(newDefaultFilter, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 37, newDefaultFilter, newDefaultFilter));
	}

	@Override
	public Token getWithKeywordToken() {
		return withKeywordToken;
	}

	@Override
	public void setWithKeywordToken(Token newWithKeywordToken) {
		Token oldWithKeywordToken = withKeywordToken;
		withKeywordToken = newWithKeywordToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 38, oldWithKeywordToken, withKeywordToken));
	}

	@Override
	public Token getDefaultKeywordToken() {
		return defaultKeywordToken;
	}

	@Override
	public void setDefaultKeywordToken(Token newDefaultKeywordToken) {
		Token oldDefaultKeywordToken = defaultKeywordToken;
		defaultKeywordToken = newDefaultKeywordToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 39, oldDefaultKeywordToken,
					defaultKeywordToken));
	}

	@Override
	public Token getFilterKeywordToken() {
		return filterKeywordToken;
	}

	@Override
	public void setFilterKeywordToken(Token newFilterKeywordToken) {
		Token oldFilterKeywordToken = filterKeywordToken;
		filterKeywordToken = newFilterKeywordToken;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 40, oldFilterKeywordToken,
					filterKeywordToken));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 31:
			return ((InternalEList<?>) getKeys()).basicRemove(otherEnd, msgs);
		case 33:
			return basicSetTargetEntityPath(null, msgs);
		case 34:
			return basicSetTargetDataSource(null, msgs);
		case 35:
			return basicSetOnExpression(null, msgs);
		case 37:
			return basicSetDefaultFilter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public String getTypeId() {
		return getTargetEntityName();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 28:
			return getSourceMaxCardinalityToken();
		case 29:
			return getMinToken();
		case 30:
			return getMaxToken();
		case 31:
			return getKeys();
		case 32:
			return getCardinalities();
		case 33:
			return getTargetEntityPath();
		case 34:
			return getTargetDataSource();
		case 35:
			return getOnExpression();
		case 36:
			return getOnToken();
		case 37:
			return getDefaultFilter();
		case 38:
			return getWithKeywordToken();
		case 39:
			return getDefaultKeywordToken();
		case 40:
			return getFilterKeywordToken();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 28:
			setSourceMaxCardinalityToken((Token) newValue);
			return;
		case 29:
			setMinToken((Token) newValue);
			return;
		case 30:
			setMaxToken((Token) newValue);
			return;
		case 31:
			getKeys().clear();
			getKeys().addAll((Collection<? extends IForeignKey>) newValue);
			return;
		case 33:
			setTargetEntityPath((IPathExpression) newValue);
			return;
		case 34:
			setTargetDataSource((IDataSource) newValue);
			return;
		case 35:
			setOnExpression((IExpression) newValue);
			return;
		case 36:
			setOnToken((Token) newValue);
			return;
		case 37:
			setDefaultFilter((IExpression) newValue);
			return;
		case 38:
			setWithKeywordToken((Token) newValue);
			return;
		case 39:
			setDefaultKeywordToken((Token) newValue);
			return;
		case 40:
			setFilterKeywordToken((Token) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 28:
			setSourceMaxCardinalityToken(SOURCE_MAX_CARDINALITY_TOKEN_EDEFAULT);
			return;
		case 29:
			setMinToken(MIN_TOKEN_EDEFAULT);
			return;
		case 30:
			setMaxToken(MAX_TOKEN_EDEFAULT);
			return;
		case 31:
			getKeys().clear();
			return;
		case 33:
			setTargetEntityPath((IPathExpression) null);
			return;
		case 34:
			setTargetDataSource((IDataSource) null);
			return;
		case 35:
			setOnExpression((IExpression) null);
			return;
		case 36:
			setOnToken(ON_TOKEN_EDEFAULT);
			return;
		case 37:
			setDefaultFilter((IExpression) null);
			return;
		case 38:
			setWithKeywordToken(WITH_KEYWORD_TOKEN_EDEFAULT);
			return;
		case 39:
			setDefaultKeywordToken(DEFAULT_KEYWORD_TOKEN_EDEFAULT);
			return;
		case 40:
			setFilterKeywordToken(FILTER_KEYWORD_TOKEN_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 28:
			return SOURCE_MAX_CARDINALITY_TOKEN_EDEFAULT == null ? sourceMaxCardinalityToken != null : !SOURCE_MAX_CARDINALITY_TOKEN_EDEFAULT
					.equals(sourceMaxCardinalityToken);
		case 29:
			return MIN_TOKEN_EDEFAULT == null ? minToken != null : !MIN_TOKEN_EDEFAULT.equals(minToken);
		case 30:
			return MAX_TOKEN_EDEFAULT == null ? maxToken != null : !MAX_TOKEN_EDEFAULT.equals(maxToken);
		case 31:
			return keys != null && !keys.isEmpty();
		case 32:
			return CARDINALITIES_EDEFAULT == null ? getCardinalities() != null : !CARDINALITIES_EDEFAULT
					.equals(getCardinalities());
		case 33:
			return targetEntityPath != null;
		case 34:
			return targetDataSource != null;
		case 35:
			return onExpression != null;
		case 36:
			return ON_TOKEN_EDEFAULT == null ? onToken != null : !ON_TOKEN_EDEFAULT.equals(onToken);
		case 37:
			return defaultFilter != null;
		case 38:
			return WITH_KEYWORD_TOKEN_EDEFAULT == null ? withKeywordToken != null : !WITH_KEYWORD_TOKEN_EDEFAULT
					.equals(withKeywordToken);
		case 39:
			return DEFAULT_KEYWORD_TOKEN_EDEFAULT == null ? defaultKeywordToken != null
					: !DEFAULT_KEYWORD_TOKEN_EDEFAULT.equals(defaultKeywordToken);
		case 40:
			return FILTER_KEYWORD_TOKEN_EDEFAULT == null ? filterKeywordToken != null : !FILTER_KEYWORD_TOKEN_EDEFAULT
					.equals(filterKeywordToken);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (sourceMaxCardinalityToken: ");
		result.append(sourceMaxCardinalityToken);
		result.append(", minToken: ");
		result.append(minToken);
		result.append(", maxToken: ");
		result.append(maxToken);
		result.append(", onToken: ");
		result.append(onToken);
		result.append(')');
		return result.toString();
	}

} //AssociationDeclarationImpl
