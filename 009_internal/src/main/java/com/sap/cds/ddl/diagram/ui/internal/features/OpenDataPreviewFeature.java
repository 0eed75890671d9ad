package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlDiagramEditor;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.editor.IDdlDataPreview;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.diagram.generic.features.GenericCustomFeature;

import org.eclipse.core.resources.IProject;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramContainer;

/**
 * Implements a feature to open data preview editor.
 * 
 */
public class OpenDataPreviewFeature extends GenericCustomFeature {

	/**
	 * Constructor of the feature.
	 * 
	 * @param fp
	 *            The given feature provider.
	 */
	public OpenDataPreviewFeature(IFeatureProvider fp) {
		super(fp);
	}

	@Override
	public boolean canExecute(ICustomContext context) {
		// Execution is allowed exactly when the feature is available.
		return isAvailable(context);
	}

	public String getName() {
		return Messages.FEATURE_NAME_DATA_PREVIEW_XMIT;
	}

	public String getDescription() {
		return Messages.FEATURE_DEST_DATA_PREVIEW_XTOL;
	}

	/**
	 * Undo is reported as possible, but the next method reports no changes.
	 */
	public boolean canUndo(IContext context) {

		return true;
	}

	/**
	 * Opening a preview leaves the diagram model unchanged.
	 */
	public boolean hasDoneChanges() {

		return false;
	}

	public String getImageId() {
		return null;
	}

	/**
	 * This feature is only available if graphiti element denotes an
	 * {@link IDataSource} element and this data source is a primary data source
	 * or instance of {@link IViewDefinition}.
	 */
	@Override
	public boolean isAvailable(IContext context) {
		IDiagramContainer editor = getDiagramBehavior().getDiagramContainer();
		// Precondition: the diagram container is a DdlDiagramEditor, otherwise this cast throws.
		// execute checks the type first instead.
		DdlDiagramEditor ddlEditor = (DdlDiagramEditor) editor;
		IDdlDataPreview dataPreview = ddlEditor.getDataPreview();
		if (dataPreview != null) {
			PictogramElement pe = getSingleSelectedPictogramElement(context);
			if (pe instanceof ContainerShape) {
				Object bo = getBusinessObjectForPictogramElement(pe);
				// Views are always previewable; data sources only when primary.
				if (bo instanceof IViewDefinition) {
					return true;
				}

				if (bo instanceof IDataSource) {
					return ((IDataSource) bo).isPrimary();
				}
			}
		}
		return false;
	}

	/**
	 * Get the name of the {@link IDataSource} or the {@link IViewDefinition}.
	 *
	 * @param bo
	 *            the {@link Object}
	 * @param fp
	 * @return the name of the data source
	 */
	public String retrieveObjectName(Object bo, IFeatureProvider fp) {
		String objectName = null;
		if (bo instanceof IDataSource) {
			IDataSource dataSource = (IDataSource) bo;
			objectName = dataSource.getName();
		}

		// Checked after the data source case, so an object that is both takes its name from the
		// diagram.
		if (bo instanceof IViewDefinition) {
			String diagramName = fp.getDiagramTypeProvider().getDiagram().getName();
			// The name is the diagram name up to its first dot, e.g. "Orders.cdsd" gives "Orders".
			// A name without a dot makes substring throw.
			objectName = diagramName.substring(0, diagramName.indexOf("."));
		}
		return objectName;
	}

	/**
	 * Get the type of the {@link IDataSource} or the {@link IViewDefinition}.
	 *
	 * @param bo
	 *            the {@link Object}
	 * @return type of the data source (Table/View)
	 */
	public int retrieveObjectType(Object bo) {
		// Stays -1 for objects that are neither a data source nor a view.
		int objectType = -1;
		if (bo instanceof IDataSource) {
			IDataSource dataSource = (IDataSource) bo;
			// Precondition: the feature provider is a DdlFeatureProvider and the data source has a
			// diagram object, otherwise the next line fails.
			IDiagramDataSource diagramDataSource = (IDiagramDataSource) ((DdlFeatureProvider) getFeatureProvider())
			        .getDdlDiagramObjectForAstObject(dataSource);
			DataSourceType cdsDataSourceType = diagramDataSource.getCachedDataSourceType();
			if (cdsDataSourceType != null) {
				// Cached view and entity types pass through unchanged; any other value, or no cached
				// type, gives 0.
				switch (cdsDataSourceType.getValue()) {
				case DataSourceType.VIEW_VALUE:
					objectType = 1;
					break;
				case DataSourceType.ENTITY_VALUE:
					objectType = 2;
					break;
				default:
					objectType = 0;
					break;
				}
			} else {
				objectType = 0;
			}
		}
		if (bo instanceof IViewDefinition) {
			// Views always map to 2, overriding the data source result.
			objectType = 2;
		}
		return objectType;
	}

	/**
	 * Get the project of the given diagram.
	 *
	 * @param editor
	 *            the container of the diagram
	 * @return the project
	 */
	public IProject retrieveProject(IDiagramContainer editor) {
		IProject project = ((DdlDiagramEditor) editor).getFile().getProject();
		return project;
	}

	@Override
	public void execute(ICustomContext context) {
		// If nothing usable is selected, the preview is still opened with name null and type -1.
		int objectType = -1;
		String objectName = null;
		IProject project = null;
		PictogramElement pe = getSingleSelectedPictogramElement(context);
		IFeatureProvider fp = getFeatureProvider();
		if (pe != null && fp != null) {
			Object bo = fp.getBusinessObjectForPictogramElement(pe);
			// get the unique name of the data source and type of the data source
			if (bo != null) {
				objectName = retrieveObjectName(bo, fp);
				objectType = retrieveObjectType(bo);
			}
		}

		// get the editor, dataPreview and project of the given diagram
		IDiagramContainer editor = getDiagramBehavior().getDiagramContainer();
		if (editor instanceof DdlDiagramEditor) {
			DdlDiagramEditor ddlEditor = (DdlDiagramEditor) editor;
			IDdlDataPreview dataPreview = ddlEditor.getDataPreview();
			project = retrieveProject(editor);
			// open an editor for data preview
			if (dataPreview != null && project != null) {
				dataPreview.openDdlDataPreview(project, objectName, objectType);
			}
		}
	}
}
