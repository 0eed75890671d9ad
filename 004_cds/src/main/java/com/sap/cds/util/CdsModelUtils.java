/*
 * Static helpers that read a CDS model. They classify associations by cardinality and ON
 * condition, and resolve key and foreign-key names by flattening managed associations into
 * underscore-joined names. They also turn reference segments into element paths or target types,
 * and read annotations for persistence skip, tenant discriminator and cascading. Key resolution
 * recurses through AssociationAnalyzer.refElements, while the managed to-one mapping walks the
 * same elements with an explicit stack; columnsOf matches those joined paths against the entity's
 * own elements. Failed lookups surface through the model's getElement and getTargetOf, or through
 * the suppliers from noSuchElement and notFound.
 */
package com.sap.cds.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.impl.AssociationAnalyzer;
import com.sap.cds.impl.parser.VersionParser;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsDefinitionNotFoundException;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsElementNotFoundException;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsReflectiveOperationException;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.CdsVersion;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CdsModelUtils {

	private static final String UNDERSCORE = "_";

	private CdsModelUtils() {}
	
	public static boolean isSingleValued(CdsType associationElement) {
		// True only when the target maximum is exactly "1".
		return associationElement.as(CdsAssociationType.class).getCardinality().getTargetMax().equals("1");
	}
	
	/**
	 * Only "*" counts as to-many, so a numeric target maximum above one returns false here.
	 */
	public static boolean isToMany(CdsType associationElement) {
		return associationElement.as(CdsAssociationType.class).getCardinality().getTargetMax().equals("*");
	}
	
	public static boolean isManyTo(CdsType associationElement) {
		// Any source maximum other than "1", including "*", is treated as many-to.
		return !associationElement.as(CdsAssociationType.class).getCardinality().getSourceMax().equals("1");
	}
	
	public static boolean managedToOne(CdsType associationElement) {
		// A non-association type returns false before as() is called; managed means there is no ON
		// condition.
		if (associationElement.isAssociation()) {
			CdsAssociationType assoc = associationElement.as(CdsAssociationType.class);
			return isSingleValued(assoc) && assoc.onCondition().isEmpty();
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if a view is an exposition of a query solely accessible at runtime.
	 * 
	 * @param entity an entity or view
	 * @return if {@code entity} is a view on runtime and nothing on database
	 * @see #isPersistenceSkip(CdsEntity)
	 */
	public static boolean isRuntimeView(CdsEntity entity) {
		// Both conditions are required, so a skipped entity without a query is not a runtime view.
		return isPersistenceSkip(entity) && entity.query().isPresent();
	}

	/**
	 * Checks if the entity is annotated with @cds.persistence.skip.
	 * 
	 * @param entity an entity or view
	 * @return if {@code entity} is skipped on the database
	 * @see #isRuntimeView(CdsEntity)
	 */
	public static boolean isPersistenceSkip(CdsEntity entity) {
		// The default of false and the comparison with Boolean.TRUE make a missing annotation, or
		// any value other than true, return false.
		return Boolean.TRUE.equals(entity.getAnnotationValue("@cds.persistence.skip", false));
	}

	/**
	 * Get the tenant discriminator column defined via @cds.java.tenant.discriminator
	 * annotation if present.
	 * 
	 * @param entity entity to analyze
	 * @return column for tenant discrimination if defined
	 */
	public static Optional<CqnElementRef> tenantDiscriminator(CdsStructuredType entity) {
		// The annotation value is cast to CqnElementRef when the Optional is mapped, so a value of
		// another type raises ClassCastException at that point.
		return entity.findAnnotation("@cds.java.tenant.discriminator").map(CdsAnnotation::getValue).map(CqnElementRef.class::cast);
	}
	
	public static Set<String> targetKeys(CdsElement assoc) {
		// Uses concreteKeyNames of the target, so virtual keys and IsActiveEntity are left out and
		// keys that are managed associations are flattened.
		return concreteKeyNames(assocType(assoc).getTarget());
	}
	
	public static Set<String> assocKeys(CdsElement forwardMappedAssoc) {
		Set<String> assocKeys = AssociationAnalyzer.refElements(forwardMappedAssoc)
				.map(CdsElementDefinition::getName).collect(Collectors.toSet());
		// When the association declares no foreign-key elements, the names are taken from the FK
		// mapping of its ON condition, using the last segment of each referenced element.
		if (assocKeys.isEmpty()) {

			assocKeys = new OnConditionAnalyzer(forwardMappedAssoc, false).getFkMapping().values()
					.stream().flatMap(CqnValue::ofRef).map(CqnReference::lastSegment).collect(Collectors.toSet());
		}

		return assocKeys;
	}

	public static Set<String> concreteKeyNames(CdsStructuredType type) {
		Set<String> keys = resolveKeys(type, false);
		// IsActiveEntity is removed after resolution, so it is dropped whenever it appears among
		// the keys.
		keys.remove("IsActiveEntity");
		return keys;
	}

	public static Set<String> keyNames(CdsStructuredType type) {
		return resolveKeys(type, true);
	}

	/**
	 * keyNames passes true and concreteKeyNames passes false; collecting into a set merges
	 * duplicate names.
	 */
	private static Set<String> resolveKeys(CdsStructuredType entity, boolean includeVirtual) {
		return entity.keyElements()
				.filter(k -> includeVirtual || !k.isVirtual())
				.flatMap(CdsModelUtils::resolveKeys)
				.collect(Collectors.toSet());
	}

	/**
	 * Association keys expand recursively into their referenced elements, each prefixed by the
	 * association name and an underscore; a key author referencing ID gives author_ID, and a
	 * nested address referencing city would give author_address_city.
	 */
	private static Stream<String> resolveKeys(CdsElement element) {
		if(element.getType().isAssociation()) {
			return AssociationAnalyzer.refElements(element)
					.flatMap(CdsModelUtils::resolveKeys)
					.map(k -> element.getName() + UNDERSCORE + k);
		}

		return Stream.of(element.getName());
	}

	private static CdsAssociationType assocType(CdsElement element) {
		return element.getType().as(CdsAssociationType.class);
	}

	public static Optional<CdsElement> findElement(CdsStructuredType struct, CqnElementRef ref) {
		String path = relativePath(struct, ref.segments());
		return struct.findElement(path);
	}

	public static CdsElement element(CdsStructuredType struct, CqnElementRef ref) {
		return element(struct, ref.segments());
	}

	public static CdsElement element(CdsStructuredType struct, List<? extends CqnReference.Segment> segments) {
		String path = relativePath(struct, segments);
		return struct.getElement(path);
	}

	/**
	 * A single segment is returned as is; otherwise the ids are joined with dots, skipping a first
	 * segment equal to the qualified name or $self, and substring(1) drops the leading dot.
	 * Example: [my.Books, author, name] on my.Books gives author.name.
	 */
	private static String relativePath(CdsStructuredType struct, List<? extends CqnReference.Segment> segments) {
		if(segments.size() == 1) {
			return segments.get(0).id();
		}
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < segments.size(); i++) {
			String segmentId = segments.get(i).id();
			if(!(i == 0 && (segmentId.equals(struct.getQualifiedName()) || segmentId.equals("$self")))) {
				path.append('.');
				path.append(segmentId);
			}
		}
		return path.substring(1);
	}

	public static boolean isContextElementRef(CqnElementRef ref) {
		// Only the first segment is checked, so both $user and $user.id count as context
		// references.
		switch (ref.firstSegment()) {
		case "$now":
		case "$valid":
		case "$at":
		case "$user":
		case "$tenant":
			return true;
		default:
			return false;
		}
	}

	public static boolean isEtagPlaceholder(CqnElementRef ref) {
		// Compares the whole path, so only a bare $etag reference matches.
		return "$etag".equals(ref.path());
	}

	/**
	 * The first segment names a structured type of the model, and each later segment is resolved
	 * with getTargetOf from the previous target, giving one entry per segment; no segments give an
	 * empty list.
	 */
	public static List<CdsStructuredType> targets(CdsModel model, List<? extends Segment> segments) {
		List<CdsStructuredType> targets = new ArrayList<>(segments.size());

		Iterator<? extends Segment> iter = segments.iterator();
		if(iter.hasNext()) {
			CdsStructuredType t = model.getStructuredType(iter.next().id());
			targets.add(t);
			while (iter.hasNext()) {
				t = t.getTargetOf(iter.next().id());
				targets.add(t);
			}
		}

		return targets;
	}

	public static CdsStructuredType target(CdsStructuredType root, List<? extends CqnReference.Segment> segments) {
		CdsStructuredType target = root;

		boolean firstSegment = true;
		for (Segment seg : segments) {
			// Leading segments equal to the root's qualified name are skipped; once another
			// segment has been resolved, the same name is treated as an element.
			if (firstSegment && root.getQualifiedName().equals(seg.id()))
				continue;

			target = target.getTargetOf(seg.id());
			firstSegment = false;
		}
		return target;
	}

	public static CdsEntity entity(CdsModel model, CqnStructuredTypeRef ref) {
		CdsEntity entity = model.getEntity(ref.firstSegment());
		// A longer ref is navigated from the entity with target, which skips the first segment
		// when it equals the entity's qualified name.
		if(ref.size() > 1) {
			return entity(entity, ref.segments());
		}
		return entity;
	}

	public static CdsEntity entity(CdsEntity root, List<? extends CqnReference.Segment> segments) {
		return target(root, segments).as(CdsEntity.class);
	}

	public static boolean isReverseAssociation(CdsElement assoc) {
		CdsAssociationType association = (CdsAssociationType)assoc.getType();
		// A to-many target is always reverse; otherwise the association is reverse only if its ON
		// condition references every concrete key of the declaring type.
		if(association.getCardinality().getTargetMax().equalsIgnoreCase("*")) {
			return true;
		}
		return referencesAllKeysOfSource(assoc);
	}

	public static CdsVersion compilerVersion(CdsModel model) {
		String creator = (String) model.getMeta("creator");
		if (creator == null) {
			return DEFAULT_COMPILER_VERSION;
		}

		try {
			// The fixed-length prefix is cut off and the rest is parsed, so "CDS Compiler v2.1.4"
			// parses "2.1.4"; a text that cannot be parsed falls back to the default.
			return VersionParser.parse(creator.substring("CDS Compiler v".length()));
		} catch (IllegalArgumentException e) {
			return DEFAULT_COMPILER_VERSION;
		}
	}

	/**
	 * Returned when the creator meta is missing or its version cannot be parsed.
	 */
	private static final CdsVersion DEFAULT_COMPILER_VERSION = new CdsVersion(1, 0, 0, 0);

	private static boolean referencesAllKeysOfSource(CdsElement assoc) {
		CdsAssociationType association = (CdsAssociationType)assoc.getType();
		if(association.onCondition().isEmpty()) {
			// no ON condition, so it cannot be a managed reverse association
			return false;
		}

		Set<String> sourceKeys = concreteKeyNames((CdsStructuredType)assoc.getDeclaringType());

		CqnVisitor visitor = new CqnVisitor() {
			@Override
			public void visit(CqnElementRef ref) {
				// Each single-segment ref removes a matching source key; for keys {ID, locale} and
				// an ON condition that references only ID, {locale} remains and the result is
				// false.
				if(ref.size() == 1) {
					sourceKeys.remove(ref.lastSegment());
				}
			}
		};

        new AssociationAnalyzer().getOnCondition(assoc).accept(visitor);

		return sourceKeys.isEmpty();
	}

	/**
	 * Extract "doc" property from a JsonNode type.
	 * @param csn jsonNode
	 * @return String
	 */
	public static String getDoc(JsonNode csn){
		// Returns null, not an empty string, when the node has no doc field.
		if(csn.has("doc")){
			return csn.get("doc").asText();
		}else{
			return null;
		}
	}

	public static boolean isCascading(CascadeType cascadeType, CdsElement association) {
		CdsType type = association.getType();
		if (type.isAssociation()) {
			// Checks the specific annotation first (for example cascade.delete, named through
			// CascadeType.toString), then cascade.all; when neither is present, compositions
			// cascade and plain associations do not.
			Optional<CdsAnnotation<Boolean>> cascade = association.findAnnotation("cascade." + cascadeType);

			if(cascade.isEmpty()) {
				cascade = association.findAnnotation("cascade.all");
			}

			return cascade
					.map(CdsAnnotation::getValue)
					.orElseGet(() -> type.as(CdsAssociationType.class).isComposition());
		} else {
			return false;
		}
	}

	public static String getFullRefPath(CqnSelectListValue val) {
		if(val.isRef()) {
			return val.asRef().path();
		} else {
			return val.displayName();
		}
	}

	public static enum CascadeType {
		ALL, INSERT, UPDATE, DELETE;

		@Override
		public String toString() {
			// The fixed locale keeps annotation names such as cascade.delete independent of the
			// default locale.
			return name().toLowerCase(Locale.US);
		}
	}

	/**
	 * Depth-first walk with a stack: a managed to-one association adds its name to the path and
	 * pushes its non-virtual foreign-key elements, or the target's keys when it declares none.
	 * Each simple element ends a path as a one-entry map, so author referencing ID gives {ID ->
	 * [author, ID]}. Elements of other types are dropped.
	 */
	public static Stream<Map<CdsElement, List<String>>> resolveManagedToOneAssociationMapping(CdsElement element){
		Deque<CdsElementRefSegHolder> stack = new ArrayDeque<>();
		stack.push(new CdsElementRefSegHolder(element, new ArrayList<>()));

		Stream<Map<CdsElement, List<String>>> stream = Stream.empty();
		while(!stack.isEmpty()){
			CdsElementRefSegHolder holder = stack.pop();
			CdsElement current = holder.getElement();
			List<String> currentPath = holder.getPath();
			if (managedToOne(current.getType())){
				currentPath.add(current.getName());
				// List of underlying elements (for foreign key addressing)
				List<CdsElement> refElements = AssociationAnalyzer.refElements(current).collect(Collectors.toList());
				Stream<CdsElement> s;
				if (refElements.isEmpty()){
					// add primary key of related table
					CdsAssociationType assocType = assocType(current);
					s = assocType.getTarget().keyElements();
				} else {
					s = refElements.stream();
				}

				s.filter(key -> !key.isVirtual())
						.forEach(key -> stack.push(new CdsElementRefSegHolder(key, new ArrayList<>(currentPath))));
			} else if (current.getType().isSimple()){
				currentPath.add(current.getName());
				Map<CdsElement, List<String>> m = new HashMap<>();
				m.put(current, new ArrayList<>(currentPath));
				// Prepending undoes the stack's reversal, so simple keys come out in the order
				// they were pushed.
				stream = Stream.concat(Stream.of(m), stream);
			}
		}

		return stream;
	}

	/**
	 * Pairs an element still to visit with the name path that leads to it; the path is changed
	 * when the element is visited.
	 */
	private static class CdsElementRefSegHolder {
		private final CdsElement element;
		private final List<String> path;

		public CdsElementRefSegHolder(CdsElement element, List<String> path) {
			this.element = element;
			this.path = path;
		}

		public CdsElement getElement() {
			return element;
		}

		public List<String> getPath() {
			return path;
		}
	}

	/**
	 * Collects the concrete non-association elements and the foreign key elements
	 * of the managed to-one associations of an entity.
	 *
	 * @param entity the entity or view
	 * @return the columns name of a runtime view
	 */
	public static Stream<CdsElement> columnsOf(CdsEntity entity) {
		// Using a set means a foreign-key element that is also a concrete non-association element
		// is added only once.
		Set<CdsElement> columns = new HashSet<>();
		entity.concreteNonAssociationElements().forEach(columns::add);
		// Each mapping path is joined with underscores, so [author, ID] becomes author_ID, and it
		// is kept only if the entity has an element of that name.
		entity.associations()
				.filter(a -> managedToOne(a.getType()))
				.flatMap(a -> resolveManagedToOneAssociationMapping(a))
				.flatMap(k -> k.values().stream())
				.map(k -> String.join("_", k))
				.forEach(k -> entity.findElement(k).ifPresent(columns::add));

		return columns.stream();
	}

	public static Optional<CdsElement> findElementByPath(CdsStructuredType structuredType, String path) {
		Optional<CdsElement> element = Optional.empty();
		CdsType type = structuredType;

		String[] segments = path.split("\\.");
		// Associations lead to their target and structured types to themselves; any other type
		// before the last segment gives empty.
		for(int i = 0; i < segments.length; i++) {
			String segment = segments[i];

			final CdsStructuredType struct;
			if(type.isAssociation()) {
				struct = type.as(CdsAssociationType.class).getTarget();
			} else if(type.isStructured()) {
				struct = type.as(CdsStructuredType.class);
			} else {
				return Optional.empty();
			}

			element = struct.findElement(segment);

			if (element.isEmpty()) {
				// When a segment is not found, the remaining segments are joined with underscores
				// and looked up in the current structure, so author.ID can match a flattened
				// author_ID.
				return struct.findElement(String.join("_", Arrays.copyOfRange(segments, i, segments.length)));
			} else {
				type = element.get().getType();
			}
		}
		return element;
	}

	@SuppressWarnings("unchecked")
	public static <S extends CdsStructuredType> S getTargetOf(CdsStructuredType structuredType, String path) {
		// The cast is unchecked, so the subtype the caller expects is not verified here.
		CdsElement element = structuredType.findElement(path).orElseThrow(noSuchElement(path, structuredType));
		CdsType type = element.getType();
		if (type.isAssociation()) {
			return (S) type.as(CdsAssociationType.class).getTarget();
		} else if (type.isStructured()) {
			return (S) type;
		} else {
			throw new CdsReflectiveOperationException("The element addressed by '" + path + "' must be structured or of type association");
		}
	}

	/**
	 * Returning suppliers lets callers pass them to orElseThrow, so the exception is created only
	 * when the value is absent.
	 */
	public static Supplier<CdsElementNotFoundException> noSuchElement(String path, CdsDefinition context) {
		return () -> new CdsElementNotFoundException(path, context);
	}

	public static Supplier<CdsDefinitionNotFoundException> notFound(CdsKind kind, String qualifiedName) {
		return () -> new CdsDefinitionNotFoundException(kind, qualifiedName);
	}

}
