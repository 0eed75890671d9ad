package com.sap.cds.reflect;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * The representation of an association type.
 */
public interface CdsAssociationType extends CdsType {

	/**
	 * Bounds are string literals, such as "*", and not numbers, so compare them as text.
	 */
	interface Cardinality {

		/**
		 * Source side maximum cardinality.
		 * 
		 * @return Literal *, 0 or 1.
		 */
		String getSourceMax();

		/**
		 * Target side minimum cardinality.
		 * 
		 * @return Literal 0 or 1.
		 */
		String getTargetMin();

		/**
		 * Target side maximum cardinality.
		 * 
		 * @return Literal *, 0 or 1.
		 */
		String getTargetMax();
	}

	/**
	 * Get target entity.
	 * @return Structured type representing the target entity of the association.
	 */
	CdsEntity getTarget();

	/**
	 * Get optional target aspect.
	 * 
	 * @return Optional of the target structured type representing the target aspect of the association.
	 */
	Optional<CdsStructuredType> getTargetAspect();

	/**
	 * Get association cardinality.
	 * 
	 * @return Association cardinality.
	 */
	Cardinality getCardinality();

	/**
	 * Whether the association is a composition.
	 * 
	 * @return True if composition, false if association.
	 */
	boolean isComposition();

	/**
	 * Whether the association is enclosed: its target belongs to the same document as its source,
	 * like the target of a composition.
	 * 
	 * @return True if the association is enclosed.
	 */
	default boolean isEnclosed() {
		return false;
	}

	/**
	 * Get foreign key references.
	 * 
	 * @return Stream of {@link CqnElementRef}s representing the foreign key references.
	 */
	Stream<CqnElementRef> refs();

	/**
	 * Get optional on-condition.
	 * 
	 * @return Optional predicate representing the on-condition.
	 */
	Optional<CqnPredicate> onCondition();

	@Override
	default boolean isAssociation() {
		// Always true for association types, compositions included.
		return true;
	}

	@Override
	default String getQualifiedName() {
		// The same fixed name for every association and composition, whatever the target is.
		return "cds.Association";
	}

	@Override
	default void accept(CdsVisitor visitor) {		
		// Visits only this type and does not descend into the target entity.
		visitor.visit(this);
	}
}
