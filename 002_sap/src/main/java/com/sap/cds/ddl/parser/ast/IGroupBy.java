/*
 * Source-range node holding the EMF list of group-by entries.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IGroupBy extends ISourceRange {




	EList<IGroupByEntry> getEntries();	
}
