/*
 * Plain EMF object holding three settable strings: an association name, its cardinalities text and
 * a target name.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

public interface IDataSourceAssociation extends EObject {



	String getName();
	void setName(String value);

	String getCardinalities();
	void setCardinalities(String value);

	String getTargetName();
	void setTargetName(String value);

}
