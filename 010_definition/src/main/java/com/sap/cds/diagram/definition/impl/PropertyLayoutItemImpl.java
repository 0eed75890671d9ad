package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Property Layout Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.diagram.definition.impl.PropertyLayoutItemImpl#getAlignment <em>Alignment</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PropertyLayoutItemImpl extends EObjectImpl implements IPropertyLayoutItem
{
  /**
   * The default value of the '{@link #getAlignment() <em>Alignment</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAlignment()
   * @generated
   * @ordered
   */
  protected static final AlignmentType ALIGNMENT_EDEFAULT = AlignmentType.CENTER;

  /**
   * The cached value of the '{@link #getAlignment() <em>Alignment</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAlignment()
   * @generated
   * @ordered
   */
  protected AlignmentType alignment = ALIGNMENT_EDEFAULT;

  protected PropertyLayoutItemImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.PROPERTY_LAYOUT_ITEM;
  }

  public AlignmentType getAlignment()
  {
    return alignment;
  }

  public void setAlignment(AlignmentType newAlignment)
  {
    AlignmentType oldAlignment = alignment;
    alignment = newAlignment == null ? ALIGNMENT_EDEFAULT : newAlignment;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAlignment, alignment));
  }

  /**
   * @see IPropertyLayoutItem#resolveMetadata(EClass, IMetadataResolver)
   */
  public String resolveMetadata(EClass parentClass, IMetadataResolver resolver)
  {
    // by default no error
    return null;
  }

  /**
   * @see IPropertyLayoutItem#initialize()
   */
  public void initialize()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Concatenates two strings which may be null.
   * 
   * @param text1 First string
   * @param text2 Second string
   */
  protected static String concatenateErrors(String text1, String text2)
  {
    return DefaultMetadataResolver.concatenateErrors(text1, text2);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 0:
        return getAlignment();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 0:
        setAlignment((AlignmentType)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 0:
        setAlignment(ALIGNMENT_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 0:
        return alignment != ALIGNMENT_EDEFAULT;
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (Alignment: ");
    result.append(alignment);
    result.append(')');
    return result.toString();
  }

} //PropertyLayoutItemImpl
