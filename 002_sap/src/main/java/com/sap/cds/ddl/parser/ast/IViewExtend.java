/*
 * Annotated statement extending the view named by a token, with a select list, associations and
 * selects; a token index or an offset can be mapped to the index of its select.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IViewExtend extends IDdlStatement, IAnnotated, IAssociationContainer, ISelectContainer {
	
	ISelectList getSelectList();

	void setSelectList(ISelectList selectList);

	String getExtendedViewName();
	
	Token getExtendedViewNameToken();
	
	void setExtendedViewNameToken(Token extendedViewNameToken);
	
	EList<IViewSelect> getSelects();
	
	boolean isSingleSelect();
	
	int getSelectIndexForToken(int tokenIndex);
	
	int getSelectIndexForOffset(int offset);

}
