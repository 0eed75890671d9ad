/*
 * Opens the DDL diagram editor without a workbench and checks the diagram it builds from DDL text.
 * open creates an Editor over a document, initialises it, creates its controls in a new shell and
 * calls settle, which waits for jobs, runs queued long actions and drains the display. Only after
 * that are the feature provider and the diagram read. Tests find shapes by the identity of their
 * business objects, compare Text values and connection ends, and run custom features through a
 * CustomContext. The editor records the requested line instead of opening a text editor, and close
 * disposes the editor and shell after each test.
 */
package com.sap.cds.ddl.diagram.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.ddl.diagram.ui.internal.editor.DdlDiagramEditor;
import com.sap.cds.ddl.diagram.ui.internal.features.HighlightColumnsFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.HighlightSiblingEntriesFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.OpenTextEditorFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.ShowCodePreviewFeature;
import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.parser.AbstractSemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.DdlDataSourceInformation;
import com.sap.cds.ddl.parser.IColumnSelectListEntry;
import com.sap.cds.ddl.parser.IDataSourceInformation;
import com.sap.cds.ddl.parser.IDdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.generic.util.HighlightDecorator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.tb.IDecorator;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DDL diagram opened headless through the Graphiti stand-in on DDL text: jobs 1-5 of the DDL
 * diagram. Needs a display (run under xvfb-run when headless).
 */
class DdlDiagramTest {

	static final String VIEW = "define view Orders as select from Header as h\n"
			+ "  inner join Item as i on h.id = i.headerId\n"
			+ "  association [0..*] to Customer as _Customer on h.customerId = _Customer.id\n"
			+ "{ key h.id, i.amount as Amount, _Customer }\n"
			+ "union select from Archive as a { a.id, a.amount, a.customer };\n";

	/** The host's part: parser, repository access, document, source viewer and text editor. */
	static class Editor extends DdlDiagramEditor {
		/**
		 * Starts at -2, so an assertion on a real line fails if openTextEditor was never called.
		 */
		int openedLine = -2;

		Editor(String source) {
			// The editor's document is set directly from the given source instead of being loaded
			// from a file.
			document = new Document(source);
		}

		@Override
		public IDdlParserFactoryBackendVersion getParserFactoryBackendVersion() {
			return new DdlParserFactory();
		}

		@Override
		public ISemanticCodeCompletionRepositoryAccess getSemanticCodeCompletion(IProject project) {
			return new Repository();
		}

		@Override
		protected TextViewer createDdlSourceViewer(Composite composite, ISourceRange range) {
			// Delegates to the offset overload with the range's start and end offsets.
			return createDdlSourceViewer(composite, range.getStartOffset(), range.getEndOffset());
		}

		@Override
		protected TextViewer createDdlSourceViewer(Composite composite, int startOffset, int endOffset) {
			TextViewer viewer = new TextViewer(composite, SWT.READ_ONLY | SWT.MULTI);
			// The viewer shows a copy of just the slice from startOffset up to endOffset, e.g. the
			// association's text in the code preview; substring throws if the offsets fall outside
			// the document.
			viewer.setDocument(new Document(document.get().substring(startOffset, endOffset)));
			return viewer;
		}

		/** No workbench: the line that the text editor would show is kept. */
		@Override
		public void openTextEditor(int line) {
			openedLine = line;
		}

	}

	/** A repository that knows the columns of a few tables. */
	static class Repository extends AbstractSemanticCodeCompletionRepositoryAccess {
		/**
		 * POSITION is there for the document-change test, and CUSTOMER lets the association target
		 * show its columns.
		 */
		static final Map<String, List<String>> TABLES = Map.of("HEADER", List.of("id", "customerId", "year"),
				"ITEM", List.of("headerId", "amount", "price"), "POSITION", List.of("headerId", "amount"),
				"ARCHIVE", List.of("id", "amount", "customer"), "CUSTOMER", List.of("id", "name"));

		static IColumnSelectListEntry column(String name, SelectListEntryType type) {
			return new IColumnSelectListEntry() {
				@Override
				public SelectListEntryType getType() {
					return type;
				}

				@Override
				public String getName() {
					return name;
				}
			};
		}

		@Override
		public List<IDataSourceInformation> getDataSourceInformation(IProgressMonitor monitor, ICompilationUnit unit,
				List<String> names) {
			List<IDataSourceInformation> result = new ArrayList<>();
			for (String name : names) {
				DdlDataSourceInformation info = new DdlDataSourceInformation();
				info.setFullyQualifiedPathName(name);
				// Names are upper-cased with the English locale to match the keys; an unknown
				// table yields an information object with no columns.
				for (String c : TABLES.getOrDefault(name.toUpperCase(Locale.ENGLISH), List.of())) {
					info.getColumns().add(column(c, SelectListEntryType.COLUMN));
				}
				result.add(info);
			}
			return result;
		}

		@Override
		public List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor monitor, ICompilationUnit unit,
				List<String> paths) {
			List<IColumnSelectListEntry> result = new ArrayList<>();
			for (String path : paths) {
				// Every path the parser asks about comes back with the type UNKOWN, so the
				// repository never types an entry as a column.
				result.add(column(path, SelectListEntryType.UNKOWN));
			}
			return result;
		}
	}

	Editor editor;
	Shell shell;
	/**
	 * The feature provider and the diagram are fetched only after settle, once the diagram is
	 * built.
	 */
	IFeatureProvider fp;
	Diagram diagram;

	@BeforeAll
	static void host() {
		// Creates the default display before anything else touches SWT.
		Display.getDefault();
		// what the plug-ins' extensions would register in a workbench
		IDiagramDefinitionPackage.eINSTANCE.eClass();
		// The "*" key makes the XMI factory handle any file extension, including the one of the
		// editor input.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
	}

	void open(String source) throws Exception {
		editor = new Editor(source);
		// The site is null and the input points at a file URI; the second argument, the provider
		// id, is null.
		editor.init(null, new DiagramEditorInput(URI.createURI("file:/tmp/orders.hdbdd"), null));
		// the workbench's next step: the part control
		shell = new Shell(Display.getDefault());
		editor.createPartControl(shell);
		// Loading finishes in a job and in queued long actions, so settle must run before the
		// diagram is read.
		settle();
		fp = editor.getDiagramTypeProvider().getFeatureProvider();
		diagram = editor.getDiagramTypeProvider().getDiagram();
	}

	/** Waits for the reload job, runs the queued long actions and the pending UI work. */
	void settle() throws Exception {
		Display display = Display.getDefault();
		// Three rounds, so work queued by one stage (a job, a long action or a UI event) is picked
		// up in a later round.
		for (int i = 0; i < 3; i++) {
			// A null family makes join wait for every scheduled job.
			Job.getJobManager().join(null, null);
			editor.executeAllLongActions(new NullProgressMonitor());
			// readAndDispatch returns false once the event queue is empty.
			while (display.readAndDispatch()) {
				// drain
			}
		}
	}

	@AfterEach
	void close() {
		// editor stays null if the test failed before open assigned it, and then there is nothing
		// to dispose.
		if (editor != null) {
			editor.dispose();
			shell.dispose();
		}
	}

	/**
	 * Collects the Text values of all nested graphics in tree order, so the result holds the
	 * node's title and every inner line.
	 */
	private static List<String> texts(PictogramElement pe) {
		List<String> result = new ArrayList<>();
		// The lambda adapts the EMF tree iterator to Iterable so the for-each loop can use it.
		for (EObject o : (Iterable<EObject>) () -> pe.eAllContents()) {
			if (o instanceof Text) {
				result.add(((Text) o).getValue());
			}
		}
		return result;
	}

	private IViewDefinition view() {
		// The view definition is expected as the first top-level shape; the cast fails otherwise.
		return (IViewDefinition) fp.getBusinessObjectForPictogramElement(diagram.getChildren().get(0));
	}

	private Object bo(PictogramElement pe) {
		return fp.getBusinessObjectForPictogramElement(pe);
	}

	/** The top-level shape of the object. */
	private Shape node(Object bo) {
		// Only direct children of the diagram are searched, and business objects are compared by
		// identity, so the same AST instance must be passed.
		for (Shape s : diagram.getChildren()) {
			if (bo(s) == bo) {
				return s;
			}
		}
		throw new AssertionError("no node for " + bo);
	}

	/** The shape of a grid line (column or select entry) inside the given node. */
	private Shape line(Shape node, String text) {
		for (EObject o : (Iterable<EObject>) () -> node.eAllContents()) {
			// A grid line is a nested container whose business object differs from the node's own.
			// contains compares whole Text values, so "id" does not match customerId; the first
			// match in tree order wins.
			if (o instanceof ContainerShape && bo((Shape) o) != bo(node) && texts((Shape) o).contains(text)) {
				return (Shape) o;
			}
		}
		throw new AssertionError("no line " + text + " in " + texts(node));
	}

	private boolean highlighted(Shape shape) {
		IDecorator[] decorators = editor.getDiagramTypeProvider().getCurrentToolBehaviorProvider().getDecorators(shape);
		// Only the first decorator counts: a shape is highlighted when that decorator is a
		// HighlightDecorator.
		return decorators.length > 0 && decorators[0] instanceof HighlightDecorator;
	}

	private static boolean overlap(GraphicsAlgorithm a, GraphicsAlgorithm b) {
		// Rectangle intersection with strict comparisons, so boxes that only touch do not overlap,
		// e.g. one ending at x = 100 and another starting at 100.
		return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
				&& a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
	}

	private Set<String> connections() {
		Set<String> result = new HashSet<>();
		for (Connection c : diagram.getConnections()) {
			// Each connection is named by the business objects of its anchors' parent shapes, e.g.
			// "select0 -> join"; the set ignores order and duplicates.
			result.add(name(bo((PictogramElement) c.getStart().getParent())) + " -> "
					+ name(bo((PictogramElement) c.getEnd().getParent())));
		}
		return result;
	}

	private String name(Object bo) {
		// Checked first, so a join is always named "join".
		if (bo instanceof IJoinDataSource) {
			return "join";
		}
		if (bo instanceof IDataSource) {
			return ((IDataSource) bo).getName();
		}
		if (bo instanceof IViewSelect) {
			// Selects are named by their index in the view, e.g. select0 and select1.
			return "select" + view().getSelects().indexOf(bo);
		}
		if (bo instanceof IAssociationDeclaration) {
			return ((IAssociationDeclaration) bo).getName();
		}
		return String.valueOf(bo);
	}

	@Test
	void opensTheSourceAsDiagram() throws Exception {
		open(VIEW);
		IViewDefinition view = view();
		IViewSelect first = view.getSelects().get(0);
		IViewSelect second = view.getSelects().get(1);
		IJoinDataSource join = (IJoinDataSource) first.getFrom();
		IAssociationDeclaration assoc = first.getAssociations().get(0);

		// view, two selects, the join, its two data sources, the second select's data source, the
		// association and its target
		assertEquals(9, diagram.getChildren().size());
		assertTrue(texts(node(view)).containsAll(List.of("Orders", "h.id", "Amount", "_Customer")), texts(node(view)).toString());
		assertTrue(texts(node(second)).containsAll(List.of("a.id", "a.amount", "a.customer")));
		// data sources show the columns that the view uses
		assertTrue(texts(node(join.getLeft())).containsAll(List.of("Header", "id", "customerId")), texts(node(join.getLeft())).toString());
		assertFalse(texts(node(join.getLeft())).contains("year"));
		assertTrue(texts(node(join.getRight())).containsAll(List.of("Item", "headerId", "amount")));
		assertTrue(texts(node(assoc.getTargetDataSource())).containsAll(List.of("Customer", "id")));
		assertTrue(texts(node(assoc)).contains("_Customer"));

		// The join connects only to Header, and the association connects to Header, which its on
		// condition uses, and to Customer, its target.
		assertEquals(Set.of("select0 -> join", "join -> Header", "select0 -> select1", "select1 -> Archive",
				"_Customer -> Header", "_Customer -> Customer"), connections());

		List<Shape> nodes = diagram.getChildren();
		// Each unordered pair is checked once: 9 nodes give 36 pairs.
		for (int i = 0; i < nodes.size(); i++) {
			for (int j = i + 1; j < nodes.size(); j++) {
				assertFalse(overlap(nodes.get(i).getGraphicsAlgorithm(), nodes.get(j).getGraphicsAlgorithm()),
						name(bo(nodes.get(i))) + " overlaps " + name(bo(nodes.get(j))));
			}
		}
	}

	@Test
	void changingTheDocumentRebuildsTheDiagram() throws Exception {
		open(VIEW);
		Display display = Display.getDefault();
		// Item is replaced by Position, whose repository columns are headerId and amount.
		editor.getDocument().set(VIEW.replace("Item as i", "Position as i"));
		// the diagram is reloaded 500 ms after the last change
		long end = System.currentTimeMillis() + 2000;
		// Pumps the display for 2 seconds, sleeping 20 ms whenever it is idle, so the delayed
		// reload can run.
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		settle();
		IJoinDataSource join = (IJoinDataSource) view().getSelects().get(0).getFrom();
		assertEquals("Position", join.getRight().getName());
		assertTrue(texts(node(join.getRight())).containsAll(List.of("Position", "headerId", "amount")));
		// Still nine nodes, since only a table name changed.
		assertEquals(9, diagram.getChildren().size());

		// a syntax error shows the error shape instead, at the line of the first wrong token
		editor.getDocument().set(VIEW.replace("{ key h.id", "{ key h.id ,,"));
		editor.refreshDiagram();
		Shape error = errorShape();
		// jump to the line of the error
		OpenTextEditorFeature jump = new OpenTextEditorFeature(fp);
		CustomContext context = new CustomContext(new PictogramElement[] { error });
		assertTrue(jump.isAvailable(context));
		jump.execute(context);
		// The jump uses the line stored in the error shape's property, 4.
		assertEquals(4, editor.openedLine);
	}

	@Test
	void highlightsTheColumnsAndSiblingsOfAnEntry() throws Exception {
		open(VIEW);
		IViewSelect first = view().getSelects().get(0);
		IViewSelect second = view().getSelects().get(1);
		IJoinDataSource join = (IJoinDataSource) first.getFrom();
		// The select-list line showing the alias Amount, which comes from i.amount.
		Shape amount = line(node(first), "Amount");
		Shape itemAmount = line(node(join.getRight()), "amount");
		Shape headerId = line(node(join.getLeft()), "id");
		assertFalse(highlighted(itemAmount));

		CustomContext context = new CustomContext(new PictogramElement[] { amount });
		HighlightColumnsFeature columns = new HighlightColumnsFeature(fp);
		assertTrue(columns.isAvailable(context));
		editor.getDiagramBehavior().executeFeature(columns, context);
		// Highlighting from Amount marks Item's amount line but not Header's id line.
		assertTrue(highlighted(itemAmount));
		assertFalse(highlighted(headerId));

		// the entries at the same place in the other select of the union
		HighlightSiblingEntriesFeature siblings = new HighlightSiblingEntriesFeature(fp);
		assertTrue(siblings.isAvailable(context));
		editor.getDiagramBehavior().executeFeature(siblings, context);
		// Amount is the second entry of the first select, so the second entry of the other select,
		// a.amount, is its sibling.
		assertTrue(highlighted(line(node(second), "a.amount")));
		assertFalse(highlighted(line(node(second), "a.id")));

		// a data source is no starting point
		assertFalse(columns.isAvailable(new CustomContext(new PictogramElement[] { node(join.getLeft()) })));
	}

	@Test
	void showsTheSourceOfAnElementAndJumpsToItsLine() throws Exception {
		open(VIEW);
		IAssociationDeclaration assoc = view().getSelects().get(0).getAssociations().get(0);
		CustomContext context = new CustomContext(new PictogramElement[] { node(assoc) });
		ShowCodePreviewFeature preview = new ShowCodePreviewFeature(fp);
		assertTrue(preview.isAvailable(context));
		preview.initialize(context);
		// The preview text begins at the association declaration, cut from the document by
		// createDdlSourceViewer.
		assertTrue(preview.getInitialContent().startsWith("association [0..*] to Customer as _Customer"),
				preview.getInitialContent());
		// The preview opens its own shell, which is disposed so it does not outlive the test.
		preview.getCodePreviewCdsLauncher().getShell().dispose();
		// no preview for a plain data source
		assertFalse(preview.isAvailable(new CustomContext(new PictogramElement[] { node(assoc.getTargetDataSource()) })));

		OpenTextEditorFeature jump = new OpenTextEditorFeature(fp);
		assertTrue(jump.canExecute(context));
		jump.execute(context);
		assertEquals(3, editor.openedLine);
		// the view starts at the first token
		jump.execute(new CustomContext(new PictogramElement[] { node(view()) }));
		assertEquals(1, editor.openedLine);
	}

	@Test
	void genericCommandsCollapseLayoutAndResize() throws Exception {
		open(VIEW);
		IDataSource header = ((IJoinDataSource) view().getSelects().get(0).getFrom()).getLeft();
		Shape node = node(header);
		CustomContext context = new CustomContext(new PictogramElement[] { node });
		List<String> names = new ArrayList<>();
		// Collects the names of all custom features offered for the Header node.
		for (ICustomFeature f : fp.getCustomFeatures(context)) {
			names.add(f.getName());
		}
		assertTrue(names.containsAll(List.of("Add All", "Collapse", "Layout", "Show Source", "Highlight Columns")),
				names.toString());

		int height = node.getGraphicsAlgorithm().getHeight();
		// Collapsing must make the node shorter; the second run below must restore exactly the
		// same height.
		editor.getDiagramBehavior().executeFeature(feature("Collapse", context), context);
		assertTrue(node.getGraphicsAlgorithm().getHeight() < height);
		// a new instance of the same command expands the collapsed shape
		editor.getDiagramBehavior().executeFeature(feature("Collapse", context), context);
		assertEquals(height, node.getGraphicsAlgorithm().getHeight());

		// Moving Header to (60, 40) makes it overlap the view node, and Layout must then separate
		// them.
		node.getGraphicsAlgorithm().setX(60);
		node.getGraphicsAlgorithm().setY(40);
		assertTrue(overlap(node.getGraphicsAlgorithm(), node(view()).getGraphicsAlgorithm()));
		editor.getDiagramBehavior().executeFeature(feature("Layout", context), context);
		assertFalse(overlap(node.getGraphicsAlgorithm(), node(view()).getGraphicsAlgorithm()));
	}

	/** The error shape, at the line of the first wrong token (line 4 in the erroneous sources). */
	private Shape errorShape() {
		// If several top-level shapes carry the Generic.ErrorLine property, the last one is taken;
		// the value is the string "4", not a number.
		Shape error = null;
		for (Shape s : diagram.getChildren()) {
			if (Graphiti.getPeService().getPropertyValue(s, "Generic.ErrorLine") != null) {
				error = s;
			}
		}
		assertNotNull(error, "no error shape");
		assertEquals("4", Graphiti.getPeService().getPropertyValue(error, "Generic.ErrorLine"));
		assertTrue(texts(error).toString().contains("line 4"), texts(error).toString());
		return error;
	}

	@Test
	void aSourceWithASyntaxErrorOpensWithTheErrorShape() throws Exception {
		// A source that is broken from the start opens straight into the error shape.
		open(VIEW.replace("{ key h.id", "{ key h.id ,,"));
		errorShape();
	}

	private ICustomFeature feature(String name, CustomContext context) {
		// Looks up a custom feature by its display name; an unknown name fails with that name as
		// the message.
		for (ICustomFeature f : fp.getCustomFeatures(context)) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		throw new AssertionError(name);
	}
}
