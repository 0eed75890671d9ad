/*
 * Optimistic concurrency helpers around a version element (@cds.java.version) and an etag element
 * (@odata.etag). Before an update, prepareVersionParams moves each entry's old version into a
 * "$old_<name>" parameter at the same index. It then either has the database add 1 to an integral
 * version or generates new values; addOldVersionParam does the copy for plain parameter lists.
 * After the update, incrementOrSetEtagValuesVersioned reproduces the new version in the result
 * rows. Entries, parameter maps and result rows are paired by index, so each list needs at least
 * as many elements as the one it is paired with.
 */
package com.sap.cds.util;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.cqn.CqnEtagPredicate;
import com.sap.cds.ql.cqn.CqnLiteral;
import com.sap.cds.ql.cqn.CqnParameter;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class OccUtils {

	/**
	 * Checks only concrete non-association elements, and only whether the annotation exists,
	 * whereas getVersionElement scans all elements and requires the value true.
	 */
	public static boolean occEnabled(CdsEntity e) {
		return e.concreteNonAssociationElements().anyMatch(el -> el.findAnnotation("@cds.java.version").isPresent());
	}

	public static Optional<CqnEtagPredicate> eTagPredicate(CqnPredicate p) {

		// Holds the last etag predicate visited, so if a predicate contains several, the later one
		// wins.
		final CqnEtagPredicate[] ep = new CqnEtagPredicate[1];

		CqnVisitor v = new CqnVisitor() {

			@Override
			public void visit(CqnEtagPredicate etag) {
				ep[0] = etag;
			}

		};

		p.accept(v);
		return Optional.ofNullable(ep[0]);
	}

	public static Optional<CdsElement> getEtagElement(CdsStructuredType target) {
		return target.concreteNonAssociationElements()
				.filter(el -> el.getAnnotationValue("@odata.etag", false))
				.findFirst();
	}

	public static Optional<CdsElement> getVersionElement(CdsStructuredType rowType) {
		return rowType.elements()
				.filter(e -> e.getAnnotationValue("@cds.java.version", false))
				.findFirst();
	}

	/**
	 * Integral versions are derived from the update's etag predicate or the returned value; other
	 * versions are copied from the precalculated entry at the same index.
	 */
	public static void incrementOrSetEtagValuesVersioned(CdsEntity entity, CqnUpdate update, List<? extends Map<String, Object>> resultEntries, List<Map<String, Object>> precalcEntries) {
		getVersionElement(entity).ifPresent(el -> {
			final String eTagName = el.getName();
			final Optional<CqnEtagPredicate> eTagPred = update.where().flatMap(OccUtils::eTagPredicate);
			final BiConsumer<Map<String, Object>, Map<String, Object>> action;
			if (VersionGenerator.isIntegral(el)) {
				action = integralVersionAction(el, eTagPred);
			} else {
				action = (e, pc) -> e.put(eTagName, pc.get(eTagName));
			}
			for (int i = 0; i < resultEntries.size(); i++) {
				action.accept(resultEntries.get(i), precalcEntries.get(i));
			}
		});
	}

	/**
	 * Exactly one concrete etag value v sets the result to inc.next(v), present or not. Zero or
	 * several concrete values, e.g. only '*', leave the new value unknown, so it is removed.
	 * Without an etag predicate an existing value is incremented, and an absent one stays absent.
	 */
	private static BiConsumer<Map<String, Object>, Map<String, Object>> integralVersionAction(CdsElement vEl, Optional<CqnEtagPredicate> eTagPred) {
		final String eTagName = vEl.getName();
		final VersionIncrementor inc = VersionIncrementor.create(vEl.getType().as(CdsSimpleType.class).getType());
		if (eTagPred.isPresent()) {
			final List<Object> eTagValues = concreteEtagValues(eTagPred.get());
			if (eTagValues.size() == 1) {
				return (e, pc) -> e.compute(eTagName, (k, v) -> inc.next(eTagValues.get(0)));

			} else /* no single concrete value, cannot reproduce the new value */ {
				return (e, pc) -> e.remove(eTagName);
			}
		} else {
			return (e, pc) -> e.computeIfPresent(eTagName, (k, v) -> inc.next(v));
		}
	}

	/**
	 * Example: "version" gives "$old_version".
	 */
	public static String versionParam(String version) {
		return "$old_" + version;
	}

	/**
	 * Non-literal values and '*' are dropped, so an etag of only '*' yields an empty list.
	 */
	public static List<Object> concreteEtagValues(CqnEtagPredicate pred) {
		Stream<Object> values = pred.valueSet().asList().values()
				.flatMap(CqnValue::ofLiteral)
				.map(CqnLiteral::value);
		return values.filter(v -> !"*".equals(v))
				.toList();
	}

	/**
	 * True if a parameter with that name appears anywhere in the predicate.
	 */
	public static boolean containsVersionParam(CqnPredicate pred, CdsElement versionElement) {

		final String versionParam = versionParam(versionElement.getName());
		final AtomicBoolean hasVersionParam = new AtomicBoolean();

		CqnVisitor v = new CqnVisitor() {

			@Override
			public void visit(CqnParameter param) {
				if (param.name().equals(versionParam)) {
					hasVersionParam.set(true);
				}
			}
		};

		pred.accept(v);
		return hasVersionParam.get();
	}

	public static void prepareVersionParams(CqnUpdate update, CdsEntity entity, List<Map<String, Object>> parameterValues, Supplier<Instant> timeSupplier) {
		getVersionElement(entity).ifPresent(el -> {
			final String vName = el.getName();
			final Update<?> builder = (Update<?>) update;
			final List<Map<String, Object>> entries = builder.entries();

			// The SET version = version + 1 lets the database increment. The old value is taken
			// out of each entry so it cannot overwrite that increment, and a non-null value moves
			// into the parameter map at the same index.
			if (VersionGenerator.isIntegral(el)) {
				ElementRef<?> vRef = CQL.get(vName);
				builder.set(vName, vRef.plus(Integer.valueOf(1)));
				for (int i=0; i<entries.size(); i++) {
					Map<String, Object> entry = entries.get(i);
					final Object oldValue = entry.remove(vName);
					if (null != oldValue) {
						Map<String, Object> params = parameterValues.get(i);
						params.put(versionParam(vName), oldValue);
					}
				}
			} else /* non-integral versions are generated */ {
				generateNextVersion(entries, parameterValues, el, timeSupplier);
			}
		});
	}

	/**
	 * Each map is copied and given "$old_<name>" set to its current version value, which may be
	 * null; the originals are not modified. Without a version element the input is returned
	 * itself.
	 */
	public static Iterable<Map<String, Object>> addOldVersionParam(CdsEntity entity, Iterable<Map<String, Object>> parameterValues) {
		List<Map<String, Object>> parameters = new ArrayList<>();
		Optional<CdsElement> versionElement = OccUtils.getVersionElement(entity);
		if (versionElement.isPresent()) {
			String vName = versionElement.get().getName();
			for (Map<String, Object> params : parameterValues) {
				Map<String, Object> copy = new HashMap<>(params);
				copy.put(versionParam(vName), params.get(vName));
				parameters.add(copy);
			}
			return parameters;
		} else {
			return parameterValues;
		}
	}

	/**
	 * The old value is read from the parameter map, not from the entry. The new value is written
	 * to both maps, so the statement and the entry carry the same generated value.
	 */
	private static void generateNextVersion(List<Map<String, Object>> entries, List<Map<String, Object>> parameterValues, CdsElement el, Supplier<Instant> ts) {
		final String vName = el.getName();
		final VersionGenerator gen = VersionGenerator.create(ts, el.getType().as(CdsSimpleType.class).getType());
		for (int i=0; i<entries.size(); i++) {
			Map<String, Object> entry = entries.get(i);
			Map<String, Object> p = parameterValues.get(i);
			Object oldValue = p.get(vName);
			if (oldValue != null) {
				p.put(versionParam(vName), oldValue);
			}
			Object newValue = gen.generateNext();
			p.put(vName, newValue);
			entry.put(vName, newValue);
		}
	}
}
