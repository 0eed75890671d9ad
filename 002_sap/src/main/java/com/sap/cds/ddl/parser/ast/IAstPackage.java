package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.internal.parser.ast.AstPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Expression</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__EXPRESSION = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER__SHORT_DESCRIPTION = 9;

	/**
	 * The number of structural features of the '<em>Expression Container</em>' class.
	 * 
	 */
	public static final int EXPRESSION_CONTAINER_FEATURE_COUNT = 10;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Expressions</b></em>' feature.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION__EXPRESSIONS = 10;

	/**
	 * The number of structural features of the '<em>Expressions Container Expression</em>' class.
	 * 
	 */
	public static final int EXPRESSIONS_CONTAINER_EXPRESSION_FEATURE_COUNT = 11;

	/**
	 * The number of structural features of the '<em>Case Expression</em>' class.
	 * 
	 */
	public static final int CASE_EXPRESSION_FEATURE_COUNT = 12;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>When Expression</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__WHEN_EXPRESSION = 10;

	/**
	 * The feature id for the '<em><b>Then Expression</b></em>' feature.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION__THEN_EXPRESSION = 11;

	/**
	 * The number of structural features of the '<em>Case When Expression</em>' class.
	 * 
	 */
	public static final int CASE_WHEN_EXPRESSION_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '<em>Custom Entity Declaration</em>' class.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION = 26;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__NAME_TOKEN = 8;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__NAME = 9;

	/**
	 * The feature id for the '<em><b>Name Path</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__NAME_PATH = 10;

	/**
	 * The feature id for the '<em><b>Compilation Unit</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__COMPILATION_UNIT = 11;

	/**
	 * The feature id for the '<em><b>Qualified Path</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__QUALIFIED_PATH = 12;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__ELEMENTS = 13;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__ANNOTATION_LIST = 14;

	/**
	 * The feature id for the '<em><b>Parameters</b></em>' feature.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION__PARAMETERS = 15;

	/**
	 * The number of structural features of the '<em>Custom Entity Declaration</em>' class.
	 * 
	 */
	public static final int CUSTOM_ENTITY_DECLARATION_FEATURE_COUNT = 16;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Else Expression</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__ELSE_EXPRESSION = 10;

	/**
	 * The feature id for the '<em><b>When Expressions</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__WHEN_EXPRESSIONS = 11;

	/**
	 * The feature id for the '<em><b>Case Expression</b></em>' feature.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION__CASE_EXPRESSION = 12;

	/**
	 * The number of structural features of the '<em>Simple Case Expression</em>' class.
	 * 
	 */
	public static final int SIMPLE_CASE_EXPRESSION_FEATURE_COUNT = 13;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Else Expression</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__ELSE_EXPRESSION = 10;

	/**
	 * The feature id for the '<em><b>When Expressions</b></em>' feature.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION__WHEN_EXPRESSIONS = 11;

	/**
	 * The number of structural features of the '<em>Searched Case Expression</em>' class.
	 * 
	 */
	public static final int SEARCHED_CASE_EXPRESSION_FEATURE_COUNT = 12;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Type Namespace</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__TYPE_NAMESPACE = 10;

	/**
	 * The feature id for the '<em><b>Type Name</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__TYPE_NAME = 11;

	/**
	 * The feature id for the '<em><b>Length</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__LENGTH = 12;

	/**
	 * The feature id for the '<em><b>Decimals</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__DECIMALS = 13;

	/**
	 * The feature id for the '<em><b>Value</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__VALUE = 14;

	/**
	 * The feature id for the '<em><b>Length Expression</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__LENGTH_EXPRESSION = 15;

	/**
	 * The feature id for the '<em><b>Decimals Expression</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__DECIMALS_EXPRESSION = 16;

	/**
	 * The feature id for the '<em><b>Preserving Keyword Token</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__PRESERVING_KEYWORD_TOKEN = 17;

	/**
	 * The feature id for the '<em><b>Type Keyword Token</b></em>' feature.
	 * 
	 */
	public static final int CAST_EXPRESSION__TYPE_KEYWORD_TOKEN = 18;

	/**
	 * The number of structural features of the '<em>Cast Expression</em>' class.
	 * 
	 */
	public static final int CAST_EXPRESSION_FEATURE_COUNT = 19;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Type</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__TYPE = 10;

	/**
	 * The feature id for the '<em><b>Type Token</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__TYPE_TOKEN = 11;

	/**
	 * The feature id for the '<em><b>Left</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__LEFT = 12;

	/**
	 * The feature id for the '<em><b>Right</b></em>' feature.
	 * 
	 */
	public static final int COMP_EXPRESSION__RIGHT = 13;

	/**
	 * The number of structural features of the '<em>Comp Expression</em>' class.
	 * 
	 */
	public static final int COMP_EXPRESSION_FEATURE_COUNT = 14;

	/**
	 * The feature id for the '<em><b>Statements</b></em>' feature.
	 * 
	 */
	public static final int STATEMENT_CONTAINER__STATEMENTS = 0;

	/**
	 * The number of structural features of the '<em>Statement Container</em>' class.
	 * 
	 */
	public static final int STATEMENT_CONTAINER_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Statements</b></em>' feature.
	 * 
	 */
	public static final int COMPILATION_UNIT__STATEMENTS = 0;

	/**
	 * The feature id for the '<em><b>Parsed Source</b></em>' feature.
	 * 
	 */
	public static final int COMPILATION_UNIT__PARSED_SOURCE = 1;

	/**
	 * The feature id for the '<em><b>Tokens</b></em>' feature.
	 * 
	 */
	public static final int COMPILATION_UNIT__TOKENS = 2;

	/**
	 * The feature id for the '<em><b>Annotations</b></em>' feature.
	 * 
	 */
	public static final int COMPILATION_UNIT__ANNOTATIONS = 3;

	/**
	 * The number of structural features of the '<em>Compilation Unit</em>' class.
	 * 
	 */
	public static final int COMPILATION_UNIT_FEATURE_COUNT = 4;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Left</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__LEFT = 10;

	/**
	 * The feature id for the '<em><b>Right</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__RIGHT = 11;

	/**
	 * The feature id for the '<em><b>Operator</b></em>' feature.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION__OPERATOR = 12;

	/**
	 * The number of structural features of the '<em>Concatenation Expression</em>' class.
	 * 
	 */
	public static final int CONCATENATION_EXPRESSION_FEATURE_COUNT = 13;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__NAME_TOKEN = 8;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__NAME = 9;

	/**
	 * The feature id for the '<em><b>Name Path</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__NAME_PATH = 10;

	/**
	 * The feature id for the '<em><b>Compilation Unit</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__COMPILATION_UNIT = 11;

	/**
	 * The feature id for the '<em><b>Qualified Path</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__QUALIFIED_PATH = 12;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__ANNOTATION_LIST = 13;

	/**
	 * The feature id for the '<em><b>Statements</b></em>' feature.
	 * 
	 */
	public static final int CONTEXT_DECLARATION__STATEMENTS = 14;

	/**
	 * The number of structural features of the '<em>Context Declaration</em>' class.
	 * 
	 */
	public static final int CONTEXT_DECLARATION_FEATURE_COUNT = 15;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__NAME = 8;

	/**
	 * The feature id for the '<em><b>Name Path Expression</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__NAME_PATH_EXPRESSION = 9;

	/**
	 * The feature id for the '<em><b>Alias</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__ALIAS = 10;

	/**
	 * The feature id for the '<em><b>Alias Token</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__ALIAS_TOKEN = 11;

	/**
	 * The feature id for the '<em><b>Parent Join</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__PARENT_JOIN = 12;

	/**
	 * The feature id for the '<em><b>Primary</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE__PRIMARY = 13;

	/**
	 * The number of structural features of the '<em>Data Source</em>' class.
	 * 
	 */
	public static final int DATA_SOURCE_FEATURE_COUNT = 14;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE_ASSOCIATION__NAME = 0;

	/**
	 * The feature id for the '<em><b>Cardinalities</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE_ASSOCIATION__CARDINALITIES = 1;

	/**
	 * The feature id for the '<em><b>Target Name</b></em>' feature.
	 * 
	 */
	public static final int DATA_SOURCE_ASSOCIATION__TARGET_NAME = 2;

	/**
	 * The number of structural features of the '<em>Data Source Association</em>' class.
	 * 
	 */
	public static final int DATA_SOURCE_ASSOCIATION_FEATURE_COUNT = 3;

	/**
	 * The feature id for the '<em><b>Namespace</b></em>' feature.
	 * 
	 */
	public static final int DOCUMENT_ROOT__NAMESPACE = 0;

	/**
	 * The feature id for the '<em><b>Top Level Declarations</b></em>' feature.
	 * 
	 */
	public static final int DOCUMENT_ROOT__TOP_LEVEL_DECLARATIONS = 1;

	/**
	 * The number of structural features of the '<em>Document Root</em>' class.
	 * 
	 */
	public static final int DOCUMENT_ROOT_FEATURE_COUNT = 2;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__NAME_TOKEN = 8;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__NAME = 9;

	/**
	 * The feature id for the '<em><b>Name Path</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__NAME_PATH = 10;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ANNOTATION_LIST = 11;

	/**
	 * The feature id for the '<em><b>Key Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__KEY_TOKEN = 12;

	/**
	 * The feature id for the '<em><b>Nullable Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__NULLABLE_TOKEN = 13;

	/**
	 * The feature id for the '<em><b>Element Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ELEMENT_TOKEN = 14;

	/**
	 * The feature id for the '<em><b>Type ID</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__TYPE_ID = 15;

	/**
	 * The feature id for the '<em><b>Type ID Path</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__TYPE_ID_PATH = 16;

	/**
	 * The feature id for the '<em><b>Not Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__NOT_TOKEN = 17;

	/**
	 * The feature id for the '<em><b>Default</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__DEFAULT = 18;

	/**
	 * The feature id for the '<em><b>Enumeration Declaration</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ENUMERATION_DECLARATION = 19;

	/**
	 * The feature id for the '<em><b>Anonymous Type</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ANONYMOUS_TYPE = 20;

	/**
	 * The feature id for the '<em><b>Type Of Path</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__TYPE_OF_PATH = 21;

	/**
	 * The feature id for the '<em><b>Cardinality Start Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__CARDINALITY_START_TOKEN = 22;

	/**
	 * The feature id for the '<em><b>Cardinality End Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__CARDINALITY_END_TOKEN = 23;

	/**
	 * The feature id for the '<em><b>Cardinality Min Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__CARDINALITY_MIN_TOKEN = 24;

	/**
	 * The feature id for the '<em><b>Cardinality Max Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__CARDINALITY_MAX_TOKEN = 25;

	/**
	 * The feature id for the '<em><b>Array Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ARRAY_TOKEN = 26;

	/**
	 * The feature id for the '<em><b>Array Of Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__ARRAY_OF_TOKEN = 27;

	/**
	 * The feature id for the '<em><b>Type Namespace</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__TYPE_NAMESPACE = 28;

	/**
	 * The feature id for the '<em><b>Type Name</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__TYPE_NAME = 29;

	/**
	 * The feature id for the '<em><b>Length</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__LENGTH = 30;

	/**
	 * The feature id for the '<em><b>Decimals</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION__DECIMALS = 31;

	/**
	 * The number of structural features of the '<em>Entity Element Declaration</em>' class.
	 * 
	 */
	public static final int ENTITY_ELEMENT_DECLARATION_FEATURE_COUNT = 32;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Name Token</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__NAME_TOKEN = 8;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__NAME = 9;

	/**
	 * The feature id for the '<em><b>Name Path</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__NAME_PATH = 10;

	/**
	 * The feature id for the '<em><b>Compilation Unit</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__COMPILATION_UNIT = 11;

	/**
	 * The feature id for the '<em><b>Qualified Path</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__QUALIFIED_PATH = 12;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__ELEMENTS = 13;

	/**
	 * The feature id for the '<em><b>Annotation List</b></em>' feature.
	 * 
	 */
	public static final int ENTITY_DECLARATION__ANNOTATION_LIST = 14;

	/**
	 * The number of structural features of the '<em>Entity Declaration</em>' class.
	 * 
	 */
	public static final int ENTITY_DECLARATION_FEATURE_COUNT = 15;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Values</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION__VALUES = 8;

	/**
	 * The number of structural features of the '<em>Enumeration Declaration</em>' class.
	 * 
	 */
	public static final int ENUMERATION_DECLARATION_FEATURE_COUNT = 9;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Symbol</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__SYMBOL = 8;

	/**
	 * The feature id for the '<em><b>Literal</b></em>' feature.
	 * 
	 */
	public static final int ENUMERATION_VALUE__LITERAL = 9;

	/**
	 * The number of structural features of the '<em>Enumeration Value</em>' class.
	 * 
	 */
	public static final int ENUMERATION_VALUE_FEATURE_COUNT = 10;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The feature id for the '<em><b>Start Token Index</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__START_TOKEN_INDEX = 2;

	/**
	 * The feature id for the '<em><b>End Token Index</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__END_TOKEN_INDEX = 3;

	/**
	 * The feature id for the '<em><b>Start Offset</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__START_OFFSET = 4;

	/**
	 * The feature id for the '<em><b>End Offset</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__END_OFFSET = 5;

	/**
	 * The feature id for the '<em><b>Start Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;

	/**
	 * The feature id for the '<em><b>End Offset With Comments</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__PARENT = 8;

	/**
	 * The feature id for the '<em><b>Short Description</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__SHORT_DESCRIPTION = 9;

	/**
	 * The feature id for the '<em><b>Type Namespace</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__TYPE_NAMESPACE = 10;

	/**
	 * The feature id for the '<em><b>Type Name</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__TYPE_NAME = 11;

	/**
	 * The feature id for the '<em><b>Length</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__LENGTH = 12;

	/**
	 * The feature id for the '<em><b>Decimals</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__DECIMALS = 13;

	/**
	 * The feature id for the '<em><b>Name</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__NAME = 14;

	/**
	 * The feature id for the '<em><b>Parameters</b></em>' feature.
	 * 
	 */
	public static final int FUNC_EXPRESSION__PARAMETERS = 15;

	/**
	 * The number of structural features of the '<em>Func Expression</em>' class.
	 * 
	 */
	public static final int FUNC_EXPRESSION_FEATURE_COUNT = 16;

	/**
	 * The feature id for the '<em><b>Start Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXTRACT_FUNCTION_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;

	/**
	 * The feature id for the '<em><b>End Token Index With Comments</b></em>' feature.
	 * 
	 */
	public static final int EXTRACT_FUNCTION_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;

    // Feature indices for the "NotExpression" class.
    int NOT_EXPRESSION__END_OFFSET = 5;
    /**
     * The with-comments offsets at 6 and 7 always follow the plain offsets at 4 and 5. A change to
     * that order has to be made identically in every class sharing the 0 to 7 block.
     */
    int NOT_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
    int NOT_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * Parent at 8 and short description at 9 appear only in the expression-like classes (Not,
     * Null, Path, StdFunc, TrimFunction). Their own features therefore start at 10, so cond is 10
     * and the count 11.
     */
    int NOT_EXPRESSION__PARENT = 8;
    int NOT_EXPRESSION__SHORT_DESCRIPTION = 9;
    /**
     * The feature ID for the '<em><b>Cond</b></em>' feature.
     */
    int NOT_EXPRESSION__COND = 10;
    /**
     * The number of structural features of the '<em>Not Expression</em>' class.
     */
    int NOT_EXPRESSION_FEATURE_COUNT = 11;

    // Feature indices for the "NullExpression" class.
    int NULL_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Shared block for positions 0 to 7, in a fixed order. Token indices come first, with-comments
     * variants (0, 1) before plain ones (2, 3). Offsets follow in the opposite order, plain (4, 5)
     * before with-comments (6, 7). Every class here that starts this way uses the same order.
     */
    int NULL_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int NULL_EXPRESSION__START_TOKEN_INDEX = 2;
    int NULL_EXPRESSION__END_TOKEN_INDEX = 3;
    int NULL_EXPRESSION__START_OFFSET = 4;
    int NULL_EXPRESSION__END_OFFSET = 5;
    int NULL_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
    int NULL_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * Left and not follow at 10 and 11. The feature count is always the last ID plus one, here 12,
     * so appending a feature means raising the count too.
     */
    int NULL_EXPRESSION__PARENT = 8;
    int NULL_EXPRESSION__SHORT_DESCRIPTION = 9;
    /**
     * The feature ID for the '<em><b>Left</b></em>' feature.
     */
    int NULL_EXPRESSION__LEFT = 10;
    /**
     * The feature ID for the '<em><b>Not</b></em>' feature.
     */
    int NULL_EXPRESSION__NOT = 11;
    /**
     * The number of structural features of the '<em>Null Expression</em>' class.
     */
    int NULL_EXPRESSION_FEATURE_COUNT = 12;

    // Feature indices for the "OrderBy" class.
    int ORDER_BY__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * OrderBy has no parent or short description slot. Its only own feature, entries, comes
     * straight after the shared block at 8, giving a count of 9.
     */
    int ORDER_BY__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int ORDER_BY__START_TOKEN_INDEX = 2;
    int ORDER_BY__END_TOKEN_INDEX = 3;
    int ORDER_BY__START_OFFSET = 4;
    int ORDER_BY__END_OFFSET = 5;
    int ORDER_BY__START_OFFSET_WITH_COMMENTS = 6;
    int ORDER_BY__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Entries</b></em>' feature.
     */
    int ORDER_BY__ENTRIES = 8;
    /**
     * The number of structural features of the '<em>Order By</em>' class.
     */
    int ORDER_BY_FEATURE_COUNT = 9;

    // Feature indices for the "OrderByEntry" class.
    int ORDER_BY_ENTRY__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Own features run from 8 (expression) to 11 (nulls-first/last token). The count of 12 is 11
     * plus one.
     */
    int ORDER_BY_ENTRY__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int ORDER_BY_ENTRY__START_TOKEN_INDEX = 2;
    int ORDER_BY_ENTRY__END_TOKEN_INDEX = 3;
    int ORDER_BY_ENTRY__START_OFFSET = 4;
    int ORDER_BY_ENTRY__END_OFFSET = 5;
    int ORDER_BY_ENTRY__START_OFFSET_WITH_COMMENTS = 6;
    int ORDER_BY_ENTRY__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Expression</b></em>' feature.
     */
    int ORDER_BY_ENTRY__EXPRESSION = 8;
    /**
     * The feature ID for the '<em><b>Order Sequence Token</b></em>' feature.
     */
    int ORDER_BY_ENTRY__ORDER_SEQUENCE_TOKEN = 9;
    /**
     * The feature ID for the '<em><b>Nulls Token</b></em>' feature.
     */
    int ORDER_BY_ENTRY__NULLS_TOKEN = 10;
    /**
     * The feature ID for the '<em><b>Nulls First Last Token</b></em>' feature.
     */
    int ORDER_BY_ENTRY__NULLS_FIRST_LAST_TOKEN = 11;
    /**
     * The number of structural features of the '<em>Order By Entry</em>' class.
     */
    int ORDER_BY_ENTRY_FEATURE_COUNT = 12;

    // Feature indices for the "PathEntry" class.
    /**
     * The feature ID for the '<em><b>Name Token</b></em>' feature.
     */
    int PATH_ENTRY__NAME_TOKEN = 0;
    /**
     * The feature ID for the '<em><b>Filter</b></em>' feature.
     */
    int PATH_ENTRY__FILTER = 1;
    /**
     * The feature ID for the '<em><b>Parameter Bindings</b></em>' feature.
     */
    int PATH_ENTRY__PARAMETER_BINDINGS = 2;
    /**
     * The feature ID for the '<em><b>Cardinality Restriction</b></em>' feature.
     */
    int PATH_ENTRY__CARDINALITY_RESTRICTION = 3;
    /**
     * The feature ID for the '<em><b>Scope Operator</b></em>' feature.
     */
    int PATH_ENTRY__SCOPE_OPERATOR = 4;
    /**
     * The number of structural features of the '<em>Path Entry</em>' class.
     */
    int PATH_ENTRY_FEATURE_COUNT = 5;

    // Feature indices for the "NestedSelectListPathEntry" class.
    /**
     * The feature ID for the '<em><b>Select List</b></em>' feature.
     */
    int NESTED_SELECT_LIST_PATH_ENTRY__SELECT_LIST = 0;
    /**
     * The number of structural features of the '<em>Nested Select List Path Entry</em>' class.
     */
    int NESTED_SELECT_LIST_PATH_ENTRY_FEATURE_COUNT = 1;

    // Feature indices for the "NestedFlattenedSelectListPathEntry" class.
    /**
     * The feature ID for the '<em><b>Select List</b></em>' feature.
     */
    int NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY__SELECT_LIST = 0;
    /**
     * The feature ID for the '<em><b>Flatten Keyword</b></em>' feature.
     */
    int NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY__FLATTEN_KEYWORD = 1;
    /**
     * The number of structural features of the '<em>Nested Flattened Select List Path Entry</em>' class.
     */
    int NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY_FEATURE_COUNT = 2;

    // Feature indices for the "PathDeclaration" class.
    /**
     * The feature ID for the '<em><b>Path Entries</b></em>' feature.
     */
    int PATH_DECLARATION__PATH_ENTRIES = 0;
    /**
     * The feature ID for the '<em><b>Last Namespace Component Index</b></em>' feature.
     */
    int PATH_DECLARATION__LAST_NAMESPACE_COMPONENT_INDEX = 1;
    /**
     * The number of structural features of the '<em>Path Declaration</em>' class.
     */
    int PATH_DECLARATION_FEATURE_COUNT = 2;

    // Feature indices for the "PathExpression" class.
    int PATH_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Positions 0 to 9 match the other expression classes (shared block plus parent and short
     * description). Only from 10 onward does the path-specific layout begin.
     */
    int PATH_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int PATH_EXPRESSION__START_TOKEN_INDEX = 2;
    int PATH_EXPRESSION__END_TOKEN_INDEX = 3;
    int PATH_EXPRESSION__START_OFFSET = 4;
    int PATH_EXPRESSION__END_OFFSET = 5;
    int PATH_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
    int PATH_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
    int PATH_EXPRESSION__PARENT = 8;
    int PATH_EXPRESSION__SHORT_DESCRIPTION = 9;
    /**
     * Path entries and last namespace component index are PathDeclaration's features 0 and 1, in
     * the same order, shifted by 10 to follow the expression block at 0 to 9. Table name therefore
     * starts at 12. Reordering PathDeclaration's pair means renumbering this pair as well.
     */
    int PATH_EXPRESSION__PATH_ENTRIES = 10;
    int PATH_EXPRESSION__LAST_NAMESPACE_COMPONENT_INDEX = 11;
    /**
     * The feature ID for the '<em><b>Table Name</b></em>' feature.
     */
    int PATH_EXPRESSION__TABLE_NAME = 12;
    /**
     * The feature ID for the '<em><b>Identifier</b></em>' feature.
     */
    int PATH_EXPRESSION__IDENTIFIER = 13;
    /**
     * The feature ID for the '<em><b>Table Name Token</b></em>' feature.
     */
    int PATH_EXPRESSION__TABLE_NAME_TOKEN = 14;
    /**
     * The feature ID for the '<em><b>Identifier Token</b></em>' feature.
     */
    int PATH_EXPRESSION__IDENTIFIER_TOKEN = 15;
    /**
     * The number of structural features of the '<em>Path Expression</em>' class.
     */
    int PATH_EXPRESSION_FEATURE_COUNT = 16;

	// Feature indices for the "PathTarget" class.
	/**
	 * The number of structural features of the '<em>Path Target</em>' class.
	 */
	int PATH_TARGET_FEATURE_COUNT = 0;

    // Feature indices for the "PostAnnotation" class.
    int POST_ANNOTATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * PostAnnotation and PreAnnotation have the same layout: name token path at 8, value at 9,
     * count 10.
     */
    int POST_ANNOTATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int POST_ANNOTATION__START_TOKEN_INDEX = 2;
    int POST_ANNOTATION__END_TOKEN_INDEX = 3;
    int POST_ANNOTATION__START_OFFSET = 4;
    int POST_ANNOTATION__END_OFFSET = 5;
    int POST_ANNOTATION__START_OFFSET_WITH_COMMENTS = 6;
    int POST_ANNOTATION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Name Token Path</b></em>' feature.
     */
    int POST_ANNOTATION__NAME_TOKEN_PATH = 8;
    /**
     * The feature ID for the '<em><b>Value</b></em>' feature.
     */
    int POST_ANNOTATION__VALUE = 9;
    /**
     * The number of structural features of the '<em>Post Annotation</em>' class.
     */
    int POST_ANNOTATION_FEATURE_COUNT = 10;

    // Feature indices for the "PreAnnotation" class.
    int PRE_ANNOTATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Identical to PostAnnotation's numbering. Keep the two aligned when either changes.
     */
    int PRE_ANNOTATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int PRE_ANNOTATION__START_TOKEN_INDEX = 2;
    int PRE_ANNOTATION__END_TOKEN_INDEX = 3;
    int PRE_ANNOTATION__START_OFFSET = 4;
    int PRE_ANNOTATION__END_OFFSET = 5;
    int PRE_ANNOTATION__START_OFFSET_WITH_COMMENTS = 6;
    int PRE_ANNOTATION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Name Token Path</b></em>' feature.
     */
    int PRE_ANNOTATION__NAME_TOKEN_PATH = 8;
    /**
     * The feature ID for the '<em><b>Value</b></em>' feature.
     */
    int PRE_ANNOTATION__VALUE = 9;
    /**
     * The number of structural features of the '<em>Pre Annotation</em>' class.
     */
    int PRE_ANNOTATION_FEATURE_COUNT = 10;

    // Feature indices for the "RoleDeclaration" class.
    int ROLE_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Positions 8 to 13 here are the same six features, in the same order, as ViewExtend's 8 to
     * 13. Entries at 14 is the only feature particular to this class, giving a count of 15.
     */
    int ROLE_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int ROLE_DECLARATION__START_TOKEN_INDEX = 2;
    int ROLE_DECLARATION__END_TOKEN_INDEX = 3;
    int ROLE_DECLARATION__START_OFFSET = 4;
    int ROLE_DECLARATION__END_OFFSET = 5;
    int ROLE_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;
    int ROLE_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Name Token</b></em>' feature.
     */
    int ROLE_DECLARATION__NAME_TOKEN = 8;
    /**
     * The feature ID for the '<em><b>Name</b></em>' feature.
     */
    int ROLE_DECLARATION__NAME = 9;
    /**
     * The feature ID for the '<em><b>Name Path</b></em>' feature.
     */
    int ROLE_DECLARATION__NAME_PATH = 10;
    /**
     * The feature ID for the '<em><b>Compilation Unit</b></em>' feature.
     */
    int ROLE_DECLARATION__COMPILATION_UNIT = 11;
    /**
     * The feature ID for the '<em><b>Qualified Path</b></em>' feature.
     */
    int ROLE_DECLARATION__QUALIFIED_PATH = 12;
    /**
     * The feature ID for the '<em><b>Annotation List</b></em>' feature.
     */
    int ROLE_DECLARATION__ANNOTATION_LIST = 13;
    /**
     * The feature ID for the '<em><b>Entries</b></em>' feature.
     */
    int ROLE_DECLARATION__ENTRIES = 14;
    /**
     * The number of structural features of the '<em>Role Declaration</em>' class.
     */
    int ROLE_DECLARATION_FEATURE_COUNT = 15;

    // Feature indices for the "RuleDeclaration" class.
    int RULE_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * No parent or short description slot, so from and where take 8 and 9 and the count is 10.
     */
    int RULE_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int RULE_DECLARATION__START_TOKEN_INDEX = 2;
    int RULE_DECLARATION__END_TOKEN_INDEX = 3;
    int RULE_DECLARATION__START_OFFSET = 4;
    int RULE_DECLARATION__END_OFFSET = 5;
    int RULE_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;
    int RULE_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>From</b></em>' feature.
     */
    int RULE_DECLARATION__FROM = 8;
    /**
     * The feature ID for the '<em><b>Where</b></em>' feature.
     */
    int RULE_DECLARATION__WHERE = 9;
    /**
     * The number of structural features of the '<em>Rule Declaration</em>' class.
     */
    int RULE_DECLARATION_FEATURE_COUNT = 10;

    // Feature indices for the "RuleFromClause" class.
    /**
     * The feature ID for the '<em><b>Data Source</b></em>' feature.
     */
    int RULE_FROM_CLAUSE__DATA_SOURCE = 0;
    /**
     * The feature ID for the '<em><b>Command Token</b></em>' feature.
     */
    int RULE_FROM_CLAUSE__COMMAND_TOKEN = 1;
    /**
     * The number of structural features of the '<em>Rule From Clause</em>' class.
     */
    int RULE_FROM_CLAUSE_FEATURE_COUNT = 2;

    // Feature indices for the "PostfixRuleFromClause" class.
    /**
     * The feature ID for the '<em><b>Data Source</b></em>' feature.
     */
    int POSTFIX_RULE_FROM_CLAUSE__DATA_SOURCE = RULE_FROM_CLAUSE__DATA_SOURCE;
    /**
     * The feature ID for the '<em><b>Command Token</b></em>' feature.
     */
    int POSTFIX_RULE_FROM_CLAUSE__COMMAND_TOKEN = RULE_FROM_CLAUSE__COMMAND_TOKEN;
    /**
     * The number of structural features of the '<em>Postfix Rule From Clause</em>' class.
     */
    int POSTFIX_RULE_FROM_CLAUSE_FEATURE_COUNT = RULE_FROM_CLAUSE_FEATURE_COUNT;

    // Feature indices for the "PrefixRuleFromClause" class.
    /**
     * The feature ID for the '<em><b>Data Source</b></em>' feature.
     */
    int PREFIX_RULE_FROM_CLAUSE__DATA_SOURCE = RULE_FROM_CLAUSE__DATA_SOURCE;
    /**
     * The feature ID for the '<em><b>Command Token</b></em>' feature.
     */
    int PREFIX_RULE_FROM_CLAUSE__COMMAND_TOKEN = RULE_FROM_CLAUSE__COMMAND_TOKEN;
    /**
     * The feature ID for the '<em><b>On Token</b></em>' feature.
     */
    int PREFIX_RULE_FROM_CLAUSE__ON_TOKEN = RULE_FROM_CLAUSE_FEATURE_COUNT + 0;
    /**
     * The number of structural features of the '<em>Prefix Rule From Clause</em>' class.
     */
    int PREFIX_RULE_FROM_CLAUSE_FEATURE_COUNT = RULE_FROM_CLAUSE_FEATURE_COUNT + 1;

    // Feature indices for the "SelectContainer" class.
    /**
     * The feature ID for the '<em><b>Select</b></em>' feature.
     */
    int SELECT_CONTAINER__SELECT = 0;
    /**
     * The feature ID for the '<em><b>Select Set</b></em>' feature.
     */
    int SELECT_CONTAINER__SELECT_SET = 1;
    /**
     * The number of structural features of the '<em>Select Container</em>' class.
     */
    int SELECT_CONTAINER_FEATURE_COUNT = 2;

    // Feature indices for the "Select" class.
    int SELECT__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Order by sits at 8 here. ViewSelect also puts its order by at 8, directly after the shared
     * block.
     */
    int SELECT__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int SELECT__START_TOKEN_INDEX = 2;
    int SELECT__END_TOKEN_INDEX = 3;
    int SELECT__START_OFFSET = 4;
    int SELECT__END_OFFSET = 5;
    int SELECT__START_OFFSET_WITH_COMMENTS = 6;
    int SELECT__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Order By</b></em>' feature.
     */
    int SELECT__ORDER_BY = 8;
    /**
     * The number of structural features of the '<em>Select</em>' class.
     */
    int SELECT_FEATURE_COUNT = 9;

    // Feature indices for the "SelectList" class.
    int SELECT_LIST__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Entries is the only own feature, at 8, so the count is 9.
     */
    int SELECT_LIST__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int SELECT_LIST__START_TOKEN_INDEX = 2;
    int SELECT_LIST__END_TOKEN_INDEX = 3;
    int SELECT_LIST__START_OFFSET = 4;
    int SELECT_LIST__END_OFFSET = 5;
    int SELECT_LIST__START_OFFSET_WITH_COMMENTS = 6;
    int SELECT_LIST__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Entries</b></em>' feature.
     */
    int SELECT_LIST__ENTRIES = 8;
    /**
     * The number of structural features of the '<em>Select List</em>' class.
     */
    int SELECT_LIST_FEATURE_COUNT = 9;

    // Feature indices for the "SelectListEntry" class.
    int SELECT_LIST_ENTRY__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Seven own features, annotation list at 8 through public name at 14, give a count of 15.
     * SelectListEntryExtension repeats this numbering exactly.
     */
    int SELECT_LIST_ENTRY__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int SELECT_LIST_ENTRY__START_TOKEN_INDEX = 2;
    int SELECT_LIST_ENTRY__END_TOKEN_INDEX = 3;
    int SELECT_LIST_ENTRY__START_OFFSET = 4;
    int SELECT_LIST_ENTRY__END_OFFSET = 5;
    int SELECT_LIST_ENTRY__START_OFFSET_WITH_COMMENTS = 6;
    int SELECT_LIST_ENTRY__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Annotation List</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__ANNOTATION_LIST = 8;
    /**
     * The feature ID for the '<em><b>Alias</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__ALIAS = 9;
    /**
     * The feature ID for the '<em><b>Alias Token</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__ALIAS_TOKEN = 10;
    /**
     * The feature ID for the '<em><b>Expression</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__EXPRESSION = 11;
    /**
     * The feature ID for the '<em><b>Key Token</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__KEY_TOKEN = 12;
    /**
     * The feature ID for the '<em><b>Type</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__TYPE = 13;
    /**
     * The feature ID for the '<em><b>Public Name</b></em>' feature.
     */
    int SELECT_LIST_ENTRY__PUBLIC_NAME = 14;
    /**
     * The number of structural features of the '<em>Select List Entry</em>' class.
     */
    int SELECT_LIST_ENTRY_FEATURE_COUNT = 15;

    // Feature indices for the "SelectListEntryExtension" class.
    int SELECT_LIST_ENTRY_EXTENSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * This class mirrors SelectListEntry ID for ID, from 0 through public name at 14, with the
     * same count of 15. A feature added to or moved in one class and not the other breaks that
     * one-to-one match.
     */
    int SELECT_LIST_ENTRY_EXTENSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int SELECT_LIST_ENTRY_EXTENSION__START_TOKEN_INDEX = 2;
    int SELECT_LIST_ENTRY_EXTENSION__END_TOKEN_INDEX = 3;
    int SELECT_LIST_ENTRY_EXTENSION__START_OFFSET = 4;
    int SELECT_LIST_ENTRY_EXTENSION__END_OFFSET = 5;
    int SELECT_LIST_ENTRY_EXTENSION__START_OFFSET_WITH_COMMENTS = 6;
    int SELECT_LIST_ENTRY_EXTENSION__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Annotation List</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__ANNOTATION_LIST = 8;
    /**
     * The feature ID for the '<em><b>Alias</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__ALIAS = 9;
    /**
     * The feature ID for the '<em><b>Alias Token</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__ALIAS_TOKEN = 10;
    /**
     * The feature ID for the '<em><b>Expression</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__EXPRESSION = 11;
    /**
     * The feature ID for the '<em><b>Key Token</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__KEY_TOKEN = 12;
    /**
     * The feature ID for the '<em><b>Type</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__TYPE = 13;
    /**
     * The feature ID for the '<em><b>Public Name</b></em>' feature.
     */
    int SELECT_LIST_ENTRY_EXTENSION__PUBLIC_NAME = 14;
    /**
     * The number of structural features of the '<em>Select List Entry Extension</em>' class.
     */
    int SELECT_LIST_ENTRY_EXTENSION_FEATURE_COUNT = 15;

    // Feature indices for the "StdFuncExpression" class.
    int STD_FUNC_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Positions 0 to 9 follow the expression layout. The type block at 10 to 13 comes before the
     * function-specific features.
     */
    int STD_FUNC_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int STD_FUNC_EXPRESSION__START_TOKEN_INDEX = 2;
    int STD_FUNC_EXPRESSION__END_TOKEN_INDEX = 3;
    int STD_FUNC_EXPRESSION__START_OFFSET = 4;
    int STD_FUNC_EXPRESSION__END_OFFSET = 5;
    int STD_FUNC_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
    int STD_FUNC_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
    int STD_FUNC_EXPRESSION__PARENT = 8;
    int STD_FUNC_EXPRESSION__SHORT_DESCRIPTION = 9;
    /**
     * Type namespace, type name, length and decimals sit at 10 to 13, exactly as in
     * TrimFunctionExpression. Both classes start their own features at 14 and, with five each, end
     * at a count of 19. Keep the two layouts in step.
     */
    int STD_FUNC_EXPRESSION__TYPE_NAMESPACE = 10;
    int STD_FUNC_EXPRESSION__TYPE_NAME = 11;
    int STD_FUNC_EXPRESSION__LENGTH = 12;
    int STD_FUNC_EXPRESSION__DECIMALS = 13;
    /**
     * The feature ID for the '<em><b>Func Name</b></em>' feature.
     */
    int STD_FUNC_EXPRESSION__FUNC_NAME = 14;
    /**
     * The feature ID for the '<em><b>Func Name Token</b></em>' feature.
     */
    int STD_FUNC_EXPRESSION__FUNC_NAME_TOKEN = 15;
    /**
     * The feature ID for the '<em><b>Parameter</b></em>' feature.
     */
    int STD_FUNC_EXPRESSION__PARAMETER = 16;
    /**
     * The feature ID for the '<em><b>Distinct Token</b></em>' feature.
     */
    int STD_FUNC_EXPRESSION__DISTINCT_TOKEN = 17;
    /**
     * The feature ID for the '<em><b>All Token</b></em>' feature.
     */
    int STD_FUNC_EXPRESSION__ALL_TOKEN = 18;
    /**
     * The number of structural features of the '<em>Std Func Expression</em>' class.
     */
    int STD_FUNC_EXPRESSION_FEATURE_COUNT = 19;

    // Feature indices for the "TopLevelDeclaration" class.
    /**
     * The feature ID for the '<em><b>ID</b></em>' feature.
     */
    int TOP_LEVEL_DECLARATION__ID = 0;
    /**
     * The feature ID for the '<em><b>ID Token</b></em>' feature.
     */
    int TOP_LEVEL_DECLARATION__ID_TOKEN = 1;
    /**
     * The feature ID for the '<em><b>Annotations</b></em>' feature.
     */
    int TOP_LEVEL_DECLARATION__ANNOTATIONS = 2;
    /**
     * The number of structural features of the '<em>Top Level Declaration</em>' class.
     */
    int TOP_LEVEL_DECLARATION_FEATURE_COUNT = 3;

    // Feature indices for the "TrimFunctionExpression" class.
    int TRIM_FUNCTION_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Positions 0 to 9 follow the expression layout, as in StdFuncExpression.
     */
    int TRIM_FUNCTION_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int TRIM_FUNCTION_EXPRESSION__START_TOKEN_INDEX = 2;
    int TRIM_FUNCTION_EXPRESSION__END_TOKEN_INDEX = 3;
    int TRIM_FUNCTION_EXPRESSION__START_OFFSET = 4;
    int TRIM_FUNCTION_EXPRESSION__END_OFFSET = 5;
    int TRIM_FUNCTION_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
    int TRIM_FUNCTION_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
    int TRIM_FUNCTION_EXPRESSION__PARENT = 8;
    int TRIM_FUNCTION_EXPRESSION__SHORT_DESCRIPTION = 9;
    /**
     * Same 10 to 13 block as StdFuncExpression. Trim's own features, name through trim position,
     * occupy 14 to 18, hence a count of 19.
     */
    int TRIM_FUNCTION_EXPRESSION__TYPE_NAMESPACE = 10;
    int TRIM_FUNCTION_EXPRESSION__TYPE_NAME = 11;
    int TRIM_FUNCTION_EXPRESSION__LENGTH = 12;
    int TRIM_FUNCTION_EXPRESSION__DECIMALS = 13;
    /**
     * The feature ID for the '<em><b>Name</b></em>' feature.
     */
    int TRIM_FUNCTION_EXPRESSION__NAME = 14;
    /**
     * The feature ID for the '<em><b>Parameters</b></em>' feature.
     */
    int TRIM_FUNCTION_EXPRESSION__PARAMETERS = 15;
    /**
     * The feature ID for the '<em><b>From Keyword</b></em>' feature.
     */
    int TRIM_FUNCTION_EXPRESSION__FROM_KEYWORD = 16;
    /**
     * The feature ID for the '<em><b>Remove String</b></em>' feature.
     */
    int TRIM_FUNCTION_EXPRESSION__REMOVE_STRING = 17;
    /**
     * The feature ID for the '<em><b>Trim Position</b></em>' feature.
     */
    int TRIM_FUNCTION_EXPRESSION__TRIM_POSITION = 18;
    /**
     * The number of structural features of the '<em>Trim Function Expression</em>' class.
     */
    int TRIM_FUNCTION_EXPRESSION_FEATURE_COUNT = 19;

    // Feature indices for the "ViewColumnName" class.
    /**
     * The feature ID for the '<em><b>Name Token</b></em>' feature.
     */
    int VIEW_COLUMN_NAME__NAME_TOKEN = 0;
    /**
     * The feature ID for the '<em><b>Name</b></em>' feature.
     */
    int VIEW_COLUMN_NAME__NAME = 1;
    /**
     * The number of structural features of the '<em>View Column Name</em>' class.
     */
    int VIEW_COLUMN_NAME_FEATURE_COUNT = 2;

    // Feature indices for the "ViewExtend" class.
    int VIEW_EXTEND__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Positions 0 to 7 are the shared block. What follows is built from the same feature groups,
     * in the same order, as RoleDeclaration, AssociationContainer and SelectContainer.
     */
    int VIEW_EXTEND__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int VIEW_EXTEND__START_TOKEN_INDEX = 2;
    int VIEW_EXTEND__END_TOKEN_INDEX = 3;
    int VIEW_EXTEND__START_OFFSET = 4;
    int VIEW_EXTEND__END_OFFSET = 5;
    int VIEW_EXTEND__START_OFFSET_WITH_COMMENTS = 6;
    int VIEW_EXTEND__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * Positions 8 to 13 repeat RoleDeclaration's 8 to 13 (name token, name, name path, compilation
     * unit, qualified path, annotation list) in the same order. EMF numbers a class's features
     * with inherited ones first, so a feature ID must equal that position. Moving or adding a
     * feature among these in one class means renumbering the other to match.
     */
    int VIEW_EXTEND__NAME_TOKEN = 8;
    int VIEW_EXTEND__NAME = 9;
    int VIEW_EXTEND__NAME_PATH = 10;
    int VIEW_EXTEND__COMPILATION_UNIT = 11;
    int VIEW_EXTEND__QUALIFIED_PATH = 12;
    int VIEW_EXTEND__ANNOTATION_LIST = 13;
    /**
     * Associations at 14 is AssociationContainer's only feature (its ID 0), placed right after the
     * declaration block. ViewSelect instead puts it at 9, after its order-by.
     */
    int VIEW_EXTEND__ASSOCIATIONS = 14;
    /**
     * Select at 15 and select set at 16 keep SelectContainer's order (0, then 1), shifted by 15.
     * Swapping them in SelectContainer would require swapping them here too.
     */
    int VIEW_EXTEND__SELECT = 15;
    int VIEW_EXTEND__SELECT_SET = 16;
    /**
     * Select list ends the shared part at 17, so ViewExtend's own features start at 18. The count
     * is 22: four own features, 18 to 21, plus one.
     */
    int VIEW_EXTEND__SELECT_LIST = 17;
    /**
     * The feature ID for the '<em><b>Extended View Name</b></em>' feature.
     */
    int VIEW_EXTEND__EXTENDED_VIEW_NAME = 18;
    /**
     * The feature ID for the '<em><b>Extended View Name Token</b></em>' feature.
     */
    int VIEW_EXTEND__EXTENDED_VIEW_NAME_TOKEN = 19;
    /**
     * The feature ID for the '<em><b>Selects</b></em>' feature.
     */
    int VIEW_EXTEND__SELECTS = 20;
    /**
     * The feature ID for the '<em><b>Single Select</b></em>' feature.
     */
    int VIEW_EXTEND__SINGLE_SELECT = 21;
    /**
     * The number of structural features of the '<em>View Extend</em>' class.
     */
    int VIEW_EXTEND_FEATURE_COUNT = 22;

    // Feature indices for the "AssociationContainer" class.
    /**
     * The feature ID for the '<em><b>Associations</b></em>' feature.
     */
    int ASSOCIATION_CONTAINER__ASSOCIATIONS = 0;
    /**
     * The number of structural features of the '<em>Association Container</em>' class.
     */
    int ASSOCIATION_CONTAINER_FEATURE_COUNT = 1;

    // Feature indices for the "ViewSelect" class.
    int VIEW_SELECT__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Order by at 8 matches Select. Associations then takes 9 instead of following a declaration
     * block as in ViewExtend, so its ID here differs from ViewExtend's 14.
     */
    int VIEW_SELECT__END_TOKEN_INDEX_WITH_COMMENTS = 1;
    int VIEW_SELECT__START_TOKEN_INDEX = 2;
    int VIEW_SELECT__END_TOKEN_INDEX = 3;
    int VIEW_SELECT__START_OFFSET = 4;
    int VIEW_SELECT__END_OFFSET = 5;
    int VIEW_SELECT__START_OFFSET_WITH_COMMENTS = 6;
    int VIEW_SELECT__END_OFFSET_WITH_COMMENTS = 7;
    /**
     * The feature ID for the '<em><b>Order By</b></em>' feature.
     */
    int VIEW_SELECT__ORDER_BY = 8;
    /**
     * The feature ID for the '<em><b>Associations</b></em>' feature.
     */
    int VIEW_SELECT__ASSOCIATIONS = 9;
    /**
     * The feature ID for the '<em><b>Select List</b></em>' feature.
     */
    int VIEW_SELECT__SELECT_LIST = 10;
    /**
     * The feature ID for the '<em><b>From</b></em>' feature.
     */
    int VIEW_SELECT__FROM = 11;
    /**
     * The feature ID for the '<em><b>Where</b></em>' feature.
     */
    int VIEW_SELECT__WHERE = 12;
    /**
     * The feature ID for the '<em><b>Group By</b></em>' feature.
     */
    int VIEW_SELECT__GROUP_BY = 13;
    /**
     * The feature ID for the '<em><b>Having</b></em>' feature.
     */
    int VIEW_SELECT__HAVING = 14;
    /**
     * The feature ID for the '<em><b>Union</b></em>' feature.
     */
    int VIEW_SELECT__UNION = 15;
    /**
     * The feature ID for the '<em><b>Union All</b></em>' feature.
     */
    int VIEW_SELECT__UNION_ALL = 16;
    /**
     * The feature ID for the '<em><b>Union Type</b></em>' feature.
     */
    int VIEW_SELECT__UNION_TYPE = 17;
    /**
     * The feature ID for the '<em><b>Data Sources</b></em>' feature.
     */
    int VIEW_SELECT__DATA_SOURCES = 18;
    /**
     * The feature ID for the '<em><b>Name</b></em>' feature.
     */
    int VIEW_SELECT__NAME = 19;
    /**
     * The feature ID for the '<em><b>From Data Source</b></em>' feature.
     */
    int VIEW_SELECT__FROM_DATA_SOURCE = 20;
    /**
     * The feature ID for the '<em><b>Union Token</b></em>' feature.
     */
    int VIEW_SELECT__UNION_TOKEN = 21;
    /**
     * The feature ID for the '<em><b>All Token</b></em>' feature.
     */
    int VIEW_SELECT__ALL_TOKEN = 22;
    /**
     * The number of structural features of the '<em>View Select</em>' class.
     */
    int VIEW_SELECT_FEATURE_COUNT = 23;

    // Feature indices for the "ViewSelectSet" class.
    int VIEW_SELECT_SET__START_TOKEN_INDEX_WITH_COMMENTS = 0;
    /**
     * Starts with the same shared 0 to 7 ordering, with-comments token indices first.
     */
    int VIEW_SELECT_SET__END_TOKEN_INDEX_WITH_COMMENTS = 1;

	/**
	 * The meta object for the '<em>Abstract Annotation</em>' class.
	 */
	EClass getAbstractAnnotation();

	/**
	 * The meta object for the '<em>Abstract Annotation Value</em>' class.
	 */
	EClass getAbstractAnnotationValue();

	/**
	 * The meta object for the '<em>Abstract Path Entry</em>' class.
	 */
	EClass getAbstractPathEntry();

	/**
	 * The meta object for the '<em>Access Policy Declaration</em>' class.
	 */
	EClass getAccessPolicyDeclaration();

	/**
	 * The meta object for the '<em>Annotated</em>' class.
	 */
	EClass getAnnotated();

	/**
	 * The meta object for the '<em><b>Annotation List</b></em>' reference feature.
	 */
	EReference getAnnotated_AnnotationList();

	/**
	 * The meta object for the '<em>Annotation</em>' class.
	 */
	EClass getAnnotation();

	/**
	 * The meta object for the '<em><b>Value</b></em>' attribute feature.
	 */
	EAttribute getAnnotation_Value();

	/**
	 * The meta object for the '<em><b>Value Token</b></em>' attribute feature.
	 */
	EAttribute getAnnotation_ValueToken();

	/**
	 * The meta object for the '<em>Annotation Array Value</em>' class.
	 */
	EClass getAnnotationArrayValue();

	/**
	 * The meta object for the '<em><b>Values</b></em>' reference feature.
	 */
	EReference getAnnotationArrayValue_Values();

	/**
	 * The meta object for the '<em>Annotation Declaration</em>' class.
	 */
	EClass getAnnotationDeclaration();

	/**
	 * The meta object for the '<em>Annotation Value</em>' class.
	 */
	EClass getAnnotationValue();

	/**
	 * The meta object for the '<em><b>Value Token</b></em>' attribute feature.
	 */
	EAttribute getAnnotationValue_ValueToken();

	/**
	 * The meta object for the '<em>Annotation Value Expression</em>' class.
	 */
	EClass getAnnotationValueExpression();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getAnnotationValueExpression_Expression();

	/**
	 * The meta object for the '<em>Association Declaration</em>' class.
	 */
	EClass getAssociationDeclaration();

	/**
	 * The meta object for the '<em><b>Source Max Cardinality Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_SourceMaxCardinalityToken();

	/**
	 * The meta object for the '<em><b>Min Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_MinToken();

	/**
	 * The meta object for the '<em><b>Max Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_MaxToken();

	/**
	 * The meta object for the '<em><b>Keys</b></em>' reference feature.
	 */
	EReference getAssociationDeclaration_Keys();

	/**
	 * The meta object for the '<em><b>Cardinalities</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_Cardinalities();

	/**
	 * The meta object for the '<em><b>Target Entity Path</b></em>' reference feature.
	 */
	EReference getAssociationDeclaration_TargetEntityPath();

	/**
	 * The meta object for the '<em><b>Target Data Source</b></em>' reference feature.
	 */
	EReference getAssociationDeclaration_TargetDataSource();

	/**
	 * The meta object for the '<em><b>On Expression</b></em>' reference feature.
	 */
	EReference getAssociationDeclaration_OnExpression();

	/**
	 * The meta object for the '<em><b>On Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_OnToken();

	/**
	 * The meta object for the '<em><b>Default Filter</b></em>' reference feature.
	 */
	EReference getAssociationDeclaration_DefaultFilter();

	/**
	 * The meta object for the '<em><b>With Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_WithKeywordToken();

	/**
	 * The meta object for the '<em><b>Default Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_DefaultKeywordToken();

	/**
	 * The meta object for the '<em><b>Filter Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getAssociationDeclaration_FilterKeywordToken();

	/**
	 * The meta object for the '<em>Annotation Name Value Pair</em>' class.
	 */
	EClass getAnnotationNameValuePair();

	/**
	 * The meta object for the '<em><b>Name Token Path</b></em>' attribute feature.
	 */
	EAttribute getAnnotationNameValuePair_NameTokenPath();

	/**
	 * The meta object for the '<em><b>Value</b></em>' reference feature.
	 */
	EReference getAnnotationNameValuePair_Value();

	/**
	 * The meta object for the '<em>Annotation Record Value</em>' class.
	 */
	EClass getAnnotationRecordValue();

	/**
	 * The meta object for the '<em><b>Components</b></em>' reference feature.
	 */
	EReference getAnnotationRecordValue_Components();

	/**
	 * The meta object for the '<em>Annotation Path Value</em>' class.
	 */
	EClass getAnnotationPathValue();

	/**
	 * The meta object for the '<em><b>Name Path</b></em>' reference feature.
	 */
	EReference getAnnotationPathValue_NamePath();

	/**
	 * The meta object for the '<em>Anonymous Type Declaration</em>' class.
	 */
	EClass getAnonymousTypeDeclaration();

	/**
	 * The meta object for the '<em>Atomic Expression</em>' class.
	 */
	EClass getAtomicExpression();

	/**
	 * The meta object for the '<em><b>Table Name</b></em>' attribute feature.
	 */
	EAttribute getAtomicExpression_TableName();

	/**
	 * The meta object for the '<em><b>Table Name Token</b></em>' attribute feature.
	 */
	EAttribute getAtomicExpression_TableNameToken();

	/**
	 * The meta object for the '<em><b>Identifier</b></em>' attribute feature.
	 */
	EAttribute getAtomicExpression_Identifier();

	/**
	 * The meta object for the '<em><b>Identifier Token</b></em>' attribute feature.
	 */
	EAttribute getAtomicExpression_IdentifierToken();

	/**
	 * The meta object for the '<em><b>Ddl Stmt</b></em>' reference feature.
	 */
	EReference getAtomicExpression_DdlStmt();

	/**
	 * The meta object for the '<em>Attribute Declaration</em>' class.
	 */
	EClass getAttributeDeclaration();

	/**
	 * The meta object for the '<em><b>Length Token</b></em>' attribute feature.
	 */
	EAttribute getAttributeDeclaration_LengthToken();

	/**
	 * The meta object for the '<em><b>Decimals Token</b></em>' attribute feature.
	 */
	EAttribute getAttributeDeclaration_DecimalsToken();

	/**
	 * The meta object for the '<em>Between Expression</em>' class.
	 */
	EClass getBetweenExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getBetweenExpression_Left();

	/**
	 * The meta object for the '<em><b>Lower</b></em>' reference feature.
	 */
	EReference getBetweenExpression_Lower();

	/**
	 * The meta object for the '<em><b>Upper</b></em>' reference feature.
	 */
	EReference getBetweenExpression_Upper();

	/**
	 * The meta object for the '<em>Boolean Expression</em>' class.
	 */
	EClass getBooleanExpression();

	/**
	 * The meta object for the '<em><b>Type</b></em>' attribute feature.
	 */
	EAttribute getBooleanExpression_Type();

	/**
	 * The meta object for the '<em><b>Conditions</b></em>' reference feature.
	 */
	EReference getBooleanExpression_Conditions();

	/**
	 * The meta object for the '<em><b>Open Bracket</b></em>' attribute feature.
	 */
	EAttribute getBooleanExpression_OpenBracket();

	/**
	 * The meta object for the '<em><b>Close Bracket</b></em>' attribute feature.
	 */
	EAttribute getBooleanExpression_CloseBracket();

	/**
	 * The meta object for the '<em>Comp Expression</em>' class.
	 */
	EClass getCompExpression();

	/**
	 * The meta object for the '<em><b>Type</b></em>' attribute feature.
	 */
	EAttribute getCompExpression_Type();

	/**
	 * The meta object for the '<em><b>Type Token</b></em>' attribute feature.
	 */
	EAttribute getCompExpression_TypeToken();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getCompExpression_Left();

	/**
	 * The meta object for the '<em><b>Right</b></em>' reference feature.
	 */
	EReference getCompExpression_Right();

	/**
	 * The meta object for the '<em>Compilation Unit</em>' class.
	 */
	EClass getCompilationUnit();

	/**
	 * The meta object for the '<em><b>Parsed Source</b></em>' attribute feature.
	 */
	EAttribute getCompilationUnit_ParsedSource();

	/**
	 * The meta object for the '<em><b>Tokens</b></em>' attribute feature.
	 */
	EAttribute getCompilationUnit_Tokens();

	/**
	 * The meta object for the '<em><b>Annotations</b></em>' reference feature.
	 */
	EReference getCompilationUnit_Annotations();

	/**
	 * The meta object for the '<em>Component Declaration</em>' class.
	 */
	EClass getComponentDeclaration();

	/**
	 * The meta object for the '<em><b>Elements</b></em>' reference feature.
	 */
	EReference getComponentDeclaration_Elements();

	/**
	 * The meta object for the '<em>Context Declaration</em>' class.
	 */
	EClass getContextDeclaration();

	/**
	 * The meta object for the '<em>Data Source</em>' class.
	 */
	EClass getDataSource();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getDataSource_Name();

	/**
	 * The meta object for the '<em><b>Name Path Expression</b></em>' reference feature.
	 */
	EReference getDataSource_NamePathExpression();

	/**
	 * The meta object for the '<em><b>Alias</b></em>' attribute feature.
	 */
	EAttribute getDataSource_Alias();

	/**
	 * The meta object for the '<em><b>Alias Token</b></em>' attribute feature.
	 */
	EAttribute getDataSource_AliasToken();

	/**
	 * The meta object for the '<em><b>Parent Join</b></em>' reference feature.
	 */
	EReference getDataSource_ParentJoin();

	/**
	 * The meta object for the '<em><b>Primary</b></em>' attribute feature.
	 */
	EAttribute getDataSource_Primary();

	/**
	 * The meta object for the '<em>Data Source Association</em>' class.
	 */
	EClass getDataSourceAssociation();

	/**
	 * The meta object for the '<em>Ddl Statement</em>' class.
	 */
	EClass getDdlStatement();

	/**
	 * The meta object for the '<em><b>Compilation Unit</b></em>' reference feature.
	 */
	EReference getDdlStatement_CompilationUnit();

	/**
	 * The meta object for the '<em><b>Qualified Path</b></em>' attribute feature.
	 */
	EAttribute getDdlStatement_QualifiedPath();

	/**
	 * The meta object for the '<em>Document Root</em>' class.
	 */
	EClass getDocumentRoot();

	/**
	 * The meta object for the '<em><b>Namespace</b></em>' reference feature.
	 */
	EReference getDocumentRoot_Namespace();

	/**
	 * The meta object for the '<em><b>Top Level Declarations</b></em>' reference feature.
	 */
	EReference getDocumentRoot_TopLevelDeclarations();

	/**
	 * The meta object for the '<em>Element Declaration</em>' class.
	 */
	EClass getElementDeclaration();

	/**
	 * The meta object for the '<em><b>Key Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_KeyToken();

	/**
	 * The meta object for the '<em><b>Nullable Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_NullableToken();

	/**
	 * The meta object for the '<em><b>Element Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_ElementToken();

	/**
	 * The meta object for the '<em><b>Type Id</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_TypeId();

	/**
	 * The meta object for the '<em><b>Type Id Path</b></em>' reference feature.
	 */
	EReference getElementDeclaration_TypeIdPath();

	/**
	 * The meta object for the '<em><b>Not Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_NotToken();

	/**
	 * The meta object for the '<em><b>Default</b></em>' reference feature.
	 */
	EReference getElementDeclaration_Default();

	/**
	 * The meta object for the '<em><b>Enumeration Declaration</b></em>' reference feature.
	 */
	EReference getElementDeclaration_EnumerationDeclaration();

	/**
	 * The meta object for the '<em><b>Anonymous Type</b></em>' reference feature.
	 */
	EReference getElementDeclaration_AnonymousType();

	/**
	 * The meta object for the '<em><b>Type Of Path</b></em>' reference feature.
	 */
	EReference getElementDeclaration_TypeOfPath();

	/**
	 * The meta object for the '<em><b>Cardinality Start Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_CardinalityStartToken();

	/**
	 * The meta object for the '<em><b>Cardinality End Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_CardinalityEndToken();

	/**
	 * The meta object for the '<em><b>Cardinality Min Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_CardinalityMinToken();

	/**
	 * The meta object for the '<em><b>Cardinality Max Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_CardinalityMaxToken();

	/**
	 * The meta object for the '<em><b>Array Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_ArrayToken();

	/**
	 * The meta object for the '<em><b>Array Of Token</b></em>' attribute feature.
	 */
	EAttribute getElementDeclaration_ArrayOfToken();

	/**
	 * The meta object for the '<em>Entity Element Declaration</em>' class.
	 */
	EClass getEntityElementDeclaration();

	/**
	 * The meta object for the '<em>Entity Declaration</em>' class.
	 */
	EClass getEntityDeclaration();

	/**
	 * The meta object for the '<em>Abstract Entity Declaration</em>' class.
	 */
	EClass getAbstractEntityDeclaration();

	/**
	 * The meta object for the '<em><b>Parameters</b></em>' reference feature.
	 */
	EReference getAbstractEntityDeclaration_Parameters();

	/**
	 * The meta object for the '<em>Enumeration Declaration</em>' class.
	 */
	EClass getEnumerationDeclaration();

	/**
	 * The meta object for the '<em><b>Values</b></em>' reference feature.
	 */
	EReference getEnumerationDeclaration_Values();

	/**
	 * The meta object for the '<em>Enumeration Value</em>' class.
	 */
	EClass getEnumerationValue();

	/**
	 * The meta object for the '<em><b>Symbol</b></em>' attribute feature.
	 */
	EAttribute getEnumerationValue_Symbol();

	/**
	 * The meta object for the '<em><b>Literal</b></em>' reference feature.
	 */
	EReference getEnumerationValue_Literal();

	/**
	 * The meta object for the '<em>Expression</em>' class.
	 */
	EClass getExpression();

	/**
	 * The meta object for the '<em><b>Parent</b></em>' attribute feature.
	 */
	EAttribute getExpression_Parent();

	/**
	 * VIEW_SELECT_SET
	 */
	int VIEW_SELECT_SET__START_TOKEN_INDEX = 2;
	/**
	 * Feature IDs index into a class's full feature list, inherited features included, so
	 * EClass.getEStructuralFeature(int) and the generated eGet/eSet switches rely on them. Indices
	 * 0 to 7 carry the same token-index and offset features in every class shown here except
	 * TYPE_REFERENCE. Keep them the same for all classes sharing that layout, or a generic reader
	 * of index 2 would get another class's feature.
	 */
	int VIEW_SELECT_SET__END_TOKEN_INDEX = 3;
	int VIEW_SELECT_SET__START_OFFSET = 4;
	int VIEW_SELECT_SET__END_OFFSET = 5;
	int VIEW_SELECT_SET__START_OFFSET_WITH_COMMENTS = 6;
	int VIEW_SELECT_SET__END_OFFSET_WITH_COMMENTS = 7;
	int VIEW_SELECT_SET__ORDER_BY = 8;
	int VIEW_SELECT_SET__LEFT = 9;
	int VIEW_SELECT_SET__RIGHT = 10;
	int VIEW_SELECT_SET__OPERATOR = 11;
	int VIEW_SELECT_SET__DISTINCT = 12;
	int VIEW_SELECT_SET__ALL = 13;
	/**
	 * A FEATURE_COUNT is always the last feature ID plus one. Here ALL is 13, so the count is 14.
	 * A feature added at the end must raise this count in the same change.
	 */
	int VIEW_SELECT_SET_FEATURE_COUNT = 14;
	int USING_DIRECTIVE__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int USING_DIRECTIVE__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int USING_DIRECTIVE__START_TOKEN_INDEX = 2;
	int USING_DIRECTIVE__END_TOKEN_INDEX = 3;
	int USING_DIRECTIVE__START_OFFSET = 4;
	int USING_DIRECTIVE__END_OFFSET = 5;
	int USING_DIRECTIVE__START_OFFSET_WITH_COMMENTS = 6;
	int USING_DIRECTIVE__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * USING_DIRECTIVE, CONST_DECLARATION and TABLE_FUNCTION all put NAME_TOKEN, NAME, NAME_PATH,
	 * COMPILATION_UNIT and QUALIFIED_PATH at 8 to 12. Reordering that block in one class alone
	 * breaks code that reads these features by number across the classes.
	 */
	int USING_DIRECTIVE__NAME_TOKEN = 8;
	int USING_DIRECTIVE__NAME = 9;
	int USING_DIRECTIVE__NAME_PATH = 10;
	int USING_DIRECTIVE__COMPILATION_UNIT = 11;
	int USING_DIRECTIVE__QUALIFIED_PATH = 12;
	int USING_DIRECTIVE__ALIAS = 13;
	int USING_DIRECTIVE_FEATURE_COUNT = 14;
	int CONST_DECLARATION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int CONST_DECLARATION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int CONST_DECLARATION__START_TOKEN_INDEX = 2;
	int CONST_DECLARATION__END_TOKEN_INDEX = 3;
	int CONST_DECLARATION__START_OFFSET = 4;
	int CONST_DECLARATION__END_OFFSET = 5;
	int CONST_DECLARATION__START_OFFSET_WITH_COMMENTS = 6;
	int CONST_DECLARATION__END_OFFSET_WITH_COMMENTS = 7;
	int CONST_DECLARATION__NAME_TOKEN = 8;
	int CONST_DECLARATION__NAME = 9;
	int CONST_DECLARATION__NAME_PATH = 10;
	int CONST_DECLARATION__COMPILATION_UNIT = 11;
	int CONST_DECLARATION__QUALIFIED_PATH = 12;
	/**
	 * ELEMENTS takes 13, which pushes ANNOTATION_LIST to 14. In TABLE_FUNCTION the same feature is
	 * 13, so the index of ANNOTATION_LIST depends on the class.
	 */
	int CONST_DECLARATION__ELEMENTS = 13;
	int CONST_DECLARATION__ANNOTATION_LIST = 14;
	int CONST_DECLARATION__VALUE = 15;
	/**
	 * VALUE is 15, so the count is 16. It equals PARAMETER_FEATURE_COUNT only by coincidence,
	 * since the two layouts differ from index 11 on.
	 */
	int CONST_DECLARATION_FEATURE_COUNT = 16;
	int PARAMETER__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int PARAMETER__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int PARAMETER__START_TOKEN_INDEX = 2;
	int PARAMETER__END_TOKEN_INDEX = 3;
	int PARAMETER__START_OFFSET = 4;
	int PARAMETER__END_OFFSET = 5;
	int PARAMETER__START_OFFSET_WITH_COMMENTS = 6;
	int PARAMETER__END_OFFSET_WITH_COMMENTS = 7;
	int PARAMETER__NAME_TOKEN = 8;
	int PARAMETER__NAME = 9;
	int PARAMETER__NAME_PATH = 10;
	/**
	 * PARAMETER shares only 8 to 10 with the named declarations above. At 11 it has
	 * ANNOTATION_LIST, where those classes have COMPILATION_UNIT.
	 */
	int PARAMETER__ANNOTATION_LIST = 11;
	/**
	 * These four features appear, in the same order, as TYPE_REFERENCE 0 to 3, shifted by 12 here.
	 * For example, TYPE_REFERENCE__LENGTH is 2 and PARAMETER__LENGTH is 12 + 2 = 14.
	 */
	int PARAMETER__TYPE_NAMESPACE = 12;
	int PARAMETER__TYPE_NAME = 13;
	int PARAMETER__LENGTH = 14;
	int PARAMETER__DECIMALS = 15;
	int PARAMETER_FEATURE_COUNT = 16;
	/**
	 * This is a classifier ID, not a feature ID. Classifier IDs share one numbering across the
	 * package and must stay distinct. Feature IDs restart at 0 in each class, so
	 * RETURN_PARAMETER__START_TOKEN_INDEX_WITH_COMMENTS can be 0 while RETURN_PARAMETER is 105.
	 */
	int RETURN_PARAMETER = 105;
	int RETURN_PARAMETER__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int RETURN_PARAMETER__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int RETURN_PARAMETER__START_TOKEN_INDEX = 2;
	int RETURN_PARAMETER__END_TOKEN_INDEX = 3;
	int RETURN_PARAMETER__START_OFFSET = 4;
	int RETURN_PARAMETER__END_OFFSET = 5;
	int RETURN_PARAMETER__START_OFFSET_WITH_COMMENTS = 6;
	int RETURN_PARAMETER__END_OFFSET_WITH_COMMENTS = 7;
	int RETURN_PARAMETER__NAME_TOKEN = 8;
	int RETURN_PARAMETER__NAME = 9;
	int RETURN_PARAMETER__NAME_PATH = 10;
	int RETURN_PARAMETER__ANNOTATION_LIST = 11;
	int RETURN_PARAMETER__TYPE_NAMESPACE = 12;
	int RETURN_PARAMETER__TYPE_NAME = 13;
	int RETURN_PARAMETER__LENGTH = 14;
	int RETURN_PARAMETER__DECIMALS = 15;
	/**
	 * Indices 0 to 15 match PARAMETER name for name and value. KEY_TOKEN is the only addition,
	 * taking the next free slot, 16. A feature added to PARAMETER would push this one up by one in
	 * both places.
	 */
	int RETURN_PARAMETER__KEY_TOKEN = 16;
	int RETURN_PARAMETER_FEATURE_COUNT = 17;
	int PARAMETER_BINDINGS__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int PARAMETER_BINDINGS__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int PARAMETER_BINDINGS__START_TOKEN_INDEX = 2;
	int PARAMETER_BINDINGS__END_TOKEN_INDEX = 3;
	int PARAMETER_BINDINGS__START_OFFSET = 4;
	int PARAMETER_BINDINGS__END_OFFSET = 5;
	int PARAMETER_BINDINGS__START_OFFSET_WITH_COMMENTS = 6;
	int PARAMETER_BINDINGS__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * BINDINGS is the only feature after the shared eight, so the count is 9.
	 */
	int PARAMETER_BINDINGS__BINDINGS = 8;
	int PARAMETER_BINDINGS_FEATURE_COUNT = 9;
	int PARAMETER_BINDING__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int PARAMETER_BINDING__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int PARAMETER_BINDING__START_TOKEN_INDEX = 2;
	int PARAMETER_BINDING__END_TOKEN_INDEX = 3;
	int PARAMETER_BINDING__START_OFFSET = 4;
	int PARAMETER_BINDING__END_OFFSET = 5;
	int PARAMETER_BINDING__START_OFFSET_WITH_COMMENTS = 6;
	int PARAMETER_BINDING__END_OFFSET_WITH_COMMENTS = 7;
	int PARAMETER_BINDING__NAME_TOKEN = 8;
	int PARAMETER_BINDING__VALUE = 9;
	int PARAMETER_BINDING_FEATURE_COUNT = 10;
	int CARDINALITY_RESTRICTION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int CARDINALITY_RESTRICTION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int CARDINALITY_RESTRICTION__START_TOKEN_INDEX = 2;
	int CARDINALITY_RESTRICTION__END_TOKEN_INDEX = 3;
	int CARDINALITY_RESTRICTION__START_OFFSET = 4;
	int CARDINALITY_RESTRICTION__END_OFFSET = 5;
	int CARDINALITY_RESTRICTION__START_OFFSET_WITH_COMMENTS = 6;
	int CARDINALITY_RESTRICTION__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * VALUE and COLON follow the shared eight at 8 and 9, giving a count of 10.
	 */
	int CARDINALITY_RESTRICTION__VALUE = 8;
	int CARDINALITY_RESTRICTION__COLON = 9;
	int CARDINALITY_RESTRICTION_FEATURE_COUNT = 10;
	int TABLE_FUNCTION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int TABLE_FUNCTION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int TABLE_FUNCTION__START_TOKEN_INDEX = 2;
	int TABLE_FUNCTION__END_TOKEN_INDEX = 3;
	int TABLE_FUNCTION__START_OFFSET = 4;
	int TABLE_FUNCTION__END_OFFSET = 5;
	int TABLE_FUNCTION__START_OFFSET_WITH_COMMENTS = 6;
	int TABLE_FUNCTION__END_OFFSET_WITH_COMMENTS = 7;
	int TABLE_FUNCTION__NAME_TOKEN = 8;
	int TABLE_FUNCTION__NAME = 9;
	int TABLE_FUNCTION__NAME_PATH = 10;
	int TABLE_FUNCTION__COMPILATION_UNIT = 11;
	int TABLE_FUNCTION__QUALIFIED_PATH = 12;
	int TABLE_FUNCTION__ANNOTATION_LIST = 13;
	/**
	 * IMPORTING_PARAMETERS, IMPLEMENTED_BY, IMPLEMENTATION and RETURN_STRUCTURE continue after
	 * ANNOTATION_LIST at 13. The last is 17, so the count is 18.
	 */
	int TABLE_FUNCTION__IMPORTING_PARAMETERS = 14;
	int TABLE_FUNCTION__IMPLEMENTED_BY = 15;
	int TABLE_FUNCTION__IMPLEMENTATION = 16;
	int TABLE_FUNCTION__RETURN_STRUCTURE = 17;
	int TABLE_FUNCTION_FEATURE_COUNT = 18;
	int IMPLEMENTED_BY__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int IMPLEMENTED_BY__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int IMPLEMENTED_BY__START_TOKEN_INDEX = 2;
	int IMPLEMENTED_BY__END_TOKEN_INDEX = 3;
	int IMPLEMENTED_BY__START_OFFSET = 4;
	int IMPLEMENTED_BY__END_OFFSET = 5;
	int IMPLEMENTED_BY__START_OFFSET_WITH_COMMENTS = 6;
	int IMPLEMENTED_BY__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * METHOD comes before its keyword tokens here, unlike the token-first order in
	 * PARAMETER_BINDING. Keep this order where features are read by number.
	 */
	int IMPLEMENTED_BY__METHOD = 8;
	int IMPLEMENTED_BY__IMPLEMENTED_TOKEN = 9;
	int IMPLEMENTED_BY__BY_TOKEN = 10;
	int IMPLEMENTED_BY__METHOD_TOKEN = 11;
	int IMPLEMENTED_BY_FEATURE_COUNT = 12;
	int PFCG_AUTH_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int PFCG_AUTH_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int PFCG_AUTH_EXPRESSION__START_TOKEN_INDEX = 2;
	int PFCG_AUTH_EXPRESSION__END_TOKEN_INDEX = 3;
	int PFCG_AUTH_EXPRESSION__START_OFFSET = 4;
	int PFCG_AUTH_EXPRESSION__END_OFFSET = 5;
	int PFCG_AUTH_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
	int PFCG_AUTH_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * PARENT at 8 and SHORT_DESCRIPTION at 9 match INITIAL_EXPRESSION. Expression classes keep
	 * these two at the same positions, and their own features start at 10.
	 */
	int PFCG_AUTH_EXPRESSION__PARENT = 8;
	int PFCG_AUTH_EXPRESSION__SHORT_DESCRIPTION = 9;
	int PFCG_AUTH_EXPRESSION__ELEMENTS = 10;
	int PFCG_AUTH_EXPRESSION__OPERATOR_TOKEN = 11;
	int PFCG_AUTH_EXPRESSION__ASPECT_KEYWORD_TOKEN = 12;
	int PFCG_AUTH_EXPRESSION__PFCG_AUTH_KEYWORD_TOKEN = 13;
	int PFCG_AUTH_EXPRESSION__PFCG_AUTH_ELEMENTS = 14;
	/**
	 * The last feature, PFCG_AUTH_ELEMENTS, is 14, so the count is 15.
	 */
	int PFCG_AUTH_EXPRESSION_FEATURE_COUNT = 15;
	/**
	 * RETURN_STRUCTURE, RETURN_STRUCTURE_NAME, RETURN_STRUCTURE_LIST, TYPE_REFERENCE and
	 * INITIAL_EXPRESSION take consecutive classifier IDs 112 to 116. Inserting a classifier before
	 * them shifts every later ID.
	 */
	int RETURN_STRUCTURE = 112;
	int RETURN_STRUCTURE__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int RETURN_STRUCTURE__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int RETURN_STRUCTURE__START_TOKEN_INDEX = 2;
	int RETURN_STRUCTURE__END_TOKEN_INDEX = 3;
	int RETURN_STRUCTURE__START_OFFSET = 4;
	int RETURN_STRUCTURE__END_OFFSET = 5;
	int RETURN_STRUCTURE__START_OFFSET_WITH_COMMENTS = 6;
	int RETURN_STRUCTURE__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * The count of 8 means this class has only the shared token-index and offset features. Its
	 * entries are held in RETURN_STRUCTURE_LIST at index 8.
	 */
	int RETURN_STRUCTURE_FEATURE_COUNT = 8;
	int RETURN_STRUCTURE_NAME = 113;
	int RETURN_STRUCTURE_NAME__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int RETURN_STRUCTURE_NAME__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int RETURN_STRUCTURE_NAME__START_TOKEN_INDEX = 2;
	int RETURN_STRUCTURE_NAME__END_TOKEN_INDEX = 3;
	int RETURN_STRUCTURE_NAME__START_OFFSET = 4;
	int RETURN_STRUCTURE_NAME__END_OFFSET = 5;
	int RETURN_STRUCTURE_NAME__START_OFFSET_WITH_COMMENTS = 6;
	int RETURN_STRUCTURE_NAME__END_OFFSET_WITH_COMMENTS = 7;
	int RETURN_STRUCTURE_NAME__ANNOTATION_LIST = 8;
	int RETURN_STRUCTURE_NAME__NAME = 9;
	int RETURN_STRUCTURE_NAME_FEATURE_COUNT = 10;
	int RETURN_STRUCTURE_LIST = 114;
	int RETURN_STRUCTURE_LIST__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int RETURN_STRUCTURE_LIST__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int RETURN_STRUCTURE_LIST__START_TOKEN_INDEX = 2;
	int RETURN_STRUCTURE_LIST__END_TOKEN_INDEX = 3;
	int RETURN_STRUCTURE_LIST__START_OFFSET = 4;
	int RETURN_STRUCTURE_LIST__END_OFFSET = 5;
	int RETURN_STRUCTURE_LIST__START_OFFSET_WITH_COMMENTS = 6;
	int RETURN_STRUCTURE_LIST__END_OFFSET_WITH_COMMENTS = 7;
	int RETURN_STRUCTURE_LIST__ENTRIES = 8;
	int RETURN_STRUCTURE_LIST_FEATURE_COUNT = 9;
	int TYPE_REFERENCE = 115;
	/**
	 * TYPE_REFERENCE has no token-index or offset features, so its own features begin at 0 and the
	 * count is 4. Code that treats indices 0 to 7 as offsets for every class must not be applied
	 * here.
	 */
	int TYPE_REFERENCE__TYPE_NAMESPACE = 0;
	int TYPE_REFERENCE__TYPE_NAME = 1;
	int TYPE_REFERENCE__LENGTH = 2;
	int TYPE_REFERENCE__DECIMALS = 3;
	int TYPE_REFERENCE_FEATURE_COUNT = 4;
	int INITIAL_EXPRESSION = 116;
	int INITIAL_EXPRESSION__START_TOKEN_INDEX_WITH_COMMENTS = 0;
	int INITIAL_EXPRESSION__END_TOKEN_INDEX_WITH_COMMENTS = 1;
	int INITIAL_EXPRESSION__START_TOKEN_INDEX = 2;
	int INITIAL_EXPRESSION__END_TOKEN_INDEX = 3;
	int INITIAL_EXPRESSION__START_OFFSET = 4;
	int INITIAL_EXPRESSION__END_OFFSET = 5;
	int INITIAL_EXPRESSION__START_OFFSET_WITH_COMMENTS = 6;
	int INITIAL_EXPRESSION__END_OFFSET_WITH_COMMENTS = 7;
	/**
	 * This has the same 8 and 9 layout as PFCG_AUTH_EXPRESSION. LEFT and NOT follow at 10 and 11,
	 * so the count is 12.
	 */
	int INITIAL_EXPRESSION__PARENT = 8;
	int INITIAL_EXPRESSION__SHORT_DESCRIPTION = 9;
	int INITIAL_EXPRESSION__LEFT = 10;
	int INITIAL_EXPRESSION__NOT = 11;
	int INITIAL_EXPRESSION_FEATURE_COUNT = 12;
	/**
	 * IDs 117 to 124 are declared out of numeric order: 117, 119, 121, 124, 120, 118, 123, 122.
	 * Only the values matter, and each must appear once. Check the whole range for a duplicate
	 * before adding one here. No feature constants exist for these IDs.
	 */
	int BOOLEAN_TYPE = 117;
	int DATA_SOURCE_TYPE = 119;
	int JOIN_ENUM = 121;
	int SELECT_LIST_ENTRY_TYPE = 124;
	int HIERARCHY_TYPE = 120;
	int CYCLES_TYPE = 118;
	int MULTIPLE_PARENTS_TYPE = 123;
	int ORPHAN_TYPE = 122;
	/**
	 * IDs 125 to 128 end the numbering and have no feature constants. The next new classifier
	 * would take 129 unless the whole block is renumbered.
	 */
	int IPROGRESS_MONITOR = 125;
	int OBJECT = 126;
	int TOKEN = 127;
	int TOKEN_LIST = 128;

	/**
	 * The meta object for the '<em>Abap Method</em>' class.
	 */
	EClass getAbapMethod();

	/**
	 * The meta object for the '<em><b>Class Name</b></em>' attribute feature.
	 */
	EAttribute getAbapMethod_ClassName();

	/**
	 * The meta object for the '<em><b>Method Name</b></em>' attribute feature.
	 */
	EAttribute getAbapMethod_MethodName();

	/**
	 * The meta object for the '<em>Arithmetic Expression</em>' class.
	 */
	EClass getArithmeticExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getArithmeticExpression_Left();

	/**
	 * The meta object for the '<em><b>Right</b></em>' reference feature.
	 */
	EReference getArithmeticExpression_Right();

	/**
	 * The meta object for the '<em><b>Operator</b></em>' attribute feature.
	 */
	EAttribute getArithmeticExpression_Operator();

	/**
	 * The meta object for the '<em>Aspect Declaration</em>' class.
	 */
	EClass getAspectDeclaration();

	/**
	 * The meta object for the '<em>Aspect Expression</em>' class.
	 */
	EClass getAspectExpression();

	/**
	 * The meta object for the '<em><b>Aspect Keyword</b></em>' attribute feature.
	 */
	EAttribute getAspectExpression_AspectKeyword();

	/**
	 * The meta object for the '<em><b>Aspect Name</b></em>' attribute feature.
	 */
	EAttribute getAspectExpression_AspectName();

	/**
	 * The meta object for the '<em>Case Expression</em>' class.
	 */
	EClass getCaseExpression();

	/**
	 * The meta object for the '<em><b>Else Expression</b></em>' reference feature.
	 */
	EReference getCaseExpression_ElseExpression();

	/**
	 * The meta object for the '<em><b>When Expressions</b></em>' reference feature.
	 */
	EReference getCaseExpression_WhenExpressions();

	/**
	 * The meta object for the '<em>Case When Expression</em>' class.
	 */
	EClass getCaseWhenExpression();

	/**
	 * The meta object for the '<em><b>When Expression</b></em>' reference feature.
	 */
	EReference getCaseWhenExpression_WhenExpression();

	/**
	 * The meta object for the '<em><b>Then Expression</b></em>' reference feature.
	 */
	EReference getCaseWhenExpression_ThenExpression();

	/**
	 * The meta object for the '<em>Custom Entity Declaration</em>' class.
	 */
	EClass getCustomEntityDeclaration();

	/**
	 * The meta object for the '<em>Simple Case Expression</em>' class.
	 */
	EClass getSimpleCaseExpression();

	/**
	 * The meta object for the '<em><b>Case Expression</b></em>' reference feature.
	 */
	EReference getSimpleCaseExpression_CaseExpression();

	/**
	 * The meta object for the '<em>Searched Case Expression</em>' class.
	 */
	EClass getSearchedCaseExpression();

	/**
	 * The meta object for the '<em>Cast Expression</em>' class.
	 */
	EClass getCastExpression();

	/**
	 * The meta object for the '<em><b>Value</b></em>' reference feature.
	 */
	EReference getCastExpression_Value();

	/**
	 * The meta object for the '<em><b>Length Expression</b></em>' reference feature.
	 */
	EReference getCastExpression_LengthExpression();

	/**
	 * The meta object for the '<em><b>Decimals Expression</b></em>' reference feature.
	 */
	EReference getCastExpression_DecimalsExpression();

	/**
	 * The meta object for the '<em><b>Preserving Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getCastExpression_PreservingKeywordToken();

	/**
	 * The meta object for the '<em><b>Type Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getCastExpression_TypeKeywordToken();

	/**
	 * The meta object for the '<em>Concatenation Expression</em>' class.
	 */
	EClass getConcatenationExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getConcatenationExpression_Left();

	/**
	 * The meta object for the '<em><b>Right</b></em>' reference feature.
	 */
	EReference getConcatenationExpression_Right();

	/**
	 * The meta object for the '<em><b>Operator</b></em>' attribute feature.
	 */
	EAttribute getConcatenationExpression_Operator();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getDataSourceAssociation_Name();

	/**
	 * The meta object for the '<em><b>Cardinalities</b></em>' attribute feature.
	 */
	EAttribute getDataSourceAssociation_Cardinalities();

	/**
	 * The meta object for the '<em><b>Target Name</b></em>' attribute feature.
	 */
	EAttribute getDataSourceAssociation_TargetName();

	/**
	 * The meta object for the '<em><b>Short Description</b></em>' attribute feature.
	 */
	EAttribute getExpression_ShortDescription();

	/**
	 * The meta object for the '<em>Expression Container</em>' class.
	 */
	EClass getExpressionContainer();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getExpressionContainer_Expression();

	/**
	 * The meta object for the '<em><b>Short Description</b></em>' attribute feature.
	 */
	EAttribute getExpressionContainer_ShortDescription();

	/**
	 * The meta object for the '<em>Expressions Container Expression</em>' class.
	 */
	EClass getExpressionsContainerExpression();

	/**
	 * The meta object for the '<em><b>Expressions</b></em>' reference feature.
	 */
	EReference getExpressionsContainerExpression_Expressions();

	/**
	 * The meta object for the '<em>Extract Function Expression</em>' class.
	 */
	EClass getExtractFunctionExpression();

	/**
	 * The meta object for the '<em><b>Unit</b></em>' attribute feature.
	 */
	EAttribute getExtractFunctionExpression_Unit();

	/**
	 * The meta object for the '<em><b>From Keyword</b></em>' attribute feature.
	 */
	EAttribute getExtractFunctionExpression_FromKeyword();

	/**
	 * The meta object for the '<em>Foreign Key</em>' class.
	 */
	EClass getForeignKey();

	/**
	 * The meta object for the '<em><b>Key Token</b></em>' attribute feature.
	 */
	EAttribute getForeignKey_KeyToken();

	/**
	 * The meta object for the '<em><b>Alias Token</b></em>' attribute feature.
	 */
	EAttribute getForeignKey_AliasToken();

	/**
	 * The meta object for the '<em><b>Key Path</b></em>' reference feature.
	 */
	EReference getForeignKey_KeyPath();

	/**
	 * The meta object for the '<em>Func Expression</em>' class.
	 */
	EClass getFuncExpression();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getFuncExpression_Name();

	/**
	 * The meta object for the '<em><b>Parameters</b></em>' reference feature.
	 */
	EReference getFuncExpression_Parameters();

	/**
	 * The meta object for the '<em>Constructor Func Expression</em>' class.
	 */
	EClass getConstructorFuncExpression();

	/**
	 * The meta object for the '<em><b>New Keyword</b></em>' attribute feature.
	 */
	EAttribute getConstructorFuncExpression_NewKeyword();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getConstructorFuncExpression_Name();

	/**
	 * The meta object for the '<em><b>Parameters</b></em>' reference feature.
	 */
	EReference getConstructorFuncExpression_Parameters();

	/**
	 * The meta object for the '<em>Func With Named Param Expression</em>' class.
	 */
	EClass getFuncWithNamedParamExpression();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getFuncWithNamedParamExpression_Name();

	/**
	 * The meta object for the '<em><b>Parameters</b></em>' reference feature.
	 */
	EReference getFuncWithNamedParamExpression_Parameters();

	/**
	 * The meta object for the '<em>Func Param</em>' class.
	 */
	EClass getFuncParam();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getFuncParam_Name();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getFuncParam_Expression();

	/**
	 * The meta object for the '<em>Group By</em>' class.
	 */
	EClass getGroupBy();

	/**
	 * The meta object for the '<em><b>Entries</b></em>' reference feature.
	 */
	EReference getGroupBy_Entries();

	/**
	 * The meta object for the '<em>Group By Entry</em>' class.
	 */
	EClass getGroupByEntry();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getGroupByEntry_Expression();

	/**
	 * The meta object for the '<em>Hierarchy Definition</em>' class.
	 */
	EClass getHierarchyDefinition();

	/**
	 * The meta object for the '<em><b>Type</b></em>' attribute feature.
	 */
	EAttribute getHierarchyDefinition_Type();

	/**
	 * The meta object for the '<em><b>Type Tokens</b></em>' attribute feature.
	 */
	EAttribute getHierarchyDefinition_TypeTokens();

	/**
	 * The meta object for the '<em><b>Configuration</b></em>' reference feature.
	 */
	EReference getHierarchyDefinition_Configuration();

	/**
	 * The meta object for the '<em>Hierarchy Configuration</em>' class.
	 */
	EClass getHierarchyConfiguration();

	/**
	 * The meta object for the '<em><b>Depth</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_Depth();

	/**
	 * The meta object for the '<em><b>Child To Parent Association</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_ChildToParentAssociation();

	/**
	 * The meta object for the '<em><b>Siblings Order By</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_SiblingsOrderBy();

	/**
	 * The meta object for the '<em><b>Orphans Type</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_OrphansType();

	/**
	 * The meta object for the '<em><b>Orphans Token</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_OrphansToken();

	/**
	 * The meta object for the '<em><b>Multiple Parents Type</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_MultipleParentsType();

	/**
	 * The meta object for the '<em><b>Multiple Parents Token</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_MultipleParentsToken();

	/**
	 * The meta object for the '<em><b>Cycles Type</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_CyclesType();

	/**
	 * The meta object for the '<em><b>Cycles Token</b></em>' attribute feature.
	 */
	EAttribute getHierarchyConfiguration_CyclesToken();

	/**
	 * The meta object for the '<em><b>Start Where</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_StartWhere();

	/**
	 * The meta object for the '<em><b>Valid From</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_ValidFrom();

	/**
	 * The meta object for the '<em><b>Valid Until</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_ValidUntil();

	/**
	 * The meta object for the '<em><b>Directory</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_Directory();

	/**
	 * The meta object for the '<em><b>Node Type</b></em>' reference feature.
	 */
	EReference getHierarchyConfiguration_NodeType();

	/**
	 * The meta object for the '<em>Hierarchy Directory</em>' class.
	 */
	EClass getHierarchyDirectory();

	/**
	 * The meta object for the '<em><b>Association</b></em>' reference feature.
	 */
	EReference getHierarchyDirectory_Association();

	/**
	 * The meta object for the '<em><b>Filter</b></em>' reference feature.
	 */
	EReference getHierarchyDirectory_Filter();

	/**
	 * The meta object for the '<em>Identified Declaration</em>' class.
	 */
	EClass getIdentifiedDeclaration();

	/**
	 * The meta object for the '<em><b>Id</b></em>' attribute feature.
	 */
	EAttribute getIdentifiedDeclaration_Id();

	/**
	 * The meta object for the '<em><b>Id Token</b></em>' attribute feature.
	 */
	EAttribute getIdentifiedDeclaration_IdToken();

	/**
	 * The meta object for the '<em>Included Role</em>' class.
	 */
	EClass getIncludedRole();

	/**
	 * The meta object for the '<em><b>Name</b></em>' reference feature.
	 */
	EReference getIncludedRole_Name();

	/**
	 * The meta object for the '<em>In Expression</em>' class.
	 */
	EClass getInExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getInExpression_Left();

	/**
	 * The meta object for the '<em><b>Ins</b></em>' reference feature.
	 */
	EReference getInExpression_Ins();

	/**
	 * The meta object for the '<em>Join Data Source</em>' class.
	 */
	EClass getJoinDataSource();

	/**
	 * The meta object for the '<em><b>Join Enum</b></em>' attribute feature.
	 */
	EAttribute getJoinDataSource_JoinEnum();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getJoinDataSource_Left();

	/**
	 * The meta object for the '<em><b>Right</b></em>' reference feature.
	 */
	EReference getJoinDataSource_Right();

	/**
	 * The meta object for the '<em><b>On Expression</b></em>' reference feature.
	 */
	EReference getJoinDataSource_OnExpression();

	/**
	 * The meta object for the '<em><b>On Token</b></em>' attribute feature.
	 */
	EAttribute getJoinDataSource_OnToken();

	/**
	 * The meta object for the '<em>Like Expression</em>' class.
	 */
	EClass getLikeExpression();

	/**
	 * The meta object for the '<em><b>Escape Token</b></em>' attribute feature.
	 */
	EAttribute getLikeExpression_EscapeToken();

	/**
	 * The meta object for the '<em>Literal Expression</em>' class.
	 */
	EClass getLiteralExpression();

	/**
	 * The meta object for the '<em><b>Token</b></em>' attribute feature.
	 */
	EAttribute getLiteralExpression_Token();

	/**
	 * The meta object for the '<em><b>Token Token</b></em>' attribute feature.
	 */
	EAttribute getLiteralExpression_TokenToken();

	/**
	 * The meta object for the '<em>Named Declaration</em>' class.
	 */
	EClass getNamedDeclaration();

	/**
	 * The meta object for the '<em><b>Name Token</b></em>' attribute feature.
	 */
	EAttribute getNamedDeclaration_NameToken();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getNamedDeclaration_Name();

	/**
	 * The meta object for the '<em><b>Name Path</b></em>' reference feature.
	 */
	EReference getNamedDeclaration_NamePath();

	/**
	 * The meta object for the '<em>Names</em>' class.
	 */
	EClass getNames();

	/**
	 * The meta object for the '<em><b>Names</b></em>' attribute feature.
	 */
	EAttribute getNames_Names();

	/**
	 * The meta object for the '<em><b>View Column Names</b></em>' reference feature.
	 */
	EReference getNames_ViewColumnNames();

	/**
	 * The meta object for the '<em>Namespace Declaration</em>' class.
	 */
	EClass getNamespaceDeclaration();

	/**
	 * The meta object for the '<em>Not Expression</em>' class.
	 */
	EClass getNotExpression();

	/**
	 * The meta object for the '<em><b>Cond</b></em>' reference feature.
	 */
	EReference getNotExpression_Cond();

	/**
	 * The meta object for the '<em>Null Expression</em>' class.
	 */
	EClass getNullExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getNullExpression_Left();

	/**
	 * The meta object for the '<em><b>Not</b></em>' attribute feature.
	 */
	EAttribute getNullExpression_Not();

	/**
	 * The meta object for the '<em>Order By</em>' class.
	 */
	EClass getOrderBy();

	/**
	 * The meta object for the '<em><b>Entries</b></em>' reference feature.
	 */
	EReference getOrderBy_Entries();

	/**
	 * The meta object for the '<em>Order By Entry</em>' class.
	 */
	EClass getOrderByEntry();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getOrderByEntry_Expression();

	/**
	 * The meta object for the '<em><b>Order Sequence Token</b></em>' attribute feature.
	 */
	EAttribute getOrderByEntry_OrderSequenceToken();

	/**
	 * The meta object for the '<em><b>Nulls Token</b></em>' attribute feature.
	 */
	EAttribute getOrderByEntry_NullsToken();

	/**
	 * The meta object for the '<em><b>Nulls First Last Token</b></em>' attribute feature.
	 */
	EAttribute getOrderByEntry_NullsFirstLastToken();

	/**
	 * The meta object for the '<em>Path Entry</em>' class.
	 */
	EClass getPathEntry();

	/**
	 * The meta object for the '<em><b>Name Token</b></em>' attribute feature.
	 */
	EAttribute getPathEntry_NameToken();

	/**
	 * The meta object for the '<em><b>Filter</b></em>' reference feature.
	 */
	EReference getPathEntry_Filter();

	/**
	 * The meta object for the '<em><b>Parameter Bindings</b></em>' reference feature.
	 */
	EReference getPathEntry_ParameterBindings();

	/**
	 * The meta object for the '<em><b>Cardinality Restriction</b></em>' reference feature.
	 */
	EReference getPathEntry_CardinalityRestriction();

	/**
	 * The meta object for the '<em><b>Scope Operator</b></em>' attribute feature.
	 */
	EAttribute getPathEntry_ScopeOperator();

	/**
	 * The meta object for the '<em>Nested Select List Path Entry</em>' class.
	 */
	EClass getNestedSelectListPathEntry();

	/**
	 * The meta object for the '<em><b>Select List</b></em>' reference feature.
	 */
	EReference getNestedSelectListPathEntry_SelectList();

	/**
	 * The meta object for the '<em>Nested Flattened Select List Path Entry</em>' class.
	 */
	EClass getNestedFlattenedSelectListPathEntry();

	/**
	 * The meta object for the '<em><b>Flatten Keyword</b></em>' attribute feature.
	 */
	EAttribute getNestedFlattenedSelectListPathEntry_FlattenKeyword();

	/**
	 * The meta object for the '<em>Path Declaration</em>' class.
	 */
	EClass getPathDeclaration();

	/**
	 * The meta object for the '<em><b>Path Entries</b></em>' reference feature.
	 */
	EReference getPathDeclaration_PathEntries();

	/**
	 * The meta object for the '<em><b>Last Namespace Component Index</b></em>' attribute feature.
	 */
	EAttribute getPathDeclaration_LastNamespaceComponentIndex();

	/**
	 * The meta object for the '<em>Path Expression</em>' class.
	 */
	EClass getPathExpression();

	/**
	 * The meta object for the '<em><b>Table Name</b></em>' attribute feature.
	 */
	EAttribute getPathExpression_TableName();

	/**
	 * The meta object for the '<em><b>Identifier</b></em>' attribute feature.
	 */
	EAttribute getPathExpression_Identifier();

	/**
	 * The meta object for the '<em><b>Table Name Token</b></em>' attribute feature.
	 */
	EAttribute getPathExpression_TableNameToken();

	/**
	 * The meta object for the '<em><b>Identifier Token</b></em>' attribute feature.
	 */
	EAttribute getPathExpression_IdentifierToken();

	/**
	 * The meta object for the '<em>Path Target</em>' class.
	 */
	EClass getPathTarget();

	/**
	 * The meta object for the '<em>Post Annotation</em>' class.
	 */
	EClass getPostAnnotation();

	/**
	 * The meta object for the '<em>Pre Annotation</em>' class.
	 */
	EClass getPreAnnotation();

	/**
	 * The meta object for the '<em>Role Component Declaration</em>' class.
	 */
	EClass getRoleComponentDeclaration();

	/**
	 * The meta object for the '<em>Role Declaration</em>' class.
	 */
	EClass getRoleDeclaration();

	/**
	 * The meta object for the '<em><b>Entries</b></em>' reference feature.
	 */
	EReference getRoleDeclaration_Entries();

	/**
	 * The meta object for the '<em>Rule Declaration</em>' class.
	 */
	EClass getRuleDeclaration();

	/**
	 * The meta object for the '<em><b>From</b></em>' reference feature.
	 */
	EReference getRuleDeclaration_From();

	/**
	 * The meta object for the '<em><b>Where</b></em>' reference feature.
	 */
	EReference getRuleDeclaration_Where();

	/**
	 * The meta object for the '<em>Rule From Clause</em>' class.
	 */
	EClass getRuleFromClause();

	/**
	 * The meta object for the '<em><b>Data Source</b></em>' reference feature.
	 */
	EReference getRuleFromClause_DataSource();

	/**
	 * The meta object for the '<em><b>Command Token</b></em>' attribute feature.
	 */
	EAttribute getRuleFromClause_CommandToken();

	/**
	 * The meta object for the '<em>Postfix Rule From Clause</em>' class.
	 */
	EClass getPostfixRuleFromClause();

	/**
	 * The meta object for the '<em>Prefix Rule From Clause</em>' class.
	 */
	EClass getPrefixRuleFromClause();

	/**
	 * The meta object for the '<em><b>On Token</b></em>' attribute feature.
	 */
	EAttribute getPrefixRuleFromClause_OnToken();

	/**
	 * The meta object for the '<em>Select Container</em>' class.
	 */
	EClass getSelectContainer();

	/**
	 * The meta object for the '<em><b>Select</b></em>' reference feature.
	 */
	EReference getSelectContainer_Select();

	/**
	 * The meta object for the '<em><b>Select Set</b></em>' reference feature.
	 */
	EReference getSelectContainer_SelectSet();

	/**
	 * The meta object for the '<em>Select</em>' class.
	 */
	EClass getSelect();

	/**
	 * The meta object for the '<em><b>Order By</b></em>' reference feature.
	 */
	EReference getSelect_OrderBy();

	/**
	 * The meta object for the '<em>Select List</em>' class.
	 */
	EClass getSelectList();

	/**
	 * The meta object for the '<em><b>Entries</b></em>' reference feature.
	 */
	EReference getSelectList_Entries();

	/**
	 * The meta object for the '<em>Select List Entry</em>' class.
	 */
	EClass getSelectListEntry();

	/**
	 * The meta object for the '<em><b>Alias</b></em>' attribute feature.
	 */
	EAttribute getSelectListEntry_Alias();

	/**
	 * The meta object for the '<em><b>Alias Token</b></em>' attribute feature.
	 */
	EAttribute getSelectListEntry_AliasToken();

	/**
	 * The meta object for the '<em><b>Expression</b></em>' reference feature.
	 */
	EReference getSelectListEntry_Expression();

	/**
	 * The meta object for the '<em><b>Key Token</b></em>' attribute feature.
	 */
	EAttribute getSelectListEntry_KeyToken();

	/**
	 * The meta object for the '<em><b>Type</b></em>' attribute feature.
	 */
	EAttribute getSelectListEntry_Type();

	/**
	 * The meta object for the '<em><b>Public Name</b></em>' attribute feature.
	 */
	EAttribute getSelectListEntry_PublicName();

	/**
	 * The meta object for the '<em>Select List Entry Extension</em>' class.
	 */
	EClass getSelectListEntryExtension();

	/**
	 * The meta object for the '<em>Source Range</em>' class.
	 */
	EClass getSourceRange();

	/**
	 * The meta object for the '<em><b>Start Token Index With Comments</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_StartTokenIndexWithComments();

	/**
	 * The meta object for the '<em><b>End Token Index With Comments</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_EndTokenIndexWithComments();

	/**
	 * The meta object for the '<em><b>Start Token Index</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_StartTokenIndex();

	/**
	 * The meta object for the '<em><b>End Token Index</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_EndTokenIndex();

	/**
	 * The meta object for the '<em><b>Start Offset</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_StartOffset();

	/**
	 * The meta object for the '<em><b>End Offset</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_EndOffset();

	/**
	 * The meta object for the '<em><b>Start Offset With Comments</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_StartOffsetWithComments();

	/**
	 * The meta object for the '<em><b>End Offset With Comments</b></em>' attribute feature.
	 */
	EAttribute getSourceRange_EndOffsetWithComments();

	/**
	 * The meta object for the '<em>Statement Container</em>' class.
	 */
	EClass getStatementContainer();

	/**
	 * The meta object for the '<em><b>Statements</b></em>' reference feature.
	 */
	EReference getStatementContainer_Statements();

	/**
	 * The meta object for the '<em>Std Func Expression</em>' class.
	 */
	EClass getStdFuncExpression();

	/**
	 * The meta object for the '<em><b>Func Name</b></em>' attribute feature.
	 */
	EAttribute getStdFuncExpression_FuncName();

	/**
	 * The meta object for the '<em><b>Func Name Token</b></em>' attribute feature.
	 */
	EAttribute getStdFuncExpression_FuncNameToken();

	/**
	 * The meta object for the '<em><b>Parameter</b></em>' reference feature.
	 */
	EReference getStdFuncExpression_Parameter();

	/**
	 * The meta object for the '<em><b>Distinct Token</b></em>' attribute feature.
	 */
	EAttribute getStdFuncExpression_DistinctToken();

	/**
	 * The meta object for the '<em><b>All Token</b></em>' attribute feature.
	 */
	EAttribute getStdFuncExpression_AllToken();

	/**
	 * The meta object for the '<em>Top Level Declaration</em>' class.
	 */
	EClass getTopLevelDeclaration();

	/**
	 * The meta object for the '<em><b>Annotations</b></em>' reference feature.
	 */
	EReference getTopLevelDeclaration_Annotations();

	/**
	 * The meta object for the '<em>Trim Function Expression</em>' class.
	 */
	EClass getTrimFunctionExpression();

	/**
	 * The meta object for the '<em><b>From Keyword</b></em>' attribute feature.
	 */
	EAttribute getTrimFunctionExpression_FromKeyword();

	/**
	 * The meta object for the '<em><b>Remove String</b></em>' reference feature.
	 */
	EReference getTrimFunctionExpression_RemoveString();

	/**
	 * The meta object for the '<em><b>Trim Position</b></em>' attribute feature.
	 */
	EAttribute getTrimFunctionExpression_TrimPosition();

	/**
	 * The meta object for the '<em>Type Declaration</em>' class.
	 */
	EClass getTypeDeclaration();

	/**
	 * The meta object for the '<em>View Column Name</em>' class.
	 */
	EClass getViewColumnName();

	/**
	 * The meta object for the '<em><b>Name Token</b></em>' attribute feature.
	 */
	EAttribute getViewColumnName_NameToken();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getViewColumnName_Name();

	/**
	 * The meta object for the '<em>View Definition</em>' class.
	 */
	EClass getViewDefinition();

	/**
	 * The meta object for the '<em><b>Names</b></em>' reference feature.
	 */
	EReference getViewDefinition_Names();

	/**
	 * The meta object for the '<em><b>Selects</b></em>' reference feature.
	 */
	EReference getViewDefinition_Selects();

	/**
	 * The meta object for the '<em><b>Single Select</b></em>' attribute feature.
	 */
	EAttribute getViewDefinition_SingleSelect();

	/**
	 * The meta object for the '<em><b>Parameters</b></em>' reference feature.
	 */
	EReference getViewDefinition_Parameters();

	/**
	 * The meta object for the '<em>View Extend</em>' class.
	 */
	EClass getViewExtend();

	/**
	 * The meta object for the '<em><b>Select List</b></em>' reference feature.
	 */
	EReference getViewExtend_SelectList();

	/**
	 * The meta object for the '<em><b>Extended View Name</b></em>' attribute feature.
	 */
	EAttribute getViewExtend_ExtendedViewName();

	/**
	 * The meta object for the '<em><b>Extended View Name Token</b></em>' attribute feature.
	 */
	EAttribute getViewExtend_ExtendedViewNameToken();

	/**
	 * The meta object for the '<em><b>Selects</b></em>' reference feature.
	 */
	EReference getViewExtend_Selects();

	/**
	 * The meta object for the '<em><b>Single Select</b></em>' attribute feature.
	 */
	EAttribute getViewExtend_SingleSelect();

	/**
	 * The meta object for the '<em>Association Container</em>' class.
	 */
	EClass getAssociationContainer();

	/**
	 * The meta object for the '<em><b>Associations</b></em>' reference feature.
	 */
	EReference getAssociationContainer_Associations();

	/**
	 * The meta object for the '<em>View Select</em>' class.
	 */
	EClass getViewSelect();

	/**
	 * The meta object for the '<em><b>Select List</b></em>' reference feature.
	 */
	EReference getViewSelect_SelectList();

	/**
	 * The meta object for the '<em><b>From</b></em>' reference feature.
	 */
	EReference getViewSelect_From();

	/**
	 * The meta object for the '<em><b>Where</b></em>' reference feature.
	 */
	EReference getViewSelect_Where();

	/**
	 * The meta object for the '<em><b>Group By</b></em>' reference feature.
	 */
	EReference getViewSelect_GroupBy();

	/**
	 * The meta object for the '<em><b>Having</b></em>' reference feature.
	 */
	EReference getViewSelect_Having();

	/**
	 * The meta object for the '<em><b>Union</b></em>' reference feature.
	 */
	EReference getViewSelect_Union();

	/**
	 * The meta object for the '<em><b>Union All</b></em>' attribute feature.
	 */
	EAttribute getViewSelect_UnionAll();

	/**
	 * The meta object for the '<em><b>Union Type</b></em>' attribute feature.
	 */
	EAttribute getViewSelect_UnionType();

	/**
	 * The meta object for the '<em><b>Data Sources</b></em>' reference feature.
	 */
	EReference getViewSelect_DataSources();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getViewSelect_Name();

	/**
	 * The meta object for the '<em><b>From Data Source</b></em>' reference feature.
	 */
	EReference getViewSelect_FromDataSource();

	/**
	 * The meta object for the '<em><b>Union Token</b></em>' attribute feature.
	 */
	EAttribute getViewSelect_UnionToken();

	/**
	 * The meta object for the '<em><b>All Token</b></em>' attribute feature.
	 */
	EAttribute getViewSelect_AllToken();

	/**
	 * The meta object for the '<em>View Select Set</em>' class.
	 */
	EClass getViewSelectSet();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getViewSelectSet_Left();

	/**
	 * The meta object for the '<em><b>Right</b></em>' reference feature.
	 */
	EReference getViewSelectSet_Right();

	/**
	 * The meta object for the '<em><b>Operator</b></em>' attribute feature.
	 */
	EAttribute getViewSelectSet_Operator();

	/**
	 * The meta object for the '<em><b>Distinct</b></em>' attribute feature.
	 */
	EAttribute getViewSelectSet_Distinct();

	/**
	 * The meta object for the '<em><b>All</b></em>' attribute feature.
	 */
	EAttribute getViewSelectSet_All();

	/**
	 * The meta object for the '<em>Using Directive</em>' class.
	 */
	EClass getUsingDirective();

	/**
	 * The meta object for the '<em><b>Alias</b></em>' attribute feature.
	 */
	EAttribute getUsingDirective_Alias();

	/**
	 * The meta object for the '<em>Const Declaration</em>' class.
	 */
	EClass getConstDeclaration();

	/**
	 * The meta object for the '<em><b>Value</b></em>' reference feature.
	 */
	EReference getConstDeclaration_Value();

	/**
	 * The meta object for the '<em>Parameter</em>' class.
	 */
	EClass getParameter();

	/**
	 * The meta object for the '<em>Return Parameter</em>' class.
	 */
	EClass getReturnParameter();

	/**
	 * The meta object for the '<em><b>Key Token</b></em>' attribute feature.
	 */
	EAttribute getReturnParameter_KeyToken();

	/**
	 * The meta object for the '<em>Parameter Bindings</em>' class.
	 */
	EClass getParameterBindings();

	/**
	 * The meta object for the '<em><b>Bindings</b></em>' reference feature.
	 */
	EReference getParameterBindings_Bindings();

	/**
	 * The meta object for the '<em>Parameter Binding</em>' class.
	 */
	EClass getParameterBinding();

	/**
	 * The meta object for the '<em><b>Name Token</b></em>' attribute feature.
	 */
	EAttribute getParameterBinding_NameToken();

	/**
	 * The meta object for the '<em><b>Value</b></em>' reference feature.
	 */
	EReference getParameterBinding_Value();

	/**
	 * The meta object for the '<em>Cardinality Restriction</em>' class.
	 */
	EClass getCardinalityRestriction();

	/**
	 * The meta object for the '<em><b>Value</b></em>' attribute feature.
	 */
	EAttribute getCardinalityRestriction_Value();

	/**
	 * The meta object for the '<em><b>Colon</b></em>' attribute feature.
	 */
	EAttribute getCardinalityRestriction_Colon();

	/**
	 * The meta object for the '<em>Table Function</em>' class.
	 */
	EClass getTableFunction();

	/**
	 * The meta object for the '<em><b>Importing Parameters</b></em>' reference feature.
	 */
	EReference getTableFunction_ImportingParameters();

	/**
	 * The meta object for the '<em><b>Implemented By</b></em>' reference feature.
	 */
	EReference getTableFunction_ImplementedBy();

	/**
	 * The meta object for the '<em><b>Implementation</b></em>' reference feature.
	 */
	EReference getTableFunction_Implementation();

	/**
	 * The meta object for the '<em><b>Return Structure</b></em>' reference feature.
	 */
	EReference getTableFunction_ReturnStructure();

	/**
	 * The meta object for the '<em>Implemented By</em>' class.
	 */
	EClass getImplementedBy();

	/**
	 * The meta object for the '<em><b>Method</b></em>' reference feature.
	 */
	EReference getImplementedBy_Method();

	/**
	 * The meta object for the '<em><b>Implemented Token</b></em>' attribute feature.
	 */
	EAttribute getImplementedBy_ImplementedToken();

	/**
	 * The meta object for the '<em><b>By Token</b></em>' attribute feature.
	 */
	EAttribute getImplementedBy_ByToken();

	/**
	 * The meta object for the '<em><b>Method Token</b></em>' attribute feature.
	 */
	EAttribute getImplementedBy_MethodToken();

	/**
	 * The meta object for the '<em>Pfcg Auth Expression</em>' class.
	 */
	EClass getPfcgAuthExpression();

	/**
	 * The meta object for the '<em><b>Elements</b></em>' reference feature.
	 */
	EReference getPfcgAuthExpression_Elements();

	/**
	 * The meta object for the '<em><b>Operator Token</b></em>' attribute feature.
	 */
	EAttribute getPfcgAuthExpression_OperatorToken();

	/**
	 * The meta object for the '<em><b>Aspect Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getPfcgAuthExpression_AspectKeywordToken();

	/**
	 * The meta object for the '<em><b>Pfcg Auth Keyword Token</b></em>' attribute feature.
	 */
	EAttribute getPfcgAuthExpression_PfcgAuthKeywordToken();

	/**
	 * The meta object for the '<em><b>Pfcg Auth Elements</b></em>' reference feature.
	 */
	EReference getPfcgAuthExpression_PfcgAuthElements();

	/**
	 * The meta object for the '<em>Return Structure</em>' class.
	 */
	EClass getReturnStructure();

	/**
	 * The meta object for the '<em>Return Structure Name</em>' class.
	 */
	EClass getReturnStructureName();

	/**
	 * The meta object for the '<em><b>Name</b></em>' attribute feature.
	 */
	EAttribute getReturnStructureName_Name();

	/**
	 * The meta object for the '<em>Return Structure List</em>' class.
	 */
	EClass getReturnStructureList();

	/**
	 * The meta object for the '<em><b>Entries</b></em>' reference feature.
	 */
	EReference getReturnStructureList_Entries();

	/**
	 * The meta object for the '<em>Type Reference</em>' class.
	 */
	EClass getTypeReference();

	/**
	 * The meta object for the '<em><b>Type Namespace</b></em>' attribute feature.
	 */
	EAttribute getTypeReference_TypeNamespace();

	/**
	 * The meta object for the '<em><b>Type Name</b></em>' attribute feature.
	 */
	EAttribute getTypeReference_TypeName();

	/**
	 * The meta object for the '<em><b>Length</b></em>' attribute feature.
	 */
	EAttribute getTypeReference_Length();

	/**
	 * The meta object for the '<em><b>Decimals</b></em>' attribute feature.
	 */
	EAttribute getTypeReference_Decimals();

	/**
	 * The meta object for the '<em>Initial Expression</em>' class.
	 */
	EClass getInitialExpression();

	/**
	 * The meta object for the '<em><b>Left</b></em>' reference feature.
	 */
	EReference getInitialExpression_Left();

	/**
	 * The meta object for the '<em><b>Not</b></em>' attribute feature.
	 */
	EAttribute getInitialExpression_Not();

	/**
	 * The meta object for the '<em>Boolean Type</em>' enum.
	 */
	EEnum getBooleanType();

	/**
	 * The meta object for the '<em>Cycles Type</em>' enum.
	 */
	EEnum getCyclesType();

	/**
	 * The meta object for the '<em>Data Source Type</em>' enum.
	 */
	EEnum getDataSourceType();

	/**
	 * The meta object for the '<em>Hierarchy Type</em>' enum.
	 */
	EEnum getHierarchyType();

	/**
	 * The meta object for the '<em>Join Enum</em>' enum.
	 */
	EEnum getJoinEnum();

	/**
	 * The meta object for the '<em>Orphan Type</em>' enum.
	 */
	EEnum getOrphanType();

	/**
	 * The meta object for the '<em>Multiple Parents Type</em>' enum.
	 */
	EEnum getMultipleParentsType();

	/**
	 * The meta object for the '<em>Select List Entry Type</em>' enum.
	 */
	EEnum getSelectListEntryType();

	/**
	 * The meta object for the '<em>IProgress Monitor</em>' data type.
	 */
	EDataType getIProgressMonitor();

	/**
	 * The meta object for the '<em>Object</em>' data type.
	 */
	EDataType getObject();

	/**
	 * The meta object for the '<em>Token</em>' data type.
	 */
	EDataType getToken();

	/**
	 * The meta object for the '<em>Token List</em>' data type.
	 */
	EDataType getTokenList();

	/**
	 * Meta object literals for the classes, features, enums and data types of the package.
	 */
	interface Literals
	{
		EClass ABSTRACT_ANNOTATION = eINSTANCE.getAbstractAnnotation();

		EClass ABSTRACT_ANNOTATION_VALUE = eINSTANCE.getAbstractAnnotationValue();

		EClass ABSTRACT_PATH_ENTRY = eINSTANCE.getAbstractPathEntry();

		EClass ACCESS_POLICY_DECLARATION = eINSTANCE.getAccessPolicyDeclaration();

		EClass ANNOTATED = eINSTANCE.getAnnotated();

		EReference ANNOTATED__ANNOTATION_LIST = eINSTANCE.getAnnotated_AnnotationList();

		EClass ANNOTATION = eINSTANCE.getAnnotation();

		EAttribute ANNOTATION__VALUE = eINSTANCE.getAnnotation_Value();

		EAttribute ANNOTATION__VALUE_TOKEN = eINSTANCE.getAnnotation_ValueToken();

		EClass ANNOTATION_ARRAY_VALUE = eINSTANCE.getAnnotationArrayValue();

		EReference ANNOTATION_ARRAY_VALUE__VALUES = eINSTANCE.getAnnotationArrayValue_Values();

		EClass ANNOTATION_DECLARATION = eINSTANCE.getAnnotationDeclaration();

		EClass ANNOTATION_VALUE = eINSTANCE.getAnnotationValue();

		EAttribute ANNOTATION_VALUE__VALUE_TOKEN = eINSTANCE.getAnnotationValue_ValueToken();

		EClass ANNOTATION_VALUE_EXPRESSION = eINSTANCE.getAnnotationValueExpression();

		EReference ANNOTATION_VALUE_EXPRESSION__EXPRESSION = eINSTANCE.getAnnotationValueExpression_Expression();

		EClass ANNOTATION_NAME_VALUE_PAIR = eINSTANCE.getAnnotationNameValuePair();

		EAttribute ANNOTATION_NAME_VALUE_PAIR__NAME_TOKEN_PATH = eINSTANCE.getAnnotationNameValuePair_NameTokenPath();

		EReference ANNOTATION_NAME_VALUE_PAIR__VALUE = eINSTANCE.getAnnotationNameValuePair_Value();

		EClass ANNOTATION_RECORD_VALUE = eINSTANCE.getAnnotationRecordValue();

		EReference ANNOTATION_RECORD_VALUE__COMPONENTS = eINSTANCE.getAnnotationRecordValue_Components();

		EClass ANNOTATION_PATH_VALUE = eINSTANCE.getAnnotationPathValue();

		EReference ANNOTATION_PATH_VALUE__NAME_PATH = eINSTANCE.getAnnotationPathValue_NamePath();

		EClass ANONYMOUS_TYPE_DECLARATION = eINSTANCE.getAnonymousTypeDeclaration();

		EClass ASSOCIATION_DECLARATION = eINSTANCE.getAssociationDeclaration();

		EAttribute ASSOCIATION_DECLARATION__SOURCE_MAX_CARDINALITY_TOKEN = eINSTANCE.getAssociationDeclaration_SourceMaxCardinalityToken();

		EAttribute ASSOCIATION_DECLARATION__MIN_TOKEN = eINSTANCE.getAssociationDeclaration_MinToken();

		EAttribute ASSOCIATION_DECLARATION__MAX_TOKEN = eINSTANCE.getAssociationDeclaration_MaxToken();

		EReference ASSOCIATION_DECLARATION__KEYS = eINSTANCE.getAssociationDeclaration_Keys();

		EAttribute ASSOCIATION_DECLARATION__CARDINALITIES = eINSTANCE.getAssociationDeclaration_Cardinalities();

		EReference ASSOCIATION_DECLARATION__TARGET_ENTITY_PATH = eINSTANCE.getAssociationDeclaration_TargetEntityPath();

		EReference ASSOCIATION_DECLARATION__TARGET_DATA_SOURCE = eINSTANCE.getAssociationDeclaration_TargetDataSource();

		EReference ASSOCIATION_DECLARATION__ON_EXPRESSION = eINSTANCE.getAssociationDeclaration_OnExpression();

		EAttribute ASSOCIATION_DECLARATION__ON_TOKEN = eINSTANCE.getAssociationDeclaration_OnToken();

		EReference ASSOCIATION_DECLARATION__DEFAULT_FILTER = eINSTANCE.getAssociationDeclaration_DefaultFilter();

		EAttribute ASSOCIATION_DECLARATION__WITH_KEYWORD_TOKEN = eINSTANCE.getAssociationDeclaration_WithKeywordToken();

		EAttribute ASSOCIATION_DECLARATION__DEFAULT_KEYWORD_TOKEN = eINSTANCE.getAssociationDeclaration_DefaultKeywordToken();

		EAttribute ASSOCIATION_DECLARATION__FILTER_KEYWORD_TOKEN = eINSTANCE.getAssociationDeclaration_FilterKeywordToken();

		EClass ATOMIC_EXPRESSION = eINSTANCE.getAtomicExpression();

		EAttribute ATOMIC_EXPRESSION__TABLE_NAME = eINSTANCE.getAtomicExpression_TableName();

		EAttribute ATOMIC_EXPRESSION__TABLE_NAME_TOKEN = eINSTANCE.getAtomicExpression_TableNameToken();

		EAttribute ATOMIC_EXPRESSION__IDENTIFIER = eINSTANCE.getAtomicExpression_Identifier();

		EAttribute ATOMIC_EXPRESSION__IDENTIFIER_TOKEN = eINSTANCE.getAtomicExpression_IdentifierToken();

		EReference ATOMIC_EXPRESSION__DDL_STMT = eINSTANCE.getAtomicExpression_DdlStmt();

		EClass ATTRIBUTE_DECLARATION = eINSTANCE.getAttributeDeclaration();

		EAttribute ATTRIBUTE_DECLARATION__LENGTH_TOKEN = eINSTANCE.getAttributeDeclaration_LengthToken();

		EAttribute ATTRIBUTE_DECLARATION__DECIMALS_TOKEN = eINSTANCE.getAttributeDeclaration_DecimalsToken();

		EClass BETWEEN_EXPRESSION = eINSTANCE.getBetweenExpression();

		EReference BETWEEN_EXPRESSION__LEFT = eINSTANCE.getBetweenExpression_Left();

		EReference BETWEEN_EXPRESSION__LOWER = eINSTANCE.getBetweenExpression_Lower();

		EReference BETWEEN_EXPRESSION__UPPER = eINSTANCE.getBetweenExpression_Upper();

		EClass BOOLEAN_EXPRESSION = eINSTANCE.getBooleanExpression();

		EAttribute BOOLEAN_EXPRESSION__TYPE = eINSTANCE.getBooleanExpression_Type();

		EReference BOOLEAN_EXPRESSION__CONDITIONS = eINSTANCE.getBooleanExpression_Conditions();

		EAttribute BOOLEAN_EXPRESSION__OPEN_BRACKET = eINSTANCE.getBooleanExpression_OpenBracket();

		EAttribute BOOLEAN_EXPRESSION__CLOSE_BRACKET = eINSTANCE.getBooleanExpression_CloseBracket();

		EClass COMP_EXPRESSION = eINSTANCE.getCompExpression();

		EAttribute COMP_EXPRESSION__TYPE = eINSTANCE.getCompExpression_Type();

		EAttribute COMP_EXPRESSION__TYPE_TOKEN = eINSTANCE.getCompExpression_TypeToken();

		EReference COMP_EXPRESSION__LEFT = eINSTANCE.getCompExpression_Left();

		EReference COMP_EXPRESSION__RIGHT = eINSTANCE.getCompExpression_Right();

		EClass COMPILATION_UNIT = eINSTANCE.getCompilationUnit();

		EAttribute COMPILATION_UNIT__PARSED_SOURCE = eINSTANCE.getCompilationUnit_ParsedSource();

		EAttribute COMPILATION_UNIT__TOKENS = eINSTANCE.getCompilationUnit_Tokens();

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
