/*
 * Source-range node holding an EMF list of enumeration value entries.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface IEnumerationDeclaration extends ISourceRange {




	EList<IEnumerationValue> getValues();

}
