/*
 * Adds diagram nodes for DDL syntax-tree objects on top of the generic node-adding behaviour. It
 * decides which objects may be added, picks line widths and default sizes, and builds special
 * reference shapes. When DdlModelService.useLongActions is set, the select entries of view nodes
 * and the parameter-and-column set of data-source nodes are filled by jobs queued on the diagram
 * behaviour, if that behaviour is an IGenericJobHandler. Each job fetches the columns of all data
 * sources of the view off the UI thread. Its UI-thread step then updates the sub-shape and
 * refreshes the top-level node; data-source sets show a loading shape until then.
 */
package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramDataSourceImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.impl.DiagramViewDefinitionImpl;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.layout.DdlShapeLayouter;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlExtendedModelUtil;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelService;
import com.sap.cds.ddl.diagram.ui.internal.util.DdlPropertyLayoutSetShapeUtil;
import com.sap.cds.ddl.diagram.ui.internal.util.ICommonConstants;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.features.GenericAddNodeFeature;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.features.GenericUpdateFeature;
import com.sap.cds.diagram.generic.layout.ShapeLayouter;
import com.sap.cds.diagram.generic.providers.GenericJobRequest;
import com.sap.cds.diagram.generic.providers.IGenericDiagram;
import com.sap.cds.diagram.generic.providers.IGenericDiagramBehavior;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.swt.graphics.Rectangle;

public class AddNodeFeature extends GenericAddNodeFeature {

	/**
	 * Width and height returned by getDefaultWidth and getDefaultHeight when the node definition's
	 * metaclass has classifier ID 6.
	 */
	public static final int PROXY_STATEMENT_WIDTH = 120;
	public static final int PROXY_STATEMENT_HEIGHT = 37;

	public AddNodeFeature(IFeatureProvider fp, INodeDefinition definition) {
		super(fp, definition);
	}

	@Override
	public boolean canAdd(IAddContext context) {
		// A null context counts as having no new object, so the method returns false.
		Object newObject = (context != null) ? context.getNewObject() : null;
		// An association declaration is rejected at once unless its direct container is a view
		// select; even then it still has to pass the metaclass test below.
		if (newObject instanceof IAssociationDeclaration) {
			if (!(((IAssociationDeclaration) newObject)
					.eContainer() instanceof IViewSelect)) {
				return false;
			}
		}
		// Otherwise the object is accepted only if it is an instance of the definition's
		// metaclass; a missing definition or metaclass rejects every object.
		if (newObject != null && this.definition != null
				&& this.definition.getEMetaclass() != null) {
			if (this.definition.getEMetaclass().isInstance(newObject)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Displays a hand-cursor, if item might be clicked
	 */
	@Override
	public boolean isItemClickable(Object objt, IAttributeBinding attributeBinding) {
		// (a) call super
		if (!super.isItemClickable(objt, attributeBinding)) {
			return false;
		}
		// (b) check if a code preview is available for the item
		IFeatureProvider fp = getFeatureProvider();
		// The shape showing the object is looked up so that the code preview check can decide with
		// the shape, the object and its attribute binding together.
		PictogramElement pe = fp.getPictogramElementForBusinessObject(objt);
		return ShowCodePreviewFeature.isAvailable(fp, pe, objt, attributeBinding);
	}

	/**
	 * When the implementation mode is active, view definitions are drawn
	 * with thick lines
	 */
	@Override
	protected int getLineWidth(Object o) {
		// A view definition gets width 4 only in implementation mode and falls through to the
		// generic width otherwise; a view select always gets width 3.
		if (o instanceof IViewDefinition) {
			if (DdlExtendedModelUtil.isImplementationMode(getFeatureProvider())) {
				return 4;
			}
		}
		else if (o instanceof IViewSelect) {
			return 3;
		}
		return super.getLineWidth(o);
	}

	@Override
	public int getDefaultWidth() {
		INodeDefinition defn = getDefinition();
		if (defn != null && defn.getEMetaclass() != null) {
			// Classifier ID 6 of the definition's metaclass selects PROXY_STATEMENT_WIDTH; any
			// other definition, or one without a metaclass, uses the generic default.
			if (defn.getEMetaclass().getClassifierID() == 6) {
				return PROXY_STATEMENT_WIDTH;
			}
		}
		return super.getDefaultWidth();
	}
	
	/**
	 * Supplies the DDL-specific layouter, built on Graphiti's graphics algorithm service and the
	 * given feature provider.
	 */
	protected ShapeLayouter getShapeLayouter(IFeatureProvider feature) {
		return new DdlShapeLayouter(Graphiti.getGaService(), feature);
	}

	@Override
	public int getDefaultHeight() {
		INodeDefinition defn = getDefinition();
		if (defn != null && defn.getEMetaclass() != null) {
			// Same test as getDefaultWidth, giving PROXY_STATEMENT_HEIGHT for classifier ID 6.
			if (defn.getEMetaclass().getClassifierID() == 6) {
				return PROXY_STATEMENT_HEIGHT;
			}
		}
		return super.getDefaultHeight();
	}

	@Override
	protected String getPlatformGraphicsAlgorithmId(IPropertyLayoutItem item) {
		// special constants for special shapes
		if ((item instanceof IReferenceBinding)
				&& ((IReferenceBinding) item).getReference().equals("selectListEntries")) {
			// For the selectListEntries reference, the reference name itself becomes the graphics
			// algorithm id; every other item gets the generic id.
			return ((IReferenceBinding) item).getReference();
		}
		return super.getPlatformGraphicsAlgorithmId(item);
	}

	@Override
	protected ContainerShape createReferenceShape(ContainerShape containerShape,
			IReferenceBinding item, Rectangle rc) {
		// The job path is taken only with long actions on, for a view-definition node whose
		// binding shows object icons and refers to the select-list entries or to
		// #selectEntriesForUnion; every other case builds the shape through the generic code.
		if (DdlModelService.useLongActions) {
			Object bo = this.getBusinessObject();
			if (bo instanceof IViewDefinition &&
					item.isShowObjectIcon() &&
					(item.getReference().equals("select.selectList.entries") ||
					item.getReference().equals("#selectEntriesForUnion"))) {
				// The view's diagram-model counterpart is held in a final variable so that the
				// queued job can fetch its columns later.
				final IDiagramViewDefinition diagramViewDefinition = (IDiagramViewDefinition)
						((DdlFeatureProvider) getFeatureProvider()).getDdlDiagramObjectForAstObject(
								(IViewDefinition) bo);
				DdlDiagramModelMapper mapper = ((DdlModelService) ((DdlFeatureProvider) getFeatureProvider())
						.getModelService()).getDdlDiagramObjectForAstObjectMapper();
				// Tries to get the local columns of all data sources at once through the mapper; a
				// false result means a background fetch is still needed.
				boolean initialized = DdlDiagramModelUtil.retrieveLocalColumnsForAllDataSources(
						(IViewDefinition) bo, mapper);
				// The reference shape is built before any job is queued, so the job can keep hold
				// of it and update it once the columns are known.
				ContainerShape refrShape = super.createReferenceShape(containerShape, item, rc);
				if (!initialized) {
					// A job can be queued only when the diagram behaviour is a job handler;
					// otherwise the shape is returned with whatever columns were already there.
					final IDiagramBehavior de = getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior();
					if (de instanceof IGenericJobHandler) {
						((IGenericJobHandler) de).addJobRequest(new GenericJobRequest(bo, item, refrShape) {
							@Override
							public void execute(IProgressMonitor progress) {
								// Runs off the UI thread: fetches the columns for all data sources
								// of the view and reports progress to the given monitor.
								diagramViewDefinition.retrieveColumnsForAllDataSources(progress);
							}
							@Override
							public void executeInUiThread(IFeatureProvider fp, IProgressMonitor progress) {
								Shape shape = getShape();
								Object bo = getBusinessObject();
								IPropertyLayoutItem binding = getPropertyLayoutItem();
								// On the UI thread the sub-shape is updated from its binding. The
								// top-level node is refreshed only if that update reports a
								// change, its node definition is found and the behaviour can
								// refresh nodes.
								if (GenericUpdateFeature.updateSubShape(bo, shape, binding, fp)) {
									ContainerShape topShape = DiagramUtil.getTopLevelShape(shape);
									IDiagramTypeProvider dtp = fp.getDiagramTypeProvider();
									INodeDefinition defn = DiagramUtil.getNodeDefinitionFromPictogramElement(topShape,
											dtp);
									if (defn != null) {
										IDiagramBehavior dbhv = dtp.getDiagramBehavior();
										if (dbhv instanceof IGenericDiagramBehavior) {
											((IGenericDiagramBehavior) dbhv).refreshNodeShape(topShape, defn);
										}
									}
								}
							}
						});
					}
				}
				return refrShape;
			}
		}
		return super.createReferenceShape(containerShape, item, rc);
	}
	
	@Override
	protected void createPropertyLayoutSet(Rectangle rc,
			ContainerShape containerShape, IPropertyLayoutItem item,
			final Rectangle rect) {
		// With long actions on, only data-source nodes whose layout set is the combined
		// parameter-and-column set are handled here; all other cases end in the generic
		// implementation.
		if (DdlModelService.useLongActions) {
			Object bo = getBusinessObject();
			// The item is cast to a layout set before any check, so callers must pass
			// IPropertyLayoutSet items here.
			final IPropertyLayoutSet prop = (IPropertyLayoutSet) item;
			if (bo instanceof IDataSource && 
					ICommonConstants.DATASOURCE_PARAMETER_AND_COLUMN_LAYOUT_SET.equals(prop.getName())) {
				// Create sub-container for the property layout set:
				ContainerShape groupShape = ((IPropertyLayoutSet) item).isScrolled()
						? ReferenceShapeUtil.createGridSubContainerShape(this.getPeCreateService(), this.getGaService(), containerShape, rc.x, rc.y, rc.width, rc.height, true)
								: ReferenceShapeUtil.createSubContainerShape(this.getPeCreateService(), this.getGaService(), containerShape, rc.x, rc.y, rc.width, rc.height, false);
				// The container just built is a grid container when the set scrolls and a plain
				// sub-container otherwise. It is recorded against its layout item in the shape map
				// before anything is drawn into it.
				this.getMapShape().put(groupShape, item);
				IDataSource datasource = (IDataSource) bo;
				IDiagramDataSource ddlDiagramObjectForAstObject = (IDiagramDataSource)
						((DdlFeatureProvider) getFeatureProvider())
							.getDdlDiagramObjectForAstObject(datasource);
				final IDiagramBehavior de = getFeatureProvider().getDiagramTypeProvider().getDiagramBehavior();
				if (de instanceof IGenericJobHandler) {
					((IGenericJobHandler) de).addJobRequest(new GenericJobRequest(bo, item, groupShape) {
						@Override
						public void execute(IProgressMonitor progress) {
							// Runs off the UI thread. It goes from the data source to its diagram
							// object, then to the owning view definition and that view's diagram
							// object. It then fetches the columns for all data sources of the
							// view.
							IDataSource datasource = (IDataSource) getBusinessObject();
							IDiagramDataSource diagramDataSource = (IDiagramDataSource)
									((DdlFeatureProvider) AddNodeFeature.this.getFeatureProvider())
										.getDdlDiagramObjectForAstObject(datasource);
							// The casts to DiagramDataSourceImpl and DiagramViewDefinitionImpl
							// require the diagram model to return those implementation classes.
							IViewDefinition viewDefinition =
									((DiagramDataSourceImpl) diagramDataSource).getViewDefinition();
							DiagramViewDefinitionImpl diagramViewDefinition =
									(DiagramViewDefinitionImpl)
											((DdlFeatureProvider) AddNodeFeature.this.getFeatureProvider()).
											getDdlDiagramObjectForAstObject(viewDefinition);
							diagramViewDefinition.retrieveColumnsForAllDataSources(progress);
						}
						@Override
						public void executeInUiThread(IFeatureProvider fp, IProgressMonitor progress) {
							Shape shape = getShape();
							EObject bo = (EObject) getBusinessObject();
							IPropertyLayoutItem binding = getPropertyLayoutItem();
							// The add-time state is set up for this business object around
							// sub-shape creation and released right after. This step runs after
							// createPropertyLayoutSet has already returned, so that state is no
							// longer set when it starts.
							AddNodeFeature.this.initializeAddVariables(bo);
							// Sub-shapes for the set are drawn into the group shape only if
							// canCreateShape allows it.
							if (AddNodeFeature.this.canCreateShape(prop, rect, (ContainerShape) shape)) {
								AddNodeFeature.this.createSubShapes(prop, rect, (ContainerShape) shape);
							}
							AddNodeFeature.this.releaseAddVariables();

							// Same refresh rule as for reference shapes: the top-level node is
							// refreshed only when the sub-shape update reports a change.
							if (GenericUpdateFeature.updateSubShape(bo, shape, binding, fp)) {
								ContainerShape topShape = DiagramUtil.getTopLevelShape(shape);
								IDiagramTypeProvider dtp = fp.getDiagramTypeProvider();
								INodeDefinition defn = DiagramUtil.getNodeDefinitionFromPictogramElement(topShape,
										dtp);
								if (defn != null) {
									IDiagramBehavior dbhv = dtp.getDiagramBehavior();
									if (dbhv instanceof IGenericDiagramBehavior) {
										((IGenericDiagramBehavior) dbhv).refreshNodeShape(topShape, defn);
									}
								}
							}
							// The shape's text is laid out again within its current bounds, read
							// from its graphics algorithm after the update.
							GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
							Rectangle rectangle = new Rectangle(ga.getX(), ga.getY(), ga.getWidth(), ga.getHeight());
							DdlPropertyLayoutSetShapeUtil shapeUtil = new DdlPropertyLayoutSetShapeUtil(
									AddNodeFeature.this.getGaService(), (ContainerShape) shape,
									AddNodeFeature.this.getPeCreateService(),
									(IPropertyLayoutSet) binding, rectangle, AddNodeFeature.this.getFeatureProvider());
							shapeUtil.layoutText(false, true);
						}
					});
					// Show a loading placeholder until the job has finished:
					createLoadingShape(groupShape, rc, getFeatureProvider());
					// Returning here stops the generic code from building the set a second time;
					// the queued job fills the group shape instead.
					return;
				}
			}
		}
		super.createPropertyLayoutSet(rc, containerShape, item, rect);
	}
	
	/**
	 * Returns false for parameter sets that have nothing to show; every other set returns true. If
	 * the model service has no root, the generic diagram's model root is used. A root that is no view lets
	 * "ViewParameter" through.
	 */
	protected boolean canCreateShape(IPropertyLayoutSet prop, Rectangle rect, ContainerShape groupShape) {
		IFeatureProvider fp = getFeatureProvider();
		IGenericDiagram genericDiagram = (fp instanceof IGenericDiagram) ? (IGenericDiagram) fp : null;
		// The model service's root object is used first; the generic diagram's root is the
		// fallback, and it is null when the feature provider is not an IGenericDiagram.
		IModelService modelService = GenericFeatureUtil.getModelService(fp);
		Object modelRoot = modelService.getRootBusinessObject();
		if (modelRoot == null) {
			modelRoot = (genericDiagram != null) ? genericDiagram.getModelRoot() : null;
		}
		// Example: for the ViewParameter set and a view root with a null or empty parameter list,
		// the method returns false, so no parameter sub-shapes are drawn.
		if ("ViewParameter".equals(prop.getName())) {
			if (modelRoot instanceof IViewDefinition && (((IViewDefinition) modelRoot).getParameters() == null || 
				((IViewDefinition) modelRoot).getParameters().size() == 0)) {
				return false;
			}
		}
		else if ("DataSourceParameter".equals(prop.getName())) {
			// For DataSourceParameter, the test uses the cached parameters of the data source's
			// diagram object; a business object that is not a data source passes.
			EObject bo = getBusinessObject();
			if (bo instanceof IDataSource) {
				IDiagramDataSource diagramDataSource = (IDiagramDataSource)
						((DdlFeatureProvider) getFeatureProvider())
							.getDdlDiagramObjectForAstObject(bo);
				if (diagramDataSource.getCachedParameters() == null || 
						diagramDataSource.getCachedParameters().size() == 0) {
					return false;
				}
			}
		}
		return true;
	}

}
