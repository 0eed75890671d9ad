package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

/**
 * Abstract representation of an annotation's name/value pair that can either be embedded 
 * inline in an annotation or be a standalone, complex annotation.
 */
public interface IAnnotationNameValuePair extends ISourceRange {

	/**
	 * @return the list of tokens to form the path's components.
	 */
	EList<Token> getNameTokenPath();

	/**
	 * @return the annotation's value.
	 */
	IAbstractAnnotationValue getValue();

	void setValue(IAbstractAnnotationValue value);

	/**
	 * The whole name path as one string, alongside the token list from getNameTokenPath.
	 */
	String getFullPath();

} // IAnnotationNameValuePair
