package com.sap.cds.ddl.diagram.example;

import com.sap.cds.ddl.diagram.ui.internal.editor.DdlDiagramEditor;
import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.parser.AbstractSemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.IColumnSelectListEntry;
import com.sap.cds.ddl.parser.IDdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the host's part for the DDL diagram: a concrete DdlDiagramEditor (the DDL parser of 002, a
 * repository that knows no data source, so data-source shapes show only name and alias, and the
 * source viewers of the code preview) opened headless on a DDL file through the Graphiti stand-in.
 * Prints once the shapes (definition, texts, bounds) and connections that the project's code builds;
 * nothing is drawn, as the stand-in renders nothing. Editing, the error jump, code preview,
 * collapse/expand, highlights and the layout action are the editor's entry points that a
 * workbench's clicks call; this host calls none of them. The workbench parts (text editor, document
 * provider) are not available outside the IDE: the host hands in the document, and its
 * openTextEditor prints the line that the text editor would show.
 */
public class DdlDiagramExample extends DdlDiagramEditor {

	DdlDiagramExample(String source) {
		document = new Document(source);
	}

	@Override
	public IDdlParserFactoryBackendVersion getParserFactoryBackendVersion() {
		return new DdlParserFactory();
	}

	@Override
	public ISemanticCodeCompletionRepositoryAccess getSemanticCodeCompletion(IProject project) {
		return new AbstractSemanticCodeCompletionRepositoryAccess() {
			@Override
			public List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor monitor, ICompilationUnit unit,
					List<String> paths) {
				return new ArrayList<>();
			}
		};
	}

	@Override
	protected TextViewer createDdlSourceViewer(Composite composite, ISourceRange range) {
		return createDdlSourceViewer(composite, range.getStartOffset(), range.getEndOffset());
	}

	@Override
	protected TextViewer createDdlSourceViewer(Composite composite, int startOffset, int endOffset) {
		TextViewer viewer = new TextViewer(composite, SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL);
		viewer.setDocument(new Document(document.get().substring(startOffset, endOffset)));
		return viewer;
	}

	@Override
	public void openTextEditor(int line) {
		System.out.println("text editor at line " + line);
	}

	private static String describe(IFeatureProvider fp, PictogramElement pe) {
		List<String> texts = new ArrayList<>();
		for (EObject o : (Iterable<EObject>) () -> pe.eAllContents()) {
			if (o instanceof Text && !((Text) o).getValue().isEmpty()) {
				texts.add(((Text) o).getValue());
			}
		}
		String kind = Graphiti.getPeService().getPropertyValue(pe, DiagramUtil.PROPERTY_KEY_DEFINITION);
		return (kind != null ? kind : fp.getBusinessObjectForPictogramElement(pe).getClass().getSimpleName()) + " "
				+ texts;
	}

	public static void main(String[] args) throws Exception {
		String text;
		Path file = Path.of(args.length > 0 ? args[0] : "orders.hdbdd").toAbsolutePath();
		if (args.length > 0) {
			text = Files.readString(file);
		} else {
			try (InputStream in = DdlDiagramExample.class.getResourceAsStream("/orders.hdbdd")) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		Display display = Display.getDefault();
		// what the plug-ins' extensions register in a workbench
		IDiagramDefinitionPackage.eINSTANCE.eClass();
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());

		DdlDiagramExample editor = new DdlDiagramExample(text);
		editor.init(null, new DiagramEditorInput(URI.createFileURI(file.toString()), null));
		// the part control (a shell that is never shown), as the workbench creates it after init
		editor.createPartControl(new Shell(display));
		// the reload job, the background completion and their UI parts
		Job.getJobManager().join(null, null);
		editor.executeAllLongActions(new NullProgressMonitor());
		while (display.readAndDispatch()) {
			// drain
		}
		IFeatureProvider fp = editor.getDiagramTypeProvider().getFeatureProvider();
		Diagram diagram = editor.getDiagramTypeProvider().getDiagram();
		System.out.println("Diagram of " + file.getFileName());
		for (Shape shape : diagram.getChildren()) {
			GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
			System.out.printf("  %s at %d,%d size %dx%d%n", describe(fp, shape), ga.getX(), ga.getY(), ga.getWidth(),
					ga.getHeight());
		}
		for (Connection c : diagram.getConnections()) {
			System.out.println("  " + describe(fp, (PictogramElement) c.getStart().getParent()) + " -> "
					+ describe(fp, (PictogramElement) c.getEnd().getParent()));
		}
		editor.dispose();
		display.dispose();
	}
}
