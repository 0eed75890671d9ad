package com.sap.cds.ddl.internal.parser.ast;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package registers this model's classifiers and their features through the EPackageImpl
 * factory methods. Each classifier and feature is found by its number, so the numbers and the call
 * order in createPackageContents are a fixed part of the model.
 */
public class AstPackageImpl extends EPackageImpl implements IAstPackage {

  /**
   * Each classifier field stays null until createPackageContents assigns it. Once assigned, it is
   * not changed again because of the isCreated guard.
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


  /**
   * Builds the bare classifiers and features of this package, identified only by number. Each
   * createEClass, createEEnum and createEDataType call appends to the package's classifier list,
   * so call order must match the numbers. They run 0 to 128 with no gaps: classes 0 to 116, enums
   * 117 to 124, data types 125 to 128. Inserting a classifier means renumbering every later one
   * and every place that relies on those numbers. No names, supertypes or feature types are set
   * here.
   */
  public void createPackageContents() {
    // A second call returns at once, so repeated calls never create duplicate classifiers or
    // overwrite the fields assigned below.
    if (isCreated)
      return;
    // The flag is set before anything is built, so a nested call made during construction also
    // returns early instead of creating a second copy.
    isCreated = true;

    // The number passed to createEAttribute or createEReference is the feature's position in the
    // class's full feature list, counting features that come ahead of the class's own. Each call
    // appends to the class's own features, so a class's calls must stay in rising order. Here the
    // own features are 8 and 9, so 8 positions precede them.
    abapMethodEClass = createEClass(0);
    createEAttribute(abapMethodEClass, 8);
    createEAttribute(abapMethodEClass, 9);
    // The field and the number are unrelated to the order of the field declarations. This class is
    // classifier 1 because it is the second createEClass call.
    this.abstractAnnotationEClass = super.createEClass(1);
    this.abstractAnnotationValueEClass = super.createEClass(2);
    // Although this field is declared far below the other abstract ones, it is classifier 3,
    // between the annotation value and the path entry.
    abstractEntityDeclarationEClass = createEClass(3);
    createEReference(abstractEntityDeclarationEClass, 15);
    this.abstractPathEntryEClass = super.createEClass(4);
    this.accessPolicyDeclarationEClass = super.createEClass(5);
    this.annotatedEClass = super.createEClass(6);
    createEReference(annotatedEClass, 0);
    this.annotationEClass = super.createEClass(7);
    createEAttribute(annotationEClass, 2);
    createEAttribute(annotationEClass, 3);
    this.annotationArrayValueEClass = super.createEClass(8);
    createEReference(annotationArrayValueEClass, 8);
    this.annotationDeclarationEClass = super.createEClass(9);
    this.annotationValueEClass = super.createEClass(10);
    createEAttribute(annotationValueEClass, 8);
    this.annotationValueExpressionEClass = super.createEClass(11);
    createEReference(annotationValueExpressionEClass, 8);
    this.annotationNameValuePairEClass = super.createEClass(12);
    createEAttribute(annotationNameValuePairEClass, 8);
    createEReference(annotationNameValuePairEClass, 9);
    this.annotationRecordValueEClass = super.createEClass(13);
    createEReference(annotationRecordValueEClass, 8);
    this.annotationPathValueEClass = super.createEClass(14);
    createEReference(annotationPathValueEClass, 8);
    this.anonymousTypeDeclarationEClass = super.createEClass(15);
    this.arithmeticExpressionEClass = super.createEClass(16);
    createEReference(arithmeticExpressionEClass, 10);
    createEReference(arithmeticExpressionEClass, 11);
    createEAttribute(arithmeticExpressionEClass, 12);
    this.aspectDeclarationEClass = super.createEClass(17);
    this.aspectExpressionEClass = super.createEClass(18);
    createEAttribute(aspectExpressionEClass, 10);
    createEAttribute(aspectExpressionEClass, 11);
    this.associationDeclarationEClass = super.createEClass(19);
    // This class's own features run from 28 to 40, thirteen in all, with attributes and references
    // mixed. Each keeps its slot, so swapping two calls changes which number each feature answers
    // to.
    createEAttribute(associationDeclarationEClass, 28);
    createEAttribute(associationDeclarationEClass, 29);
    createEAttribute(associationDeclarationEClass, 30);
    createEReference(associationDeclarationEClass, 31);
    createEAttribute(associationDeclarationEClass, 32);
    createEReference(associationDeclarationEClass, 33);
    createEReference(associationDeclarationEClass, 34);
    createEReference(associationDeclarationEClass, 35);
    createEAttribute(associationDeclarationEClass, 36);
    createEReference(associationDeclarationEClass, 37);
    createEAttribute(associationDeclarationEClass, 38);
    createEAttribute(associationDeclarationEClass, 39);
    createEAttribute(associationDeclarationEClass, 40);
    this.atomicExpressionEClass = super.createEClass(20);
    createEAttribute(atomicExpressionEClass, 10);
    createEAttribute(atomicExpressionEClass, 11);
    createEAttribute(atomicExpressionEClass, 12);
    createEAttribute(atomicExpressionEClass, 13);
    createEReference(atomicExpressionEClass, 14);
    this.attributeDeclarationEClass = super.createEClass(21);
    createEAttribute(attributeDeclarationEClass, 28);
    createEAttribute(attributeDeclarationEClass, 29);
    this.betweenExpressionEClass = super.createEClass(22);
    createEReference(betweenExpressionEClass, 10);
    createEReference(betweenExpressionEClass, 11);
    createEReference(betweenExpressionEClass, 12);
    this.booleanExpressionEClass = super.createEClass(23);
    createEAttribute(booleanExpressionEClass, 10);
    createEReference(booleanExpressionEClass, 11);
    createEAttribute(booleanExpressionEClass, 12);
    createEAttribute(booleanExpressionEClass, 13);
    this.caseExpressionEClass = super.createEClass(24);
    createEReference(caseExpressionEClass, 10);
    createEReference(caseExpressionEClass, 11);
    this.caseWhenExpressionEClass = super.createEClass(25);
    createEReference(caseWhenExpressionEClass, 10);
    createEReference(caseWhenExpressionEClass, 11);
    // Classifier numbers here do not follow the names alphabetically. 26 falls between the
    // case-when and simple-case classes, so the number, not the name, fixes the position.
    this.customEntityDeclarationEClass = super.createEClass(26);
    this.simpleCaseExpressionEClass = super.createEClass(27);
    // Own features start at 12, two past the 10 and 11 of the class just above. Nothing in this
    // method ties the two classes together; only the number fixes the position.
    createEReference(simpleCaseExpressionEClass, 12);
    this.searchedCaseExpressionEClass = super.createEClass(28);
    this.castExpressionEClass = super.createEClass(29);
    createEReference(castExpressionEClass, 14);
    createEReference(castExpressionEClass, 15);
    createEReference(castExpressionEClass, 16);
    createEAttribute(castExpressionEClass, 17);
    createEAttribute(castExpressionEClass, 18);
    this.compExpressionEClass = super.createEClass(30);
    createEAttribute(compExpressionEClass, 10);
    createEAttribute(compExpressionEClass, 11);
    createEReference(compExpressionEClass, 12);
    createEReference(compExpressionEClass, 13);
    this.compilationUnitEClass = super.createEClass(31);
    createEAttribute(compilationUnitEClass, 1);
    createEAttribute(compilationUnitEClass, 2);
    createEReference(compilationUnitEClass, 3);
    this.componentDeclarationEClass = super.createEClass(32);
    createEReference(componentDeclarationEClass, 13);
    this.concatenationExpressionEClass = super.createEClass(33);
    createEReference(concatenationExpressionEClass, 10);
    createEReference(concatenationExpressionEClass, 11);
    createEAttribute(concatenationExpressionEClass, 12);
    this.contextDeclarationEClass = super.createEClass(34);
    this.dataSourceEClass = super.createEClass(35);
    createEAttribute(dataSourceEClass, 8);
    createEReference(dataSourceEClass, 9);
    createEAttribute(dataSourceEClass, 10);
    createEAttribute(dataSourceEClass, 11);
    createEReference(dataSourceEClass, 12);
    createEAttribute(dataSourceEClass, 13);
    this.dataSourceAssociationEClass = super.createEClass(36);
    // The features start at 0, so nothing precedes them in this class's feature list.
    createEAttribute(dataSourceAssociationEClass, 0);
    createEAttribute(dataSourceAssociationEClass, 1);
    createEAttribute(dataSourceAssociationEClass, 2);
    this.ddlStatementEClass = super.createEClass(37);
    createEReference(ddlStatementEClass, 11);
    createEAttribute(ddlStatementEClass, 12);
    this.documentRootEClass = super.createEClass(38);
    createEReference(documentRootEClass, 0);
    createEReference(documentRootEClass, 1);
    // The sixteen own features, 12 to 27, must stay consecutive and in this order. A later class
    // in this method whose own features start at 28 depends on that count staying the same.
    this.elementDeclarationEClass = super.createEClass(39);
    createEAttribute(elementDeclarationEClass, 12);
    createEAttribute(elementDeclarationEClass, 13);
    createEAttribute(elementDeclarationEClass, 14);
    createEAttribute(elementDeclarationEClass, 15);
    createEReference(elementDeclarationEClass, 16);
    createEAttribute(elementDeclarationEClass, 17);
    createEReference(elementDeclarationEClass, 18);
    createEReference(elementDeclarationEClass, 19);
    createEReference(elementDeclarationEClass, 20);
    createEReference(elementDeclarationEClass, 21);
    createEAttribute(elementDeclarationEClass, 22);
    createEAttribute(elementDeclarationEClass, 23);
    createEAttribute(elementDeclarationEClass, 24);
    createEAttribute(elementDeclarationEClass, 25);
    createEAttribute(elementDeclarationEClass, 26);
    createEAttribute(elementDeclarationEClass, 27);
    // Classifiers 40 and 41 are created here without any features of their own.
    this.entityElementDeclarationEClass = super.createEClass(40);
    this.entityDeclarationEClass = super.createEClass(41);
    this.enumerationDeclarationEClass = super.createEClass(42);
    createEReference(enumerationDeclarationEClass, 8);
    this.enumerationValueEClass = super.createEClass(43);
    createEAttribute(enumerationValueEClass, 8);
    createEReference(enumerationValueEClass, 9);
    this.expressionEClass = super.createEClass(44);
    createEAttribute(expressionEClass, 8);
    createEAttribute(expressionEClass, 9);
    this.expressionContainerEClass = super.createEClass(45);
    createEReference(expressionContainerEClass, 8);
    createEAttribute(expressionContainerEClass, 9);
    this.expressionsContainerExpressionEClass = super.createEClass(46);
    createEReference(expressionsContainerExpressionEClass, 10);
    this.extractFunctionExpressionEClass = super.createEClass(47);
    createEAttribute(extractFunctionExpressionEClass, 16);
    createEAttribute(extractFunctionExpressionEClass, 17);
    this.foreignKeyEClass = super.createEClass(48);
    createEAttribute(foreignKeyEClass, 8);
    createEAttribute(foreignKeyEClass, 9);
    createEReference(foreignKeyEClass, 10);
    this.funcExpressionEClass = super.createEClass(49);
    createEAttribute(funcExpressionEClass, 14);
    createEReference(funcExpressionEClass, 15);
    this.constructorFuncExpressionEClass = super.createEClass(50);
    createEAttribute(constructorFuncExpressionEClass, 10);
    createEAttribute(constructorFuncExpressionEClass, 11);
    createEReference(constructorFuncExpressionEClass, 12);
    this.funcWithNamedParamExpressionEClass = super.createEClass(51);
    createEAttribute(funcWithNamedParamExpressionEClass, 10);
    createEReference(funcWithNamedParamExpressionEClass, 11);
    this.funcParamEClass = super.createEClass(52);
    createEAttribute(funcParamEClass, 8);
    createEReference(funcParamEClass, 9);
    this.groupByEClass = super.createEClass(53);
    createEReference(groupByEClass, 8);
    this.groupByEntryEClass = super.createEClass(54);
    createEReference(groupByEntryEClass, 8);
    this.hierarchyDefinitionEClass = super.createEClass(55);
    createEAttribute(hierarchyDefinitionEClass, 20);
    createEAttribute(hierarchyDefinitionEClass, 21);
    createEReference(hierarchyDefinitionEClass, 22);
    this.hierarchyConfigurationEClass = super.createEClass(56);
    createEReference(hierarchyConfigurationEClass, 8);
    createEReference(hierarchyConfigurationEClass, 9);
    createEReference(hierarchyConfigurationEClass, 10);
    createEAttribute(hierarchyConfigurationEClass, 11);
    createEAttribute(hierarchyConfigurationEClass, 12);
    createEAttribute(hierarchyConfigurationEClass, 13);
    createEAttribute(hierarchyConfigurationEClass, 14);
    createEAttribute(hierarchyConfigurationEClass, 15);
    createEAttribute(hierarchyConfigurationEClass, 16);
    createEReference(hierarchyConfigurationEClass, 17);
    createEReference(hierarchyConfigurationEClass, 18);
    createEReference(hierarchyConfigurationEClass, 19);
    createEReference(hierarchyConfigurationEClass, 20);
    createEReference(hierarchyConfigurationEClass, 21);
    this.hierarchyDirectoryEClass = super.createEClass(57);
    createEReference(hierarchyDirectoryEClass, 8);
    createEReference(hierarchyDirectoryEClass, 9);
    this.identifiedDeclarationEClass = super.createEClass(58);
    createEAttribute(identifiedDeclarationEClass, 0);
    createEAttribute(identifiedDeclarationEClass, 1);
    this.includedRoleEClass = super.createEClass(59);
    createEReference(includedRoleEClass, 8);
    this.inExpressionEClass = super.createEClass(60);
    createEReference(inExpressionEClass, 10);
    createEReference(inExpressionEClass, 11);
    this.joinDataSourceEClass = super.createEClass(61);
    createEAttribute(joinDataSourceEClass, 14);
    createEReference(joinDataSourceEClass, 15);
    createEReference(joinDataSourceEClass, 16);
    createEReference(joinDataSourceEClass, 17);
    createEAttribute(joinDataSourceEClass, 18);
    this.likeExpressionEClass = super.createEClass(62);
    createEAttribute(likeExpressionEClass, 14);
    this.literalExpressionEClass = super.createEClass(63);
    createEAttribute(literalExpressionEClass, 10);
    createEAttribute(literalExpressionEClass, 11);
    this.namedDeclarationEClass = super.createEClass(64);
    createEAttribute(namedDeclarationEClass, 8);
    createEAttribute(namedDeclarationEClass, 9);
    createEReference(namedDeclarationEClass, 10);
    this.namesEClass = super.createEClass(65);
    createEAttribute(namesEClass, 0);
    createEReference(namesEClass, 1);
    this.namespaceDeclarationEClass = super.createEClass(66);
    this.notExpressionEClass = super.createEClass(67);
    createEReference(notExpressionEClass, 10);
    this.nullExpressionEClass = super.createEClass(68);
    createEReference(nullExpressionEClass, 10);
    createEAttribute(nullExpressionEClass, 11);
    this.orderByEClass = super.createEClass(69);
    createEReference(orderByEClass, 8);
    this.orderByEntryEClass = super.createEClass(70);
    createEReference(orderByEntryEClass, 8);
    createEAttribute(orderByEntryEClass, 9);
    createEAttribute(orderByEntryEClass, 10);
    createEAttribute(orderByEntryEClass, 11);
    this.pathEntryEClass = super.createEClass(71);
    createEAttribute(pathEntryEClass, 0);
    createEReference(pathEntryEClass, 1);
    createEReference(pathEntryEClass, 2);
    createEReference(pathEntryEClass, 3);
    createEAttribute(pathEntryEClass, 4);
    this.nestedSelectListPathEntryEClass = super.createEClass(72);
    createEReference(nestedSelectListPathEntryEClass, 0);
    this.nestedFlattenedSelectListPathEntryEClass = super.createEClass(73);
    createEAttribute(nestedFlattenedSelectListPathEntryEClass, 1);
    this.pathDeclarationEClass = super.createEClass(74);
    createEReference(pathDeclarationEClass, 0);
    createEAttribute(pathDeclarationEClass, 1);
    this.pathExpressionEClass = super.createEClass(75);
    createEAttribute(pathExpressionEClass, 12);
    createEAttribute(pathExpressionEClass, 13);
    createEAttribute(pathExpressionEClass, 14);
    createEAttribute(pathExpressionEClass, 15);
    this.pathTargetEClass = super.createEClass(76);
    this.postAnnotationEClass = super.createEClass(77);
    this.preAnnotationEClass = super.createEClass(78);
    this.roleComponentDeclarationEClass = super.createEClass(79);
    this.roleDeclarationEClass = super.createEClass(80);
    createEReference(roleDeclarationEClass, 14);
    this.ruleDeclarationEClass = super.createEClass(81);
    createEReference(ruleDeclarationEClass, 8);
    createEReference(ruleDeclarationEClass, 9);
    this.ruleFromClauseEClass = super.createEClass(82);
    createEReference(ruleFromClauseEClass, 0);
    createEAttribute(ruleFromClauseEClass, 1);
    this.postfixRuleFromClauseEClass = super.createEClass(83);
    this.prefixRuleFromClauseEClass = super.createEClass(84);
    createEAttribute(prefixRuleFromClauseEClass, 2);
    this.selectContainerEClass = super.createEClass(85);
    createEReference(selectContainerEClass, 0);
    createEReference(selectContainerEClass, 1);
    this.selectEClass = super.createEClass(86);
    createEReference(selectEClass, 8);
    this.selectListEClass = super.createEClass(87);
    createEReference(selectListEClass, 8);
    this.selectListEntryEClass = super.createEClass(88);
    createEAttribute(selectListEntryEClass, 9);
    createEAttribute(selectListEntryEClass, 10);
    createEReference(selectListEntryEClass, 11);
    createEAttribute(selectListEntryEClass, 12);
    createEAttribute(selectListEntryEClass, 13);
    createEAttribute(selectListEntryEClass, 14);
    this.selectListEntryExtensionEClass = super.createEClass(89);
    // All eight features, 0 to 7, are attributes created in order. Moving one changes the position
    // every later one is looked up by.
    this.sourceRangeEClass = super.createEClass(90);
    createEAttribute(sourceRangeEClass, 0);
    createEAttribute(sourceRangeEClass, 1);
    createEAttribute(sourceRangeEClass, 2);
    createEAttribute(sourceRangeEClass, 3);
    createEAttribute(sourceRangeEClass, 4);
    createEAttribute(sourceRangeEClass, 5);
    createEAttribute(sourceRangeEClass, 6);
    createEAttribute(sourceRangeEClass, 7);
    this.statementContainerEClass = super.createEClass(91);
    createEReference(statementContainerEClass, 0);
    this.stdFuncExpressionEClass = super.createEClass(92);
    createEAttribute(stdFuncExpressionEClass, 14);
    createEAttribute(stdFuncExpressionEClass, 15);
    createEReference(stdFuncExpressionEClass, 16);
    createEAttribute(stdFuncExpressionEClass, 17);
    createEAttribute(stdFuncExpressionEClass, 18);
    this.topLevelDeclarationEClass = super.createEClass(93);
    createEReference(topLevelDeclarationEClass, 2);
    this.trimFunctionExpressionEClass = super.createEClass(94);
    createEAttribute(trimFunctionExpressionEClass, 16);
    createEReference(trimFunctionExpressionEClass, 17);
    createEAttribute(trimFunctionExpressionEClass, 18);
    this.typeDeclarationEClass = super.createEClass(95);
    this.viewColumnNameEClass = super.createEClass(96);
    createEAttribute(viewColumnNameEClass, 0);
    createEAttribute(viewColumnNameEClass, 1);
    this.viewDefinitionEClass = super.createEClass(97);
    createEReference(viewDefinitionEClass, 16);
    createEReference(viewDefinitionEClass, 17);
    createEAttribute(viewDefinitionEClass, 18);
    createEReference(viewDefinitionEClass, 19);
    this.viewExtendEClass = super.createEClass(98);
    createEReference(viewExtendEClass, 17);
    createEAttribute(viewExtendEClass, 18);
    createEAttribute(viewExtendEClass, 19);
    createEReference(viewExtendEClass, 20);
    createEAttribute(viewExtendEClass, 21);
    this.associationContainerEClass = super.createEClass(99);
    createEReference(associationContainerEClass, 0);
    // Thirteen own features, 10 to 22, with references and attributes interleaved. The pattern of
    // kinds must be kept exactly, because each number is tied to whether it was created as an
    // attribute or a reference.
    this.viewSelectEClass = super.createEClass(100);
    createEReference(viewSelectEClass, 10);
    createEReference(viewSelectEClass, 11);
    createEReference(viewSelectEClass, 12);
    createEReference(viewSelectEClass, 13);
    createEReference(viewSelectEClass, 14);
    createEReference(viewSelectEClass, 15);
    createEAttribute(viewSelectEClass, 16);
    createEAttribute(viewSelectEClass, 17);
    createEReference(viewSelectEClass, 18);
    createEAttribute(viewSelectEClass, 19);
    createEReference(viewSelectEClass, 20);
    createEAttribute(viewSelectEClass, 21);
    createEAttribute(viewSelectEClass, 22);
    this.viewSelectSetEClass = super.createEClass(101);
    createEReference(viewSelectSetEClass, 9);
    createEReference(viewSelectSetEClass, 10);
    createEAttribute(viewSelectSetEClass, 11);
    createEAttribute(viewSelectSetEClass, 12);
    createEAttribute(viewSelectSetEClass, 13);
    // Own feature 13 is the only one added, so 13 features come before it in this class's list.
    this.usingDirectiveEClass = super.createEClass(102);
    createEAttribute(usingDirectiveEClass, 13);
    this.constDeclarationEClass = super.createEClass(103);
    createEReference(constDeclarationEClass, 15);
    this.parameterEClass = super.createEClass(104);
    this.returnParameterEClass = super.createEClass(105);
    createEAttribute(returnParameterEClass, 16);
    this.parameterBindingsEClass = super.createEClass(106);
    createEReference(parameterBindingsEClass, 8);
    this.parameterBindingEClass = super.createEClass(107);
    createEAttribute(parameterBindingEClass, 8);
    createEReference(parameterBindingEClass, 9);
    this.cardinalityRestrictionEClass = super.createEClass(108);
    createEAttribute(cardinalityRestrictionEClass, 8);
    createEAttribute(cardinalityRestrictionEClass, 9);
    this.tableFunctionEClass = super.createEClass(109);
    createEReference(tableFunctionEClass, 14);
    createEReference(tableFunctionEClass, 15);
    createEReference(tableFunctionEClass, 16);
    createEReference(tableFunctionEClass, 17);
    this.implementedByEClass = super.createEClass(110);
    createEReference(implementedByEClass, 8);
    createEAttribute(implementedByEClass, 9);
    createEAttribute(implementedByEClass, 10);
    createEAttribute(implementedByEClass, 11);
    this.pfcgAuthExpressionEClass = super.createEClass(111);
    createEReference(pfcgAuthExpressionEClass, 10);
    createEAttribute(pfcgAuthExpressionEClass, 11);
    createEAttribute(pfcgAuthExpressionEClass, 12);
    createEAttribute(pfcgAuthExpressionEClass, 13);
    createEReference(pfcgAuthExpressionEClass, 14);
    this.returnStructureEClass = super.createEClass(112);
    this.returnStructureNameEClass = super.createEClass(113);
    createEAttribute(returnStructureNameEClass, 9);
    this.returnStructureListEClass = super.createEClass(114);
    createEReference(returnStructureListEClass, 8);
    this.typeReferenceEClass = super.createEClass(115);
    createEAttribute(typeReferenceEClass, 0);
    createEAttribute(typeReferenceEClass, 1);
    createEAttribute(typeReferenceEClass, 2);
    createEAttribute(typeReferenceEClass, 3);
    this.initialExpressionEClass = super.createEClass(116);
    createEReference(initialExpressionEClass, 10);
    createEAttribute(initialExpressionEClass, 11);
    // Create enums
    this.booleanTypeEEnum = super.createEEnum(117);
    this.cyclesTypeEEnum = super.createEEnum(118);
    this.dataSourceTypeEEnum = super.createEEnum(119);
    this.hierarchyTypeEEnum = super.createEEnum(120);
    this.joinEnumEEnum = super.createEEnum(121);
    this.orphanTypeEEnum = super.createEEnum(122);
    this.multipleParentsTypeEEnum = super.createEEnum(123);
    this.selectListEntryTypeEEnum = super.createEEnum(124);
    // Create data types
    this.iProgressMonitorEDataType = super.createEDataType(125);
    this.objectEDataType = super.createEDataType(126);
    this.tokenEDataType = super.createEDataType(127);
    this.tokenListEDataType = super.createEDataType(128);
  }
}
