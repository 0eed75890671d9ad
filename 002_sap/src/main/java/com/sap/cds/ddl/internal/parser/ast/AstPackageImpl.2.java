package com.sap.cds.ddl.internal.parser.ast;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Exposes each AST metaclass and its features through the IAstPackage interface. Every feature
 * getter reads a fixed position in its metaclass's own feature list, so the feature order in each
 * EClass is part of the contract. Reordering, inserting or removing a feature shifts those
 * positions. The getter then returns the wrong feature, fails its cast with ClassCastException, or
 * goes past the list end with IndexOutOfBoundsException.
 */
public class AstPackageImpl extends EPackageImpl implements IAstPackage {
	/**
	 * Every EClass field starts as null. Until it is assigned, its class getter returns null and
	 * every feature getter on it throws NullPointerException.
	 */
	private EClass expressionEClass = null;

	private EClass expressionContainerEClass = null;

	private EClass expressionsContainerExpressionEClass = null;

	private EClass extractFunctionExpressionEClass = null;

	private EClass foreignKeyEClass = null;

	private EClass funcExpressionEClass = null;

	private EClass constructorFuncExpressionEClass = null;

	private EClass funcWithNamedParamExpressionEClass = null;

	private EClass funcParamEClass = null;

	private EClass groupByEClass = null;

	private EClass groupByEntryEClass = null;

	private EClass hierarchyDefinitionEClass = null;

	private EClass hierarchyConfigurationEClass = null;

	private EClass hierarchyDirectoryEClass = null;

	private EClass identifiedDeclarationEClass = null;

	private EClass includedRoleEClass = null;

	private EClass joinDataSourceEClass = null;

	private EClass likeExpressionEClass = null;

	private EClass literalExpressionEClass = null;

	private EClass namedDeclarationEClass = null;

	private EClass namesEClass = null;

	private EClass namespaceDeclarationEClass = null;

	private EClass notExpressionEClass = null;

	private EClass nullExpressionEClass = null;

	private EClass orderByEClass = null;

	private EClass orderByEntryEClass = null;

	private EClass pathEntryEClass = null;

	private EClass nestedSelectListPathEntryEClass = null;

	private EClass nestedFlattenedSelectListPathEntryEClass = null;

	private EClass pathDeclarationEClass = null;

	private EClass pathExpressionEClass = null;

	private EClass pathTargetEClass = null;

	private EClass postAnnotationEClass = null;

	private EClass preAnnotationEClass = null;

	private EClass roleComponentDeclarationEClass = null;

	private EClass roleDeclarationEClass = null;

	private EClass ruleDeclarationEClass = null;

	private EClass ruleFromClauseEClass = null;

	private EClass postfixRuleFromClauseEClass = null;

	private EClass prefixRuleFromClauseEClass = null;

	private EClass selectEClass = null;

	private EClass selectContainerEClass = null;

	private EClass selectListEClass = null;

	private EClass selectListEntryEClass = null;

	private EClass selectListEntryExtensionEClass = null;

	private EClass sourceRangeEClass = null;

	@Override
	public EAttribute getExpression_ShortDescription() {
		// Reads position 1 of expressionEClass, and this getter never reads position 0.
		// ExpressionContainer also keeps ShortDescription at 1, but each class has its own feature
		// list, so the matching index holds only while both lists keep that order.
		return (EAttribute) this.expressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getExpressionContainer() {
		return this.expressionContainerEClass;
	}

	@Override
	public EReference getExpressionContainer_Expression() {
		return (EReference) this.expressionContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getExpressionContainer_ShortDescription() {
		return (EAttribute) this.expressionContainerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getExpressionsContainerExpression() {
		return this.expressionsContainerExpressionEClass;
	}

	@Override
	public EReference getExpressionsContainerExpression_Expressions() {
		return (EReference) this.expressionsContainerExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExtractFunctionExpression() {
		return this.extractFunctionExpressionEClass;
	}

	@Override
	public EAttribute getExtractFunctionExpression_Unit() {
		return (EAttribute) this.extractFunctionExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getExtractFunctionExpression_FromKeyword() {
		return (EAttribute) this.extractFunctionExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getForeignKey() {
		return this.foreignKeyEClass;
	}

	@Override
	public EAttribute getForeignKey_KeyToken() {
		return (EAttribute) this.foreignKeyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getForeignKey_AliasToken() {
		// AliasToken sits between KeyToken (0) and the KeyPath reference (2).
		return (EAttribute) this.foreignKeyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getForeignKey_KeyPath() {
		return (EReference) this.foreignKeyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getFuncExpression() {
		return this.funcExpressionEClass;
	}

	@Override
	public EAttribute getFuncExpression_Name() {
		return (EAttribute) this.funcExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFuncExpression_Parameters() {
		return (EReference) this.funcExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConstructorFuncExpression() {
		return this.constructorFuncExpressionEClass;
	}

	@Override
	public EAttribute getConstructorFuncExpression_NewKeyword() {
		// NewKeyword takes position 0, so Name and Parameters sit at 1 and 2 here. In
		// FuncExpression and FuncWithNamedParamExpression the same names sit at 0 and 1.
		return (EAttribute) this.constructorFuncExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConstructorFuncExpression_Name() {
		return (EAttribute) this.constructorFuncExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConstructorFuncExpression_Parameters() {
		return (EReference) this.constructorFuncExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getFuncWithNamedParamExpression() {
		return this.funcWithNamedParamExpressionEClass;
	}

	@Override
	public EAttribute getFuncWithNamedParamExpression_Name() {
		return (EAttribute) this.funcWithNamedParamExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFuncWithNamedParamExpression_Parameters() {
		return (EReference) this.funcWithNamedParamExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFuncParam() {
		return this.funcParamEClass;
	}

	@Override
	public EAttribute getFuncParam_Name() {
		return (EAttribute) this.funcParamEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFuncParam_Expression() {
		return (EReference) this.funcParamEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getGroupBy() {
		return this.groupByEClass;
	}

	@Override
	public EReference getGroupBy_Entries() {
		return (EReference) this.groupByEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getGroupByEntry() {
		return this.groupByEntryEClass;
	}

	@Override
	public EReference getGroupByEntry_Expression() {
		return (EReference) this.groupByEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getHierarchyDefinition() {
		return this.hierarchyDefinitionEClass;
	}

	@Override
	public EAttribute getHierarchyDefinition_Type() {
		return (EAttribute) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHierarchyDefinition_TypeTokens() {
		// TypeTokens at 1 follows Type at 0; Configuration is the only reference, at 2.
		return (EAttribute) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getHierarchyDefinition_Configuration() {
		return (EReference) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getHierarchyConfiguration() {
		return this.hierarchyConfigurationEClass;
	}

	@Override
	public EReference getHierarchyConfiguration_Depth() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHierarchyConfiguration_ChildToParentAssociation() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getHierarchyConfiguration_SiblingsOrderBy() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getHierarchyConfiguration_OrphansType() {
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getHierarchyConfiguration_MultipleParentsToken() {
		// Position 6, not 4: OrphansToken (4) and MultipleParentsType (5) come before it in the
		// feature list, even though their getters sit further down this file. The index follows
		// the feature list, not the order of methods here. The full order is Depth 0,
		// ChildToParentAssociation 1, SiblingsOrderBy 2, OrphansType 3, OrphansToken 4,
		// MultipleParentsType 5, MultipleParentsToken 6, CyclesType 7, CyclesToken 8, StartWhere
		// 9, ValidFrom 10, ValidUntil 11, Directory 12, NodeType 13.
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getHierarchyConfiguration_CyclesType() {
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getHierarchyConfiguration_CyclesToken() {
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getHierarchyConfiguration_StartWhere() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getHierarchyConfiguration_ValidFrom() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getHierarchyConfiguration_ValidUntil() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getHierarchyConfiguration_Directory() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getHierarchyConfiguration_NodeType() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EClass getHierarchyDirectory() {
		return this.hierarchyDirectoryEClass;
	}

	@Override
	public EReference getHierarchyDirectory_Association() {
		return (EReference) this.hierarchyDirectoryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHierarchyDirectory_Filter() {
		return (EReference) this.hierarchyDirectoryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Sits between OrphansType (3) and MultipleParentsType (5) in the feature list, which is why
	 * it reads 4 despite being declared after the Directory getters.
	 */
	@Override
	public EAttribute getHierarchyConfiguration_OrphansToken() {
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getHierarchyConfiguration_MultipleParentsType() {
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getIdentifiedDeclaration() {
		return this.identifiedDeclarationEClass;
	}

	@Override
	public EAttribute getIdentifiedDeclaration_Id() {
		return (EAttribute) this.identifiedDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIdentifiedDeclaration_IdToken() {
		// IdToken at 1 follows Id at 0. In NamedDeclaration the token comes first: NameToken 0,
		// Name 1, NamePath 2.
		return (EAttribute) this.identifiedDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIncludedRole() {
		return this.includedRoleEClass;
	}

	@Override
	public EReference getIncludedRole_Name() {
		return (EReference) this.includedRoleEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getJoinDataSource() {
		return this.joinDataSourceEClass;
	}

	@Override
	public EAttribute getJoinDataSource_JoinEnum() {
		return (EAttribute) this.joinDataSourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getJoinDataSource_Left() {
		return (EReference) this.joinDataSourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getJoinDataSource_Right() {
		return (EReference) this.joinDataSourceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getJoinDataSource_OnExpression() {
		return (EReference) this.joinDataSourceEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * OnToken comes after OnExpression (3), at 4. JoinEnum is at 0 ahead of Left and Right, so
	 * those two are at 1 and 2, not 0 and 1.
	 */
	@Override
	public EAttribute getJoinDataSource_OnToken() {
		return (EAttribute) this.joinDataSourceEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getLikeExpression() {
		return this.likeExpressionEClass;
	}

	@Override
	public EAttribute getLikeExpression_EscapeToken() {
		return (EAttribute) this.likeExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getLiteralExpression() {
		return this.literalExpressionEClass;
	}

	@Override
	public EAttribute getLiteralExpression_Token() {
		return (EAttribute) this.literalExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLiteralExpression_TokenToken() {
		// Token at 0 and TokenToken at 1 are separate attributes with near-identical names.
		// Swapping their positions would not fail any cast, so it would go unnoticed.
		return (EAttribute) this.literalExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getNamedDeclaration() {
		return this.namedDeclarationEClass;
	}

	@Override
	public EAttribute getNamedDeclaration_NameToken() {
		return (EAttribute) this.namedDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getNamedDeclaration_Name() {
		return (EAttribute) this.namedDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getNamedDeclaration_NamePath() {
		return (EReference) this.namedDeclarationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getNames() {
		return this.namesEClass;
	}

	@Override
	public EAttribute getNames_Names() {
		// Position 0 must stay an attribute and position 1 a reference. The casts depend on each
		// feature's kind, not just its position.
		return (EAttribute) this.namesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNames_ViewColumnNames() {
		return (EReference) this.namesEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getNamespaceDeclaration() {
		return this.namespaceDeclarationEClass;
	}

	/**
	 * No feature getter reads namespaceDeclarationEClass; only the metaclass is exposed.
	 */
	@Override
	public EClass getNotExpression() {
		return this.notExpressionEClass;
	}

	@Override
	public EReference getNotExpression_Cond() {
		return (EReference) this.notExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNullExpression() {
		return this.nullExpressionEClass;
	}

	@Override
	public EReference getNullExpression_Left() {
		return (EReference) this.nullExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getNullExpression_Not() {
		// Not is the attribute at position 1, after the Left reference at 0.
		return (EAttribute) this.nullExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getOrderBy() {
		return this.orderByEClass;
	}

	@Override
	public EReference getOrderBy_Entries() {
		return (EReference) this.orderByEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getOrderByEntry() {
		return this.orderByEntryEClass;
	}

	@Override
	public EReference getOrderByEntry_Expression() {
		return (EReference) this.orderByEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOrderByEntry_OrderSequenceToken() {
		return (EAttribute) this.orderByEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getOrderByEntry_NullsToken() {
		// OrderByEntry order is Expression 0, OrderSequenceToken 1, NullsToken 2,
		// NullsFirstLastToken 3. The two nulls tokens are adjacent and read separately.
		return (EAttribute) this.orderByEntryEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOrderByEntry_NullsFirstLastToken() {
		return (EAttribute) this.orderByEntryEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPathEntry() {
		return this.pathEntryEClass;
	}

	@Override
	public EAttribute getPathEntry_NameToken() {
		return (EAttribute) this.pathEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getPathEntry_Filter() {
		return (EReference) this.pathEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getPathEntry_ParameterBindings() {
		return (EReference) this.pathEntryEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getPathEntry_CardinalityRestriction() {
		return (EReference) this.pathEntryEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getPathEntry_ScopeOperator() {
		// ScopeOperator follows the three references Filter, ParameterBindings and
		// CardinalityRestriction, at position 4.
		return (EAttribute) this.pathEntryEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getNestedSelectListPathEntry() {
		return this.nestedSelectListPathEntryEClass;
	}

	@Override
	public EReference getNestedSelectListPathEntry_SelectList() {
		return (EReference) this.nestedSelectListPathEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNestedFlattenedSelectListPathEntry() {
		return this.nestedFlattenedSelectListPathEntryEClass;
	}

	@Override
	public EAttribute getNestedFlattenedSelectListPathEntry_FlattenKeyword() {
		// FlattenKeyword reads position 0 of its own metaclass's list, independent of where
		// NestedSelectListPathEntry keeps SelectList.
		return (EAttribute) this.nestedFlattenedSelectListPathEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPathDeclaration() {
		return this.pathDeclarationEClass;
	}

	@Override
	public EReference getPathDeclaration_PathEntries() {
		return (EReference) this.pathDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPathDeclaration_LastNamespaceComponentIndex() {
		// The namespace index is an attribute at position 1, after the PathEntries reference at 0.
		// Swapping them would break both casts.
		return (EAttribute) this.pathDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPathExpression() {
		return this.pathExpressionEClass;
	}

	@Override
	public EAttribute getPathExpression_TableName() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPathExpression_Identifier() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPathExpression_TableNameToken() {
		// TableNameToken (2) and IdentifierToken (3) follow the plain TableName (0) and Identifier
		// (1) rather than pairing with them.
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPathExpression_IdentifierToken() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Only the metaclass is exposed; no feature position is read for path targets,
	 * post-annotations, pre-annotations or role components.
	 */
	@Override
	public EClass getPathTarget() {
		return this.pathTargetEClass;
	}

	@Override
	public EClass getPostAnnotation() {
		return this.postAnnotationEClass;
	}

	@Override
	public EClass getPreAnnotation() {
		return this.preAnnotationEClass;
	}

	@Override
	public EClass getRoleComponentDeclaration() {
		return this.roleComponentDeclarationEClass;
	}

	@Override
	public EClass getRoleDeclaration() {
		return this.roleDeclarationEClass;
	}

	@Override
	public EReference getRoleDeclaration_Entries() {
		return (EReference) this.roleDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getRuleDeclaration() {
		return this.ruleDeclarationEClass;
	}

	@Override
	public EReference getRuleDeclaration_From() {
		return (EReference) this.ruleDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRuleDeclaration_Where() {
		// Where at 1 follows From at 0.
		return (EReference) this.ruleDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRuleFromClause() {
		return this.ruleFromClauseEClass;
	}

	@Override
	public EReference getRuleFromClause_DataSource() {
		return (EReference) this.ruleFromClauseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRuleFromClause_CommandToken() {
		return (EAttribute) this.ruleFromClauseEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Only the metaclass is exposed; no feature of the postfix clause is read through this class.
	 */
	@Override
	public EClass getPostfixRuleFromClause() {
		return this.postfixRuleFromClauseEClass;
	}

	@Override
	public EClass getPrefixRuleFromClause() {
		return this.prefixRuleFromClauseEClass;
	}

	@Override
	public EAttribute getPrefixRuleFromClause_OnToken() {
		// OnToken is position 0 of the prefix clause's own list. The DataSource and CommandToken
		// positions on RuleFromClause do not offset it.
		return (EAttribute) this.prefixRuleFromClauseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelect() {
		return this.selectEClass;
	}

	@Override
	public EReference getSelect_OrderBy() {
		return (EReference) this.selectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelectContainer() {
		return this.selectContainerEClass;
	}

	@Override
	public EReference getSelectContainer_Select() {
		return (EReference) this.selectContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSelectContainer_SelectSet() {
		// SelectSet is position 1 after Select at 0; both are references.
		return (EReference) this.selectContainerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSelectList() {
		return this.selectListEClass;
	}

	@Override
	public EReference getSelectList_Entries() {
		return (EReference) this.selectListEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelectListEntry() {
		return this.selectListEntryEClass;
	}

	@Override
	public EAttribute getSelectListEntry_Alias() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSelectListEntry_AliasToken() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getSelectListEntry_Expression() {
		// SelectListEntry order is Alias 0, AliasToken 1, Expression 2, KeyToken 3, Type 4,
		// PublicName 5. Expression is the only reference among them, so moving it changes the
		// casts around it as well.
		return (EReference) this.selectListEntryEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSelectListEntry_KeyToken() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getSelectListEntry_Type() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getSelectListEntry_PublicName() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getSelectListEntryExtension() {
		return this.selectListEntryExtensionEClass;
	}

	@Override
	public EClass getSourceRange() {
		return this.sourceRangeEClass;
	}

	/**
	 * SourceRange order is StartTokenIndexWithComments 0, EndTokenIndexWithComments 1,
	 * StartTokenIndex 2, EndTokenIndex 3, StartOffset 4, EndOffset 5, StartOffsetWithComments 6.
	 * Token-index and offset features are not interleaved in the same pattern, so neither index
	 * can be derived from its neighbour's.
	 */
	@Override
	public EAttribute getSourceRange_StartTokenIndexWithComments() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSourceRange_EndTokenIndexWithComments() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getSourceRange_StartTokenIndex() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSourceRange_EndTokenIndex() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getSourceRange_StartOffset() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getSourceRange_EndOffset() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Highest SourceRange position read here. The with-comments start offset is at 6, after both
	 * plain offsets rather than beside them.
	 */
	@Override
	public EAttribute getSourceRange_StartOffsetWithComments() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(6);
	}

}
