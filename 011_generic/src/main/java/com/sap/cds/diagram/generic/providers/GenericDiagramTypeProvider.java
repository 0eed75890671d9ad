/*
 * Builds a Graphiti diagram type that draws an EMF model through a parsed diagram definition. init
 * loads the definition from its own URI. It then derives the model URI from the diagram resource
 * by swapping the file extension, creates an empty model file if the workspace lacks one, and
 * takes the model's first content object as root. onModelRootChange stores the root's EPackage,
 * resolves the definition against it and passes the root to the model service. The feature
 * provider is reused if already set. Services, the renderer factory and the tool behavior
 * providers are built on first request and kept afterward.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.commands.AddAllNodesCommand;
import com.sap.cds.diagram.generic.figures.ClickableFigure;
import com.sap.cds.diagram.generic.figures.GridScrollbarFigure;
import com.sap.cds.diagram.generic.service.GenericStyleService;
import com.sap.cds.diagram.generic.service.IGenericStyleService;
import com.sap.cds.diagram.generic.util.GenericModelService;

import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.dt.AbstractDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.platform.ga.IGraphicsAlgorithmRendererFactory;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public class GenericDiagramTypeProvider extends AbstractDiagramTypeProvider implements IGenericDiagram {

	/**
	 * metamodel root i.e. EPackage
	 */
	private EPackage metamodelRoot;
	/**
	 * diagram definition root i.e. the parsed diagramdefinition.xmi
	 */
	private IDiagramDefinitionRoot diagramDefinition;
	/**
	 * modelRoot i.e. the activeModel
	 */
	protected EObject modelRoot;
	
	/**
	 * uri to the activeModel
	 */
	private URI modelUri;
	/**
	 * uri to the diagramdefinition
	 */
	private URI diagramDefinitionUri;
	/**
	 * the filetension for the model
	 */
	private String modelFileEtension;
	
	/**
	 * tool behavior providers
	 */
	private IToolBehaviorProvider[] toolBehaviorProviders;
	
	protected AdapterFactory adapterFactory;
	
	protected IModelService modelService;
	
	protected IGraphicsAlgorithmRendererFactory graphicsAlgorithmRendererFactory;
	
	protected IGenericStyleService  styleService;

	/**
	 * constructor
	 * @param modelFileEtension the file extension for the activeModel to be shown
	 * @param diagramDefinitionUri the uri to the diagram definition 
	 * @param adapterFactory the factory to create adapters for provided models 
	 */
	public GenericDiagramTypeProvider(String modelFileEtension, URI diagramDefinitionUri, AdapterFactory adapterFactory) {
		this.modelFileEtension = modelFileEtension;
		this.diagramDefinitionUri = diagramDefinitionUri;
		this.adapterFactory = adapterFactory;
		this.modelService = null;
		this.styleService = null;
	}
	
	@Override
	public void init(Diagram diagram, IDiagramBehavior diagramBehavior) {
		
		super.init(diagram, diagramBehavior);
		// An existing feature provider is kept; otherwise a GenericDiagramFeatureProvider bound to
		// this provider is created and stored.
		setFeatureProvider(getOrCreateFeatureProvider());
		
		// The definition is read in a fresh resource set of its own, and its first content object
		// must be an IDiagramDefinitionRoot or the cast fails.
		ResourceSet resourceSet = new ResourceSetImpl();
		Resource resource = resourceSet.getResource(this.diagramDefinitionUri, true);
		this.diagramDefinition = (IDiagramDefinitionRoot)resource.getContents().get(0);
		if (diagramBehavior != null) {
			TransactionalEditingDomain editingDomain = diagramBehavior.getEditingDomain();
			if (editingDomain != null) {
				resourceSet = editingDomain.getResourceSet();
				// The editing domain's first resource is treated as the diagram resource from
				// which the model URI is derived.
				resource = resourceSet.getResources().get(0);
				// The model URI is derived only once. For example, diagram /p/a.diagram with
				// extension cds gives /p/a.cds; with a null extension it gives /p/a.
				if (resource != null && modelUri == null) {
					URI diagramUri = resource.getURI();
					modelUri = diagramUri.trimFileExtension();
					if (modelFileEtension != null) {
						modelUri = modelUri.appendFileExtension(modelFileEtension); 
					}
				}
			}
		}
		// With an editing domain, the model loads into the same resource set as the diagram;
		// otherwise it loads into the set used for the definition.
		getAndSetModelRoot(resourceSet);
		if (modelRoot != null) {
			EObject newRoot = modelRoot;
			// Clearing the field first makes the equality check in onModelRootChange see a change,
			// so the metamodel and definition setup runs for the root just loaded.
			modelRoot = null;
			onModelRootChange(newRoot);
		}
	}
	
	public void postInit() {
		// Relies on the diagram behavior that init received. The add-all-nodes command is built
		// with undoable set to false.
		TransactionalEditingDomain editingDomain = getDiagramBehavior().getEditingDomain();
		if (editingDomain != null) {
			CommandStack commandStack = editingDomain.getCommandStack();
			commandStack.execute(createAddAllNodesCommand(editingDomain, getFeatureProvider(), false));
		}
	}
	
	/**
	 * override this to support other metamodels
	 */
	public void onModelRootChange(Object newModelRoot) {
		// Non-EObject values and a root equal to the current one are ignored, so repeated calls
		// with the same root do not resolve the definition again.
		if (newModelRoot instanceof EObject && !newModelRoot.equals(modelRoot)) {
			this.modelRoot = (EObject)newModelRoot;
			EClass rootMetaclass = modelRoot.eClass();
			EPackage pckg = rootMetaclass.getEPackage();
			this.metamodelRoot = pckg;
			if (this.diagramDefinition != null) {
				IMetadataResolver resolver = getMetadataResolver();
				// A null resolver selects the definition's own metadata resolution; a subclass
				// resolver is used through resolveMetadaCustom instead.
				if (resolver == null) {
					this.diagramDefinition.resolveMetadata(pckg);
				}
				else {
					this.diagramDefinition.resolveMetadaCustom(pckg, resolver);
				}
			}
			// The model service is created lazily from the definition, which init loads before
			// this point.
			IModelService modelService = getModelService();
			modelService.setRootBusinessObject(newModelRoot);
		}
	}
	
	/**
	 * Hook for subclasses; null selects the default metadata resolution.
	 */
	protected IMetadataResolver getMetadataResolver() {
		return null;
	}

	protected void getAndSetModelRoot(ResourceSet resourceSet) {
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		// The model URI is turned into an encoded platform path for the workspace lookup.
		IResource file = workspaceRoot.findMember(modelUri.toPlatformString(true));
		if (file == null || !file.exists()) {
			try {
				// A missing model file is created as an empty saved resource, so the getResource
				// call below can load it. A failed save is only logged, and loading is still
				// attempted.
				Resource createResource = resourceSet.createResource(modelUri);
				createResource.save(new HashMap<Object, Object>());
				createResource.setTrackingModification(true);
			} catch (IOException e) {
				CdsDiagramGenericPlugin.log(e);
			}
		}
		Resource resource = resourceSet.getResource(modelUri, true);
		// The first content object is taken as the model root. An empty resource gives no root.
		this.modelRoot = resource.getContents().isEmpty() ? null : (EObject) resource.getContents().get(0);
	}
	
	
	/**
	 * The new provider is returned without being stored here; init stores it through
	 * setFeatureProvider.
	 */
	public IFeatureProvider getOrCreateFeatureProvider() {
		IFeatureProvider fp = getFeatureProvider();
		if(fp == null) {
			fp = new GenericDiagramFeatureProvider(this);
		}
		return fp;
	}

	@Override
	public IGraphicsAlgorithmRendererFactory getGraphicsAlgorithmRendererFactory() {
		// One renderer factory is created per provider and reused.
		if (graphicsAlgorithmRendererFactory == null) {
			graphicsAlgorithmRendererFactory = createGraphicsAlgorithmRendererFactory();
		}
		return graphicsAlgorithmRendererFactory;
	}

	protected IGraphicsAlgorithmRendererFactory createGraphicsAlgorithmRendererFactory() {
		GenericGraphicsAlgorithmRendererFactory factory = new GenericGraphicsAlgorithmRendererFactory();

		initializeGenericGraphicsAlgorithmRendererFactory(factory);
		return factory;
	}
	
	/**
	 * Subclasses override this method to register more figure ids. Each id must equal the id of
	 * the platform graphics algorithm that the figure should render.
	 */
	protected void initializeGenericGraphicsAlgorithmRendererFactory(GenericGraphicsAlgorithmRendererFactory factory)
	{
		factory.register("generic.ClickableFigure", ClickableFigure.class); //$NON-NLS-1$
		
		registerGridScrollbarFigure(factory);
	}

	/**
	 * Kept separate so a subclass can replace or drop only the grid scrollbar registration.
	 */
	protected void registerGridScrollbarFigure(GenericGraphicsAlgorithmRendererFactory factory) {
		factory.register("generic.GridScrollbarFigure", GridScrollbarFigure.class); //$NON-NLS-1$
	}

	
	private Command createAddAllNodesCommand(TransactionalEditingDomain editingDomain, 
			IFeatureProvider featureProvider, boolean undoable) {
		return new AddAllNodesCommand(editingDomain, featureProvider, undoable);
	}

	@Override
	public EObject getModelRoot() {
		return this.modelRoot;
	}

	@Override
	public EPackage getMetamodelRoot() {
		return this.metamodelRoot;
	}
	
	@Override
	public IDiagramDefinitionRoot getDiagramDefinition() {
		return this.diagramDefinition;
	}
	
	public IToolBehaviorProvider[] getAvailableToolBehaviorProviders() {
		// A single GenericToolBehaviorProvider is created on first call, and the same array is
		// returned afterward.
		if ((toolBehaviorProviders == null)) {
			toolBehaviorProviders = new IToolBehaviorProvider[] {
				new GenericToolBehaviorProvider(this)
			};
		}
		return toolBehaviorProviders;
	}

	@Override
	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	@Override
	public IModelService getModelService() {
		if (modelService == null) {
			modelService = new GenericModelService(diagramDefinition, getAdapterFactory());
		}
		
		return modelService;
	}

	@Override
	public IGenericStyleService getStyleService() {
		if(styleService == null) {
			styleService = new GenericStyleService();
		}
		
		return styleService;
	}
	
	@Override
	public String getDiagramTitle() {
		// The diagram container is cast to GenericDiagramEditor. A null or empty editor name falls
		// back to the default title.
		GenericDiagramEditor de = (GenericDiagramEditor)getDiagramBehavior().getDiagramContainer();
		String name = de.getDiagramName();
		if (name != null && !name.isEmpty()) {
			return name;
		}
		return super.getDiagramTitle();
	}

}
