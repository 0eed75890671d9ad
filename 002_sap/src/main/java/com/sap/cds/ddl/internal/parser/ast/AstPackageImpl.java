package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Package implementation of the AST model. It holds the cached metadata references for
 * the package's classes, enums and data types, along with accessors that look up their
 * structural features and the package initialization entry point.
 */
public class AstPackageImpl extends EPackageImpl implements IAstPackage {
  /**
   * Each cached metadata field stays null until createPackageContents() assigns it during init().
   * The getters below return these fields directly and never build anything themselves.
   */
  private EClass abstractAnnotationEClass = null;

  private EClass abstractAnnotationValueEClass = null;

  private EClass abstractPathEntryEClass = null;

  private EClass accessPolicyDeclarationEClass = null;

  private EClass annotatedEClass = null;

  private EClass annotationEClass = null;

  private EClass annotationArrayValueEClass = null;

  private EClass annotationDeclarationEClass = null;

  private EClass annotationValueEClass = null;

  private EClass annotationValueExpressionEClass = null;

  private EClass associationDeclarationEClass = null;

  private EClass annotationNameValuePairEClass = null;

  private EClass annotationRecordValueEClass = null;

  private EClass annotationPathValueEClass = null;

  private EClass anonymousTypeDeclarationEClass = null;

  private EClass atomicExpressionEClass = null;

  private EClass attributeDeclarationEClass = null;

  private EClass betweenExpressionEClass = null;

  private EClass booleanExpressionEClass = null;

  private EClass compExpressionEClass = null;

  private EClass compilationUnitEClass = null;

  private EClass componentDeclarationEClass = null;

  private EClass contextDeclarationEClass = null;

  private EClass dataSourceEClass = null;

  private EClass dataSourceAssociationEClass = null;

  private EClass ddlStatementEClass = null;

  private EClass documentRootEClass = null;

  private EClass elementDeclarationEClass = null;

  private EClass entityElementDeclarationEClass = null;

  private EClass entityDeclarationEClass = null;

  private EClass abstractEntityDeclarationEClass = null;

  private EClass enumerationDeclarationEClass = null;

  private EClass enumerationValueEClass = null;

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

  private EClass statementContainerEClass = null;

  private EClass stdFuncExpressionEClass = null;

  private EClass topLevelDeclarationEClass = null;

  private EClass trimFunctionExpressionEClass = null;

  private EClass typeDeclarationEClass = null;

  private EClass viewColumnNameEClass = null;

  private EClass viewSelectEClass = null;

  private EClass viewSelectSetEClass = null;

  private EClass viewExtendEClass = null;

  private EClass associationContainerEClass = null;

  private EClass viewDefinitionEClass = null;

  private EClass arithmeticExpressionEClass = null;

  private EClass aspectDeclarationEClass = null;

  private EClass aspectExpressionEClass = null;

  private EClass castExpressionEClass = null;

  private EClass caseExpressionEClass = null;

  private EClass caseWhenExpressionEClass = null;

  private EClass customEntityDeclarationEClass = null;

  private EClass simpleCaseExpressionEClass = null;

  private EClass searchedCaseExpressionEClass = null;

  private EClass usingDirectiveEClass = null;

  private EClass constDeclarationEClass = null;

  private EClass parameterEClass = null;

  private EClass returnParameterEClass = null;

  private EClass parameterBindingsEClass = null;

  private EClass parameterBindingEClass = null;

  private EClass cardinalityRestrictionEClass = null;

  private EClass tableFunctionEClass = null;

  private EClass implementedByEClass = null;

  private EClass pfcgAuthExpressionEClass = null;

  private EClass abapMethodEClass = null;

  private EClass returnStructureEClass = null;

  private EClass returnStructureNameEClass = null;

  private EClass returnStructureListEClass = null;

  private EClass typeReferenceEClass = null;

  private EClass initialExpressionEClass = null;

  private EClass concatenationExpressionEClass = null;

  private EClass inExpressionEClass = null;

  /**
   * Enumerations of the model, cached the same way as the classes above.
   */
  private EEnum booleanTypeEEnum = null;

  private EEnum dataSourceTypeEEnum = null;

  private EEnum joinEnumEEnum = null;

  private EEnum selectListEntryTypeEEnum = null;

  private EEnum hierarchyTypeEEnum = null;

  private EEnum cyclesTypeEEnum = null;

  private EEnum multipleParentsTypeEEnum = null;

  private EEnum orphanTypeEEnum = null;

  /**
   * Data types of the model, cached the same way as the classes and enums above.
   */
  private EDataType iProgressMonitorEDataType = null;

  private EDataType objectEDataType = null;

  private EDataType tokenEDataType = null;

  private EDataType tokenListEDataType = null;

  /**
   * Private so that instances come only from init(). The namespace URI passed here is the same key
   * init() uses in the registry, and the factory is the one that creates objects of this package's
   * classes.
   */
  private AstPackageImpl() {
    super("com.sap.cds.ddl", IAstFactory.eINSTANCE);
  }

  /**
   * Becomes true once init() starts building the package and is never reset, so the build runs at
   * most once per loaded class.
   */
  private static boolean isInited = false;

  /**
   * Returns the single package instance for the "com.sap.cds.ddl" namespace, building and freezing
   * it on the first call. Later calls skip the build and return whatever the global registry holds
   * under that namespace, so callers get the package through the registry rather than a fresh
   * object.
   */
  public static IAstPackage init() {
    // Once the flag is set, every later call takes this early return, including a call made while
    // the contents below are still being built.
    if (isInited)
      return (IAstPackage) EPackage.Registry.INSTANCE.getEPackage("com.sap.cds.ddl");

    // The registry may hold a descriptor or some other package under the same namespace. Only an
    // existing AstPackageImpl is reused; anything else is replaced by a new instance, which the
    // put below registers.
    AstPackageImpl theAstPackage =
        (AstPackageImpl) (EPackage.Registry.INSTANCE.get("com.sap.cds.ddl") instanceof AstPackageImpl
            ? EPackage.Registry.INSTANCE.get("com.sap.cds.ddl") : new AstPackageImpl());

    // The flag is set before the contents are built, so a nested init() call reached during
    // building returns early instead of starting a second build.
    isInited = true;

    // Creation allocates the classes, enums, data types and features that fill the cached fields.
    // It must run before initialization, which links and configures those same objects. Until it
    // has run, the getters in this class return null or fail on a null field.
    theAstPackage.createPackageContents();
    theAstPackage.initializePackageContents();

    // Freezing tells EMF that the metadata is complete and will not change. It happens before the
    // package is published in the registry, so the registered package is already final.
    theAstPackage.freeze();


    // Publishing under the namespace URI replaces any descriptor registered there. Later init()
    // calls and registry lookups then resolve to this built instance.
    EPackage.Registry.INSTANCE.put("com.sap.cds.ddl", theAstPackage);
    return theAstPackage;
  }


  @Override
  public EClass getAbstractAnnotation() {
    return abstractAnnotationEClass;
  }

  @Override
  public EClass getAbstractAnnotationValue() {
    return abstractAnnotationValueEClass;
  }

  @Override
  public EClass getAbstractPathEntry() {
    return abstractPathEntryEClass;
  }

  @Override
  public EClass getAccessPolicyDeclaration() {
    return accessPolicyDeclarationEClass;
  }

  @Override
  public EClass getAnnotated() {
    return annotatedEClass;
  }

  @Override
  public EReference getAnnotated_AnnotationList() {
    // Feature getters look up features by position in the class's own feature list, which holds
    // only features declared directly on that class, not inherited ones. Index 0 here is the first
    // feature created for the annotated class. The position and the cast must match the order and
    // kind used when the contents are created; otherwise the getter returns the wrong feature or
    // throws ClassCastException.
    return (EReference) annotatedEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotation() {
    return annotationEClass;
  }

  @Override
  public EAttribute getAnnotation_Value() {
    return (EAttribute) annotationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getAnnotation_ValueToken() {
    return (EAttribute) annotationEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getAnnotationArrayValue() {
    return annotationArrayValueEClass;
  }

  @Override
  public EReference getAnnotationArrayValue_Values() {
    return (EReference) annotationArrayValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotationDeclaration() {
    return annotationDeclarationEClass;
  }

  @Override
  public EClass getAnnotationValue() {
    return annotationValueEClass;
  }

  @Override
  public EAttribute getAnnotationValue_ValueToken() {
    return (EAttribute) annotationValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotationValueExpression() {
    return annotationValueExpressionEClass;
  }

  @Override
  public EReference getAnnotationValueExpression_Expression() {
    return (EReference) annotationValueExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAssociationDeclaration() {
    return associationDeclarationEClass;
  }

  @Override
  public EAttribute getAssociationDeclaration_SourceMaxCardinalityToken() {
    // Indexes 0 through 12 on this class mix attributes and references. Inserting or moving a
    // feature shifts every later index, so each cast has to be rechecked.
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getAssociationDeclaration_MinToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EAttribute getAssociationDeclaration_MaxToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EReference getAssociationDeclaration_Keys() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EAttribute getAssociationDeclaration_Cardinalities() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EReference getAssociationDeclaration_TargetEntityPath() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(5);
  }

  @Override
  public EReference getAssociationDeclaration_TargetDataSource() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(6);
  }

  @Override
  public EReference getAssociationDeclaration_OnExpression() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(7);
  }

  @Override
  public EAttribute getAssociationDeclaration_OnToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(8);
  }

  @Override
  public EReference getAssociationDeclaration_DefaultFilter() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(9);
  }

  @Override
  public EAttribute getAssociationDeclaration_WithKeywordToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(10);
  }

  @Override
  public EAttribute getAssociationDeclaration_DefaultKeywordToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(11);
  }

  @Override
  public EAttribute getAssociationDeclaration_FilterKeywordToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(12);
  }

  @Override
  public EClass getAnnotationNameValuePair() {
    return annotationNameValuePairEClass;
  }

  @Override
  public EAttribute getAnnotationNameValuePair_NameTokenPath() {
    return (EAttribute) annotationNameValuePairEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getAnnotationNameValuePair_Value() {
    return (EReference) annotationNameValuePairEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getAnnotationRecordValue() {
    return annotationRecordValueEClass;
  }

  @Override
  public EReference getAnnotationRecordValue_Components() {
    return (EReference) annotationRecordValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotationPathValue() {
    return annotationPathValueEClass;
  }

  @Override
  public EReference getAnnotationPathValue_NamePath() {
    return (EReference) annotationPathValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnonymousTypeDeclaration() {
    return anonymousTypeDeclarationEClass;
  }

  @Override
  public EClass getAtomicExpression() {
    return atomicExpressionEClass;
  }

  @Override
  public EAttribute getAtomicExpression_TableName() {
    return (EAttribute) atomicExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getAtomicExpression_TableNameToken() {
    return (EAttribute) atomicExpressionEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EAttribute getAtomicExpression_Identifier() {
    return (EAttribute) atomicExpressionEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EAttribute getAtomicExpression_IdentifierToken() {
    return (EAttribute) atomicExpressionEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EReference getAtomicExpression_DdlStmt() {
    return (EReference) atomicExpressionEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EClass getAttributeDeclaration() {
    return attributeDeclarationEClass;
  }

  @Override
  public EAttribute getAttributeDeclaration_LengthToken() {
    return (EAttribute) attributeDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getAttributeDeclaration_DecimalsToken() {
    return (EAttribute) attributeDeclarationEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getBetweenExpression() {
    return betweenExpressionEClass;
  }

  @Override
  public EReference getBetweenExpression_Left() {
    return (EReference) betweenExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getBetweenExpression_Lower() {
    return (EReference) betweenExpressionEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EReference getBetweenExpression_Upper() {
    return (EReference) betweenExpressionEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EClass getBooleanExpression() {
    return booleanExpressionEClass;
  }

  @Override
  public EAttribute getBooleanExpression_Type() {
    return (EAttribute) booleanExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getBooleanExpression_Conditions() {
    return (EReference) booleanExpressionEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EAttribute getBooleanExpression_OpenBracket() {
    return (EAttribute) booleanExpressionEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EAttribute getBooleanExpression_CloseBracket() {
    return (EAttribute) booleanExpressionEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EClass getCompExpression() {
    return compExpressionEClass;
  }

  @Override
  public EAttribute getCompExpression_Type() {
    return (EAttribute) compExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getCompExpression_TypeToken() {
    return (EAttribute) compExpressionEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EReference getCompExpression_Left() {
    return (EReference) compExpressionEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EReference getCompExpression_Right() {
    return (EReference) compExpressionEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EClass getCompilationUnit() {
    return compilationUnitEClass;
  }

  @Override
  public EAttribute getCompilationUnit_ParsedSource() {
    return (EAttribute) compilationUnitEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getCompilationUnit_Tokens() {
    return (EAttribute) compilationUnitEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EReference getCompilationUnit_Annotations() {
    return (EReference) compilationUnitEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EClass getComponentDeclaration() {
    return componentDeclarationEClass;
  }

  @Override
  public EReference getComponentDeclaration_Elements() {
    return (EReference) componentDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getContextDeclaration() {
    return contextDeclarationEClass;
  }

  @Override
  public EClass getDataSource() {
    return dataSourceEClass;
  }

  @Override
  public EAttribute getDataSource_Name() {
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getDataSource_NamePathExpression() {
    return (EReference) dataSourceEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EAttribute getDataSource_Alias() {
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EAttribute getDataSource_AliasToken() {
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EReference getDataSource_ParentJoin() {
    return (EReference) dataSourceEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EAttribute getDataSource_Primary() {
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(5);
  }

  @Override
  public EClass getDdlStatement() {
    return ddlStatementEClass;
  }

  @Override
  public EReference getDdlStatement_CompilationUnit() {
    return (EReference) ddlStatementEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getDdlStatement_QualifiedPath() {
    return (EAttribute) ddlStatementEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getDocumentRoot() {
    return documentRootEClass;
  }

  @Override
  public EReference getDocumentRoot_Namespace() {
    return (EReference) documentRootEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getDocumentRoot_TopLevelDeclarations() {
    return (EReference) documentRootEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getElementDeclaration() {
    return elementDeclarationEClass;
  }

  @Override
  public EAttribute getElementDeclaration_KeyToken() {
    // This class has sixteen local features, at indexes 0 to 15, mixing attributes and references.
    // Each getter's cast must agree with the kind of feature at its position.
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getElementDeclaration_NullableToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EAttribute getElementDeclaration_ElementToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EAttribute getElementDeclaration_TypeId() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EReference getElementDeclaration_TypeIdPath() {
    return (EReference) elementDeclarationEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EAttribute getElementDeclaration_NotToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(5);
  }

  @Override
  public EReference getElementDeclaration_Default() {
    return (EReference) elementDeclarationEClass.getEStructuralFeatures().get(6);
  }

  @Override
  public EReference getElementDeclaration_EnumerationDeclaration() {
    return (EReference) elementDeclarationEClass.getEStructuralFeatures().get(7);
  }

  @Override
  public EReference getElementDeclaration_AnonymousType() {
    return (EReference) elementDeclarationEClass.getEStructuralFeatures().get(8);
  }

  @Override
  public EReference getElementDeclaration_TypeOfPath() {
    return (EReference) elementDeclarationEClass.getEStructuralFeatures().get(9);
  }

  @Override
  public EAttribute getElementDeclaration_CardinalityStartToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(10);
  }

  @Override
  public EAttribute getElementDeclaration_CardinalityEndToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(11);
  }

  @Override
  public EAttribute getElementDeclaration_CardinalityMinToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(12);
  }

  @Override
  public EAttribute getElementDeclaration_CardinalityMaxToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(13);
  }

  @Override
  public EAttribute getElementDeclaration_ArrayToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(14);
  }

  @Override
  public EAttribute getElementDeclaration_ArrayOfToken() {
    return (EAttribute) elementDeclarationEClass.getEStructuralFeatures().get(15);
  }

  @Override
  public EClass getEntityElementDeclaration() {
    return entityElementDeclarationEClass;
  }

  @Override
  public EClass getEntityDeclaration() {
    return entityDeclarationEClass;
  }

  @Override
  public EClass getAbstractEntityDeclaration() {
    return abstractEntityDeclarationEClass;
  }

  @Override
  public EReference getAbstractEntityDeclaration_Parameters() {
    return (EReference) abstractEntityDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getEnumerationDeclaration() {
    return enumerationDeclarationEClass;
  }

  @Override
  public EReference getEnumerationDeclaration_Values() {
    return (EReference) enumerationDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getEnumerationValue() {
    return enumerationValueEClass;
  }

  @Override
  public EAttribute getEnumerationValue_Symbol() {
    return (EAttribute) enumerationValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getEnumerationValue_Literal() {
    return (EReference) enumerationValueEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getExpression() {
    return expressionEClass;
  }

  @Override
  public EAttribute getExpression_Parent() {
    // Despite its name, Parent is cast as an attribute, not a reference, so it holds a data value
    // rather than a link to another model object.
    return (EAttribute) expressionEClass.getEStructuralFeatures().get(0);
  }

}
