package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.AnchorType;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.ShapeType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Node Definition</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.diagram.definition.impl.NodeDefinitionImpl#getShape <em>Shape</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.NodeDefinitionImpl#isShowObjectIcon <em>Show Object Icon</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.NodeDefinitionImpl#getAnchorType <em>Anchor Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class NodeDefinitionImpl extends AbstractShapeDefinitionImpl implements INodeDefinition
{
  /**
   * The default value of the '{@link #getShape() <em>Shape</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getShape()
   * @generated
   * @ordered
   */
  protected static final ShapeType SHAPE_EDEFAULT = ShapeType.RECTANGLE;

  /**
   * The cached value of the '{@link #getShape() <em>Shape</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getShape()
   * @generated
   * @ordered
   */
  protected ShapeType shape = SHAPE_EDEFAULT;

  /**
   * The default value of the '{@link #isShowObjectIcon() <em>Show Object Icon</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isShowObjectIcon()
   * @generated
   * @ordered
   */
  protected static final boolean SHOW_OBJECT_ICON_EDEFAULT = true;

  /**
   * The cached value of the '{@link #isShowObjectIcon() <em>Show Object Icon</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isShowObjectIcon()
   * @generated
   * @ordered
   */
  protected boolean showObjectIcon = SHOW_OBJECT_ICON_EDEFAULT;

  /**
   * The default value of the '{@link #getAnchorType() <em>Anchor Type</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAnchorType()
   * @generated
   * @ordered
   */
  protected static final AnchorType ANCHOR_TYPE_EDEFAULT = AnchorType.CHOBBOX;

  /**
   * The cached value of the '{@link #getAnchorType() <em>Anchor Type</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAnchorType()
   * @generated
   * @ordered
   */
  protected AnchorType anchorType = ANCHOR_TYPE_EDEFAULT;

  protected NodeDefinitionImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.NODE_DEFINITION;
  }

  public ShapeType getShape()
  {
    return shape;
  }

  @Override
  public void setShape(ShapeType newShape)
  {
    ShapeType oldShape = shape;
    shape = newShape == null ? SHAPE_EDEFAULT : newShape;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5, oldShape, shape));
  }

  public boolean isShowObjectIcon()
  {
    return showObjectIcon;
  }

  @Override
  public void setShowObjectIcon(boolean newShowObjectIcon)
  {
    boolean oldShowObjectIcon = showObjectIcon;
    showObjectIcon = newShowObjectIcon;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 6, oldShowObjectIcon, showObjectIcon));
  }

  public AnchorType getAnchorType()
  {
    return anchorType;
  }

  @Override
  public void setAnchorType(AnchorType newAnchorType)
  {
    AnchorType oldAnchorType = anchorType;
    anchorType = newAnchorType == null ? ANCHOR_TYPE_EDEFAULT : newAnchorType;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 7, oldAnchorType, anchorType));
  }

  /**
   * @see #getAnchorType()
   */
  public AnchorType getAnchors()
  {
    return getAnchorType();
  }

  /**
   * @see #setAnchorType(AnchorType)
   */
  public void setAnchors(AnchorType newAnchors)
  {
    setAnchorType(newAnchors);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 5:
        return getShape();
      case 6:
        return isShowObjectIcon();
      case 7:
        return getAnchorType();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 5:
        setShape((ShapeType)newValue);
        return;
      case 6:
        setShowObjectIcon((Boolean)newValue);
        return;
      case 7:
        setAnchorType((AnchorType)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 5:
        setShape(SHAPE_EDEFAULT);
        return;
      case 6:
        setShowObjectIcon(SHOW_OBJECT_ICON_EDEFAULT);
        return;
      case 7:
        setAnchorType(ANCHOR_TYPE_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 5:
        return shape != SHAPE_EDEFAULT;
      case 6:
        return showObjectIcon != SHOW_OBJECT_ICON_EDEFAULT;
      case 7:
        return anchorType != ANCHOR_TYPE_EDEFAULT;
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (Shape: ");
    result.append(shape);
    result.append(", ShowObjectIcon: ");
    result.append(showObjectIcon);
    result.append(", anchorType: ");
    result.append(anchorType);
    result.append(')');
    return result.toString();
  }

} //NodeDefinitionImpl
