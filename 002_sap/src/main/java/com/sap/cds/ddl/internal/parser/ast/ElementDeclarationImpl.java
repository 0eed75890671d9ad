/*
 * Holds one element declaration of an EMF-based syntax tree as an abstract model object. It stores
 * parser tokens (key, nullable, element, not, four cardinality tokens, array and array-of),
 * contained children (type ID path, type-of path, default expression, enumeration declaration and
 * anonymous type) and a non-containment list of annotations. Token setters store the value and,
 * when listeners are attached, send a SET notification tagged with a fixed feature ID. Containment
 * setters also move the child into or out of this container and dispatch all resulting
 * notifications as one chain. The same IDs, 11 through 27, key the reflective eGet, eSet, eUnset
 * and eIsSet switches, so any new or renumbered feature must be changed consistently in all of
 * them. The type ID string and the boolean queries are computed from the stored fields rather than
 * kept as fields of their own.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Element Declaration</b></em>'.
 */
public abstract class ElementDeclarationImpl extends NamedDeclarationImpl implements IElementDeclaration {
    /**
     * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAnnotationList()
     */
    protected EList<IAbstractAnnotation> annotationList;

    /**
     * The default value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getKeyToken()
     */
    protected static final Token KEY_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getKeyToken() <em>Key Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getKeyToken()
     */
    protected Token keyToken = KEY_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getNullableToken() <em>Nullable Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getNullableToken()
     */
    protected static final Token NULLABLE_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNullableToken() <em>Nullable Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getNullableToken()
     */
    protected Token nullableToken = NULLABLE_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getElementToken() <em>Element Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getElementToken()
     */
    protected static final Token ELEMENT_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getElementToken() <em>Element Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getElementToken()
     */
    protected Token elementToken = ELEMENT_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getTypeId() <em>Type Id</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getTypeId()
     */
    protected static final String TYPE_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTypeIdPath() <em>Type Id Path</em>}' containment reference. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     *
     * @see #getTypeIdPath()
     */
    protected IPathExpression typeIdPath;

    /**
     * The default value of the '{@link #getNotToken() <em>Not Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getNotToken()
     */
    protected static final Token NOT_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNotToken() <em>Not Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getNotToken()
     */
    protected Token notToken = NOT_TOKEN_EDEFAULT;

    /**
     * The cached value of the '{@link #getDefault() <em>Default</em>}' containment reference. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDefault()
     */
    protected IExpression default_;

    /**
     * The cached value of the '{@link #getEnumerationDeclaration() <em>Enumeration Declaration</em>}' containment
     * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEnumerationDeclaration()
     */
    protected IEnumerationDeclaration enumerationDeclaration;

    /**
     * The cached value of the '{@link #getAnonymousType() <em>Anonymous Type</em>}' containment reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAnonymousType()
     */
    protected IAnonymousTypeDeclaration anonymousType;

    /**
     * The cached value of the '{@link #getTypeOfPath() <em>Type Of Path</em>}' containment reference. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     *
     * @see #getTypeOfPath()
     */
    protected IPathExpression typeOfPath;

    /**
     * The default value of the '{@link #getCardinalityStartToken() <em>Cardinality Start Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityStartToken()
     */
    protected static final Token CARDINALITY_START_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCardinalityStartToken() <em>Cardinality Start Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityStartToken()
     */
    protected Token cardinalityStartToken = CARDINALITY_START_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getCardinalityEndToken() <em>Cardinality End Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityEndToken()
     */
    protected static final Token CARDINALITY_END_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCardinalityEndToken() <em>Cardinality End Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityEndToken()
     */
    protected Token cardinalityEndToken = CARDINALITY_END_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getCardinalityMinToken() <em>Cardinality Min Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityMinToken()
     */
    protected static final Token CARDINALITY_MIN_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCardinalityMinToken() <em>Cardinality Min Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityMinToken()
     */
    protected Token cardinalityMinToken = CARDINALITY_MIN_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getCardinalityMaxToken() <em>Cardinality Max Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityMaxToken()
     */
    protected static final Token CARDINALITY_MAX_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCardinalityMaxToken() <em>Cardinality Max Token</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCardinalityMaxToken()
     */
    protected Token cardinalityMaxToken = CARDINALITY_MAX_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getArrayToken() <em>Array Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getArrayToken()
     */
    protected static final Token ARRAY_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getArrayToken() <em>Array Token</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     *
     * @see #getArrayToken()
     */
    protected Token arrayToken = ARRAY_TOKEN_EDEFAULT;

    /**
     * The default value of the '{@link #getArrayOfToken() <em>Array Of Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getArrayOfToken()
     */
    protected static final Token ARRAY_OF_TOKEN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getArrayOfToken() <em>Array Of Token</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getArrayOfToken()
     */
    protected Token arrayOfToken = ARRAY_OF_TOKEN_EDEFAULT;

    /**
     * The class is abstract, so only subclasses can be built. Every token and reference field
     * starts out null, and the annotation list is not created until it is first requested.
     */
    protected ElementDeclarationImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // The metaclass returned here is what EMF's reflective machinery uses to interpret the
        // numeric feature IDs (11 to 27) that appear in this class's notifications and switches.
        return IAstPackage.Literals.ELEMENT_DECLARATION;
    }

    public EList<IAbstractAnnotation> getAnnotationList() {
        // The list is created lazily, so an element that never has annotations never allocates
        // one. eIsSet reads the field directly rather than calling this getter, so asking whether
        // the list is set does not create it.
        if (annotationList == null) {
            // EObjectResolvingEList holds references without containing them, so adding an
            // annotation here does not change its container, and proxies are resolved on access.
            // Passing this object and feature ID 11 makes the list's own change notifications
            // carry the same ID that eGet and eSet use.
            annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this,
                    11);
        }
        return annotationList;
    }

    public boolean isKey() {
        // The key flag is derived purely from whether a key token was recorded; there is no
        // separate boolean field, so clearing the token also clears the flag.
        if (getKeyToken() != null) {
            return true;
        }
        return false;
    }

    public Token getKeyToken() {
        return keyToken;
    }

    public void setKeyToken(Token newKeyToken) {
        // This shows the pattern every token setter follows: keep the old value, assign the new
        // one, then notify only if adapters are listening. The notification carries feature ID 12,
        // matching the eGet case for this token.
        Token oldKeyToken = keyToken;
        keyToken = newKeyToken;
        if (eNotificationRequired()) {
            // Unlike the containment setters, this sends a notification even when the same token
            // is set again, with old and new values equal.
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldKeyToken,
                    keyToken));
        }
    }

    public Token getNullableToken() {
        return nullableToken;
    }

    public void setNullableToken(Token newNullableToken) {
        // Same store-then-notify pattern as the key token, using feature ID 13.
        Token oldNullableToken = nullableToken;
        nullableToken = newNullableToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 13,
                    oldNullableToken, nullableToken));
        }
    }

    public boolean isElement() {
        // Derived from the presence of the element token, in the same way isKey uses the key
        // token.
        if (getElementToken() != null) {
            return true;
        }
        return false;
    }

    public Token getElementToken() {
        return elementToken;
    }

    public void setElementToken(Token newElementToken) {
        Token oldElementToken = elementToken;
        // Store-then-notify with feature ID 14.
        elementToken = newElementToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 14,
                    oldElementToken, elementToken));
        }
    }

    public String getTypeId() {
        // The type ID is computed on each call from the contained type ID path rather than cached.
        // For example, a path with one or more entries yields path.getPathString(false), while a
        // null path or a path whose entry list is empty yields the empty string.
        IPathExpression path = getTypeIdPath();
        // The null check on the path must come before getEntries is called, and the entries
        // themselves are checked for null before size is read, so a partly built path does not
        // throw.
        if (path != null && path.getEntries() != null && path.getEntries().size() > 0) {
            String pathString = path.getPathString(false);
            return pathString;
        } else {
            // Because the default for this feature is null, this empty string still makes
            // eIsSet(15) report the feature as set whenever getTypeId is evaluated.
            return "";
        }
    }

    public IPathExpression getTypeIdPath() {
        return typeIdPath;
    }

    /**
     * The basic setter only swaps the field and records the change; it does not notify the old or
     * new child. It is used by setTypeIdPath after those inverse calls are made, and by
     * eInverseRemove when the child is being detached from this side.
     */
    public NotificationChain basicSetTypeIdPath(IPathExpression newTypeIdPath, NotificationChain msgs) {
        IPathExpression oldTypeIdPath = typeIdPath;
        typeIdPath = newTypeIdPath;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    16, oldTypeIdPath, newTypeIdPath);
            // When no chain was passed in, the new notification becomes the start of the chain.
            // Otherwise it is appended, so the caller can dispatch everything at once.
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    public void setTypeIdPath(IPathExpression newTypeIdPath) {
        // Identity, not equals, decides whether the child really changes. Setting the same object
        // again skips all containment work.
        if (newTypeIdPath != typeIdPath) {
            NotificationChain msgs = null;
            if (typeIdPath != null) {
                // Tells the outgoing child it is leaving this container's feature 16. The negative
                // offset from EOPPOSITE_FEATURE_BASE is how EMF encodes a container feature rather
                // than an ordinary opposite reference.
                msgs = ((InternalEObject) typeIdPath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 16, null, msgs);
            }
            if (newTypeIdPath != null) {
                // Tells the incoming child that this object now contains it under feature 16. In
                // EMF's base implementation this also detaches the child from any container it had
                // before.
                msgs = ((InternalEObject) newTypeIdPath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 16, null, msgs);
            }
            // The field is updated last, so its SET notification joins the same chain as the
            // inverse notifications. Dispatching once then delivers them together, after the model
            // is already consistent.
            msgs = basicSetTypeIdPath(newTypeIdPath, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            // Re-setting the same child still emits a SET with identical old and new values, so
            // listeners can observe the assignment even though nothing moved.
            eNotify(new ENotificationImpl(this, Notification.SET, 16,
                    newTypeIdPath, newTypeIdPath));
        }
    }

    public Token getNotToken() {
        return notToken;
    }

    public void setNotToken(Token newNotToken) {
        // Store-then-notify for the not token, feature ID 17.
        Token oldNotToken = notToken;
        notToken = newNotToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 17, oldNotToken,
                    notToken));
        }
    }

    public IExpression getDefault() {
        return default_;
    }

    /**
     * Basic setter for the contained default expression, feature ID 18. It follows the same
     * chain-building rules as basicSetTypeIdPath.
     */
    public NotificationChain basicSetDefault(IExpression newDefault, NotificationChain msgs) {
        IExpression oldDefault = default_;
        default_ = newDefault;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    18, oldDefault, newDefault);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    public void setDefault(IExpression newDefault) {
        // Same containment protocol as setTypeIdPath: detach the old expression, attach the new
        // one, update the field, then dispatch the chain. The only difference is feature ID 18.
        if (newDefault != default_) {
            NotificationChain msgs = null;
            if (default_ != null) {
                msgs = ((InternalEObject) default_).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 18, null, msgs);
            }
            if (newDefault != null) {
                msgs = ((InternalEObject) newDefault).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 18, null, msgs);
            }
            msgs = basicSetDefault(newDefault, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 18, newDefault,
                    newDefault));
        }
    }

    public IEnumerationDeclaration getEnumerationDeclaration() {
        return enumerationDeclaration;
    }

    /**
     * Basic setter for the contained enumeration declaration, feature ID 19, with no inverse
     * handling of its own.
     */
    public NotificationChain basicSetEnumerationDeclaration(IEnumerationDeclaration newEnumerationDeclaration,
            NotificationChain msgs) {
        IEnumerationDeclaration oldEnumerationDeclaration = enumerationDeclaration;
        enumerationDeclaration = newEnumerationDeclaration;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    19, oldEnumerationDeclaration,
                    newEnumerationDeclaration);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    public void setEnumerationDeclaration(IEnumerationDeclaration newEnumerationDeclaration) {
        // Containment swap for the enumeration declaration. Passing null detaches the current
        // enumeration and leaves the field empty.
        if (newEnumerationDeclaration != enumerationDeclaration) {
            NotificationChain msgs = null;
            if (enumerationDeclaration != null) {
                msgs = ((InternalEObject) enumerationDeclaration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 19, null, msgs);
            }
            if (newEnumerationDeclaration != null) {
                msgs = ((InternalEObject) newEnumerationDeclaration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 19, null, msgs);
            }
            msgs = basicSetEnumerationDeclaration(newEnumerationDeclaration, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 19,
                    newEnumerationDeclaration, newEnumerationDeclaration));
        }
    }

    public IAnonymousTypeDeclaration getAnonymousType() {
        return anonymousType;
    }

    /**
     * Basic setter for the contained anonymous type, feature ID 20.
     */
    public NotificationChain basicSetAnonymousType(IAnonymousTypeDeclaration newAnonymousType, NotificationChain msgs) {
        IAnonymousTypeDeclaration oldAnonymousType = anonymousType;
        anonymousType = newAnonymousType;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    20, oldAnonymousType, newAnonymousType);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    public void setAnonymousType(IAnonymousTypeDeclaration newAnonymousType) {
        // Containment swap for the anonymous type. The setAnoymousType alias below routes through
        // here, so both names keep container links consistent.
        if (newAnonymousType != anonymousType) {
            NotificationChain msgs = null;
            if (anonymousType != null) {
                msgs = ((InternalEObject) anonymousType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 20, null, msgs);
            }
            if (newAnonymousType != null) {
                msgs = ((InternalEObject) newAnonymousType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 20, null, msgs);
            }
            msgs = basicSetAnonymousType(newAnonymousType, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 20,
                    newAnonymousType, newAnonymousType));
        }
    }

    public IPathExpression getTypeOfPath() {
        return typeOfPath;
    }

    /**
     * Basic setter for the contained type-of path, feature ID 21. It is a separate containment
     * from the type ID path, so the two path objects never share a container feature.
     */
    public NotificationChain basicSetTypeOfPath(IPathExpression newTypeOfPath, NotificationChain msgs) {
        IPathExpression oldTypeOfPath = typeOfPath;
        typeOfPath = newTypeOfPath;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    21, oldTypeOfPath, newTypeOfPath);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    public void setTypeOfPath(IPathExpression newTypeOfPath) {
        // Containment swap for the type-of path, following the same steps as the other containment
        // setters with feature ID 21.
        if (newTypeOfPath != typeOfPath) {
            NotificationChain msgs = null;
            if (typeOfPath != null) {
                msgs = ((InternalEObject) typeOfPath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                        - 21, null, msgs);
            }
            if (newTypeOfPath != null) {
                msgs = ((InternalEObject) newTypeOfPath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
                        - 21, null, msgs);
            }
            msgs = basicSetTypeOfPath(newTypeOfPath, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 21, newTypeOfPath,
                    newTypeOfPath));
        }
    }

    public Token getCardinalityStartToken() {
        return cardinalityStartToken;
    }

    public void setCardinalityStartToken(Token newCardinalityStartToken) {
        Token oldCardinalityStartToken = cardinalityStartToken;
        // Store-then-notify for the cardinality start token, feature ID 22. This token also feeds
        // isArrayType.
        cardinalityStartToken = newCardinalityStartToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 22,
                    oldCardinalityStartToken, cardinalityStartToken));
        }
    }

    public Token getCardinalityEndToken() {
        return cardinalityEndToken;
    }

    public void setCardinalityEndToken(Token newCardinalityEndToken) {
        Token oldCardinalityEndToken = cardinalityEndToken;
        // Store-then-notify for the cardinality end token, feature ID 23.
        cardinalityEndToken = newCardinalityEndToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 23,
                    oldCardinalityEndToken, cardinalityEndToken));
        }
    }

    public Token getCardinalityMinToken() {
        return cardinalityMinToken;
    }

    public void setCardinalityMinToken(Token newCardinalityMinToken) {
        Token oldCardinalityMinToken = cardinalityMinToken;
        // Store-then-notify for the cardinality minimum token, feature ID 24.
        cardinalityMinToken = newCardinalityMinToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 24,
                    oldCardinalityMinToken, cardinalityMinToken));
        }
    }

    public Token getCardinalityMaxToken() {
        return cardinalityMaxToken;
    }

    public void setCardinalityMaxToken(Token newCardinalityMaxToken) {
        Token oldCardinalityMaxToken = cardinalityMaxToken;
        // Store-then-notify for the cardinality maximum token, feature ID 25.
        cardinalityMaxToken = newCardinalityMaxToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 25,
                    oldCardinalityMaxToken, cardinalityMaxToken));
        }
    }

    public Token getArrayToken() {
        return arrayToken;
    }

    public void setArrayToken(Token newArrayToken) {
        Token oldArrayToken = arrayToken;
        // Store-then-notify for the array token, feature ID 26. This token also feeds isArrayType.
        arrayToken = newArrayToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 26, oldArrayToken,
                    arrayToken));
        }
    }

    public Token getArrayOfToken() {
        return arrayOfToken;
    }

    public void setArrayOfToken(Token newArrayOfToken) {
        Token oldArrayOfToken = arrayOfToken;
        // Store-then-notify for the array-of token, feature ID 27.
        arrayOfToken = newArrayOfToken;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 27,
                    oldArrayOfToken, arrayOfToken));
        }
    }

    /**
     * @return true if the element refers to an array type, false where not
     */
    public boolean isArrayType() {
        // The result is false only when both the array token and the cardinality start token are
        // null. For example, an element with no array token but a cardinality start token still
        // returns true.
        if (this.getArrayToken() == null && this.getCardinalityStartToken() == null) {
            return false;
        }
        return true;
    }

    /**
     * Same as {@link #getAnonymousType()}.
     */
    public IAnonymousTypeDeclaration getAnoymousType() {
        // Delegates directly, so this name and getAnonymousType always return the same object.
        return this.getAnonymousType();
    }

    /**
     * Same as {@link #setAnonymousType(IAnonymousTypeDeclaration)}.
     */
    public void setAnoymousType(IAnonymousTypeDeclaration newAnoymousType) {
        // Delegates to the full containment setter, so notifications and container links behave
        // exactly as with setAnonymousType.
        this.setAnonymousType(newAnoymousType);
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // EMF calls this when a contained child is removed from this object from the child's side,
        // for example when it is moved into another container. Only the basic setters are used,
        // because the child is already handling its own side and calling the full setters would
        // start the inverse handshake again.
        switch (featureID) {
        case 16:
            return basicSetTypeIdPath(null, msgs);
        case 18:
            return basicSetDefault(null, msgs);
        case 19:
            return basicSetEnumerationDeclaration(null, msgs);
        case 20:
            return basicSetAnonymousType(null, msgs);
        case 21:
            return basicSetTypeOfPath(null, msgs);
        }
        // IDs of features not contained here, including inherited ones, are handled by the
        // superclass.
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Reflective read access keyed by the same IDs used in notifications. The resolve and
        // coreType flags are not used for these features. Case 15 returns the computed type ID
        // string rather than a stored field.
        switch (featureID) {
        case 11:
            return getAnnotationList();
        case 12:
            return getKeyToken();
        case 13:
            return getNullableToken();
        case 14:
            return getElementToken();
        case 15:
            return getTypeId();
        case 16:
            return getTypeIdPath();
        case 17:
            return getNotToken();
        case 18:
            return getDefault();
        case 19:
            return getEnumerationDeclaration();
        case 20:
            return getAnonymousType();
        case 21:
            return getTypeOfPath();
        case 22:
            return getCardinalityStartToken();
        case 23:
            return getCardinalityEndToken();
        case 24:
            return getCardinalityMinToken();
        case 25:
            return getCardinalityMaxToken();
        case 26:
            return getArrayToken();
        case 27:
            return getArrayOfToken();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        // Reflective write access. The type ID (15) has no case because it is computed and has no
        // setter, so that ID falls through to the superclass.
        switch (featureID) {
        case 11:
            // Setting the annotation list replaces its whole content: it is cleared first, then
            // the new values are added. The value must therefore be a collection of annotations,
            // or the cast fails.
            getAnnotationList().clear();
            getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>) newValue);
            return;
        case 12:
            setKeyToken((Token) newValue);
            return;
        case 13:
            setNullableToken((Token) newValue);
            return;
        case 14:
            setElementToken((Token) newValue);
            return;
        case 16:
            // Containment features go through their full setters here, so reflective writes keep
            // container links and notifications the same as direct calls.
            setTypeIdPath((IPathExpression) newValue);
            return;
        case 17:
            setNotToken((Token) newValue);
            return;
        case 18:
            setDefault((IExpression) newValue);
            return;
        case 19:
            setEnumerationDeclaration((IEnumerationDeclaration) newValue);
            return;
        case 20:
            setAnonymousType((IAnonymousTypeDeclaration) newValue);
            return;
        case 21:
            setTypeOfPath((IPathExpression) newValue);
            return;
        case 22:
            setCardinalityStartToken((Token) newValue);
            return;
        case 23:
            setCardinalityEndToken((Token) newValue);
            return;
        case 24:
            setCardinalityMinToken((Token) newValue);
            return;
        case 25:
            setCardinalityMaxToken((Token) newValue);
            return;
        case 26:
            setArrayToken((Token) newValue);
            return;
        case 27:
            setArrayOfToken((Token) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        // Reflective reset. Every token goes back to its null default, and every containment goes
        // through its setter with null, so children are properly detached.
        switch (featureID) {
        case 11:
            // Unsetting keeps the existing list object and only empties it.
            getAnnotationList().clear();
            return;
        case 12:
            setKeyToken(KEY_TOKEN_EDEFAULT);
            return;
        case 13:
            setNullableToken(NULLABLE_TOKEN_EDEFAULT);
            return;
        case 14:
            setElementToken(ELEMENT_TOKEN_EDEFAULT);
            return;
        case 16:
            setTypeIdPath((IPathExpression) null);
            return;
        case 17:
            setNotToken(NOT_TOKEN_EDEFAULT);
            return;
        case 18:
            setDefault((IExpression) null);
            return;
        case 19:
            setEnumerationDeclaration((IEnumerationDeclaration) null);
            return;
        case 20:
            setAnonymousType((IAnonymousTypeDeclaration) null);
            return;
        case 21:
            setTypeOfPath((IPathExpression) null);
            return;
        case 22:
            setCardinalityStartToken(CARDINALITY_START_TOKEN_EDEFAULT);
            return;
        case 23:
            setCardinalityEndToken(CARDINALITY_END_TOKEN_EDEFAULT);
            return;
        case 24:
            setCardinalityMinToken(CARDINALITY_MIN_TOKEN_EDEFAULT);
            return;
        case 25:
            setCardinalityMaxToken(CARDINALITY_MAX_TOKEN_EDEFAULT);
            return;
        case 26:
            setArrayToken(ARRAY_TOKEN_EDEFAULT);
            return;
        case 27:
            setArrayOfToken(ARRAY_OF_TOKEN_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        // Reflective "is set" test. For the annotation list, a list that was never created and a
        // list that is empty both count as unset.
        switch (featureID) {
        case 11:
            return annotationList != null && !annotationList.isEmpty();
        case 12:
            // All token defaults are null, so each of these checks reduces to the field being
            // non-null; the equals branch is reached only if a default is non-null.
            return KEY_TOKEN_EDEFAULT == null ? keyToken != null : !KEY_TOKEN_EDEFAULT.equals(keyToken);
        case 13:
            return NULLABLE_TOKEN_EDEFAULT == null ? nullableToken != null : !NULLABLE_TOKEN_EDEFAULT.equals(nullableToken);
        case 14:
            return ELEMENT_TOKEN_EDEFAULT == null ? elementToken != null : !ELEMENT_TOKEN_EDEFAULT.equals(elementToken);
        case 15:
            // The type ID is tested through getTypeId, so the path is evaluated here, unlike the
            // other cases, which read fields directly.
            return TYPE_ID_EDEFAULT == null ? getTypeId() != null : !TYPE_ID_EDEFAULT.equals(getTypeId());
        case 16:
            // Containment features count as set exactly when a child object is present.
            return typeIdPath != null;
        case 17:
            return NOT_TOKEN_EDEFAULT == null ? notToken != null : !NOT_TOKEN_EDEFAULT.equals(notToken);
        case 18:
            return default_ != null;
        case 19:
            return enumerationDeclaration != null;
        case 20:
            return anonymousType != null;
        case 21:
            return typeOfPath != null;
        case 22:
            return CARDINALITY_START_TOKEN_EDEFAULT == null ? cardinalityStartToken != null : !CARDINALITY_START_TOKEN_EDEFAULT
                    .equals(cardinalityStartToken);
        case 23:
            return CARDINALITY_END_TOKEN_EDEFAULT == null ? cardinalityEndToken != null : !CARDINALITY_END_TOKEN_EDEFAULT
                    .equals(cardinalityEndToken);
        case 24:
            return CARDINALITY_MIN_TOKEN_EDEFAULT == null ? cardinalityMinToken != null : !CARDINALITY_MIN_TOKEN_EDEFAULT
                    .equals(cardinalityMinToken);
        case 25:
            return CARDINALITY_MAX_TOKEN_EDEFAULT == null ? cardinalityMaxToken != null : !CARDINALITY_MAX_TOKEN_EDEFAULT
                    .equals(cardinalityMaxToken);
        case 26:
            return ARRAY_TOKEN_EDEFAULT == null ? arrayToken != null : !ARRAY_TOKEN_EDEFAULT.equals(arrayToken);
        case 27:
            return ARRAY_OF_TOKEN_EDEFAULT == null ? arrayOfToken != null : !ARRAY_OF_TOKEN_EDEFAULT.equals(arrayOfToken);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Maps the annotation list feature of this class onto the one of {@link IAnnotated}.
     */
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        // Lets code that works against IAnnotated's feature 0 reach this class's annotation list
        // (feature 11). Any other feature asked for under IAnnotated maps to -1, meaning there is
        // no counterpart.
        if (baseClass == IAnnotated.class) {
            switch (derivedFeatureID) {
            case 11:
                return 0;
            default:
                return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * Maps the annotation list feature of {@link IAnnotated} onto the one of this class.
     */
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        // This is the reverse of the mapping above: IAnnotated feature 0 maps to 11, and anything
        // else maps to -1. The two methods must stay in step, or generic annotation code will read
        // or write the wrong feature.
        if (baseClass == IAnnotated.class) {
            switch (baseFeatureID) {
            case 0:
                return 11;
            default:
                return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString() {
        // Starts from the inherited description and appends only the token fields. Contained
        // children, the annotation list and the computed type ID are not included in the text.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (keyToken: ");
        result.append(keyToken);
        result.append(", nullableToken: ");
        result.append(nullableToken);
        result.append(", elementToken: ");
        result.append(elementToken);
        result.append(", notToken: ");
        result.append(notToken);
        result.append(", cardinalityStartToken: ");
        result.append(cardinalityStartToken);
        result.append(", cardinalityEndToken: ");
        result.append(cardinalityEndToken);
        result.append(", cardinalityMinToken: ");
        result.append(cardinalityMinToken);
        result.append(", cardinalityMaxToken: ");
        result.append(cardinalityMaxToken);
        result.append(", arrayToken: ");
        result.append(arrayToken);
        result.append(", arrayOfToken: ");
        result.append(arrayOfToken);
        result.append(')');
        return result.toString();
    }

} //ElementDeclarationImpl
