/*
 * Subtype of ISelectListEntry that adds no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

public interface ISelectListEntryExtension extends ISelectListEntry {
	
}
