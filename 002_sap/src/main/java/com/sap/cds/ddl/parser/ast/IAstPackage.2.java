package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EPackage;

/**
 * Integer constants that give the feature indexes and feature counts for several AST element types.
 */
public interface IAstPackage extends EPackage {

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

}
