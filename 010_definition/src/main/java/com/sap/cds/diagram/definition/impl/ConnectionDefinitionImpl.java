package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.ArrowType;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Connection Definition</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getSourceReference <em>Source Reference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getSourceEReference <em>Source EReference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getSourceAnchor <em>Source Anchor</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getSourceArrow <em>Source Arrow</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getConnectionReference <em>Connection Reference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getConnectionEReference <em>Connection EReference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getCenterArrow <em>Center Arrow</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getTargetReference <em>Target Reference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getTargetAnchor <em>Target Anchor</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getTargetEReference <em>Target EReference</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.ConnectionDefinitionImpl#getDestinationArrow <em>Destination Arrow</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConnectionDefinitionImpl extends AbstractShapeDefinitionImpl implements IConnectionDefinition {
	/**
	 * The default value of the '{@link #getSourceReference() <em>Source Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceReference()
	 * @generated
	 * @ordered
	 */
	protected static final String SOURCE_REFERENCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSourceReference() <em>Source Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceReference()
	 * @generated
	 * @ordered
	 */
	protected String sourceReference = SOURCE_REFERENCE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSourceEReference() <em>Source EReference</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceEReference()
	 * @generated
	 * @ordered
	 */
	protected EReference sourceEReference;

	/**
	 * The default value of the '{@link #getSourceAnchor() <em>Source Anchor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceAnchor()
	 * @generated
	 * @ordered
	 */
	protected static final String SOURCE_ANCHOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSourceAnchor() <em>Source Anchor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceAnchor()
	 * @generated
	 * @ordered
	 */
	protected String sourceAnchor = SOURCE_ANCHOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getSourceArrow() <em>Source Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceArrow()
	 * @generated
	 * @ordered
	 */
	protected static final ArrowType SOURCE_ARROW_EDEFAULT = ArrowType.NONE;

	/**
	 * The cached value of the '{@link #getSourceArrow() <em>Source Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSourceArrow()
	 * @generated
	 * @ordered
	 */
	protected ArrowType sourceArrow = SOURCE_ARROW_EDEFAULT;

	/**
	 * The default value of the '{@link #getConnectionReference() <em>Connection Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectionReference()
	 * @generated
	 * @ordered
	 */
	protected static final String CONNECTION_REFERENCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConnectionReference() <em>Connection Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectionReference()
	 * @generated
	 * @ordered
	 */
	protected String connectionReference = CONNECTION_REFERENCE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getConnectionEReference() <em>Connection EReference</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectionEReference()
	 * @generated
	 * @ordered
	 */
	protected EReference connectionEReference;

	/**
	 * The default value of the '{@link #getCenterArrow() <em>Center Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCenterArrow()
	 * @generated
	 * @ordered
	 */
	protected static final ArrowType CENTER_ARROW_EDEFAULT = ArrowType.NONE;

	/**
	 * The cached value of the '{@link #getCenterArrow() <em>Center Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCenterArrow()
	 * @generated
	 * @ordered
	 */
	protected ArrowType centerArrow = CENTER_ARROW_EDEFAULT;

	/**
	 * The default value of the '{@link #getTargetReference() <em>Target Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTargetReference()
	 * @generated
	 * @ordered
	 */
	protected static final String TARGET_REFERENCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTargetReference() <em>Target Reference</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTargetReference()
	 * @generated
	 * @ordered
	 */
	protected String targetReference = TARGET_REFERENCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTargetAnchor() <em>Target Anchor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTargetAnchor()
	 * @generated
	 * @ordered
	 */
	protected static final String TARGET_ANCHOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTargetAnchor() <em>Target Anchor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTargetAnchor()
	 * @generated
	 * @ordered
	 */
	protected String targetAnchor = TARGET_ANCHOR_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTargetEReference() <em>Target EReference</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTargetEReference()
	 * @generated
	 * @ordered
	 */
	protected EReference targetEReference;

	/**
	 * The default value of the '{@link #getDestinationArrow() <em>Destination Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDestinationArrow()
	 * @generated
	 * @ordered
	 */
	protected static final ArrowType DESTINATION_ARROW_EDEFAULT = ArrowType.NONE;

	/**
	 * The cached value of the '{@link #getDestinationArrow() <em>Destination Arrow</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDestinationArrow()
	 * @generated
	 * @ordered
	 */
	protected ArrowType destinationArrow = DESTINATION_ARROW_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConnectionDefinitionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IDiagramDefinitionPackage.Literals.CONNECTION_DEFINITION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSourceReference() {
		return sourceReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSourceReference(String newSourceReference) {
		String oldSourceReference = sourceReference;
		sourceReference = newSourceReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSourceReference, sourceReference));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getSourceEReference() {
		if (sourceEReference != null && sourceEReference.eIsProxy()) {
			InternalEObject oldSourceEReference = (InternalEObject)sourceEReference;
			sourceEReference = (EReference)eResolveProxy(oldSourceEReference);
			if (sourceEReference != oldSourceEReference) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldSourceEReference, sourceEReference));
			}
		}
		return sourceEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference basicGetSourceEReference() {
		return sourceEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSourceAnchor() {
		return sourceAnchor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSourceAnchor(String newSourceAnchor) {
		String oldSourceAnchor = sourceAnchor;
		sourceAnchor = newSourceAnchor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldSourceAnchor, sourceAnchor));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTargetReference() {
		return targetReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTargetReference(String newTargetReference) {
		String oldTargetReference = targetReference;
		targetReference = newTargetReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldTargetReference, targetReference));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTargetAnchor() {
		return targetAnchor;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTargetAnchor(String newTargetAnchor) {
		String oldTargetAnchor = targetAnchor;
		targetAnchor = newTargetAnchor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldTargetAnchor, targetAnchor));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getTargetEReference() {
		if (targetEReference != null && targetEReference.eIsProxy()) {
			InternalEObject oldTargetEReference = (InternalEObject)targetEReference;
			targetEReference = (EReference)eResolveProxy(oldTargetEReference);
			if (targetEReference != oldTargetEReference) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldTargetEReference, targetEReference));
			}
		}
		return targetEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference basicGetTargetEReference() {
		return targetEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getConnectionReference() {
		return connectionReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConnectionReference(String newConnectionReference) {
		String oldConnectionReference = connectionReference;
		connectionReference = newConnectionReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldConnectionReference, connectionReference));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getConnectionEReference() {
		if (connectionEReference != null && connectionEReference.eIsProxy()) {
			InternalEObject oldConnectionEReference = (InternalEObject)connectionEReference;
			connectionEReference = (EReference)eResolveProxy(oldConnectionEReference);
			if (connectionEReference != oldConnectionEReference) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldConnectionEReference, connectionEReference));
			}
		}
		return connectionEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference basicGetConnectionEReference() {
		return connectionEReference;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConnectionEReference(EReference newConnectionEReference) {
		EReference oldConnectionEReference = connectionEReference;
		connectionEReference = newConnectionEReference;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldConnectionEReference, connectionEReference));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ArrowType getSourceArrow() {
		return sourceArrow;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSourceArrow(ArrowType newSourceArrow) {
		ArrowType oldSourceArrow = sourceArrow;
		sourceArrow = newSourceArrow == null ? SOURCE_ARROW_EDEFAULT : newSourceArrow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldSourceArrow, sourceArrow));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ArrowType getCenterArrow() {
		return centerArrow;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCenterArrow(ArrowType newCenterArrow) {
		ArrowType oldCenterArrow = centerArrow;
		centerArrow = newCenterArrow == null ? CENTER_ARROW_EDEFAULT : newCenterArrow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCenterArrow, centerArrow));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ArrowType getDestinationArrow() {
		return destinationArrow;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDestinationArrow(ArrowType newDestinationArrow) {
		ArrowType oldDestinationArrow = destinationArrow;
		destinationArrow = newDestinationArrow == null ? DESTINATION_ARROW_EDEFAULT : newDestinationArrow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDestinationArrow, destinationArrow));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getSourceReference();
			case 6:
				if (resolve) return getSourceEReference();
				return basicGetSourceEReference();
			case 7:
				return getSourceAnchor();
			case 8:
				return getSourceArrow();
			case 9:
				return getConnectionReference();
			case 10:
				if (resolve) return getConnectionEReference();
				return basicGetConnectionEReference();
			case 11:
				return getCenterArrow();
			case 12:
				return getTargetReference();
			case 13:
				return getTargetAnchor();
			case 14:
				if (resolve) return getTargetEReference();
				return basicGetTargetEReference();
			case 15:
				return getDestinationArrow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setSourceReference((String)newValue);
				return;
			case 7:
				setSourceAnchor((String)newValue);
				return;
			case 8:
				setSourceArrow((ArrowType)newValue);
				return;
			case 9:
				setConnectionReference((String)newValue);
				return;
			case 10:
				setConnectionEReference((EReference)newValue);
				return;
			case 11:
				setCenterArrow((ArrowType)newValue);
				return;
			case 12:
				setTargetReference((String)newValue);
				return;
			case 13:
				setTargetAnchor((String)newValue);
				return;
			case 15:
				setDestinationArrow((ArrowType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setSourceReference(SOURCE_REFERENCE_EDEFAULT);
				return;
			case 7:
				setSourceAnchor(SOURCE_ANCHOR_EDEFAULT);
				return;
			case 8:
				setSourceArrow(SOURCE_ARROW_EDEFAULT);
				return;
			case 9:
				setConnectionReference(CONNECTION_REFERENCE_EDEFAULT);
				return;
			case 10:
				setConnectionEReference((EReference)null);
				return;
			case 11:
				setCenterArrow(CENTER_ARROW_EDEFAULT);
				return;
			case 12:
				setTargetReference(TARGET_REFERENCE_EDEFAULT);
				return;
			case 13:
				setTargetAnchor(TARGET_ANCHOR_EDEFAULT);
				return;
			case 15:
				setDestinationArrow(DESTINATION_ARROW_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return SOURCE_REFERENCE_EDEFAULT == null ? sourceReference != null : !SOURCE_REFERENCE_EDEFAULT.equals(sourceReference);
			case 6:
				return sourceEReference != null;
			case 7:
				return SOURCE_ANCHOR_EDEFAULT == null ? sourceAnchor != null : !SOURCE_ANCHOR_EDEFAULT.equals(sourceAnchor);
			case 8:
				return sourceArrow != SOURCE_ARROW_EDEFAULT;
			case 9:
				return CONNECTION_REFERENCE_EDEFAULT == null ? connectionReference != null : !CONNECTION_REFERENCE_EDEFAULT.equals(connectionReference);
			case 10:
				return connectionEReference != null;
			case 11:
				return centerArrow != CENTER_ARROW_EDEFAULT;
			case 12:
				return TARGET_REFERENCE_EDEFAULT == null ? targetReference != null : !TARGET_REFERENCE_EDEFAULT.equals(targetReference);
			case 13:
				return TARGET_ANCHOR_EDEFAULT == null ? targetAnchor != null : !TARGET_ANCHOR_EDEFAULT.equals(targetAnchor);
			case 14:
				return targetEReference != null;
			case 15:
				return destinationArrow != DESTINATION_ARROW_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (SourceReference: ");
		result.append(sourceReference);
		result.append(", SourceAnchor: ");
		result.append(sourceAnchor);
		result.append(", SourceArrow: ");
		result.append(sourceArrow);
		result.append(", ConnectionReference: ");
		result.append(connectionReference);
		result.append(", CenterArrow: ");
		result.append(centerArrow);
		result.append(", TargetReference: ");
		result.append(targetReference);
		result.append(", TargetAnchor: ");
		result.append(targetAnchor);
		result.append(", DestinationArrow: ");
		result.append(destinationArrow);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * 
	 * Connection has to resolve source and target references
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String resolveMetadata(EPackage ePackage, IMetadataResolver resolver) {
		String result = super.resolveMetadata(ePackage, resolver);
		String localResult = new StringBuilder("Undefined source and target for connection ")
				.append(getName())
				.toString();
		String srceRef, trgtRef;
		Object value;

		if ((ePackage != null) && (getEMetaclass() != null)) {
			EClass eClass = getEMetaclass();
			String classPrefix = new StringBuilder(String.valueOf(eClass.getName())).append(".").toString();

			if ((null == getSourceEReference()) && (null == getTargetEReference())) {
				// Only resolve when neither source nor target reference is resolved yet

				String cnctRef =getConnectionReference();
				if ((cnctRef != null) && !cnctRef.isEmpty()) {
					value = resolver.resolveFeatureExpression(eClass, cnctRef, localResult);
					if (value instanceof EReference) {
						connectionEReference = (EReference) value;
						localResult = null;
					} else if (value instanceof IStructuralFeatureExpression) {
						localResult = null;
					}
				}
				if (null != localResult) { // If couldn't resolve connectionEReference...
					localResult = null; // Don't fail if the connectionEReference cannot be resolved
					srceRef = getSourceReference();
					if ((srceRef != null) && !srceRef.isEmpty()) {
						if (0 != srceRef.compareToIgnoreCase("this")) {
							value = resolver.resolveFeatureExpression(eClass, srceRef, localResult);
							if (value instanceof EReference) {
								sourceEReference = (EReference) value;
								localResult = null;
							} else if (value instanceof IStructuralFeatureExpression) {
								localResult = null;
							} else { // anything else is an error
								localResult = new StringBuilder("Undefined connection source ")
										.append(classPrefix).append(srceRef).toString();
							}
						}
					} else {
						localResult = new StringBuilder("Undefined connection source for ")
								.append(classPrefix).toString();
					}
					trgtRef = getTargetReference();
					if ((trgtRef != null) && !trgtRef.isEmpty()) {
						if (0 != trgtRef.compareToIgnoreCase("this")) {
							value = resolver.resolveFeatureExpression(eClass, trgtRef, localResult);
							if (value instanceof EReference) {
								targetEReference = (EReference) value;
								// keep any source error already collected
							} else if (value instanceof IStructuralFeatureExpression) {
								// keep any source error already collected
							} else {
								localResult = concatenateErrors(localResult,
										new StringBuilder("Undefined connection target ")
										.append(classPrefix).append(trgtRef).toString());
							}
						}
					} else {
						localResult = concatenateErrors(localResult,
								new StringBuilder("Undefined connection target for ")
								.append(classPrefix).toString());
					}
				}
			}
		}

		return concatenateErrors(result, localResult);
	}

} //ConnectionDefinitionImpl
