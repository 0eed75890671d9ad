/*
 * Gives the UI tests one shared parser and pad-file resolver, a display whose JFace colour
 * registry holds known RGB values, and helpers that build shells, source viewers and the host's
 * AbstractDdlSourceViewer. shell() calls display(), so every shell comes after the colour keys are
 * set. viewer() configures, fills and opens a viewer, then pumps events through runEvents before
 * returning it.
 */
package com.sap.cds.ddl.ui;

import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.internal.parser.DdlParserVersionFactory;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.ui.viewer.AbstractDdlSourceViewer;
import com.sap.cds.ddl.ui.viewer.DdlSourceViewerConfiguration;
import com.sap.cds.ddl.ui.wordcompletion.AbstractDdlWordCompletion;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.quickassist.IQuickAssistProcessor;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * What the host does for the DDL UI parts: the DDL parser of 002, the theme colours and a shell
 * with a source viewer configured by DdlSourceViewerConfiguration.
 */
public final class DdlUiTestSupport {

	/**
	 * Expected foreground colours: tests compare a style range's RGB with these constants, so each
	 * must stay equal to what display() registers under its key.
	 */
	public static final RGB KEYWORD = new RGB(127, 0, 85);
	public static final RGB LITERAL = new RGB(42, 0, 255);
	public static final RGB NUMBER = new RGB(0, 100, 200);
	public static final RGB COMMENT = new RGB(63, 127, 95);
	public static final RGB ERROR = new RGB(255, 0, 0);
	public static final RGB DEFAULT = new RGB(1, 2, 3);

	/**
	 * Built once and shared by every test and viewer, so all of them parse with the same parser
	 * and resolver instances.
	 */
	public static final IPadFileResolver RESOLVER = new DdlParserVersionFactory().createPadFileResolver("6");
	public static final IDdlParser PARSER = new DdlParserFactory().createParser("6");

	private DdlUiTestSupport() {
	}

	/**
	 * Writes all six colour keys on every call; a repeated call writes the same values again, so
	 * the registry ends in the same state.
	 */
	public static Display display() {
		Display display = Display.getDefault();
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.keyword", KEYWORD);
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.literal", LITERAL);
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.literal.number", NUMBER);
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.comment", COMMENT);
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.error", ERROR);
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.default", DEFAULT);
		return display;
	}

	public static Shell shell() {
		Shell shell = new Shell(display());
		shell.setSize(600, 400);
		return shell;
	}

	public static DdlSourceViewerConfiguration configuration() {
		return new DdlSourceViewerConfiguration(new PreferenceStore(), PARSER, RESOLVER, null, null);
	}

	/** A configured viewer on the text; the event loop has run, so the text is coloured. */
	public static SourceViewer viewer(Shell shell, DdlSourceViewerConfiguration configuration, String text) {
		SourceViewer viewer = new SourceViewer(shell, null, SWT.MULTI | SWT.V_SCROLL);
		viewer.getControl().setSize(580, 380);
		viewer.configure(configuration);
		viewer.setDocument(new Document(text));
		shell.open();
		runEvents(50);
		return viewer;
	}

	/** The host's source viewer, as the ddl-editor example subclasses it. */
	public static AbstractDdlSourceViewer sourceViewer(Shell shell, String text) {
		// The anonymous subclass answers null for the navigation handler and the quick-assist
		// processor, and returns the inherited rndParser and padFileResolver fields for the parser
		// and the resolver.
		return new AbstractDdlSourceViewer(shell, PARSER, RESOLVER, new Document(text), SWT.MULTI, 12) {
			@Override
			protected AbstractHandler getSourceCodeNavigationHandler() {
				return null;
			}

			@Override
			public IRndParser getParser() {
				return rndParser;
			}

			@Override
			public IPadFileResolver getPadFileResolver() {
				return padFileResolver;
			}

			@Override
			public RndWordCompletion getWordCompletion() {
				// Each call builds a new word completion with its own empty PreferenceStore, so
				// nothing set on one completion carries over to the next.
				return new AbstractDdlWordCompletion(getDocument(), this, new PreferenceStore()) {
				};
			}

			@Override
			public IQuickAssistProcessor getQuickAssistProcessor() {
				return null;
			}
		};
	}

	/**
	 * The time check comes after the first pass, so every queued event is dispatched at least once
	 * even for millis of zero. Between passes the loop sleeps 10 ms, so runEvents(50) makes about
	 * five passes. An interrupt during the sleep is set again on the thread instead of being
	 * dropped, and the loop runs on until the time is up.
	 */
	public static void runEvents(long millis) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + millis;
		do {
			// readAndDispatch returns false once the queue is empty, so this inner loop drains
			// everything that is pending before the time is checked.
			while (display.readAndDispatch()) {
				// dispatch all
			}
			if (System.currentTimeMillis() < end) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} while (System.currentTimeMillis() < end);
	}
}
