/*
 * Rebuilds a list of select transformations so that every element reference, predicate, sort
 * specification and select-list value inside them passes through the given Modifier via
 * ExpressionVisitor.copy. The copy method hands each transformation to a fresh Copy visitor, whose
 * visit method stores a rebuilt record in result. Group-by, ancestors and descendants carry nested
 * transformation lists, and these recurse through copy with the same modifier. Plain values such
 * as top, skip, levels, hierarchy qualifiers and flags are carried over unchanged. If accept
 * leaves result null, the original instance is kept in the output list.
 */
package com.sap.cds.util.transformations;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnSortSpecification;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.cqn.transformation.CqnAggregateTransformation;
import com.sap.cds.ql.cqn.transformation.CqnAncestorsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnComputeTransformation;
import com.sap.cds.ql.cqn.transformation.CqnDescendantsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnFilterTransformation;
import com.sap.cds.ql.cqn.transformation.CqnGroupByTransformation;
import com.sap.cds.ql.cqn.transformation.CqnOrderByTransformation;
import com.sap.cds.ql.cqn.transformation.CqnSearchTransformation;
import com.sap.cds.ql.cqn.transformation.CqnSkipTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTopLevelsTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTopTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTransformation;
import com.sap.cds.ql.cqn.transformation.CqnTransformationVisitor;
import com.sap.cds.ql.impl.ExpressionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies the transformations of a select, applying a {@link Modifier} to the expressions they
 * contain.
 */
public class TransformationCopier {

	/**
	 * Shared by every copy this instance makes, nested lists included, so one rewrite rule applies
	 * at every depth.
	 */
	private final Modifier modifier;

	public TransformationCopier(Modifier modifier) {
		this.modifier = modifier;
	}

	/**
	 * The output keeps the input order and length, and an empty input yields an empty list; a null
	 * list fails with NullPointerException at size().
	 */
	public List<CqnTransformation> copy(List<CqnTransformation> transformations) {
		List<CqnTransformation> copies = new ArrayList<>(transformations.size());
		for (CqnTransformation t : transformations) {
			// A new visitor per element keeps an earlier element's result from being reused when
			// accept sets nothing for the current one.
			Copy copy = new Copy();
			t.accept(copy);
			copies.add(copy.result != null ? copy.result : t);
		}
		return copies;
	}

	/**
	 * A hierarchy transformation may have no node property, so null maps to null instead of being
	 * handed to ExpressionVisitor.copy.
	 */
	private CqnElementRef ref(CqnElementRef ref) {
		return ref == null ? null : ExpressionVisitor.copy(ref, modifier);
	}

	/**
	 * The cast narrows each copy back to CqnSelectListValue, so a modifier that returns another
	 * item type fails with ClassCastException; Stream.toList gives an unmodifiable list.
	 */
	private List<CqnSelectListValue> values(List<CqnSelectListValue> values) {
		return values.stream().map(v -> (CqnSelectListValue) ExpressionVisitor.copy(v, modifier)).toList();
	}

	/**
	 * Single-use visitor: each visit method sets result once, and copy reads it right after accept
	 * returns.
	 */
	private class Copy implements CqnTransformationVisitor {

		private CqnTransformation result;

		@Override
		public void visit(CqnTopTransformation top) {
			result = new Top(top.top());
		}

		@Override
		public void visit(CqnSkipTransformation skip) {
			result = new Skip(skip.skip());
		}

		@Override
		public void visit(CqnOrderByTransformation orderBy) {
			// Each sort specification is copied on its own, keeping its position in the order-by
			// list.
			result = new OrderBy(orderBy.orderBy().stream().map(s -> ExpressionVisitor.copy(s, modifier)).toList());
		}

		@Override
		public void visit(CqnFilterTransformation filter) {
			result = new Filter(ExpressionVisitor.copy(filter.filter(), modifier));
		}

		@Override
		public void visit(CqnSearchTransformation search) {
			result = new Search(ExpressionVisitor.copy(search.search(), modifier));
		}

		@Override
		public void visit(CqnGroupByTransformation groupBy) {
			// TransformationCopier.this::ref reaches the enclosing copier's helper, so dimensions
			// get the same null handling as node properties.
			result = new GroupBy(groupBy.dimensions().stream().map(TransformationCopier.this::ref).toList(),
					copy(groupBy.transformations()));
		}

		@Override
		public void visit(CqnTopLevelsTransformation topLevels) {
			// The expandLevels map is passed as is, so the copy and the original share the same
			// map instance.
			result = new TopLevels(topLevels.hierarchyQualifier(), ref(topLevels.nodeProperty()), topLevels.levels(),
					topLevels.expandLevels());
		}

		@Override
		public void visit(CqnAncestorsTransformation a) {
			// distanceFromStart and keepStart are copied unchanged; only the node property and the
			// nested list go through the modifier.
			result = new Ancestors(a.hierarchyQualifier(), ref(a.nodeProperty()), copy(a.transformations()),
					a.distanceFromStart(), a.keepStart());
		}

		@Override
		public void visit(CqnDescendantsTransformation d) {
			result = new Descendants(d.hierarchyQualifier(), ref(d.nodeProperty()), copy(d.transformations()),
					d.distanceFromStart(), d.keepStart());
		}

		@Override
		public void visit(CqnAggregateTransformation aggregate) {
			result = new Aggregate(values(aggregate.aggregateExpressions()));
		}

		@Override
		public void visit(CqnComputeTransformation compute) {
			result = new Compute(values(compute.computedItems()));
		}
	}

	/**
	 * Each record's component accessor, here top(), implements the interface method of the same
	 * name that the visitor reads.
	 */
	private record Top(long top) implements CqnTopTransformation {
	}

	private record Skip(long skip) implements CqnSkipTransformation {
	}

	private record OrderBy(List<CqnSortSpecification> orderBy) implements CqnOrderByTransformation {
	}

	private record Filter(CqnPredicate filter) implements CqnFilterTransformation {
	}

	private record Search(CqnPredicate search) implements CqnSearchTransformation {
	}

	private record GroupBy(List<CqnElementRef> dimensions, List<CqnTransformation> transformations)
			implements CqnGroupByTransformation {
	}

	private record TopLevels(String hierarchyQualifier, CqnElementRef nodeProperty, long levels,
			Map<Object, Long> expandLevels) implements CqnTopLevelsTransformation {
	}

	private record Ancestors(String hierarchyQualifier, CqnElementRef nodeProperty,
			List<CqnTransformation> transformations, int distanceFromStart, boolean keepStart)
			implements CqnAncestorsTransformation {
	}

	private record Descendants(String hierarchyQualifier, CqnElementRef nodeProperty,
			List<CqnTransformation> transformations, int distanceFromStart, boolean keepStart)
			implements CqnDescendantsTransformation {
	}

	private record Aggregate(List<CqnSelectListValue> aggregateExpressions) implements CqnAggregateTransformation {
	}

	private record Compute(List<CqnSelectListValue> computedItems) implements CqnComputeTransformation {
	}

}
