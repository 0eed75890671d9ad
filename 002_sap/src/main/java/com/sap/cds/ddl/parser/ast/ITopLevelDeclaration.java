/*
 * Identified declaration that also exposes its list of annotations.
 */
package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.common.util.EList;

public interface ITopLevelDeclaration extends IIdentifiedDeclaration {

	EList<IAnnotation> getAnnotations();

}
