/*
 * Holds a shape definition's name, metaclass name, condition and layout sets, and binds them to a
 * metamodel. resolveMetadata looks the metaclass up by name, caches the EClass in eMetaclass, and
 * passes it to each contained layout set to resolve. applyTo tests elements against that cached
 * class, so it returns false until resolveMetadata has found the metaclass. The reflective eGet,
 * eSet, eUnset and eIsSet switches map feature IDs 0 to 4 onto the accessors, and eMetaclass has
 * no setter.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Abstract Shape Definition</b></em>': Name (0),
 * Metaclass (1), EMetaclass (2, derived by resolveMetadata), PropertyContents (3), Condition (4).
 */
public abstract class AbstractShapeDefinitionImpl extends EObjectImpl implements IAbstractShapeDefinition
{
  protected static final String NAME_EDEFAULT = null;

  protected String name = NAME_EDEFAULT;

  protected static final String METACLASS_EDEFAULT = null;

  protected String metaclass = METACLASS_EDEFAULT;

  /**
   * Null until resolveMetadata finds the metaclass; a later failed lookup sets it back to null.
   */
  protected EClass eMetaclass;

  /**
   * Created lazily by getPropertyContents; eIsSet checks for null so that a query does not create
   * it.
   */
  protected EList<IPropertyLayoutSet> propertyContents;

  protected static final String CONDITION_EDEFAULT = null;

  protected String condition = CONDITION_EDEFAULT;

  protected AbstractShapeDefinitionImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.ABSTRACT_SHAPE_DEFINITION;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    String oldName = name;
    name = newName;
    // Listeners are notified only when adapters are attached; the ID 0 matches the eGet switch.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
  }

  public String getMetaclass()
  {
    return metaclass;
  }

  public void setMetaclass(String newMetaclass)
  {
    String oldMetaclass = metaclass;
    metaclass = newMetaclass;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMetaclass, metaclass));
  }

  public EClass getEMetaclass()
  {
    return eMetaclass;
  }

  public EList<IPropertyLayoutSet> getPropertyContents()
  {
    if (propertyContents == null)
    {
      // A containment list: adding a set makes this object its container and removes it from any
      // previous container.
      propertyContents = new EObjectContainmentEList<IPropertyLayoutSet>(IPropertyLayoutSet.class, this, 3);
    }
    return propertyContents;
  }

  public String getCondition()
  {
    return condition;
  }

  public void setCondition(String newCondition)
  {
    String oldCondition = condition;
    condition = newCondition;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCondition, condition));
  }

  /**
   * True when the element is an instance of the resolved metaclass.
   */
  public boolean applyTo(Object element)
  {
    return eMetaclass != null && eMetaclass.isInstance(element);
  }

  /**
   * Finds the metaclass by name in the package (or its subpackages), then resolves every property
   * layout set against it. Returns the errors, or null.
   */
  public String resolveMetadata(EPackage ePackage, IMetadataResolver resolver)
  {
    // Assigned before the null check, so a failed lookup also clears an earlier binding, and
    // applyTo then answers false. Layout sets are not resolved in that case.
    eMetaclass = findEClass(ePackage, getMetaclass());
    if (eMetaclass == null)
      return "Undefined metaclass " + getMetaclass() + " for " + getName();
    // With an empty property list the loop does not run and null is returned.
    String result = null;
    for (IPropertyLayoutSet set : getPropertyContents())
    {
      result = concatenateErrors(result, set.resolveMetadata(eMetaclass, resolver));
    }
    return result;
  }

  private static EClass findEClass(EPackage ePackage, String className)
  {
    // A null package or name yields null, which resolveMetadata reports as an undefined metaclass.
    if (ePackage == null || className == null)
      return null;
    EClassifier classifier = ePackage.getEClassifier(className);
    // A classifier of that name that is not an EClass, such as an EEnum, is skipped. The search
    // then continues depth-first through the subpackages, and the first match wins, with the
    // package itself before its subpackages.
    if (classifier instanceof EClass)
      return (EClass)classifier;
    for (EPackage sub : ePackage.getESubpackages())
    {
      EClass found = findEClass(sub, className);
      if (found != null)
        return found;
    }
    return null;
  }

  protected String concatenateErrors(String text1, String text2)
  {
    return DefaultMetadataResolver.concatenateErrors(text1, text2);
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    // Called when a contained layout set moves to another container, so it is removed from this
    // list without a second inverse call.
    if (featureID == 3)
      return ((InternalEList<?>)getPropertyContents()).basicRemove(otherEnd, msgs);
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 0:
        return getName();
      case 1:
        return getMetaclass();
      case 2:
        return getEMetaclass();
      case 3:
        return getPropertyContents();
      case 4:
        return getCondition();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 0:
        setName((String)newValue);
        return;
      case 1:
        setMetaclass((String)newValue);
        return;
      // Replaces the whole list content. Feature 2 has no case because eMetaclass is derived, so
      // it goes to super.
      case 3:
        getPropertyContents().clear();
        getPropertyContents().addAll((Collection<? extends IPropertyLayoutSet>)newValue);
        return;
      case 4:
        setCondition((String)newValue);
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
        setName(NAME_EDEFAULT);
        return;
      case 1:
        setMetaclass(METACLASS_EDEFAULT);
        return;
      // Unsetting empties the list but keeps the list object, and eIsSet then reports false.
      case 3:
        getPropertyContents().clear();
        return;
      case 4:
        setCondition(CONDITION_EDEFAULT);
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
        return name != null;
      case 1:
        return metaclass != null;
      case 2:
        return eMetaclass != null;
      case 3:
        return propertyContents != null && !propertyContents.isEmpty();
      case 4:
        return condition != null;
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString()
  {
    // Proxies print only the base text, because their attributes are not loaded.
    if (eIsProxy()) return super.toString();
    return super.toString() + " (Name: " + name + ", Metaclass: " + metaclass + ", Condition: " + condition + ')';
  }

} //AbstractShapeDefinitionImpl
