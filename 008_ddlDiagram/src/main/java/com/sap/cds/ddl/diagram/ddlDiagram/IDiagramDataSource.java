package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Diagram wrapper around one parsed data source. The getters named cached return lists and a type
 * held on this object, so repeated queries need not go back to the parser or the database.
 */
public interface IDiagramDataSource extends EObject {

	public IDataSource getDataSource();

	public void setDataSource(IDataSource dataSource);

	public EList<IDataSourceAssociation> getCachedAssociations();

	public EList<ISelectListEntry> getSelectListEntries();

	public EList<IDiagramColumn> getCachedColumns();

	public DataSourceType getCachedDataSourceType();

	public void setCachedDataSourceType(DataSourceType value);

	public EList<IDiagramParameter> getCachedParameters();

	/**
	 * Retrieves the columns of this data source.
	 * @param  monitor progress monitor
	 * @param  forceFromDatabase defines if the columns must be loaded from database
	 * @param  superDataSource the super data source or <code>null</code> if this data source has no super data source
	 */
	public void retrieveColumns(final IProgressMonitor monitor, final boolean forceFromDatabase,
			final IDiagramDataSource superDataSource);

	/**
	 * Retrieves the data source types of associations and parameters.
	 * @param monitor progress monitor
	 * @param behindAccess true if local file access is performed after a remote access
	 */
	public void retrieveDataSourceTypes(IProgressMonitor monitor, boolean behindAccess);

	/**
	 * Retrieves the metadata for associations and parameters from local sources.
	 * 
	 * @return <code>true</code> the data source types for associations and parameters were all found.
	 */
	public boolean retrieveLocalColumns();
}
