/*
 * Checks that the keyword completion on a source viewer uses TAB to finish a partly typed keyword
 * and ESC to drop the proposal, and lets TAB through otherwise. Each test builds a viewer in a
 * fresh shell and wraps it in a completion bound to the support parser and resolver. It then
 * attaches the key listener, types text, presses keys and disposes the completion.
 */
package com.sap.cds.ddl.ui.wordcompletion;

import static com.sap.cds.ddl.ui.DdlUiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbstractDdlWordCompletionTest {

	private Shell shell;

	@BeforeEach
	void open() {
		shell = shell();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** The host's word completion: the viewer here is a plain source viewer, so it names the parser. */
	private static AbstractDdlWordCompletion wordCompletion(SourceViewer viewer) {
		return new AbstractDdlWordCompletion(viewer.getDocument(), viewer, new PreferenceStore()) {
			@Override
			protected IRndParser getParser() {
				return PARSER;
			}

			@Override
			protected IPadFileResolver getPadFileResolver() {
				return RESOLVER;
			}
		};
	}

	private static void type(SourceViewer viewer, String text) throws Exception {
		IDocument document = viewer.getDocument();
		// Appends at the end and puts the caret there, so the word being typed sits right before
		// the caret.
		document.replace(document.getLength(), 0, text);
		viewer.setSelectedRange(document.getLength(), 0);
		runEvents(800);
	}

	private static boolean press(SourceViewer viewer, char character) {
		Event event = new Event();
		event.character = character;
		event.keyCode = character;
		event.doit = true;
		// A listener that handles the key sets doit to false, so the returned value tells whether
		// the key went through.
		viewer.getTextWidget().notifyListeners(ST.VerifyKey, event);
		return event.doit;
	}

	@Test
	void tabInsertsTheKeywordThatCompletesTheTypedWord() throws Exception {
		SourceViewer viewer = viewer(shell, configuration(), "");
		AbstractDdlWordCompletion completion = wordCompletion(viewer);
		completion.addKeywordCompletionListener();

		type(viewer, "define view V as sel");
		assertFalse(press(viewer, SWT.TAB));
		String text = viewer.getDocument().get();
		// "define view V as " is 17 characters, and only the completed word is lower-cased, so the
		// check passes whatever case the inserted keyword has.
		assertEquals("define view V as select", text.substring(0, 17) + text.substring(17).toLowerCase());

		type(viewer, " from T ");
		// The text ends in a space, so no word is in progress and TAB is passed on.
		assertTrue(press(viewer, SWT.TAB));
		completion.dispose();
	}

	@Test
	void escapeDropsTheProposedWord() throws Exception {
		SourceViewer viewer = viewer(shell, configuration(), "");
		AbstractDdlWordCompletion completion = wordCompletion(viewer);
		completion.addKeywordCompletionListener();

		type(viewer, "define view V as sel");
		assertFalse(press(viewer, SWT.ESC));
		// After ESC, TAB is no longer taken and the text stays as typed.
		assertTrue(press(viewer, SWT.TAB));
		assertEquals("define view V as sel", viewer.getDocument().get());
		completion.dispose();
	}
}
