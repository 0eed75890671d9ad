package com.sap.cds.ddl.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds the information about a data source.
 */
public class DdlDataSourceInformation implements IDataSourceInformation {
  
  // ==================================================================================
  //
  // Private Member
  //
  // ==================================================================================

  /** Fully qualified path name of this structure. */
  private String fullyQualifiedPathName;

  /** List of all columns. */
  private final List<IColumnSelectListEntry> columns =
      new ArrayList<IColumnSelectListEntry>();

  /** List of all associations. */
  private final List<IDataSourceAssociationDefinition> associations =
      new ArrayList<IDataSourceAssociationDefinition>();
  
  /** List of all parameters. */
  private final List<IDataSourceParameter> parameters =
      new ArrayList<IDataSourceParameter>();

  // ==================================================================================
  //
  // Public Methods
  //
  // ==================================================================================

  /**
   * Set path (fully qualified name) of the structure.
   * 
   * @param fullyQualifiedPathName
   *          Path (fully qualified name) of the structure.
   */
  public void setFullyQualifiedPathName(String fullyQualifiedPathName) {
    // Null until it is set.
    this.fullyQualifiedPathName = fullyQualifiedPathName;
  }
  
  /**
   * @see IDataSourceInformation#getFullyQualifiedPathName()
   */
  @Override
  public String getFullyQualifiedPathName() {
    return this.fullyQualifiedPathName;
  }

  /**
   * @see IDataSourceInformation#getColumns()
   */
  @Override
  public List<IColumnSelectListEntry> getColumns() {
    // Returns the live, final list, never null and never a copy. There is no setter, so callers
    // fill it by adding to it.
    return this.columns;
  }

  /**
   * @see IDataSourceInformation#getAssociations()
   */
  @Override
  public List<IDataSourceAssociationDefinition> getAssociations() {
    // Live list, filled the same way as getColumns.
    return this.associations;
  }
  
  /**
   * @see IDataSourceInformation#getParameters()
   */
  @Override
  public List<IDataSourceParameter> getParameters() {
    // Live list, filled the same way as getColumns.
    return this.parameters;
  }
}
