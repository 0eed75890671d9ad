package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The int constants below are implicitly public static final compile-time constants, so javac
 * copies their values into every class that reads them. After renumbering a class or feature,
 * every dependent class must be recompiled, or it keeps using the old number.
 */
public interface IAstPackage extends EPackage {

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
}
