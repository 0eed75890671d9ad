/*
 * EMF object type that declares no members of its own.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

public interface IViewAnnotation extends EObject {

}
