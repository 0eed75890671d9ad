/*
 * Empty marker type for path entries within the EMF object model.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

public interface IAbstractPathEntry extends EObject {

} // IAbstractPathEntry
