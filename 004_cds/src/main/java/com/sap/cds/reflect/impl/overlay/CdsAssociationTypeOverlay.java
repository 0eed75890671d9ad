/*
 * Wraps an association type so its target entity and target aspect come back as overlays from the
 * same model. Cardinality, composition and enclosed flags, refs and the on-condition pass straight
 * through from the base.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Optional;
import java.util.stream.Stream;

class CdsAssociationTypeOverlay extends CdsTypeOverlay implements CdsAssociationType {

	private final CdsModelOverlay model;
	private final CdsAssociationType base;

	CdsAssociationTypeOverlay(CdsModelOverlay model, CdsAssociationType base) {
		super(base);
		this.model = model;
		this.base = base;
	}

	@Override
	public CdsEntity getTarget() {
		CdsEntity target = base.getTarget();
		// A null target stays null instead of being passed to getOverlay.
		if (target != null) {
			return model.getOverlay(target);
		}

		return null;
	}

	@Override
	public Optional<CdsStructuredType> getTargetAspect() {
		Optional<CdsStructuredType> targetAspect = base.getTargetAspect();
		Optional<CdsStructuredType> opt = targetAspect.map(model::getOverlay);

		// Optional.map yields empty when getOverlay returns null. In that case the raw base aspect
		// is returned instead, and an empty base stays empty.
		if (opt.isPresent()) {
			return opt;
		}

		return targetAspect;
	}

	@Override
	public Cardinality getCardinality() {
		return base.getCardinality();
	}

	@Override
	public boolean isComposition() {
		return base.isComposition();
	}

	@Override
	public boolean isEnclosed() {
		return base.isEnclosed();
	}

	@Override
	public Stream<CqnElementRef> refs() {
		return base.refs();
	}

	@Override
	public Optional<CqnPredicate> onCondition() {
		return base.onCondition();
	}

}
