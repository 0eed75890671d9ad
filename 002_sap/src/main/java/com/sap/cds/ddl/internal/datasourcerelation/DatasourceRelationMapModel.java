package com.sap.cds.ddl.internal.datasourcerelation;

import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Implementation of interface that provides the required information to map the elements of different datasource models.
 * 
 * 
 */
public class DatasourceRelationMapModel implements IDatasourceRelationMapModel {

	private final List<IElementModel> dataSourcesSource;
	private final List<IElementModel> dataSourceTarget;

	
	/**
	 * @param sourceDatatsources
	 *            The source datasource bjects.
	 * @param targetDatasource
	 *            The target datasource object.
	 * @param parameters
	 *            The parameters parsed defined to the entitiy.
	 * @param projectionEntries
	 *            The projetion entities.
	 */
	public DatasourceRelationMapModel(final DatasourceModel[] sourceDatatsources,
									  final DatasourceModel targetDatasource,
									  final IParameter[] parameters,
									  final ISelectListEntry[] projectionEntries) {
		this(sourceDatatsources, targetDatasource, parameters, projectionEntries, null);
	}
	

	/**
	 * 
	 * @param sourceDatatsources
	 *            The source datasource bjects.
	 * @param targetDatasource
	 *            The target datasource object.
	 * @param parameters
	 *            The parameters parsed defined to the entitiy.
	 * @param projectionEntries
	 *            The projetion entities.
	 * @param entityName
	 *            The selfAssociation entity name.
	 */
	public DatasourceRelationMapModel(final DatasourceModel[] sourceDatatsources,
									  final DatasourceModel targetDatasource,
									  final IParameter[] parameters,
									  final ISelectListEntry[] projectionEntries,
									  final String entityName) {

		// Only the two datasource arguments are checked. Null or empty parameters and projection
		// entries are allowed.
		if (sourceDatatsources == null || targetDatasource == null) {
			throw new IllegalArgumentException("The datasource model object is wrong");
		}

		// ---------------------------------------------
		// --- Add list in the correct order
		// ---------------------------------------------
		this.dataSourcesSource = new ArrayList<IElementModel>();
		List<IElementModel> parametersModel = null;
		List<IElementModel> projectionEntriesModel = null;


		/* nameColumnWidth/dataTypeColumnWidth is used to get the 
		 * wanted offset/seperation between data source fields
		 */
		int nameColumnWidth = 0;
		int dataTypeColumnWidth = 0;
		int additinalDataTypeColumnWidth = 0;
		// With no source datasources, all three widths stay 0. Otherwise the first source must
		// have at least one element, or get(0) throws.
		if (sourceDatatsources.length > 0) {
			IElementModel tmp = sourceDatatsources[0].getElements().get(0);
			nameColumnWidth = tmp.getNameColumnWidth();
			dataTypeColumnWidth = tmp.getDataTypeColumnWidth();
			additinalDataTypeColumnWidth = tmp.getAdditinalDataTypeColumnWidth();
		}
		
		// --------------------------------------------------
		// --- fill Parameters model into source
		// --------------------------------------------------
		if (parameters != null && parameters.length != 0) {
			// Source-side parameter rows use the first source's column widths.
			parametersModel = getParametersModel(parameters, false, nameColumnWidth, dataTypeColumnWidth, additinalDataTypeColumnWidth);
			this.dataSourcesSource.addAll(parametersModel);
		}
			
		// --------------------------------------------------
		// --- fill projection entities into source
		// --------------------------------------------------
		if (projectionEntries != null && projectionEntries.length != 0) {
			projectionEntriesModel = getProjectionEntriesModel(projectionEntries, false, nameColumnWidth, dataTypeColumnWidth, additinalDataTypeColumnWidth);
			this.dataSourcesSource.addAll(projectionEntriesModel);
		}
		
		// --------------------------------------------------
		// --- fill Sources model into source
		// --------------------------------------------------
		for (DatasourceModel tmpDatasource : sourceDatatsources) {
			// The source elements are added as the same objects, not copies.
			this.dataSourcesSource.addAll(tmpDatasource.getElements());
		}

		
		// ---------------------------------------------------------
		// column widths for the target side are taken from the
		// first element of the target datasource
		// ---------------------------------------------------------
		IElementModel tmp = targetDatasource.getElements().get(0);
		nameColumnWidth = tmp.getNameColumnWidth();
		dataTypeColumnWidth = tmp.getDataTypeColumnWidth();
		additinalDataTypeColumnWidth = tmp.getAdditinalDataTypeColumnWidth();
		
		// --------------------------------------------------
		// --- fill Target Model
		// --------------------------------------------------
		this.dataSourceTarget = new ArrayList<IElementModel>();
		// These are non-null only when the matching input was non-empty. They are built again with
		// isTarget true, so the source and target lists never share these node objects.
		if (parametersModel != null) {
			parametersModel = getParametersModel(parameters, true, nameColumnWidth, dataTypeColumnWidth, additinalDataTypeColumnWidth);
			this.dataSourceTarget.addAll(parametersModel);
		}
		if (projectionEntriesModel != null) {
			projectionEntriesModel = getProjectionEntriesModel(projectionEntries, true, nameColumnWidth, dataTypeColumnWidth, additinalDataTypeColumnWidth);
			this.dataSourceTarget.addAll(projectionEntriesModel);
		}

		// --------------------------------------------------
		// in case of a self association model-> list 
		// with a projection has to be generated.
		// --------------------------------------------------
		IElementModel targetElements = targetDatasource.getElements().get(0);
		// Takes this branch only when the target's first element has no children and the target
		// name equals entityName, ignoring case. A null entityName, as from the four-argument
		// constructor, never matches, so the target elements are then added as they are.
		if (!targetElements.hasChildren() && targetDatasource.getName().equalsIgnoreCase(entityName)) {
			// Here the target tree is built from the select list under a root that carries the
			// target's name and alias, instead of using the target's own elements.
			List<IElementModel> selfAssociationEntriesModel = getselfAssociationEntriesModel(projectionEntries, true, nameColumnWidth, dataTypeColumnWidth, additinalDataTypeColumnWidth, targetDatasource);
			this.dataSourceTarget.addAll(selfAssociationEntriesModel);
		} else {
			this.dataSourceTarget.addAll(targetDatasource.getElements());
		}
	}

	
	@Override
	public List<IElementModel> getTargets() {
		return this.dataSourceTarget;
	}

	@Override
	public List<IElementModel> getSources() {
		return this.dataSourcesSource;
	}

	
	/**
	 * Parameters model used as additional model for mapping
	 * 
	 * @param parameters
	 *            The parameters parsed defined to the view.
	 * @param isTarget
	 *            Flag for target panel.
	 * @param nameColumnWidth
	 * 			  The name can have longer length than the dataType
	 *            which should create offset for indent.
	 *            
	 * @return the parameters model.
	 */
	private List<IElementModel> getParametersModel(final IParameter[] parameters,
												   final boolean isTarget,
												   final int nameColumnWidth,
												   final int dataTypeColumnWidth,
												   final int additinalDataTypeColumnWidth) {

		List<IElementModel> elements = new ArrayList<IElementModel>();

		// --------------------------------------------------
		// --- add root node
		// --------------------------------------------------
		String nodeName = IElementModel.ModelEnum.PARAMETERS.toString();
		// Name, alias and data type of the root are all the enum's string form.
		IElementModel root = new ElementModel(nodeName, nodeName, nodeName, "", false);
		root.setTargetModel(isTarget);
		((ElementModel) root).setModelType(IElementModel.ModelEnum.PARAMETERS);
		elements.add(root);

		// --------------------------------------------------
		// --- add parameter entities
		// --------------------------------------------------
		ElementModel entry;
		for (IParameter param : parameters) {
			// The parameter type's lexeme goes into the additional data type slot, and the data
			// type is left empty.
			entry = new ElementModel(param.getName(), "", param.getTypeName().m_lexem, false);
			entry.setParent(root);
			entry.setTargetModel(isTarget);
			entry.setNameColumnWidth(nameColumnWidth);
			entry.setDataTypeColumnWidth(dataTypeColumnWidth);
			entry.setAdditinalDataTypeColumnWidth(additinalDataTypeColumnWidth);
			root.getChildren().add(entry);
		}
		return elements;
	}

	
	/**
	 * Projection elements model used as additional model for mapping
	 * 
	 * @param projectionEntries
	 *            The projetion entities.
	 * @param isTarget
	 *            Flag for target panel.
	 * @param nameColumnWidth
	 * 			  The name can have longer length than the dataType
	 *            which should create offset for indent.
	 * 
	 * @return the projection entities.
	 */
	private List<IElementModel> getProjectionEntriesModel(final ISelectListEntry[] projectionEntries,
														  final boolean isTarget,
														  final int nameColumnWidth,
														  final int dataTypeColumnWidth,
														  final int additinalDataTypeColumnWidth) {

		List<IElementModel> elements = new ArrayList<IElementModel>();

		// --------------------------------------------------
		// --- add root node
		// --------------------------------------------------
		String nodeName = IElementModel.ModelEnum.PROJECTION.toString();
		IElementModel root = new ElementModel(nodeName, nodeName, nodeName, "", false);
		root.setTargetModel(isTarget);
		((ElementModel) root).setModelType(IElementModel.ModelEnum.PROJECTION);
		elements.add(root);

		fillSelectListEntriesModel(projectionEntries, isTarget, root);
		return elements;
	}


	/**
	 * fill select list model.
	 * @param projectionEntries
	 * 				The select list entries.
	 * @param isTarget
	 * 				is target model
	 * @param parent
	 * 				The parent element.
	 */
	private void fillSelectListEntriesModel(ISelectListEntry[] projectionEntries, final boolean isTarget, IElementModel parent) {
		
		
		ElementModel entry;
		if (projectionEntries == null) {
			return;
		}
		for (ISelectListEntry selEntry : projectionEntries ) {
			if (!SelectListEntryType.ASSOCIATION.equals(selEntry.getType())) {
				String alias = selEntry.getAlias();
				
				entry = new ElementModel(getProjectionEntryName(selEntry), alias, "", "", false);
				entry.setParent(parent);
				entry.setTargetModel(isTarget);
					
				parent.getChildren().add(entry);
			}
		}
	}


	/**
	 * Self association elements model used as additional model for mapping.
	 * Is used if a self association has a projection in the select list.
	 * 
	 * @param projectionEntries
	 *            The projetion entities.
	 * @param isTarget
	 *            Flag for target panel.
	 * @param nameColumnWidth
	 * 			  The name can have longer length than the dataType
	 *            which should create offset for indent.
	 * @param dataTypeColumnWidth
	 *            The length for layout.
	 * @param additinalDataTypeColumnWidth
	 *            The length for layout.
	 * @param ds
	 * 			the DatasourceModel
	 * @return the projection entities.
	 */
	private List<IElementModel> getselfAssociationEntriesModel(final ISelectListEntry[] projectionEntries,
															   final boolean isTarget,
															   final int nameColumnWidth,
															   final int dataTypeColumnWidth,
															   final int additinalDataTypeColumnWidth,
															   final DatasourceModel ds) {
		List<IElementModel> projectionEntriesModel = new ArrayList<IElementModel>();
		
		// --------------------------------------------------
		// --- add root node
		// --------------------------------------------------
		IElementModel root = new ElementModel(ds.getName(), ds.getAlias(), IElementModel.ModelEnum.PROJECTION.toString(), "", false);
		root.setTargetModel(isTarget);
		((ElementModel) root).setModelType(IElementModel.ModelEnum.PROJECTION);
		projectionEntriesModel.add(root);

		fillSelectListEntriesModel(projectionEntries, isTarget, root);
		return projectionEntriesModel;
	}

	
	/**
	 * Get projection element Name
	 * @param entry
	 * 			The entry
	 * @return The projection element name.
	 */
	private String getProjectionEntryName(ISelectListEntry entry) {

		if (entry == null) {
			return "";
		}

		String nameAvailable = "";
		if (entry.getExpression() instanceof IPathExpression) {
			IPathExpression pathExpression = (IPathExpression) entry.getExpression();
			EList<IPathEntry> pathEntries = pathExpression.getEntries();

			if (pathEntries.size() > 0) {
				IPathEntry lastEntry = (IPathEntry) pathEntries.get(pathEntries.size() - 1);
				nameAvailable = lastEntry.getNameToken().getM_lexem();
			}
		}
		return nameAvailable;
	}
}
