package com.sap.cds.ddl.example;

import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.internal.parser.DdlParserVersionFactory;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.ui.editor.CdsBracketInserter;
import com.sap.cds.ddl.ui.viewer.DdlSourceViewerConfiguration;
import com.sap.cds.ddl.ui.wordcompletion.AbstractDdlWordCompletion;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * Does the host's part for the DDL editor UI: the theme colours, the DDL parser, a shell with a
 * source viewer configured by DdlSourceViewerConfiguration (colouring, content assist on
 * Ctrl+Space, hover, double-click), word completion (Tab) and bracket closing. The workbench that
 * AbstractDdlSourceViewer needs (handler, context and binding services) is not available outside
 * the IDE, so the configuration is installed on a plain JFace source viewer.
 */
public class DdlEditorExample {

	public static void main(String[] args) throws Exception {
		String text;
		if (args.length > 0) {
			text = Files.readString(Path.of(args[0]));
		} else {
			try (InputStream in = DdlEditorExample.class.getResourceAsStream("/sample.ddl")) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Display display = new Display();
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.keyword", new RGB(127, 0, 85));
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.literal", new RGB(42, 0, 255));
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.literal.number", new RGB(0, 100, 200));
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.comment", new RGB(63, 127, 95));
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.error", new RGB(255, 0, 0));
		JFaceResources.getColorRegistry().put("com.sap.cds.ui.default", new RGB(0, 0, 0));
		IPadFileResolver resolver = new DdlParserVersionFactory().createPadFileResolver("6");
		IDdlParser parser = new DdlParserFactory().createParser("6");

		Shell shell = new Shell(display);
		shell.setText("DDL editor - " + (args.length > 0 ? args[0] : "sample.ddl"));
		shell.setLayout(new FillLayout());
		SourceViewer viewer = new SourceViewer(shell, new VerticalRuler(12), SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		PreferenceStore preferences = new PreferenceStore();
		viewer.configure(new DdlSourceViewerConfiguration(preferences, parser, resolver, null, null));
		viewer.setDocument(new Document(text));
		viewer.getTextWidget().setFont(JFaceResources.getTextFont());
		viewer.getTextWidget().addListener(SWT.KeyDown, event -> {
			if (event.character == ' ' && (event.stateMask & SWT.CTRL) != 0) {
				viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
				event.doit = false;
			}
		});
		new AbstractDdlWordCompletion(viewer.getDocument(), viewer, preferences) {
			@Override
			protected IRndParser getParser() {
				return parser;
			}

			@Override
			protected IPadFileResolver getPadFileResolver() {
				return resolver;
			}
		}.addKeywordCompletionListener();
		AbstractTextEditor editor = new AbstractTextEditor() {
			{
				enableStateValidation(false);
			}

			@Override
			public boolean isEditorInputReadOnly() {
				return false;
			}
		};
		viewer.getTextWidget().addVerifyKeyListener(new CdsBracketInserter(editor, viewer, null,
				new CdsBracketInserter.AbstractSyntaxKnowledge()));

		shell.setSize(800, 500);
		shell.open();
		if (args.length > 1) {
			display.timerExec(Integer.parseInt(args[1]) * 1000, shell::close);
		}
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
