package com.sap.cds.ql.cqn;

import com.sap.cds.ql.cqn.transformation.CqnTransformation;

import java.util.List;
import java.util.Optional;

public interface CqnSelect extends CqnFilterableStatement, CqnSource, CqnEntitySelector {

	CqnSource from();

	@Override
	default CqnStructuredTypeRef ref() {
		return from().asRef();
	}

	boolean isDistinct();

	/**
	 * @return the names of the elements excluded from a star
	 */
	List<String> excluding();

	Optional<CqnPredicate> search();

	List<CqnValue> groupBy();

	Optional<CqnPredicate> having();

	Optional<CqnLock> getLock();

	List<CqnTransformation> transformations();

	@Override
	default boolean isSelect() {
		return true;
	}

	@Override
	default CqnSelect asSelect() {
		return this;
	}

	/** Visits the select list items, then this statement. */
	@Override
	default void accept(CqnVisitor visitor) {
		items().forEach(item -> item.accept(visitor));
		visitor.visit(this);
	}

}
