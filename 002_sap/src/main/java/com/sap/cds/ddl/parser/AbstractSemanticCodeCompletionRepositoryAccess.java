/*
 * Base implementation of ISemanticCodeCompletionRepositoryAccess in which every lookup returns
 * null and the void methods do nothing. Only two methods add logic: getDataSourceNameObjects turns
 * the plain names from getDataSourceNames(String) into DataSourceName objects, and the
 * single-scope getDataSourceNames wraps its scope in a list for the list overload. Subclasses
 * override the lookups they serve; overriding the one-argument getDataSourceNames or the list
 * overload is enough to make the matching derived method return data too.
 */
package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * Abstract semantic code completion repository access.
 */
public class AbstractSemanticCodeCompletionRepositoryAccess implements ISemanticCodeCompletionRepositoryAccess {

  @Override
  public List<String> getDataSourceNames(String namePattern) {
    // Returning null here makes getDataSourceNameObjects return null as well.
    return null;
  }
  
  @Override
  public List<DataSourceName> getDataSourceNameObjects(String namePattern) {
    List<String> names = getDataSourceNames(namePattern);
    // A null name list passes through as null rather than becoming an empty list, while an empty
    // list gives an empty result.
    if (names == null) {
      return null;
    } else {
      return getListOfDataSourceNames(names);
    }
  }
  
  /**
   * Keeps the order of the names and gives each entry null data, so names A and B become two
   * DataSourceName objects with data null. Its only caller here passes non-null lists.
   */
  protected List<DataSourceName> getListOfDataSourceNames(List<String> names) {
    List<DataSourceName> result = new ArrayList<DataSourceName>();
    for (String name : names) {
      result.add(new DataSourceName(name, null));
    }
    return result;
  }
  
  @Override
  public List<DataSourceName> getDataSourceNames(String namePattern, DdlCompletionScope requestScope) {
    // A single scope, even a null one, becomes a one-element mutable list, so the result is
    // whatever the list overload returns.
    return getDataSourceNames(namePattern, new ArrayList<DdlCompletionScope>(Arrays
        .asList(new DdlCompletionScope[] { requestScope })));
  }
  
  @Override
  public List<DataSourceName> getDataSourceNames(String namePattern, List<DdlCompletionScope> requestScopes) {
    return null;
  }
  
  @Override
  public List<String> getColumnNames(IProgressMonitor monitor, ICompilationUnit cu, String dataSourceName,
      String columnNamePattern) {
    return null;
  }
  
  @Override
  public List<DdlCompletionProposal> getElementProposals(IProgressMonitor monitor, ICompilationUnit cu,
      List<String> pathNames, DdlCompletionScope scope) {
    return null;
  }
  
  @Override
  public List<DdlCompletionProposal> getElementProposalsWithUnlimitedResultSize(IProgressMonitor monitor,
      ICompilationUnit cu, List<String> pathNames, DdlCompletionScope scope) {
    return null;
  }
  
  /**
   * Returns null rather than an empty map.
   */
  @Override
  public Map<String, DataSourceType> getDataSourceTypes(IProgressMonitor monitor, String... dataSourceNames) {
    return null;
  }
  
  /**
   * Nothing is cached here, so there is nothing to reset.
   */
  @Override
  public void resetCache() {
  }
  
  @Override
  public IDdlStatement findAndParseEntity(IProgressMonitor monitor, IPathDeclaration namePath) {
    return null;
  }
  
  /**
   * Results come back by filling the three result lists; the default adds nothing and leaves them
   * as given.
   */
  @Override
  public void getColumnsAndAssociations(IProgressMonitor progressMonitor, ICompilationUnit compilationUnit,
      String fullyQualifiedPathName, List<String> resultColumnNames, List<String> resultAssociationNames,
      List<String> resultAssociationTargetEntityNames) {
    
  }

  @Override
  public SelectListEntryType getSelectListEntryType(IProgressMonitor progressMonitor,
          ICompilationUnit compilationUnit, List<String> fullyQualifiedPathNames) {
    return null;
  }

  /**
   * No project is associated by default.
   */
  @Override
  public IProject getProject() {
    return null;
  }
  
  @Override
  public List<DataSourceName> getElementProposalsWithUris(IProgressMonitor monitor, List<String> pathNames,
      DdlCompletionScope scope) {
    return null;
  }

  @Override
  public List<String> getDataElements(IProgressMonitor monitor, String namePattern) {
    return null;
  }

  @Override
  public List<String> getDomains(IProgressMonitor monitor, String namePattern) {
    return null;
  }
  
  @Override
  public List<IDataSourceInformation> getDataSourceInformation(IProgressMonitor progressMonitor,
      ICompilationUnit compilationUnit, List<String> fullyQualifiedPathNames) {
    return null;
  }
  
  @Override
  public List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor progressMonitor,
      ICompilationUnit compilationUnit, List<String> fullyQualifiedPathNames) {
    return null;
  }
  
  /**
   * Returns null, not the entries passed in.
   */
  @Override
  public EList<ISelectListEntry> retrieveSelectListEntries(IProgressMonitor progressMonitor,
      EList<ISelectListEntry> entries, List<String> qualifiedEntryPathNames) {
    return null;
  }

  @Override
  public EList<ISelectListEntry> retrieveSelectListEntriesForMultipleQualifiedNamesPerEntry(
      IProgressMonitor progressMonitor, EList<ISelectListEntry> entries,
      List<List<String>> qualifiedEntryPathNames) {
    return null;
  }

  /**
   * This lookup and the ones after it also return null until a subclass overrides them.
   */
  @Override
  public List<DataSourceName> getAcmAuthObjects(String namePattern) {
    return null;
  }

  @Override
  public List<String> getAcmAuthObjectFields(String authName, String fieldNamePattern) {
    return null;
  }

  @Override
  public List<String> getAcmAuthObjectFieldValues(String authName, String fieldName, String valuePattern) {
    return null;
  }
 
  @Override
  public List<String> getAcmAspects(String namePattern) {
    return null;
  }

  @Override
  public List<String> getAcmRoles(String namePattern) {
    return null;
  }

  @Override
  public List<String> getAcmPfcgMappings(String namePattern) {
    return null;
  }



}
