/*
 * Keeps one processor's configuration: a mode and four ordered lists, filled by the fluent methods
 * and read on every later walk, so one processor can be reused. The public process methods start
 * at processList with no parent path and no leading element. processEntry handles one entry, and
 * for associations and arrays it goes through processNested back into processList. Each step
 * appends to the path, so converters, generators and actions see where in the data they are.
 */
package com.sap.cds.impl;

import com.sap.cds.CdsDataProcessor;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.impl.PathImpl;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Walks data along its structured type. For each list of entries of one type the bulk actions run
 * first; then, for each entry, the actions, and for each element the converters (on present
 * values) and generators (on absent or null values). Values of structured elements, associations
 * and arrays of structured types are walked in turn.
 */
public class DataProcessor implements CdsDataProcessor {

	/**
	 * Only UPDATE changes behaviour in generate, which skips key elements; INSERT and ANY run the
	 * same code.
	 */
	private enum Mode {
		ANY, INSERT, UPDATE
	}

	private record ConverterDef(Filter filter, Converter converter) {
	}

	private record GeneratorDef(Filter filter, Generator generator) {
	}

	/**
	 * Set by forInsert or forUpdate; the last call wins.
	 */
	private Mode mode = Mode.ANY;
	/**
	 * Each list runs in registration order on every entry.
	 */
	private final List<ConverterDef> converters = new ArrayList<>();
	private final List<GeneratorDef> generators = new ArrayList<>();
	private final List<Action> actions = new ArrayList<>();
	private final List<BiConsumer<CdsStructuredType, List<Map<String, Object>>>> bulkActions = new ArrayList<>();

	private DataProcessor() {
	}

	public static DataProcessor create() {
		return new DataProcessor();
	}

	@Override
	public DataProcessor forInsert() {
		mode = Mode.INSERT;
		return this;
	}

	@Override
	public DataProcessor forUpdate() {
		mode = Mode.UPDATE;
		return this;
	}

	@Override
	public DataProcessor addConverter(Filter filter, Converter converter) {
		converters.add(new ConverterDef(filter, converter));
		return this;
	}

	@Override
	public DataProcessor addGenerator(Filter filter, Generator generator) {
		generators.add(new GeneratorDef(filter, generator));
		return this;
	}

	@Override
	public DataProcessor action(Action action) {
		actions.add(action);
		return this;
	}

	@Override
	public DataProcessor action(BiConsumer<CdsStructuredType, Map<String, Object>> action) {
		// Adapts the two-argument form by dropping the path and the leading element.
		actions.add((path, element, type, entry) -> action.accept(type, entry));
		return this;
	}

	@Override
	public DataProcessor bulkAction(BiConsumer<CdsStructuredType, List<Map<String, Object>>> action) {
		bulkActions.add(action);
		return this;
	}

	@Override
	public void process(Map<String, Object> entry, CdsStructuredType type) {
		// Wrapped as a one-element list, so bulk actions still receive a list.
		process(Collections.singletonList(entry), type);
	}

	@Override
	public void process(Iterable<? extends Map<String, Object>> entries, CdsStructuredType type) {
		processList(null, null, type, entries);
	}

	private void processList(PathImpl parent, CdsElement from, CdsStructuredType type,
			Iterable<? extends Map<String, Object>> entries) {
		// Null entries are dropped. Bulk actions get this same mutable list, and the loop below
		// then iterates it, so entries they add or remove change what is walked.
		List<Map<String, Object>> list = new ArrayList<>();
		entries.forEach(e -> {
			if (e != null) {
				list.add(e);
			}
		});
		bulkActions.forEach(a -> a.accept(type, list));
		for (Map<String, Object> entry : list) {
			// Top-level entries each start from a new empty path; nested ones extend the parent's
			// path.
			PathImpl base = parent != null ? parent : new PathImpl(new LinkedList<>());
			processEntry((PathImpl) base.append(from, type, entry), from, type, entry);
		}
	}

	@SuppressWarnings("unchecked")
	private void processEntry(PathImpl path, CdsElement from, CdsStructuredType type, Map<String, Object> entry) {
		// Actions run before any converter, so they see the values as passed in.
		actions.forEach(a -> a.entry(path, from, type, entry));
		type.elements().forEach(element -> {
			String name = element.getName();
			CdsType elementType = element.getType();
			boolean present = entry.containsKey(name);
			// Converters run only for keys that are present, even with a null value. If one
			// returns REMOVE, generators and nesting are skipped for that element.
			if (present && !convert(path, element, elementType, entry, name)) {
				return;
			}
			Object value = entry.get(name);
			if (value == null) {
				// isNull is true when the key is still present with null, for example after a
				// converter returned null, and false when it is absent.
				generate(path, element, elementType, entry, name, entry.containsKey(name));
				value = entry.get(name);
			}
			if (value == null) {
				return;
			}
			// A structured value is walked in place as a single entry, without bulk actions.
			if (elementType.isStructured() && value instanceof Map) {
				CdsStructuredType struct = elementType.as(CdsStructuredType.class);
				Map<String, Object> map = (Map<String, Object>) value;
				processEntry((PathImpl) path.append(element, struct, map), element, struct, map);
			} else if (elementType.isAssociation()) {
				CdsStructuredType target = elementType.as(CdsAssociationType.class).getTarget();
				// The value may be one map for a single target or an iterable of maps.
				processNested(path, element, target, value);
			} else if (elementType.isArrayed()) {
				CdsType items = elementType.as(CdsArrayedType.class).getItemsType();
				// Arrays of scalars are not walked.
				if (items != null && items.isStructured()) {
					processNested(path, element, items.as(CdsStructuredType.class), value);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void processNested(PathImpl path, CdsElement element, CdsStructuredType target, Object value) {
		if (target == null) {
			return;
		}
		if (value instanceof Map) {
			processList(path, element, target, Collections.singletonList((Map<String, Object>) value));
		} else if (value instanceof Iterable<?> it) {
			List<Map<String, Object>> maps = new ArrayList<>();
			it.forEach(v -> {
				if (v instanceof Map) {
					maps.add((Map<String, Object>) v);
				}
			});
			processList(path, element, target, maps);
		}
	}

	/**
	 * @return false if a converter removed the element
	 */
	private boolean convert(Path path, CdsElement element, CdsType type, Map<String, Object> entry, String name) {
		// Converters form a chain. If two match, the second receives what the first wrote. REMOVE
		// stops the chain.
		for (ConverterDef c : converters) {
			if (c.filter().test(path, element, type)) {
				Object converted = c.converter().convert(path, element, entry.get(name));
				if (converted == Converter.REMOVE) {
					entry.remove(name);
					return false;
				}
				entry.put(name, converted);
			}
		}
		return true;
	}

	private void generate(Path path, CdsElement element, CdsType type, Map<String, Object> entry, String name,
			boolean isNull) {
		if (mode == Mode.UPDATE && element.isKey()) {
			return;
		}
		for (GeneratorDef g : generators) {
			if (g.filter().test(path, element, type)) {
				Object value = g.generator().generate(path, element, isNull);
				// A null result writes null only over a key that is already present, so an absent
				// key stays absent. The next matching generator is then tried, and the first
				// non-null result ends the loop.
				if (value != null || isNull) {
					entry.put(name, value);
				}
				if (value != null) {
					return;
				}
			}
		}
	}

}
