package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

/**
 * Represents either a complex annotation or a simple annotation
 * (see {@link IAnnotation}).
 */
public interface IAbstractAnnotation extends IAnnotationNameValuePair {

	/**
	 * Resolves the given path and returns the value token.
	 * 
	 * @param path
	 *            the path to resolve
	 * @return the annotation's value token or <code>null</code> if the path can not be
	 *         resolved
	 */
	Token getValueTokenForPath(String path);

	/**
	 * Resolves the given path and returns the corresponding abstract annotation
	 * value.
	 * 
	 * @param path
	 *            the path to resolve
	 * @return the annotation's abstract value or <code>null</code> if the path can
	 *         not be resolved
	 */
	IAbstractAnnotationValue getAnnotationValueForPath(String path);

	/**
	 * Resolves the given path, extracts the value, and converts it to a string
	 * representation.
	 * 
	 * @param path
	 *            the path to resolve
	 * @return the resolved annotation value or <code>null</code> if the path can
	 *         not be resolved
	 */
	String getValueForPath(String path);

	/**
	 * Resolves the given path and returns all value tokens included in the annotation's
	 * value.
	 * 
	 * @param path
	 *            the path to resolve
	 * @return the list of tokens
	 */
	EList<Token> getValueTokensForPath(String path);

	/**
	 * Resolves the given path and returns the key token that represents the last
	 * path component.
	 * 
	 * @param path
	 *            the path to resolve
	 * @return the key token for the value or <code>null</code> if the path can not
	 *         be resolved
	 */
	Token getKeyTokenForPath(String path);

} // IAbstractAnnotation
