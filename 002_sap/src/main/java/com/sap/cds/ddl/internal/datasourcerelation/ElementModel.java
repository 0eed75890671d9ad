/*
 * A mutable tree node that the mapping model uses for a field or a group root such as parameters
 * or projection. Callers link nodes by calling setParent and by adding to the live list from
 * getChildren. Target nodes collect the source nodes mapped onto them, and three column widths
 * control layout. The model type defaults to FIELD until setModelType changes it.
 */
package com.sap.cds.ddl.internal.datasourcerelation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of IElementModel needed from {@link IElementMappingService}
 * 
 * 
 */
public class ElementModel implements IElementModel {

	/**
	 * Adding a child does not set this link. Callers must set it themselves, as the relation map
	 * model does.
	 */
	private IElementModel parent;
	private boolean isTargerModel = false;
	private boolean isKey = false;
	/**
	 * Both lists are final and never null, and getters return them directly, so callers change
	 * them in place.
	 */
	private final List<IElementModel> children = new ArrayList<IElementModel>();
	private final List<IElementModel> mappedSources = new ArrayList<IElementModel>();

	private final String name;
	private final String alias;
	private final String dataType;
	private final String additinalDataType;
	/**
	 * All three widths stay 0 until set. Only some callers set them, for example on parameter
	 * entries.
	 */
	private int maxLengthName;
	private int maxLengthdataType;
	private int maxLengthAdditinalDataType;
	private IElementModel.ModelEnum modelType = ModelEnum.FIELD;

	public int getNameColumnWidth() {
		return this.maxLengthName;
	}
	
	public void setNameColumnWidth(final int maxLengthName) {
		this.maxLengthName = maxLengthName;
	}
	
	public int getDataTypeColumnWidth() {
		return this.maxLengthdataType;
	}

	public void setDataTypeColumnWidth(final int maxLengthdataType) {
		this.maxLengthdataType = maxLengthdataType;
	}
	
	public int getAdditinalDataTypeColumnWidth() {
		return this.maxLengthAdditinalDataType;
	}

	public void setAdditinalDataTypeColumnWidth(final int maxLengthAdditinalDataType) {
		this.maxLengthAdditinalDataType = maxLengthAdditinalDataType;
	}
	
	public String getName() {
		return this.name;
	}

	public String getDataType() {
		return this.dataType;
	}
	
	public void setParent(IElementModel parent) {
		this.parent = parent;
	}

	public IElementModel getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		// The null check never passes because the list is final and always created. In practice
		// the method only tests for an empty list.
		if (this.children == null || this.children.size() == 0) {
			return false;
		}
		return true;
	}

	public List<IElementModel> getChildren() {
		return this.children;
	}

	public List<IElementModel> getMappedSources() {
		return this.mappedSources;
	}

	/**
	 * No duplicate check is made, so the same source can appear more than once.
	 */
	public void addMappedSource(IElementModel sourceElementToMap) {
		this.mappedSources.add(sourceElementToMap);
	}

	public boolean isTargetModel() {
		return this.isTargerModel;
	}

	public void setTargetModel(final boolean isTargetModel) {
		this.isTargerModel = isTargetModel;
	}
	
	public boolean isKey(){
		return this.isKey;
	}
	
	public String getAdditionalDataType() {
		return this.additinalDataType;
	}
	
	/**
	 * @param name
	 * 			  The name
	 * @param dataType
	 * 			  The data type.
	 * @param additinalDataType
	 * 			  The additional data type.
	 * @param isKey
	 * 			  Flag for key.
	 */
	public ElementModel(final String name, final String dataType, final String additinalDataType, final boolean isKey) {
		super();
		this.name = name;
		// A null alias makes getAlias return the name.
		this.alias = null;
		this.dataType = dataType;
		this.additinalDataType = additinalDataType;
		this.isKey = isKey;
	}

	/**
	 * @param name
	 * 			  The name
	 * @param alias
	 * 			  The alias
	 * @param dataType
	 * 			  The data type.
	 * @param additinalDataType
	 * 			  The additional data type.
	 * @param isKey
	 * 			  Flag for key.
	 */
	public ElementModel(final String name, final String alias, final String dataType, final String additinalDataType, final boolean isKey) {
		super();
		this.name = name;
		this.alias = alias;
		this.dataType = dataType;
		this.additinalDataType = additinalDataType;
		this.isKey = isKey;
	}

	/**
	 * Falls back to the name when the alias is null or empty. For example, name "ID" with alias ""
	 * returns "ID", and with alias "key" it returns "key".
	 */
	public String getAlias() {
		if (this.alias != null && 0 != this.alias.length()) {
			return this.alias;
		}
		return this.name;
	}


	@Override
	public ModelEnum getModelType() {
		return this.modelType;
	}


	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(ModelEnum modelType) {
		this.modelType = modelType;
	}
}
