/*
 * Holds everything read for an association or composition and builds one type object from it,
 * which the builder then reuses. The built type reads its cardinality, flags, on condition and
 * refs through the builder. It resolves the target entity and target aspect through suppliers at
 * call time, so targets read after this builder can still be found.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Builds association and composition types. The target is looked up when the type is built, so
 * associations may point to entities that are read later.
 */
public class CdsAssociationTypeBuilder extends CdsTypeBuilder<CdsAssociationType> {

	private final Supplier<CdsEntity> target;
	private final Supplier<CdsStructuredType> targetAspect;
	private final CdsAssociationType.Cardinality cardinality;
	private final boolean composition;
	private final boolean enclosed;
	private final CqnPredicate onCondition;
	private final List<CqnElementRef> refs;
	private final String doc;
	/**
	 * Cached on the first build, so every later build returns the same instance.
	 */
	private CdsAssociationType impl;

	CdsAssociationTypeBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, Supplier<CdsEntity> target,
			Supplier<CdsStructuredType> targetAspect, CdsAssociationType.Cardinality cardinality, boolean composition,
			boolean enclosed, CqnPredicate onCondition, List<CqnElementRef> refs, String doc) {
		// Passing an empty name makes getName fall back to the last segment, so "cds.Association"
		// gives "Association".
		super(annotations, qualifiedName, "");
		this.target = target;
		this.targetAspect = targetAspect;
		this.cardinality = cardinality;
		this.composition = composition;
		this.enclosed = enclosed;
		this.onCondition = onCondition;
		this.refs = refs;
		this.doc = doc;
	}

	/**
	 * @return a builder of an association with an on condition to the given target
	 */
	public static CdsAssociationTypeBuilder unmanaged(List<CdsAnnotation<?>> annotations, CdsEntity target,
			CdsAssociationType.Cardinality cardinality, boolean composition, CqnPredicate onCondition,
			CdsStructuredType targetAspect, String doc) {
		// The qualified name is fixed to "cds.Association" even when composition is true; such
		// types are never enclosed and have no key refs.
		return new CdsAssociationTypeBuilder(annotations, "cds.Association", () -> target, () -> targetAspect,
				cardinality, composition, false, onCondition, Collections.emptyList(), doc);
	}

	@Override
	public CdsAssociationType build() {
		if (impl == null) {
			// The builder itself is handed over, because the impl reads its remaining properties
			// from the builder's fields.
			impl = new CdsAssociationTypeImpl(annotations, qualifiedName, getName(), doc, this);
		}
		return impl;
	}

	public static class CardinalityImpl implements CdsAssociationType.Cardinality {

		private final String sourceMax;
		private final String targetMin;
		private final String targetMax;

		private CardinalityImpl(String sourceMax, String targetMin, String targetMax) {
			this.sourceMax = sourceMax;
			this.targetMin = targetMin;
			this.targetMax = targetMax;
		}

		public static CdsAssociationType.Cardinality create(String sourceMax, String targetMin, String targetMax) {
			return new CardinalityImpl(sourceMax, targetMin, targetMax);
		}

		@Override
		public String getSourceMax() {
			return sourceMax;
		}

		@Override
		public String getTargetMin() {
			return targetMin;
		}

		@Override
		public String getTargetMax() {
			return targetMax;
		}

		@Override
		public String toString() {
			// For example, source "*", target min "0" and max "1" print as "[*, 0..1]".
			return "[" + sourceMax + ", " + targetMin + ".." + targetMax + "]";
		}
	}

	private static class CdsAssociationTypeImpl extends CdsDefinitionImpl implements CdsAssociationType {

		private final CdsAssociationTypeBuilder builder;
		private CdsEntity target;

		private CdsAssociationTypeImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
				String doc, CdsAssociationTypeBuilder builder) {
			super(annotations, qualifiedName, name, doc);
			this.builder = builder;
		}

		@Override
		public CdsEntity getTarget() {
			// Only a non-null result is kept, so a target that was not found yet is looked up
			// again on the next call.
			if (target == null) {
				target = builder.target.get();
			}
			return target;
		}

		@Override
		public Optional<CdsStructuredType> getTargetAspect() {
			// The supplier runs on every call, because no aspect result is cached.
			return Optional.ofNullable(builder.targetAspect.get());
		}

		@Override
		public Cardinality getCardinality() {
			return builder.cardinality;
		}

		@Override
		public boolean isComposition() {
			return builder.composition;
		}

		@Override
		public boolean isEnclosed() {
			return builder.enclosed;
		}

		@Override
		public Stream<CqnElementRef> refs() {
			return builder.refs.stream();
		}

		@Override
		public Optional<CqnPredicate> onCondition() {
			return Optional.ofNullable(builder.onCondition);
		}

		@Override
		public String toString() {
			// Printing can trigger the target lookup, and an unresolved target prints as
			// "Association to null".
			CdsEntity t = getTarget();
			return (builder.composition ? "Composition to " : "Association to ") + (t == null ? null : t.getQualifiedName());
		}
	}

}
