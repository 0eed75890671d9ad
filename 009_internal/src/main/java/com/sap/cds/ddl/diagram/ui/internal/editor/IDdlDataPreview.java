package com.sap.cds.ddl.diagram.ui.internal.editor;

import org.eclipse.core.resources.IProject;

/**
 * Data preview for ddl elements.
 */
public interface IDdlDataPreview
{
  /**
   * Open a data preview
   * 
   * @param activeProject
   * @param dbrdName
   * @param bindingId
   */
  void openDdlDataPreview(final IProject activeProject, final String dbrdName,
      final int bindingId);
}
