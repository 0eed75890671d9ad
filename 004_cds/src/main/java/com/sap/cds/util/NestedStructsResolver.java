/*
 * Flattens structured elements in a select list into plain element references with dotted aliases.
 * Each item is resolved recursively together with the struct type it belongs to and the
 * select-list value of the enclosing struct path. Expands over associations are kept, but their
 * items are resolved against the target. Expands into structs dissolve into their prefixed items,
 * references to structs become one reference per nested element, and '*' inside a non-entity
 * struct lists its elements. The joinToSLV overloads concatenate parent and child segments and
 * aliases, and includeAssocs is passed through to the element listings.
 */
package com.sap.cds.util;

import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class NestedStructsResolver {

	/**
	 * The select's columns are replaced in place. Items keep their order, but each one may expand
	 * into several.
	 */
	public static void resolveNestedStructs(Select<?> select, CdsStructuredType structType, boolean includeAssocs) {
		List<CqnSelectListItem> resolvedItems = select.items().stream()
				.flatMap(i -> resolveStructElements(structType, null, i, includeAssocs))
				.collect(Collectors.toList());
		select.columns(resolvedItems);
	}

	private static Stream<CqnSelectListItem> resolveStructElements(
			final CdsStructuredType parentStructType, final CqnSelectListValue parentSLV, final CqnSelectListItem sli,
			boolean includeAssocs) {
		// Star expands, and expands whose element is neither association nor struct, fall through
		// and are returned unchanged.
		if (sli.isExpand()) {
			CqnExpand expand = sli.asExpand();
			if (!expand.ref().firstSegment().equals("*")) {
				CdsElement element = CdsModelUtils.element(parentStructType, expand.ref().segments());
				if (element.getType().isAssociation()) {
					CdsStructuredType innerStructType = element.getType().as(CdsAssociationType.class).getTarget();
					Expand<?> expandCopy = CQL.copy(expand);
					expandCopy.items(expand.items().stream()
							.flatMap(i -> resolveStructElements(innerStructType, null, i, includeAssocs))
							.collect(Collectors.toList()));
					return Stream.of(expandCopy);
				}
				if (element.getType().isStructured()) {
					CdsStructuredType innerStructType = (CdsStructuredType) element.getType();
					// The expand path becomes the parent of its items, so expand "address" {
					// street } turns into reference address.street with alias "address.street".
					CqnSelectListValue slv = joinToSLV(parentSLV, expand.ref());
					return expand.items().stream().flatMap(i -> resolveStructElements(innerStructType, slv, i, includeAssocs));
				}
			}
		} else if (sli.isRef()) {
			CdsElement element = CdsModelUtils.element(parentStructType, sli.asRef());
			CqnSelectListValue slv = joinToSLV(parentSLV, sli.asValue());
			if (element.getType().isStructured()) {
				// The first entry of each listed path is dropped before joining, because slv
				// already holds the element's own path.
				return CqnStatementUtils.structureOf(element, includeAssocs)
						.map(e -> joinToSLV(slv, e.subList(1, e.size())));
			} else {
				return Stream.of(slv);
			}
		} else if (sli.isStar() && !(parentStructType instanceof CdsEntity)) {
			return CqnStatementUtils.elementsOf(parentStructType, includeAssocs)
					.map(e -> joinToSLV(parentSLV, e));
		}
		return Stream.of(sli);
	}

	private static CqnSelectListItem joinToSLV(CqnSelectListValue parentRef, final List<String> path) {
		return joinToSLV(parentRef, CqnStatementUtils.elementRef(path));
	}

	private static CqnSelectListValue joinToSLV(CqnSelectListValue parentRef, CqnSelectListValue ref) {
		if (parentRef == null) {
			return ref;
		}
		return joinToSLV(
				parentRef.asRef(), parentRef.alias(),
				ref.asRef(), ref.alias());
	}

	/**
	 * Used for an expand ref at top level, where there is no parent and the ref keeps its own
	 * alias or path.
	 */
	private static CqnSelectListValue joinToSLV(CqnSelectListValue parentRef, CqnStructuredTypeRef ref) {
		if (parentRef == null) {
			return joinToSLV(null, null, ref, ref.alias());
		}
		return joinToSLV(
				parentRef.asRef(), parentRef.alias(),
				ref, ref.alias());
	}

	/**
	 * Each part contributes its alias or, lacking one, its path. Example: parent "address" without
	 * alias plus ref "street" aliased "s" gives segments address, street with alias "address.s".
	 */
	private static CqnSelectListValue joinToSLV(CqnReference parentRef, Optional<String> parentAlias,
			CqnReference ref, Optional<String> alias) {
		List<CqnReference.Segment> segments = new ArrayList<>();
		List<String> aliases = new ArrayList<>();
		if (parentRef != null) {
			segments.addAll(parentRef.segments());
			aliases.add(alias(parentRef, parentAlias));
		}
		segments.addAll(ref.segments());
		aliases.add(alias(ref, alias));
		return CQL.get(segments).as(String.join(".", aliases));
	}

	private static String alias(CqnReference ref, Optional<String> alias) {
		return alias.orElse(ref.path());
	}

}
