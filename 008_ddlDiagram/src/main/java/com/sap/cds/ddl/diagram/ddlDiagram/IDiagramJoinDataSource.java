/*
 * Data source for joins that adds the parsed join data source and a list of the data sources the
 * join references to the inherited data source features.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;

import org.eclipse.emf.common.util.EList;

public interface IDiagramJoinDataSource extends IDiagramDataSource {
    public IJoinDataSource getJoinDataSource();

    public void setJoinDataSource(IJoinDataSource joinDataSource);

    public EList<IDataSource> getReferencedDataSources();

}
