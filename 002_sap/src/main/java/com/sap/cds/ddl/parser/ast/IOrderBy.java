/*
 * Source-range node holding the EMF list of order-by entries.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IOrderBy extends ISourceRange {




	EList<IOrderByEntry> getEntries();	
}
