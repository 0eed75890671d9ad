/*
 * Path entry that carries a settable nested select list.
 */
package com.sap.cds.ddl.parser.ast;

public interface INestedSelectListPathEntry extends IAbstractPathEntry {



	ISelectList getSelectList();
	void setSelectList(ISelectList value);

}
