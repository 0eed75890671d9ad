package com.sap.cds.ddl.ui.codecompletion;

import com.sap.cds.ddl.ui.internal.Activator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.link.LinkedModeModel;
import org.eclipse.jface.text.link.LinkedModeUI;
import org.eclipse.jface.text.link.LinkedPosition;
import org.eclipse.jface.text.link.LinkedPositionGroup;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Display;

/**
 * Utilities class to support code completion, e.g. linking the parameters of an inserted
 * replacement string.
 *
 */
public class DdlCodeCompletionUtil {

	/**
	 * A process-wide flag shared by every caller. While it is set, parameter highlighting does
	 * nothing.
	 */
	private static boolean beSilent;
	
	/**
	 * Example: "f( a, b )" has '(' at index 1, and the leading space is skipped, so the result is
	 * 3.
	 */
	private static int getHighlightStartPosition(String rs) {
		int start;
		// allow (blank) as argument for first position afterwards

		start = rs.indexOf("(") + 1;
		int nextPos = start;

		while (((nextPos) < (rs.length())) && (rs.charAt(nextPos) == ' ')) {
			nextPos++;
			start = nextPos;
		}
		return start;
	}

	/**
	 * Example: with the comma of "f( a, b )" at 4, the result is 6, the index of 'b'.
	 */
	private static int getNextNonSpaceCharPosition(String rs, int end) {
		int nextPos;
		// find next non ' ' character
		nextPos = end + 1;
		while (((nextPos) < (rs.length())) && (rs.charAt(nextPos) == ' ')) {
			nextPos++;
		}
		return nextPos;
	}

	/**
	 * Trailing spaces before ')' are excluded. Example: in "f( a, b )" the ')' is at 8, but the
	 * result is 7.
	 */
	private static int getHighlightEndPosition(String rs, int start) {
		int end;
		// allow (blank) as argument for last position of a text
		// selection
		end = rs.indexOf(")", start);
		int nextPos = end - 1;

		while (((nextPos) >= (start)) && (rs.charAt(nextPos) == ' ')) {
			end = nextPos;
			nextPos--;
		}
		return end;
	}

	/**
	 * Builds one linked group per comma-separated parameter. Example: "f( a, b )" inserted at
	 * offset 100 yields the positions (103, length 1) and (106, length 1). Returns null when there
	 * is no '(' or no document.
	 */
	protected static LinkedModeModel calculateParameterRangesModel(ISourceViewer sourceViewer, String replacementString, int offset) throws BadLocationException {
		if(sourceViewer == null) {
			return null;
		}
		
		IDocument document = sourceViewer.getDocument();
		if(document == null) {
			return null;
		}
		
		if((replacementString != null) && (replacementString.contains("("))) {
			LinkedModeModel model = new LinkedModeModel();
			int start = getHighlightStartPosition(replacementString);
			while (true) {

				int end = replacementString.indexOf(",", start);
				if (end < 0) {
					end = getHighlightEndPosition(replacementString, start);
					LinkedPositionGroup group = new LinkedPositionGroup();
					group.addPosition(new LinkedPosition(document, offset + start, end - start));
					model.addGroup(group);
					break;
				} else {
					LinkedPositionGroup group = new LinkedPositionGroup();
					group.addPosition(new LinkedPosition(document, offset + start, end - start));
					model.addGroup(group);
					start = getNextNonSpaceCharPosition(replacementString, end);
				}

			}
			return model;
		}
		return null;
	}
	
	public static void beSilent(boolean silent) {
		beSilent = silent;
	}
	
	/**
	 * If the given replacement string contains () all parameters will 
	 * be linked.
	 * 
	 * @param sourceViewer - source viewer to calculate the selection ranges
	 * @param replacementString - string to highlight parameters for
	 * @param offset - offset in current viewer
	 */
	public static void showHighlightedParameterRanges(ISourceViewer sourceViewer, String replacementString, int offset) {
		if(beSilent) {
			return;
		}
		
		try {
			final LinkedModeModel model = calculateParameterRangesModel(sourceViewer, replacementString, offset);
			if(model == null) {
				return;
			}
			
			// Forced install exits any conflicting linked mode that is already active.
			model.forceInstall();
	
			LinkedModeUI ui = new LinkedModeUI(model, sourceViewer);
			// Tabbing past the last parameter does not wrap back to the first. The exit position
			// is placed directly after the inserted text.
			ui.setCyclingMode(LinkedModeUI.CYCLE_NEVER);
			ui.setExitPosition(sourceViewer, offset + replacementString.length(), 0, Integer.MAX_VALUE);
			ui.enter();
		} catch (BadLocationException e) {
			Activator.log(e);
		}
	}

	/**
	 * Same as
	 * @link{DdlCodeCompletionUtil#showHighlightedParameterRanges(ISourceViewer, String,
	 *                                                            int)} but will be
	 *                                                            executed
	 *                                                            asynchronously on the
	 *                                                            display thread
	 * 
	 */
	public static void showHighlightedParameterRangesAsynchronously(final ISourceViewer sourceViewer, final String replacementString, final int offset) {
		// The runnable is queued on the UI thread, and this method returns at once. beSilent is
		// read only when the runnable executes.
		final Display defaultDisplay = Display.getDefault();
		defaultDisplay.asyncExec(new Runnable() {
			@Override
			public void run() {
				showHighlightedParameterRanges(sourceViewer, replacementString, offset);
			}
		});

	}

}
