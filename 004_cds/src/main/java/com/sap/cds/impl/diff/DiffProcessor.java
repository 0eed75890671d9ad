/*
 * Walks new and old data images of a structured type side by side and reports differences to
 * registered visitors. Callers register filter and visitor pairs with add, may call
 * forDeepTraversal, then call process. traverse pairs the new and old entries of a collection by
 * key through Index. onEntity chooses between a changed report on plain elements and an added or
 * removed report, and onAssociation descends into single- or multi-valued associations. Paths
 * carries three parallel paths: one with key values only for filters, and the full new and old
 * images for visitors.
 */
package com.sap.cds.impl.diff;

import com.google.common.collect.Maps;
import com.sap.cds.CdsData;
import com.sap.cds.CdsDataProcessor;
import com.sap.cds.CdsDiffProcessor;
import com.sap.cds.ql.cqn.Path;
import com.sap.cds.ql.impl.PathImpl;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Compares new and old data images and notifies the registered visitors about added, removed and changed data.
 */
public class DiffProcessor implements CdsDiffProcessor {
	/**
	 * Filter and visitor pairs in registration order; each difference is offered to every pair
	 * whose filter accepts it.
	 */
	private final List<DiffVisitorDefinition> differs;
	/**
	 * When false, an entity present on only one side is reported once and its associations are not
	 * visited.
	 */
	private boolean deepTraversal;

	private record DiffVisitorDefinition(CdsDataProcessor.Filter filter, DiffVisitor consumer) {
	}

	private DiffProcessor() {
		this.differs = new ArrayList<>();
		this.deepTraversal = false;
	}

	public static DiffProcessor create() {
		return new DiffProcessor();
	}

	/**
	 * Forces that added and removed notifications are send for association structure.
	 * 
	 * @return fluent this reference
	 */
	@Override
	public DiffProcessor forDeepTraversal() {
		this.deepTraversal = true;
		return this;
	}

	/**
	 * Returns this so registrations can be chained; a visitor added twice is notified once per
	 * registration.
	 */
	@Override
	public CdsDiffProcessor add(CdsDataProcessor.Filter filter, DiffVisitor diffVisitor) {
		this.differs.add(new DiffVisitorDefinition(filter, diffVisitor));
		return this;
	}

	@Override
	public void process(Map<String, Object> newImage, Map<String, Object> oldImage, CdsStructuredType type) {
		// A null image becomes an empty list, so a call with one null side reports the other image
		// as wholly added or removed.
		process(newImage != null ? Collections.singletonList(newImage) : Collections.emptyList(),
				oldImage != null ? Collections.singletonList(oldImage) : Collections.emptyList(), type);
	}

	@Override
	public void process(Iterable<? extends Map<String, Object>> newImages, Iterable<? extends Map<String, Object>> oldImages, CdsStructuredType type) {
		Objects.requireNonNull(type, "entity type must be set");

		// Nothing is reported when both sides are null or empty.
		if (shouldTraverse(newImages, oldImages)) {
			traverse(new Paths(type), null, type, newImages, oldImages);
		}
	}

	private void traverse(Paths paths, CdsElement from, CdsStructuredType target, Iterable<? extends Map<String, Object>> newImages, Iterable<? extends Map<String, Object>> oldImages) {
		if (newImages != null) {
			// Old entries are indexed by key so each new entry finds its counterpart; whatever is
			// still in the index after the loop had no new counterpart.
			Index indexedState = Index.create(target, oldImages);
			newImages.forEach(item -> {
				// The old entry leaves the index even when the new one is flagged for removal, so
				// that pair becomes a removed report and is not reported again below.
				Map<String, Object> oldImage = toNullIfRemovedInDeltaPayload(indexedState.remove(item));
				Map<String, Object> newImage = toNullIfRemovedInDeltaPayload(item);

				onEntity(paths, from, target, newImage, oldImage);
			});

			// Entries left here exist only in the old data and are reported as removed.
			indexedState.forEach((key, item) -> {
				Map<String, Object> oldImage = toNullIfRemovedInDeltaPayload(item);
				onEntity(paths, from, target, null, oldImage);
			});
		} else {
			// With no new collection every old entry is removed; oldImages is non-null here
			// because the caller checked that one side is traversable.
			oldImages.forEach(item -> {
				Map<String, Object> oldImage = toNullIfRemovedInDeltaPayload(item);
				onEntity(paths, from, target, null, oldImage);
			});
		}
	}

	private void onAssociation(Paths paths, CdsElement association, Map<String, Object> newImage, Map<String, Object> oldImage) {
		CdsStructuredType target = association.getType().as(CdsAssociationType.class).getTarget();
		// A single-valued association holds a map and goes straight to onEntity; otherwise the
		// value is cast to a list of maps and paired by key like the root collection.
		if (CdsModelUtils.isSingleValued(association.getType())) {
			onEntity(paths, association, target, getFromNullableMap(newImage, association.getName()), getFromNullableMap(oldImage, association.getName()));
		} else {
			List<Map<String, Object>> newImages = getFromNullableMap(newImage, association.getName());
			List<Map<String, Object>> oldImages = getFromNullableMap(oldImage, association.getName());
			if (shouldTraverse(newImages, oldImages)) {
				traverse(paths, association, target, newImages, oldImages);
			}
		}
	}

	private void onEntity(Paths paths, CdsElement from, CdsStructuredType target, Map<String, Object> newImage, Map<String, Object> oldImage) {
		if (shouldTraverse(newImage, oldImage)) {
			Paths next = paths.append(from, target, newImage, oldImage);
			if (newImage != null && oldImage != null) {
				consumeAsChanged(next, target, newImage, oldImage);
			} else {
				// Added and removed reports use the parent paths plus the association element,
				// since the entity itself exists on one side only.
				consumeAsAddedOrRemoved(paths, from, target, newImage, oldImage);
				if (!deepTraversal) {
					// Enforce single traversal for one side images
					return;
				}
			}
			// For a one-sided entity under deep traversal the missing side stays null, so every
			// nested entity is also reported as added or removed.
			target.associations().forEach(assoc -> onAssociation(next, assoc, newImage, oldImage));
		}
	}

	private void consumeAsAddedOrRemoved(Paths paths, CdsElement from, CdsStructuredType target, Map<String, Object> newImage, Map<String, Object> oldImage) {
		differs.stream().filter(diffVisitorDefinition -> diffVisitorDefinition.filter.test(paths.forFilter(), from, target))
				.forEach(definition -> {
					if (oldImage == null) {
						definition.consumer.added(paths.newPath(), paths.oldPath(), from, newImage);
					} else {
						definition.consumer.removed(paths.newPath(), paths.oldPath(), from, oldImage);
					}
				});
	}

	private void consumeAsChanged(Paths paths, CdsStructuredType target, Map<String, Object> newImage, Map<String, Object> oldImage) {
		target.nonAssociationElements().forEach(element -> {
			Object newValue = getFromNullableMap(newImage, element.getName());
			Object oldValue = getFromNullableMap(oldImage, element.getName());

			// An element missing on one side reads as null, so absent against an explicit null
			// gives no report.
			if (!Objects.equals(newValue, oldValue)) {
				differs.stream().filter(definition -> definition.filter.test(paths.forFilter(), element, element.getType()))
						.forEach(definition -> definition.consumer.changed(paths.newPath(), paths.oldPath(), element, newValue, oldValue));
			}
		});
	}

	private static class Index {
		private final Map<Collection<Object>, Map<String, Object>> state;
		private final List<String> identityElements;
		/**
		 * Used when there is no old data: remove then returns null and forEach does nothing.
		 */
		private final static Index EMPTY = new Index(null, (Iterable<Map<String, Object>>) null);

		@SuppressWarnings("unchecked")
		public static Index create(CdsStructuredType type, Iterable<? extends Map<String, Object>> data) {
			return data != null ? new Index(type, (Iterable<Map<String, Object>>) data) : EMPTY;
		}

		Index(CdsStructuredType type, Iterable<Map<String, Object>> data) {
			if (data != null) {
				// Key names are sorted so every entry builds its key list in the same order.
				this.identityElements = CdsModelUtils.keyNames(type).stream().sorted().toList();
				if (this.identityElements.isEmpty()) {
					// Entries of a type without keys cannot be paired between the images.
					throw new IllegalStateException("The entries without keys are not supported");
				}

				if (data instanceof Collection<Map<String, Object>> c) {
					this.state = new HashMap<>(c.size());
				} else {
					this.state = new HashMap<>();
				}

				data.forEach(entry -> {
					// Two old entries with the same key collapse into one; the later one is kept.
					this.state.put(toIndexKey(entry), entry);
				});
			} else {
				this.identityElements = Collections.emptyList();
				this.state = Collections.emptyMap();
			}
		}

		public Map<String, Object> remove(Map<String, Object> entry) {
			return this.state.remove(toIndexKey(entry));
		}

		public void forEach(BiConsumer<Collection<Object>, Map<String, Object>> action) {
			this.state.forEach(action);
		}

		/**
		 * Builds the index key from the entry's values of the sorted key elements.
		 */
		private Collection<Object> toIndexKey(Map<String, Object> entry) {
			List<Object> indexKey = new ArrayList<>(this.identityElements.size());
			this.identityElements.forEach(k -> {
				// a missing IsActiveEntity key counts as true
				if ("IsActiveEntity".equals(k)) {
					indexKey.add(entry.getOrDefault(k, true));
				} else if (entry.containsKey(k)) {
					indexKey.add(entry.get(k));
				}
			});
			// Example: keys [ID, IsActiveEntity] and entry {ID: 7} give [7, true]; entry
			// {IsActiveEntity: false} gives [false], one short, and throws. A key present with a
			// null value still counts.
			if (indexKey.size() != this.identityElements.size()) {
				throw new IllegalArgumentException("One of the entities contains incomplete keys");
			}
			return indexKey;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T getFromNullableMap(Map<String, Object> data, String element) {
		// Null data yields null instead of throwing; the result is cast unchecked to whatever type
		// the caller expects.
		return data == null ? null : (T) data.getOrDefault(element, null);
	}

	private static Map<String, Object> toNullIfRemovedInDeltaPayload(Map<String, Object> data) {
		if (data instanceof CdsData cdsData) {
			// An entry flagged for removal is treated as absent, so a flagged new-side entry turns
			// its pair into a removed report.
			return cdsData.isForRemoval() ? null : data;
		}
		return data;
	}

	private static boolean shouldTraverse(Object newValue, Object oldValue) {
		return traversable(newValue) || traversable(oldValue);
	}

	/**
	 * Only non-empty maps and non-empty iterables count; null, empty containers and any other
	 * value do not.
	 */
	private static boolean traversable(Object value) {
		if (value instanceof Map<?, ?> m) {
			return !m.isEmpty();
		}

		if (value instanceof Iterable<?> c) {
			return c.iterator().hasNext();
		}

		return false;
	}

	private static class Paths {
		/**
		 * Path used for filter checks; its segments carry only key values.
		 */
		private final PathImpl forFilter;
		private final PathImpl newPath;
		private final PathImpl oldPath;
		/**
		 * True only for the root Paths, whose paths hold a root segment with no data.
		 */
		private final boolean isRootOnlyPath;

		private Paths(Path forFilter, Path newPath, Path oldPath) {
			this.isRootOnlyPath = false;
			this.forFilter = (PathImpl) forFilter;
			this.newPath = (PathImpl) newPath;
			this.oldPath = (PathImpl) oldPath;
		}

		public Paths(CdsStructuredType root) {
			this.forFilter = (PathImpl) createPath().append(null, root);
			this.newPath = (PathImpl) createPath().append(null, root);
			this.oldPath = (PathImpl) createPath().append(null, root);
			this.isRootOnlyPath = true;
		}

		private Path forFilter() {
			return this.forFilter;
		}

		private Path newPath() {
			return this.newPath;
		}

		private Path oldPath() {
			return this.oldPath;
		}

		public Paths append(CdsElement from, CdsStructuredType target, Map<String, Object> newImage, Map<String, Object> oldImage) {
			Map<String, Object> keyValues = Collections.emptyMap();
			if (newImage != null || oldImage != null) {
				Set<String> keys = CdsModelUtils.keyNames(target);
				// Key values come from the new image, or from the old one when the new side is
				// missing; the Guava view restricts the image to key elements.
				keyValues = Maps.filterKeys(Objects.requireNonNullElse(newImage, oldImage), key -> keys.contains(key));
			}
			// A missing side is appended with an empty map so the new and old paths keep the same
			// depth.
			return new Paths(
					selectPath(this.forFilter).append(from, target, keyValues),
					selectPath(this.newPath).append(from, target, Objects.requireNonNullElse(newImage, Collections.emptyMap())),
					selectPath(this.oldPath).append(from, target, Objects.requireNonNullElse(oldImage, Collections.emptyMap())));
		}

		private PathImpl selectPath(PathImpl from) {
			// From the root Paths, the first append starts on a fresh path instead of extending
			// the data-less root segment.
			return this.isRootOnlyPath ? createPath() : from;
		}

		private static PathImpl createPath() {
			return new PathImpl(new LinkedList<>());
		}
	}

	public static class Factory implements CdsDiffProcessor.Factory {

		@Override
		public CdsDiffProcessor create() {
			return DiffProcessor.create();
		}
	}
}
