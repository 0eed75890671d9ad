package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IPostfixRuleFromClause;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Postfix Rule From Clause</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class PostfixRuleFromClauseImpl extends RuleFromClauseImpl implements IPostfixRuleFromClause {
	protected PostfixRuleFromClauseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.POSTFIX_RULE_FROM_CLAUSE;
	}

} //PostfixRuleFromClauseImpl
