package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.generic.service.IGenericStyleService;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * <p>
 * This interface describes a communication protocol between features and diagram
 * providers.
 * </p>
 */
public interface IGenericDiagram
{
  /**
   * @return the EMF model root object
   */
  public EObject getModelRoot();

  /**
   * @return the root EPackage for this model
   */
  public EPackage getMetamodelRoot();

  /**
   * @return the diagram defintion (graph metadata)
   */
  public IDiagramDefinitionRoot getDiagramDefinition();

  /**
   * @return an EMF model factory for these elements
   */
  public AdapterFactory getAdapterFactory();

  /**
   * @return a reference to the corresponding modelling service
   */
  public IModelService getModelService();
  
  /**
   * Style service paired with getModelService. GenericToolBehaviorProvider reaches these services
   * only when the diagram type provider implements this interface.
   */
  IGenericStyleService getStyleService();

}
