/*
 * Settings node of a hierarchy definition: expressions for depth, the child-to-parent association,
 * the start condition and the node type, a sibling ordering, validity comparisons, directory
 * entries, and orphan, cycle and multiple-parent choices.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.util.EList;

public interface IHierarchyConfiguration extends ISourceRange {



	IExpression getDepth();
	void setDepth(IExpression value);

	IExpression getChildToParentAssociation();
	void setChildToParentAssociation(IExpression value);

	IOrderBy getSiblingsOrderBy();
	void setSiblingsOrderBy(IOrderBy value);

	/**
	 * Orphan, cycle and multiple-parent choices are each held as an enum value and separately as
	 * source token or tokens; this interface does not tie the two together.
	 */
	OrphanType getOrphansType();
	void setOrphansType(OrphanType orphanType);

	EList<Token> getMultipleParentsToken();

	CyclesType getCyclesType();
	void setCyclesType(CyclesType cycleType);

	Token getCyclesToken();
	void setCyclesToken(Token value);

	IExpression getStartWhere();
	void setStartWhere(IExpression value);

	ICompExpression getValidFrom();
	void setValidFrom(ICompExpression value);

	ICompExpression getValidUntil();
	void setValidUntil(ICompExpression value);

	EList<IHierarchyDirectory> getDirectory();

	IExpression getNodeType();
	void setNodeType(IExpression value);

	Token getOrphansToken();
	void setOrphansToken(Token orphanToken);
	MultipleParentsType getMultipleParentsType();
	void setMultipleParentsType(MultipleParentsType multipleParentsType);
}
