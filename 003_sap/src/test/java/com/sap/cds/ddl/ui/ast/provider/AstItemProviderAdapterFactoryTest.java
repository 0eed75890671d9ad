/*
 * Checks the item-provider adapters that AstItemProviderAdapterFactory supplies for parsed AST
 * nodes. Each test parses a small view with the shared parser and walks the AST down to the nodes
 * it needs. It then adapts each node to one EMF.Edit interface and checks label text, image type,
 * tree children or a property descriptor.
 */
package com.sap.cds.ddl.ui.ast.provider;

import static com.sap.cds.ddl.ui.DdlUiTestSupport.PARSER;
import static com.sap.cds.ddl.ui.DdlUiTestSupport.RESOLVER;
import static org.junit.jupiter.api.Assertions.*;

import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import java.net.URL;

import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor.PropertyValueWrapper;
import org.junit.jupiter.api.Test;

class AstItemProviderAdapterFactoryTest {

	private final AstItemProviderAdapterFactory factory = new AstItemProviderAdapterFactory();

	/**
	 * Casts whatever the factory returns for the label-provider interface; a null adapter would
	 * only fail later, at getText or getImage.
	 */
	private IItemLabelProvider labels(Object node) {
		return (IItemLabelProvider) factory.adapt(node, IItemLabelProvider.class);
	}

	@Test
	void labelsImagesAndChildrenOfAstNodes() {
		ICompilationUnit unit = PARSER.parseAndGetAst(RESOLVER, "define view V as select from T as t { a, b as c }");
		IViewDefinition view = (IViewDefinition) unit.getStatements().get(0);
		IViewSelect select = view.getSelect();
		IDataSource from = select.getFrom();
		// Entry index 1 is "b as c", so its label is expected to use the alias c rather than the
		// element b.
		ISelectListEntry entry = select.getSelectList().getEntries().get(1);

		// Labels are the node type in words followed by the node's name, for example "View
		// Definition V" and "Data Source T"; the compilation unit shows its type alone.
		assertEquals("Compilation Unit", labels(unit).getText(unit));
		assertEquals("View Definition V", labels(view).getText(view));
		assertEquals("Data Source T", labels(from).getText(from));
		assertEquals("Select List Entry c", labels(entry).getText(entry));

		for (Object node : new Object[] { unit, view, select, from, entry }) {
			Object image = labels(node).getImage(node);
			// An image may come back either as a URL or as a ComposedImage; node.toString() names
			// the failing node in the message.
			assertTrue(image instanceof URL || image instanceof org.eclipse.emf.edit.provider.ComposedImage, node.toString());
		}

		// Only containment is checked: the view must be among the unit's children and the data
		// source among the select's children, whatever else they hold.
		ITreeItemContentProvider tree = (ITreeItemContentProvider) factory.adapt(unit, ITreeItemContentProvider.class);
		assertTrue(tree.getChildren(unit).contains(view));
		ITreeItemContentProvider selectTree = (ITreeItemContentProvider) factory.adapt(select, ITreeItemContentProvider.class);
		assertTrue(selectTree.getChildren(select).contains(from));
	}

	@Test
	void propertyDescriptorsAreFoundByFeatureName() {
		ICompilationUnit unit = PARSER.parseAndGetAst(RESOLVER, "define view V as select from T as t { a }");
		IDataSource from = ((IViewDefinition) unit.getStatements().get(0)).getSelect().getFrom();
		IItemPropertySource properties = (IItemPropertySource) factory.adapt(from, IItemPropertySource.class);

		// The descriptor is looked up by the feature name "alias". Its value comes wrapped in a
		// PropertyValueWrapper, and the wrapper's editable value is the alias text "t" from "as
		// t".
		assertEquals("Alias", properties.getPropertyDescriptor(from, "alias").getDisplayName(from));
		assertEquals("t", ((PropertyValueWrapper) properties.getPropertyDescriptor(from, "alias").getPropertyValue(from)).getEditableValue(from));
	}
}
