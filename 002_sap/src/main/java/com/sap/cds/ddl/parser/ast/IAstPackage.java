package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.internal.parser.ast.AstPackageImpl;
import org.eclipse.emf.ecore.EPackage;

/*
 * Holds the package identifiers and the integer constants that number the AST
 * classes and their feature slots, so that the EMF metamodel can refer to them
 * by index.
 */
public interface IAstPackage extends EPackage
{
	String eNAME = "ddl"; //$NON-NLS-1$

	String eNS_URI = "com.sap.cds.ddl"; //$NON-NLS-1$

	String eNS_PREFIX = "cds"; //$NON-NLS-1$

	IAstPackage eINSTANCE = AstPackageImpl.init();

	int SOURCE_RANGE = 90;

	int SOURCE_RANGE__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int SOURCE_RANGE__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	int SOURCE_RANGE__START_TOKEN_INDEX = 2;

	int SOURCE_RANGE__END_TOKEN_INDEX = 3;

	int SOURCE_RANGE__START_OFFSET = 4;

	int SOURCE_RANGE__END_OFFSET = 5;

	int SOURCE_RANGE__START_OFFSET_WITH_COMMENTS = 6;

	int SOURCE_RANGE__END_OFFSET_WITH_COMMENTS = 7;

	int SOURCE_RANGE_FEATURE_COUNT = 8;

	int ANNOTATION_NAME_VALUE_PAIR = 12;

	int ABSTRACT_ANNOTATION = 1;

	int ABSTRACT_ANNOTATION_VALUE = 2;

	int ABSTRACT_PATH_ENTRY = 4;

	int ANNOTATED = 6;

	int IDENTIFIED_DECLARATION = 58;

	int ANNOTATION = 7;

	int ANNOTATION_ARRAY_VALUE = 8;

	int ANNOTATION_VALUE = 10;

	int NAMED_DECLARATION = 64;

	int ELEMENT_DECLARATION = 39;

	int ASSOCIATION_DECLARATION = 19;

	int ANNOTATION_RECORD_VALUE = 13;

	int EXPRESSION = 44;

	int ATOMIC_EXPRESSION = 20;

	int ATTRIBUTE_DECLARATION = 21;

	int BETWEEN_EXPRESSION = 22;

	int BOOLEAN_EXPRESSION = 23;

	int COMP_EXPRESSION = 30;

	int STATEMENT_CONTAINER = 91;

	int COMPILATION_UNIT = 31;

	int DDL_STATEMENT = 37;

	int COMPONENT_DECLARATION = 32;

	int CONTEXT_DECLARATION = 34;

	int DATA_SOURCE = 35;

	int DOCUMENT_ROOT = 38;

	int ENTITY_DECLARATION = 41;

	int ENUMERATION_DECLARATION = 42;

	int ENUMERATION_VALUE = 43;

	int EXPRESSION_CONTAINER = 45;

	int FOREIGN_KEY = 48;

	int FUNC_EXPRESSION = 49;

	int GROUP_BY = 53;

	int GROUP_BY_ENTRY = 54;

	int JOIN_DATA_SOURCE = 61;


	int LIKE_EXPRESSION = 62;

	int LITERAL_EXPRESSION = 63;

	int NAMES = 65;

	int NAMESPACE_DECLARATION = 66;

	int NOT_EXPRESSION = 67;

	int NULL_EXPRESSION = 68;

	int ORDER_BY = 69;

	int ORDER_BY_ENTRY = 70;

	int PATH_ENTRY = 71;

	int PATH_DECLARATION = 74;

	int PATH_EXPRESSION = 75;

	int PATH_TARGET = 76;

	int POST_ANNOTATION = 77;

	int PRE_ANNOTATION = 78;
	
	int SELECT_LIST = 87;

	int SELECT_LIST_ENTRY = 88;

	int SELECT_LIST_ENTRY_EXTENSION = 89;

	int STD_FUNC_EXPRESSION = 92;

	int TOP_LEVEL_DECLARATION = 93;

	int TYPE_DECLARATION = 95;

	int VIEW_SELECT = 100;

	int VIEW_EXTEND = 98;

	int VIEW_DEFINITION = 97;

	int IN_EXPRESSION = 60;

	int ANONYMOUS_TYPE_DECLARATION = 15;

	int ANNOTATION_DECLARATION = 9;

	int CONCATENATION_EXPRESSION = 33;

	int DATA_SOURCE_ASSOCIATION = 36;

	int VIEW_COLUMN_NAME = 96;

	int ARITHMETIC_EXPRESSION = 16;

	int ACCESS_POLICY_DECLARATION = 5;

	int ANNOTATION_PATH_VALUE = 14;

	int ASPECT_DECLARATION = 17;

	int ASPECT_EXPRESSION = 18;

	int CAST_EXPRESSION = 29;

	int CASE_EXPRESSION = 24;

	int CASE_WHEN_EXPRESSION = 25;

	int SIMPLE_CASE_EXPRESSION = 27;

	int SEARCHED_CASE_EXPRESSION = 28;

	int EXPRESSIONS_CONTAINER_EXPRESSION = 46;

	int EXTRACT_FUNCTION_EXPRESSION = 47;

	int CONSTRUCTOR_FUNC_EXPRESSION = 50;

	int FUNC_WITH_NAMED_PARAM_EXPRESSION = 51;

	int FUNC_PARAM = 52;

	int INCLUDED_ROLE = 59;

	int ROLE_COMPONENT_DECLARATION = 79;

	int NESTED_SELECT_LIST_PATH_ENTRY = 72;

	int NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY = 73;

	int ROLE_DECLARATION = 80;

	int RULE_DECLARATION = 81;

	int RULE_FROM_CLAUSE = 82;

	int POSTFIX_RULE_FROM_CLAUSE = 83;

	int PREFIX_RULE_FROM_CLAUSE = 84;

	int SELECT_CONTAINER = 85;

	int SELECT = 86;

	int TRIM_FUNCTION_EXPRESSION = 94;

	int ASSOCIATION_CONTAINER = 99;

	int VIEW_SELECT_SET = 101;

	int USING_DIRECTIVE = 102;

	int CONST_DECLARATION = 103;

	int PARAMETER = 104;

	int PFCG_AUTH_EXPRESSION = 111;


	int PARAMETER_BINDINGS = 106;

	int PARAMETER_BINDING = 107;

	int CARDINALITY_RESTRICTION = 108;

	int TABLE_FUNCTION = 109;

	int IMPLEMENTED_BY = 110;



	int ABAP_METHOD = 0;

	int ABAP_METHOD__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ABAP_METHOD__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABAP_METHOD__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABAP_METHOD__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	int ABAP_METHOD__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	int ABAP_METHOD__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	int ABAP_METHOD__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	int ABAP_METHOD__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;


	int ABAP_METHOD__CLASS_NAME = SOURCE_RANGE_FEATURE_COUNT + 0;


	int ABAP_METHOD__METHOD_NAME = SOURCE_RANGE_FEATURE_COUNT + 1;

	int ABAP_METHOD_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 2;

	int ANNOTATION_NAME_VALUE_PAIR__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ANNOTATION_NAME_VALUE_PAIR__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token Path</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_NAME_VALUE_PAIR__NAME_TOKEN_PATH = SOURCE_RANGE_FEATURE_COUNT + 0;

	int ANNOTATION_NAME_VALUE_PAIR__VALUE = SOURCE_RANGE_FEATURE_COUNT + 1;

	int ANNOTATION_NAME_VALUE_PAIR_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 2;

	int ABSTRACT_ANNOTATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ABSTRACT_ANNOTATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token Path</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION__NAME_TOKEN_PATH = SOURCE_RANGE_FEATURE_COUNT + 0;

	int ABSTRACT_ANNOTATION__VALUE = SOURCE_RANGE_FEATURE_COUNT + 1;

	int ABSTRACT_ANNOTATION_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 2;

	int ABSTRACT_ANNOTATION_VALUE__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ABSTRACT_ANNOTATION_VALUE__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ANNOTATION_VALUE__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	int ABSTRACT_ANNOTATION_VALUE_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 0;


	int NAMED_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int NAMED_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__NAME_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int NAMED_DECLARATION__NAME = SOURCE_RANGE_FEATURE_COUNT + 1;

	int NAMED_DECLARATION__NAME_PATH = SOURCE_RANGE_FEATURE_COUNT + 2;

	int NAMED_DECLARATION_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 3;

	int DDL_STATEMENT__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int DDL_STATEMENT__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__NAME_TOKEN = NAMED_DECLARATION__NAME_TOKEN;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DDL_STATEMENT__NAME = NAMED_DECLARATION__NAME;

	int DDL_STATEMENT__NAME_PATH = NAMED_DECLARATION__NAME_PATH;

	int DDL_STATEMENT__COMPILATION_UNIT = NAMED_DECLARATION_FEATURE_COUNT + 0;

	int DDL_STATEMENT__QUALIFIED_PATH = NAMED_DECLARATION_FEATURE_COUNT + 1;

	int DDL_STATEMENT_FEATURE_COUNT = NAMED_DECLARATION_FEATURE_COUNT + 2;


	int ANNOTATION_VALUE_EXPRESSION = 11;

	int COMPONENT_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int COMPONENT_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__NAME_TOKEN = DDL_STATEMENT__NAME_TOKEN;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COMPONENT_DECLARATION__NAME = DDL_STATEMENT__NAME;

	int COMPONENT_DECLARATION__NAME_PATH = DDL_STATEMENT__NAME_PATH;

	int COMPONENT_DECLARATION__COMPILATION_UNIT = DDL_STATEMENT__COMPILATION_UNIT;

	int COMPONENT_DECLARATION__QUALIFIED_PATH = DDL_STATEMENT__QUALIFIED_PATH;

	int COMPONENT_DECLARATION__ELEMENTS = DDL_STATEMENT_FEATURE_COUNT + 0;

	int COMPONENT_DECLARATION_FEATURE_COUNT = DDL_STATEMENT_FEATURE_COUNT + 1;

	int ENTITY_ELEMENT_DECLARATION = 40;


	int ABSTRACT_ENTITY_DECLARATION = 3;

	int ABSTRACT_ENTITY_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ABSTRACT_ENTITY_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__NAME_TOKEN = DDL_STATEMENT__NAME_TOKEN;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ABSTRACT_ENTITY_DECLARATION__NAME = DDL_STATEMENT__NAME;

	int ABSTRACT_ENTITY_DECLARATION__NAME_PATH = DDL_STATEMENT__NAME_PATH;

	int ABSTRACT_ENTITY_DECLARATION__COMPILATION_UNIT = DDL_STATEMENT__COMPILATION_UNIT;

	int ABSTRACT_ENTITY_DECLARATION__QUALIFIED_PATH = DDL_STATEMENT__QUALIFIED_PATH;

	int ABSTRACT_ENTITY_DECLARATION__ELEMENTS = DDL_STATEMENT_FEATURE_COUNT + 0;

	int ABSTRACT_ENTITY_DECLARATION__ANNOTATION_LIST = DDL_STATEMENT_FEATURE_COUNT + 1;

	int ABSTRACT_ENTITY_DECLARATION__PARAMETERS = DDL_STATEMENT_FEATURE_COUNT + 2;

	int ABSTRACT_ENTITY_DECLARATION_FEATURE_COUNT = DDL_STATEMENT_FEATURE_COUNT + 3;


	int ABSTRACT_PATH_ENTRY_FEATURE_COUNT = 0;

	int ACCESS_POLICY_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ACCESS_POLICY_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__NAME_TOKEN = DDL_STATEMENT__NAME_TOKEN;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ACCESS_POLICY_DECLARATION__NAME = DDL_STATEMENT__NAME;

	int ACCESS_POLICY_DECLARATION__NAME_PATH = DDL_STATEMENT__NAME_PATH;

	int ACCESS_POLICY_DECLARATION__COMPILATION_UNIT = DDL_STATEMENT__COMPILATION_UNIT;

	int ACCESS_POLICY_DECLARATION__QUALIFIED_PATH = DDL_STATEMENT__QUALIFIED_PATH;

	int ACCESS_POLICY_DECLARATION__ANNOTATION_LIST = DDL_STATEMENT_FEATURE_COUNT + 0;

	int ACCESS_POLICY_DECLARATION__STATEMENTS = DDL_STATEMENT_FEATURE_COUNT + 1;

	int ACCESS_POLICY_DECLARATION_FEATURE_COUNT = DDL_STATEMENT_FEATURE_COUNT + 2;


	int ANNOTATED__ANNOTATION_LIST = 0;

	int ANNOTATED_FEATURE_COUNT = 1;


	int IDENTIFIED_DECLARATION__ID = 0;

	int IDENTIFIED_DECLARATION__ID_TOKEN = 1;

	int IDENTIFIED_DECLARATION_FEATURE_COUNT = 2;

	int ANNOTATION__ID = 0;

	int ANNOTATION__ID_TOKEN = 1;

	int ANNOTATION__VALUE = 2;

	int ANNOTATION__VALUE_TOKEN = 3;


	int ANNOTATION_FEATURE_COUNT = 4;


	int ANNOTATION_ARRAY_VALUE__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	int ANNOTATION_ARRAY_VALUE__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Values</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE__VALUES = SOURCE_RANGE_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Annotation Array Value</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ANNOTATION_ARRAY_VALUE_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__NAME_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__NAME = SOURCE_RANGE_FEATURE_COUNT + 1;

	int ELEMENT_DECLARATION__NAME_PATH = SOURCE_RANGE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ANNOTATION_LIST = SOURCE_RANGE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Key Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__KEY_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Nullable Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__NULLABLE_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Element Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ELEMENT_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 6;

	/**
	 * The feature id for the '<em><b>Type Id</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__TYPE_ID = SOURCE_RANGE_FEATURE_COUNT + 7;

	int ELEMENT_DECLARATION__TYPE_ID_PATH = SOURCE_RANGE_FEATURE_COUNT + 8;

	/**
	 * The feature id for the '<em><b>Not Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__NOT_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 9;

	/**
	 * The feature id for the '<em><b>Default</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__DEFAULT = SOURCE_RANGE_FEATURE_COUNT + 10;

	/**
	 * The feature id for the '<em><b>Enumeration Declaration</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ENUMERATION_DECLARATION = SOURCE_RANGE_FEATURE_COUNT + 11;

	/**
	 * The feature id for the '<em><b>Anonymous Type</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ANONYMOUS_TYPE = SOURCE_RANGE_FEATURE_COUNT + 12;

	int ELEMENT_DECLARATION__TYPE_OF_PATH = SOURCE_RANGE_FEATURE_COUNT + 13;

	/**
	 * The feature id for the '<em><b>Cardinality Start Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__CARDINALITY_START_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 14;

	/**
	 * The feature id for the '<em><b>Cardinality End Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__CARDINALITY_END_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 15;

	/**
	 * The feature id for the '<em><b>Cardinality Min Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__CARDINALITY_MIN_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 16;

	/**
	 * The feature id for the '<em><b>Cardinality Max Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__CARDINALITY_MAX_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 17;

	/**
	 * The feature id for the '<em><b>Array Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ARRAY_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 18;

	/**
	 * The feature id for the '<em><b>Array Of Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_DECLARATION__ARRAY_OF_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 19;

	int ELEMENT_DECLARATION_FEATURE_COUNT = SOURCE_RANGE_FEATURE_COUNT + 20;


	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__START_TOKEN_INDEX = SOURCE_RANGE__START_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__END_TOKEN_INDEX = SOURCE_RANGE__END_TOKEN_INDEX;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__START_OFFSET = SOURCE_RANGE__START_OFFSET;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__END_OFFSET = SOURCE_RANGE__END_OFFSET;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__START_OFFSET_WITH_COMMENTS = SOURCE_RANGE__START_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__END_OFFSET_WITH_COMMENTS = SOURCE_RANGE__END_OFFSET_WITH_COMMENTS;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__NAME_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__NAME = SOURCE_RANGE_FEATURE_COUNT + 1;

	int ATTRIBUTE_DECLARATION__NAME_PATH = SOURCE_RANGE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__ANNOTATION_LIST = SOURCE_RANGE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Key Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__KEY_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Nullable Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__NULLABLE_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Element Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__ELEMENT_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 6;

	/**
	 * The feature id for the '<em><b>Type Id</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__TYPE_ID = SOURCE_RANGE_FEATURE_COUNT + 7;

	int ATTRIBUTE_DECLARATION__TYPE_ID_PATH = SOURCE_RANGE_FEATURE_COUNT + 8;

	/**
	 * The feature id for the '<em><b>Not Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__NOT_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 9;

	/**
	 * The feature id for the '<em><b>Default</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__DEFAULT = SOURCE_RANGE_FEATURE_COUNT + 10;

	/**
	 * The feature id for the '<em><b>Enumeration Declaration</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__ENUMERATION_DECLARATION = SOURCE_RANGE_FEATURE_COUNT + 11;

	/**
	 * The feature id for the '<em><b>Anonymous Type</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__ANONYMOUS_TYPE = SOURCE_RANGE_FEATURE_COUNT + 12;

	int ATTRIBUTE_DECLARATION__TYPE_OF_PATH = SOURCE_RANGE_FEATURE_COUNT + 13;

	/**
	 * The feature id for the '<em><b>Cardinality Start Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__CARDINALITY_START_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 14;

	/**
	 * The feature id for the '<em><b>Cardinality End Token</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_DECLARATION__CARDINALITY_END_TOKEN = SOURCE_RANGE_FEATURE_COUNT + 15;

}
