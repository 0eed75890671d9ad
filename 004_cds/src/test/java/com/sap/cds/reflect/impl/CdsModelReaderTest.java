/*
 * Reads the bookshop CSN resource and small inline CSN strings with CdsModelReader, then checks
 * the reflected model: entities, keys, elements, associations, enums, arrayed and structured
 * types, aspects, services, operations, projections and meta. Further tests cover the order of
 * visitor calls, failing lookups, generated foreign-key elements, rejected CSN, draft adaptation,
 * and CdsModel.read returning the same instance as the reader.
 */
package com.sap.cds.reflect.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.CdsException;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsBoundAction;
import com.sap.cds.reflect.CdsDefinitionNotFoundException;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEnumType;
import com.sap.cds.reflect.CdsEvent;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsVisitor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CdsModelReaderTest {

	/**
	 * Returns the resource as a UTF-8 string and wraps IOException so callers need no throws
	 * clause; a missing resource fails with NullPointerException at readAllBytes.
	 */
	static String csn() {
		try (InputStream is = CdsModelReaderTest.class.getResourceAsStream("/bookshop.csn.json")) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Parses the stream afresh on each call.
	 */
	static CdsModel model() {
		return CdsModelReader.read(CdsModelReaderTest.class.getResourceAsStream("/bookshop.csn.json"));
	}

	@Test
	void readsAndReflectsModel() {
		CdsModel model = model();

		// entities, keys, elements, types
		CdsEntity books = model.getEntity("my.bookshop.Books");
		assertEquals("Books", books.getName());
		assertEquals("my.bookshop", books.getQualifier());
		// ID is the only key element of Books.
		assertEquals(List.of("ID"), books.keyElements().map(CdsElement::getName).toList());
		assertTrue(books.getElement("title").getType().isSimpleType(CdsBaseType.STRING));
		assertTrue(books.getElement("title").getAnnotationValue("@mandatory", false));
		// The element's default value is 10.
		assertEquals(10, books.getElement("stock").defaultValue().get());
		assertTrue(books.getAnnotationValue("cds.search.title", false));

		// associations and compositions with targets and cardinality
		CdsAssociationType author = books.getAssociation("author").getType();
		assertEquals("my.bookshop.Authors", author.getTarget().getQualifiedName());
		assertEquals("1", author.getCardinality().getTargetMax());
		assertFalse(author.isComposition());
		// Managed association: there is no on condition, and the foreign key is given by refs,
		// here ["ID"].
		assertTrue(author.onCondition().isEmpty());
		assertEquals(List.of("ID"), author.refs().map(r -> r.path()).toList());
		// The composition is to-many ("*") and is joined by an explicit on condition.
		CdsAssociationType chapters = books.getElement("chapters").getType();
		assertTrue(chapters.isComposition());
		assertEquals("*", chapters.getCardinality().getTargetMax());
		assertTrue(chapters.onCondition().isPresent());
		assertEquals(List.of("chapters"), books.compositions().map(CdsElement::getName).toList());
		assertEquals("my.bookshop.Books", model.getEntity("my.bookshop.Authors").getTargetOf("books").getQualifiedName());
		// cyclic associations resolve to the same entity instance
		assertTrue(books == author.getTarget().getAssociation("books").getType().as(CdsAssociationType.class).getTarget());

		// enums, with the default given by enumeral name
		CdsEnumType<String> genre = books.getElement("genre").getType().as(CdsEnumType.class);
		assertEquals("F", genre.enumerals().get("Fiction").value());
		assertEquals("Fiction", genre.enumerals().get("Fiction").getAnnotationValue("title", null));
		// The default is given by the enumeral name Fiction and resolves to its value "F".
		assertEquals("F", books.getElement("genre").defaultValue().get());
		assertEquals(String.class, genre.getJavaType());

		// arrayed and structured types
		CdsArrayedType tags = model.getType("my.bookshop.Tags");
		assertTrue(tags.getItemsType().isSimpleType(CdsBaseType.STRING));
		CdsStructuredType address = model.getEntity("my.bookshop.Authors").getElement("address").getType();
		// Elements come back in declaration order.
		assertEquals(List.of("street", "city"), address.elements().map(CdsElement::getName).toList());
		assertEquals("my.bookshop.Address", model.getStructuredType("my.bookshop.Address").getQualifiedName());

		// aspects
		assertEquals(List.of("my.bookshop.managed"),
				model.aspects().map(CdsStructuredType::getQualifiedName).toList());
		assertEquals(CdsKind.ASPECT, model.getAspect("my.bookshop.managed").getKind());

		// services and their members
		CdsService service = model.getService("CatalogService");
		assertEquals("/browse", service.getAnnotationValue("path", null));
		assertEquals(List.of("CatalogService.Books"), service.entities().map(CdsEntity::getQualifiedName).toList());
		assertEquals(List.of("CatalogService.submitOrder"), service.actions().map(CdsAction::getQualifiedName).toList());
		CdsEvent event = model.getEvent("CatalogService.OrderedBook");
		assertEquals(List.of("book", "quantity", "buyer"), event.elements().map(CdsElement::getName).toList());
		assertEquals(List.of("CatalogService.OrderedBook"), service.events().map(CdsEvent::getQualifiedName).toList());

		// unbound and bound operations
		CdsAction submit = model.getAction("CatalogService.submitOrder");
		assertEquals(List.of("book", "quantity"), submit.parameters().map(p -> p.getName()).toList());
		assertTrue(submit.returnType().get().isSimpleType(CdsBaseType.INTEGER));
		CdsFunction stockLow = model.getFunction("my.bookshop.stockLow");
		CdsArrayedType returns = stockLow.getReturnType().as(CdsArrayedType.class);
		assertEquals("my.bookshop.Books", returns.getItemsType().getQualifiedName());
		CdsAction discount = books.getAction("discount");
		assertTrue(discount instanceof CdsBoundAction);
		assertTrue(discount.returnType().get().isSimpleType(CdsBaseType.DECIMAL));

		// projections
		CdsEntity projection = model.getEntity("CatalogService.Books");
		assertTrue(projection.isView());
		// The view's query selects from the underlying entity, which is the first segment of its
		// from-ref.
		assertEquals("my.bookshop.Books", projection.query().get().ref().firstSegment());

		// meta, context annotations
		assertEquals("1.0", model.getVersion());
		assertEquals("Bookshop", model.annotations("my.bookshop").findFirst().get().getValue());
	}

	@Test
	void visitorSeesElementsBeforeTheirEntity() {
		List<String> visited = new ArrayList<>();
		model().getEntity("my.bookshop.Reviews").accept(new CdsVisitor() {
			@Override
			public void visit(CdsElement element) {
				visited.add(element.getName());
			}

			@Override
			public void visit(CdsEntity entity) {
				visited.add(entity.getQualifiedName());
			}
		});
		// The elements of Reviews come first, in declaration order, and the entity is reported
		// after them.
		assertEquals(List.of("ID", "book_ID", "rating", "my.bookshop.Reviews"), visited);
	}

	@Test
	void lookupsOfAnotherKindFail() {
		CdsModel model = model();
		// The find methods return empty for a missing or wrong-kind name, the get methods throw:
		// Genre is not an entity, and "nope" is no element.
		assertTrue(model.findEntity("CatalogService").isEmpty());
		assertThrows(CdsDefinitionNotFoundException.class, () -> model.getEntity("my.bookshop.Genre"));
		assertThrows(CdsException.class, () -> model.getEntity("my.bookshop.Books").getElement("nope"));
		assertTrue(model.getEntity("my.bookshop.Books").findAction("nope").isEmpty());
	}

	@Test
	void generatesForeignKeyElementsOfManagedAssociations() {
		// The second argument is the draft-adaptation flag that is switched on in the draft test
		// below.
		CdsModel model = CdsModelReader.read("""
				{"definitions":{
				 "A":{"kind":"entity","elements":{"ID":{"key":true,"type":"cds.Integer"},
				  "b":{"key":true,"type":"cds.Association","target":"B","keys":[{"ref":["ID"]}]}}},
				 "B":{"kind":"entity","elements":{"ID":{"key":true,"type":"cds.UUID"}}}}}""", false);
		// The managed key association b with keys [ID] produces b_ID, which is a key because b is,
		// and is typed UUID after B.ID.
		CdsElement fk = model.getEntity("A").getElement("b_ID");
		assertTrue(fk.isKey());
		assertTrue(fk.getType().isSimpleType(CdsBaseType.UUID));
		// Only the listed target keys become elements, so there is no b_name.
		assertTrue(model.getEntity("A").findElement("b_name").isEmpty());
	}

	@Test
	void invalidCsnIsRejected() {
		// A definition without a kind fails, and so does text that is not JSON.
		assertThrows(CdsException.class, () -> CdsModelReader.read("{\"definitions\":{\"x\":{}}}", false));
		assertThrows(CdsException.class, () -> CdsModelReader.read("not json", false));
		// unknown kinds are left out
		CdsModel model = CdsModelReader.read("{\"definitions\":{\"x\":{\"kind\":\"annotation\"}}}", false);
		// The annotation definition is dropped, leaving 0 entities.
		assertEquals(0, model.entities().count());
	}

	@Test
	void elementWithoutTypeIsUndefined() {
		CdsModel model = CdsModelReader.read(
				"{\"definitions\":{\"E\":{\"kind\":\"entity\",\"elements\":{\"x\":{}}}}}", false);
		CdsSimpleType type = model.getEntity("E").getElement("x").getType();
		// With no type, the base type is null and the Java type falls back to Object.
		assertNull(type.getType());
		assertEquals(Object.class, type.getJavaType());
	}

	@Test
	void typePropertiesAreKept() {
		CdsModel model = CdsModelReader.read("{\"definitions\":{\"E\":{\"kind\":\"entity\",\"elements\":{"
				+ "\"x\":{\"type\":\"cds.Decimal\",\"precision\":10,\"scale\":2}}}}}", false);
		CdsSimpleType type = model.getEntity("E").getElement("x").getType();
		// Precision and scale of the decimal are kept as Integer properties of the type.
		assertEquals(10, (Integer) type.get("precision"));
		assertEquals(2, (Integer) type.get("scale"));
	}

	@Test
	void readWithDraftAdaptationAddsDraftsEntities() {
		String csn = csn();
		// Only with the flag true does a Books_drafts entity appear next to CatalogService.Books.
		assertTrue(CdsModelReader.read(csn, true).findEntity("CatalogService.Books_drafts").isPresent());
		assertTrue(CdsModelReader.read(csn, false).findEntity("CatalogService.Books_drafts").isEmpty());
	}

	@Test
	void serviceLoadedReaderAndCache() {
		String csn = csn();
		CdsModel model = CdsModel.read(csn);
		// For the same CSN string, CdsModel.read and the reader with draft adaptation off return
		// the identical instance.
		assertTrue(model == CdsModelReader.read(csn, false));
		assertEquals("inferred", model.getMeta("flavor"));
	}

}
