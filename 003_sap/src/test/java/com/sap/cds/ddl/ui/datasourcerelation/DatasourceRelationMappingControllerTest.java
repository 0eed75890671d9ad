/*
 * Checks which element pairs DatasourceRelationMappingController accepts and where it records a
 * mapping. Two data sources are built by hand, one on the source side and one on the target side,
 * each a root with two element children. Each test instance gets its own trees and controller and
 * maps between their first or second elements.
 */
package com.sap.cds.ddl.ui.datasourcerelation;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.cds.ddl.internal.datasourcerelation.ElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class DatasourceRelationMappingControllerTest {

	/**
	 * The root and every child carry the same target flag, and each child's parent is set to the
	 * root, so the whole tree is marked as one side.
	 */
	private static ElementModel dataSource(String name, boolean target, String... elements) {
		ElementModel root = new ElementModel(name, ModelEnum.DATASOUCE.toString(), "", false);
		root.setTargetModel(target);
		for (String element : elements) {
			ElementModel child = new ElementModel(element, "INT4", "", false);
			child.setParent(root);
			child.setTargetModel(target);
			root.getChildren().add(child);
		}
		return root;
	}

	private final ElementModel orders = dataSource("SalesOrder", false, "id", "customer");
	private final ElementModel items = dataSource("SalesOrderItem", true, "orderId", "product");
	private final IElementModel id = orders.getChildren().get(0);
	private final IElementModel orderId = items.getChildren().get(0);
	private final DatasourceRelationMappingController controller = new DatasourceRelationMappingController();

	@Test
	void mappingASourceElementOnATargetElementRecordsItAtTheTarget() {
		assertTrue(controller.canAddMapping(new Object[] { id }, orderId));
		controller.addMapping(new Object[] { id }, orderId);
		// The source element is recorded in the target element's mapped sources.
		assertEquals(List.of(id), orderId.getMappedSources());

		// drawn from the target side, the roles are swapped
		IElementModel customer = orders.getChildren().get(1);
		IElementModel product = items.getChildren().get(1);
		// Here the target element product is passed first and the source element customer second;
		// the mapping is still stored on product, with customer as its source, and customer gets
		// nothing.
		controller.addMapping(new Object[] { product }, customer);
		assertEquals(List.of(customer), product.getMappedSources());
		assertTrue(customer.getMappedSources().isEmpty());
	}

	@Test
	void elementsOfOneSideAndDataSourcesThemselvesAreNotMapped() {
		// Both elements are on the target side, so no mapping may be added; the next two lines
		// reject a data-source root, first as source and then as target.
		assertFalse(controller.canAddMapping(new Object[] { orderId }, items.getChildren().get(1)));
		assertFalse(controller.canAddMapping(new Object[] { orders }, orderId));
		assertFalse(controller.canAddMapping(new Object[] { id }, items));
		// Calling addMapping even though canAddMapping is false leaves the target's mapped sources
		// empty.
		controller.addMapping(new Object[] { orders }, orderId);
		assertTrue(orderId.getMappedSources().isEmpty());
	}
}
