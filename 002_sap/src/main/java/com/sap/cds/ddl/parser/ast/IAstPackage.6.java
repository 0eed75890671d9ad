package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.internal.parser.ast.AstPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Metadata for the parser's AST model as an EMF package. Interface fields are implicitly static
 * and final, so eINSTANCE is set only once, when this interface is first initialized. If
 * AstPackageImpl.init() throws at that point, the JVM raises ExceptionInInitializerError. Every
 * later use of the interface then fails with NoClassDefFoundError instead of retrying.
 */
public interface IAstPackage extends EPackage
{
	/**
	 * The singleton instance of the package.
	 */
	IAstPackage eINSTANCE = AstPackageImpl.init();

	/**
	 * Meta object literals for the classes, features, enums and data types of the package.
	 */
	interface Literals
	{
		/**
		 * Each constant is evaluated once, when Literals is first initialized, and reading
		 * eINSTANCE here forces IAstPackage to initialize first. A constant holds the object its
		 * getter returned at that moment, so it can be compared with == against later results of
		 * the same getter. A plain name such as SELECT_CONTAINER stands for a classifier.
		 * CLASS__FEATURE, with a double underscore, stands for a feature of that class. Keep this
		 * pattern when adding entries so a feature's owner can be read from its name.
		 */
		EClass SELECT_CONTAINER = eINSTANCE.getSelectContainer();

		EReference SELECT_CONTAINER__SELECT = eINSTANCE.getSelectContainer_Select();

		EReference SELECT_CONTAINER__SELECT_SET = eINSTANCE.getSelectContainer_SelectSet();

		EClass SELECT_LIST = eINSTANCE.getSelectList();

		EReference SELECT_LIST__ENTRIES = eINSTANCE.getSelectList_Entries();

		EClass SELECT_LIST_ENTRY = eINSTANCE.getSelectListEntry();

		EAttribute SELECT_LIST_ENTRY__ALIAS = eINSTANCE.getSelectListEntry_Alias();

		EAttribute SELECT_LIST_ENTRY__ALIAS_TOKEN = eINSTANCE.getSelectListEntry_AliasToken();

		EReference SELECT_LIST_ENTRY__EXPRESSION = eINSTANCE.getSelectListEntry_Expression();

		EAttribute SELECT_LIST_ENTRY__KEY_TOKEN = eINSTANCE.getSelectListEntry_KeyToken();

		EAttribute SELECT_LIST_ENTRY__TYPE = eINSTANCE.getSelectListEntry_Type();

		EAttribute SELECT_LIST_ENTRY__PUBLIC_NAME = eINSTANCE.getSelectListEntry_PublicName();

		EClass SELECT_LIST_ENTRY_EXTENSION = eINSTANCE.getSelectListEntryExtension();

		EClass SOURCE_RANGE = eINSTANCE.getSourceRange();

		/**
		 * One source range is described by eight separate attributes: start and end, as a token
		 * index and as an offset, each with and without comments. All of them are independent
		 * features of SOURCE_RANGE.
		 */
		EAttribute SOURCE_RANGE__START_TOKEN_INDEX_WITH_COMMENTS = eINSTANCE.getSourceRange_StartTokenIndexWithComments();

		EAttribute SOURCE_RANGE__END_TOKEN_INDEX_WITH_COMMENTS = eINSTANCE.getSourceRange_EndTokenIndexWithComments();

		EAttribute SOURCE_RANGE__START_TOKEN_INDEX = eINSTANCE.getSourceRange_StartTokenIndex();

		/**
		 * These ORDER_BY_ENTRY features sit between SOURCE_RANGE features. Each initializer reads
		 * only eINSTANCE and no other constant, so their textual order does not affect any value.
		 * New entries should still be kept next to their class for readability.
		 */
		EAttribute ORDER_BY_ENTRY__ORDER_SEQUENCE_TOKEN = eINSTANCE.getOrderByEntry_OrderSequenceToken();

		EAttribute ORDER_BY_ENTRY__NULLS_TOKEN = eINSTANCE.getOrderByEntry_NullsToken();

		EAttribute ORDER_BY_ENTRY__NULLS_FIRST_LAST_TOKEN = eINSTANCE.getOrderByEntry_NullsFirstLastToken();

		EAttribute SOURCE_RANGE__END_TOKEN_INDEX = eINSTANCE.getSourceRange_EndTokenIndex();

		EAttribute SOURCE_RANGE__START_OFFSET = eINSTANCE.getSourceRange_StartOffset();

		EAttribute SOURCE_RANGE__END_OFFSET = eINSTANCE.getSourceRange_EndOffset();

		EAttribute SOURCE_RANGE__START_OFFSET_WITH_COMMENTS = eINSTANCE.getSourceRange_StartOffsetWithComments();

		EAttribute SOURCE_RANGE__END_OFFSET_WITH_COMMENTS = eINSTANCE.getSourceRange_EndOffsetWithComments();

		EClass STATEMENT_CONTAINER = eINSTANCE.getStatementContainer();

		EReference STATEMENT_CONTAINER__STATEMENTS = eINSTANCE.getStatementContainer_Statements();

		EClass STD_FUNC_EXPRESSION = eINSTANCE.getStdFuncExpression();

		EAttribute STD_FUNC_EXPRESSION__FUNC_NAME = eINSTANCE.getStdFuncExpression_FuncName();

		EAttribute STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN = eINSTANCE.getStdFuncExpression_FuncNameToken();

		EReference STD_FUNC_EXPRESSION__PARAMETER = eINSTANCE.getStdFuncExpression_Parameter();

		EAttribute STD_FUNC_EXPRESSION__DISTINCT_TOKEN = eINSTANCE.getStdFuncExpression_DistinctToken();

		EAttribute STD_FUNC_EXPRESSION__ALL_TOKEN = eINSTANCE.getStdFuncExpression_AllToken();

		EClass TOP_LEVEL_DECLARATION = eINSTANCE.getTopLevelDeclaration();

		EReference TOP_LEVEL_DECLARATION__ANNOTATIONS = eINSTANCE.getTopLevelDeclaration_Annotations();

		EClass TRIM_FUNCTION_EXPRESSION = eINSTANCE.getTrimFunctionExpression();

		EAttribute TRIM_FUNCTION_EXPRESSION__FROM_KEYWORD = eINSTANCE.getTrimFunctionExpression_FromKeyword();

		EReference TRIM_FUNCTION_EXPRESSION__REMOVE_STRING = eINSTANCE.getTrimFunctionExpression_RemoveString();

		EAttribute TRIM_FUNCTION_EXPRESSION__TRIM_POSITION = eINSTANCE.getTrimFunctionExpression_TrimPosition();

		EClass TYPE_DECLARATION = eINSTANCE.getTypeDeclaration();

		EClass VIEW_COLUMN_NAME = eINSTANCE.getViewColumnName();

		EAttribute VIEW_COLUMN_NAME__NAME_TOKEN = eINSTANCE.getViewColumnName_NameToken();

		EAttribute VIEW_COLUMN_NAME__NAME = eINSTANCE.getViewColumnName_Name();

		EClass VIEW_SELECT = eINSTANCE.getViewSelect();

		EReference VIEW_SELECT__SELECT_LIST = eINSTANCE.getViewSelect_SelectList();

		EReference VIEW_SELECT__FROM = eINSTANCE.getViewSelect_From();

		EReference VIEW_SELECT__WHERE = eINSTANCE.getViewSelect_Where();

		EReference VIEW_SELECT__GROUP_BY = eINSTANCE.getViewSelect_GroupBy();

		EReference VIEW_SELECT__HAVING = eINSTANCE.getViewSelect_Having();

		EReference VIEW_SELECT__UNION = eINSTANCE.getViewSelect_Union();

		EAttribute VIEW_SELECT__UNION_ALL = eINSTANCE.getViewSelect_UnionAll();

		EAttribute VIEW_SELECT__UNION_TYPE = eINSTANCE.getViewSelect_UnionType();

		EReference VIEW_SELECT__DATA_SOURCES = eINSTANCE.getViewSelect_DataSources();

		EAttribute VIEW_SELECT__NAME = eINSTANCE.getViewSelect_Name();

		EReference VIEW_SELECT__FROM_DATA_SOURCE = eINSTANCE.getViewSelect_FromDataSource();

		EAttribute VIEW_SELECT__UNION_TOKEN = eINSTANCE.getViewSelect_UnionToken();

		EAttribute VIEW_SELECT__ALL_TOKEN = eINSTANCE.getViewSelect_AllToken();

		EClass VIEW_SELECT_SET = eINSTANCE.getViewSelectSet();

		EReference VIEW_SELECT_SET__LEFT = eINSTANCE.getViewSelectSet_Left();

		EReference VIEW_SELECT_SET__RIGHT = eINSTANCE.getViewSelectSet_Right();

		EAttribute VIEW_SELECT_SET__OPERATOR = eINSTANCE.getViewSelectSet_Operator();

		EAttribute VIEW_SELECT_SET__DISTINCT = eINSTANCE.getViewSelectSet_Distinct();

		EAttribute VIEW_SELECT_SET__ALL = eINSTANCE.getViewSelectSet_All();

		EClass VIEW_EXTEND = eINSTANCE.getViewExtend();

		EReference VIEW_EXTEND__SELECT_LIST = eINSTANCE.getViewExtend_SelectList();

		EAttribute VIEW_EXTEND__EXTENDED_VIEW_NAME = eINSTANCE.getViewExtend_ExtendedViewName();

		EAttribute VIEW_EXTEND__EXTENDED_VIEW_NAME_TOKEN = eINSTANCE.getViewExtend_ExtendedViewNameToken();

		EReference VIEW_EXTEND__SELECTS = eINSTANCE.getViewExtend_Selects();

		EAttribute VIEW_EXTEND__SINGLE_SELECT = eINSTANCE.getViewExtend_SingleSelect();

		EClass ASSOCIATION_CONTAINER = eINSTANCE.getAssociationContainer();

		EReference ASSOCIATION_CONTAINER__ASSOCIATIONS = eINSTANCE.getAssociationContainer_Associations();

		EClass VIEW_DEFINITION = eINSTANCE.getViewDefinition();

		EReference VIEW_DEFINITION__NAMES = eINSTANCE.getViewDefinition_Names();

		EReference VIEW_DEFINITION__SELECTS = eINSTANCE.getViewDefinition_Selects();

		EAttribute VIEW_DEFINITION__SINGLE_SELECT = eINSTANCE.getViewDefinition_SingleSelect();

		EReference VIEW_DEFINITION__PARAMETERS = eINSTANCE.getViewDefinition_Parameters();

		EClass ARITHMETIC_EXPRESSION = eINSTANCE.getArithmeticExpression();

		EReference ARITHMETIC_EXPRESSION__LEFT = eINSTANCE.getArithmeticExpression_Left();

		EReference ARITHMETIC_EXPRESSION__RIGHT = eINSTANCE.getArithmeticExpression_Right();

		EAttribute ARITHMETIC_EXPRESSION__OPERATOR = eINSTANCE.getArithmeticExpression_Operator();

		EClass ASPECT_DECLARATION = eINSTANCE.getAspectDeclaration();

		EClass ASPECT_EXPRESSION = eINSTANCE.getAspectExpression();

		EAttribute ASPECT_EXPRESSION__ASPECT_KEYWORD = eINSTANCE.getAspectExpression_AspectKeyword();

		EAttribute ASPECT_EXPRESSION__ASPECT_NAME = eINSTANCE.getAspectExpression_AspectName();

		EClass CAST_EXPRESSION = eINSTANCE.getCastExpression();

		EReference CAST_EXPRESSION__VALUE = eINSTANCE.getCastExpression_Value();

		EReference CAST_EXPRESSION__LENGTH_EXPRESSION = eINSTANCE.getCastExpression_LengthExpression();

		EReference CAST_EXPRESSION__DECIMALS_EXPRESSION = eINSTANCE.getCastExpression_DecimalsExpression();

		EAttribute CAST_EXPRESSION__PRESERVING_KEYWORD_TOKEN = eINSTANCE.getCastExpression_PreservingKeywordToken();

		EAttribute CAST_EXPRESSION__TYPE_KEYWORD_TOKEN = eINSTANCE.getCastExpression_TypeKeywordToken();

		EClass CASE_EXPRESSION = eINSTANCE.getCaseExpression();

		EReference CASE_EXPRESSION__ELSE_EXPRESSION = eINSTANCE.getCaseExpression_ElseExpression();

		EReference CASE_EXPRESSION__WHEN_EXPRESSIONS = eINSTANCE.getCaseExpression_WhenExpressions();

		EClass CASE_WHEN_EXPRESSION = eINSTANCE.getCaseWhenExpression();

		EReference CASE_WHEN_EXPRESSION__WHEN_EXPRESSION = eINSTANCE.getCaseWhenExpression_WhenExpression();

		EReference CASE_WHEN_EXPRESSION__THEN_EXPRESSION = eINSTANCE.getCaseWhenExpression_ThenExpression();

		EClass CUSTOM_ENTITY_DECLARATION = eINSTANCE.getCustomEntityDeclaration();

		EClass SIMPLE_CASE_EXPRESSION = eINSTANCE.getSimpleCaseExpression();

		EReference SIMPLE_CASE_EXPRESSION__CASE_EXPRESSION = eINSTANCE.getSimpleCaseExpression_CaseExpression();

		EClass SEARCHED_CASE_EXPRESSION = eINSTANCE.getSearchedCaseExpression();

		EClass USING_DIRECTIVE = eINSTANCE.getUsingDirective();

		EAttribute USING_DIRECTIVE__ALIAS = eINSTANCE.getUsingDirective_Alias();

		EClass CONST_DECLARATION = eINSTANCE.getConstDeclaration();

		EReference CONST_DECLARATION__VALUE = eINSTANCE.getConstDeclaration_Value();

		EClass PARAMETER = eINSTANCE.getParameter();

		EClass RETURN_PARAMETER = eINSTANCE.getReturnParameter();

		EAttribute RETURN_PARAMETER__KEY_TOKEN = eINSTANCE.getReturnParameter_KeyToken();

		EClass PARAMETER_BINDINGS = eINSTANCE.getParameterBindings();

		EReference PARAMETER_BINDINGS__BINDINGS = eINSTANCE.getParameterBindings_Bindings();

		EClass PARAMETER_BINDING = eINSTANCE.getParameterBinding();

		EAttribute PARAMETER_BINDING__NAME_TOKEN = eINSTANCE.getParameterBinding_NameToken();

		EReference PARAMETER_BINDING__VALUE = eINSTANCE.getParameterBinding_Value();

		EClass CARDINALITY_RESTRICTION = eINSTANCE.getCardinalityRestriction();

		EAttribute CARDINALITY_RESTRICTION__VALUE = eINSTANCE.getCardinalityRestriction_Value();

		EAttribute CARDINALITY_RESTRICTION__COLON = eINSTANCE.getCardinalityRestriction_Colon();

		EClass TABLE_FUNCTION = eINSTANCE.getTableFunction();

		EReference TABLE_FUNCTION__IMPORTING_PARAMETERS = eINSTANCE.getTableFunction_ImportingParameters();

		EReference TABLE_FUNCTION__IMPLEMENTED_BY = eINSTANCE.getTableFunction_ImplementedBy();

		EReference TABLE_FUNCTION__IMPLEMENTATION = eINSTANCE.getTableFunction_Implementation();

		EReference TABLE_FUNCTION__RETURN_STRUCTURE = eINSTANCE.getTableFunction_ReturnStructure();

		EClass IMPLEMENTED_BY = eINSTANCE.getImplementedBy();

		EReference IMPLEMENTED_BY__METHOD = eINSTANCE.getImplementedBy_Method();

		EAttribute IMPLEMENTED_BY__IMPLEMENTED_TOKEN = eINSTANCE.getImplementedBy_ImplementedToken();

		EAttribute IMPLEMENTED_BY__BY_TOKEN = eINSTANCE.getImplementedBy_ByToken();

		EAttribute IMPLEMENTED_BY__METHOD_TOKEN = eINSTANCE.getImplementedBy_MethodToken();

		EClass PFCG_AUTH_EXPRESSION = eINSTANCE.getPfcgAuthExpression();

		EReference PFCG_AUTH_EXPRESSION__ELEMENTS = eINSTANCE.getPfcgAuthExpression_Elements();

		EAttribute PFCG_AUTH_EXPRESSION__OPERATOR_TOKEN = eINSTANCE.getPfcgAuthExpression_OperatorToken();

		EAttribute PFCG_AUTH_EXPRESSION__ASPECT_KEYWORD_TOKEN = eINSTANCE.getPfcgAuthExpression_AspectKeywordToken();

		EAttribute PFCG_AUTH_EXPRESSION__PFCG_AUTH_KEYWORD_TOKEN = eINSTANCE.getPfcgAuthExpression_PfcgAuthKeywordToken();

		EReference PFCG_AUTH_EXPRESSION__PFCG_AUTH_ELEMENTS = eINSTANCE.getPfcgAuthExpression_PfcgAuthElements();

		EClass ABAP_METHOD = eINSTANCE.getAbapMethod();

		EAttribute ABAP_METHOD__CLASS_NAME = eINSTANCE.getAbapMethod_ClassName();

		EAttribute ABAP_METHOD__METHOD_NAME = eINSTANCE.getAbapMethod_MethodName();

		EClass RETURN_STRUCTURE = eINSTANCE.getReturnStructure();

		EClass RETURN_STRUCTURE_NAME = eINSTANCE.getReturnStructureName();

		EAttribute RETURN_STRUCTURE_NAME__NAME = eINSTANCE.getReturnStructureName_Name();

		EClass RETURN_STRUCTURE_LIST = eINSTANCE.getReturnStructureList();

		EReference RETURN_STRUCTURE_LIST__ENTRIES = eINSTANCE.getReturnStructureList_Entries();

		EClass TYPE_REFERENCE = eINSTANCE.getTypeReference();

		EAttribute TYPE_REFERENCE__TYPE_NAMESPACE = eINSTANCE.getTypeReference_TypeNamespace();

		EAttribute TYPE_REFERENCE__TYPE_NAME = eINSTANCE.getTypeReference_TypeName();

		EAttribute TYPE_REFERENCE__LENGTH = eINSTANCE.getTypeReference_Length();

		EAttribute TYPE_REFERENCE__DECIMALS = eINSTANCE.getTypeReference_Decimals();

		EClass INITIAL_EXPRESSION = eINSTANCE.getInitialExpression();

		EReference INITIAL_EXPRESSION__LEFT = eINSTANCE.getInitialExpression_Left();

		EAttribute INITIAL_EXPRESSION__NOT = eINSTANCE.getInitialExpression_Not();

		EClass DATA_SOURCE_ASSOCIATION = eINSTANCE.getDataSourceAssociation();

		EAttribute DATA_SOURCE_ASSOCIATION__NAME = eINSTANCE.getDataSourceAssociation_Name();

		EAttribute DATA_SOURCE_ASSOCIATION__CARDINALITIES = eINSTANCE.getDataSourceAssociation_Cardinalities();

		EAttribute DATA_SOURCE_ASSOCIATION__TARGET_NAME = eINSTANCE.getDataSourceAssociation_TargetName();

		EClass CONCATENATION_EXPRESSION = eINSTANCE.getConcatenationExpression();

		EReference CONCATENATION_EXPRESSION__LEFT = eINSTANCE.getConcatenationExpression_Left();

		EReference CONCATENATION_EXPRESSION__RIGHT = eINSTANCE.getConcatenationExpression_Right();

		EAttribute CONCATENATION_EXPRESSION__OPERATOR = eINSTANCE.getConcatenationExpression_Operator();

		EClass IN_EXPRESSION = eINSTANCE.getInExpression();

		EReference IN_EXPRESSION__LEFT = eINSTANCE.getInExpression_Left();

		EReference IN_EXPRESSION__INS = eINSTANCE.getInExpression_Ins();

		/**
		 * The enum and data type constants follow all the class constants. As with the classes,
		 * their position in the list has no effect on the objects they refer to.
		 */
		EEnum BOOLEAN_TYPE = eINSTANCE.getBooleanType();

		EEnum DATA_SOURCE_TYPE = eINSTANCE.getDataSourceType();

		EEnum JOIN_ENUM = eINSTANCE.getJoinEnum();

		EEnum SELECT_LIST_ENTRY_TYPE = eINSTANCE.getSelectListEntryType();

		EEnum HIERARCHY_TYPE = eINSTANCE.getHierarchyType();

		EEnum CYCLES_TYPE = eINSTANCE.getCyclesType();

		EEnum MULTIPLE_PARENTS_TYPE = eINSTANCE.getMultipleParentsType();

		EEnum ORPHAN_TYPE = eINSTANCE.getOrphanType();

		/**
		 * These data types let model features hold values of Java types that are not themselves
		 * model classes.
		 */
		EDataType IPROGRESS_MONITOR = eINSTANCE.getIProgressMonitor();

		EDataType OBJECT = eINSTANCE.getObject();

		EDataType TOKEN = eINSTANCE.getToken();

		EDataType TOKEN_LIST = eINSTANCE.getTokenList();

	}

} //IAstPackage
