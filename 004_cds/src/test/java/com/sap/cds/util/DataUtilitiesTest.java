/*
 * Checks the data utilities against the Books entity: a diff processor reporting changed values
 * and added or removed composition rows; a DataProcessor applying converters, generators and
 * per-entry actions to nested data, with update mode leaving keys alone; DataUtils filling keys,
 * defaults and managed fields for insert and update; the key-value extraction; and the enclosed
 * flag of associations.
 */
package com.sap.cds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.CdsDataProcessor;
import com.sap.cds.CdsDiffProcessor;
import com.sap.cds.SessionContext;
import com.sap.cds.impl.DataProcessor;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DataUtilitiesTest {

	private static final CdsModel model = CdsModelReader
			.read(DataUtilitiesTest.class.getResourceAsStream("/bookshop.csn.json"));
	private static final CdsEntity books = model.getEntity("my.bookshop.Books");
	private static final String ID = "4f8b7b02-6c5f-4a93-9c3a-6b1b0f5e5a01";

	/**
	 * Builds a mutable HashMap from alternating keys and values; unlike Map.of it accepts null
	 * values, and an odd argument count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	void diffReportsChangedAddedAndRemovedData() {
		// The chapter rows differ in number, 1 against 2, so they are reported as one removed and
		// one added row rather than as a change.
		Map<String, Object> oldImage = map("ID", ID, "title", "Old", "stock", 1, "chapters",
				List.of(map("book_ID", ID, "number", 1, "title", "One")));
		Map<String, Object> newImage = map("ID", ID, "title", "New", "stock", 1, "chapters",
				List.of(map("book_ID", ID, "number", 2, "title", "Two")));
		List<String> events = new ArrayList<>();
		CdsDiffProcessor.create().add(new CdsDiffProcessor.DiffVisitor() {
			@Override
			public void changed(Path newPath, Path oldPath, CdsElement element, Object newValue, Object oldValue) {
				events.add("changed " + element.getName() + " " + oldValue + "->" + newValue);
			}

			@Override
			public void added(Path newPath, Path oldPath, CdsElement association, Map<String, Object> newValue) {
				events.add("added " + association.getName() + " " + newValue.get("number"));
			}

			@Override
			public void removed(Path newPath, Path oldPath, CdsElement association, Map<String, Object> oldValue) {
				events.add("removed " + association.getName() + " " + oldValue.get("number"));
			}
		}).process(newImage, oldImage, books);

		// The entity's own change comes first, then the added row, then the removed one.
		assertEquals(List.of("changed title Old->New", "added chapters 2", "removed chapters 1"), events);
	}

	@Test
	void dataProcessorWalksNestedDataWithConvertersGeneratorsAndActions() {
		// The upper-cased ID lets the UUID converter's normalization show up; the chapters list
		// and maps are mutable because the processor writes into them.
		Map<String, Object> book = map("ID", ID.toUpperCase(), "descr", "secret", "chapters",
				new ArrayList<>(List.of(map("number", 1), map("number", 2, "title", null))));
		List<String> visited = new ArrayList<>();
		// The title generator traced: Books has no title and no number, giving "Books null";
		// chapter 1 lacks a title, giving "Chapters 1"; chapter 2 holds an explicit null, so
		// isNull is true and the result is "null".
		DataProcessor.create()
				.addConverter((p, e, t) -> e.getName().equals("descr"), (p, e, v) -> CdsDataProcessor.Converter.REMOVE)
				.addConverter((p, e, t) -> t.isSimpleType(CdsBaseType.UUID), (p, e, v) -> CdsTypeUtils.parseUuid(v))
				.addGenerator((p, e, t) -> e.getName().equals("title"),
						(p, e, isNull) -> isNull ? "null" : p.target().type().getName() + " " + p.target().values().get("number"))
				.action((type, entry) -> visited.add(type.getName()))
				.process(book, books);

		assertFalse(book.containsKey("descr"));
		assertEquals(ID, book.get("ID"));
		assertEquals("Books null", book.get("title"));
		List<Map<String, Object>> chapters = (List<Map<String, Object>>) book.get("chapters");
		assertEquals("Chapters 1", chapters.get(0).get("title"));
		assertEquals("null", chapters.get(1).get("title"));
		// The action runs once per entry, first the book and then each of the two chapters.
		assertEquals(List.of("Books", "Chapters", "Chapters"), visited);
	}

	@Test
	void updateGeneratorsLeaveKeysAlone() {
		Map<String, Object> book = map("title", "T");
		// In update mode the all-matching generator fills rating but not the key ID.
		DataProcessor.create().forUpdate()
				.addGenerator((p, e, t) -> true, (p, e, isNull) -> "x")
				.process(book, model.getEntity("my.bookshop.Reviews"));
		assertFalse(book.containsKey("ID"));
		assertEquals("x", book.get("rating"));
	}

	@Test
	void prepareForInsertSetsKeysDefaultsAndManagedFields() {
		Instant now = Instant.parse("2024-05-01T10:00:00.123456789Z");
		SessionContext session = SessionContext.create().setNow(now)
				.setUserContext(SessionContext.UserContext.create().setId("alice"));
		// The 3 matches the precision the given modifiedAt is cut to below: .987654 becomes .987.
		DataUtils utils = DataUtils.create(() -> session, 3);
		Map<String, Object> book = map("title", "T", "modifiedAt", "2020-01-01T00:00:00.987654Z");
		List<Map<String, Object>> data = List.of(book);

		utils.prepareForInsert(books, data);

		// A generated UUID is 36 characters of lowercase hex and dashes.
		assertTrue(book.get("ID").toString().matches("[0-9a-f-]{36}"));
		// The defaults 10 and "F" come from the model, while createdAt and createdBy come from the
		// session's now and user id.
		assertEquals(10, book.get("stock"));
		assertEquals("F", book.get("genre"));
		assertEquals(now, book.get("createdAt"));
		assertEquals("alice", book.get("createdBy"));
		// a given value is kept (and normalized to the timestamp precision)
		assertEquals(Instant.parse("2020-01-01T00:00:00.987Z"), book.get("modifiedAt"));

		Map<String, Object> update = map("title", "U");
		// The update sets modifiedAt to the session time and does not add createdAt.
		utils.processOnUpdate(books, List.of(update), false);
		assertEquals(now, update.get("modifiedAt"));
		assertFalse(update.containsKey("createdAt"));
	}

	@Test
	void keyValuesOfSetIncludeMissingKeysOnlyOnRequest() {
		Map<String, Object> data = map("ID", 1, "author", map("ID", 7));
		// The nested author ID 7 becomes author_ID; with true the missing key x is added as null,
		// with false it is left out.
		assertEquals(map("ID", 1, "author_ID", 7, "x", null), DataUtils.keyValues(Set.of("ID", "author_ID", "x"), data, true));
		assertEquals(map("ID", 1, "author_ID", 7), DataUtils.keyValues(Set.of("ID", "author_ID", "x"), data, false));
	}

	@Test
	void enclosedAssociations() {
		// Only reviews counts as enclosed; neither author nor the chapters composition does.
		assertTrue(books.getAssociation("reviews").getType().as(CdsAssociationType.class).isEnclosed());
		assertFalse(books.getAssociation("author").getType().as(CdsAssociationType.class).isEnclosed());
		assertFalse(books.getAssociation("chapters").getType().as(CdsAssociationType.class).isEnclosed());
	}

}
