package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.parser.ast.ISourceRange;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * The ddl source service to handle the backward flow - from
 * cds diagram -> to ddl file..
 */
public interface IDdlSourceService
{
  /**
   * Open a text editor at the given offset.
   * 
   * @param offset
   */
  void openTextEditor(final int offset);

  /**
   * 
   * Should embed the DdlSourceViewer inside the given composite. 
   * 
   * @param composite
   * @param objt
   */
  TextViewer getDdlSourceViewer(final Composite composite, final ISourceRange objt);

}
