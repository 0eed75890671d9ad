/*
 * Tests loading an XMI diagram definition and binding it to a small Ecore metamodel that is built
 * in memory. A static metamodel with Author and Book, an author reference and a many-valued books
 * reference is built once for all tests. Each test loads a definition from the test classpath into
 * a fresh resource set. Calling resolveMetadata with the package binds node, attribute, reference
 * and connection definitions to metaclasses and features; it returns null when all names resolve
 * and an error text otherwise. One test calls DefaultMetadataResolver directly to check how it
 * parses plain names, dotted paths, quoted literals and conditions.
 */
package com.sap.cds.diagram.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.ArrowType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.definition.api.ShapeType;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 1: a diagram definition (XMI) is loaded into the definition model, bound to a metamodel
 * (a small library: Library, Book, Author) and queried through the resolver.
 */
class DiagramDefinitionTest {
	/**
	 * Shared by all tests; the package is not put into the global EPackage registry and reaches
	 * the definition only through resolveMetadata.
	 */
	private static EPackage library;
	private static EClass book;
	private static EClass author;

	@BeforeAll
	static void metamodel() {
		// Built once before any test, so every test sees the same EClass instances and assertSame
		// can compare features by identity.
		EcoreFactory f = EcoreFactory.eINSTANCE;
		library = f.createEPackage();
		library.setName("library");
		library.setNsURI("http://test/library");
		author = f.createEClass();
		author.setName("Author");
		book = f.createEClass();
		book.setName("Book");
		library.getEClassifiers().add(author);
		library.getEClassifiers().add(book);
		attribute(author, "name");
		attribute(book, "title");
		EReference bookAuthor = f.createEReference();
		bookAuthor.setName("author");
		bookAuthor.setEType(author);
		book.getEStructuralFeatures().add(bookAuthor);
		EReference books = f.createEReference();
		books.setName("books");
		books.setEType(book);
		// An upper bound of -1 is EMF's unbounded marker, making books many-valued.
		books.setUpperBound(-1);
		author.getEStructuralFeatures().add(books);
	}

	/**
	 * Adds a single-valued EString attribute with the given name to the owner class.
	 */
	private static void attribute(EClass owner, String name) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(a);
	}

	private static IDiagramDefinitionRoot load(String name) {
		// Touching eClass forces the definition package to initialise and register, so the XMI
		// loader can resolve its namespace while reading.
		IDiagramDefinitionPackage.eINSTANCE.eClass();
		ResourceSet rs = new ResourceSetImpl();
		// The XMI factory is registered only in this resource set, keyed by the file extension of
		// the definition files.
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("diagramdefinition", new XMIResourceFactoryImpl());
		URI uri = URI.createURI(DiagramDefinitionTest.class.getResource("/" + name).toString());
		// The definition root is the first object in the loaded resource.
		return (IDiagramDefinitionRoot) rs.getResource(uri, true).getContents().get(0);
	}

	@Test
	void loadsAndBindsDefinitionToMetamodel() {
		IDiagramDefinitionRoot root = load("library.diagramdefinition");
		assertEquals("Library", root.getName());
		assertEquals(2, root.getNodes().size());
		INodeDefinition bookNode = root.getNodes().get(0);
		INodeDefinition authorNode = root.getNodes().get(1);
		assertEquals(ShapeType.ROUND_RECTANGLE, bookNode.getShape());
		assertTrue(bookNode.isShowObjectIcon());
		assertFalse(authorNode.isShowObjectIcon());

		// Binding happens here: null means every name resolved. The getEMetaclass and getEFeature
		// checks below depend on this call running first.
		assertNull(root.resolveMetadata(library));
		assertInstanceOf(DefaultMetadataResolver.class, root.getMetadataResolver());

		assertSame(book, bookNode.getEMetaclass());
		// applyTo is checked with instances: a Book instance matches the book node and an Author
		// instance does not.
		assertTrue(bookNode.applyTo(EcoreUtil.create(book)));
		assertFalse(bookNode.applyTo(EcoreUtil.create(author)));

		IPropertyLayoutSet title = bookNode.getPropertyContents().get(0);
		IAttributeBinding titleBinding = (IAttributeBinding) title.getItems().get(0);
		assertSame(book.getEStructuralFeature("title"), titleBinding.getEFeature());
		assertEquals("Book ", titleBinding.getPrefix());
		assertEquals(AlignmentType.CENTER, titleBinding.getAlignment());
		// a path is resolved as an expression, not as a feature of the class
		IAttributeBinding authorName = (IAttributeBinding) title.getItems().get(1);
		// "author.name" is not a feature of Book, so there is no direct feature. The resolver
		// instead yields a two-step expression that ends at Author.name.
		assertNull(authorName.getEFeature());
		IStructuralFeatureExpression path = root.getMetadataResolver().getFeatureExpression(authorName);
		assertEquals(2, path.getFeatures().size());
		assertSame(author.getEStructuralFeature("name"), path.getLastFeature());

		IPropertyLayoutSet name = authorNode.getPropertyContents().get(0);
		assertEquals(AlignmentType.LEFT, name.getItems().get(0).getAlignment());
		IReferenceBinding books = (IReferenceBinding) name.getItems().get(1);
		assertSame(author.getEStructuralFeature("books"), books.getEReference());
		// grid columns are bound against the referenced class
		assertSame(book.getEStructuralFeature("title"), books.getGridColumn().get(0).getEFeature());

		IConnectionDefinition connection = root.getConnections().get(0);
		assertSame(book.getEStructuralFeature("author"), connection.getConnectionEReference());
		assertEquals(ArrowType.NORMAL_ARROW, connection.getDestinationArrow());
		assertEquals(ArrowType.NONE, connection.getSourceArrow());
	}

	@Test
	void reportsWhatDoesNotResolve() {
		// The broken definition names a metaclass and features that the library package lacks; all
		// three problems appear in one returned text.
		String errors = load("broken.diagramdefinition").resolveMetadata(library);
		assertNotNull(errors);
		assertTrue(errors.contains("Undefined metaclass Shelf"), errors);
		assertTrue(errors.contains("Undefined attribute Book.isbn"), errors);
		assertTrue(errors.contains("Undefined reference Book.publisher"), errors);
	}

	@Test
	void resolverReadsFeatureExpressions() {
		DefaultMetadataResolver resolver = new DefaultMetadataResolver();
		// A plain name returns the EStructuralFeature itself, and an unknown name returns null
		// instead of an expression.
		assertSame(book.getEStructuralFeature("title"), resolver.resolveFeatureExpression(book, "title", null));
		assertNull(resolver.resolveFeatureExpression(book, "isbn", null));

		// A dotted name becomes an expression whose features list starts with Book.author.
		IStructuralFeatureExpression path = (IStructuralFeatureExpression) resolver.resolveFeatureExpression(book,
				"author.name", null);
		assertEquals("author.name", path.getExpression());
		assertSame(book.getEStructuralFeature("author"), path.getFeatures().get(0));

		IStructuralFeatureExpression fixed = (IStructuralFeatureExpression) resolver.resolveFeatureExpression(book,
				"\"none\"", null);
		// A quoted text is a literal; getStaticExpressionString strips the quotes, so "\"none\""
		// yields none.
		assertEquals("none", DefaultMetadataResolver.getStaticExpressionString(fixed.getExpression()));

		IConditionalFeatureExpression cond = (IConditionalFeatureExpression) resolver.resolveFeatureExpression(book,
				"author.name == \"x\" || this", null);
		assertEquals("||", cond.getOperator());
		IConditionalFeatureExpression left = (IConditionalFeatureExpression) cond.getLeftOperand();
		assertEquals("==", left.getOperator());
		assertEquals("this", cond.getRightOperand().getExpression());
		// the operands are contained in the condition
		assertSame(cond, left.eContainer());
	}
}
