/*
 * Empty EMF-based marker type; data sources, for one, are path targets.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

public interface IPathTarget extends EObject {

		
}
