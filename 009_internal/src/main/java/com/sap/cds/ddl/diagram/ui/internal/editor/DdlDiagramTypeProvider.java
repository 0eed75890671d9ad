/*
 * Sets up a Graphiti diagram type for "hdbdd" sources on top of the generic diagram framework. The
 * constructor passes that extension, the URI of a diagram definition resource found on the class
 * path and an AST item provider adapter factory to the superclass. The class then supplies the
 * DDL-specific parts the generic base asks for: feature provider, model and style services,
 * metadata resolver and tool behavior provider. The model and style services are created lazily
 * into fields inherited from the base. The model root comes from the hosting DdlDiagramEditor, and
 * after initialisation the view scrolls to the first element when the behavior supports it.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlMetadataResolver;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.diagram.ui.internal.util.DdlGridScrollbarFigure;
import com.sap.cds.ddl.ui.ast.provider.AstItemProviderAdapterFactory;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.generic.providers.GenericDiagramTypeProvider;
import com.sap.cds.diagram.generic.providers.GenericGraphicsAlgorithmRendererFactory;
import com.sap.cds.diagram.generic.providers.IGenericDiagramBehavior;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericStyleService;

import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;

public class DdlDiagramTypeProvider extends GenericDiagramTypeProvider
{
    public static final String DIAGRAM_PROVIDER_ID = "com.sap.cds.ddl.diagram.typeProvider";

    /**
     * Diagram definition constants
     */
    public static final String diagDefn_union = "Union";
    /**
     * These names are plain string keys; DdlFeatureProvider.isUnionIconShape compares
     * diagDefn_union with the definition property stored on a pictogram element.
     */
    public static final String diagDefn_nodeViewSingle = "ViewSingle";
    public static final String diagDefn_nodeViewMultiple = "ViewMultiple";
    public static final String diagDefn_nodeViewAssoc = "ViewAssociation";
    public static final String diagDefn_nodeDataSource = "DataSource";
    public static final String diagDefn_nodeJoin = "Join";

    /**
     * Dotted names join a definition name with a feature path, unlike the single-word node names
     * above.
     */
    public static final String diagDefn_joinRefrDtsrce = "Join.ReferencedDataSources";
    public static final String diagDefn_viewAssocRefrDtsrce = "ViewAssociation.ReferencedDataSources";
    public static final String diagDefn_viewSelectFrom = "View.Select.FromDataSource";
    public static final String diagDefn_selectFrom = "Select.FromDataSource";

    /**
     * Built once on first request, so every later call returns the same array and the same tool
     * behavior provider instance.
     */
    private IToolBehaviorProvider[] availableToolBehaviorProviders;
    /**
     * Stays null until the base class calls registerGridScrollbarFigure; getFactory returns
     * whatever was stored there.
     */
    private GenericGraphicsAlgorithmRendererFactory factory;

    public DdlDiagramTypeProvider()
    {
        // The URI helper is static because it must run before the superclass is built; it can
        // yield null when the URL is malformed.
        super("hdbdd",getDiagramDefinitionURI(), new AstItemProviderAdapterFactory());
    }

    public static URI getDiagramDefinitionURI()
    {
        try
        {
            // The resource is looked up through this class's loader with a path starting with
            // "src/", so it is found only when that path is visible to the loader; if it is not,
            // url is null and url.toURI() throws a NullPointerException that is not caught here.
            ClassLoader loader = DdlDiagramTypeProvider.class.getClassLoader();
            URL url = loader.getResource("src/com/sap/cds/ddl/diagram/ui/internal/editor/Ddl.diagramdefinition");
            return URI.createURI(url.toURI().toString());
        }
        catch (URISyntaxException e)
        {
            // A malformed URL is only logged, and the method then falls through to return null.
            DdlDiagramUiPlugin.log(e);
        }
        return null;

    }

    /**
     * Each call parses the definition into a new ResourceSet, loading on demand, and casts the
     * first root object; an empty resource makes get(0) throw.
     */
    public static IDiagramDefinitionRoot loadDiagramDefinition()
    {
        URI diagramDefinitionUri = getDiagramDefinitionURI();
        ResourceSet resourceSet = new ResourceSetImpl();
        Resource resource = resourceSet.getResource(diagramDefinitionUri, true);
        return (IDiagramDefinitionRoot) resource.getContents().get(0);
    }

    @Override
    public IFeatureProvider getOrCreateFeatureProvider()
    {
        // A new DdlFeatureProvider is built on every call; nothing is cached here.
        return new DdlFeatureProvider(this);
    }

    @Override
    public IModelService getModelService()
    {
        // The model service needs the diagram definition already held by the base class, and it is
        // created only on the first call.
        if (modelService == null)
            modelService = new DdlModelService(getDiagramDefinition());
        return modelService;
    }

    @Override
    public IGenericStyleService getStyleService()
    {
        if (styleService == null)
            styleService = new DdlStyleService();
        return styleService;
    }

    @Override
    protected IMetadataResolver getMetadataResolver()
    {
        // A new resolver is returned on every call.
        return new DdlMetadataResolver();
    }

    @Override
    protected void getAndSetModelRoot(ResourceSet resourceSet)
    {
        // The diagram container must be a DdlDiagramEditor, or the cast fails; the ResourceSet
        // argument is not used, because the model comes from editor.loadModel().
        DdlDiagramEditor editor = (DdlDiagramEditor)getDiagramBehavior().getDiagramContainer();
        modelRoot = editor.loadModel();
    }

    @Override
    protected void registerGridScrollbarFigure(GenericGraphicsAlgorithmRendererFactory factory)
    {
        // Keeps the factory so getFactory can hand it out later, then binds the generic grid
        // scrollbar key to the DDL figure class.
        this.factory = factory;
        factory.register("generic.GridScrollbarFigure",
                         DdlGridScrollbarFigure.class);
    }

    public GenericGraphicsAlgorithmRendererFactory getFactory()
    {
        return factory;
    }

    @Override
    public IToolBehaviorProvider[] getAvailableToolBehaviorProviders()
    {
        if (availableToolBehaviorProviders == null)
        {
            availableToolBehaviorProviders =
                new IToolBehaviorProvider[] { new DdlDiagramToolBehaviorProvider(this) };
        }
        return availableToolBehaviorProviders;

    }

    @Override
    public void postInit()
    {
        // Base initialisation runs first so the diagram exists before scrolling.
        super.postInit();
        IDiagramBehavior diagramBehavior = this.getDiagramBehavior();
        if(diagramBehavior instanceof IGenericDiagramBehavior)
        {
            IGenericDiagramBehavior gDiagramBehavior = (IGenericDiagramBehavior) diagramBehavior;
            // Behaviors that do not implement IGenericDiagramBehavior get no scrolling.
            gDiagramBehavior.scrollToFirstElement(this);
        }
    }
}
