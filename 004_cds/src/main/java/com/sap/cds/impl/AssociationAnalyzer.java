/*
 * Derives the join predicate for an association element: a declared on condition is rewritten,
 * while a managed association gets foreign-key equalities, and a tenant comparison is appended
 * when the target is tenant specific. For declared conditions, the SelfResolver modifier runs
 * through ExpressionVisitor.copy. It replaces comparisons with $self by the backlink's condition
 * or keys seen from the other side, and turns comparisons of association refs into foreign-key
 * refs built by fkValue. Managed conditions come from refElements, which requires every key ref to
 * be a single segment, and from eqForward, which recurses into keys that are themselves
 * associations.
 */
package com.sap.cds.impl;

import static com.sap.cds.impl.builder.model.ElementRefImpl.elementRef;
import static com.sap.cds.impl.parser.token.RefSegmentImpl.refSegment;

import com.sap.cds.impl.builder.model.ComparisonPredicate;
import com.sap.cds.impl.builder.model.Conjunction;
import com.sap.cds.impl.builder.model.Connectors;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.Predicate;
import com.sap.cds.ql.Value;
import com.sap.cds.ql.cqn.CqnComparisonPredicate.Operator;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnReference.Segment;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.ExpressionVisitor;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.util.CdsModelUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Stream;

/**
 * Utility for calculating on conditions for associations (standard and managed).
 * @see #getOnCondition(CdsElement)
 */
public class AssociationAnalyzer {

	/**
	 * Returns the 'ON' condition relevant in ref paths starting from the given 'association'.
	 * <p/>
	 * In case of managed conditions returns the filter/join condition in <code>where</code> parts of joins required to
	 * filter/compare foreign keys for the provided 'association'. E.g. given it's a 'managed' association Customer with target
	 * entity 'Customers' and key element 'id' the condition to be calculated would be:
	 *
	 * <pre>Customer_id = Customer.id</pre>
	 *
	 * It's assumed that 'association' is valid and represents a resolved from one of the references in a CQL query. In
	 * particular the resulting JOIN conditions will use 'Customer_id' and not any other alias.
	 *
	 * @param association the association element
	 * @return the {@link CqnPredicate} with 'on' conditions for the provided 'association'
	 * @throws CqnSyntaxException in case $self is not compared with '=' to a ref
	 * @throws UnsupportedOperationException in case of unsupported on conditions or key references
	 */
	public CqnPredicate getOnCondition(CdsElement association) {
		// The cast assumes the element is typed as an association; any other element type fails
		// here with a ClassCastException.
		CdsAssociationType assoc = (CdsAssociationType) association.getType();
		// With a declared on condition, SelfResolver rewrites it; without one, the association is
		// managed and its foreign keys give the condition.
		CqnPredicate on = assoc.onCondition()
				.map(o -> resolveOnCondition(o, association )).orElse(managedOn(association));
		// The tenant filter is added after either branch, so declared and managed conditions get
		// the same treatment.
		on = addTenantFilter(association, on, assoc.getTarget());
		return on;
	}

	/**
	 * When the target has a tenant discriminator, the source must have one too, or an
	 * UnsupportedOperationException is thrown. The result is the on condition and-combined with
	 * source discriminator = association.discriminator. For association customer and discriminator
	 * tenant, that is tenant = customer.tenant. Targets without a discriminator keep the on
	 * condition unchanged.
	 */
	private CqnPredicate addTenantFilter(CdsElement association, CqnPredicate on, CdsEntity target) {
		Optional<CqnElementRef> targetDiscriminator = CdsModelUtils.tenantDiscriminator(target);
		if (targetDiscriminator.isPresent()) {
			CqnElementRef srcDiscriminator = CdsModelUtils.tenantDiscriminator((CdsStructuredType)association.getDeclaringType())
					.orElseThrow(() -> new UnsupportedOperationException(
							"Association " + association.getQualifiedName()
									+ " from non-tenant specific to tenant specific entity is not supported"));

			CqnPredicate tenantPredicate = CQL.comparison(srcDiscriminator, Operator.EQ,
					CQL.get(association.getName() + "." + targetDiscriminator.get().path()));

			return CQL.and(on, tenantPredicate);
		}
		return on;
	}

	/**
	 * Turns a ref through an association into a ref to the flattened foreign-key element. With two
	 * segments both are joined, so author.ID becomes the single segment author_ID. With more
	 * segments starting with the association's own name, that name stays as the leading segment
	 * and the rest is joined, so for association books, books.author.ID becomes books.author_ID.
	 */
	private CqnValue fkValue(CqnElementRef assocRef, CdsElement association) {
		List<? extends Segment> s = assocRef.segments();
		int size = s.size();
		StringJoiner fkValue = new StringJoiner("_");
		List<Segment> segments;
		if(size == 2) {
			fkValue.add(assocRef.firstSegment());
			fkValue.add(assocRef.lastSegment());
			segments = new ArrayList<>(1);
		} else {
			if (assocRef.firstSegment().equals(association.getName())) {
				for (int index = 1; index < size; index++) fkValue.add(s.get(index).id());
				segments = new ArrayList<>(2);
				segments.add(s.get(0));
			} else {
				for (int index = 0; index < size; index++) fkValue.add(s.get(index).id());
				segments = new ArrayList<>(2);
				segments.add(s.get(0));
			}
		}
		String fkName = fkValue.toString();
		segments.add(refSegment(fkName));
		return elementRef(segments, "", "");
	}

	/**
	 * True only when the ref starts with the name of another association of the same declaring
	 * type; the association being resolved never counts.
	 */
	private boolean isAssociation(CqnElementRef ref, CdsElement assocEl) {
		CdsStructuredType type = (CdsStructuredType)assocEl.getDeclaringType();
		String firstSegment = ref.firstSegment();
		String assocName = assocEl.getName();
		return type.associations()
				.map(CdsElementDefinition::getName)
				.anyMatch(n -> !n.equals(assocName) && n.equals(firstSegment));
	}

	private CqnPredicate resolveOnCondition(CqnPredicate on, CdsElement association) {
		on = ExpressionVisitor.copy(on, new SelfResolver(association));
		return on;
	}


	/**
	 * Sorting the keys by name gives the and-combined equalities a stable order, whatever order
	 * the refs are declared in.
	 */
	private static CqnPredicate managedOn(CdsElement association) {
		return refElements(association).sorted(Comparator.comparing(CdsElementDefinition::getName))
				.map(key -> eqForward(association.getName(), key, key.getName()))
				.collect(Connectors.and());
	}


	/**
	 * Returns all single ref keys of the association's target.
	 * @param association the association element
	 * @return the target elements referenced by the association
	 */
	public static Stream<CdsElement> refElements(CdsElement association) {
		// Each key ref must have exactly one segment, or singleSegment throws an
		// UnsupportedOperationException; the names are looked up as elements of the target entity.
		CdsAssociationType assoc = association.getType().as(CdsAssociationType.class);
		CdsEntity target = assoc.getTarget();
		return assoc.refs()
				.map(AssociationAnalyzer::singleSegment)
				.map(target::getElement);
	}

	private static String singleSegment(CqnElementRef ref) {
		if (ref.size() == 1) {
			return ref.firstSegment();
		} else {
			throw new UnsupportedOperationException("Key reference with more than one segment: " + ref);
		}
	}

	/**
	 * A plain key gives assoc_key = assoc.key. A key that is itself an association is expanded
	 * into its own keys with prefixed names. For association customer, key address and address key
	 * id, the recursion passes keyName address_id and yields customer_address_id =
	 * customer.address_id.
	 */
	private static Predicate eqForward(String assoc, CdsElement key, String keyName) {
		if(key.getType().isAssociation()) {
			return refElements(key).map(k -> eqForward(assoc, k, fkName(keyName, k.getName()))).collect(Connectors.and());
		}
		CqnValue lhs = elementRef(fkName(assoc, keyName));
		CqnValue rhs = elementRef(assoc, keyName);
		return ComparisonPredicate.eq(lhs, rhs);
	}

	private static String fkName(String association, String element) {
		return association + "_" + element;
	}


	/**
	 * Rewrites each comparison of the declared on condition while ExpressionVisitor.copy rebuilds
	 * the predicate. Element lookups use the declaring type of the association being resolved.
	 */
	private final class SelfResolver implements Modifier {
		private final CdsElement association;

		private SelfResolver(CdsElement association) {
			this.association = association;
		}

		/**
		 * Two types count as the same target only when both are associations whose target entities
		 * have equal qualified names.
		 */
		private boolean sameTarget(CdsType left, CdsType right) {
			if (left.isAssociation() && right.isAssociation())
				return left.as(CdsAssociationType.class).getTarget().getQualifiedName()
						.equals(right.as(CdsAssociationType.class).getTarget().getQualifiedName());
			return false;
		}

		/**
		 * Rewrites only when both sides are refs that resolve in the declaring type; any other
		 * comparison is kept as it is.
		 */
		private Predicate compare(CqnValue lhs, Operator op, CqnValue rhs) {
			if(rhs.isRef() && lhs.isRef()) {
				CqnElementRef lhsRef = lhs.asRef();
				CqnElementRef rhsRef = rhs.asRef();
				Optional<CdsElement> left = CdsModelUtils.findElement((CdsStructuredType)association.getDeclaringType(), lhsRef);
				Optional<CdsElement> right = CdsModelUtils.findElement((CdsStructuredType)association.getDeclaringType(), rhsRef);

				if (left.isPresent() && right.isPresent()) {
					CdsElement leftElement = left.get();
					CdsElement rightElement = right.get();
					// Two associations to the same target are compared column by column. Their
					// foreign-key refs are paired in mapping order, and each pair is compared with
					// the original operator. The pairs are then and-combined, and pairing stops at
					// the shorter side.
					if(sameTarget(leftElement.getType(), rightElement.getType())) {
						Iterator<CqnElementRef> lhsIter = predicateRefs(leftElement, lhsRef);
						Iterator<CqnElementRef> rhsIter = predicateRefs(rightElement, rhsRef);
						List<Predicate> predicates = new ArrayList<>();
						while(lhsIter.hasNext() && rhsIter.hasNext()) {
							lhs = fkValue(lhsIter.next(), association);
							rhs = fkValue(rhsIter.next(), association);
							predicates.add(CQL.comparison(lhs, op, rhs));
						}
						return predicates.stream().collect(Conjunction._and());
					} else if (isAssociation(lhsRef, association) || isAssociation(rhsRef, association)) {
						lhs = AssociationAnalyzer.this.fkValue(lhsRef, association);
						rhs = AssociationAnalyzer.this.fkValue(rhsRef, association);
					}
				}
			}
			return CQL.comparison(lhs, op, rhs);
		}

		private Iterator<CqnElementRef> predicateRefs(CdsElement assocElement, CqnElementRef ref) {
			// refs starting with the association keep it as leading segment
			Stream<CqnElementRef> refs = CdsModelUtils.resolveManagedToOneAssociationMapping(assocElement)
				.flatMap(map -> map.values().stream())
				.map(s -> {
					if (ref.firstSegment().equals(association.getName())) {
						s.add(0, ref.firstSegment());
					}
					return elementRef(s.toArray(new String[0]));
				});
			return refs.iterator();
		}

		@Override
		public Predicate comparison(Value<?> lhs, Operator op, Value<?> rhs) {
			// $self may stand on either side; the other side must then be a ref compared with '='.
			// This is checked before the backlink is resolved.
			if (isSelfRef(lhs)) {
				assertEqRef(op, rhs);
				return self(association, rhs.asRef());
			} else if (isSelfRef(rhs)) {
				assertEqRef(op, lhs);
				return self(association, lhs.asRef());
			} else {
				return compare(lhs, op, rhs);
			}
		}


		private void assertEqRef(Operator op, CqnValue val) {
			if (op == Operator.EQ && val.isRef())
				return;
			throw new CqnSyntaxException("$self must be compared with '=' ref");
		}

		private boolean isSelfRef(CqnValue value) {
			if (!value.isRef()) {
				return false;
			}
			return isSelfRef(value.asRef());
		}

		/**
		 * Only a single-segment ref named $self counts; a longer path beginning with $self does
		 * not.
		 */
		private boolean isSelfRef(CqnElementRef ref) {
			if (ref.size() == 1) {
				return "$self".equals(ref.firstSegment());
			}
			return false;
		}

		/**
		 * Supports only backlinks of the form assoc.backlink with exactly two segments, such as
		 * books.author for association books; anything else throws an
		 * UnsupportedOperationException. The backlink is looked up on the association's target. If
		 * it declares an on condition, that condition is rewritten from the other side. Otherwise
		 * the backlink's keys, sorted by name, give reverse foreign-key equalities.
		 */
		private Predicate self(CdsElement association, CqnReference backlink) {
			String assocName = association.getName();
			if (backlink.firstSegment().equals(assocName) && backlink.size() == 2) {
				CdsEntity entity = (CdsEntity) association.getDeclaringType();
				CdsEntity assocTarget = entity.getTargetOf(assocName);
				String backlinkName = backlink.segments().get(1).id();
				CdsElement backLinkAssoc = assocTarget.getAssociation(backlinkName);
				final Optional<CqnPredicate> backlinkOn = backLinkAssoc.getType().as(CdsAssociationType.class).onCondition();
				if (backlinkOn.isPresent()) {
					return backlinkOn(assocName, backlinkName, backlinkOn.get());
				} else {
					return refElements(backLinkAssoc)
						.sorted(Comparator.comparing(CdsElementDefinition::getName))
						.map(key -> eqReverse(assocName, backlinkName, key, key.getName()))
						.collect(Connectors.and());
				}
			}
			throw new UnsupportedOperationException(
					"Unsupported on condition in association " + association.getDeclaringType() + "." + association);
		}

		/**
		 * Swaps the point of view of the backlink's condition. A ref starting with the backlink
		 * name keeps only its last segment, and any other ref is prefixed with the association
		 * name. For association books and backlink author with condition author.ID = author_ID,
		 * the result is ID = books.author_ID.
		 */
		private Predicate backlinkOn(String assocName, String backlinkName, CqnPredicate on) {
			return ExpressionVisitor.copy(on, new Modifier() {
				@Override
				public CqnValue ref(CqnElementRef ref) {
					if (ref.firstSegment().equals(backlinkName)) {
						return elementRef(ref.lastSegment());
					} else {
						return elementRef(assocName, ref.firstSegment());
					}
				}
			});
		}

		/**
		 * Mirrors eqForward with the foreign key on the target side: association books, backlink
		 * author and key ID give books.author_ID = ID. Association keys recurse with prefixed
		 * names.
		 */
		private Predicate eqReverse(String assoc, String backlinkName, CdsElement key, String keyName) {
			if(key.getType().isAssociation()) {
				return refElements(key).map(k -> eqReverse(assoc, backlinkName, k, fkName(keyName, k.getName()))).collect(Connectors.and());
			}
			CqnValue lhs = elementRef(assoc, fkName(backlinkName, keyName));
			CqnValue rhs = elementRef(keyName);
			return ComparisonPredicate.eq(lhs, rhs);
		}
	}
}
