/*
 * Collects target, cardinality and on-condition for a new association or composition on an entity,
 * then turns them into an element definition. Call toOne or toMany before build, because build
 * fails without a target; on is optional. build creates an unmanaged association type and hands it
 * to a plain element extender, so annotations are copied as for other elements.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsAssociationTypeBuilder;
import com.sap.cds.reflect.overlay.CdsAssociationExtender;

import java.util.Collections;

public class CdsAssociationExtenderImpl
		extends CdsElementExtensionBuilder<CdsAssociationExtenderImpl, CdsElementDefinition, CdsEntityExtenderImpl>
		implements CdsAssociationExtender {

	private final CdsModel model;
	private final boolean composition;

	private CdsEntity target;
	private String targetMax;
	private CqnPredicate onCondition;

	CdsAssociationExtenderImpl(CdsEntityExtenderImpl parent, CdsModel model, String name, boolean isComposition) {
		super(parent, name);
		this.model = model;
		this.composition = isComposition;
		// Defaults to to-one until toMany is called.
		this.targetMax = "1";
	}

	@Override
	public CdsAssociationExtender toOne(String qualifiedName) {
		this.targetMax = "1";
		this.target = model.getEntity(qualifiedName);

		return this;
	}

	@Override
	public CdsAssociationExtender toMany(String qualifiedName) {
		this.targetMax = "*";
		this.target = model.getEntity(qualifiedName);

		return this;
	}

	@Override
	public CdsAssociationExtender on(CqnPredicate onCondition) {
		this.onCondition = onCondition;

		return this;
	}

	@Override
	CdsElementDefinition build() {
		// Throws rather than building an association that has no target.
		if (this.target == null) {
			throw new IllegalStateException("The target entity for %s element '%s' has not been set, yet"
					.formatted(this.composition ? "composition" : "association", this.getName()));
		}

		// First value is '1' for compositions and '*' otherwise, and the second is always '0'. For
		// example, toMany on a composition gives '1', '0', '*'.
		CdsAssociationType.Cardinality cardinality = CdsAssociationTypeBuilder.CardinalityImpl
				.create(this.composition ? "1" : "*", "0", this.targetMax);
		CdsAssociationType assocType = CdsAssociationTypeBuilder.unmanaged(
				Collections.emptyList(),
				this.target,
				cardinality,
				this.composition,
				this.onCondition,
				null,
				null)
						.build();
		// Fresh element extender with the same parent and name carries the built association type.
		CdsElementExtenderImpl builder = new CdsElementExtenderImpl(this.parent(), this.getName()).type(assocType);

		// Extra annotations set on this extender are copied onto the element before building.
		this.getAdditionalAnnotations().forEach(a -> builder.addAnnotation(a.getKey(), a.getValue()));

		return builder.build();
	}

}
