/*
 * Source-ranged list of select entries, added with or without a raw expression that getEntry takes
 * as its lookup key.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISelectList extends ISourceRange {

	EList<ISelectListEntry> getEntries();

	ISelectListEntry getEntry(EObject rawExpression);

	void addEntry(EObject rawExpression, ISelectListEntry selectListEntry);

	void addEntry(ISelectListEntry selectListEntry);

}
