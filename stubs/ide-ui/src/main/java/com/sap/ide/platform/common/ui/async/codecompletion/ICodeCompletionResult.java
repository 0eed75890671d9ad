// Stand-in for the IDE's code completion framework (not served by any registry): one completion
// result of a code completion service.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.awt.Point;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

public interface ICodeCompletionResult {

	boolean isCustomSpecificActionAvailable();

	/** A String or a StyledString. */
	Object getStyledDisplayString();

	String getReplacementString();

	/** Offset (x) and length (y) of the text to replace, or null for the framework's default. */
	Point getReplacementOffsetAndLength(IDocument document, int offset);

	String getIdentifier();

	Image getCodeCompletionEntryImage();

	/** Whether the result is dropped when it does not start with the typed prefix. */
	boolean canBeFiltered();
}
