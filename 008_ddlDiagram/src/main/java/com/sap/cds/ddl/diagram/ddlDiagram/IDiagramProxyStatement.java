/*
 * Placeholder for a DDL statement that is referenced by name. It holds the name path declaration,
 * the compilation unit and, once found, the target statement. The three name getters expose the
 * referenced name in full, unqualified, and as its qualified part. resolveTargetEntity looks up
 * the target under a progress monitor and returns a boolean result.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

public interface IDiagramProxyStatement extends EObject {

  public IDdlStatement getTarget();

  public void setTarget(IDdlStatement target);

  public ICompilationUnit getCompilationUnt();

  public void setCompilationUnt(ICompilationUnit compilationUnt);

  public IPathDeclaration getNamePathRef();

  public void setNamePathRef(IPathDeclaration namePathRef);

  public String getName();

  public String getUnqualifiedName();

  public String getQualifiedPart();

  /**
   * Resolves the type name to its target entity.
   */
  public boolean resolveTargetEntity(final IProgressMonitor monitor);

}
