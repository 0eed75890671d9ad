package com.sap.cds.ddl.internal.datasourcerelation;

import java.util.List;

public interface IElementModel {

	/**
	 * toString gives display text that differs from name(). For example, DATASOUCE prints as
	 * "DataSource", so valueOf must be given the constant name, not the printed text.
	 */
	public static enum ModelEnum {
		/**
		 * If the Mel represents the name of a DataSource
		 */
		DATASOUCE() {
			@Override
			public String toString() {
				return "DataSource";
			}
		},
		/**
		 * If the Mel represents the name of a Field
		 */
		FIELD() {
			@Override
			public String toString() {
				return "Field";
			}
		},
		/**
		 * If the Mel represents the name of the $parameters keyword
		 */
		PARAMETERS() {
			// Prints as the "$parameters" keyword itself rather than a word like the others.
			@Override
			public String toString() {
				return "$parameters";
			}
		},
		/**
		 * Prints as the "$projection" keyword, matching PARAMETERS.
		 */
		PROJECTION() {
			@Override
			public String toString() {
				return "$projection";
			}
		};
	}

	/**
	 * The name of the element that are representing, eg. Field, DataSource, ...
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * The alias defined for the current element
	 * 
	 * @return the alias
	 */
	public String getAlias();

	/**
	 * The data type
	 * 
	 * @return the data type
	 */
	public String getDataType();

	/**
	 * The additional data type information like "(Length, Scale)"
	 * 
	 * @return the additional data type
	 */
	public String getAdditionalDataType();

	/**
	 * Gets the number of characters reserved for the text in this column
	 * 
	 * @return
	 */
	public int getNameColumnWidth();

	/**
	 * Set the number of characters reserved for the text in this column
	 * 
	 * @param nameColumnWidth
	 */
	public void setNameColumnWidth(int nameColumnWidth);

	/**
	 * Gets the number of characters reserved for the text in this column
	 * 
	 * @return
	 */
	public int getDataTypeColumnWidth();

	/**
	 * Set the number of characters reserved for the text in this column
	 * 
	 * @param dataTypeColumnWidth
	 */
	public void setDataTypeColumnWidth(int dataTypeColumnWidth);

	/**
	 * Gets the number of characters reserved for the text in this column
	 * 
	 * @return
	 */
	public int getAdditinalDataTypeColumnWidth();

	/**
	 * Set the number of characters reserved for the text in this column
	 * 
	 * @param additinalDataTypeColumnWidth
	 */
	public void setAdditinalDataTypeColumnWidth(int additinalDataTypeColumnWidth);

	/**
	 * is key field
	 * 
	 * @return whether ot not it is key
	 */
	public boolean isKey();

	/**
	 * Set parent instance
	 * 
	 * @param parent
	 *            IElementModel instance
	 */
	public void setParent(IElementModel parent);

	/**
	 * Get parent element
	 * 
	 * @return the parent if any or null of not
	 */
	public IElementModel getParent();

	/**
	 * Whether or not this element has got some children The children
	 * 
	 * @return a boolean saying if it has children, or not
	 */
	public boolean hasChildren();

	/**
	 * Gets list of the children elements
	 * 
	 * @return The list of children
	 */
	public List<IElementModel> getChildren();

	/**
	 * Gets a lists of the mapped source elements. This is returned only in the case that the current element is
	 * representing a Field and the list is composed only by the first mapping, in the case that there can be multiple
	 * mapping the method returns more use {@link IElementModel#getMappedSources()}
	 * 
	 * @return the list of mapped sources
	 */
	public List<IElementModel> getMappedSources();

	/**
	 * Appends one source. A field may collect several, and getMappedSources returns them as a
	 * list.
	 */
	public void addMappedSource(IElementModel mappedSource);

	/**
	 * A boolean saying if the current is a target or not. It returns just false in the case that the using viewer
	 * doesn't distinguish between sources and targets
	 * 
	 * @returnthe a boolean that says if a current element is a target or not
	 */
	public boolean isTargetModel();

	/**
	 * Set the boolean flag that says if the current element is defined as a target or not
	 * 
	 * @param the
	 *            boolean that says if a current element is a target or not
	 */
	public void setTargetModel(boolean targetModel);

	/**
	 * Enumeration to decline what is the element type
	 * 
	 * @return the element type
	 */
	public ModelEnum getModelType();
}
