/*
 * Marks a searched case expression as its own model class; it adds no fields or behavior to
 * CaseExpressionImpl and only reports SEARCHED_CASE_EXPRESSION as its metaclass.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ISearchedCaseExpression;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Searched Case Expression</b></em>'.
 */
public class SearchedCaseExpressionImpl extends CaseExpressionImpl implements ISearchedCaseExpression {
	protected SearchedCaseExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.SEARCHED_CASE_EXPRESSION;
	}

} //SearchedCaseExpressionImpl
