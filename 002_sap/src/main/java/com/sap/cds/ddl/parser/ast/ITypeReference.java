package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.ecore.EObject;

/**
 * Every part is a Token rather than a parsed value, so numeric length and decimals must be read
 * from token text.
 */
public interface ITypeReference extends EObject {

	/**
	 * @return Namespace of the used predefined type, e.g. "hdb" of "hdb.foo". If
	 *         none is provided null is returned.
	 */
	Token getTypeNamespace();

	void setTypeNamespace(Token typeRef);

	/**
	 * @return Name of the used predefined type, e.g. "hdb.foo". If none is provided
	 *         null is returned.
	 */
	Token getTypeName();

	void setTypeName(Token typeName);

	/**
	 * @return Length of the used predefined type. If none is provided null is
	 *         returned.
	 */
	Token getLength();

	/**
	 * A length such as 10 arrives as a token whose text is "10".
	 */
	void setLength(Token length);

	/**
	 * @return Number of decimals of the used predefined type. If none is provided
	 *         null is returned.
	 */
	Token getDecimals();

	void setDecimals(Token decimals);

}
