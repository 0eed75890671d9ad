package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EPackage;

/**
 * The <b>Package</b> for the model.
 * It holds the feature IDs and feature counts of the AST classes.
 */
public interface IAstPackage extends EPackage {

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

}
