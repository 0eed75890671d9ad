/*
 * Exercises CdsBracketInserter as a verify-key listener on a DDL text widget. The first test
 * drives the host's AbstractDdlSourceViewer with real key events posted to the display, so the
 * widget inserts each typed character and the inserter adds or steps over closing peers. The
 * second test sends VerifyKey events straight to the listeners and reads event.doit, where true
 * means the inserter left the key to the widget. A fresh shell is created before each test and
 * disposed after it.
 */
package com.sap.cds.ddl.ui.editor;

import static com.sap.cds.ddl.ui.DdlUiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sap.cds.ddl.ui.viewer.AbstractDdlSourceViewer;
import com.sap.cds.ddl.ui.viewer.DdlSourceViewerConfiguration;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousColoringWordRule;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.ide.workbench.WorkbenchHost;

class CdsBracketInserterTest {

	private Shell shell;

	@BeforeEach
	void open() {
		shell = shell();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** The host's editor around the viewer: a writable input without state validation. */
	private static AbstractTextEditor editor() {
		return new AbstractTextEditor() {
			{
				enableStateValidation(false);
			}

			@Override
			public boolean isEditorInputReadOnly() {
				return false;
			}
		};
	}

	/** Types the character at the end of the text; true if the widget is left to insert it. */
	private static boolean type(SourceViewer viewer, char character) {
		viewer.setSelectedRange(viewer.getDocument().getLength(), 0);
		Event event = new Event();
		event.character = character;
		event.doit = true;
		viewer.getTextWidget().notifyListeners(ST.VerifyKey, event);
		return event.doit;
	}

	/** Presses the keys on the display, as a user types them into the focused text. */
	private static void press(String keys) {
		for (char character : keys.toCharArray()) {
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event event = new Event();
				event.type = type;
				event.character = character;
				Display.getCurrent().post(event);
			}
			runEvents(100);
		}
	}

	@Test
	void openingBracketOrQuoteGetsItsClosingPeer() {
		WorkbenchHost.run(display(), () -> {
			AbstractDdlSourceViewer viewer = sourceViewer(shell, "select from T { a, ");
			viewer.dontCloseWidgetOnFocusLost();
			viewer.configureSourceViewerConfiguration();
			CdsBracketInserter inserter = new CdsBracketInserter(editor(), viewer, null,
					new CdsBracketInserter.AbstractSyntaxKnowledge());
			// The inserter sees keys only once it is registered as a verify-key listener on the
			// text widget.
			viewer.getTextWidget().addVerifyKeyListener(inserter);
			viewer.getControl().setSize(580, 380);
			shell.open();
			// Posted key events go to the focused control, so the shell is activated and the text
			// widget focused before anything is typed.
			shell.forceActive();
			viewer.getTextWidget().setFocus();
			viewer.setSelectedRange(viewer.getDocument().getLength(), 0);

			press("(");
			assertEquals("select from T { a, ()", viewer.getDocument().get());
			// After "(" the caret sits between the pair, one position before the end of the
			// document.
			assertEquals(viewer.getDocument().getLength() - 1, viewer.getSelectedRange().x);
			// Inside the pair the inner "(" gets its own peer and the inner ")" steps over it, so
			// "f(x)" adds four characters and the text ends in "(f(x))".
			press("f(x)");
			assertEquals("select from T { a, (f(x))", viewer.getDocument().get());
			// typing the outer closing character steps over it and leaves the last level: the
			// inserter's positions are gone
			press(")");
			assertEquals("select from T { a, (f(x))", viewer.getDocument().get());
			// The inserter keeps its positions in a document category named by its own toString().
			assertFalse(viewer.getDocument().containsPositionCategory(inserter.toString()));
			// New text and a caret moved to its end start a fresh case for the quote.
			viewer.getDocument().set("select from T { a = ");
			viewer.setSelectedRange(viewer.getDocument().getLength(), 0);
			press("'");
			assertEquals("select from T { a = ''", viewer.getDocument().get());
		});
	}

	@Test
	void nothingIsClosedInsideACommentOrWhenSwitchedOff() {
		DdlSourceViewerConfiguration configuration = configuration();
		// The '(' comes after "//", so the caret at the end lies inside a line comment.
		SourceViewer viewer = viewer(shell, configuration, "select from T // see (");
		SynchronousColoringWordRule rule = configuration.getCreatedPresentationReconciler().getWordRule();
		// The syntax knowledge asks the word rule of the configuration's presentation reconciler,
		// which has already run on this text because viewer() pumped events.
		CdsBracketInserter.ISyntaxKnowledge syntax = new CdsBracketInserter.ISyntaxKnowledge() {
			@Override
			public boolean isLiteral(int offset) {
				return rule.isLiteral(offset);
			}

			@Override
			public boolean isComment(int offset) {
				return rule.isComment(offset);
			}
		};
		viewer.getTextWidget().addVerifyKeyListener(new CdsBracketInserter(editor(), viewer, null, syntax));
		// doit stays true and the text is unchanged, so no peer was added inside the comment; the
		// VerifyKey event by itself inserts nothing.
		assertTrue(type(viewer, '('));
		assertEquals("select from T // see (", viewer.getDocument().get());

		SourceViewer switchedOff = viewer(shell, configuration(), "select from T { a, ");
		// With the third argument answering false, '(' in plain code is also left alone.
		switchedOff.getTextWidget().addVerifyKeyListener(new CdsBracketInserter(editor(), switchedOff, () -> false, syntax));
		assertTrue(type(switchedOff, '('));
		assertEquals("select from T { a, ", switchedOff.getDocument().get());
	}
}
