package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.Token;

import org.eclipse.core.resources.IFile;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.Shape;

/**
 * The pictogram element factory interface. Pictogram element factory, to produce
 * various pictogram elements, like an error shape & update elements in diagram
 * 
 */
public interface IDdlPictogramElementFactory {

  /**
   * Update the diagram elements, like adding diagram entities
   * 
   * @param diagram
   * @param newModel
   */
  void adjustDiagramElements(final Diagram diagram,
      final ICompilationUnit newModel);

  /**
   * Create an error shape in the diagram for the given {@link Token}.
   * Then fill the text of the error shape with the message of the
   * markers found for this {@link Token}.
   * 
   * @param diagram
   * @param file
   * @param errorToken
   */
  void createErrorShape(Diagram diagram, final IFile file,
      final Token errorToken);

  /**
   * Look inside diagram if there is an error shape - the retrieve it.
   * 
   * @param diagram
   * @return the error shape
   */
  Shape retrieveErrorShape(Diagram diagram);
}
