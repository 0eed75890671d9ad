package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.internal.parser.ast.AstPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The EMF package interface for the CDS DDL abstract syntax tree.
 */
public interface IAstPackage extends EPackage {
	/**
	 * Interface fields are implicitly public static final, and this one is not a compile-time
	 * constant. So AstPackageImpl.init() runs once, when IAstPackage is first initialized, and
	 * eINSTANCE stays null until init() returns.
	 */
	IAstPackage eINSTANCE = AstPackageImpl.init();
	
	/**
	 * Metamodel literals for the classes, references and attributes of the package.
	 */
	interface Literals {
		/**
		 * Reading any literal initializes Literals, and that reads eINSTANCE, which first
		 * initializes IAstPackage. If AstPackageImpl.init() touches a literal before it returns,
		 * the getters below are called on a null eINSTANCE. Literals then fails with an
		 * ExceptionInInitializerError, so init() must not use this interface. Each field depends
		 * only on eINSTANCE, so the order of the fields has no effect on their values, and each
		 * value is fixed once Literals is initialized.
		 */
		EReference COMPILATION_UNIT__ANNOTATIONS = eINSTANCE.getCompilationUnit_Annotations();
		/**
		 * Naming rule for the entries: a class literal is the class name in upper case. A feature
		 * literal is CLASS__FEATURE with a double underscore, matching the getter
		 * getClass_Feature. The declared type shows how eGet behaves for that feature: EReference
		 * features hold other model objects, and EAttribute features hold plain values.
		 */
		EClass COMPONENT_DECLARATION = eINSTANCE.getComponentDeclaration();
		EReference COMPONENT_DECLARATION__ELEMENTS = eINSTANCE.getComponentDeclaration_Elements();
		EClass CONTEXT_DECLARATION = eINSTANCE.getContextDeclaration();
		EClass DATA_SOURCE = eINSTANCE.getDataSource();
		/**
		 * Name appears twice, as a plain attribute here and as a path-expression reference on the
		 * next line. They are distinct features, so reflective code that reads or copies one
		 * literal does not see the other.
		 */
		EAttribute DATA_SOURCE__NAME = eINSTANCE.getDataSource_Name();
		EReference DATA_SOURCE__NAME_PATH_EXPRESSION = eINSTANCE.getDataSource_NamePathExpression();
		/**
		 * The alias value and its token are separate attributes, and each needs its own literal
		 * when accessed reflectively.
		 */
		EAttribute DATA_SOURCE__ALIAS = eINSTANCE.getDataSource_Alias();
		EAttribute DATA_SOURCE__ALIAS_TOKEN = eINSTANCE.getDataSource_AliasToken();
		EReference DATA_SOURCE__PARENT_JOIN = eINSTANCE.getDataSource_ParentJoin();
		EAttribute DATA_SOURCE__PRIMARY = eINSTANCE.getDataSource_Primary();
		EClass DDL_STATEMENT = eINSTANCE.getDdlStatement();
		EReference DDL_STATEMENT__COMPILATION_UNIT = eINSTANCE.getDdlStatement_CompilationUnit();
		EAttribute DDL_STATEMENT__QUALIFIED_PATH = eINSTANCE.getDdlStatement_QualifiedPath();
		EClass DOCUMENT_ROOT = eINSTANCE.getDocumentRoot();
		EReference DOCUMENT_ROOT__NAMESPACE = eINSTANCE.getDocumentRoot_Namespace();
		EReference DOCUMENT_ROOT__TOP_LEVEL_DECLARATIONS = eINSTANCE.getDocumentRoot_TopLevelDeclarations();
		EClass ELEMENT_DECLARATION = eINSTANCE.getElementDeclaration();
		EAttribute ELEMENT_DECLARATION__KEY_TOKEN = eINSTANCE.getElementDeclaration_KeyToken();
		EAttribute ELEMENT_DECLARATION__NULLABLE_TOKEN = eINSTANCE.getElementDeclaration_NullableToken();
		EAttribute ELEMENT_DECLARATION__ELEMENT_TOKEN = eINSTANCE.getElementDeclaration_ElementToken();
		/**
		 * The type is likewise split into a TYPE_ID attribute and a TYPE_ID_PATH reference.
		 * Handling only one of them reaches only that feature.
		 */
		EAttribute ELEMENT_DECLARATION__TYPE_ID = eINSTANCE.getElementDeclaration_TypeId();
		EReference ELEMENT_DECLARATION__TYPE_ID_PATH = eINSTANCE.getElementDeclaration_TypeIdPath();
		EAttribute ELEMENT_DECLARATION__NOT_TOKEN = eINSTANCE.getElementDeclaration_NotToken();
		EReference ELEMENT_DECLARATION__DEFAULT = eINSTANCE.getElementDeclaration_Default();
		EReference ELEMENT_DECLARATION__ENUMERATION_DECLARATION = eINSTANCE.getElementDeclaration_EnumerationDeclaration();
		EReference ELEMENT_DECLARATION__ANONYMOUS_TYPE = eINSTANCE.getElementDeclaration_AnonymousType();
		EReference ELEMENT_DECLARATION__TYPE_OF_PATH = eINSTANCE.getElementDeclaration_TypeOfPath();
		EAttribute ELEMENT_DECLARATION__CARDINALITY_START_TOKEN = eINSTANCE.getElementDeclaration_CardinalityStartToken();
		EAttribute ELEMENT_DECLARATION__CARDINALITY_END_TOKEN = eINSTANCE.getElementDeclaration_CardinalityEndToken();
		EAttribute ELEMENT_DECLARATION__CARDINALITY_MIN_TOKEN = eINSTANCE.getElementDeclaration_CardinalityMinToken();
		EAttribute ELEMENT_DECLARATION__CARDINALITY_MAX_TOKEN = eINSTANCE.getElementDeclaration_CardinalityMaxToken();
		EAttribute ELEMENT_DECLARATION__ARRAY_TOKEN = eINSTANCE.getElementDeclaration_ArrayToken();
		EAttribute ELEMENT_DECLARATION__ARRAY_OF_TOKEN = eINSTANCE.getElementDeclaration_ArrayOfToken();
		EClass ENTITY_ELEMENT_DECLARATION = eINSTANCE.getEntityElementDeclaration();
		EClass ENTITY_DECLARATION = eINSTANCE.getEntityDeclaration();
		EClass ABSTRACT_ENTITY_DECLARATION = eINSTANCE.getAbstractEntityDeclaration();
		EReference ABSTRACT_ENTITY_DECLARATION__PARAMETERS = eINSTANCE.getAbstractEntityDeclaration_Parameters();
		EClass ENUMERATION_DECLARATION = eINSTANCE.getEnumerationDeclaration();
		EReference ENUMERATION_DECLARATION__VALUES = eINSTANCE.getEnumerationDeclaration_Values();
		EClass ENUMERATION_VALUE = eINSTANCE.getEnumerationValue();
		EAttribute ENUMERATION_VALUE__SYMBOL = eINSTANCE.getEnumerationValue_Symbol();
		EReference ENUMERATION_VALUE__LITERAL = eINSTANCE.getEnumerationValue_Literal();
		EClass EXPRESSION = eINSTANCE.getExpression();
		EAttribute EXPRESSION__PARENT = eINSTANCE.getExpression_Parent();
		EAttribute EXPRESSION__SHORT_DESCRIPTION = eINSTANCE.getExpression_ShortDescription();
		EClass EXPRESSION_CONTAINER = eINSTANCE.getExpressionContainer();
		EReference EXPRESSION_CONTAINER__EXPRESSION = eINSTANCE.getExpressionContainer_Expression();
		EAttribute EXPRESSION_CONTAINER__SHORT_DESCRIPTION = eINSTANCE.getExpressionContainer_ShortDescription();
		EClass EXPRESSIONS_CONTAINER_EXPRESSION = eINSTANCE.getExpressionsContainerExpression();
		EReference EXPRESSIONS_CONTAINER_EXPRESSION__EXPRESSIONS = eINSTANCE.getExpressionsContainerExpression_Expressions();
		EClass EXTRACT_FUNCTION_EXPRESSION = eINSTANCE.getExtractFunctionExpression();
		EAttribute EXTRACT_FUNCTION_EXPRESSION__UNIT = eINSTANCE.getExtractFunctionExpression_Unit();
		EAttribute EXTRACT_FUNCTION_EXPRESSION__FROM_KEYWORD = eINSTANCE.getExtractFunctionExpression_FromKeyword();
		EClass FOREIGN_KEY = eINSTANCE.getForeignKey();
		EAttribute FOREIGN_KEY__KEY_TOKEN = eINSTANCE.getForeignKey_KeyToken();
		EAttribute FOREIGN_KEY__ALIAS_TOKEN = eINSTANCE.getForeignKey_AliasToken();
		EReference FOREIGN_KEY__KEY_PATH = eINSTANCE.getForeignKey_KeyPath();
		EClass FUNC_EXPRESSION = eINSTANCE.getFuncExpression();
		EAttribute FUNC_EXPRESSION__NAME = eINSTANCE.getFuncExpression_Name();
		EReference FUNC_EXPRESSION__PARAMETERS = eINSTANCE.getFuncExpression_Parameters();
		EClass CONSTRUCTOR_FUNC_EXPRESSION = eINSTANCE.getConstructorFuncExpression();
		EAttribute CONSTRUCTOR_FUNC_EXPRESSION__NEW_KEYWORD = eINSTANCE.getConstructorFuncExpression_NewKeyword();
		EAttribute CONSTRUCTOR_FUNC_EXPRESSION__NAME = eINSTANCE.getConstructorFuncExpression_Name();
		EReference CONSTRUCTOR_FUNC_EXPRESSION__PARAMETERS = eINSTANCE.getConstructorFuncExpression_Parameters();
		EClass FUNC_WITH_NAMED_PARAM_EXPRESSION = eINSTANCE.getFuncWithNamedParamExpression();
		EAttribute FUNC_WITH_NAMED_PARAM_EXPRESSION__NAME = eINSTANCE.getFuncWithNamedParamExpression_Name();
		EReference FUNC_WITH_NAMED_PARAM_EXPRESSION__PARAMETERS = eINSTANCE.getFuncWithNamedParamExpression_Parameters();
		EClass FUNC_PARAM = eINSTANCE.getFuncParam();
		EAttribute FUNC_PARAM__NAME = eINSTANCE.getFuncParam_Name();
		EReference FUNC_PARAM__EXPRESSION = eINSTANCE.getFuncParam_Expression();
		EClass GROUP_BY = eINSTANCE.getGroupBy();
		EReference GROUP_BY__ENTRIES = eINSTANCE.getGroupBy_Entries();
		EClass GROUP_BY_ENTRY = eINSTANCE.getGroupByEntry();
		EReference GROUP_BY_ENTRY__EXPRESSION = eINSTANCE.getGroupByEntry_Expression();
		EClass HIERARCHY_DEFINITION = eINSTANCE.getHierarchyDefinition();
		EAttribute HIERARCHY_DEFINITION__TYPE = eINSTANCE.getHierarchyDefinition_Type();
		EAttribute HIERARCHY_DEFINITION__TYPE_TOKENS = eINSTANCE.getHierarchyDefinition_TypeTokens();
		EReference HIERARCHY_DEFINITION__CONFIGURATION = eINSTANCE.getHierarchyDefinition_Configuration();
		EClass HIERARCHY_CONFIGURATION = eINSTANCE.getHierarchyConfiguration();
		EReference HIERARCHY_CONFIGURATION__DEPTH = eINSTANCE.getHierarchyConfiguration_Depth();
		EReference HIERARCHY_CONFIGURATION__CHILD_TO_PARENT_ASSOCIATION = eINSTANCE.getHierarchyConfiguration_ChildToParentAssociation();
		EReference HIERARCHY_CONFIGURATION__SIBLINGS_ORDER_BY = eINSTANCE.getHierarchyConfiguration_SiblingsOrderBy();
		/**
		 * Orphans, cycles and multiple parents each come as a TYPE attribute and a TOKEN
		 * attribute. The orphans token and the multiple-parents type are declared further down,
		 * after HIERARCHY_DIRECTORY.
		 */
		EAttribute HIERARCHY_CONFIGURATION__ORPHANS_TYPE = eINSTANCE.getHierarchyConfiguration_OrphansType();
		EAttribute HIERARCHY_CONFIGURATION__MULTIPLE_PARENTS_TOKEN = eINSTANCE.getHierarchyConfiguration_MultipleParentsToken();
		EAttribute HIERARCHY_CONFIGURATION__CYCLES_TYPE = eINSTANCE.getHierarchyConfiguration_CyclesType();
		EAttribute HIERARCHY_CONFIGURATION__CYCLES_TOKEN = eINSTANCE.getHierarchyConfiguration_CyclesToken();
		EReference HIERARCHY_CONFIGURATION__START_WHERE = eINSTANCE.getHierarchyConfiguration_StartWhere();
		EReference HIERARCHY_CONFIGURATION__VALID_FROM = eINSTANCE.getHierarchyConfiguration_ValidFrom();
		EReference HIERARCHY_CONFIGURATION__VALID_UNTIL = eINSTANCE.getHierarchyConfiguration_ValidUntil();
		EReference HIERARCHY_CONFIGURATION__DIRECTORY = eINSTANCE.getHierarchyConfiguration_Directory();
		EReference HIERARCHY_CONFIGURATION__NODE_TYPE = eINSTANCE.getHierarchyConfiguration_NodeType();
		EClass HIERARCHY_DIRECTORY = eINSTANCE.getHierarchyDirectory();
		EReference HIERARCHY_DIRECTORY__ASSOCIATION = eINSTANCE.getHierarchyDirectory_Association();
		EReference HIERARCHY_DIRECTORY__FILTER = eINSTANCE.getHierarchyDirectory_Filter();
		/**
		 * These two belong to HierarchyConfiguration even though they follow the
		 * HIERARCHY_DIRECTORY entries. The class prefix, not the position in this list, ties a
		 * literal to its class.
		 */
		EAttribute HIERARCHY_CONFIGURATION__ORPHANS_TOKEN = eINSTANCE.getHierarchyConfiguration_OrphansToken();
		EAttribute HIERARCHY_CONFIGURATION__MULTIPLE_PARENTS_TYPE = eINSTANCE.getHierarchyConfiguration_MultipleParentsType();
		EClass IDENTIFIED_DECLARATION = eINSTANCE.getIdentifiedDeclaration();
		EAttribute IDENTIFIED_DECLARATION__ID = eINSTANCE.getIdentifiedDeclaration_Id();
		EAttribute IDENTIFIED_DECLARATION__ID_TOKEN = eINSTANCE.getIdentifiedDeclaration_IdToken();
		EClass INCLUDED_ROLE = eINSTANCE.getIncludedRole();
		EReference INCLUDED_ROLE__NAME = eINSTANCE.getIncludedRole_Name();
		EClass JOIN_DATA_SOURCE = eINSTANCE.getJoinDataSource();
		EAttribute JOIN_DATA_SOURCE__JOIN_ENUM = eINSTANCE.getJoinDataSource_JoinEnum();
		EReference JOIN_DATA_SOURCE__LEFT = eINSTANCE.getJoinDataSource_Left();
		EReference JOIN_DATA_SOURCE__RIGHT = eINSTANCE.getJoinDataSource_Right();
		EReference JOIN_DATA_SOURCE__ON_EXPRESSION = eINSTANCE.getJoinDataSource_OnExpression();
		EAttribute JOIN_DATA_SOURCE__ON_TOKEN = eINSTANCE.getJoinDataSource_OnToken();
		EClass LIKE_EXPRESSION = eINSTANCE.getLikeExpression();
		EAttribute LIKE_EXPRESSION__ESCAPE_TOKEN = eINSTANCE.getLikeExpression_EscapeToken();
		EClass LITERAL_EXPRESSION = eINSTANCE.getLiteralExpression();
		EAttribute LITERAL_EXPRESSION__TOKEN = eINSTANCE.getLiteralExpression_Token();
		EAttribute LITERAL_EXPRESSION__TOKEN_TOKEN = eINSTANCE.getLiteralExpression_TokenToken();
		EClass NAMED_DECLARATION = eINSTANCE.getNamedDeclaration();
		EAttribute NAMED_DECLARATION__NAME_TOKEN = eINSTANCE.getNamedDeclaration_NameToken();
		EAttribute NAMED_DECLARATION__NAME = eINSTANCE.getNamedDeclaration_Name();
		EReference NAMED_DECLARATION__NAME_PATH = eINSTANCE.getNamedDeclaration_NamePath();
		EClass NAMES = eINSTANCE.getNames();
		/**
		 * NAMES__NAMES is the Names feature of the Names class, and the doubled word follows the
		 * CLASS__FEATURE rule. The view column names on the next line are a separate reference
		 * feature.
		 */
		EAttribute NAMES__NAMES = eINSTANCE.getNames_Names();
		EReference NAMES__VIEW_COLUMN_NAMES = eINSTANCE.getNames_ViewColumnNames();
		EClass NAMESPACE_DECLARATION = eINSTANCE.getNamespaceDeclaration();
		EClass NOT_EXPRESSION = eINSTANCE.getNotExpression();
		EReference NOT_EXPRESSION__COND = eINSTANCE.getNotExpression_Cond();
		EClass NULL_EXPRESSION = eINSTANCE.getNullExpression();
		EReference NULL_EXPRESSION__LEFT = eINSTANCE.getNullExpression_Left();
		EAttribute NULL_EXPRESSION__NOT = eINSTANCE.getNullExpression_Not();
		EClass ORDER_BY = eINSTANCE.getOrderBy();
		EReference ORDER_BY__ENTRIES = eINSTANCE.getOrderBy_Entries();
		EClass ORDER_BY_ENTRY = eINSTANCE.getOrderByEntry();
		EReference ORDER_BY_ENTRY__EXPRESSION = eINSTANCE.getOrderByEntry_Expression();
		EClass PATH_ENTRY = eINSTANCE.getPathEntry();
		EAttribute PATH_ENTRY__NAME_TOKEN = eINSTANCE.getPathEntry_NameToken();
		EReference PATH_ENTRY__FILTER = eINSTANCE.getPathEntry_Filter();
		EReference PATH_ENTRY__PARAMETER_BINDINGS = eINSTANCE.getPathEntry_ParameterBindings();
		EReference PATH_ENTRY__CARDINALITY_RESTRICTION = eINSTANCE.getPathEntry_CardinalityRestriction();
		EAttribute PATH_ENTRY__SCOPE_OPERATOR = eINSTANCE.getPathEntry_ScopeOperator();
		/**
		 * The nested select-list and flattened select-list path entries are classes of their own.
		 * Each has its own literals next to the PATH_ENTRY features.
		 */
		EClass NESTED_SELECT_LIST_PATH_ENTRY = eINSTANCE.getNestedSelectListPathEntry();
		EReference NESTED_SELECT_LIST_PATH_ENTRY__SELECT_LIST = eINSTANCE.getNestedSelectListPathEntry_SelectList();
		EClass NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY = eINSTANCE.getNestedFlattenedSelectListPathEntry();
		EAttribute NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY__FLATTEN_KEYWORD = eINSTANCE.getNestedFlattenedSelectListPathEntry_FlattenKeyword();
		EClass PATH_DECLARATION = eINSTANCE.getPathDeclaration();
		EReference PATH_DECLARATION__PATH_ENTRIES = eINSTANCE.getPathDeclaration_PathEntries();
		EAttribute PATH_DECLARATION__LAST_NAMESPACE_COMPONENT_INDEX = eINSTANCE.getPathDeclaration_LastNamespaceComponentIndex();
		EClass PATH_EXPRESSION = eINSTANCE.getPathExpression();
		EAttribute PATH_EXPRESSION__TABLE_NAME = eINSTANCE.getPathExpression_TableName();
		EAttribute PATH_EXPRESSION__IDENTIFIER = eINSTANCE.getPathExpression_Identifier();
		EAttribute PATH_EXPRESSION__TABLE_NAME_TOKEN = eINSTANCE.getPathExpression_TableNameToken();
		EAttribute PATH_EXPRESSION__IDENTIFIER_TOKEN = eINSTANCE.getPathExpression_IdentifierToken();
		EClass PATH_TARGET = eINSTANCE.getPathTarget();
		EClass POST_ANNOTATION = eINSTANCE.getPostAnnotation();
		EClass PRE_ANNOTATION = eINSTANCE.getPreAnnotation();
		EClass ROLE_COMPONENT_DECLARATION = eINSTANCE.getRoleComponentDeclaration();
		EClass ROLE_DECLARATION = eINSTANCE.getRoleDeclaration();
		EReference ROLE_DECLARATION__ENTRIES = eINSTANCE.getRoleDeclaration_Entries();
		EClass RULE_DECLARATION = eINSTANCE.getRuleDeclaration();
		EReference RULE_DECLARATION__FROM = eINSTANCE.getRuleDeclaration_From();
		EReference RULE_DECLARATION__WHERE = eINSTANCE.getRuleDeclaration_Where();
		/**
		 * The postfix and prefix rule from-clauses each have their own class literal below.
		 * RULE_FROM_CLAUSE features are listed under the RULE_FROM_CLAUSE prefix, and only the
		 * prefix variant adds an ON_TOKEN literal.
		 */
		EClass RULE_FROM_CLAUSE = eINSTANCE.getRuleFromClause();
		EReference RULE_FROM_CLAUSE__DATA_SOURCE = eINSTANCE.getRuleFromClause_DataSource();
		EAttribute RULE_FROM_CLAUSE__COMMAND_TOKEN = eINSTANCE.getRuleFromClause_CommandToken();
		EClass POSTFIX_RULE_FROM_CLAUSE = eINSTANCE.getPostfixRuleFromClause();
		EClass PREFIX_RULE_FROM_CLAUSE = eINSTANCE.getPrefixRuleFromClause();
		EAttribute PREFIX_RULE_FROM_CLAUSE__ON_TOKEN = eINSTANCE.getPrefixRuleFromClause_OnToken();
		EClass SELECT = eINSTANCE.getSelect();
		EReference SELECT__ORDER_BY = eINSTANCE.getSelect_OrderBy();
	}
}
