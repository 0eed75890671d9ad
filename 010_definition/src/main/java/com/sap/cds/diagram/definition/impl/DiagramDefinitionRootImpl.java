package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Diagram Definition Root</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.diagram.definition.impl.DiagramDefinitionRootImpl#getNodes <em>Nodes</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.DiagramDefinitionRootImpl#getConnections <em>Connections</em>}</li>
 *   <li>{@link com.sap.cds.diagram.definition.impl.DiagramDefinitionRootImpl#getMetadataResolver <em>Metadata Resolver</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DiagramDefinitionRootImpl extends NamedObjectImpl implements IDiagramDefinitionRoot
{
  /**
   * The cached value of the '{@link #getNodes() <em>Nodes</em>}' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getNodes()
   * @generated
   * @ordered
   */
  protected EList<INodeDefinition> nodes;

  /**
   * The cached value of the '{@link #getConnections() <em>Connections</em>}' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getConnections()
   * @generated
   * @ordered
   */
  protected EList<IConnectionDefinition> connections;

  /**
   * The cached value of the '{@link #getMetadataResolver() <em>Metadata Resolver</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getMetadataResolver()
   * @generated
   * @ordered
   */
  protected IMetadataResolver metadataResolver;

  protected DiagramDefinitionRootImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return IDiagramDefinitionPackage.Literals.DIAGRAM_DEFINITION_ROOT;
  }

  public EList<INodeDefinition> getNodes()
  {
    if (nodes == null)
    {
      nodes = new EObjectContainmentEList<INodeDefinition>(INodeDefinition.class, this, 1);
    }
    return nodes;
  }

  public EList<IConnectionDefinition> getConnections()
  {
    if (connections == null)
    {
      connections = new EObjectContainmentEList<IConnectionDefinition>(IConnectionDefinition.class, this, 2);
    }
    return connections;
  }

  public IMetadataResolver getMetadataResolver()
  {
    return metadataResolver;
  }

  public NotificationChain basicSetMetadataResolver(IMetadataResolver newMetadataResolver, NotificationChain msgs)
  {
    IMetadataResolver oldMetadataResolver = metadataResolver;
    metadataResolver = newMetadataResolver;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldMetadataResolver, newMetadataResolver);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * @see IDiagramDefinitionRoot#resolveMetadata(EPackage)
   */
  public String resolveMetadata(EPackage ePackage)
  {
    return resolveMetadaCustom(ePackage, null);
  }

  /**
   * @see IDiagramDefinitionRoot#resolveMetadaCustom(EPackage, IMetadataResolver)
   */
  public String resolveMetadaCustom(EPackage ePackage, IMetadataResolver resolver)
  {
    // resolve current
    if (resolver == null)
      resolver = metadataResolver;
    if (resolver == null)
      resolver = new DefaultMetadataResolver();

    // store for later use
    NotificationChain msgs = basicSetMetadataResolver(resolver, null);
    if (msgs != null) msgs.dispatch();

    // resolve element by element
    String result = null;
    for (INodeDefinition node : this.getNodes())
    {
      result = concatenateErrors(result, node.resolveMetadata(ePackage, resolver));
    }
    for (IConnectionDefinition connector : this.getConnections())
    {
      result = concatenateErrors(result, connector.resolveMetadata(ePackage, resolver));
    }
    return result;
  }

  /**
   * Concatenates two strings which may be null.
   * 
   * @param text1 First string
   * @param text2 Second string
   * @return text1 and text2 joined by a line separator, or one of them (if the other is null)
   */
  protected String concatenateErrors(String text1, String text2)
  {
    if (text1 == null)
      return text2;
    if (text2 == null)
      return text1;
    return text1 + System.getProperty("line.separator") + text2;
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
  {
    switch (featureID)
    {
      case 1:
        return ((InternalEList<?>)getNodes()).basicRemove(otherEnd, msgs);
      case 2:
        return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
      case 3:
        return basicSetMetadataResolver(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 1:
        return getNodes();
      case 2:
        return getConnections();
      case 3:
        return getMetadataResolver();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 1:
        getNodes().clear();
        getNodes().addAll((Collection<? extends INodeDefinition>)newValue);
        return;
      case 2:
        getConnections().clear();
        getConnections().addAll((Collection<? extends IConnectionDefinition>)newValue);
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
        getNodes().clear();
        return;
      case 2:
        getConnections().clear();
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
        return nodes != null && !nodes.isEmpty();
      case 2:
        return connections != null && !connections.isEmpty();
      case 3:
        return metadataResolver != null;
    }
    return super.eIsSet(featureID);
  }

} //DiagramDefinitionRootImpl
