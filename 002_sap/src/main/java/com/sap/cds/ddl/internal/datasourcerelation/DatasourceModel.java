package com.sap.cds.ddl.internal.datasourcerelation;

import java.util.List;

/**
 * Implementation of a IDataSourceModel
 * 
 * 
 */
public class DatasourceModel {

	private final String name;
	private final String alias;
	private final List<IElementModel> elements;

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return alias
	 */
	public String getAlias() {
		return this.alias;
	}

	/**
	 * @return elements
	 */
	public List<IElementModel> getElements() {
		return elements;
	}

	/**
	 * Default constructor
	 * 
	 * @param name
	 *            The name.
	 * @param alias
	 *            The alias.
	 * @param elements
	 *            The elements.
	 */
	public DatasourceModel(final String name, final String alias, final List<IElementModel> elements) {
		super();
		this.name = name;
		this.alias = alias;
		this.elements = elements;
	}
}
