/*
 * Checks what DdlSourceViewerConfiguration gives a source viewer: syntax colouring, content assist
 * from the parser or from an injected completion service, auto-activation characters, double-click
 * word selection and marker hovers. It also checks that the host viewer closes on focus loss but
 * stays open while its find dialog has the focus. Most tests build a configuration and a viewer
 * through DdlUiTestSupport, whose event pump has coloured the text, and then ask the configuration
 * for the part under test. The auto-activation test relies on that colouring, because it reads the
 * word rule of the reconciler the configuration created.
 */
package com.sap.cds.ddl.ui.viewer;

import static com.sap.cds.ddl.ui.DdlUiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sap.cds.ddl.ui.codecompletion.DdlAutoCodeCompletion;
import com.sap.cds.ddl.ui.editor.DdlDefaultTextDoubleClickStrategy;
import com.sap.ide.platform.common.ui.async.codecompletion.AbstractCodeCompletionResult;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionResult;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionService;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.ui.texteditor.FindReplaceAction;
import org.eclipse.ui.texteditor.MarkerAnnotation;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.ide.workbench.WorkbenchHost;

class DdlSourceViewerConfigurationTest {

	private Shell shell;

	@BeforeEach
	void open() {
		shell = shell();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Reads the style at the first occurrence of part, so each part must first occur where it is
	 * meant; a null range means that offset was never styled.
	 */
	private RGB colorAt(SourceViewer viewer, String text, String part) {
		StyleRange range = viewer.getTextWidget().getStyleRangeAtOffset(text.indexOf(part));
		assertNotNull(range, part);
		return range.foreground.getRGB();
	}

	@Test
	void coloursKeywordsLiteralsCommentsAndErrors() {
		// The ")" on the second line has no opening bracket, and it is the first ")" in the text,
		// so colorAt checks exactly that stray bracket.
		String text = "define view V as select from T { a, 'x' as b } // note\n) where";
		SourceViewer viewer = viewer(shell, configuration(), text);

		assertEquals(KEYWORD, colorAt(viewer, text, "define"));
		assertEquals(KEYWORD, colorAt(viewer, text, "select"));
		assertEquals(LITERAL, colorAt(viewer, text, "'x'"));
		assertEquals(COMMENT, colorAt(viewer, text, "// note"));
		assertEquals(ERROR, colorAt(viewer, text, ")"));
		// The data source name T is checked only for not having the keyword colour.
		assertNotEquals(KEYWORD, colorAt(viewer, text, "T {"));
	}

	/**
	 * Uses the processor for the default content type and computes at the end of the document, as
	 * if the caret stood there.
	 */
	private ICompletionProposal[] propose(DdlSourceViewerConfiguration configuration, SourceViewer viewer) {
		IContentAssistProcessor processor = configuration.getContentAssistant(viewer)
				.getContentAssistProcessor(IDocument.DEFAULT_CONTENT_TYPE);
		return processor.computeCompletionProposals(viewer, viewer.getDocument().getLength());
	}

	private static List<String> names(ICompletionProposal[] proposals) {
		return Arrays.stream(proposals).map(ICompletionProposal::getDisplayString).collect(Collectors.toList());
	}

	@Test
	void contentAssistProposesParserCompletionsAndInsertsTheChosenOne() {
		DdlSourceViewerConfiguration configuration = configuration();
		SourceViewer viewer = viewer(shell, configuration, "define view V as select fr");

		ICompletionProposal[] proposals = propose(configuration, viewer);
		// For the prefix "fr" only "from" is proposed, and applying it replaces the prefix instead
		// of appending the whole word.
		assertEquals(List.of("from"), names(proposals));
		proposals[0].apply(viewer.getDocument());
		assertEquals("define view V as select from", viewer.getDocument().get());

		viewer.getDocument().set("define view V as select from T { a, ca");
		proposals = propose(configuration, viewer);
		// Two proposals in this order, so index 1 below is "cast".
		assertEquals(List.of("case", "cast"), names(proposals));
		proposals[1].apply(viewer.getDocument());
		assertEquals("define view V as select from T { a, cast", viewer.getDocument().get());
	}

	@Test
	void anInjectedCompletionServiceReplacesTheParserCompletions() {
		DdlSourceViewerConfiguration configuration = configuration();
		// The injected service returns the same single result, "SalesOrder", for any source and
		// URI.
		configuration.injectCodeCompletionService(new ICodeCompletionService() {
			@Override
			public List<ICodeCompletionResult> getCompletionResults(String sourceCode, URI uri) {
				return List.of(new AbstractCodeCompletionResult() {
					public boolean isCustomSpecificActionAvailable() { return false; }
					public Object getStyledDisplayString() { return "SalesOrder"; }
					public String getReplacementString() { return "SalesOrder"; }
					public Point getReplacementOffsetAndLength(IDocument document, int offset) { return null; }
					public String getIdentifier() { return "SalesOrder"; }
					public Image getCodeCompletionEntryImage() { return null; }
					public boolean canBeFiltered() { return true; }
				});
			}

			@Override
			public String getCodeInsertion(String sourceCode, String identifier) {
				return null;
			}

			@Override
			public URI getUri() {
				return null;
			}
		});
		SourceViewer viewer = viewer(shell, configuration, "define view V as select from Sal");

		ICompletionProposal[] proposals = propose(configuration, viewer);
		// Only the service's entry appears, without parser keywords, and applying it replaces the
		// typed prefix "Sal".
		assertEquals(List.of("SalesOrder"), names(proposals));
		proposals[0].apply(viewer.getDocument());
		assertEquals("define view V as select from SalesOrder", viewer.getDocument().get());
	}

	@Test
	void autoActivationDependsOnThePrecedingCharacter() {
		DdlSourceViewerConfiguration configuration = configuration();
		String text = "define view V as select from T { a. 'x', ";
		SourceViewer viewer = viewer(shell, configuration, text);
		// Built on the word rule of the reconciler the configuration created, which knows literals
		// only after the viewer has been coloured.
		DdlAutoCodeCompletion auto = new DdlAutoCodeCompletion(configuration.getCreatedPresentationReconciler().getWordRule());

		// At offset 0 and at the end only '@' triggers, and right after V (the offset of " as")
		// '.' triggers as well. Directly after "." and inside the literal 'x' nothing triggers,
		// and the answer is null rather than an empty array.
		assertArrayEquals(new char[] { '@' }, auto.getCompletionProposalAutoActivationCharacters(viewer, 0));
		assertArrayEquals(new char[] { '@', '.' }, auto.getCompletionProposalAutoActivationCharacters(viewer, text.indexOf(" as")));
		assertNull(auto.getCompletionProposalAutoActivationCharacters(viewer, text.indexOf(".") + 1));
		assertNull(auto.getCompletionProposalAutoActivationCharacters(viewer, text.indexOf("'x") + 2));
		assertArrayEquals(new char[] { '@' }, auto.getCompletionProposalAutoActivationCharacters(viewer, text.length()));
	}

	@Test
	void doubleClickSelectsTheWordPartOnTheClickedSideOfAColon() {
		DdlSourceViewerConfiguration configuration = configuration();
		SourceViewer viewer = viewer(shell, configuration, "select from T { assoc:elem }");
		DdlDefaultTextDoubleClickStrategy strategy = (DdlDefaultTextDoubleClickStrategy) configuration
				.getDoubleClickStrategy(viewer, IDocument.DEFAULT_CONTENT_TYPE);
		IDocument document = viewer.getDocument();

		// One character into "elem" the word stops at the colon on its left; one character into
		// "assoc" it stops at the colon on its right, so each side of assoc:elem is selected on
		// its own.
		IRegion right = strategy.findWord(document, document.get().indexOf("elem") + 1);
		assertEquals("elem", document.get().substring(right.getOffset(), right.getOffset() + right.getLength()));
		IRegion left = strategy.findWord(document, document.get().indexOf("assoc") + 1);
		assertEquals("assoc", document.get().substring(left.getOffset(), left.getOffset() + left.getLength()));
	}

	/**
	 * Proxy IMarker: getAttribute with a default returns the message for MESSAGE and the default
	 * for any other key, getType is PROBLEM and exists is true. equals and hashCode go by
	 * identity; other boolean methods answer false and all remaining methods null.
	 */
	private static IMarker marker(String message) {
		return (IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[] { IMarker.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getAttribute") && args.length == 2) {
						return IMarker.MESSAGE.equals(args[0]) ? message : args[1];
					}
					if (method.getName().equals("getType")) {
						return IMarker.PROBLEM;
					}
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "exists":
						return Boolean.TRUE;
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	@Test
	void findReplaceDialogKeepsAViewerThatClosesOnFocusLossOpen() {
		WorkbenchHost.run(display(), () -> {
			AbstractDdlSourceViewer viewer = sourceViewer(shell, "select from T");
			viewer.configureSourceViewerConfiguration();
			shell.open();
			shell.forceActive();
			viewer.getTextWidget().setFocus();
			runEvents(100);
			// the dialog that the viewer's find stroke opens on its shell takes the focus
			new FindReplaceAction(ResourceBundle.getBundle("org.eclipse.ui.texteditor.ConstructedTextEditorMessages"),
					null, shell, viewer.getFindReplaceTarget()).run();
			runEvents(200);
			assertFalse(shell.isDisposed());
			// back in the viewer, focus going to another window still closes it
			display().getActiveShell().close();
			shell.forceActive();
			viewer.getTextWidget().setFocus();
			runEvents(100);
			Shell other = new Shell(display());
			other.open();
			other.forceActive();
			runEvents(200);
			// Read before the other shell is disposed, so the result reflects only the focus
			// moving to that shell.
			boolean closed = shell.isDisposed();
			other.dispose();
			assertTrue(closed);
		});
	}

	@Test
	void hoverShowsTheMessageOfAMarkerAtThePosition() {
		DdlSourceViewerConfiguration configuration = configuration();
		SourceViewer viewer = viewer(shell, configuration, "");
		String text = "define view V as select from T { a }";
		AnnotationModel model = new AnnotationModel();
		// The info annotation spans offsets 0 to 6 but is not a MarkerAnnotation; the marker
		// annotation covers only offset 29, the T after "from ".
		model.addAnnotation(new Annotation("org.eclipse.ui.workbench.texteditor.info", false, "not a marker"), new Position(0, 6));
		model.addAnnotation(new MarkerAnnotation(IMarker.PROBLEM, marker("Data source T is unknown")), new Position(29, 1));
		viewer.setDocument(new Document(text), model);
		ITextHover hover = configuration.getTextHover(viewer, IDocument.DEFAULT_CONTENT_TYPE);

		// Offset 29 hits the marker and shows its message. Offset 2 lies only in the plain
		// annotation and offset 33, the a inside the braces, lies in none, so both give null.
		assertEquals("Data source T is unknown", hover.getHoverInfo(viewer, new Region(29, 0)));
		assertNull(hover.getHoverInfo(viewer, new Region(2, 0)));
		assertNull(hover.getHoverInfo(viewer, new Region(33, 0)));
	}
}
