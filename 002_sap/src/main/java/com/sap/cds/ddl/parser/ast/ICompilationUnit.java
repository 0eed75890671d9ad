/*
 * Declares the root statement container of a parse result: the parsed source text, its tokens as
 * both an EMF list and a separately settable plain list, annotations, and a repository access
 * object.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public interface ICompilationUnit extends IStatementContainer {

	String getParsedSource();
	void setParsedSource(String value);

	EList<Token> getTokens();

	List<Token> getTokenList();
	void setTokenList(List<Token> value);

	EList<IAbstractAnnotation> getAnnotations();

	void setRepositoryAccess(ISemanticCodeCompletionRepositoryAccess value);
	ISemanticCodeCompletionRepositoryAccess getRepositoryAccess();
}
