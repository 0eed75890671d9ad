/*
 * EMF implementation of a diagram association declaration with three features: the parsed
 * declaration (ID 0), the data sources referenced by its ON condition (ID 1), and a proxy for its
 * target (ID 2). Accessors resolve EMF proxies and send change notifications, and eGet, eSet,
 * eUnset and eIsSet dispatch on the same IDs. The ID 1 list is computed once and then cached.
 * Because it reads the declaration and the mapper, both should be set before its first read.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IExpression;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

public class DiagramAssociationDeclarationImpl extends MinimalEObjectImpl.Container
    implements IDiagramAssociationDeclaration {

  protected IAssociationDeclaration associationDeclaration;

  /**
   * Cache for getReferencedDataSources: null means not yet computed, and eUnset resets it to null
   * so the next read computes it again.
   */
  protected EList<IDataSource> referencedDataSources;

  protected IDiagramProxyStatement targetProxy;

  /**
   * Passed unchanged to DiagramJoinDataSourceImpl.addReferencedDataSources; it is set only through
   * setDdlDiagramModelMapper.
   */
  private DdlDiagramModelMapper mapper;

  protected DiagramAssociationDeclarationImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return IDdlDiagramPackage.Literals.DIAGRAM_ASSOCIATION_DECLARATION;
  }

  /**
   * If the stored reference is an unresolved EMF proxy, it is resolved and replaced in place.
   * Listeners get a RESOLVE notification only when resolution produced a different object.
   */
  @Override
  public IAssociationDeclaration getAssociationDeclaration() {
    if (associationDeclaration != null && associationDeclaration.eIsProxy()) {
      InternalEObject oldAssociationDeclaration = (InternalEObject) associationDeclaration;
      associationDeclaration = (IAssociationDeclaration) eResolveProxy(oldAssociationDeclaration);
      if (associationDeclaration != oldAssociationDeclaration) {
        if (eNotificationRequired()) {
          eNotify(new ENotificationImpl(this, Notification.RESOLVE,
              0,
              oldAssociationDeclaration, associationDeclaration));
        }
      }
    }
    return associationDeclaration;
  }

  /**
   * Returns the stored reference without proxy resolution; eGet uses this when resolve is false.
   */
  public IAssociationDeclaration basicGetAssociationDeclaration() {
    return associationDeclaration;
  }

  /**
   * Sends a SET notification with the old and new values even when they are the same object.
   */
  @Override
  public void setAssociationDeclaration(final IAssociationDeclaration newAssociationDeclaration) {
    IAssociationDeclaration oldAssociationDeclaration = associationDeclaration;
    associationDeclaration = newAssociationDeclaration;
    if (eNotificationRequired()) {
      eNotify(new ENotificationImpl(this, Notification.SET,
          0,
          oldAssociationDeclaration, associationDeclaration));
    }
  }

  @Override
  public EList<IDataSource> getReferencedDataSources() {
    // Built on first call only. Later changes to the declaration or its ON condition do not
    // refresh the cached list until eUnset clears it.
    if (referencedDataSources == null) {
      // The list is owned by this object under feature ID 1, so list change notifications carry
      // that ID.
      referencedDataSources =
          new EObjectEList<IDataSource>(IDataSource.class, this,
              1);
      // collect the data sources referenced by the ON condition, except the target itself
      IExpression onCond = associationDeclaration.getOnExpression();
      if (onCond != null) {
        DiagramJoinDataSourceImpl.addReferencedDataSources(onCond, referencedDataSources, mapper);

        // The association's own target is removed, so the list keeps only the other data sources
        // the condition mentions. Without an ON condition the list stays empty.
        referencedDataSources.remove(associationDeclaration.getTargetDataSource());
      }
    }
    return referencedDataSources;
  }

  @Override
  public IDiagramProxyStatement getTargetProxy() {
    if (targetProxy != null && targetProxy.eIsProxy()) {
      InternalEObject oldTargetProxy = (InternalEObject) targetProxy;
      targetProxy = (IDiagramProxyStatement) eResolveProxy(oldTargetProxy);
      if (targetProxy != oldTargetProxy) {
        if (eNotificationRequired()) {
          eNotify(new ENotificationImpl(this, Notification.RESOLVE,
              2, oldTargetProxy,
              targetProxy));
        }
      }
    }
    return targetProxy;
  }

  public IDiagramProxyStatement basicGetTargetProxy() {
    return targetProxy;
  }

  @Override
  public void setTargetProxy(final IDiagramProxyStatement newTargetProxy) {
    IDiagramProxyStatement oldTargetProxy = targetProxy;
    targetProxy = newTargetProxy;
    if (eNotificationRequired()) {
      eNotify(new ENotificationImpl(this, Notification.SET,
          2, oldTargetProxy,
          targetProxy));
    }
  }

  /**
   * Feature IDs here must stay aligned with the IDs used in the accessor notifications. With
   * resolve false, the raw references are returned and may be unresolved proxies, while unknown
   * IDs go to the superclass.
   */
  @Override
  public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
    switch (featureID) {
      case 0:
        if (resolve)
          return getAssociationDeclaration();
        return basicGetAssociationDeclaration();
      case 1:
        return getReferencedDataSources();
      case 2:
        if (resolve)
          return getTargetProxy();
        return basicGetTargetProxy();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(final int featureID, final Object newValue) {
    switch (featureID) {
      case 0:
        setAssociationDeclaration((IAssociationDeclaration) newValue);
        return;
      // Reading the list first triggers the lazy computation, so it needs the declaration set; the
      // computed contents are then replaced by the given collection.
      case 1:
        getReferencedDataSources().clear();
        getReferencedDataSources().addAll((Collection<? extends IDataSource>) newValue);
        return;
      case 2:
        setTargetProxy((IDiagramProxyStatement) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(final int featureID) {
    switch (featureID) {
      case 0:
        setAssociationDeclaration((IAssociationDeclaration) null);
        return;
      // Drops the cache instead of clearing it, so the next read recomputes the list from the ON
      // condition.
      case 1:
        referencedDataSources = null;
        return;
      case 2:
        setTargetProxy((IDiagramProxyStatement) null);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(final int featureID) {
    switch (featureID) {
      case 0:
        return associationDeclaration != null;
      // A computed but empty list counts as unset.
      case 1:
        return referencedDataSources != null && !referencedDataSources.isEmpty();
      case 2:
        return targetProxy != null;
    }
    return super.eIsSet(featureID);
  }

  /**
   * The mapper only takes effect if it is set before the first getReferencedDataSources call,
   * because the list is cached after that call.
   */
  public void setDdlDiagramModelMapper(final DdlDiagramModelMapper mapper) {
    this.mapper = mapper;
  }

}
