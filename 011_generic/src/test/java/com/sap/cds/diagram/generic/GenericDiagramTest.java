/*
 * Tests building, laying out, updating, renaming and resizing a diagram of a library model through
 * the generic diagram framework, with an editor and a real SWT display. A static Ecore metamodel
 * is built and registered once. Before each test, open saves a model and an empty diagram into a
 * temporary directory, and opening the editor fills the diagram from the definition. The tests
 * then read shapes, texts, connections and coordinates back through the feature provider. Model
 * and layout changes run as RecordingCommands on the editor's editing domain, and features run
 * through the diagram behaviour.
 */
package com.sap.cds.diagram.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.generic.features.GenericAdjustSizeFeature;
import com.sap.cds.diagram.generic.features.GenericRenameEClassFeature;
import com.sap.cds.diagram.generic.providers.GenericDiagramEditor;
import com.sap.cds.diagram.generic.providers.GenericDiagramTypeProvider;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.context.impl.UpdateContext;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.Text;
import org.eclipse.graphiti.mm.pictograms.Connection;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 2: a diagram of a small library model is built through the generic framework, headless
 * (the Graphiti stand-in): the definition decides the shapes and connections, the model changes are
 * brought into them by the update feature, the graph layout places them and the rename feature
 * renames. Needs a display (run under xvfb-run when headless).
 */
class GenericDiagramTest {
	/**
	 * Built once and registered globally, so the saved model file can be read back by namespace
	 * URI.
	 */
	static EPackage library;
	static EClass libraryClass;
	static EClass book;
	static EClass author;

	/**
	 * JUnit gives each test a fresh directory, so saved files never carry over between tests.
	 */
	@TempDir
	Path dir;

	/**
	 * Set up by open before each test and disposed by close after it.
	 */
	GenericDiagramEditor editor;
	Shell shell;
	IFeatureProvider fp;
	Diagram diagram;
	EObject root;

	/** Found by the stand-in through META-INF/graphiti/diagramTypeProviders.properties. */
	public static class LibraryDiagramTypeProvider extends GenericDiagramTypeProvider {
		public LibraryDiagramTypeProvider() {
			// Diagram type ID "library" must match the type that open passes to createDiagram. The
			// definition is read from the test classpath, and item providers come from the global
			// adapter factory registry.
			super("library", URI.createURI(GenericDiagramTest.class.getResource("/library.diagramdefinition").toString()),
					new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE));
		}

		/** The model file beside the diagram, without a workspace. */
		@Override
		protected void getAndSetModelRoot(ResourceSet resourceSet) {
			// The first resource is taken to be the diagram; the model is the file with the same
			// base name and the extension "library". For example, shelf.diagram leads to
			// shelf.library, which is why open saves the model under that name first.
			URI diagramUri = resourceSet.getResources().get(0).getURI();
			modelRoot = resourceSet.getResource(diagramUri.trimFileExtension().appendFileExtension("library"), true)
					.getContents().get(0);
		}
	}

	/**
	 * Adds nothing; it exists so open can instantiate an editor.
	 */
	static class Editor extends GenericDiagramEditor {
	}

	@BeforeAll
	static void metamodel() {
		// connection texts register their font in the JFace font registry, which needs a display
		Display.getDefault();
		EcoreFactory f = EcoreFactory.eINSTANCE;
		library = f.createEPackage();
		library.setName("library");
		library.setNsURI("http://test/library");
		libraryClass = f.createEClass();
		libraryClass.setName("Library");
		author = f.createEClass();
		author.setName("Author");
		book = f.createEClass();
		book.setName("Book");
		// Library has no node definition, so only authors and books get shapes.
		library.getEClassifiers().addAll(List.of(libraryClass, author, book));
		attribute(author, "name");
		attribute(book, "title");
		reference(book, "author", author, false, false);
		// books and authors are containment references, which makes the four objects direct
		// contents of the library object that named searches. Book.author is a plain single
		// reference and becomes the connection.
		reference(libraryClass, "books", book, true, true);
		reference(libraryClass, "authors", author, true, true);
		// Saved XMI names its package by nsURI; the registry lets the editor's own resource set
		// resolve it when reloading shelf.library.
		EPackage.Registry.INSTANCE.put(library.getNsURI(), library);
		IDiagramDefinitionPackage.eINSTANCE.eClass();
		// The "*" key makes XMI the format for every extension, covering both shelf.library and
		// shelf.diagram.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
	}

	private static void attribute(EClass owner, String name) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(a);
	}

	private static void reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setUpperBound(many ? -1 : 1);
		r.setContainment(containment);
		owner.getEStructuralFeatures().add(r);
	}

	/**
	 * Creates an instance and sets one string feature, which is the name or title used later to
	 * find it.
	 */
	private static EObject object(EClass eClass, String feature, String value) {
		EObject o = EcoreUtil.create(eClass);
		o.eSet(eClass.getEStructuralFeature(feature), value);
		return o;
	}

	@SuppressWarnings("unchecked")
	@BeforeEach
	void open() throws Exception {
		// This resource set is used only to write the files; the editor loads them again into its
		// own resource set.
		ResourceSet rs = new ResourceSetImpl();
		EObject lib = EcoreUtil.create(libraryClass);
		EObject tolkien = object(author, "name", "Tolkien");
		EObject austen = object(author, "name", "Austen");
		EObject hobbit = object(book, "title", "The Hobbit");
		EObject emma = object(book, "title", "Emma");
		hobbit.eSet(book.getEStructuralFeature("author"), tolkien);
		emma.eSet(book.getEStructuralFeature("author"), austen);
		((EList<EObject>) lib.eGet(libraryClass.getEStructuralFeature("authors"))).addAll(List.of(tolkien, austen));
		((EList<EObject>) lib.eGet(libraryClass.getEStructuralFeature("books"))).addAll(List.of(hobbit, emma));
		Resource model = rs.createResource(URI.createFileURI(new File(dir.toFile(), "shelf.library").getPath()));
		model.getContents().add(lib);
		// Saved before the editor opens, because getAndSetModelRoot loads the model from disk.
		model.save(Collections.emptyMap());
		Resource diagramResource = rs.createResource(URI.createFileURI(new File(dir.toFile(), "shelf.diagram").getPath()));
		// Graphiti's createDiagram takes the type ID, the diagram name and the snap-to-grid flag;
		// the diagram starts empty.
		diagramResource.getContents().add(Graphiti.getPeCreateService().createDiagram("library", "shelf", true));
		diagramResource.save(Collections.emptyMap());

		editor = new Editor();
		// Opened with no editor site; the second argument is the ID of the diagram type provider
		// to use.
		editor.init(null, new DiagramEditorInput(diagramResource.getURI(), "test.library"));
		// the workbench's next step: the part control, which completes the diagram
		shell = new Shell(Display.getDefault());
		// The diagram gets its shapes, connections and layout only after this step, so fp and
		// diagram are read afterwards.
		editor.createPartControl(shell);
		fp = editor.getFeatureProvider();
		diagram = editor.getDiagramTypeProvider().getDiagram();
		root = ((GenericDiagramTypeProvider) editor.getDiagramTypeProvider()).getModelRoot();
	}

	@AfterEach
	void close() {
		// The editor is disposed before the shell that hosts its controls.
		editor.dispose();
		shell.dispose();
	}

	/**
	 * Searches only the root's direct contents, matching books by title and every other class by
	 * name; throws AssertionError when nothing matches.
	 */
	private EObject named(EClass eClass, String value) {
		for (EObject o : root.eContents()) {
			if (o.eClass() == eClass && o.eGet(eClass.getEStructuralFeature(eClass == book ? "title" : "name")).equals(value)) {
				return o;
			}
		}
		throw new AssertionError(value);
	}

	private static List<String> texts(PictogramElement pe) {
		List<String> result = new ArrayList<>();
		// Wraps the tree iterator so for-each can visit every nested element, which collects texts
		// from sub-shapes too.
		for (EObject o : (Iterable<EObject>) () -> pe.eAllContents()) {
			if (o instanceof Text) {
				result.add(((Text) o).getValue());
			}
		}
		return result;
	}

	@Test
	void buildsShapesAndConnectionsAsTheDefinitionSays() {
		EObject hobbit = named(book, "The Hobbit");
		EObject tolkien = named(author, "Tolkien");
		// one node per book and author, none for the library (no definition)
		assertEquals(4, diagram.getChildren().size());
		PictogramElement hobbitShape = fp.getPictogramElementForBusinessObject(hobbit);
		assertNotNull(hobbitShape);
		assertSame(hobbit, fp.getBusinessObjectForPictogramElement(hobbitShape));
		assertTrue(texts(hobbitShape).contains("The Hobbit"), texts(hobbitShape).toString());
		assertTrue(texts(fp.getPictogramElementForBusinessObject(tolkien)).contains("Tolkien"));

		// one connection per book, from the book's node to its author's node
		assertEquals(2, diagram.getConnections().size());
		for (Connection c : diagram.getConnections()) {
			// An anchor's parent is the node shape, which maps back to the business object.
			Object from = fp.getBusinessObjectForPictogramElement((PictogramElement) c.getStart().getParent());
			Object to = fp.getBusinessObjectForPictogramElement((PictogramElement) c.getEnd().getParent());
			assertEquals(book, ((EObject) from).eClass());
			assertSame(((EObject) from).eGet(book.getEStructuralFeature("author")), to);
		}
	}

	@Test
	void graphLayoutPlacesNodesApartInTheDirectionOfTheConnections() {
		List<GraphicsAlgorithm> boxes = new ArrayList<>();
		for (Shape s : diagram.getChildren()) {
			boxes.add(s.getGraphicsAlgorithm());
		}
		for (int i = 0; i < boxes.size(); i++) {
			for (int j = i + 1; j < boxes.size(); j++) {
				GraphicsAlgorithm a = boxes.get(i);
				GraphicsAlgorithm b = boxes.get(j);
				// Boxes overlap when their ranges overlap on both axes. Touching edges do not
				// count: a box at x 0 with width 100 and one at x 100 do not overlap.
				boolean overlap = a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
						&& a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
				assertFalse(overlap, "nodes " + i + " and " + j + " overlap");
			}
		}
		// the directed graph runs south: each book's node lies above its author's node
		for (Connection c : diagram.getConnections()) {
			GraphicsAlgorithm from = ((PictogramElement) c.getStart().getParent()).getGraphicsAlgorithm();
			GraphicsAlgorithm to = ((PictogramElement) c.getEnd().getParent()).getGraphicsAlgorithm();
			// The source's bottom edge must not lie below the target's top edge. For example, a
			// source at y 10 with height 50 needs a target at y 60 or lower.
			assertTrue(from.getY() + from.getHeight() <= to.getY(), from.getY() + " / " + to.getY());
		}
	}

	@Test
	void updateBringsModelChangesIntoTheShape() {
		EObject emma = named(book, "Emma");
		ContainerShape shape = (ContainerShape) fp.getPictogramElementForBusinessObject(emma);
		// The change runs as a RecordingCommand so that it happens inside a write transaction of
		// the editor's transactional editing domain.
		editor.getEditingDomain().getCommandStack().execute(new RecordingCommand(editor.getEditingDomain()) {
			@Override
			protected void doExecute() {
				emma.eSet(book.getEStructuralFeature("title"), "Persuasion");
			}
		});
		UpdateContext context = new UpdateContext(shape);
		IUpdateFeature update = fp.getUpdateFeature(context);
		// The title has changed while the shape still shows the old text, so an update is expected
		// to be possible.
		assertTrue(update.canUpdate(context));
		editor.getDiagramBehavior().executeFeature(update, context);
		assertTrue(texts(shape).contains("Persuasion"), texts(shape).toString());
		assertFalse(texts(shape).contains("Emma"), texts(shape).toString());
	}

	@Test
	void renameSetsTheBoundAttribute() {
		EObject tolkien = named(author, "Tolkien");
		PictogramElement shape = fp.getPictogramElementForBusinessObject(tolkien);
		// Overrides the dialog so no input window opens. It checks that the initial value is the
		// current bound text and returns a fixed new name.
		GenericRenameEClassFeature rename = new GenericRenameEClassFeature(fp) {
			@Override
			protected String askNewName(String currentName) {
				assertEquals("Tolkien", currentName);
				return "J. R. R. Tolkien";
			}
		};
		CustomContext context = new CustomContext(new PictogramElement[] { shape });
		assertTrue(rename.canExecute(context));
		editor.getDiagramBehavior().executeFeature(rename, context);
		// The new value reaches both the model attribute and the shape's text.
		assertEquals("J. R. R. Tolkien", tolkien.eGet(author.getEStructuralFeature("name")));
		assertTrue(texts(shape).contains("J. R. R. Tolkien"), texts(shape).toString());
		// the diagram itself has nothing to rename
		assertFalse(rename.canExecute(new CustomContext(new PictogramElement[] { diagram })));
	}

	@Test
	void adjustSizeFitsTheSelectedNodesWhenAConnectionIsSelectedToo() {
		ContainerShape shape = (ContainerShape) fp.getPictogramElementForBusinessObject(named(book, "The Hobbit"));
		GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
		int width = ga.getWidth();
		editor.getEditingDomain().getCommandStack().execute(new RecordingCommand(editor.getEditingDomain()) {
			@Override
			protected void doExecute() {
				// The node is widened by 300 through a command, so it no longer fits its content.
				ga.setWidth(width + 300);
			}
		});
		// The connection comes first in the selection; the feature must still act on the node. The
		// width should return from width + 300 to the original width.
		CustomContext context = new CustomContext(new PictogramElement[] { diagram.getConnections().get(0), shape });
		GenericAdjustSizeFeature adjust = new GenericAdjustSizeFeature(fp);
		assertTrue(adjust.canExecute(context));
		editor.getDiagramBehavior().executeFeature(adjust, context);
		assertEquals(width, ga.getWidth());
	}
}
