package com.sap.cds.ddl.diagram.ui.internal.features;

import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.diagram.ui.internal.editor.DdlFeatureProvider;
import com.sap.cds.ddl.diagram.ui.internal.editor.IDdlSourceService;
import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.diagram.generic.features.GenericCustomFeature;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.mm.pictograms.Anchor;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramContainer;
import org.eclipse.graphiti.services.Graphiti;

/**
 * Implements a feature to open the text editor. The text editor is positioned according to the currently selected
 * element in the graphical editor.
 *
 */
public class OpenTextEditorFeature extends GenericCustomFeature {
	/**
	 * Constructor of the feature.
	 * @param fp The given feature provider.
	 */
	public OpenTextEditorFeature(IFeatureProvider fp) {
		super(fp);
	}

	/**
	 * Returns the name of the custom feature.
	 */
	public String getName() {
		return Messages.FEATURE_NAME_OPENTEXT_XMIT;
	}
	
	/**
	 * Returns the description of the custom feature.
	 */
	public String getDescription() {
		return Messages.FEATURE_NAME_OPENTEXT_XTOL;
	}
	
	public boolean canUndo(IContext context) {
		return false;
	}
	
	public boolean hasDoneChanges() {
		return false;
	}
	
	/**
	 * This feature is only available if graphiti element denotes an element in the diagram that has a link to
	 * the AST.
	 */
	@Override
	public boolean isAvailable(IContext context) {
		// Uses the first selected element, so a multi-selection is judged by that element alone.
		PictogramElement pe = getFirstPictogramElement(context);
		
		if (pe == null)
			return false;
		
		// The diagram background always qualifies; it opens the text editor without positioning.
		if (pe instanceof Diagram)
			return true;
		
		//Show text editor for error lines
		String line = Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_ERRORLINE);
		// Elements carrying an error line qualify whatever their business object is.
		if (line != null)
			return true;
		
		Object bo = getFeatureProvider().getBusinessObjectForPictogramElement(pe);
		if (bo instanceof ISourceRange) {			//Valid diagram object, continue
			if (pe instanceof Connection) {
				Connection connection = (Connection)pe;
				Anchor sourceAnchor = connection.getStart();
				Object boSource = getBusinessObjectForPictogramElement(DiagramUtil.getTopLevelShape(sourceAnchor));
				Anchor targetAnchor = connection.getEnd();
				Object boTarget = getBusinessObjectForPictogramElement(DiagramUtil.getTopLevelShape(targetAnchor));
				// A connection sharing its business object with either endpoint's top-level shape
				// is a reference line and gets no text position.
				if ( (bo == boSource) || (bo == boTarget) ) {
					return false;	//No text for references
				}
			}
			
			// A negative start token index means the element has no source position.
			if (((ISourceRange)bo).getStartTokenIndex() >= 0)
				return true;
			return false;
		} else 
			return false;
	}
	
	@Override
	public boolean canExecute(ICustomContext context) {
		IDiagramContainer container = getDiagramBehavior().getDiagramContainer();
		// Only containers implementing IDdlSourceService can open the text editor.
		return container instanceof IDdlSourceService;
	}
	
	@Override
	public void execute(ICustomContext context) {
		//Determine the container
		IDiagramContainer container = getDiagramBehavior().getDiagramContainer();
		if (!(container instanceof IDdlSourceService)) 
			return;
		
		// Passed on as -1 when no line can be determined.
		int lineError = -1;
		PictogramElement pe = getFirstPictogramElement(context);
		if (pe != null) {
			//First check if the selection is an element with a compile error line (will jump to this line)
			String line = Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_ERRORLINE);
			if (line != null) {
				try {
					// An unparsable property is logged and lineError stays -1.
					lineError = Integer.parseInt(line);
				} catch (Exception e) {
					//Not a valid line number, log and go on
					DdlDiagramUiPlugin.log(e);
				}
			} else {
				IFeatureProvider fp = getFeatureProvider();
				Diagram diagram = fp.getDiagramTypeProvider().getDiagram();
				Object bo = fp.getBusinessObjectForPictogramElement(pe);
				Object root = fp.getBusinessObjectForPictogramElement(diagram);
				
				if ( (bo instanceof ISourceRange) && (root instanceof ICompilationUnit) ) {
					int startIndex = ((ISourceRange)bo).getStartTokenIndex();
					if (DdlFeatureProvider.isUnionIconShape(pe)) {
						// Union icons jump to the token after the element's end token, e.g. end
						// index 10 gives token 11.
						startIndex = ((ISourceRange)bo).getEndTokenIndex() + 1;
					}
					
					// Index 0 and negative indexes leave lineError at -1. A positive index must
					// lie within the token list, otherwise get throws.
					if (startIndex >= 0) {
						List<Token> tokens = ((ICompilationUnit)root).getTokenList();
						Token token = tokens.get(startIndex);
						lineError = token.getLineNumber();
					}
				}
			}	
		}
		
		((IDdlSourceService)container).openTextEditor(lineError);
	}
}
