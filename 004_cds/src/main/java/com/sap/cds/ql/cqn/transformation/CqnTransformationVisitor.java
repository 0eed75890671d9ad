/*
 * Callbacks for transformation steps: each step's accept calls the overload for its own interface,
 * so a visitor overrides only the step kinds it handles and passes over the rest.
 */
package com.sap.cds.ql.cqn.transformation;

/**
 * Visitor over transformations. Every method does nothing unless overridden.
 */
public interface CqnTransformationVisitor {

	default void visit(CqnTopTransformation top) {
	}

	default void visit(CqnSkipTransformation skip) {
	}

	default void visit(CqnOrderByTransformation orderBy) {
	}

	default void visit(CqnFilterTransformation filter) {
	}

	default void visit(CqnSearchTransformation search) {
	}

	default void visit(CqnGroupByTransformation groupBy) {
	}

	default void visit(CqnTopLevelsTransformation topLevels) {
	}

	/**
	 * Ancestors and descendants each have their own overload; their shared hierarchy-subset parent
	 * has none.
	 */
	default void visit(CqnAncestorsTransformation ancestors) {
	}

	default void visit(CqnDescendantsTransformation descendants) {
	}

	default void visit(CqnAggregateTransformation aggregate) {
	}

	default void visit(CqnComputeTransformation compute) {
	}

}
