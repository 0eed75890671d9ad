package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * Repository queries for one project that back DDL code completion and select-list validation.
 */
public interface ISemanticCodeCompletionRepositoryAccess {

    /**
     * Restricts which kinds of elements a name or proposal query returns.
     */
    public static enum DdlCompletionScope {
        COLUMNS, ASSOCIATIONS, COLUMNS_AND_ASSOCIATIONS, ENTITY_DEFINITIONS, SQLVIEW_DEFINITIONS, ABSTRACT_ENTITY_DEFINITIONS;
    }

    /**
     * isPathInsert and isKey start as false and are set by whoever fills the proposal.
     */
    public static class DdlCompletionProposal {

        public String name;
        public String type;
        public String path;
        public boolean isPathInsert;
        public boolean isKey;

        public DdlCompletionProposal(String name, String type, String path) {
            this.name = name;
            this.type = type;
            this.path = path;
            this.isPathInsert = false;
            this.isKey = false;
        }

    }
    
    /**
     * Project these queries refer to.
     */
    IProject getProject();

    /**
     * Returns a list with all names of datasources whose name starts with prefix.
     * 
     * @param prefix
     *            A string to search names for.
     * @return a list of data source names with given prefix
     */
    List<String> getDataSourceNames(String prefix);

    /**
     * Like getDataSourceNames(String), but returns name objects instead of plain strings.
     */
    List<DataSourceName> getDataSourceNameObjects(String prefix);

    /**
     * Returns a list with all names of datasources whose name starts with prefix and in
     * the given scope.
     * 
     * @param prefix
     *            A string to search names for.
     * @param scope
     *            The scope of the search.
     * @return a list of data source names with given prefix in specified scope
     */
    List<DataSourceName> getDataSourceNames(String prefix, DdlCompletionScope scope);

    /**
     * Like the single-scope variant, but matches any of the given scopes.
     */
    List<DataSourceName> getDataSourceNames(String prefix, List<DdlCompletionScope> scopes);

    /**
     * Returns a list with all names of columns in the datasource denoted by
     * dataSourceName, whose name starts with prefix.
     * 
     * @param dataSourceName
     *            The name of a datasource occurring in the source text.
     * 
     * @param prefix
     *            A string to search names for.
     * @return a list of column names with given prefix
     */
    List<String> getColumnNames(IProgressMonitor monitor, ICompilationUnit unit, String dataSourceName, String prefix);

    /**
     * Returns a list with all names of data elements whose name starts with prefix.
     * 
     * @param prefix
     *            A string to search names for.
     * @return a list of names with given prefix
     */
    List<String> getDataElements(IProgressMonitor monitor, String prefix);

    /**
     * Returns the list of proposals of components occurring after the successor
     * operator. The list is relative to an element named as the first entry in
     * dataSourceQualifiedName.
     * 
     * @param monitor
     *            A progress monitor.
     * @param dataSourceQualifiedName
     *            The name of an element for successor access of which code completion
     *            proposals are requested.
     */
    List<DdlCompletionProposal> getElementProposals(IProgressMonitor monitor, ICompilationUnit unit, List<String> dataSourceQualifiedName, DdlCompletionScope scope);
    
    /**
     * Like getElementProposals, but without a limit on the number of results.
     */
    List<DdlCompletionProposal> getElementProposalsWithUnlimitedResultSize(IProgressMonitor monitor, ICompilationUnit unit, List<String> dataSourceQualifiedName, DdlCompletionScope scope);

    /**
     * Returns the list of proposals of components occurring after the successor
     * operator. The list is relative to an element named as the first entry in
     * qualifiedName.
     * 
     * @param monitor
     *            A progress monitor.
     * @param qualifiedName
     *            The name of an element for successor access of which code completion
     *            proposals are requested.
     */
    List<DataSourceName> getElementProposalsWithUris(IProgressMonitor monitor, List<String>  qualifiedName, DdlCompletionScope scope);

    /**
     * Gets a map with dataSourceNames as keys and dataSourceTypes as values.
     * 
     * @param monitor
     *            A progress monitor
     * @param dataSourceNames
     *            Array with dataSourceNames
     * @return Map of DataSource type map
     */
    Map<String, DataSourceType> getDataSourceTypes(IProgressMonitor monitor, String... dataSourceNames);

    void resetCache();

    /**
     * Finds and parses catalog entities.
     */
    IDdlStatement findAndParseEntity(IProgressMonitor monitor, IPathDeclaration pathDeclaration);

    /**
     * Returns nothing; results reach the caller only through the three lists passed in.
     */
    void getColumnsAndAssociations(IProgressMonitor monitor, ICompilationUnit unit, String pathSourceName, List<String> columnNames,
            List<String> associationNames, List<String> parameterNames);

    SelectListEntryType getSelectListEntryType(IProgressMonitor monitor,  ICompilationUnit unit, List<String> qualifiedNames);

    List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor monitor,  ICompilationUnit unit, List<String> qualifiedNameWithBaseNames);

    List<String> getDomains(IProgressMonitor progressMonitor, String prefix);

    /**
     * Each entry carries the columns, associations and parameters of one data source.
     */
    List<IDataSourceInformation> getDataSourceInformation(IProgressMonitor monitor, ICompilationUnit unit, List<String> qualifiedNames);

    /**
     * Validates the select list entry using the repository service
     * 
     * @param selectListEntries
     *            The select list
     * @param pathDeclaration
     *            The path declaration to which the columns belong
     * @return list of select list entries
     */
	EList<ISelectListEntry> retrieveSelectListEntries(IProgressMonitor monitor,
			EList<ISelectListEntry> selectListEntries, List<String> pathDeclaration);

    /**
     * Validates the select list entries with multiple qualifiedNames per entry using the
     * repository service
     * 
     * @param selectListEntries
     *            The select list
     * @param qualifiedNamesPerEntry
     *            List of each list of qualified names to which the columns belong
     * @return list of select list entries
     */
    EList<ISelectListEntry> retrieveSelectListEntriesForMultipleQualifiedNamesPerEntry(IProgressMonitor monitor,
            EList<ISelectListEntry> selectListEntries, List<List<String>> qualifiedNamesPerEntry);

    List<DataSourceName> getAcmAuthObjects(String prefix);

    /**
     * Field names of authObject that start with prefix.
     */
    List<String> getAcmAuthObjectFields(String authObject, String prefix);

    /**
     * Values of fieldName within authObject that start with prefix.
     */
    List<String> getAcmAuthObjectFieldValues(String authObject, String fieldName, String prefix);

    List<String> getAcmAspects(String prefix);

    List<String> getAcmRoles(String prefix);

    public List<String> getAcmPfcgMappings(String prefix);
}
