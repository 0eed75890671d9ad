/*
 * Binds a layout item to one attribute of the class of the drawn objects and carries its display
 * options: clickable, prefix and suffix. resolveMetadata first runs the inherited item resolution,
 * then asks the resolver to evaluate the attribute expression against the parent class. It caches
 * a plain structural feature in eFeature and returns the combined error text. Reflective access
 * maps feature IDs 1 to 5; lower IDs go to PropertyLayoutItemImpl.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Attribute Binding</b></em>': Attribute (1),
 * EFeature (2, derived by resolveMetadata), clickable (3), prefix (4), suffix (5).
 */
public class AttributeBindingImpl extends PropertyLayoutItemImpl implements IAttributeBinding
{
  protected static final String ATTRIBUTE_EDEFAULT = null;

  protected String attribute = ATTRIBUTE_EDEFAULT;

  /**
   * Set only by resolveMetadata; eSet has no case for ID 2.
   */
  protected EStructuralFeature eFeature;

  protected static final boolean CLICKABLE_EDEFAULT = false;

  protected boolean clickable = CLICKABLE_EDEFAULT;

  protected static final String PREFIX_EDEFAULT = null;

  protected String prefix = PREFIX_EDEFAULT;

  protected static final String SUFFIX_EDEFAULT = null;

  protected String suffix = SUFFIX_EDEFAULT;

  protected AttributeBindingImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.ATTRIBUTE_BINDING;
  }

  public String getAttribute()
  {
    return attribute;
  }

  public void setAttribute(String newAttribute)
  {
    String oldAttribute = attribute;
    attribute = newAttribute;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAttribute, attribute));
  }

  public EStructuralFeature getEFeature()
  {
    return eFeature;
  }

  public boolean isClickable()
  {
    return clickable;
  }

  public void setClickable(boolean newClickable)
  {
    boolean oldClickable = clickable;
    clickable = newClickable;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 3, oldClickable, clickable));
  }

  public String getPrefix()
  {
    return prefix;
  }

  public void setPrefix(String newPrefix)
  {
    String oldPrefix = prefix;
    prefix = newPrefix;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPrefix, prefix));
  }

  public String getSuffix()
  {
    return suffix;
  }

  public void setSuffix(String newSuffix)
  {
    String oldSuffix = suffix;
    suffix = newSuffix;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSuffix, suffix));
  }

  /**
   * Resolves the attribute expression against the parent class. A plain structural feature is
   * kept as EFeature; any resolved expression clears the error.
   */
  @Override
  public String resolveMetadata(EClass parentClass, IMetadataResolver resolver)
  {
    // The inherited resolution runs first, and its error is placed before this binding's own
    // error.
    String result = super.resolveMetadata(parentClass, resolver);
    // The message is built before resolving and handed to the resolver as its error text. For
    // parent class Entity and attribute name it reads "Undefined attribute Entity.name"; a null
    // parent gives "null.name".
    String localResult = "Undefined attribute "
        + (parentClass != null ? parentClass.getName() : null) + "." + getAttribute();
    // With a null parent class or attribute the resolver is not called, eFeature keeps its
    // previous value, and the message is returned as an error.
    if (parentClass != null && getAttribute() != null)
    {
      Object type = resolver.resolveFeatureExpression(parentClass, getAttribute(), localResult);
      // A result that is not a structural feature, such as a nested expression, leaves eFeature
      // null but still counts as resolved, because only null keeps the error.
      eFeature = type instanceof EStructuralFeature ? (EStructuralFeature)type : null;
      if (type != null)
        localResult = null;
    }
    return concatenateErrors(result, localResult);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 1:
        return getAttribute();
      case 2:
        return getEFeature();
      case 3:
        return isClickable();
      case 4:
        return getPrefix();
      case 5:
        return getSuffix();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 1:
        setAttribute((String)newValue);
        return;
      case 3:
        // Unboxes the Boolean, so a null value throws NullPointerException.
        setClickable((Boolean)newValue);
        return;
      case 4:
        setPrefix((String)newValue);
        return;
      case 5:
        setSuffix((String)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 1:
        setAttribute(ATTRIBUTE_EDEFAULT);
        return;
      case 3:
        setClickable(CLICKABLE_EDEFAULT);
        return;
      case 4:
        setPrefix(PREFIX_EDEFAULT);
        return;
      case 5:
        setSuffix(SUFFIX_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 1:
        return attribute != null;
      case 2:
        return eFeature != null;
      case 3:
        // Counts as set only when it differs from the false default.
        return clickable != CLICKABLE_EDEFAULT;
      case 4:
        return prefix != null;
      case 5:
        return suffix != null;
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    // Proxies print only the base text; otherwise the attribute and display options are appended.
    if (eIsProxy()) return super.toString();
    return super.toString() + " (Attribute: " + attribute + ", clickable: " + clickable + ", prefix: " + prefix
        + ", suffix: " + suffix + ')';
  }

} //AttributeBindingImpl
