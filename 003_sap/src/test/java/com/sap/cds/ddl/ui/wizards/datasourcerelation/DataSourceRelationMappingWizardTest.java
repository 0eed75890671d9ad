/*
 * Opens DataSourceRelationMappingWizard in a WizardDialog for one source data source and one
 * target data source and drives its mapping page. Before any mapping the wizard can neither finish
 * nor perform finish. Two element mappings are then added through the mapping controller of the
 * page's viewer, one drawn from each side. After that the wizard finishes and its ON clause is
 * built from the aliases and element names.
 */
package com.sap.cds.ddl.ui.wizards.datasourcerelation;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.cds.ddl.internal.datasourcerelation.DatasourceModel;
import com.sap.cds.ddl.internal.datasourcerelation.ElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.DatasourceRelation;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.RelationTypeEnum;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.Strategy;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;
import com.sap.cds.ddl.ui.DdlUiTestSupport;
import com.sap.ui.treemap.api.IMappingController;

import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import stubs.ide.workbench.WorkbenchHost;

/** Job 5: the relation-mapping wizard, opened in the running workbench, turns mappings into ON text. */
class DataSourceRelationMappingWizardTest {

	/**
	 * Builds a root that carries an alias, which becomes the prefix of each element in the ON
	 * clause, and wraps it as the only element of a DatasourceModel.
	 */
	private static DatasourceModel dataSource(String name, String alias, boolean target, String... elements) {
		ElementModel root = new ElementModel(name, alias, ModelEnum.DATASOUCE.toString(), "", false);
		root.setTargetModel(target);
		for (String element : elements) {
			ElementModel child = new ElementModel(element, "INT4", "", false);
			child.setParent(root);
			child.setTargetModel(target);
			root.getChildren().add(child);
		}
		return new DatasourceModel(name, alias, List.of(root));
	}

	@Test
	void mappingElementsOfTwoDataSourcesYieldsTheOnClause() {
		WorkbenchHost.run(DdlUiTestSupport.display(), () -> {
			DatasourceModel orders = dataSource("SalesOrder", "so", false, "id", "customer");
			DatasourceModel items = dataSource("SalesOrderItem", "item", true, "orderId", "product");
			// The relation and its one strategy go to the wizard as given, together with the
			// source array, the target model and two null arguments.
			DatasourceRelation relation = new DatasourceRelation(RelationTypeEnum.ASSOCIATION);
			relation.addStrategy(new Strategy("NULL", "User-defined"));
			DataSourceRelationMappingWizard wizard = new DataSourceRelationMappingWizard(
					new DatasourceModel[] { orders }, items, relation, null, null);
			WizardDialog dialog = new WizardDialog(new Shell(), wizard);
			// create() builds the dialog and its page controls, so the mapping page and its viewer
			// can be reached below.
			dialog.create();
			assertFalse(wizard.canFinish());
			assertFalse(wizard.performFinish());

			List<IElementModel> source = orders.getElements().get(0).getChildren();
			List<IElementModel> target = items.getElements().get(0).getChildren();
			IMappingController controller = wizard.dataSourceMappingPage.dsMapViewer.getMappingController();
			controller.addMapping(new Object[] { source.get(0) }, target.get(0));
			controller.addMapping(new Object[] { target.get(1) }, source.get(1)); // drawn from the target side
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			// Each mapping turns into "source alias.element = target alias.element", and the parts
			// are joined by "and" with a trailing space. The mapping drawn from the target side
			// still puts the source element first.
			assertEquals("so.id = item.orderId and so.customer = item.product ", wizard.getOnClauseConfigured());
			// Closing the dialog disposes its shell before the run block ends.
			dialog.close();
		});
	}
}
