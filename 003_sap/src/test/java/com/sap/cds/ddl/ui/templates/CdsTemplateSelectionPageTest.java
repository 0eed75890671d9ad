/*
 * Covers the CDS template page and the template access behind it. Each test gets a
 * CdsTemplateAccess built from a registry id and a preference store. The page lists the templates
 * in a table and inserts a chosen one into a source viewer with the given variable values. The
 * access fits a pattern to the indentation at the insert offset and keeps user edits to the
 * templates in its store, where a second access on that store sees them.
 */
package com.sap.cds.ddl.ui.templates;

import static com.sap.cds.ddl.ui.DdlUiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CdsTemplateSelectionPageTest {

	private Shell shell;
	private CdsTemplateAccess access;

	@BeforeEach
	void open() {
		shell = shell();
		access = new CdsTemplateAccess("com.sap.cds.ddl.ui.templates.registry", new PreferenceStore());
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Depth-first search that returns the first Table under the control, or null when there is
	 * none.
	 */
	private static Table findTable(Control control) {
		if (control instanceof Table) {
			return (Table) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Table table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	@Test
	void pageListsTheTemplatesAndInsertsTheChosenOneWithItsVariablesResolved() {
		CdsTemplateSelectionPage page = new CdsTemplateSelectionPage(access);
		page.createControl(shell);
		page.setVisible(true);
		Table table = findTable(page.getControl());
		List<String> listed = Arrays.stream(table.getItems()).map(TableItem::getText).collect(Collectors.toList());
		// The listed texts are the template descriptions; other templates may be listed too, so
		// only containment is checked.
		assertTrue(listed.containsAll(List.of("Define a view on one data source", "Define an entity with a key element")), listed.toString());

		SourceViewer viewer = viewer(shell, configuration(), "");
		// Only view_name is supplied, so data_source stays as it appears in the expected text, and
		// the caret ends on the indented empty line of the body.
		page.applyTemplate(null, viewer, Map.of("view_name", "SalesOrders"));

		assertEquals("define view SalesOrders as select from data_source {\n  \n};", viewer.getDocument().get());
		assertEquals("define view SalesOrders as select from data_source {\n  ".length(), viewer.getSelectedRange().x);
	}

	@Test
	void insertedPatternTakesTheIndentationOfItsLine() {
		// The document is 15 characters long ("entity E {" is 10, the line break 1, four spaces
		// 4), so offset 15 is the end of a line indented by four spaces.
		Document document = new Document("entity E {\n    ");
		Template association = access.getTemplateStore().findTemplate("association");
		Template entity = access.getTemplateStore().findTemplate("entity");

		// The association pattern comes back unchanged, while every line break in the entity
		// pattern is followed by the same four spaces.
		assertEquals(association.getPattern(), access.createAdjustedTemplateForInsert(document, association, 15).getPattern());
		assertEquals(entity.getPattern().replace("\n", "\n    "),
				access.createAdjustedTemplateForInsert(document, entity, 15).getPattern());
	}

	@Test
	void userChangesToTheTemplatesAreKeptInThePreferenceStore(@TempDir Path dir) throws Exception {
		// A file under the temporary directory gives save() a place to write.
		PreferenceStore store = new PreferenceStore(dir.resolve("templates.prefs").toString());
		CdsTemplateAccess first = new CdsTemplateAccess("registry", store);
		// Template data is found by its full id here, while findTemplate below finds templates by
		// name; the deletion reaches the store through save().
		first.getTemplateStore().getTemplateData("com.sap.cds.ddl.ui.templates.entity").setDeleted(true);
		first.getTemplateStore().save();

		CdsTemplateAccess second = new CdsTemplateAccess("registry", store);
		// A new access on the same store no longer finds the deleted template but still finds
		// others such as defineView.
		assertNull(second.getTemplateStore().findTemplate("entity"));
		assertNotNull(second.getTemplateStore().findTemplate("defineView"));
	}
}
