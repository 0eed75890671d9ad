/*
 * Narrows a double-clicked word at a colon: the base strategy finds the word, and the result keeps
 * only the text on the clicked side of its first colon.
 */
package com.sap.cds.ddl.ui.editor;

import com.sap.cds.ddl.ui.internal.Activator;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DefaultTextDoubleClickStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

public class DdlDefaultTextDoubleClickStrategy extends DefaultTextDoubleClickStrategy {

	@Override
	public IRegion findWord(IDocument document, int offset) {
		IRegion r = super.findWord(document, offset);
		if (r == null) {
			return r;
		}
		try {
			int off = r.getOffset();
			String str = document.get(off, r.getLength());
			int ind = str.indexOf(":");
			// a colon splits the word; select only the part on the clicked side
			if (ind > 0) {
				// Only the first colon counts, and one at index 0 leaves the word whole. Example:
				// "a:b" at offset 10 gives cOff 11; a click at 10 selects (10,1) "a", a click at
				// 11 or 12 selects (12,1) "b".
				int cOff = off + ind;
				if (cOff > offset) {
					r = new Region(off, cOff - off);
				} else {
					r = new Region(cOff + 1, off + r.getLength() - cOff - 1);
				}
			}
		} catch (BadLocationException e) {
			Activator.log(e);
		}
		return r;
	}

}
