package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.generic.service.GenericStyleService;

/**
 * The style service - triggered to decide which style to use for
 * elements in drawing.
 */
public class DdlStyleService extends GenericStyleService
{
  
  /**
   * Delegates unchanged to the generic style service, so DDL grids use the generic grid style id.
   */
  @Override
  public String getGridStyleId( Object objt, IReferenceBinding referenceBinding )
  {
    return super.getGridStyleId(objt, referenceBinding);
  }
}
