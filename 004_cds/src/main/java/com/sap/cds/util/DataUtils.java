/*
 * Prepares CDS data rows (maps of element name to value) for insert and update, and offers static
 * helpers that read and write nested maps by dotted paths. Each instance holds a session supplier
 * and a timestamp precision, and builds its CdsDataProcessor pipelines once for reuse.
 * prepareForInsert and prepareForUpdate first run a sanitizer and then fill managed values, so
 * managed values are added to data that is already nested and normalized. Managed annotation
 * expressions such as $now, $user or $user.<attribute> are resolved by the nested
 * AnnotationValueSupplier, which tries its filters in the order they were added. The static
 * helpers merge expanded child rows into parent rows, add counts, and extract key values.
 */
package com.sap.cds.util;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Streams;
import com.sap.cds.CdsData;
import com.sap.cds.CdsDataProcessor;
import com.sap.cds.CdsException;
import com.sap.cds.SessionContext;
import com.sap.cds.impl.CdsDataImpl;
import com.sap.cds.impl.CdsListImpl;
import com.sap.cds.impl.DataProcessor;
import com.sap.cds.impl.localized.LocaleUtils;
import com.sap.cds.impl.util.Pair;
import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.DraftAdapter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.LongSummaryStatistics;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataUtils {

	private static final Logger logger = LoggerFactory.getLogger(DataUtils.class);

	/**
	 * Each managed value is looked up under both the cds and the odata annotation, and the cds
	 * name is always passed first, so getAnnotationValue prefers it when both are set.
	 */
	private static final String ON_INSERT = "cds.on.insert";
	private static final String ON_ODATA_INSERT = "odata.on.insert";
	private static final String ON_UPDATE = "cds.on.update";
	private static final String ON_ODATA_UPDATE = "odata.on.update";

	/**
	 * Holds no session state, so it is shared by all instances; it rewrites the value of each key
	 * element that is a strict UUID through CdsTypeUtils.parseUuid and is used only by
	 * normalizedUuidKeys.
	 */
	private static final CdsDataProcessor uuidKeyNormalizer = DataProcessor.create()
			.addConverter(
					(p, e, t) -> e.isKey() && CdsTypeUtils.isStrictUUID(e, t),
					(p, e, uuid) -> CdsTypeUtils.parseUuid(uuid));

	/**
	 * The supplier is called each time a value is needed, such as now, user, tenant or locale,
	 * rather than being read once at construction.
	 */
	private final Supplier<SessionContext> session;
	/**
	 * Passed to CdsTypeUtils.timestamp for every Timestamp value converted by ts in both
	 * sanitizers.
	 */
	private final int timestampPrecision;

	/**
	 * Update pipeline, registered in this order: nest dotted keys, drop keys that open types don't
	 * declare, normalize DateTime, Timestamp and strict UUID values, and for structured elements
	 * turn a null or empty map into a map whose sub-elements are all null. No defaults or key
	 * UUIDs are generated here, unlike the insert pipeline.
	 */
	private final CdsDataProcessor updateDataSanitizer = DataProcessor.create()
			.forUpdate()
			.bulkAction((t, entries) -> resolvePaths(entries))
			.bulkAction((t, entries) -> removeOpenTypeElements(t, entries))
			.addConverter(
					(p, e, t) -> t.isSimpleType(CdsBaseType.DATETIME),
					(p, e, dt) -> CdsTypeUtils.dateTime(dt))
			.addConverter(
					(p, e, t) -> t.isSimpleType(CdsBaseType.TIMESTAMP),
					(p, e, ts) -> ts(ts))
			.addConverter(
					(p, e, t) -> CdsTypeUtils.isStrictUUID(e, t),
					(p, e, uuid) -> CdsTypeUtils.parseUuid(uuid))
			.addConverter(
					(p, e, t) -> t.isStructured(),
					(p, e, st) -> nullifyStructuredElement((CdsStructuredType) e.getType(), st));

	private Object ts(Object ts) {
		// The value is first read as an Instant for the cds.Timestamp type and then adjusted to
		// the configured precision.
		return CdsTypeUtils.timestamp(CdsTypeUtils.instant("cds.Timestamp", ts), timestampPrecision);
	}

	private static boolean hasOnInsertAnnotation(CdsElement element) {
		return element.findAnnotation(ON_INSERT).isPresent() || element.findAnnotation(ON_ODATA_INSERT).isPresent();
	}

	private static boolean hasVersionAnnotation(CdsElement element) {
		// The default of false makes an element without @cds.java.version count as not versioned.
		return element.getAnnotationValue("@cds.java.version", false);
	}

	private static boolean hasOnUpdateAnnotation(CdsElement element) {
		return element.findAnnotation(ON_UPDATE).isPresent() || element.findAnnotation(ON_ODATA_UPDATE).isPresent();
	}

	/**
	 * Insert pipeline: same path handling and conversions as the update pipeline, plus a default
	 * value for each simple element that has one, and a random UUID string for each key element of
	 * type UUID. The default generator returns null when its isNull flag is set.
	 */
	private final CdsDataProcessor insertDataSanitizer = DataProcessor.create()
			.forInsert()
			.bulkAction((t, entries) -> resolvePaths(entries))
			.bulkAction((t, entries) -> removeOpenTypeElements(t, entries))
			.addGenerator(
					(p, e, t) -> hasDefaultValue(e, t),
					(p, e, isNull) -> isNull ? null : defaultValue(e))
			.addConverter(
					(p, e, t) -> t.isSimpleType(CdsBaseType.DATETIME),
					(p, e, dt) -> CdsTypeUtils.dateTime(dt))
			.addConverter(
					(p, e, t) -> t.isSimpleType(CdsBaseType.TIMESTAMP),
					(p, e, ts) -> ts(ts))
			.addConverter(
					(p, e, t) -> CdsTypeUtils.isStrictUUID(e, t),
					(p, e, uuid) -> CdsTypeUtils.parseUuid(uuid))
			.addGenerator(
					(p, e, t) -> e.isKey() && t.isSimpleType(CdsBaseType.UUID),
					(p, e, isNull) -> UUID.randomUUID().toString());

	/**
	 * A single bulk action, so the tenant is written once per batch of rows and not once per
	 * element.
	 */
	private final CdsDataProcessor tenantEnforcer = DataProcessor.create()
			.bulkAction(this::overwriteTenant);

	private final CdsDataProcessor onInsertGenerator = DataProcessor.create()
			.forInsert()
			.addGenerator(
					(p, e, t) -> hasOnInsertAnnotation(e),
					(p, e, isNull) -> managedValue(e, isNull, ON_INSERT, ON_ODATA_INSERT))
			.addGenerator(
					(p, e, t) -> hasVersionAnnotation(e),
					(p, e, isNull) -> versionValue(e));

	private final CdsDataProcessor onUpdateGenerator = DataProcessor.create()
			.forUpdate()
			.addGenerator(
					(p, e, t) -> hasOnUpdateAnnotation(e),
					(p, e, isNull) -> managedValue(e, isNull, ON_UPDATE, ON_ODATA_UPDATE));

	/**
	 * Marks values of virtual and calculated elements with Converter.REMOVE so they are taken out
	 * of the data.
	 */
	private final CdsDataProcessor virtualDataSanitizer = DataProcessor.create()
			.addConverter(
					(p, e, t) -> e.isVirtual() || e.isCalculated(),
					(p, e, t) -> CdsDataProcessor.Converter.REMOVE);

	private DataUtils(Supplier<SessionContext> session, int timestampPrecision) {
		this.session = session;
		this.timestampPrecision = timestampPrecision;
	}

	/**
	 * supply returns the result of the first filter that matches, so order matters: $user.locale
	 * and $user.tenant must stay ahead of the arbitrary attribute filter, which also accepts them.
	 * Values arrive lowercased from managedValue, so "$NOW" matches "$now", and attribute names
	 * reach getUserAttributeValue in lowercase.
	 */
	private final AnnotationValueSupplier annotationValueSupplier = new AnnotationValueSupplier()
			.addSupplier(
					v -> v.equals("$now") || v.equals("now"),
					(session, a, t) -> session.get().getNow())
			.addSupplier(
					v -> v.equals("$user") || v.equals("user"),
					(session, a, t) -> session.get().getUserContext().getId())
			.addSupplier(
					v -> v.equals("$user.locale"),
					(session, a, t) -> LocaleUtils.getLocaleString(session.get().getUserContext().getLocale()))
			.addSupplier(
					v -> v.equals("$tenant") || v.equals("$user.tenant"),
					(session, a, t) -> session.get().getUserContext().getTenant())
			.addSupplier(
					v -> v.equals("$uuid"),
					(session, a, t) -> UUID.randomUUID().toString())
			.addSupplier(
					this::isArbitraryUserAttribute,
					this::getUserAttributeValue);

	public static DataUtils create(Supplier<SessionContext> session, int timestampPrecision) {
		return new DataUtils(session, timestampPrecision);
	}

	/**
	 * Only the presence of an association key counts, not its value; a single row holding
	 * "author": null is enough to make the data deep.
	 */
	public static boolean isDeep(CdsStructuredType type, Collection<Map<String, Object>> data) {
		return type.associations()
				.map(CdsElementDefinition::getName)
				.anyMatch(a -> data.stream().anyMatch(d -> d.containsKey(a)));
	}

	/**
	 * Returns false for an empty row. Example with key ID: {ID: 1} gives false, while {ID: 1,
	 * title: "x"} gives true.
	 */
	public static boolean hasNonKeyValues(CdsStructuredType type, Map<String, Object> data) {
		if (data.isEmpty()) {
			return false;
		}
		Set<String> keys = CdsModelUtils.keyNames(type);
		return data.keySet().stream().anyMatch(e -> !keys.contains(e));
	}

	/**
	 * Every row's key set is compared with the first row's. Empty data counts as uniform. [{a, b},
	 * {b, a}] gives true, and [{a}, {a, b}] gives false.
	 */
	public static boolean uniformData(CdsStructuredType type, Collection<Map<String, Object>> data) {
		if (data.isEmpty()) {
			return true;
		}
		Set<String> elements = data.iterator().next().keySet();
		return data.stream().allMatch(e -> e.keySet().equals(elements));
	}

	public void prepareForInsert(CdsStructuredType struct, List<? extends Map<String, Object>> data) {
		insertDataSanitizer.process(data, struct);
		// Runs after the sanitizer, so managed values are added to rows that are already nested
		// and have defaults.
		processOnInsert(struct, data);
	}

	public void prepareForUpdate(CdsStructuredType struct, List<? extends Map<String, Object>> data) {
		updateDataSanitizer.process(data, struct);
		// With deep set to false, the managed values are computed from this struct's own elements
		// only.
		processOnUpdate(struct, data, false);
	}

	public void processOnInsert(CdsStructuredType struct, Iterable<? extends Map<String, Object>> data) {
		onInsertGenerator.process(data, struct);
	}

	public void enforceTenant(CqnStatement statement, CdsEntity entity, Iterable<? extends Map<String, Object>> data) {
		// Entities without a tenant discriminator are left unchanged, and so is data for
		// cross-tenant statements.
		if (!CdsModelUtils.tenantDiscriminator(entity).isPresent()) {
			return;
		}

		if (!CqnStatementUtils.isCrossTenant(statement, entity)) {
			tenantEnforcer.process(data, entity);
		}
	}

	private void overwriteTenant(CdsStructuredType struct, Iterable<? extends Map<String, Object>> data) {
		// Returns before touching the session when there are no rows.
		if (Iterables.isEmpty(data)) {
			return;
		}
		CdsModelUtils.tenantDiscriminator(struct).ifPresent(tenantDiscriminator -> {
			String tenant = session.get().getUserContext().getTenant();
			// Overwrites any tenant already in the row. The value goes under path() as one flat
			// key.
			data.forEach(row -> row.put(tenantDiscriminator.path(), tenant));
		});
	}

	public void processOnUpdate(CdsStructuredType struct, Iterable<? extends Map<String, Object>> data,
			boolean deep) {
		// The deep case lets the processor visit nested data. The flat case computes each managed
		// value once and copies it into every row, so all rows share the same $now or $uuid.
		if (deep) {
			onUpdateGenerator.process(data, struct);
		} else {
			Map<String, Object> managed = new HashMap<>();
			struct.concreteElements()
					.filter(CdsAnnotatable.byAnnotation(ON_UPDATE).or(CdsAnnotatable.byAnnotation(ON_ODATA_UPDATE)))
					.forEach(e -> managed.put(e.getName(), managedValue(e, ON_UPDATE, ON_ODATA_UPDATE)));
			// putIfAbsent follows the Map contract, so a row that holds null for a managed element
			// also gets the managed value, while non-null values are kept.
			Streams.stream(data).forEach(e -> managed.forEach((k, v) -> e.putIfAbsent(k, v)));
		}
	}

	public static void resolvePaths(CdsEntity entity, List<? extends Map<String, Object>> entries) {
		// Runs the path resolution through a processor so that the entity type is walked the same
		// way as in the sanitizers.
		DataProcessor.create()
				.bulkAction((t, data) -> resolvePaths(data))
				.process(entries, entity);
	}

	public static boolean hasDefaultValue(CdsElement element, CdsType type) {
		// Only simple types qualify, and draft elements are excluded even when they declare a
		// default.
		return type.isSimple() && element.defaultValue().isPresent()
					&& !DraftAdapter.isDraftElement(element.getName());
	}

	public Object defaultValue(CdsElement e) {
		Object val = e.defaultValue().orElse(null);
		// The check ignores case, so "$NOW" also becomes the session's now; every other default is
		// returned as declared.
		if (val != null && "$now".equalsIgnoreCase(val.toString())) {
			val = session.get().getNow();
		}
		return val;
	}

	private static void resolvePaths(Iterable<Map<String, Object>> entries) {
		entries.forEach(entry -> {
			// Dotted keys are collected into a list first because the loop below adds and removes
			// keys on the same map.
			List<String> paths = entry.keySet().stream().filter(k -> k.contains(".")).collect(Collectors.toList());
			paths.forEach(path -> {
				String[] segments = path.split("\\.");
				Map<String, Object> map = entry;
				// Every segment except the last names a map, which is reused if present or
				// created. Example: {"author.ID": 5} becomes {author: {ID: 5}}.
				for (int i = 0; i < segments.length - 1; i++) {
					String seg = segments[i];
					map = (Map<String, Object>) map.computeIfAbsent(seg, s -> new HashMap<>(3));
				}
				// entry.remove(path) runs before the put, so the dotted key leaves the row and its
				// value moves into the nested map.
				map.put(segments[segments.length - 1], entry.remove(path));
			});
		});
	}

	/**
	 * Removes the dotted key and rebuilds it as nested maps. Example: ("a.b.c", 1) gives {a: {b:
	 * {c: 1}}}. A null value creates no nesting: ("a.b", null) puts a: null only when a is absent,
	 * and keeps any existing a.
	 */
	public static void resolvePathAndAdd(Map<String, Object> map, String key, Object value) {
		int i = key.indexOf('.');
		if (i == -1) {
			map.put(key, value);
		} else {
			map.remove(key);
			String seg = key.substring(0, i);
			key = key.substring(i + 1);
			if (value == null) {
				if (!map.containsKey(seg)) {
					map.put(seg, null);
				}
			} else {
				map = (Map<String, Object>) map.computeIfAbsent(seg, s -> new HashMap<>());
				resolvePathAndAdd(map, key, value);
			}
		}
	}

	public static Object putPath(Map<String, Object> map, String key, Object value) {
		return putPath(map, key, value, true);
	}

	/**
	 * Returns the previous value at the leaf. With createMaps false, a missing intermediate map
	 * stops the walk: nothing is written and null is returned. Example: ({}, "a.b", 1, false)
	 * leaves the map empty.
	 */
	public static Object putPath(Map<String, Object> map, String key, Object value, boolean createMaps) {
		int i = key.indexOf('.');
		if (i == -1) {
			return map.put(key, value);
		} else {
			String seg = key.substring(0, i);
			key = key.substring(i + 1);
			if (createMaps) {
				map = (Map<String, Object>) map.computeIfAbsent(seg, s -> new HashMap<>());
			} else {
				map = (Map<String, Object>) map.get(seg);
				if (map == null) {
					return null;
				}
			}
			return putPath(map, key, value, createMaps);
		}
	}

	/**
	 * Makes sure that a path can be addressed. On the last map, at the path
	 * element, nothing is written.
	 *
	 * @param map     base map
	 * @param path    path to create
	 * @param notNull if true creates maps on the path; otherwise, only follows
	 *                the maps that already exist on the path
	 */
	public static void createPath(Map<String, Object> map, String path, boolean notNull) {
		// Without a dot there is nothing to create, because the last segment is never written.
		// Example: ({}, "a.b.c", true) gives {a: {b: {}}}.
		int i = path.indexOf('.');
		if (i > -1) {
			String seg = path.substring(0, i);
			path = path.substring(i + 1);

			if (notNull) {
				map = (Map<String, Object>) map.computeIfAbsent(seg, s -> new HashMap<>());
			} else {
				// When the remaining path is "?", a null is placed at seg if it is absent.
				// putIfAbsent then returns the earlier value, which is null when seg was missing,
				// so the walk stops there.
				if (path.equals("?")) {
					map = (Map<String, Object>) map.putIfAbsent(seg, null);
				} else {
					map = (Map<String, Object>) map.get(seg);
				}

				if (map == null) {
					return;
				}
			}

			createPath(map, path, notNull);
		}
	}

	private Object managedValue(CdsElement e, boolean isNull, String... annotations) {
		// The generator passes isNull, and in that case the annotation is not evaluated at all.
		if (isNull) {
			return null;
		}
		return managedValue(e, annotations);
	}

	private Object managedValue(CdsElement e, String... annotations) {
		Object value = getAnnotationValue(e, annotations);

		// Plain annotation values are returned as they are, and so is null when neither annotation
		// is set; only map-form expressions such as {"=": "$now"} are resolved.
		if (!(value instanceof Map<?, ?>)) {
			return value;
		}

		Object object = getConvertedAnnotationValue(value);

		// Locale.ROOT keeps the lowercasing independent of the default locale, which matters for
		// letters such as "I".
		String annotationValue = ((String) object).toLowerCase(Locale.ROOT);

		Pair<Boolean, Object> result = annotationValueSupplier.supply(e, e.getType(), annotationValue, session);
		// left is true when any supplier matched, even if it produced null, for example an unknown
		// user attribute.
		if (result.left) {
			return result.right;
		}

		logger.debug("Unsupported managed value '{}' in element {}", object,
				e.getQualifiedName());
		// An expression no supplier matched is returned with its original case.
		return object;
	}

	/**
	 * Returns the value for @cds.java.version annotated elements. Manages UUID,
	 * integer and timestamp types, others return null.
	 *
	 * @param e element of the structured type
	 * @return the managed value of the version element.
	 */
	private Object versionValue(CdsElement e) {
		CdsType type = e.getType();
		if (!type.isSimple()) {
			// non-simple types are not managed
			return null;
		}

		CdsBaseType baseType = type.as(CdsSimpleType.class).getType();

		Object value;
		switch (baseType) {
			case UUID:
				value = UUID.randomUUID().toString();
				break;
			case UINT8:
			case INT16:
			case INTEGER:
			case INT32:
			case INTEGER64:
			case INT64:
				// Integer version columns start at 0.
				value = 0;
				break;
			case TIMESTAMP:
				value = session.get().getNow();
				break;
			default:
				value = null;
				break;
		}

		return value;
	}

	private boolean isArbitraryUserAttribute(String value) {
		// Needs at least one character after "$user" plus one more: "$user" gives false,
		// "$user.dept" gives true.
		return value.startsWith("$user") && "$user".length() + 1 < value.length();
	}

	private Object getUserAttributeValue(Supplier<SessionContext> sessionContext, String annotationValue, CdsType type) {

		// value is: $user.attributeName -> take everything after $user. to
		// determine the name of the attribute
		String attributeName = getUserAttributeName(annotationValue);

		// no such attribute for the user: return null
		List<String> attributeValues = sessionContext.get().getUserContext().getAttribute(attributeName);
		// A null list means the user has no such attribute; this differs from an empty list.
		if (Objects.isNull(attributeValues)) {
			return null;
		}

		// element to be filled is an array of strings
		if (type.isArrayed() && ((CdsArrayedType) type).getItemsType().isSimpleType(CdsBaseType.STRING)) {
			// A copy is returned, so the row and the user context don't share the list.
			return new ArrayList<String>(attributeValues);
		}

		if (type.isSimpleType(CdsBaseType.STRING)) {
			if (attributeValues.isEmpty()) { // no values: empty string
				return "";
			}

			if (attributeValues.size() == 1) { // return attribute value
				return attributeValues.get(0);
			}

			throw new CdsException("Value list can't be assigned to a non-array type.");

		}

		throw new CdsException("Value list can't be assigned to a non-string type.");
	}

	private String getUserAttributeName(String annotationValue) {
		// Takes everything after the first dot, if the dot comes after the second character.
		// "$user." has nothing after the dot and yields "".
		int index = annotationValue.indexOf('.');
		if (index > 1 &&
				annotationValue.substring(index + 1).length() > 0) {
			return annotationValue.substring(index + 1);
		}
		return "";
	}

	private static Object getAnnotationValue(CdsElement e, String[] annotations) {
		// Annotations are tried in the order given, and the first non-null value wins.
		return Arrays.stream(annotations)
					.map(annotation -> e.getAnnotationValue(annotation, null))
					.filter(Objects::nonNull)
					.findFirst()
					.orElse(null);
	}

	private static String getStringAnnotationValue(CdsElement e, String[] annotations) {
		Object value = getAnnotationValue(e, annotations);
		// Yields a string only for map-form values; a plain literal such as "$uuid" gives null.
		return value instanceof Map<?, ?> ? getConvertedAnnotationValue(value).toString() : null;
	}

	private static Object getConvertedAnnotationValue(Object annotationValue) {
		Map<String, Object> value = (Map<String, Object>) annotationValue;
		// Prefers the "=" expression and uses the "#" symbol only when "=" is missing or null.
		Object result = Optional.ofNullable(value.get("="))
				.orElse(value.get("#")); // falls back to the symbol value
		return result;
	}

	public static List<Instant> dateTimeValues(List<Instant> instants) {
		// Returns a new list and leaves the input list unchanged.
		return instants.stream().map(i -> CdsTypeUtils.dateTime(i)).collect(Collectors.toList());
	}

	public static List<Instant> timestampValues(List<Instant> instants, int precision) {
		return instants.stream().map(i -> CdsTypeUtils.timestamp(i, precision)).collect(Collectors.toList());
	}


	public static boolean generateUuidKeys(CdsStructuredType struct, Map<String, Object> data) {
		// The result compares map sizes, so only keys that were absent count as added. A key
		// present with null still gets a UUID but is not counted.
		int size = data.size();
		generateUuids(struct.keyElements()
				.filter(key ->
						key.getType().isSimpleType(CdsBaseType.UUID) ||
						key.getType().isSimpleType(CdsBaseType.STRING) && hasManagedUuidValue(key)),
				Lists.newArrayList(data));
		return data.size() > size; // keys added
	}

	public static boolean hasManagedUuidValue(CdsElement element) {
		String[] annotations = { ON_INSERT, ON_ODATA_INSERT };
		// The match is exact and case-sensitive, and only map-form annotation values count.
		return "$uuid".equals(getStringAnnotationValue(element, annotations));
	}

	private static void generateUuids(Stream<CdsElement> elements, Iterable<? extends Map<String, Object>> entries) {
		// A stream can be read only once, but the elements are applied to each entry, so they are
		// collected first.
		List<CdsElement> listOfElements = elements.collect(Collectors.toList());
		entries.forEach(entry -> listOfElements.forEach(e -> entry.compute(e.getName(), DataUtils::normalizedUuid)));
	}

	private static String normalizedUuid(String k, Object uuid) {
		// Existing values are normalized through parseUuid, while absent or null values get a
		// random UUID.
		return uuid != null ? CdsTypeUtils.parseUuid(uuid) : UUID.randomUUID().toString();
	}

	public static void normalizedUuidKeys(CdsStructuredType type, Iterable<? extends Map<String, Object>> entries) {
		uuidKeyNormalizer.process(entries, type);
	}

	/**
	 * Copies the given map.
	 */
	public static CdsData copyMap(Map<String, ?> original) {
		return CdsDataImpl.copy((Map) original);
	}

	/**
	 * Copies the given list.
	 */
	public static List<CdsData> copyGenericList(List original) {
		return CdsListImpl.copy(original);
	}

	public void removeVirtualElements(CdsStructuredType struct, List<? extends Map<String, Object>> data) {
		virtualDataSanitizer.process(data, struct);
	}

	public void removeOpenTypeElements(CdsStructuredType struct, Iterable<? extends Map<String, Object>> data) {
		// Only types annotated open are trimmed. retainAll on the key set removes every row entry
		// that isn't a concrete element.
		if (struct.findAnnotation("open").isPresent()) {
			Set<String> elements = struct.concreteElements()
					.map(CdsElementDefinition::getName)
					.collect(Collectors.toSet());
			data.forEach(row -> row.keySet().retainAll(elements));
		}
	}

	// Keep the whole structured element and write null values in all sub-elements
	public Object nullifyStructuredElement(CdsStructuredType type, Object st) {
		// A null becomes an empty map, which the next step fills. Example with sub-elements street
		// and city: null gives {street: null, city: null}. Non-empty maps are returned unchanged.
		if (st == null) {
			st = new HashMap<>();
		}
		if (st instanceof Map m && m.isEmpty()) {
			type.elements().forEach(elem -> m.put(elem.getName(), null));
		}
		return st;
	}

	public static void merge(List<? extends Map<String, Object>> source, List<? extends Map<String, Object>> target,
			String expRefName,
			Map<String, String> mapping, String fkPrefix, boolean addCount) {
		// Child rows are grouped by the values of the mapping's keys, and parent rows are matched
		// by the values of its values. Example: mapping {"parent_ID": "ID"} gives both child
		// {parent_ID: 1} and parent {ID: 1} the group id "1".
		Map<String, List<Map<String, Object>>> groupedTarget = target.stream().collect(
				Collectors.groupingBy(row -> {
					return groupId(mapping.keySet(), row);
				}));
		source.forEach(row -> {
			String groupId = groupId(mapping.values(), row);

			// Parents with the same group id receive the same list object.
			List<Map<String, Object>> list = groupedTarget.getOrDefault(groupId, new ArrayList<>(0));
			// Keys with the foreign-key prefix are stripped from the children before they are
			// attached to the parent.
			list.forEach(r -> r.keySet().removeIf(k -> k.startsWith(fkPrefix)));
			// An empty result does not create intermediate maps for a dotted expRefName, but a
			// flat name still gets an empty list.
			putPath(row, expRefName, list, !list.isEmpty());

			if (addCount) {
				// The count is stored next to the expansion as expRefName@count, and any maps it
				// needs are created.
				putPath(row, countName(expRefName), (long) list.size());
			}
		});

	}

	public static void addCounts(List<? extends Map<String, Object>> rows, List<? extends Map<String, Object>> counts,
			String expRefName,
			Map<String, String> mapping) {
		// The "count" column of each row is summed per group, and each value must be a Long.
		Map<Object, LongSummaryStatistics> countMap = counts.stream()
				.collect(Collectors.groupingBy(row1 -> {
					return groupId(mapping.keySet(), row1);
				}, Collectors.summarizingLong(row1 -> (Long) row1.get("count"))));

		for (Map<String, Object> row : rows) {
			String groupId = groupId(mapping.values(), row);
			// Parents with no matching count row get 0.
			long count = 0L;
			if (countMap.containsKey(groupId)) {
				count = countMap.get(groupId).getSum();
			}
			putPath(row, countName(expRefName), count);
		}
	}

	public static String countName(String expRefName) {
		// Example: "books" gives "books@count".
		return expRefName + "@count";
	}

	public static Stream<String> deepMapKeys(Map<String, ?> map) {
		// Flattens nested maps into dotted keys: {a: {b: 1}, c: 2} gives "a.b" and "c". A nested
		// empty map adds no key.
		return prefixedKeys("", map);
	}

	private static Stream<String> prefixedKeys(String prefix, Map<String, ?> map) {
		return map.entrySet().stream().flatMap(e -> prefixedKeys(prefix, e.getKey(), e.getValue()));
	}

	private static Stream<String> prefixedKeys(String prefix, String key, Object value) {
		if (value instanceof Map) {
			return prefixedKeys(prefix + key + ".", (Map<String, Object>) value);
		}
		return Stream.of(prefix + key);
	}

	private static String groupId(Collection<String> mapping, Map<String, Object> values) {
		// A key missing from the row falls back to the key name itself, and null becomes "null".
		// Example: keys [a, b] and row {a: 1} give "1#b".
		return mapping.stream().map(k -> Objects.toString(getOrDefault(values, k, k))).collect(Collectors.joining("#"));
	}

	public static Map<String, Object> keyValues(CdsEntity entity, Map<String, Object> data) {
		Map<String, Object> keyValues = new HashMap<>();
		// Every concrete key gets an entry in the result, with null when no value is found.
		Set<String> keyNames = CdsModelUtils.concreteKeyNames(entity);
		keyNames.forEach(k -> {
			if (data.containsKey(k)) {
				keyValues.put(k, data.get(k));
			} else {
				// Every underscore becomes a dot, so "author_ID" is looked up as "author.ID".
				String path = k.replace("_", ".");
				Object val = DataUtils.getOrDefault(data, path, null);
				keyValues.put(k, val);
			}
		});
		return keyValues;
	}

	/**
	 * Picks the values of the given keys from the data. A key missing in the data is looked up as
	 * a path ("author_ID" as "author.ID"); if it is still missing, it is put with value null when
	 * {@code includeMissing} is true and left out otherwise.
	 */
	public static Map<String, Object> keyValues(Set<String> keyNames, Map<String, Object> data,
			boolean includeMissing) {
		Map<String, Object> keyValues = new HashMap<>();
		keyNames.forEach(k -> {
			if (data.containsKey(k)) {
				keyValues.put(k, data.get(k));
			} else {
				Object val = DataUtils.getOrDefault(data, k.replace("_", "."), null);
				if (val != null || includeMissing) {
					keyValues.put(k, val);
				}
			}
		});
		return keyValues;
	}

	public static <T> T getOrDefault(Map<String, Object> data, String path, T defaultValue) {
		// A flat key that contains dots is checked first, before the path is split.
		if (data.containsKey(path)) {
			return (T) data.get(path);
		}

		return getPathOrDefault(data, path, defaultValue);
	}

	public static <T> T getPathOrDefault(Map<String, Object> data, String path, T defaultValue) {
		// An empty map returns the default without splitting the path.
		if (!data.isEmpty()) {
			return getPathOrDefault(defaultValue, data, path.split("\\."));
		}
		return defaultValue;
	}

	public static <T> T getPathOrDefault(T defaultValue, Map<String, Object> d, String[] segment) {
		for (int i = 0; i < segment.length; i++) {
			String k = segment[i];
			if (i + 1 == segment.length) {
				// Map.getOrDefault returns null for a leaf that is present with null; the default
				// applies only when the leaf is missing.
				return (T) d.getOrDefault(k, defaultValue);
			}

			d = (Map<String, Object>) d.get(k);
			// A missing or null intermediate value ends the walk with the default. An empty
			// segment array also yields the default.
			if (d == null) {
				return defaultValue;
			}
		}

		return defaultValue;
	}

	public static <T> T getPath(Map<String, Object> d, String[] segment) {
		return getPathOrDefault(null, d, segment);
	}

	/**
	 * Removes a value referenced by 'key' by path 'path'. If the last map becomes
	 * empty, it will be
	 * removed if 'removeEmptyMaps' is true.
	 *
	 * @param data            the read data
	 * @param path            reference to path to remove
	 * @param removeEmptyMaps true to remove empty maps
	 * @return removed value; null otherwise
	 */
	public static <T> T removePath(Map<String, Object> data, String path, boolean removeEmptyMaps) {
		int lastDot = path.lastIndexOf(".");
		if (lastDot == -1) {
			return (T) data.remove(path);
		}

		String key = path.substring(lastDot + 1);
		path = path.substring(0, lastDot);

		// Finds the parent map. Example: ({a: {b: {c: 1}}}, "a.b.c", true) removes c; b is now
		// empty, so "a.b" is removed, then "a", which leaves {}.
		Map<String, Object> map = getPathOrDefault(data, path, null);
		if (map != null) {
			Object value = map.remove(key);
			if (removeEmptyMaps && map.isEmpty()) {
				removePath(data, path, removeEmptyMaps);
			}

			return (T) value;
		}

		// Returns null when the parent path does not exist.
		return null;
	}

	public static boolean containsKey(Map<String, Object> data, String path) {
		return containsKey(data, path, false);
	}

	public static boolean containsKey(Map<String, Object> data, String path, boolean propagateNull) {
		// A flat key holding the whole dotted path counts first.
		if (data.containsKey(path)) {
			return true;
		}

		if (data.isEmpty()) {
			return false;
		}

		String[] segments = path.split("\\.");
		Map<String, Object> d = data;
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			boolean contained = d.containsKey(segment);
			if (!contained || i + 1 == segments.length) {
				// Ends at the first missing segment, or reports the last segment's presence even
				// when its value is null.
				return contained;
			}

			d = (Map<String, Object>) d.get(segment);
			if (d == null) {
				// An intermediate null ends the walk, with propagateNull as the answer. Example:
				// {a: null} and "a.b" give true only if propagateNull is set.
				return propagateNull;
			}
		}

		return false;
	}

	public static boolean isFkUpdate(CdsElement assoc, Map<String, Object> data, SessionContext session) {
			Map<String, Object> refValues = new OnConditionAnalyzer(assoc, false, session).getFkValues(data);
			// True only when the foreign-key values found have as many entries as data and none of
			// them is null.
			return refValues.size() == data.size() && !refValues.containsValue(null);
	}

	/**
	 * Ordered list of filter and supplier pairs. supply returns a flag with the value, so that a
	 * matched supplier that yields null can be told apart from no match.
	 */
	private static class AnnotationValueSupplier {

		private final List<Pair<Function<String, Boolean>, TriFunction<Supplier<SessionContext>, String, CdsType, Object>>> generators;

		AnnotationValueSupplier() {
			generators = new ArrayList<>();
		}

		AnnotationValueSupplier addSupplier(Function<String, Boolean> filter,
				TriFunction<Supplier<SessionContext>, String, CdsType, Object> supplier) {
			generators.add(Pair.of(filter, supplier));
			return this;
		}

		public Pair<Boolean, Object> supply(CdsElement e, CdsType type, String annotationValue,
				Supplier<SessionContext> session) {

			for (Pair<Function<String, Boolean>, TriFunction<Supplier<SessionContext>, String, CdsType, Object>> generator : generators) {
				if (generator.left.apply(annotationValue)) {
					return Pair.of(true, generator.right.apply(session, annotationValue, type));
				}
			}
			return Pair.of(false, null);
		}

		@FunctionalInterface
		interface TriFunction<A, B, C, R> {
			/**
			 * The supplier receives the session supplier, the lowercased annotation value and the
			 * element type.
			 */
			R apply(A a, B b, C c);
		}
	}

}
