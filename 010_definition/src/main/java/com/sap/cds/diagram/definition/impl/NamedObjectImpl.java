/*
 * Implements an EMF model object with one string attribute, the name, at feature ID 0. The typed
 * accessors hold the value in a field. The reflective eGet, eSet, eUnset and eIsSet methods route
 * feature 0 to those accessors and pass every other ID to EObjectImpl. setName sends a SET
 * notification only when adapters are listening. Unsetting restores the default, and eIsSet
 * compares against that default.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.INamedObject;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Named Object</b></em>': the Name (feature 0).
 */
public abstract class NamedObjectImpl extends EObjectImpl implements INamedObject
{
  /**
   * Default that both the field and eUnset use; eIsSet reports the feature as unset exactly while
   * the name equals it.
   */
  protected static final String NAME_EDEFAULT = "";

  /**
   * Starts at the default, so a fresh object reports feature 0 as unset.
   */
  protected String name = NAME_EDEFAULT;

  protected NamedObjectImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.NAMED_OBJECT;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    // The old value is captured before the write so the notification can carry both values.
    String oldName = name;
    name = newName;
    // eNotificationRequired is false when no adapter is attached, which skips creating the
    // notification object.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    if (featureID == 0)
      return getName();
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    if (featureID == 0)
    {
      setName((String)newValue);
      return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    if (featureID == 0)
    {
      setName(NAME_EDEFAULT);
      return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    if (featureID == 0)
      return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    // A proxy holds no loaded state, so only the inherited text is shown.
    if (eIsProxy()) return super.toString();
    return super.toString() + " (Name: " + name + ')';
  }

} //NamedObjectImpl
