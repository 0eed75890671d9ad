/*
 * Collects the AST objects that an add-all action puts on the diagram, then adds the connections
 * between them. getModelObjects starts at the model root and calls the recursive addChildren.
 * addChildren descends through compilation units, contexts, views, select sets and joins, and adds
 * associations together with their targets by way of addAssocTarget. The implementationMode flag
 * decides how a view is shown: through the targets of its public association entries, or through
 * its select, data sources and associations. completeConnections grows the displayed set with
 * association objects and asks the model service which connection definitions apply to each
 * object. addConnection then drops or redirects some of those connections before the generic code
 * draws them.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlDiagramTypeProvider;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlExtendedModelUtil;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IStatementContainer;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.generic.features.GenericAddAllNodesFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IModelService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.features.IFeatureProvider;

/**
 * Diagram element creation feature for DDL
 *
 */

public class AddAllNodesFeature extends GenericAddAllNodesFeature {

    /**
     * Read once in the constructor from the feature provider and never updated afterwards.
     */
    boolean implementationMode = false;

    /**
     *
     * Constructor for AddAllNodesFeature
     *
     * @param fp The feature provider
     */
    public AddAllNodesFeature(IFeatureProvider fp) {
        super(fp);
        implementationMode = DdlExtendedModelUtil.isImplementationMode(fp);
    }

    /**
     *
     * Method getModelObjects
     *
     * @param modelRoot The context object
     * @return A list of model objects to display
     */
    @Override
    protected List<EObject> getModelObjects(Object modelRoot) {
        // A statement container is not added itself, only what addChildren finds under it. Any
        // other EObject root is added first and then expanded.
        if (modelRoot instanceof IStatementContainer) {
            List<EObject> result = new ArrayList<>();
            addChildren(result, (IStatementContainer)modelRoot);
            return result;
        }
        if (modelRoot instanceof EObject) {
            List<EObject> result = new ArrayList<>();
            result.add((EObject)modelRoot);
            addChildren(result, (EObject)modelRoot);
            return result;
        }
        // Roots that are not EObjects are left to the generic implementation.
        return super.getModelObjects(modelRoot);
    }

    /**
     * When long actions are off, the target proxy is resolved here, synchronously and without a
     * progress monitor. When they are on, AddAssociationFeature queues that resolution as a job
     * instead. A failed cast or failed resolution is only logged, and the association and its
     * target data source are added anyway.
     */
    private void addAssocTarget(List<EObject> result, IAssociationDeclaration assoc) {
        if (!DdlModelService.useLongActions) {
            try {
                IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration)((DdlFeatureProvider)getFeatureProvider()).getDdlDiagramObjectForAstObject(assoc);
                IDiagramProxyStatement diagramProxyStatement = diagramAssociationDeclaration.getTargetProxy();
                diagramProxyStatement.resolveTargetEntity(null);
            } catch (Exception e) {
                DdlDiagramUiPlugin.log(e);
            }
        }
        result.add(assoc);
        result.add(assoc.getTargetDataSource());
    }

    private void addChildren(List<EObject> result, EObject root) {
        // Compilation units and contexts are never added themselves, only their descendants.
        if (root instanceof ICompilationUnit || root instanceof IContextDeclaration) {
            for (EObject child : root.eContents()) {
                // The classifier ID is compared for equality, so only children whose EClass is
                // exactly the DDL statement class are skipped. Those are skipped only when long
                // actions are off.
                if (!DdlModelService.useLongActions && child.eClass().getClassifierID() == IAstPackage.DDL_STATEMENT) {
                    continue;
                }
                addChildren(result, child);
            }
            return;
        }
        if (root instanceof IViewDefinition) {
            IViewDefinition view = (IViewDefinition)root;
            result.add(root);
            IViewSelect firstSelect = view.getSelect();
            if (firstSelect != null) {
                // Outside implementation mode a view shows as its own node plus the target of each
                // public association entry. Targets that resolve to null are dropped, and the from
                // clause is not walked.
                if (!implementationMode) {
                   List<ISelectListEntry> assocs = DdlExtendedModelUtil.viewPublicAssociationEntries(view);
                   DdlModelService ddlModelService = (DdlModelService)((DdlFeatureProvider)getFeatureProvider()).getModelService();
                   for (ISelectListEntry entry : assocs) {
                       EObject target = DdlExtendedModelUtil.viewPublicAssociationEntryTarget(entry, ddlModelService);
                       if (target != null) {
                           result.add(target);
                       }
                   }
                    return;
                }
                // In implementation mode, a view that needs no public node hides its select: its
                // data sources, union and associations attach straight to the view. Otherwise the
                // select is recursed into, and the select branch below adds it as a node.
                if (!DdlExtendedModelUtil.requiresPublicNode(view)) {
                    addChildren(result, firstSelect.getFrom());
                    addChildren(result, firstSelect.getUnion());
                    EList<IAssociationDeclaration> assocs = firstSelect.getAssociations();
                    for (IAssociationDeclaration assoc : assocs) {
                        addAssocTarget(result, assoc);
                    }
                    return;
                }
                addChildren(result, firstSelect);
            }
            else if (view.getSelectSet() != null) {
                addChildren(result, view.getSelectSet());
            }
        }
        else if (root instanceof IViewSelect) {
            result.add(root);
            addChildren(result, ((IViewSelect)root).getFrom());
            addChildren(result, ((IViewSelect)root).getUnion());
            EList<IAssociationDeclaration> assocs = ((IViewSelect)root).getAssociations();
            for (IAssociationDeclaration assoc : assocs) {
                addAssocTarget(result, assoc);
            }
            return;
        }
        else if (root instanceof IViewSelectSet) {
            // A select set contributes no node of its own, only its two sides.
            addChildren(result, ((IViewSelectSet)root).getLeft());
            addChildren(result, ((IViewSelectSet)root).getRight());
        }
        else if (root instanceof IJoinDataSource) {
            // A join is added as a node before its left and right data sources.
            result.add(root);
            addChildren(result, ((IJoinDataSource)root).getLeft());
            addChildren(result, ((IJoinDataSource)root).getRight());
        }
        else if (root != null) {
            // A component declaration brings, for each association element, the association and
            // its target data source. It also brings the resolved target statement, or the proxy
            // itself while the target is still unresolved.
            if (root instanceof IComponentDeclaration) {
                EList<IElementDeclaration> listElem = ((IComponentDeclaration)root).getElements();
                for (IElementDeclaration elem : listElem) {
                    if (elem instanceof IAssociationDeclaration) {
                        IAssociationDeclaration assoc = (IAssociationDeclaration)elem;
                        addAssocTarget(result, assoc);

                        IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration)((DdlFeatureProvider)getFeatureProvider()).getDdlDiagramObjectForAstObject(assoc);
                        Object target = diagramAssociationDeclaration.getTargetProxy().getTarget();
                        if (target == null) {
                            target = diagramAssociationDeclaration.getTargetProxy();
                        }
                        // The target is typed Object (a statement or a proxy), so the list is used
                        // raw to add it to a list declared for EObject.
                        if (target != null) {
                            ((List)result).add(target);
                        }
                    }
                }
            }
            // Any other non-null object is added after its associations.
            result.add(root);
        }
    }

    /**
     *
     * Method completeConnections to add connections not added by GenericAddAllNodesFeature
     *
     * @param displayedObjects the set of displayed objects
     */
    @Override
    public void completeConnections(Set<Object> displayedObjects) {
        IFeatureProvider fp = this.getFeatureProvider();
        // When the feature provider is not a generic diagram, or has no model root, no connections
        // are added at all.
        IGenericDiagram genericDiagram = fp instanceof IGenericDiagram ? (IGenericDiagram)fp : null;

        EObject modelRoot = genericDiagram != null ? genericDiagram.getModelRoot() : null;
        if (modelRoot != null) {
            // New objects are gathered apart from displayedObjects and merged after the loop, so
            // that the set being iterated is not modified. The LinkedHashSet keeps insertion order
            // and drops duplicates.
            Set<Object> newDisplayed = new LinkedHashSet<Object>();
            for (Object displayedObject : displayedObjects) {
                // Components contribute their association elements and nothing else.
                if (displayedObject instanceof IComponentDeclaration) {
                    EList<IElementDeclaration> elts = ((IComponentDeclaration)displayedObject).getElements();
                    for (IElementDeclaration elt : elts) {
                      if (elt instanceof IAssociationDeclaration) {
                        newDisplayed.add(elt);
                      }
                    }
                    continue;
                }
                // Outside implementation mode only views contribute, through their public
                // association entries. Every other object is skipped here.
                if (!implementationMode) {
                    if (displayedObject instanceof IViewDefinition) {
                       List<ISelectListEntry> assocs = DdlExtendedModelUtil.viewPublicAssociationEntries((IViewDefinition)displayedObject);
                        for (ISelectListEntry entry : assocs) {
                            newDisplayed.add(entry);
                        }
                    }
                    continue;
                }
                if (!(displayedObject instanceof IViewDefinition) && !(displayedObject instanceof IViewSelect)) {
                    continue;
                }
                IViewSelect viewSelect = null;
                // A view with several selects yields nothing at this point. Only single-select
                // views, and selects that are displayed themselves, give their associations.
                if (displayedObject instanceof IViewDefinition && ((IViewDefinition)displayedObject).isSingleSelect()) {
                    viewSelect = ((IViewDefinition)displayedObject).getSelect();
                }
                else if ((displayedObject instanceof IViewSelect)) {
                    viewSelect = (IViewSelect)displayedObject;
                }
                if (viewSelect != null) {
                    EList<IAssociationDeclaration> assocs = viewSelect.getAssociations();
                    for (IAssociationDeclaration assoc : assocs) {
                      newDisplayed.add(assoc);
                      // The target proxy is added next to each association so that the connection
                      // to the proxy's node can be matched.
                      IDiagramAssociationDeclaration diagramAssociationDeclaration = (IDiagramAssociationDeclaration)((DdlFeatureProvider)getFeatureProvider()).getDdlDiagramObjectForAstObject(assoc);
                      newDisplayed.add(diagramAssociationDeclaration.getTargetProxy());
                    }
                }
            }
            displayedObjects.addAll(newDisplayed);
            IDiagramDefinitionRoot definitionRoot = genericDiagram.getDiagramDefinition();
            IModelService mdlService = GenericFeatureUtil.getModelService(fp);
            // Each displayed object is checked against each connection definition, and the model
            // service's applyTo decides whether a connection is drawn.
            for (Object obj : displayedObjects) {
                for (IConnectionDefinition cnctDefn : definitionRoot.getConnections()) {
                    if (mdlService.applyTo(obj, cnctDefn)) {
                        addConnection(cnctDefn, obj);
                    }
                }
            }
        }
    }

    @Override
    protected boolean addConnection(IConnectionDefinition defn, Object cnctObjt, Object sourceObject, Object targetObject) {

        // A join-reference connection from a join to a data source is suppressed when that join is
        // the data source's left join. Returning false means no connection is added.
        if (sourceObject instanceof IJoinDataSource && targetObject instanceof IDataSource && defn.getName().equals(DdlDiagramTypeProvider.diagDefn_joinRefrDtsrce)) {
            if (sourceObject.equals(DdlExtendedModelUtil.dataSourceLeftJoin((IDataSource)targetObject))) {
                return false;
            }
        } else if (sourceObject instanceof IViewSelect && defn.getEMetaclass().getClassifierID() == IAstPackage.ASSOCIATION_DECLARATION
                   && ((IViewSelect)sourceObject).eContainer() instanceof IViewDefinition) {
            // An association connection that starts at a select directly inside a view is redrawn
            // from the view, because the select may have no node of its own.
            sourceObject = ((IViewSelect)sourceObject).eContainer();
        }

        return super.addConnection(defn, cnctObjt, sourceObject, targetObject);
    }

}
