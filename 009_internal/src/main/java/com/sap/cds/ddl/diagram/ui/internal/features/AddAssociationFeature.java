/*
 * Adds association connections to the diagram, checking a view source through its select. When
 * long actions are on and the association target is still an unresolved proxy statement, add also
 * queues a job request for the association. That job resolves the proxy's target entity with a
 * progress monitor, then rebuilds the shapes for the resolved statement through
 * DiagramUtil.replaceShapes. The connection itself is always added at once by the superclass.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.generic.features.GenericAddConnectionFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.GenericJobRequest;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.impl.AddContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramBehavior;

/**
 * Add feature for an association.
 */

public class AddAssociationFeature extends GenericAddConnectionFeature {

    /**
     *
     * Create an association feature for adding.
     *
     * @param fp         This Graphiti feature provider
     * @param definition The connection definition
     */
    public AddAssociationFeature(IFeatureProvider fp, IConnectionDefinition definition) {
        super(fp, definition);
    }

    @Override
    public boolean isCorrectSource(Object cnctObject, Object srcObject) {
        if (srcObject instanceof IViewDefinition) {
            // A view is accepted as a source whenever its select would be. The check recurses once
            // with the select.
            return isCorrectSource(cnctObject, ((IViewDefinition)srcObject).getSelect());
        }
        return super.isCorrectSource(cnctObject, srcObject);
    }

    @Override
    public PictogramElement add(IAddContext context) {
        // With long actions off, AddAllNodesFeature has already resolved the target synchronously,
        // so no job is needed.
        if (DdlModelService.useLongActions) {
            IModelService mdlService = GenericFeatureUtil.getModelService(getFeatureProvider());
            // A null context gives a null object, which fails the instanceof test below, so only
            // the superclass call runs.
            Object cnctObject = context != null ? context.getNewObject() : null;
            Object target = mdlService.getConnectionTarget(cnctObject, getDefinition());
            // Only a target that is still a proxy statement needs background resolution.
            if (cnctObject instanceof IAssociationDeclaration && target instanceof IDiagramProxyStatement) {
                IDiagramBehavior de = getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior();
                // The job is queued only if the diagram behavior accepts job requests. The request
                // carries the association as its business object, and the first property content
                // of the connection definition cast to a layout item.
                if (de instanceof IGenericJobHandler) {
                    ((IGenericJobHandler)de).addJobRequest(new GenericJobRequest(cnctObject, (IPropertyLayoutItem)getDefinition().getPropertyContents().get(0), null) {

                        @Override
                        public void execute(IProgressMonitor progress) {
                            // The association is read back from the request, and the proxy is
                            // looked up again from it. A missing proxy is skipped.
                            IAssociationDeclaration assoc = (IAssociationDeclaration) getBusinessObject();
                            IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration)((DdlFeatureProvider)AddAssociationFeature.this.getFeatureProvider()).getDdlDiagramObjectForAstObject(assoc);
                            IDiagramProxyStatement diagramProxyStatement = diagramAssociationDeclaration.getTargetProxy();
                            if (diagramProxyStatement != null) {
                                diagramProxyStatement.resolveTargetEntity(progress);
                            }
                        }

                        @Override
                        public void executeInUiThread(IFeatureProvider fp, IProgressMonitor progress) {
                            // The proxy is looked up again from the association. Its shapes are
                            // replaced only when resolution produced a target statement, and
                            // nothing happens while the target is still null.
                            IAssociationDeclaration assoc = (IAssociationDeclaration) getBusinessObject();
                            IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration)((DdlFeatureProvider)AddAssociationFeature.this.getFeatureProvider()).getDdlDiagramObjectForAstObject(assoc);
                            IDiagramProxyStatement diagramProxyStatement = diagramAssociationDeclaration.getTargetProxy();
                            if (diagramProxyStatement != null) {
                                IDdlStatement ddlStatement = diagramProxyStatement.getTarget();
                                if (ddlStatement != null) {
                                    AddContext addContext = new AddContext();
                                    addContext.setNewObject(ddlStatement);
                                    DiagramUtil.replaceShapes(fp, progress, addContext);
                                }
                            }
                        }

                    });
                }
            }
        }
        // Runs whether or not a job was queued, so the connection appears right away against the
        // current proxy.
        return super.add(context);
    }

}
