/*
 * Implements an EMF property layout item with a string attribute, the name, at feature ID 1. It
 * has its own field and its own default. The reflective eGet, eSet, eUnset and eIsSet methods
 * handle ID 1 through the typed accessors and pass other IDs to PropertyLayoutItemImpl. setName
 * notifies listeners only when adapters are present. eIsSet is true only while the name differs
 * from the default.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.ISeparatorItem;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Separator Item</b></em>': name (feature 1).
 */
public class SeparatorItemImpl extends PropertyLayoutItemImpl implements ISeparatorItem
{
  /**
   * Non-empty default: a separator created without a name reads "default".
   */
  protected static final String NAME_EDEFAULT = "default";

  /**
   * Every new instance starts with the default, so eIsSet(1) is false until the name changes.
   */
  protected String name = NAME_EDEFAULT;

  protected SeparatorItemImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.SEPARATOR_ITEM;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    String oldName = name;
    name = newName;
    // Notifications carry feature ID 1, matching the ID that the reflective methods dispatch on.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    if (featureID == 1)
      return getName();
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    if (featureID == 1)
    {
      setName((String)newValue);
      return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    if (featureID == 1)
    {
      // Unset writes the default back through setName, so listeners receive a SET notification
      // rather than an UNSET.
      setName(NAME_EDEFAULT);
      return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    // Explicitly setting the default counts as unset. setName("default") leaves this false, while
    // setName("line") or setName(null) makes it true.
    if (featureID == 1)
      return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    if (eIsProxy()) return super.toString();
    // Inherited text plus the name, unless the object is an unresolved proxy.
    return super.toString() + " (name: " + name + ')';
  }

} //SeparatorItemImpl
