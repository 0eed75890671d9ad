/*
 * Builds and registers the Ecore metamodel for the DDL syntax tree: one EClass per node kind with
 * its attributes, references and operations, plus eight enums and four data types. The only way to
 * obtain the package is init(), which reuses or constructs the single instance and calls
 * createPackageContents to allocate every classifier and feature under fixed numeric IDs. It then
 * calls initializePackageContents to attach supertypes, names, types, multiplicities and flags,
 * freezes the result and stores it in the global EMF package registry. The getX accessors hand out
 * the cached classifiers. Each getX_Y accessor fetches a feature by its position in that class's
 * own feature list, so it silently depends on the order of the creation calls.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.BooleanType;
import com.sap.cds.ddl.parser.ast.CyclesType;
import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.HierarchyType;
import com.sap.cds.ddl.parser.ast.IAbapMethod;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAbstractEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IAbstractPathEntry;
import com.sap.cds.ddl.parser.ast.IAccessPolicyDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationPathValue;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValue;
import com.sap.cds.ddl.parser.ast.IAnnotationValueExpression;
import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IArithmeticExpression;
import com.sap.cds.ddl.parser.ast.IAspectDeclaration;
import com.sap.cds.ddl.parser.ast.IAspectExpression;
import com.sap.cds.ddl.parser.ast.IAssociationContainer;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IAtomicExpression;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.IBetweenExpression;
import com.sap.cds.ddl.parser.ast.IBooleanExpression;
import com.sap.cds.ddl.parser.ast.ICardinalityRestriction;
import com.sap.cds.ddl.parser.ast.ICaseExpression;
import com.sap.cds.ddl.parser.ast.ICaseWhenExpression;
import com.sap.cds.ddl.parser.ast.ICastExpression;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IConcatenationExpression;
import com.sap.cds.ddl.parser.ast.IConstDeclaration;
import com.sap.cds.ddl.parser.ast.IConstructorFuncExpression;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.ICustomEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IDocumentRoot;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IExpressionsContainerExpression;
import com.sap.cds.ddl.parser.ast.IExtractFunctionExpression;
import com.sap.cds.ddl.parser.ast.IForeignKey;
import com.sap.cds.ddl.parser.ast.IFuncExpression;
import com.sap.cds.ddl.parser.ast.IFuncParam;
import com.sap.cds.ddl.parser.ast.IFuncWithNamedParamExpression;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IGroupByEntry;
import com.sap.cds.ddl.parser.ast.IHierarchyConfiguration;
import com.sap.cds.ddl.parser.ast.IHierarchyDefinition;
import com.sap.cds.ddl.parser.ast.IHierarchyDirectory;
import com.sap.cds.ddl.parser.ast.IIdentifiedDeclaration;
import com.sap.cds.ddl.parser.ast.IImplementedBy;
import com.sap.cds.ddl.parser.ast.IInExpression;
import com.sap.cds.ddl.parser.ast.IIncludedRole;
import com.sap.cds.ddl.parser.ast.IInitialExpression;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ILikeExpression;
import com.sap.cds.ddl.parser.ast.ILiteralExpression;
import com.sap.cds.ddl.parser.ast.INamedDeclaration;
import com.sap.cds.ddl.parser.ast.INames;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;
import com.sap.cds.ddl.parser.ast.INestedFlattenedSelectListPathEntry;
import com.sap.cds.ddl.parser.ast.INestedSelectListPathEntry;
import com.sap.cds.ddl.parser.ast.INotExpression;
import com.sap.cds.ddl.parser.ast.INullExpression;
import com.sap.cds.ddl.parser.ast.IOrderBy;
import com.sap.cds.ddl.parser.ast.IOrderByEntry;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IParameterBinding;
import com.sap.cds.ddl.parser.ast.IParameterBindings;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPathTarget;
import com.sap.cds.ddl.parser.ast.IPfcgAuthExpression;
import com.sap.cds.ddl.parser.ast.IPostAnnotation;
import com.sap.cds.ddl.parser.ast.IPostfixRuleFromClause;
import com.sap.cds.ddl.parser.ast.IPreAnnotation;
import com.sap.cds.ddl.parser.ast.IPrefixRuleFromClause;
import com.sap.cds.ddl.parser.ast.IReturnParameter;
import com.sap.cds.ddl.parser.ast.IReturnStructure;
import com.sap.cds.ddl.parser.ast.IReturnStructureList;
import com.sap.cds.ddl.parser.ast.IReturnStructureName;
import com.sap.cds.ddl.parser.ast.IRoleComponentDeclaration;
import com.sap.cds.ddl.parser.ast.IRoleDeclaration;
import com.sap.cds.ddl.parser.ast.IRuleDeclaration;
import com.sap.cds.ddl.parser.ast.IRuleFromClause;
import com.sap.cds.ddl.parser.ast.ISearchedCaseExpression;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.ISelectContainer;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.ISelectListEntryExtension;
import com.sap.cds.ddl.parser.ast.ISimpleCaseExpression;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IStatementContainer;
import com.sap.cds.ddl.parser.ast.IStdFuncExpression;
import com.sap.cds.ddl.parser.ast.ITableFunction;
import com.sap.cds.ddl.parser.ast.ITopLevelDeclaration;
import com.sap.cds.ddl.parser.ast.ITrimFunctionExpression;
import com.sap.cds.ddl.parser.ast.ITypeDeclaration;
import com.sap.cds.ddl.parser.ast.ITypeReference;
import com.sap.cds.ddl.parser.ast.IUsingDirective;
import com.sap.cds.ddl.parser.ast.IViewColumnName;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewExtend;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.cds.ddl.parser.ast.MultipleParentsType;
import com.sap.cds.ddl.parser.ast.OrphanType;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;
import com.sap.rnd.rndrt.Token;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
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
   * Every classifier field in this block starts null and is assigned once, by
   * createPackageContents. The plain getters return these fields unchanged, so any getter called
   * on an instance that has not gone through both build steps in init() yields null rather than a
   * classifier, and any feature accessor on it throws a NullPointerException.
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

  /**
   * Created with classifier ID 3 and later given the supertypes ComponentDeclaration and then
   * Annotated. Its single own feature, parameters, therefore carries feature ID 15: fourteen
   * features inherited through ComponentDeclaration plus one from Annotated come first.
   */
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

  /**
   * This class declares no features of its own and only inherits those of SelectListEntry, so no
   * getX_Y accessor exists for it and createPackageContents makes no feature calls after creating
   * it.
   */
  private EClass selectListEntryExtensionEClass = null;

  /**
   * SourceRange is the common base of most node classes and owns eight integer attributes with
   * feature IDs 0 to 7. Subclasses that list it first among their supertypes number their own
   * features from 8, which is where the many 8s in createPackageContents come from.
   */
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

  /**
   * Added as an extra supertype to ViewExtend and ViewSelect. Its single associations reference
   * has ID 0 on this class, but inside each subclass it takes the slot after the supertypes listed
   * before it: ID 9 in ViewSelect, after the nine features of Select.
   */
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
   * The enum fields receive classifier IDs 117 to 124 in createPackageContents, after all 117
   * classes, and their literals are added only at the end of initializePackageContents.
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
   * The data-type fields take the last classifier IDs, 125 to 128. They wrap Java types that are
   * not modelled classes so attributes can be typed with them.
   */
  private EDataType iProgressMonitorEDataType = null;

  private EDataType objectEDataType = null;

  /**
   * Used as the type of the token-valued attributes, such as valueToken, nameToken and the keyword
   * tokens, so those features hold parser token objects rather than their text.
   */
  private EDataType tokenEDataType = null;

  /**
   * Declared with instance class Object and the instance type name List<Token>, so the generic
   * type is recorded only as a string while the runtime class is the erased Object.
   */
  private EDataType tokenListEDataType = null;

  /**
   * Private, so instances come only from init(). The namespace URI passed here is the same string
   * used as the registry key, the nsURI and the resource URI, and the factory singleton becomes
   * the package's factory for creating node instances.
   */
  private AstPackageImpl() {
    super("com.sap.cds.ddl", IAstFactory.eINSTANCE);
  }

  /**
   * Static and shared by all callers. Once it is true, init() builds nothing further and answers
   * from the global registry instead.
   */
  private static boolean isInited = false;

  /**
   * Builds the package at most once per class loader and returns the registered instance. The
   * steps run in this order: pick or construct the instance, create contents, initialize contents,
   * freeze, register. Callers should go through this method rather than the getters, which return
   * null on a package that skipped these steps.
   */
  public static IAstPackage init() {
    // getEPackage is used rather than get because it resolves a registry entry that may be a
    // package descriptor into the package itself.
    if (isInited)
      return (IAstPackage) EPackage.Registry.INSTANCE.getEPackage("com.sap.cds.ddl");

    // A previous registration under the same URI is reused only if it is already this
    // implementation class. Any other entry, such as a descriptor or nothing at all, leads to a
    // fresh instance from the private constructor, which the final put then replaces it with.
    AstPackageImpl theAstPackage =
        (AstPackageImpl) (EPackage.Registry.INSTANCE.get("com.sap.cds.ddl") instanceof AstPackageImpl
            ? EPackage.Registry.INSTANCE.get("com.sap.cds.ddl") : new AstPackageImpl());

    // The flag is raised before the build steps rather than after them, so a call to init() made
    // while those steps are still running takes the early-return path instead of starting a second
    // build.
    isInited = true;

    // createPackageContents must run first. initializePackageContents reads features back by list
    // position and attaches supertypes through the getters, and both need the objects that only
    // the first step creates.
    theAstPackage.createPackageContents();
    theAstPackage.initializePackageContents();

    // Marks the now complete metamodel as frozen through the EMF base class. No further structural
    // changes are made to it after this point.
    theAstPackage.freeze();

    // Registering under the namespace URI makes the package reachable by that key. This is also
    // what the early return at the top of this method looks up on every later call.
    EPackage.Registry.INSTANCE.put("com.sap.cds.ddl", theAstPackage);
    return theAstPackage;
  }

  /**
   * Returns the cached classifier directly. Before createPackageContents has run this is null; the
   * same holds for every classifier getter in this class.
   */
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

  /**
   * A class's getEStructuralFeatures list holds only the features it declares itself, in the order
   * createPackageContents created them. Index 0 here is the reference made with feature ID 0. The
   * cast to EReference is valid because that call was createEReference; an attribute at that
   * position would make this cast throw ClassCastException.
   */
  @Override
  public EReference getAnnotated_AnnotationList() {
    return (EReference) annotatedEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotation() {
    return annotationEClass;
  }

  /**
   * Index 0 is the attribute created with feature ID 2. Annotation inherits id and idToken, IDs 0
   * and 1, from IdentifiedDeclaration, so its list positions and its feature IDs differ by two:
   * position 1 below is ID 3.
   */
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
    // AnnotationArrayValue reaches SourceRange through AbstractAnnotationValue and inherits its
    // eight features, so position 0 in its own list is feature ID 8. The values reference is
    // multi-valued and contains any AbstractAnnotationValue subclass.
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
    // Position 0 is feature ID 8 for the same reason as the array value above. The attribute holds
    // a single Token, not a string.
    return (EAttribute) annotationValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotationValueExpression() {
    return annotationValueExpressionEClass;
  }

  @Override
  public EReference getAnnotationValueExpression_Expression() {
    // The expression reference is single-valued and contains its Expression, so an expression
    // placed here is owned by this annotation value.
    return (EReference) annotationValueExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAssociationDeclaration() {
    return associationDeclarationEClass;
  }

  @Override
  public EAttribute getAssociationDeclaration_SourceMaxCardinalityToken() {
    // AssociationDeclaration's own features start at ID 28. Its supertype ElementDeclaration has
    // 28 features in total: 8 from SourceRange, 3 from NamedDeclaration, 1 from Annotated and 16
    // of its own. Position 0 is therefore ID 28 and position 12, the last, is ID 40.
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
    // Attributes and references are interleaved in this class, so each accessor's cast must match
    // the kind created at that position. Position 3 is the keys reference, a contained list of
    // ForeignKey nodes, between the min/max tokens and the cardinalities string.
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(3);
  }

  @Override
  public EAttribute getAssociationDeclaration_Cardinalities() {
    // cardinalities is declared volatile and not changeable, so it is read-only through reflection
    // and has no setter, unlike the token attributes around it.
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EReference getAssociationDeclaration_TargetEntityPath() {
    // Both a path expression and a data source can describe the target. These are two separate
    // single-valued containment references at positions 5 and 6.
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(5);
  }

  @Override
  public EReference getAssociationDeclaration_TargetDataSource() {
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(6);
  }

  @Override
  public EReference getAssociationDeclaration_OnExpression() {
    // The ON condition is kept twice: as the expression tree at position 7 and as the keyword
    // token at position 8, which the next accessor returns.
    return (EReference) associationDeclarationEClass.getEStructuralFeatures().get(7);
  }

  @Override
  public EAttribute getAssociationDeclaration_OnToken() {
    return (EAttribute) associationDeclarationEClass.getEStructuralFeatures().get(8);
  }

  @Override
  public EReference getAssociationDeclaration_DefaultFilter() {
    // The default filter expression is contained here. The tokens for the words around it sit at
    // positions 10 to 12 and are returned by the three following accessors.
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
    // AnnotationNameValuePair also inherits the eight SourceRange features, so position 0 is
    // feature ID 8. The nameTokenPath attribute is multi-valued (upper bound -1) and holds the
    // dotted name as a list of tokens.
    return (EAttribute) annotationNameValuePairEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getAnnotationNameValuePair_Value() {
    // Position 1, feature ID 9. Its type is the abstract value base, so any of the array, record,
    // path, expression or plain value kinds can be stored here.
    return (EReference) annotationNameValuePairEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getAnnotationRecordValue() {
    return annotationRecordValueEClass;
  }

  @Override
  public EReference getAnnotationRecordValue_Components() {
    // A record value contains a list of name/value pairs, so records nest: each component's value
    // may itself be another record.
    return (EReference) annotationRecordValueEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getAnnotationPathValue() {
    return annotationPathValueEClass;
  }

  @Override
  public EReference getAnnotationPathValue_NamePath() {
    // The path is a contained PathDeclaration rather than a token list, so it carries its own path
    // entries and namespace index.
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
    // AtomicExpression's own features start at ID 10. Expression has the eight SourceRange
    // features plus parent and shortDescription. Positions 0 to 4 here are therefore IDs 10 to 14.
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
    // ddlStmt is the only non-containment reference of this class and resolves proxies. It points
    // at a statement owned elsewhere in the tree instead of owning one.
    return (EReference) atomicExpressionEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EClass getAttributeDeclaration() {
    return attributeDeclarationEClass;
  }

  @Override
  public EAttribute getAttributeDeclaration_LengthToken() {
    // AttributeDeclaration extends ElementDeclaration like AssociationDeclaration, so its two
    // token attributes are again IDs 28 and 29, at positions 0 and 1.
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
    // All three references of BetweenExpression, left, lower and upper, are single-valued
    // containments at positions 0 to 2, which are IDs 10 to 12.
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
    // The type attribute is typed with the BooleanType enum, whose literals are AND and OR.
    return (EAttribute) booleanExpressionEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getBooleanExpression_Conditions() {
    // conditions is a multi-valued containment list of expressions; the operation
    // addConditionExpression is declared for this class as well.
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
    // CompExpression keeps the comparison operator twice. type is a volatile read-only string at
    // position 0; typeToken at position 1 holds the parsed token.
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
    // CompilationUnit's only supertype, StatementContainer, contributes statements as ID 0.
    // parsedSource is therefore ID 1 while sitting at position 0 in this list.
    return (EAttribute) compilationUnitEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getCompilationUnit_Tokens() {
    // tokens is a multi-valued Token attribute (upper bound -1), a plain list of token values
    // rather than contained model objects.
    return (EAttribute) compilationUnitEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EReference getCompilationUnit_Annotations() {
    // The annotations here are a containment list of AbstractAnnotation. The annotationList on
    // Annotated is a non-containment reference to the same type.
    return (EReference) compilationUnitEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EClass getComponentDeclaration() {
    return componentDeclarationEClass;
  }

  @Override
  public EReference getComponentDeclaration_Elements() {
    // ComponentDeclaration extends DdlStatement, which has 13 features, so elements is ID 13.
    // Every class that extends ComponentDeclaration inherits this contained list of element
    // declarations.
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
    // DataSource extends SourceRange and PathTarget; PathTarget declares no features, so position
    // 0 is ID 8. This name attribute is transient, volatile and read-only.
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getDataSource_NamePathExpression() {
    // namePathExpression is a contained PathExpression, the structured form of the source name,
    // whereas the name attribute before it is read-only.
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
    // parentJoin is transient, volatile, read-only and non-containment. It refers back to an
    // enclosing JoinDataSource without owning it.
    return (EReference) dataSourceEClass.getEStructuralFeatures().get(4);
  }

  @Override
  public EAttribute getDataSource_Primary() {
    // primary is flagged derived, as well as transient, volatile and read-only, so it is never
    // stored or set through the model.
    return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(5);
  }

  @Override
  public EClass getDdlStatement() {
    return ddlStatementEClass;
  }

  @Override
  public EReference getDdlStatement_CompilationUnit() {
    // DdlStatement extends NamedDeclaration, whose 11 features (8 SourceRange plus 3 own) give
    // compilationUnit ID 11. This reference is required, with lower bound 1, and non-containment,
    // so the statement points to the unit rather than owning it.
    return (EReference) ddlStatementEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getDdlStatement_QualifiedPath() {
    // qualifiedPath is transient, volatile and read-only, and sits at position 1, feature ID 12.
    return (EAttribute) ddlStatementEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getDocumentRoot() {
    return documentRootEClass;
  }

  @Override
  public EReference getDocumentRoot_Namespace() {
    // DocumentRoot has no supertypes, so its two references are IDs 0 and 1. The namespace
    // declaration is single-valued.
    return (EReference) documentRootEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getDocumentRoot_TopLevelDeclarations() {
    // This containment list is keyed by the id attribute of IdentifiedDeclaration, which
    // initializePackageContents adds to its eKeys. EMF can then name a contained declaration by
    // its id in URI fragments instead of by index.
    return (EReference) documentRootEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getElementDeclaration() {
    return elementDeclarationEClass;
  }

  @Override
  public EAttribute getElementDeclaration_KeyToken() {
    // ElementDeclaration's own features start at 12: 11 from NamedDeclaration plus 1 from
    // Annotated, in that supertype order. Its sixteen features at positions 0 to 15 are IDs 12 to
    // 27.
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
    // typeId is a volatile read-only string. The structured form of the same type name is the
    // contained typeIdPath reference at position 4.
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
    // default is a contained expression. The name is used as the model feature name only, since
    // the Java keyword does not appear as an identifier.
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
    // The four cardinality tokens occupy positions 10 to 13, IDs 22 to 25, and record the brackets
    // and bounds separately as tokens.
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
    // The array markers are the last two features, positions 14 and 15, IDs 26 and 27. That is why
    // subclasses of ElementDeclaration start at 28.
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
    // AbstractEntityDeclaration's one feature is the contained list of Parameter nodes at ID 15.
    return (EReference) abstractEntityDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getEnumerationDeclaration() {
    return enumerationDeclarationEClass;
  }

  @Override
  public EReference getEnumerationDeclaration_Values() {
    // EnumerationDeclaration extends SourceRange, so values is ID 8. It contains the list of
    // EnumerationValue nodes.
    return (EReference) enumerationDeclarationEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getEnumerationValue() {
    return enumerationValueEClass;
  }

  @Override
  public EAttribute getEnumerationValue_Symbol() {
    // An enumeration value pairs a symbol token at position 0 with a contained LiteralExpression
    // at position 1.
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
    // parent is typed with the Object data type, not as a reference. The link to the parent is
    // therefore a plain attribute value, and EMF does not treat it as containment or track it as
    // an opposite.
    return (EAttribute) expressionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Guards createPackageContents so that the classifiers are created only once.
   */
  private boolean isCreated = false;

	@Override
	public EAttribute getExpression_ShortDescription() {
		// shortDescription is not changeable, and ExpressionContainer declares an attribute of the
		// same name at the same position, 1.
		return (EAttribute) this.expressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getExpressionContainer() {
		return this.expressionContainerEClass;
	}

	@Override
	public EReference getExpressionContainer_Expression() {
		// ExpressionContainer extends SourceRange; its expression is a single contained Expression
		// at ID 8.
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
		// expressions is a multi-valued containment list on an Expression subclass, ID 10,
		// allowing expressions to hold an ordered list of sub-expressions.
		return (EReference) this.expressionsContainerExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getExtractFunctionExpression() {
		return this.extractFunctionExpressionEClass;
	}

	@Override
	public EAttribute getExtractFunctionExpression_Unit() {
		// ExtractFunctionExpression extends FuncExpression, which has 14 inherited features plus
		// its own name and parameters. Its own features start at 16: position 0 here is ID 16 and
		// position 1 is ID 17.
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
		// ForeignKey extends SourceRange, so keyToken, aliasToken and keyPath are IDs 8 to 10.
		// Only keyPath, at position 2, is a reference.
		return (EAttribute) this.foreignKeyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getForeignKey_AliasToken() {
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
		// FuncExpression's supertypes are Expression, with 10 features, and TypeReference, with 4,
		// in that order. Its own name attribute is therefore ID 14, not 10.
		return (EAttribute) this.funcExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFuncExpression_Parameters() {
		// parameters is a contained, ordered list of argument expressions at position 1, ID 15.
		return (EReference) this.funcExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConstructorFuncExpression() {
		return this.constructorFuncExpressionEClass;
	}

	@Override
	public EAttribute getConstructorFuncExpression_NewKeyword() {
		// ConstructorFuncExpression extends only Expression and not FuncExpression, so its three
		// features are IDs 10 to 12 even though it also has name and parameters.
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
		// FuncWithNamedParamExpression holds FuncParam nodes rather than bare expressions, so each
		// argument carries its own name token.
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
		// FuncParam extends SourceRange, so name and expression are IDs 8 and 9.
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
		// GroupBy and GroupByEntry both extend SourceRange; the entries list and each entry's
		// expression are at ID 8 in their classes.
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
		// HierarchyDefinition extends ViewDefinition, which has 16 inherited features plus 4 of
		// its own, so these start at ID 20. Position 0 is the HierarchyType enum value and
		// position 1 the multi-valued token list.
		return (EAttribute) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHierarchyDefinition_TypeTokens() {
		return (EAttribute) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getHierarchyDefinition_Configuration() {
		// configuration is a single contained HierarchyConfiguration at position 2, ID 22.
		return (EReference) this.hierarchyDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getHierarchyConfiguration() {
		return this.hierarchyConfigurationEClass;
	}

	@Override
	public EReference getHierarchyConfiguration_Depth() {
		// HierarchyConfiguration extends SourceRange and declares fourteen features, IDs 8 to 21
		// at positions 0 to 13. The accessors for this class do not appear in position order, so
		// each index must be checked against the creation order, not against its neighbours here.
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
		// Position 3, ID 11, typed with OrphanType and given the default literal IGNORE in
		// initializePackageContents.
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getHierarchyConfiguration_MultipleParentsToken() {
		// Position 6 here. The accessors for positions 4 and 5, orphansToken and
		// multipleParentsType, appear further down, so reading these getters top to bottom skips
		// two slots.
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getHierarchyConfiguration_CyclesType() {
		// Position 7, typed with CyclesType and defaulting to ERROR. The single cyclesToken
		// follows at position 8.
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
		// validFrom and validUntil at positions 10 and 11 are typed as CompExpression, not general
		// Expression, so only comparison nodes may be contained there.
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getHierarchyConfiguration_ValidUntil() {
		return (EReference) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getHierarchyConfiguration_Directory() {
		// directory is the only multi-valued reference of this class, a contained list of
		// HierarchyDirectory nodes at position 12.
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
		// HierarchyDirectory extends SourceRange, giving association and filter IDs 8 and 9; both
		// are contained expressions.
		return (EReference) this.hierarchyDirectoryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHierarchyDirectory_Filter() {
		return (EReference) this.hierarchyDirectoryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getHierarchyConfiguration_OrphansToken() {
		// Position 4, between orphansType at 3 and multipleParentsType at 5. It is placed here in
		// the source, but what counts is the position, which matches the fifth feature created for
		// this class.
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getHierarchyConfiguration_MultipleParentsType() {
		// Position 5, typed with MultipleParentsType and defaulting to NOT_ALLOWED. The token list
		// for this setting is multi-valued and sits at position 6.
		return (EAttribute) this.hierarchyConfigurationEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getIdentifiedDeclaration() {
		return this.identifiedDeclarationEClass;
	}

	@Override
	public EAttribute getIdentifiedDeclaration_Id() {
		// IdentifiedDeclaration has no supertypes, so id is ID 0. It is volatile, read-only and
		// derived, and serves as the eKey for the topLevelDeclarations and annotations lists.
		return (EAttribute) this.identifiedDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIdentifiedDeclaration_IdToken() {
		return (EAttribute) this.identifiedDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIncludedRole() {
		return this.includedRoleEClass;
	}

	@Override
	public EReference getIncludedRole_Name() {
		// IncludedRole's name is a non-containment reference to a PathDeclaration, at ID 8 after
		// the SourceRange features inherited via RoleComponentDeclaration.
		return (EReference) this.includedRoleEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getJoinDataSource() {
		return this.joinDataSourceEClass;
	}

	@Override
	public EAttribute getJoinDataSource_JoinEnum() {
		// JoinDataSource extends DataSource, which has 8 SourceRange features plus 6 own, so its
		// features start at 14. joinEnum is typed with the JoinEnum enum.
		return (EAttribute) this.joinDataSourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getJoinDataSource_Left() {
		// left and right are contained DataSource nodes. Since JoinDataSource is itself a
		// DataSource, joins nest into a binary tree.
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
		// LikeExpression extends CompExpression, which has 10 inherited features plus 4 own, so
		// escapeToken is ID 14 and LIKE reuses the left/right operands of the comparison.
		return (EAttribute) this.likeExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getLiteralExpression() {
		return this.literalExpressionEClass;
	}

	@Override
	public EAttribute getLiteralExpression_Token() {
		// token is a volatile read-only string, while tokenToken at position 1 holds the Token
		// object itself.
		return (EAttribute) this.literalExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLiteralExpression_TokenToken() {
		return (EAttribute) this.literalExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getNamedDeclaration() {
		return this.namedDeclarationEClass;
	}

	@Override
	public EAttribute getNamedDeclaration_NameToken() {
		// NamedDeclaration extends SourceRange, so nameToken, name and namePath are IDs 8, 9 and
		// 10. The string name is volatile and read-only, and namePath is a contained
		// PathDeclaration.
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
		// Names has no supertypes. names is a Token list at ID 0, and viewColumnNames a contained
		// list at ID 1; the declared add operation takes a single Token.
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

	@Override
	public EClass getNotExpression() {
		return this.notExpressionEClass;
	}

	@Override
	public EReference getNotExpression_Cond() {
		// cond is the single contained operand of the negation, ID 10.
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
		// not is a boolean flag next to the contained left operand; it distinguishes the negated
		// form of the null test.
		return (EAttribute) this.nullExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getOrderBy() {
		return this.orderByEClass;
	}

	@Override
	public EReference getOrderBy_Entries() {
		// OrderBy extends SourceRange, so entries is ID 8 and contains OrderByEntry nodes.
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
		// The sort-direction token and the two null-ordering tokens occupy positions 1 to 3, IDs 9
		// to 11, after the contained expression at position 0.
		return (EAttribute) this.orderByEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getOrderByEntry_NullsToken() {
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
		// PathEntry's only supertype, AbstractPathEntry, declares nothing, so its five features
		// are IDs 0 to 4, list positions and IDs coinciding.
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
		return (EAttribute) this.pathEntryEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getNestedSelectListPathEntry() {
		return this.nestedSelectListPathEntryEClass;
	}

	@Override
	public EReference getNestedSelectListPathEntry_SelectList() {
		// NestedSelectListPathEntry also extends only AbstractPathEntry, so selectList is ID 0.
		return (EReference) this.nestedSelectListPathEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getNestedFlattenedSelectListPathEntry() {
		return this.nestedFlattenedSelectListPathEntryEClass;
	}

	@Override
	public EAttribute getNestedFlattenedSelectListPathEntry_FlattenKeyword() {
		// The flattened variant extends NestedSelectListPathEntry, so flattenKeyword follows the
		// inherited selectList as ID 1.
		return (EAttribute) this.nestedFlattenedSelectListPathEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPathDeclaration() {
		return this.pathDeclarationEClass;
	}

	@Override
	public EReference getPathDeclaration_PathEntries() {
		// pathEntries is typed with AbstractPathEntry, so plain PathEntry nodes and both nested
		// select-list entry kinds may appear in one path.
		return (EReference) this.pathDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPathDeclaration_LastNamespaceComponentIndex() {
		// Typed with EIntegerObject, so unlike the int attributes of SourceRange this index can be
		// null when unset.
		return (EAttribute) this.pathDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getPathExpression() {
		return this.pathExpressionEClass;
	}

	@Override
	public EAttribute getPathExpression_TableName() {
		// PathExpression extends Expression (10 features) and PathDeclaration (2), so its four
		// attributes start at ID 12. All four are transient, volatile and read-only.
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPathExpression_Identifier() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPathExpression_TableNameToken() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPathExpression_IdentifierToken() {
		return (EAttribute) this.pathExpressionEClass.getEStructuralFeatures().get(3);
	}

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
		// RoleDeclaration extends DdlStatement (13) and Annotated (1), so entries is ID 14, a
		// contained list of RoleComponentDeclaration nodes.
		return (EReference) this.roleDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getRuleDeclaration() {
		return this.ruleDeclarationEClass;
	}

	@Override
	public EReference getRuleDeclaration_From() {
		// RuleDeclaration inherits the eight SourceRange features through
		// RoleComponentDeclaration, so from and where are IDs 8 and 9.
		return (EReference) this.ruleDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRuleDeclaration_Where() {
		return (EReference) this.ruleDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getRuleFromClause() {
		return this.ruleFromClauseEClass;
	}

	@Override
	public EReference getRuleFromClause_DataSource() {
		// RuleFromClause is abstract and has no supertypes, so dataSource and commandToken are IDs
		// 0 and 1, inherited by the prefix and postfix variants.
		return (EReference) this.ruleFromClauseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRuleFromClause_CommandToken() {
		return (EAttribute) this.ruleFromClauseEClass.getEStructuralFeatures().get(1);
	}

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
		// Only the prefix variant adds a feature; onToken follows the two inherited ones as ID 2.
		return (EAttribute) this.prefixRuleFromClauseEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelect() {
		return this.selectEClass;
	}

	@Override
	public EReference getSelect_OrderBy() {
		// Select extends SourceRange, so orderBy is ID 8. Both ViewSelect and ViewSelectSet
		// inherit it.
		return (EReference) this.selectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelectContainer() {
		return this.selectContainerEClass;
	}

	@Override
	public EReference getSelectContainer_Select() {
		// SelectContainer has no supertypes. select is typed ViewSelect at ID 0, and selectSet at
		// ID 1 is typed ViewSelectSet.
		return (EReference) this.selectContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getSelectContainer_SelectSet() {
		return (EReference) this.selectContainerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSelectList() {
		return this.selectListEClass;
	}

	@Override
	public EReference getSelectList_Entries() {
		// SelectList extends SourceRange; entries is a contained list at ID 8, with getEntry and
		// addEntry operations declared alongside.
		return (EReference) this.selectListEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getSelectListEntry() {
		return this.selectListEntryEClass;
	}

	@Override
	public EAttribute getSelectListEntry_Alias() {
		// SelectListEntry extends SourceRange (8) and Annotated (1), so alias at position 0 is ID
		// 9 and publicName at position 5 is ID 14.
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSelectListEntry_AliasToken() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getSelectListEntry_Expression() {
		return (EReference) this.selectListEntryEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getSelectListEntry_KeyToken() {
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getSelectListEntry_Type() {
		// type is typed with SelectListEntryType and given a default literal in
		// initializePackageContents.
		return (EAttribute) this.selectListEntryEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getSelectListEntry_PublicName() {
		// publicName is transient, volatile, read-only and derived.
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

	@Override
	public EAttribute getSourceRange_StartTokenIndexWithComments() {
		// SourceRange has no supertypes, so its eight attributes are IDs 0 to 7. The two token
		// indices with comments are volatile and read-only, the plain token indices are settable,
		// and the four offsets are transient, volatile and read-only.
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

	@Override
	public EAttribute getSourceRange_StartOffsetWithComments() {
		return (EAttribute) this.sourceRangeEClass.getEStructuralFeatures().get(6);
	}

  /**
   * Allocates every classifier with its numeric ID and creates its own features with their feature
   * IDs, without names, types or supertypes yet. The feature IDs already count the inherited
   * features the supertypes added later will bring. Reordering calls for one class changes the
   * positions the getX_Y accessors read.
   */
  public void createPackageContents() {
    // Makes repeated calls on the same instance harmless; a second call would otherwise create
    // duplicate classifiers and features.
    if (isCreated)
      return;
    isCreated = true;

    // Classifier IDs run 0 to 116 for classes, then enums and data types, in call order. Each
    // classifier is appended when created, so its position in the package's classifier list equals
    // its ID.
    abapMethodEClass = createEClass(0);
    // IDs 8 and 9 rather than 0 and 1: AbapMethod gets SourceRange as supertype in
    // initializePackageContents, and its eight features take IDs 0 to 7.
    createEAttribute(abapMethodEClass, 8);
    createEAttribute(abapMethodEClass, 9);
    // The super. prefix calls the same inherited factory method as the unprefixed calls around it;
    // both forms create and register a classifier the same way.
    this.abstractAnnotationEClass = super.createEClass(1);
    this.abstractAnnotationValueEClass = super.createEClass(2);
    abstractEntityDeclarationEClass = createEClass(3);
    // ID 15 reflects the supertypes ComponentDeclaration (14 features) and Annotated (1), attached
    // only later.
    createEReference(abstractEntityDeclarationEClass, 15);
    this.abstractPathEntryEClass = super.createEClass(4);
    this.accessPolicyDeclarationEClass = super.createEClass(5);
    this.annotatedEClass = super.createEClass(6);
    createEReference(annotatedEClass, 0);
    this.annotationEClass = super.createEClass(7);
    // IDs 2 and 3 follow the two features of IdentifiedDeclaration, Annotation's only supertype.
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
    // Expression subclasses start at 10: eight from SourceRange plus parent and shortDescription,
    // which Expression itself declares as 8 and 9.
    createEReference(arithmeticExpressionEClass, 10);
    createEReference(arithmeticExpressionEClass, 11);
    createEAttribute(arithmeticExpressionEClass, 12);
    this.aspectDeclarationEClass = super.createEClass(17);
    this.aspectExpressionEClass = super.createEClass(18);
    createEAttribute(aspectExpressionEClass, 10);
    createEAttribute(aspectExpressionEClass, 11);
    this.associationDeclarationEClass = super.createEClass(19);
    // Thirteen features, IDs 28 to 40, after the 28 that ElementDeclaration supplies. The
    // attribute and reference calls are interleaved, and the casts in the accessors follow this
    // exact mix.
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
    this.customEntityDeclarationEClass = super.createEClass(26);
    this.simpleCaseExpressionEClass = super.createEClass(27);
    createEReference(simpleCaseExpressionEClass, 12);
    this.searchedCaseExpressionEClass = super.createEClass(28);
    this.castExpressionEClass = super.createEClass(29);
    // CastExpression lists Expression and then TypeReference as supertypes, 10 plus 4 inherited
    // features, so its own start at 14.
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
    // CompilationUnit's features start at 1 because StatementContainer's statements reference
    // takes ID 0.
    createEAttribute(compilationUnitEClass, 1);
    createEAttribute(compilationUnitEClass, 2);
    createEReference(compilationUnitEClass, 3);
    this.componentDeclarationEClass = super.createEClass(32);
    // ComponentDeclaration's single feature is ID 13, after the thirteen features of DdlStatement.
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
    // DataSourceAssociation gets no supertype in initializePackageContents, so its three
    // attributes start at 0.
    createEAttribute(dataSourceAssociationEClass, 0);
    createEAttribute(dataSourceAssociationEClass, 1);
    createEAttribute(dataSourceAssociationEClass, 2);
    this.ddlStatementEClass = super.createEClass(37);
    // DdlStatement starts at 11, after NamedDeclaration's eleven features.
    createEReference(ddlStatementEClass, 11);
    createEAttribute(ddlStatementEClass, 12);
    this.documentRootEClass = super.createEClass(38);
    createEReference(documentRootEClass, 0);
    createEReference(documentRootEClass, 1);
    this.elementDeclarationEClass = super.createEClass(39);
    // Sixteen features, IDs 12 to 27. The supertypes NamedDeclaration (11) and Annotated (1)
    // together account for the first twelve.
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
    this.entityElementDeclarationEClass = super.createEClass(40);
    this.entityDeclarationEClass = super.createEClass(41);
    this.enumerationDeclarationEClass = super.createEClass(42);
    createEReference(enumerationDeclarationEClass, 8);
    this.enumerationValueEClass = super.createEClass(43);
    createEAttribute(enumerationValueEClass, 8);
    createEReference(enumerationValueEClass, 9);
    this.expressionEClass = super.createEClass(44);
    // These two are Expression's own parent and shortDescription attributes, after SourceRange's
    // eight; every Expression subclass therefore starts at ID 10.
    createEAttribute(expressionEClass, 8);
    createEAttribute(expressionEClass, 9);
    this.expressionContainerEClass = super.createEClass(45);
    createEReference(expressionContainerEClass, 8);
    createEAttribute(expressionContainerEClass, 9);
    this.expressionsContainerExpressionEClass = super.createEClass(46);
    createEReference(expressionsContainerExpressionEClass, 10);
    this.extractFunctionExpressionEClass = super.createEClass(47);
    // 16 and 17 because FuncExpression, the supertype, ends at ID 15.
    createEAttribute(extractFunctionExpressionEClass, 16);
    createEAttribute(extractFunctionExpressionEClass, 17);
    this.foreignKeyEClass = super.createEClass(48);
    createEAttribute(foreignKeyEClass, 8);
    createEAttribute(foreignKeyEClass, 9);
    createEReference(foreignKeyEClass, 10);
    this.funcExpressionEClass = super.createEClass(49);
    // FuncExpression starts at 14: Expression's 10 plus TypeReference's 4.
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
    // HierarchyDefinition inherits ViewDefinition's 20 features, IDs 0 to 19, so it starts at 20.
    createEAttribute(hierarchyDefinitionEClass, 20);
    createEAttribute(hierarchyDefinitionEClass, 21);
    createEReference(hierarchyDefinitionEClass, 22);
    this.hierarchyConfigurationEClass = super.createEClass(56);
    // Fourteen features, IDs 8 to 21. Their order here fixes the positions 0 to 13 that the
    // HierarchyConfiguration accessors read, whatever order those accessors appear in.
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
    // IdentifiedDeclaration has no supertypes, so id and idToken are IDs 0 and 1.
    createEAttribute(identifiedDeclarationEClass, 0);
    createEAttribute(identifiedDeclarationEClass, 1);
    this.includedRoleEClass = super.createEClass(59);
    createEReference(includedRoleEClass, 8);
    this.inExpressionEClass = super.createEClass(60);
    createEReference(inExpressionEClass, 10);
    createEReference(inExpressionEClass, 11);
    this.joinDataSourceEClass = super.createEClass(61);
    // JoinDataSource starts at 14, after DataSource's 8 inherited and 6 own features.
    createEAttribute(joinDataSourceEClass, 14);
    createEReference(joinDataSourceEClass, 15);
    createEReference(joinDataSourceEClass, 16);
    createEReference(joinDataSourceEClass, 17);
    createEAttribute(joinDataSourceEClass, 18);
    this.likeExpressionEClass = super.createEClass(62);
    // LikeExpression inherits CompExpression's 14 features, so its one attribute is ID 14.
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
    // PathEntry's supertype declares nothing, so IDs start at 0.
    createEAttribute(pathEntryEClass, 0);
    createEReference(pathEntryEClass, 1);
    createEReference(pathEntryEClass, 2);
    createEReference(pathEntryEClass, 3);
    createEAttribute(pathEntryEClass, 4);
    this.nestedSelectListPathEntryEClass = super.createEClass(72);
    createEReference(nestedSelectListPathEntryEClass, 0);
    this.nestedFlattenedSelectListPathEntryEClass = super.createEClass(73);
    // The flattened entry inherits selectList at ID 0, so its own keyword is ID 1.
    createEAttribute(nestedFlattenedSelectListPathEntryEClass, 1);
    this.pathDeclarationEClass = super.createEClass(74);
    createEReference(pathDeclarationEClass, 0);
    createEAttribute(pathDeclarationEClass, 1);
    this.pathExpressionEClass = super.createEClass(75);
    // PathExpression starts at 12: Expression's 10 plus PathDeclaration's 2.
    createEAttribute(pathExpressionEClass, 12);
    createEAttribute(pathExpressionEClass, 13);
    createEAttribute(pathExpressionEClass, 14);
    createEAttribute(pathExpressionEClass, 15);
    this.pathTargetEClass = super.createEClass(76);
    this.postAnnotationEClass = super.createEClass(77);
    this.preAnnotationEClass = super.createEClass(78);
    this.roleComponentDeclarationEClass = super.createEClass(79);
    this.roleDeclarationEClass = super.createEClass(80);
    // RoleDeclaration starts at 14: DdlStatement's 13 plus Annotated's 1.
    createEReference(roleDeclarationEClass, 14);
    this.ruleDeclarationEClass = super.createEClass(81);
    createEReference(ruleDeclarationEClass, 8);
    createEReference(ruleDeclarationEClass, 9);
    this.ruleFromClauseEClass = super.createEClass(82);
    createEReference(ruleFromClauseEClass, 0);
    createEAttribute(ruleFromClauseEClass, 1);
    this.postfixRuleFromClauseEClass = super.createEClass(83);
    this.prefixRuleFromClauseEClass = super.createEClass(84);
    // ID 2 follows the two features inherited from RuleFromClause.
    createEAttribute(prefixRuleFromClauseEClass, 2);
    // SelectContainer gets classifier ID 85 and Select 86. The order follows the creation calls,
    // not the order of the fields.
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
    this.sourceRangeEClass = super.createEClass(90);
    // SourceRange's eight attributes, IDs 0 to 7. Every class that derives from it starts its own
    // IDs at 8 or higher.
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
    // ID 2 follows the id and idToken inherited from IdentifiedDeclaration.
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
    // ViewDefinition starts at 16: DdlStatement 13, Annotated 1 and SelectContainer 2.
    createEReference(viewDefinitionEClass, 16);
    createEReference(viewDefinitionEClass, 17);
    createEAttribute(viewDefinitionEClass, 18);
    createEReference(viewDefinitionEClass, 19);
    this.viewExtendEClass = super.createEClass(98);
    // ViewExtend starts at 17: DdlStatement 13, Annotated 1, AssociationContainer 1 and
    // SelectContainer 2, in that supertype order.
    createEReference(viewExtendEClass, 17);
    createEAttribute(viewExtendEClass, 18);
    createEAttribute(viewExtendEClass, 19);
    createEReference(viewExtendEClass, 20);
    createEAttribute(viewExtendEClass, 21);
    this.associationContainerEClass = super.createEClass(99);
    createEReference(associationContainerEClass, 0);
    this.viewSelectEClass = super.createEClass(100);
    // ViewSelect starts at 10: Select's 9 (SourceRange plus orderBy) and AssociationContainer's 1.
    // Thirteen features follow, IDs 10 to 22.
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
    // ViewSelectSet extends only Select, so it starts at 9.
    createEReference(viewSelectSetEClass, 9);
    createEReference(viewSelectSetEClass, 10);
    createEAttribute(viewSelectSetEClass, 11);
    createEAttribute(viewSelectSetEClass, 12);
    createEAttribute(viewSelectSetEClass, 13);
    this.usingDirectiveEClass = super.createEClass(102);
    // UsingDirective extends only DdlStatement, so its alias is ID 13.
    createEAttribute(usingDirectiveEClass, 13);
    this.constDeclarationEClass = super.createEClass(103);
    // ConstDeclaration extends ComponentDeclaration (14) and Annotated (1), so value is ID 15.
    createEReference(constDeclarationEClass, 15);
    this.parameterEClass = super.createEClass(104);
    this.returnParameterEClass = super.createEClass(105);
    // Parameter declares nothing itself but inherits NamedDeclaration 11, Annotated 1 and
    // TypeReference 4, which is 16. ReturnParameter's keyToken is therefore ID 16.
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
    // TableFunction starts at 14: DdlStatement 13 plus Annotated 1.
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
    // ReturnStructureName extends ReturnStructure, which carries SourceRange's 8, and Annotated's
    // 1, so name is ID 9.
    createEAttribute(returnStructureNameEClass, 9);
    this.returnStructureListEClass = super.createEClass(114);
    createEReference(returnStructureListEClass, 8);
    this.typeReferenceEClass = super.createEClass(115);
    // TypeReference has no supertypes, so its four attributes are IDs 0 to 3. They are the 4 that
    // FuncExpression, CastExpression and the others add when they list it second.
    createEAttribute(typeReferenceEClass, 0);
    createEAttribute(typeReferenceEClass, 1);
    createEAttribute(typeReferenceEClass, 2);
    createEAttribute(typeReferenceEClass, 3);
    this.initialExpressionEClass = super.createEClass(116);
    createEReference(initialExpressionEClass, 10);
    createEAttribute(initialExpressionEClass, 11);
    // Create enums
    this.booleanTypeEEnum = super.createEEnum(117);
    // Enums take IDs 117 to 124 in this order, which differs from the order of the enum fields.
    this.cyclesTypeEEnum = super.createEEnum(118);
    this.dataSourceTypeEEnum = super.createEEnum(119);
    this.hierarchyTypeEEnum = super.createEEnum(120);
    this.joinEnumEEnum = super.createEEnum(121);
    this.orphanTypeEEnum = super.createEEnum(122);
    this.multipleParentsTypeEEnum = super.createEEnum(123);
    this.selectListEntryTypeEEnum = super.createEEnum(124);
    // Create data types
    this.iProgressMonitorEDataType = super.createEDataType(125);
    // Data types take the final IDs 125 to 128.
    this.objectEDataType = super.createEDataType(126);
    this.tokenEDataType = super.createEDataType(127);
    this.tokenListEDataType = super.createEDataType(128);
  }

	/**
	 * Per-instance guard, so that a second call does not add supertypes, literals or operations
	 * twice.
	 */
	private boolean isInitialized = false;

	/**
	 * Gives the skeleton from createPackageContents its meaning: package name and URI, supertypes,
	 * then for each class its Java interface, name, flags and features, and finally enum literals,
	 * data types and the package resource. Because it reads features by position and classifiers
	 * through the getters, it only works after createPackageContents has run on this instance.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;
		// The namespace URI set here is the same string used as the registry key in init() and for
		// the resource created at the end.
		setName("ddl");
		setNsPrefix("cds");
		setNsURI("com.sap.cds.ddl");
		// The order in which supertypes are added matters. Inherited features are counted in
		// supertype order, and the feature IDs chosen in createPackageContents assume exactly this
		// order; swapping two lines for one class would misalign those IDs.
		abapMethodEClass.getESuperTypes().add(getSourceRange());
		abstractAnnotationEClass.getESuperTypes().add(getAnnotationNameValuePair());
		abstractAnnotationValueEClass.getESuperTypes().add(getSourceRange());
		// ComponentDeclaration goes first, so its 14 features take IDs 0 to 13 and Annotated's
		// annotationList becomes ID 14, matching the ID 15 given to parameters.
		abstractEntityDeclarationEClass.getESuperTypes().add(getComponentDeclaration());
		abstractEntityDeclarationEClass.getESuperTypes().add(getAnnotated());
		accessPolicyDeclarationEClass.getESuperTypes().add(getDdlStatement());
		accessPolicyDeclarationEClass.getESuperTypes().add(getAnnotated());
		// AccessPolicyDeclaration combines three supertypes and adds no features itself.
		accessPolicyDeclarationEClass.getESuperTypes().add(getStatementContainer());
		annotationEClass.getESuperTypes().add(getIdentifiedDeclaration());
		annotationArrayValueEClass.getESuperTypes().add(getAbstractAnnotationValue());
		annotationDeclarationEClass.getESuperTypes().add(getAttributeDeclaration());
		annotationDeclarationEClass.getESuperTypes().add(getDdlStatement());
		annotationValueEClass.getESuperTypes().add(getAbstractAnnotationValue());
		annotationValueExpressionEClass.getESuperTypes().add(getAbstractAnnotationValue());
		annotationNameValuePairEClass.getESuperTypes().add(getSourceRange());
		annotationRecordValueEClass.getESuperTypes().add(getAbstractAnnotationValue());
		annotationPathValueEClass.getESuperTypes().add(getAbstractAnnotationValue());
		anonymousTypeDeclarationEClass.getESuperTypes().add(getTypeDeclaration());
		arithmeticExpressionEClass.getESuperTypes().add(getExpression());
		aspectDeclarationEClass.getESuperTypes().add(getDdlStatement());
		aspectDeclarationEClass.getESuperTypes().add(getSelectContainer());
		aspectDeclarationEClass.getESuperTypes().add(getRoleComponentDeclaration());
		aspectDeclarationEClass.getESuperTypes().add(getAnnotated());
		aspectExpressionEClass.getESuperTypes().add(getExpression());
		// AssociationDeclaration and AttributeDeclaration both extend ElementDeclaration, which is
		// why both start their own IDs at 28.
		associationDeclarationEClass.getESuperTypes().add(getElementDeclaration());
		atomicExpressionEClass.getESuperTypes().add(getExpression());
		attributeDeclarationEClass.getESuperTypes().add(getElementDeclaration());
		betweenExpressionEClass.getESuperTypes().add(getExpression());
		booleanExpressionEClass.getESuperTypes().add(getExpression());
		caseExpressionEClass.getESuperTypes().add(getExpression());
		caseWhenExpressionEClass.getESuperTypes().add(getExpression());
		customEntityDeclarationEClass.getESuperTypes().add(getAbstractEntityDeclaration());
		simpleCaseExpressionEClass.getESuperTypes().add(getCaseExpression());
		searchedCaseExpressionEClass.getESuperTypes().add(getCaseExpression());
		castExpressionEClass.getESuperTypes().add(getExpression());
		// Expression first and TypeReference second, giving 10 plus 4 inherited features and the
		// starting ID 14 used for CastExpression.
		castExpressionEClass.getESuperTypes().add(getTypeReference());
		compExpressionEClass.getESuperTypes().add(getExpression());
		compilationUnitEClass.getESuperTypes().add(getStatementContainer());
		componentDeclarationEClass.getESuperTypes().add(getDdlStatement());
		concatenationExpressionEClass.getESuperTypes().add(getExpression());
		contextDeclarationEClass.getESuperTypes().add(getDdlStatement());
		contextDeclarationEClass.getESuperTypes().add(getAnnotated());
		contextDeclarationEClass.getESuperTypes().add(getStatementContainer());
		dataSourceEClass.getESuperTypes().add(getSourceRange());
		dataSourceEClass.getESuperTypes().add(getPathTarget());
		ddlStatementEClass.getESuperTypes().add(getNamedDeclaration());
		// NamedDeclaration first, 11 features, and Annotated second, 1 feature, make the
		// ElementDeclaration start of 12.
		elementDeclarationEClass.getESuperTypes().add(getNamedDeclaration());
		elementDeclarationEClass.getESuperTypes().add(getAnnotated());
		entityElementDeclarationEClass.getESuperTypes().add(getElementDeclaration());
		entityElementDeclarationEClass.getESuperTypes().add(getTypeReference());
		entityDeclarationEClass.getESuperTypes().add(getComponentDeclaration());
		entityDeclarationEClass.getESuperTypes().add(getAnnotated());
		enumerationDeclarationEClass.getESuperTypes().add(getSourceRange());
		enumerationValueEClass.getESuperTypes().add(getSourceRange());
		expressionEClass.getESuperTypes().add(getSourceRange());
		expressionContainerEClass.getESuperTypes().add(getSourceRange());
		expressionsContainerExpressionEClass.getESuperTypes().add(getExpression());
		extractFunctionExpressionEClass.getESuperTypes().add(getFuncExpression());
		foreignKeyEClass.getESuperTypes().add(getSourceRange());
		funcExpressionEClass.getESuperTypes().add(getExpression());
		funcExpressionEClass.getESuperTypes().add(getTypeReference());
		constructorFuncExpressionEClass.getESuperTypes().add(getExpression());
		funcWithNamedParamExpressionEClass.getESuperTypes().add(getExpression());
		funcParamEClass.getESuperTypes().add(getSourceRange());
		groupByEClass.getESuperTypes().add(getSourceRange());
		groupByEntryEClass.getESuperTypes().add(getSourceRange());
		// HierarchyDefinition reuses everything a ViewDefinition has and adds only its type,
		// tokens and configuration.
		hierarchyDefinitionEClass.getESuperTypes().add(getViewDefinition());
		hierarchyConfigurationEClass.getESuperTypes().add(getSourceRange());
		hierarchyDirectoryEClass.getESuperTypes().add(getSourceRange());
		includedRoleEClass.getESuperTypes().add(getRoleComponentDeclaration());
		inExpressionEClass.getESuperTypes().add(getExpression());
		joinDataSourceEClass.getESuperTypes().add(getDataSource());
		likeExpressionEClass.getESuperTypes().add(getCompExpression());
		literalExpressionEClass.getESuperTypes().add(getExpression());
		namedDeclarationEClass.getESuperTypes().add(getSourceRange());
		namespaceDeclarationEClass.getESuperTypes().add(getDdlStatement());
		notExpressionEClass.getESuperTypes().add(getExpression());
		nullExpressionEClass.getESuperTypes().add(getExpression());
		orderByEClass.getESuperTypes().add(getSourceRange());
		orderByEntryEClass.getESuperTypes().add(getSourceRange());
		pathEntryEClass.getESuperTypes().add(getAbstractPathEntry());
		nestedSelectListPathEntryEClass.getESuperTypes().add(getAbstractPathEntry());
		nestedFlattenedSelectListPathEntryEClass.getESuperTypes().add(getNestedSelectListPathEntry());
		pathExpressionEClass.getESuperTypes().add(getExpression());
		// PathExpression is both an expression and a path. Adding PathDeclaration second gives it
		// pathEntries as ID 10 and the namespace index as ID 11.
		pathExpressionEClass.getESuperTypes().add(getPathDeclaration());
		postAnnotationEClass.getESuperTypes().add(getAbstractAnnotation());
		preAnnotationEClass.getESuperTypes().add(getAbstractAnnotation());
		roleComponentDeclarationEClass.getESuperTypes().add(getSourceRange());
		roleDeclarationEClass.getESuperTypes().add(getDdlStatement());
		roleDeclarationEClass.getESuperTypes().add(getAnnotated());
		ruleDeclarationEClass.getESuperTypes().add(getRoleComponentDeclaration());
		postfixRuleFromClauseEClass.getESuperTypes().add(getRuleFromClause());
		prefixRuleFromClauseEClass.getESuperTypes().add(getRuleFromClause());
		selectEClass.getESuperTypes().add(getSourceRange());
		selectListEClass.getESuperTypes().add(getSourceRange());
		selectListEntryEClass.getESuperTypes().add(getSourceRange());
		selectListEntryEClass.getESuperTypes().add(getAnnotated());
		selectListEntryExtensionEClass.getESuperTypes().add(getSelectListEntry());
		stdFuncExpressionEClass.getESuperTypes().add(getExpression());
		stdFuncExpressionEClass.getESuperTypes().add(getTypeReference());
		topLevelDeclarationEClass.getESuperTypes().add(getIdentifiedDeclaration());
		trimFunctionExpressionEClass.getESuperTypes().add(getFuncExpression());
		typeDeclarationEClass.getESuperTypes().add(getComponentDeclaration());
		typeDeclarationEClass.getESuperTypes().add(getAnnotated());
		viewDefinitionEClass.getESuperTypes().add(getDdlStatement());
		viewDefinitionEClass.getESuperTypes().add(getAnnotated());
		viewDefinitionEClass.getESuperTypes().add(getSelectContainer());
		viewExtendEClass.getESuperTypes().add(getDdlStatement());
		viewExtendEClass.getESuperTypes().add(getAnnotated());
		// AssociationContainer comes before SelectContainer here. This is the order the ViewExtend
		// start ID of 17 assumes, with associations inherited as ID 14.
		viewExtendEClass.getESuperTypes().add(getAssociationContainer());
		viewExtendEClass.getESuperTypes().add(getSelectContainer());
		viewSelectEClass.getESuperTypes().add(getSelect());
		viewSelectEClass.getESuperTypes().add(getAssociationContainer());
		viewSelectSetEClass.getESuperTypes().add(getSelect());
		usingDirectiveEClass.getESuperTypes().add(getDdlStatement());
		constDeclarationEClass.getESuperTypes().add(getComponentDeclaration());
		constDeclarationEClass.getESuperTypes().add(getAnnotated());
		parameterEClass.getESuperTypes().add(getNamedDeclaration());
		parameterEClass.getESuperTypes().add(getAnnotated());
		// Parameter's three supertypes, NamedDeclaration, Annotated and TypeReference, give 16
		// inherited features and no own ones.
		parameterEClass.getESuperTypes().add(getTypeReference());
		returnParameterEClass.getESuperTypes().add(getParameter());
		parameterBindingsEClass.getESuperTypes().add(getSourceRange());
		parameterBindingEClass.getESuperTypes().add(getSourceRange());
		cardinalityRestrictionEClass.getESuperTypes().add(getSourceRange());
		tableFunctionEClass.getESuperTypes().add(getDdlStatement());
		tableFunctionEClass.getESuperTypes().add(getAnnotated());
		implementedByEClass.getESuperTypes().add(getSourceRange());
		pfcgAuthExpressionEClass.getESuperTypes().add(getExpression());
		returnStructureEClass.getESuperTypes().add(getSourceRange());
		returnStructureNameEClass.getESuperTypes().add(getReturnStructure());
		returnStructureNameEClass.getESuperTypes().add(getAnnotated());
		returnStructureListEClass.getESuperTypes().add(getReturnStructure());
		initialExpressionEClass.getESuperTypes().add(getExpression());
		// The flags after the name are abstract, interface and generated. AbapMethod is neither
		// abstract nor an interface, and the interface class passed is its instance class.
		initEClass(abapMethodEClass, IAbapMethod.class, "AbapMethod", false, false, true);
		// The flags after the container class are, in EMF's order: transient, volatile,
		// changeable, unsettable, ID, unique, derived, ordered. Most token attributes here are
		// plain stored, changeable, single-valued values.
		initEAttribute(getAbapMethod_ClassName(), this.getToken(), "className", null, 0, 1, IAbapMethod.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAbapMethod_MethodName(), this.getToken(), "methodName", null, 0, 1, IAbapMethod.class, false, false, true, false, false, true, false, true);
		// AbstractAnnotation is marked abstract (the first flag is true), so only PreAnnotation
		// and PostAnnotation can be instantiated.
		initEClass(abstractAnnotationEClass, IAbstractAnnotation.class, "AbstractAnnotation", true, false, true);
		// Declares the operation getValueTokenForPath, returning 0 or 1 Token, whose path
		// parameter is required (bounds 1 to 1).
		EOperation op = addEOperation(abstractAnnotationEClass, this.getToken(), "getValueTokenForPath", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		op = addEOperation(abstractAnnotationEClass, ecorePackage.getEString(), "getValueForPath", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		// The plural variant has upper bound -1, so it returns a list of tokens for the path
		// rather than a single one.
		op = addEOperation(abstractAnnotationEClass, this.getToken(), "getValueTokensForPath", 0, -1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		initEClass(abstractAnnotationValueEClass, IAbstractAnnotationValue.class, "AbstractAnnotationValue", false, false, true);
		initEClass(abstractEntityDeclarationEClass, IAbstractEntityDeclaration.class, "AbstractEntityDeclaration", false, false, true);
		// The flags after the container class are, in EMF's order: transient, volatile,
		// changeable, containment, resolve proxies, unsettable, unique, derived, ordered. Here
		// containment is true, so contained parameters are owned by the entity declaration.
		initEReference(getAbstractEntityDeclaration_Parameters(), this.getParameter(), null, "parameters", null, 0, -1, IAbstractEntityDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(abstractPathEntryEClass, IAbstractPathEntry.class, "AbstractPathEntry", false, false, true);
		initEClass(accessPolicyDeclarationEClass, IAccessPolicyDeclaration.class, "AccessPolicyDeclaration", false, false, true);
		initEClass(annotatedEClass, IAnnotated.class, "Annotated", false, false, true);
		// Unlike most references here, annotationList is not containment and resolves proxies. It
		// refers to annotations owned elsewhere, such as a compilation unit's annotations list.
		initEReference(getAnnotated_AnnotationList(), this.getAbstractAnnotation(), null, "annotationList", null, 0, -1, IAnnotated.class, false, false, true, false, true, false, true, false, true);
		initEClass(annotationEClass, IAnnotation.class, "Annotation", false, false, true);
		// value is volatile and not changeable, so it has no settable storage; the valueToken that
		// follows is the stored, changeable form.
		initEAttribute(getAnnotation_Value(), ecorePackage.getEString(), "value", null, 0, 1, IAnnotation.class, false, true, false, false, false, true, false, true);
		initEAttribute(getAnnotation_ValueToken(), this.getToken(), "valueToken", null, 0, 1, IAnnotation.class, false, false, true, false, false, true, false, true);
		initEClass(annotationArrayValueEClass, IAnnotationArrayValue.class, "AnnotationArrayValue", false, false, true);
		initEReference(getAnnotationArrayValue_Values(), this.getAbstractAnnotationValue(), null, "values", null, 0, -1, IAnnotationArrayValue.class, false, false, true, true, false, false, true, false, true);
		initEClass(annotationDeclarationEClass, IAnnotationDeclaration.class, "AnnotationDeclaration", false, false, true);
		initEClass(annotationValueEClass, IAnnotationValue.class, "AnnotationValue", false, false, true);
		initEAttribute(getAnnotationValue_ValueToken(), this.getToken(), "valueToken", null, 0, 1, IAnnotationValue.class, false, false, true, false, false, true, false, true);
		initEClass(annotationValueExpressionEClass, IAnnotationValueExpression.class, "AnnotationValueExpression", false, false, true);
		initEReference(getAnnotationValueExpression_Expression(), this.getExpression(), null, "expression", null, 0, 1, IAnnotationValueExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(annotationNameValuePairEClass, IAnnotationNameValuePair.class, "AnnotationNameValuePair", false, false, true);
		initEAttribute(getAnnotationNameValuePair_NameTokenPath(), this.getToken(), "nameTokenPath", null, 0, -1, IAnnotationNameValuePair.class, false, false, true, false, false, true, false, true);
		initEReference(getAnnotationNameValuePair_Value(), this.getAbstractAnnotationValue(), null, "value", null, 0, 1, IAnnotationNameValuePair.class, false, false, true, true, false, false, true, false, true);
		initEClass(annotationRecordValueEClass, IAnnotationRecordValue.class, "AnnotationRecordValue", false, false, true);
		initEReference(getAnnotationRecordValue_Components(), this.getAnnotationNameValuePair(), null, "components", null, 0, -1, IAnnotationRecordValue.class, false, false, true, true, false, false, true, false, true);
		initEClass(annotationPathValueEClass, IAnnotationPathValue.class, "AnnotationPathValue", false, false, true);
		initEReference(getAnnotationPathValue_NamePath(), this.getPathDeclaration(), null, "namePath", null, 0, 1, IAnnotationPathValue.class, false, false, true, true, false, false, true, false, true);
		initEClass(anonymousTypeDeclarationEClass, IAnonymousTypeDeclaration.class, "AnonymousTypeDeclaration", false, false, true);
		initEClass(arithmeticExpressionEClass, IArithmeticExpression.class, "ArithmeticExpression", false, false, true);
		initEReference(getArithmeticExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IArithmeticExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getArithmeticExpression_Right(), this.getExpression(), null, "right", null, 0, 1, IArithmeticExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getArithmeticExpression_Operator(), this.getToken(), "operator", null, 0, 1, IArithmeticExpression.class, false, false, true, false, false, true, false, true);
		initEClass(aspectDeclarationEClass, IAspectDeclaration.class, "AspectDeclaration", false, false, true);
		initEClass(aspectExpressionEClass, IAspectExpression.class, "AspectExpression", false, false, true);
		initEAttribute(getAspectExpression_AspectKeyword(), this.getToken(), "aspectKeyword", null, 0, 1, IAspectExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAspectExpression_AspectName(), this.getToken(), "aspectName", null, 0, 1, IAspectExpression.class, false, false, true, false, false, true, false, true);
		initEClass(associationDeclarationEClass, IAssociationDeclaration.class, "AssociationDeclaration", false, false, true);
		initEAttribute(getAssociationDeclaration_SourceMaxCardinalityToken(), this.getToken(), "sourceMaxCardinalityToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_MinToken(), this.getToken(), "minToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_MaxToken(), this.getToken(), "maxToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEReference(getAssociationDeclaration_Keys(), this.getForeignKey(), null, "keys", null, 0, -1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		// cardinalities is volatile and read-only, in contrast to the min and max tokens around
		// it, which are stored values.
		initEAttribute(getAssociationDeclaration_Cardinalities(), ecorePackage.getEString(), "cardinalities", null, 0, 1, IAssociationDeclaration.class, false, true, false, false, false, true, false, true);
		initEReference(getAssociationDeclaration_TargetEntityPath(), this.getPathExpression(), null, "targetEntityPath", null, 0, 1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getAssociationDeclaration_TargetDataSource(), this.getDataSource(), null, "targetDataSource", null, 0, 1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getAssociationDeclaration_OnExpression(), this.getExpression(), null, "onExpression", null, 0, 1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_OnToken(), this.getToken(), "onToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEReference(getAssociationDeclaration_DefaultFilter(), this.getExpression(), null, "defaultFilter", null, 0, 1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_WithKeywordToken(), this.getToken(), "withKeywordToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_DefaultKeywordToken(), this.getToken(), "defaultKeywordToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAssociationDeclaration_FilterKeywordToken(), this.getToken(), "filterKeywordToken", null, 0, 1, IAssociationDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(atomicExpressionEClass, IAtomicExpression.class, "AtomicExpression", false, false, true);
		initEAttribute(getAtomicExpression_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, IAtomicExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getAtomicExpression_TableNameToken(), this.getToken(), "tableNameToken", null, 0, 1, IAtomicExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAtomicExpression_Identifier(), ecorePackage.getEString(), "identifier", null, 0, 1, IAtomicExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getAtomicExpression_IdentifierToken(), this.getToken(), "identifierToken", null, 0, 1, IAtomicExpression.class, false, false, true, false, false, true, false, true);
		// ddlStmt is non-containment with proxy resolution, so an atomic expression can point to a
		// statement without taking it out of its owner.
		initEReference(getAtomicExpression_DdlStmt(), this.getDdlStatement(), null, "ddlStmt", null, 0, 1, IAtomicExpression.class, false, false, true, false, true, false, true, false, true);
		initEClass(attributeDeclarationEClass, IAttributeDeclaration.class, "AttributeDeclaration", false, false, true);
		initEAttribute(getAttributeDeclaration_LengthToken(), this.getToken(), "lengthToken", null, 0, 1, IAttributeDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAttributeDeclaration_DecimalsToken(), this.getToken(), "decimalsToken", null, 0, 1, IAttributeDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(betweenExpressionEClass, IBetweenExpression.class, "BetweenExpression", false, false, true);
		initEReference(getBetweenExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IBetweenExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getBetweenExpression_Lower(), this.getExpression(), null, "lower", null, 0, 1, IBetweenExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getBetweenExpression_Upper(), this.getExpression(), null, "upper", null, 0, 1, IBetweenExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(booleanExpressionEClass, IBooleanExpression.class, "BooleanExpression", false, false, true);
		initEAttribute(getBooleanExpression_Type(), this.getBooleanType(), "type", null, 0, 1, IBooleanExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getBooleanExpression_Conditions(), this.getExpression(), null, "conditions", null, 0, -1, IBooleanExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getBooleanExpression_OpenBracket(), this.getToken(), "openBracket", null, 0, 1, IBooleanExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getBooleanExpression_CloseBracket(), this.getToken(), "closeBracket", null, 0, 1, IBooleanExpression.class, false, false, true, false, false, true, false, true);
		// A null return type declares a void operation; addConditionExpression takes a single
		// optional Expression parameter.
		op = addEOperation(booleanExpressionEClass, null, "addConditionExpression", 0, 1, true, true);
		addEParameter(op, this.getExpression(), "ex", 0, 1, true, true);
		initEClass(caseExpressionEClass, ICaseExpression.class, "CaseExpression", false, false, true);
		initEReference(getCaseExpression_ElseExpression(), this.getExpression(), null, "elseExpression", null, 0, 1, ICaseExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getCaseExpression_WhenExpressions(), this.getCaseWhenExpression(), null, "whenExpressions", null, 0, -1, ICaseExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(caseWhenExpressionEClass, ICaseWhenExpression.class, "CaseWhenExpression", false, false, true);
		initEReference(getCaseWhenExpression_WhenExpression(), this.getExpression(), null, "whenExpression", null, 0, 1, ICaseWhenExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getCaseWhenExpression_ThenExpression(), this.getExpression(), null, "thenExpression", null, 0, 1, ICaseWhenExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(customEntityDeclarationEClass, ICustomEntityDeclaration.class, "CustomEntityDeclaration", false, false, true);
		initEClass(simpleCaseExpressionEClass, ISimpleCaseExpression.class, "SimpleCaseExpression", false, false, true);
		initEReference(getSimpleCaseExpression_CaseExpression(), this.getExpression(), null, "caseExpression", null, 0, 1, ISimpleCaseExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(searchedCaseExpressionEClass, ISearchedCaseExpression.class, "SearchedCaseExpression", false, false, true);
		initEClass(castExpressionEClass, ICastExpression.class, "CastExpression", false, false, true);
		initEReference(getCastExpression_Value(), this.getExpression(), null, "value", null, 0, 1, ICastExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getCastExpression_LengthExpression(), this.getExpression(), null, "lengthExpression", null, 0, 1, ICastExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getCastExpression_DecimalsExpression(), this.getExpression(), null, "decimalsExpression", null, 0, 1, ICastExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getCastExpression_PreservingKeywordToken(), this.getToken(), "preservingKeywordToken", null, 0, 1, ICastExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCastExpression_TypeKeywordToken(), this.getToken(), "typeKeywordToken", null, 0, 1, ICastExpression.class, false, false, true, false, false, true, false, true);
		initEClass(compExpressionEClass, ICompExpression.class, "CompExpression", false, false, true);
		initEAttribute(getCompExpression_Type(), ecorePackage.getEString(), "type", null, 0, 1, ICompExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getCompExpression_TypeToken(), this.getToken(), "typeToken", null, 0, 1, ICompExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getCompExpression_Left(), this.getExpression(), null, "left", null, 0, 1, ICompExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getCompExpression_Right(), this.getExpression(), null, "right", null, 0, 1, ICompExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(compilationUnitEClass, ICompilationUnit.class, "CompilationUnit", false, false, true);
		initEAttribute(getCompilationUnit_ParsedSource(), ecorePackage.getEString(), "parsedSource", null, 0, 1, ICompilationUnit.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCompilationUnit_Tokens(), this.getToken(), "tokens", null, 0, -1, ICompilationUnit.class, false, false, true, false, false, true, false, true);
		initEReference(getCompilationUnit_Annotations(), this.getAbstractAnnotation(), null, "annotations", null, 0, -1, ICompilationUnit.class, false, false, true, true, false, false, true, false, true);
		// ComponentDeclaration is abstract; only its concrete subclasses, such as the entity, type
		// and constant declarations, can be created.
		initEClass(componentDeclarationEClass, IComponentDeclaration.class, "ComponentDeclaration", true, false, true);
		initEReference(getComponentDeclaration_Elements(), this.getElementDeclaration(), null, "elements", null, 0, -1, IComponentDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(concatenationExpressionEClass, IConcatenationExpression.class, "ConcatenationExpression", false, false, true);
		initEReference(getConcatenationExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IConcatenationExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getConcatenationExpression_Right(), this.getExpression(), null, "right", null, 0, 1, IConcatenationExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getConcatenationExpression_Operator(), this.getToken(), "operator", null, 0, 1, IConcatenationExpression.class, false, false, true, false, false, true, false, true);
		initEClass(contextDeclarationEClass, IContextDeclaration.class, "ContextDeclaration", false, false, true);
		initEClass(dataSourceEClass, IDataSource.class, "DataSource", false, false, true);
		// DataSource's name is transient, volatile and read-only, so it is neither saved with the
		// model nor set through it.
		initEAttribute(getDataSource_Name(), ecorePackage.getEString(), "name", null, 0, 1, IDataSource.class, true, true, false, false, false, true, false, true);
		initEReference(getDataSource_NamePathExpression(), this.getPathExpression(), null, "namePathExpression", null, 0, 1, IDataSource.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getDataSource_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, IDataSource.class, false, true, false, false, false, true, false, true);
		initEAttribute(getDataSource_AliasToken(), this.getToken(), "aliasToken", null, 0, 1, IDataSource.class, false, false, true, false, false, true, false, true);
		// parentJoin is transient, volatile, read-only and non-containment. It reflects an
		// enclosing join but does not take part in saving or ownership.
		initEReference(getDataSource_ParentJoin(), this.getJoinDataSource(), null, "parentJoin", null, 0, 1, IDataSource.class, true, true, false, false, true, false, true, false, true);
		// primary is additionally derived, so its value is computed by the implementation rather
		// than stored.
		initEAttribute(getDataSource_Primary(), ecorePackage.getEBoolean(), "primary", null, 0, 1, IDataSource.class, true, true, false, false, false, true, true, true);
		initEClass(dataSourceAssociationEClass, IDataSourceAssociation.class, "DataSourceAssociation", false, false, true);
		initEAttribute(getDataSourceAssociation_Name(), ecorePackage.getEString(), "name", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getDataSourceAssociation_Cardinalities(), ecorePackage.getEString(), "cardinalities", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getDataSourceAssociation_TargetName(), ecorePackage.getEString(), "targetName", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEClass(ddlStatementEClass, IDdlStatement.class, "DdlStatement", false, false, true);
		// Lower bound 1 makes compilationUnit required. Since it is not containment, the unit is
		// owned elsewhere and the statement merely points to it.
		initEReference(getDdlStatement_CompilationUnit(), this.getCompilationUnit(), null, "compilationUnit", null, 1, 1, IDdlStatement.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getDdlStatement_QualifiedPath(), ecorePackage.getEString(), "qualifiedPath", null, 0, 1, IDdlStatement.class, true, true, false, false, false, true, false, true);
		initEClass(documentRootEClass, IDocumentRoot.class, "DocumentRoot", false, false, true);
		initEReference(getDocumentRoot_Namespace(), this.getNamespaceDeclaration(), null, "namespace", null, 0, 1, IDocumentRoot.class, false, false, true, true, false, false, true, false, true);
		initEReference(getDocumentRoot_TopLevelDeclarations(), this.getTopLevelDeclaration(), null, "topLevelDeclarations", null, 0, -1, IDocumentRoot.class, false, false, true, true, false, false, true, false, true);
		// Adding id as an eKey lets EMF identify an entry of topLevelDeclarations by its id value
		// in URI fragments, so two entries with the same id would be indistinguishable by key.
		getDocumentRoot_TopLevelDeclarations().getEKeys().add(this.getIdentifiedDeclaration_Id());
		// ElementDeclaration is abstract; attribute, association and entity element declarations
		// are its concrete subclasses.
		initEClass(elementDeclarationEClass, IElementDeclaration.class, "ElementDeclaration", true, false, true);
		initEAttribute(getElementDeclaration_KeyToken(), this.getToken(), "keyToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_NullableToken(), this.getToken(), "nullableToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_ElementToken(), this.getToken(), "elementToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_TypeId(), ecorePackage.getEString(), "typeId", null, 0, 1, IElementDeclaration.class, false, true, false, false, false, true, false, true);
		initEReference(getElementDeclaration_TypeIdPath(), this.getPathExpression(), null, "typeIdPath", null, 0, 1, IElementDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_NotToken(), this.getToken(), "notToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEReference(getElementDeclaration_Default(), this.getExpression(), null, "default", null, 0, 1, IElementDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getElementDeclaration_EnumerationDeclaration(), this.getEnumerationDeclaration(), null, "enumerationDeclaration", null, 0, 1, IElementDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getElementDeclaration_AnonymousType(), this.getAnonymousTypeDeclaration(), null, "anonymousType", null, 0, 1, IElementDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getElementDeclaration_TypeOfPath(), this.getPathExpression(), null, "typeOfPath", null, 0, 1, IElementDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_CardinalityStartToken(), this.getToken(), "cardinalityStartToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_CardinalityEndToken(), this.getToken(), "cardinalityEndToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_CardinalityMinToken(), this.getToken(), "cardinalityMinToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_CardinalityMaxToken(), this.getToken(), "cardinalityMaxToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_ArrayToken(), this.getToken(), "arrayToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getElementDeclaration_ArrayOfToken(), this.getToken(), "arrayOfToken", null, 0, 1, IElementDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(entityElementDeclarationEClass, IEntityElementDeclaration.class, "EntityElementDeclaration", false, false, true);
		initEClass(entityDeclarationEClass, IEntityDeclaration.class, "EntityDeclaration", false, false, true);
		initEClass(enumerationDeclarationEClass, IEnumerationDeclaration.class, "EnumerationDeclaration", false, false, true);
		initEReference(getEnumerationDeclaration_Values(), this.getEnumerationValue(), null, "values", null, 0, -1, IEnumerationDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(enumerationValueEClass, IEnumerationValue.class, "EnumerationValue", false, false, true);
		initEAttribute(getEnumerationValue_Symbol(), this.getToken(), "symbol", null, 0, 1, IEnumerationValue.class, false, false, true, false, false, true, false, true);
		initEReference(getEnumerationValue_Literal(), this.getLiteralExpression(), null, "literal", null, 0, 1, IEnumerationValue.class, false, false, true, true, false, false, true, false, true);
		initEClass(expressionEClass, IExpression.class, "Expression", false, false, true);
		// parent is an attribute of the plain Object data type, so the model does not check its
		// type or treat it as a containment link.
		initEAttribute(getExpression_Parent(), this.getObject(), "parent", null, 0, 1, IExpression.class, false, false, true, false, false, true, false, true);
		// shortDescription has the changeable flag false, so reflective setting is not offered for
		// it.
		initEAttribute(getExpression_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, IExpression.class, false, false, false, false, false, true, false, true);
		initEClass(expressionContainerEClass, IExpressionContainer.class, "ExpressionContainer", false, false, true);
		initEReference(getExpressionContainer_Expression(), this.getExpression(), null, "expression", null, 0, 1, IExpressionContainer.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getExpressionContainer_ShortDescription(), ecorePackage.getEString(), "shortDescription", null, 0, 1, IExpressionContainer.class, false, false, false, false, false, true, false, true);
		initEClass(expressionsContainerExpressionEClass, IExpressionsContainerExpression.class, "ExpressionsContainerExpression", false, false, true);
		initEReference(getExpressionsContainerExpression_Expressions(), this.getExpression(), null, "expressions", null, 0, -1, IExpressionsContainerExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(extractFunctionExpressionEClass, IExtractFunctionExpression.class, "ExtractFunctionExpression", false, false, true);
		initEAttribute(getExtractFunctionExpression_Unit(), this.getToken(), "unit", null, 0, 1, IExtractFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getExtractFunctionExpression_FromKeyword(), this.getToken(), "fromKeyword", null, 0, 1, IExtractFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEClass(foreignKeyEClass, IForeignKey.class, "ForeignKey", false, false, true);
		initEAttribute(getForeignKey_KeyToken(), this.getToken(), "keyToken", null, 0, 1, IForeignKey.class, false, false, true, false, false, true, false, true);
		initEAttribute(getForeignKey_AliasToken(), this.getToken(), "aliasToken", null, 0, 1, IForeignKey.class, false, false, true, false, false, true, false, true);
		initEReference(getForeignKey_KeyPath(), this.getPathExpression(), null, "keyPath", null, 0, 1, IForeignKey.class, false, false, true, true, false, false, true, false, true);
		initEClass(funcExpressionEClass, IFuncExpression.class, "FuncExpression", false, false, true);
		initEAttribute(getFuncExpression_Name(), this.getToken(), "name", null, 0, 1, IFuncExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getFuncExpression_Parameters(), this.getExpression(), null, "parameters", null, 0, -1, IFuncExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(constructorFuncExpressionEClass, IConstructorFuncExpression.class, "ConstructorFuncExpression", false, false, true);
		initEAttribute(getConstructorFuncExpression_NewKeyword(), this.getToken(), "newKeyword", null, 0, 1, IConstructorFuncExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getConstructorFuncExpression_Name(), this.getToken(), "name", null, 0, 1, IConstructorFuncExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getConstructorFuncExpression_Parameters(), this.getExpression(), null, "parameters", null, 0, -1, IConstructorFuncExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(funcWithNamedParamExpressionEClass, IFuncWithNamedParamExpression.class, "FuncWithNamedParamExpression", false, false, true);
		initEAttribute(getFuncWithNamedParamExpression_Name(), this.getToken(), "name", null, 0, 1, IFuncWithNamedParamExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getFuncWithNamedParamExpression_Parameters(), this.getFuncParam(), null, "parameters", null, 0, -1, IFuncWithNamedParamExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(funcParamEClass, IFuncParam.class, "FuncParam", false, false, true);
		initEAttribute(getFuncParam_Name(), this.getToken(), "name", null, 0, 1, IFuncParam.class, false, false, true, false, false, true, false, true);
		initEReference(getFuncParam_Expression(), this.getExpression(), null, "expression", null, 0, 1, IFuncParam.class, false, false, true, true, false, false, true, false, true);
		initEClass(groupByEClass, IGroupBy.class, "GroupBy", false, false, true);
		initEReference(getGroupBy_Entries(), this.getGroupByEntry(), null, "entries", null, 0, -1, IGroupBy.class, false, false, true, true, false, false, true, false, true);
		initEClass(groupByEntryEClass, IGroupByEntry.class, "GroupByEntry", false, false, true);
		initEReference(getGroupByEntry_Expression(), this.getExpression(), null, "expression", null, 0, 1, IGroupByEntry.class, false, false, true, true, false, false, true, false, true);
		initEClass(hierarchyDefinitionEClass, IHierarchyDefinition.class, "HierarchyDefinition", false, false, true);
		initEAttribute(getHierarchyDefinition_Type(), this.getHierarchyType(), "type", null, 0, 1, IHierarchyDefinition.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHierarchyDefinition_TypeTokens(), this.getToken(), "typeTokens", null, 0, -1, IHierarchyDefinition.class, false, false, true, false, false, true, false, true);
		initEReference(getHierarchyDefinition_Configuration(), this.getHierarchyConfiguration(), null, "configuration", null, 0, 1, IHierarchyDefinition.class, false, false, true, true, false, false, true, false, true);
		initEClass(hierarchyConfigurationEClass, IHierarchyConfiguration.class, "HierarchyConfiguration", false, false, true);
		initEReference(getHierarchyConfiguration_Depth(), this.getExpression(), null, "depth", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ChildToParentAssociation(), this.getExpression(), null, "childToParentAssociation", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_SiblingsOrderBy(), this.getOrderBy(), null, "siblingsOrderBy", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		// The default string IGNORE names a literal that is added to OrphanType further down, so a
		// configuration with no orphans clause reports that literal.
		initEAttribute(getHierarchyConfiguration_OrphansType(), this.getOrphanType(), "orphansType", "IGNORE", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHierarchyConfiguration_OrphansToken(), this.getToken(), "orphansToken", null, 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// NOT_ALLOWED must name a literal of MultipleParentsType; the three literals are added in
		// the enum section near the end of this method.
		initEAttribute(getHierarchyConfiguration_MultipleParentsType(), this.getMultipleParentsType(), "multipleParentsType", "NOT_ALLOWED", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// multipleParentsToken is multi-valued (upper -1) and holds every token of that clause,
		// unlike the single orphans and cycles tokens.
		initEAttribute(getHierarchyConfiguration_MultipleParentsToken(), this.getToken(), "multipleParentsToken", null, 0, -1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// ERROR must name a literal of CyclesType, which has the two literals BREAKUP and ERROR.
		initEAttribute(getHierarchyConfiguration_CyclesType(), this.getCyclesType(), "cyclesType", "ERROR", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHierarchyConfiguration_CyclesToken(), this.getToken(), "cyclesToken", null, 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_StartWhere(), this.getExpression(), null, "startWhere", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ValidFrom(), this.getCompExpression(), null, "validFrom", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ValidUntil(), this.getCompExpression(), null, "validUntil", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		// directory is a contained list of HierarchyDirectory nodes, so several directory clauses
		// can be held at once.
		initEReference(getHierarchyConfiguration_Directory(), this.getHierarchyDirectory(), null, "directory", null, 0, -1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_NodeType(), this.getExpression(), null, "nodeType", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEClass(hierarchyDirectoryEClass, IHierarchyDirectory.class, "HierarchyDirectory", false, false, true);
		initEReference(getHierarchyDirectory_Association(), this.getExpression(), null, "association", null, 0, 1, IHierarchyDirectory.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyDirectory_Filter(), this.getExpression(), null, "filter", null, 0, 1, IHierarchyDirectory.class, false, false, true, true, false, false, true, false, true);
		// IdentifiedDeclaration is abstract and supplies the id used as key by the lists keyed on
		// it.
		initEClass(identifiedDeclarationEClass, IIdentifiedDeclaration.class, "IdentifiedDeclaration", true, false, true);
		// id is volatile, read-only and derived, yet serves as the eKey for the top-level
		// declaration and annotation lists.
		initEAttribute(getIdentifiedDeclaration_Id(), ecorePackage.getEString(), "id", null, 0, 1, IIdentifiedDeclaration.class, false, true, false, false, false, true, true, true);
		initEAttribute(getIdentifiedDeclaration_IdToken(), this.getToken(), "idToken", null, 0, 1, IIdentifiedDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(includedRoleEClass, IIncludedRole.class, "IncludedRole", false, false, true);
		// IncludedRole's name is non-containment and resolves proxies, so the role path it names
		// belongs to another part of the tree.
		initEReference(getIncludedRole_Name(), this.getPathDeclaration(), null, "name", null, 0, 1, IIncludedRole.class, false, false, true, false, true, false, true, false, true);
		initEClass(inExpressionEClass, IInExpression.class, "InExpression", false, false, true);
		initEReference(getInExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IInExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getInExpression_Ins(), this.getExpression(), null, "ins", null, 0, -1, IInExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(joinDataSourceEClass, IJoinDataSource.class, "JoinDataSource", false, false, true);
		initEAttribute(getJoinDataSource_JoinEnum(), this.getJoinEnum(), "joinEnum", null, 0, 1, IJoinDataSource.class, false, false, true, false, false, true, false, true);
		initEReference(getJoinDataSource_Left(), this.getDataSource(), null, "left", null, 0, 1, IJoinDataSource.class, false, false, true, true, false, false, true, false, true);
		initEReference(getJoinDataSource_Right(), this.getDataSource(), null, "right", null, 0, 1, IJoinDataSource.class, false, false, true, true, false, false, true, false, true);
		initEReference(getJoinDataSource_OnExpression(), this.getExpression(), null, "onExpression", null, 0, 1, IJoinDataSource.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getJoinDataSource_OnToken(), this.getToken(), "onToken", null, 0, 1, IJoinDataSource.class, false, false, true, false, false, true, false, true);
		initEClass(likeExpressionEClass, ILikeExpression.class, "LikeExpression", false, false, true);
		initEAttribute(getLikeExpression_EscapeToken(), this.getToken(), "escapeToken", null, 0, 1, ILikeExpression.class, false, false, true, false, false, true, false, true);
		initEClass(literalExpressionEClass, ILiteralExpression.class, "LiteralExpression", false, false, true);
		initEAttribute(getLiteralExpression_Token(), ecorePackage.getEString(), "token", null, 0, 1, ILiteralExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getLiteralExpression_TokenToken(), this.getToken(), "tokenToken", null, 0, 1, ILiteralExpression.class, false, false, true, false, false, true, false, true);
		initEClass(namedDeclarationEClass, INamedDeclaration.class, "NamedDeclaration", false, false, true);
		initEAttribute(getNamedDeclaration_NameToken(), this.getToken(), "nameToken", null, 0, 1, INamedDeclaration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getNamedDeclaration_Name(), ecorePackage.getEString(), "name", null, 0, 1, INamedDeclaration.class, false, true, false, false, false, true, false, true);
		initEReference(getNamedDeclaration_NamePath(), this.getPathDeclaration(), null, "namePath", null, 0, 1, INamedDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(namesEClass, INames.class, "Names", false, false, true);
		initEAttribute(getNames_Names(), this.getToken(), "names", null, 0, -1, INames.class, false, false, true, false, false, true, false, true);
		initEReference(getNames_ViewColumnNames(), this.getViewColumnName(), null, "viewColumnNames", null, 0, -1, INames.class, false, false, true, true, false, false, true, false, true);
		// Declares a void add operation on Names taking one Token, alongside the names token list
		// itself.
		op = addEOperation(namesEClass, null, "add", 0, 1, true, true);
		addEParameter(op, this.getToken(), "name", 0, 1, true, true);
		initEClass(namespaceDeclarationEClass, INamespaceDeclaration.class, "NamespaceDeclaration", false, false, true);
		initEClass(notExpressionEClass, INotExpression.class, "NotExpression", false, false, true);
		initEReference(getNotExpression_Cond(), this.getExpression(), null, "cond", null, 0, 1, INotExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(nullExpressionEClass, INullExpression.class, "NullExpression", false, false, true);
		initEReference(getNullExpression_Left(), this.getExpression(), null, "left", null, 0, 1, INullExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getNullExpression_Not(), ecorePackage.getEBoolean(), "not", null, 0, 1, INullExpression.class, false, false, true, false, false, true, false, true);
		initEClass(orderByEClass, IOrderBy.class, "OrderBy", false, false, true);
		initEReference(getOrderBy_Entries(), this.getOrderByEntry(), null, "entries", null, 0, -1, IOrderBy.class, false, false, true, true, false, false, true, false, true);
		initEClass(orderByEntryEClass, IOrderByEntry.class, "OrderByEntry", false, false, true);
		initEReference(getOrderByEntry_Expression(), this.getExpression(), null, "expression", null, 0, 1, IOrderByEntry.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getOrderByEntry_OrderSequenceToken(), this.getToken(), "orderSequenceToken", null, 0, 1, IOrderByEntry.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrderByEntry_NullsToken(), this.getToken(), "nullsToken", null, 0, 1, IOrderByEntry.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrderByEntry_NullsFirstLastToken(), this.getToken(), "nullsFirstLastToken", null, 0, 1, IOrderByEntry.class, false, false, true, false, false, true, false, true);
		initEClass(pathEntryEClass, IPathEntry.class, "PathEntry", false, false, true);
		initEAttribute(getPathEntry_NameToken(), this.getToken(), "nameToken", null, 0, 1, IPathEntry.class, false, false, true, false, false, true, false, true);
		initEReference(getPathEntry_Filter(), this.getExpression(), null, "filter", null, 0, 1, IPathEntry.class, false, false, true, true, false, false, true, false, true);
		initEReference(getPathEntry_ParameterBindings(), this.getParameterBindings(), null, "parameterBindings", null, 0, 1, IPathEntry.class, false, false, true, true, false, false, true, false, true);
		initEReference(getPathEntry_CardinalityRestriction(), this.getCardinalityRestriction(), null, "cardinalityRestriction", null, 0, 1, IPathEntry.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getPathEntry_ScopeOperator(), this.getToken(), "scopeOperator", null, 0, 1, IPathEntry.class, false, false, true, false, false, true, false, true);
		initEClass(nestedSelectListPathEntryEClass, INestedSelectListPathEntry.class, "NestedSelectListPathEntry", false, false, true);
		initEReference(getNestedSelectListPathEntry_SelectList(), this.getSelectList(), null, "selectList", null, 0, 1, INestedSelectListPathEntry.class, false, false, true, true, false, false, true, false, true);
		initEClass(nestedFlattenedSelectListPathEntryEClass, INestedFlattenedSelectListPathEntry.class, "NestedFlattenedSelectListPathEntry", false, false, true);
		initEAttribute(getNestedFlattenedSelectListPathEntry_FlattenKeyword(), this.getToken(), "flattenKeyword", null, 0, 1, INestedFlattenedSelectListPathEntry.class, false, false, true, false, false, true, false, true);
		initEClass(pathDeclarationEClass, IPathDeclaration.class, "PathDeclaration", false, false, true);
		initEReference(getPathDeclaration_PathEntries(), this.getAbstractPathEntry(), null, "pathEntries", null, 0, -1, IPathDeclaration.class, false, false, true, true, false, false, true, false, true);
		// Typed EIntegerObject rather than EInt, so absence of the index can be expressed as null.
		initEAttribute(getPathDeclaration_LastNamespaceComponentIndex(), ecorePackage.getEIntegerObject(), "lastNamespaceComponentIndex", null, 0, 1, IPathDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(pathExpressionEClass, IPathExpression.class, "PathExpression", false, false, true);
		// All four PathExpression attributes are transient, volatile and read-only, so they have
		// no settable storage of their own.
		initEAttribute(getPathExpression_TableName(), ecorePackage.getEString(), "tableName", null, 0, 1, IPathExpression.class, true, true, false, false, false, true, false, true);
		initEAttribute(getPathExpression_Identifier(), ecorePackage.getEString(), "identifier", null, 0, 1, IPathExpression.class, true, true, false, false, false, true, false, true);
		initEAttribute(getPathExpression_TableNameToken(), this.getToken(), "tableNameToken", null, 0, 1, IPathExpression.class, true, true, false, false, false, true, false, true);
		initEAttribute(getPathExpression_IdentifierToken(), this.getToken(), "identifierToken", null, 0, 1, IPathExpression.class, true, true, false, false, false, true, false, true);
		initEClass(pathTargetEClass, IPathTarget.class, "PathTarget", false, false, true);
		initEClass(postAnnotationEClass, IPostAnnotation.class, "PostAnnotation", false, false, true);
		initEClass(preAnnotationEClass, IPreAnnotation.class, "PreAnnotation", false, false, true);
		initEClass(roleComponentDeclarationEClass, IRoleComponentDeclaration.class, "RoleComponentDeclaration", false, false, true);
		initEClass(roleDeclarationEClass, IRoleDeclaration.class, "RoleDeclaration", false, false, true);
		initEReference(getRoleDeclaration_Entries(), this.getRoleComponentDeclaration(), null, "entries", null, 0, -1, IRoleDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(ruleDeclarationEClass, IRuleDeclaration.class, "RuleDeclaration", false, false, true);
		initEReference(getRuleDeclaration_From(), this.getRuleFromClause(), null, "from", null, 0, 1, IRuleDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getRuleDeclaration_Where(), this.getExpressionContainer(), null, "where", null, 0, 1, IRuleDeclaration.class, false, false, true, true, false, false, true, false, true);
		// RuleFromClause is abstract; only the prefix and postfix forms are concrete.
		initEClass(ruleFromClauseEClass, IRuleFromClause.class, "RuleFromClause", true, false, true);
		initEReference(getRuleFromClause_DataSource(), this.getDataSource(), null, "dataSource", null, 0, 1, IRuleFromClause.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getRuleFromClause_CommandToken(), this.getToken(), "commandToken", null, 0, 1, IRuleFromClause.class, false, false, true, false, false, true, false, true);
		initEClass(postfixRuleFromClauseEClass, IPostfixRuleFromClause.class, "PostfixRuleFromClause", false, false, true);
		initEClass(prefixRuleFromClauseEClass, IPrefixRuleFromClause.class, "PrefixRuleFromClause", false, false, true);
		initEAttribute(getPrefixRuleFromClause_OnToken(), this.getToken(), "onToken", null, 0, 1, IPrefixRuleFromClause.class, false, false, true, false, false, true, false, true);
		initEClass(selectContainerEClass, ISelectContainer.class, "SelectContainer", false, false, true);
		// Containment references typed with the concrete ViewSelect and ViewSelectSet, so a
		// container holds at most one of each.
		initEReference(getSelectContainer_Select(), this.getViewSelect(), null, "select", null, 0, 1, ISelectContainer.class, false, false, true, true, false, false, true, false, true);
		initEReference(getSelectContainer_SelectSet(), this.getViewSelectSet(), null, "selectSet", null, 0, 1, ISelectContainer.class, false, false, true, true, false, false, true, false, true);
		initEClass(selectEClass, ISelect.class, "Select", false, false, true);
		initEReference(getSelect_OrderBy(), this.getOrderBy(), null, "orderBy", null, 0, 1, ISelect.class, false, false, true, true, false, false, true, false, true);
		initEClass(selectListEClass, ISelectList.class, "SelectList", false, false, true);
		initEReference(getSelectList_Entries(), this.getSelectListEntry(), null, "entries", null, 0, -1, ISelectList.class, false, false, true, true, false, false, true, false, true);
		// getEntry takes a generic EObject and returns the matching SelectListEntry, 0 or 1.
		op = addEOperation(selectListEClass, this.getSelectListEntry(), "getEntry", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEObject(), "selectListEntry", 0, 1, true, true);
		// Two addEntry operations share one name: this one takes an EObject and an entry, and the
		// next takes only the entry, so callers must choose by parameter list.
		op = addEOperation(selectListEClass, null, "addEntry", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEObject(), "selectListEntry", 0, 1, true, true);
		addEParameter(op, this.getSelectListEntry(), "entry", 0, 1, true, true);
		op = addEOperation(selectListEClass, null, "addEntry", 0, 1, true, true);
		addEParameter(op, this.getSelectListEntry(), "entry", 0, 1, true, true);
		initEClass(selectListEntryEClass, ISelectListEntry.class, "SelectListEntry", false, false, true);
		initEAttribute(getSelectListEntry_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, ISelectListEntry.class, false, true, false, false, false, true, false, true);
		initEAttribute(getSelectListEntry_AliasToken(), this.getToken(), "aliasToken", null, 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		initEReference(getSelectListEntry_Expression(), this.getExpression(), null, "expression", null, 0, 1, ISelectListEntry.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getSelectListEntry_KeyToken(), this.getToken(), "keyToken", null, 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		// The default string must match, character for character, the fourth literal added to
		// SelectListEntryType below; both use the spelling UNKOWN.
		initEAttribute(getSelectListEntry_Type(), this.getSelectListEntryType(), "type", "UNKOWN", 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		// publicName is transient, volatile, read-only and derived, so it is computed on demand.
		initEAttribute(getSelectListEntry_PublicName(), ecorePackage.getEString(), "publicName", null, 0, 1, ISelectListEntry.class, true, true, false, false, false, true, true, true);
		initEClass(selectListEntryExtensionEClass, ISelectListEntryExtension.class, "SelectListEntryExtension", false, false, true);
		initEClass(sourceRangeEClass, ISourceRange.class, "SourceRange", false, false, true);
		// Each SourceRange integer defaults to the string "0", so an unset range reads as zero.
		initEAttribute(getSourceRange_StartTokenIndexWithComments(), ecorePackage.getEInt(), "startTokenIndexWithComments", "0", 0, 1, ISourceRange.class, false, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndTokenIndexWithComments(), ecorePackage.getEInt(), "endTokenIndexWithComments", "0", 0, 1, ISourceRange.class, false, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_StartTokenIndex(), ecorePackage.getEInt(), "startTokenIndex", "0", 0, 1, ISourceRange.class, false, false, true, false, false, true, false, true);
		initEAttribute(getSourceRange_EndTokenIndex(), ecorePackage.getEInt(), "endTokenIndex", "0", 0, 1, ISourceRange.class, false, false, true, false, false, true, false, true);
		// The four offset attributes are transient, volatile and read-only, unlike the two plain
		// token indices before them, which are stored and settable.
		initEAttribute(getSourceRange_StartOffset(), ecorePackage.getEInt(), "startOffset", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndOffset(), ecorePackage.getEInt(), "endOffset", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_StartOffsetWithComments(), ecorePackage.getEInt(), "startOffsetWithComments", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndOffsetWithComments(), ecorePackage.getEInt(), "endOffsetWithComments", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEClass(statementContainerEClass, IStatementContainer.class, "StatementContainer", false, false, true);
		initEReference(getStatementContainer_Statements(), this.getDdlStatement(), null, "statements", null, 0, -1, IStatementContainer.class, false, false, true, true, false, false, true, false, true);
		initEClass(stdFuncExpressionEClass, IStdFuncExpression.class, "StdFuncExpression", false, false, true);
		initEAttribute(getStdFuncExpression_FuncName(), ecorePackage.getEString(), "funcName", null, 0, 1, IStdFuncExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_FuncNameToken(), this.getToken(), "funcNameToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getStdFuncExpression_Parameter(), this.getExpression(), null, "parameter", null, 0, 1, IStdFuncExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_DistinctToken(), this.getToken(), "distinctToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_AllToken(), this.getToken(), "allToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		// TopLevelDeclaration is abstract and adds its annotations list on top of the identified
		// declaration's id.
		initEClass(topLevelDeclarationEClass, ITopLevelDeclaration.class, "TopLevelDeclaration", true, false, true);
		initEReference(getTopLevelDeclaration_Annotations(), this.getAnnotation(), null, "annotations", null, 0, -1, ITopLevelDeclaration.class, false, false, true, true, false, false, true, false, true);
		// As with the top-level list, annotations is keyed by id, so annotations with equal ids
		// are not distinguishable by key.
		getTopLevelDeclaration_Annotations().getEKeys().add(this.getIdentifiedDeclaration_Id());
		initEClass(trimFunctionExpressionEClass, ITrimFunctionExpression.class, "TrimFunctionExpression", false, false, true);
		initEAttribute(getTrimFunctionExpression_FromKeyword(), this.getToken(), "fromKeyword", null, 0, 1, ITrimFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getTrimFunctionExpression_RemoveString(), this.getExpression(), null, "removeString", null, 0, 1, ITrimFunctionExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getTrimFunctionExpression_TrimPosition(), this.getToken(), "trimPosition", null, 0, 1, ITrimFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEClass(typeDeclarationEClass, ITypeDeclaration.class, "TypeDeclaration", false, false, true);
		initEClass(viewColumnNameEClass, IViewColumnName.class, "ViewColumnName", false, false, true);
		initEAttribute(getViewColumnName_NameToken(), this.getToken(), "nameToken", null, 0, 1, IViewColumnName.class, false, false, true, false, false, true, false, true);
		initEAttribute(getViewColumnName_Name(), ecorePackage.getEString(), "name", null, 0, 1, IViewColumnName.class, false, true, false, false, false, true, true, true);
		initEClass(viewDefinitionEClass, IViewDefinition.class, "ViewDefinition", false, false, true);
		// names is non-containment and resolves proxies, so the Names node is owned somewhere
		// other than the view definition.
		initEReference(getViewDefinition_Names(), this.getNames(), null, "names", null, 0, 1, IViewDefinition.class, false, false, true, false, true, false, true, false, true);
		// selects is transient, read-only and non-containment, a many-valued view onto ViewSelect
		// nodes owned elsewhere.
		initEReference(getViewDefinition_Selects(), this.getViewSelect(), null, "selects", null, 0, -1, IViewDefinition.class, true, false, false, false, true, false, true, false, true);
		// singleSelect is not changeable, so it is read through the model but never set through
		// it.
		initEAttribute(getViewDefinition_SingleSelect(), ecorePackage.getEBoolean(), "singleSelect", null, 0, 1, IViewDefinition.class, false, false, false, false, false, true, false, true);
		initEReference(getViewDefinition_Parameters(), this.getParameter(), null, "parameters", null, 0, -1, IViewDefinition.class, false, false, true, true, false, false, true, false, true);
		initEClass(viewExtendEClass, IViewExtend.class, "ViewExtend", false, false, true);
		initEReference(getViewExtend_SelectList(), this.getSelectList(), null, "selectList", null, 0, 1, IViewExtend.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getViewExtend_ExtendedViewName(), ecorePackage.getEString(), "extendedViewName", null, 0, 1, IViewExtend.class, false, true, false, false, false, true, false, true);
		initEAttribute(getViewExtend_ExtendedViewNameToken(), this.getToken(), "extendedViewNameToken", null, 0, 1, IViewExtend.class, false, false, true, false, false, true, false, true);
		initEReference(getViewExtend_Selects(), this.getViewSelect(), null, "selects", null, 0, -1, IViewExtend.class, true, false, false, false, true, false, true, false, true);
		initEAttribute(getViewExtend_SingleSelect(), ecorePackage.getEBoolean(), "singleSelect", null, 0, 1, IViewExtend.class, false, false, false, false, false, true, false, true);
		initEClass(associationContainerEClass, IAssociationContainer.class, "AssociationContainer", false, false, true);
		initEReference(getAssociationContainer_Associations(), this.getAssociationDeclaration(), null, "associations", null, 0, -1, IAssociationContainer.class, false, false, true, true, false, false, true, false, true);
		initEClass(viewSelectEClass, IViewSelect.class, "ViewSelect", false, false, true);
		initEReference(getViewSelect_SelectList(), this.getSelectList(), null, "selectList", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelect_From(), this.getDataSource(), null, "from", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelect_Where(), this.getExpressionContainer(), null, "where", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelect_GroupBy(), this.getGroupBy(), null, "groupBy", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelect_Having(), this.getExpressionContainer(), null, "having", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelect_Union(), this.getViewSelect(), null, "union", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getViewSelect_UnionAll(), ecorePackage.getEBoolean(), "unionAll", null, 0, 1, IViewSelect.class, false, false, true, false, false, true, false, true);
		initEAttribute(getViewSelect_UnionType(), ecorePackage.getEString(), "unionType", null, 0, 1, IViewSelect.class, true, true, false, false, false, true, false, true);
		// dataSources is read-only and non-containment, a list of data sources that belong to
		// other owners in the tree.
		initEReference(getViewSelect_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, IViewSelect.class, false, false, false, false, true, false, true, false, true);
		initEAttribute(getViewSelect_Name(), ecorePackage.getEString(), "name", null, 0, 1, IViewSelect.class, false, false, false, false, false, true, false, true);
		// fromDataSource is transient, volatile, read-only and does not resolve proxies.
		initEReference(getViewSelect_FromDataSource(), this.getDataSource(), null, "fromDataSource", null, 0, 1, IViewSelect.class, true, true, false, false, false, false, true, false, true);
		// The union and all tokens are transient, so they are kept in memory but left out when the
		// model is saved.
		initEAttribute(getViewSelect_UnionToken(), this.getToken(), "unionToken", null, 0, 1, IViewSelect.class, true, false, true, false, false, true, false, true);
		initEAttribute(getViewSelect_AllToken(), this.getToken(), "allToken", null, 0, 1, IViewSelect.class, true, false, true, false, false, true, false, true);
		// Declares the parameterless operation isDistinct returning a boolean.
		addEOperation(viewSelectEClass, ecorePackage.getEBoolean(), "isDistinct", 0, 1, true, true);
		initEClass(viewSelectSetEClass, IViewSelectSet.class, "ViewSelectSet", false, false, true);
		initEReference(getViewSelectSet_Left(), this.getSelect(), null, "left", null, 0, 1, IViewSelectSet.class, false, false, true, true, false, false, true, false, true);
		initEReference(getViewSelectSet_Right(), this.getSelect(), null, "right", null, 0, 1, IViewSelectSet.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getViewSelectSet_Operator(), this.getToken(), "operator", null, 0, 1, IViewSelectSet.class, false, false, true, false, false, true, false, true);
		initEAttribute(getViewSelectSet_Distinct(), this.getToken(), "distinct", null, 0, 1, IViewSelectSet.class, false, false, true, false, false, true, false, true);
		initEAttribute(getViewSelectSet_All(), this.getToken(), "all", null, 0, 1, IViewSelectSet.class, false, false, true, false, false, true, false, true);
		initEClass(usingDirectiveEClass, IUsingDirective.class, "UsingDirective", false, false, true);
		initEAttribute(getUsingDirective_Alias(), this.getToken(), "alias", null, 0, 1, IUsingDirective.class, false, false, true, false, false, true, false, true);
		initEClass(constDeclarationEClass, IConstDeclaration.class, "ConstDeclaration", false, false, true);
		initEReference(getConstDeclaration_Value(), this.getExpression(), null, "value", null, 0, 1, IConstDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(parameterEClass, IParameter.class, "Parameter", false, false, true);
		initEClass(returnParameterEClass, IReturnParameter.class, "ReturnParameter", false, false, true);
		initEAttribute(getReturnParameter_KeyToken(), this.getToken(), "keyToken", null, 0, 1, IReturnParameter.class, false, false, true, false, false, true, false, true);
		initEClass(parameterBindingsEClass, IParameterBindings.class, "ParameterBindings", false, false, true);
		// The feature name is the capitalized string Bindings, so reflective lookups by name must
		// use exactly that spelling.
		initEReference(getParameterBindings_Bindings(), this.getParameterBinding(), null, "Bindings", null, 0, -1, IParameterBindings.class, false, false, true, true, false, false, true, false, true);
		initEClass(parameterBindingEClass, IParameterBinding.class, "ParameterBinding", false, false, true);
		initEAttribute(getParameterBinding_NameToken(), this.getToken(), "nameToken", null, 0, 1, IParameterBinding.class, false, false, true, false, false, true, false, true);
		initEReference(getParameterBinding_Value(), this.getExpression(), null, "value", null, 0, 1, IParameterBinding.class, false, false, true, true, false, false, true, false, true);
		initEClass(cardinalityRestrictionEClass, ICardinalityRestriction.class, "CardinalityRestriction", false, false, true);
		initEAttribute(getCardinalityRestriction_Value(), this.getToken(), "value", null, 0, 1, ICardinalityRestriction.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCardinalityRestriction_Colon(), this.getToken(), "colon", null, 0, 1, ICardinalityRestriction.class, false, false, true, false, false, true, false, true);
		initEClass(tableFunctionEClass, ITableFunction.class, "TableFunction", false, false, true);
		initEReference(getTableFunction_ImportingParameters(), this.getParameter(), null, "importingParameters", null, 0, -1, ITableFunction.class, false, false, true, true, false, false, true, false, true);
		initEReference(getTableFunction_ImplementedBy(), this.getImplementedBy(), null, "implementedBy", null, 0, 1, ITableFunction.class, false, false, true, true, false, false, true, false, true);
		// implementation is containment yet transient, volatile and derived, so the AbapMethod it
		// returns is computed and not saved.
		initEReference(getTableFunction_Implementation(), this.getAbapMethod(), null, "implementation", null, 0, 1, ITableFunction.class, true, true, true, true, false, false, true, true, true);
		initEReference(getTableFunction_ReturnStructure(), this.getReturnStructure(), null, "returnStructure", null, 0, 1, ITableFunction.class, false, false, true, true, false, false, true, false, true);
		initEClass(implementedByEClass, IImplementedBy.class, "ImplementedBy", false, false, true);
		initEReference(getImplementedBy_Method(), this.getAbapMethod(), null, "method", null, 0, 1, IImplementedBy.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getImplementedBy_ImplementedToken(), this.getToken(), "implementedToken", null, 0, 1, IImplementedBy.class, false, false, true, false, false, true, false, true);
		initEAttribute(getImplementedBy_ByToken(), this.getToken(), "byToken", null, 0, 1, IImplementedBy.class, false, false, true, false, false, true, false, true);
		initEAttribute(getImplementedBy_MethodToken(), this.getToken(), "methodToken", null, 0, 1, IImplementedBy.class, false, false, true, false, false, true, false, true);
		initEClass(pfcgAuthExpressionEClass, IPfcgAuthExpression.class, "PfcgAuthExpression", false, false, true);
		initEReference(getPfcgAuthExpression_Elements(), this.getExpression(), null, "elements", null, 0, -1, IPfcgAuthExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getPfcgAuthExpression_OperatorToken(), this.getToken(), "operatorToken", null, 0, 1, IPfcgAuthExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getPfcgAuthExpression_AspectKeywordToken(), this.getToken(), "aspectKeywordToken", null, 0, 1, IPfcgAuthExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getPfcgAuthExpression_PfcgAuthKeywordToken(), this.getToken(), "pfcgAuthKeywordToken", null, 0, 1, IPfcgAuthExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getPfcgAuthExpression_PfcgAuthElements(), this.getExpression(), null, "pfcgAuthElements", null, 0, -1, IPfcgAuthExpression.class, false, false, true, true, false, false, true, false, true);
		// Declares getPfcgAuthObjName, a parameterless operation returning a string.
		addEOperation(pfcgAuthExpressionEClass, ecorePackage.getEString(), "getPfcgAuthObjName", 0, 1, true, true);
		initEClass(returnStructureEClass, IReturnStructure.class, "ReturnStructure", false, false, true);
		initEClass(returnStructureNameEClass, IReturnStructureName.class, "ReturnStructureName", false, false, true);
		initEAttribute(getReturnStructureName_Name(), this.getToken(), "name", null, 0, 1, IReturnStructureName.class, false, false, true, false, false, true, false, true);
		initEClass(returnStructureListEClass, IReturnStructureList.class, "ReturnStructureList", false, false, true);
		initEReference(getReturnStructureList_Entries(), this.getParameter(), null, "entries", null, 0, -1, IReturnStructureList.class, false, false, true, true, false, false, true, false, true);
		initEClass(typeReferenceEClass, ITypeReference.class, "TypeReference", false, false, true);
		initEAttribute(getTypeReference_TypeNamespace(), this.getToken(), "typeNamespace", null, 0, 1, ITypeReference.class, false, false, true, false, false, true, false, true);
		initEAttribute(getTypeReference_TypeName(), this.getToken(), "typeName", null, 0, 1, ITypeReference.class, false, false, true, false, false, true, false, true);
		initEAttribute(getTypeReference_Length(), this.getToken(), "length", null, 0, 1, ITypeReference.class, false, false, true, false, false, true, false, true);
		initEAttribute(getTypeReference_Decimals(), this.getToken(), "decimals", null, 0, 1, ITypeReference.class, false, false, true, false, false, true, false, true);
		initEClass(initialExpressionEClass, IInitialExpression.class, "InitialExpression", false, false, true);
		initEReference(getInitialExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IInitialExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getInitialExpression_Not(), ecorePackage.getEBoolean(), "not", null, 0, 1, IInitialExpression.class, false, false, true, false, false, true, false, true);
		// Enum literals are added in the order given, which fixes their position in each enum's
		// literal list, for example AND before OR.
		initEEnum(booleanTypeEEnum, BooleanType.class, "BooleanType");
		addEEnumLiteral(booleanTypeEEnum, BooleanType.AND);
		addEEnumLiteral(booleanTypeEEnum, BooleanType.OR);
		initEEnum(cyclesTypeEEnum, CyclesType.class, "CyclesType");
		addEEnumLiteral(cyclesTypeEEnum, CyclesType.BREAKUP);
		addEEnumLiteral(cyclesTypeEEnum, CyclesType.ERROR);
		initEEnum(dataSourceTypeEEnum, DataSourceType.class, "DataSourceType");
		addEEnumLiteral(dataSourceTypeEEnum, DataSourceType.TABLE);
		addEEnumLiteral(dataSourceTypeEEnum, DataSourceType.VIEW);
		addEEnumLiteral(dataSourceTypeEEnum, DataSourceType.ENTITY);
		initEEnum(hierarchyTypeEEnum, HierarchyType.class, "HierarchyType");
		addEEnumLiteral(hierarchyTypeEEnum, HierarchyType.PARENT_CHILD);
		addEEnumLiteral(hierarchyTypeEEnum, HierarchyType.LEVELED);
		initEEnum(joinEnumEEnum, JoinEnum.class, "JoinEnum");
		addEEnumLiteral(joinEnumEEnum, JoinEnum.LEFT);
		addEEnumLiteral(joinEnumEEnum, JoinEnum.RIGHT);
		addEEnumLiteral(joinEnumEEnum, JoinEnum.FULL);
		addEEnumLiteral(joinEnumEEnum, JoinEnum.INNER);
		addEEnumLiteral(joinEnumEEnum, JoinEnum.CROSS);
		initEEnum(orphanTypeEEnum, OrphanType.class, "OrphanType");
		addEEnumLiteral(orphanTypeEEnum, OrphanType.IGNORE);
		addEEnumLiteral(orphanTypeEEnum, OrphanType.ERROR);
		addEEnumLiteral(orphanTypeEEnum, OrphanType.ROOT);
		initEEnum(multipleParentsTypeEEnum, MultipleParentsType.class, "MultipleParentsType");
		addEEnumLiteral(multipleParentsTypeEEnum, MultipleParentsType.NOT_ALLOWED);
		addEEnumLiteral(multipleParentsTypeEEnum, MultipleParentsType.ALLOWED);
		addEEnumLiteral(multipleParentsTypeEEnum, MultipleParentsType.LEAVES);
		initEEnum(selectListEntryTypeEEnum, SelectListEntryType.class, "SelectListEntryType");
		addEEnumLiteral(selectListEntryTypeEEnum, SelectListEntryType.COLUMN);
		addEEnumLiteral(selectListEntryTypeEEnum, SelectListEntryType.ASSOCIATION);
		addEEnumLiteral(selectListEntryTypeEEnum, SelectListEntryType.COMPLEX);
		addEEnumLiteral(selectListEntryTypeEEnum, SelectListEntryType.UNKOWN);
		// The four data types are serializable (the first flag) and generated, and wrap Java types
		// so that attributes can hold them.
		initEDataType(iProgressMonitorEDataType, IProgressMonitor.class, "IProgressMonitor", true, false);
		initEDataType(objectEDataType, Object.class, "Object", true, false);
		initEDataType(tokenEDataType, Token.class, "Token", true, false);
		// The six-argument form records List<Token> as the instance type name while the instance
		// class stays Object.
		initEDataType(tokenListEDataType, Object.class, "TokenList", true, false, "List<Token>");
		// Creates the resource for this package under the same namespace URI as the registry key
		// and nsURI.
		createResource("com.sap.cds.ddl");
	}

  /**
   * Returns the cached classifier, which stays null until createPackageContents has run.
   */
  public EClass getAbapMethod() {
    return abapMethodEClass;
  }

  public EAttribute getAbapMethod_ClassName() {
    // AbapMethod position 0 is feature ID 8, after the eight SourceRange attributes; position 1,
    // the method name, is ID 9.
    return (EAttribute) abapMethodEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAbapMethod_MethodName() {
    return (EAttribute) abapMethodEClass.getEStructuralFeatures().get(1);
  }

  public EClass getArithmeticExpression() {
    return arithmeticExpressionEClass;
  }

  public EReference getArithmeticExpression_Left() {
    // ArithmeticExpression's left, right and operator are positions 0 to 2, IDs 10 to 12; the
    // operator is a Token, not a string.
    return (EReference) arithmeticExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getArithmeticExpression_Right() {
    return (EReference) arithmeticExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getArithmeticExpression_Operator() {
    return (EAttribute) arithmeticExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EClass getAspectDeclaration() {
    return aspectDeclarationEClass;
  }

  public EClass getAspectExpression() {
    return aspectExpressionEClass;
  }

  public EAttribute getAspectExpression_AspectKeyword() {
    // AspectExpression's two tokens are positions 0 and 1, IDs 10 and 11.
    return (EAttribute) aspectExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAspectExpression_AspectName() {
    return (EAttribute) aspectExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getCaseExpression() {
    return caseExpressionEClass;
  }

  public EReference getCaseExpression_ElseExpression() {
    // CaseExpression holds the else branch at position 0 and the list of when branches at position
    // 1. Both simple and searched case expressions inherit them.
    return (EReference) caseExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCaseExpression_WhenExpressions() {
    return (EReference) caseExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getCaseWhenExpression() {
    return caseWhenExpressionEClass;
  }

  public EReference getCaseWhenExpression_WhenExpression() {
    // Each CaseWhenExpression pairs a contained condition at position 0 with a contained result at
    // position 1.
    return (EReference) caseWhenExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCaseWhenExpression_ThenExpression() {
    return (EReference) caseWhenExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getCustomEntityDeclaration() {
    return customEntityDeclarationEClass;
  }

  public EClass getSimpleCaseExpression() {
    return simpleCaseExpressionEClass;
  }

  public EReference getSimpleCaseExpression_CaseExpression() {
    // SimpleCaseExpression's own feature is ID 12: Expression's 10 plus CaseExpression's else and
    // when references.
    return (EReference) simpleCaseExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EClass getSearchedCaseExpression() {
    return searchedCaseExpressionEClass;
  }

  public EClass getCastExpression() {
    return castExpressionEClass;
  }

  public EReference getCastExpression_Value() {
    // CastExpression position 0 is ID 14, after Expression's 10 and TypeReference's 4, so the
    // target type's tokens are inherited rather than declared here.
    return (EReference) castExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCastExpression_LengthExpression() {
    return (EReference) castExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EReference getCastExpression_DecimalsExpression() {
    return (EReference) castExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getCastExpression_PreservingKeywordToken() {
    return (EAttribute) castExpressionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getCastExpression_TypeKeywordToken() {
    return (EAttribute) castExpressionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getConcatenationExpression() {
    return concatenationExpressionEClass;
  }

  public EReference getConcatenationExpression_Left() {
    // ConcatenationExpression's left, right and operator are IDs 10 to 12, the same layout as
    // ArithmeticExpression.
    return (EReference) concatenationExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getConcatenationExpression_Right() {
    return (EReference) concatenationExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getConcatenationExpression_Operator() {
    return (EAttribute) concatenationExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EClass getDataSourceAssociation() {
    return dataSourceAssociationEClass;
  }

  public EAttribute getDataSourceAssociation_Name() {
    // DataSourceAssociation has no supertypes, so name, cardinalities and targetName are IDs 0 to
    // 2, matching their positions.
    return (EAttribute) dataSourceAssociationEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getDataSourceAssociation_Cardinalities() {
    return (EAttribute) dataSourceAssociationEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getDataSourceAssociation_TargetName() {
    return (EAttribute) dataSourceAssociationEClass.getEStructuralFeatures().get(2);
  }

  public EClass getInExpression() {
    return inExpressionEClass;
  }

  public EReference getInExpression_Left() {
    // InExpression holds the tested expression at position 0 and the contained list of candidates,
    // ins, at position 1.
    return (EReference) inExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getInExpression_Ins() {
    return (EReference) inExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getSourceRange_EndOffsetWithComments() {
    // Position 7 is the last of SourceRange's eight attributes, ID 7. This is why subclasses of
    // SourceRange begin at 8.
    return (EAttribute) sourceRangeEClass.getEStructuralFeatures().get(7);
  }

  public EClass getStatementContainer() {
    return statementContainerEClass;
  }

  public EReference getStatementContainer_Statements() {
    // statements is the single feature of StatementContainer, ID 0. It is inherited by compilation
    // units, contexts and access policies.
    return (EReference) statementContainerEClass.getEStructuralFeatures().get(0);
  }

  public EClass getStdFuncExpression() {
    return stdFuncExpressionEClass;
  }

  public EAttribute getStdFuncExpression_FuncName() {
    // StdFuncExpression position 0 is ID 14, after Expression's 10 and TypeReference's 4.
    return (EAttribute) stdFuncExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getStdFuncExpression_FuncNameToken() {
    return (EAttribute) stdFuncExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EReference getStdFuncExpression_Parameter() {
    return (EReference) stdFuncExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getStdFuncExpression_DistinctToken() {
    return (EAttribute) stdFuncExpressionEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getStdFuncExpression_AllToken() {
    return (EAttribute) stdFuncExpressionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getTopLevelDeclaration() {
    return topLevelDeclarationEClass;
  }

  public EReference getTopLevelDeclaration_Annotations() {
    // TopLevelDeclaration position 0 is ID 2, after the two features of IdentifiedDeclaration.
    return (EReference) topLevelDeclarationEClass.getEStructuralFeatures().get(0);
  }

  public EClass getTrimFunctionExpression() {
    return trimFunctionExpressionEClass;
  }

  public EAttribute getTrimFunctionExpression_FromKeyword() {
    // TrimFunctionExpression positions 0 to 2 are IDs 16 to 18, after FuncExpression's 16
    // features.
    return (EAttribute) trimFunctionExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getTrimFunctionExpression_RemoveString() {
    return (EReference) trimFunctionExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTrimFunctionExpression_TrimPosition() {
    return (EAttribute) trimFunctionExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EClass getTypeDeclaration() {
    return typeDeclarationEClass;
  }

  public EClass getViewColumnName() {
    return viewColumnNameEClass;
  }

  public EAttribute getViewColumnName_NameToken() {
    // ViewColumnName has no supertypes; nameToken is ID 0 and the derived, read-only name is ID 1.
    return (EAttribute) viewColumnNameEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getViewColumnName_Name() {
    return (EAttribute) viewColumnNameEClass.getEStructuralFeatures().get(1);
  }

  public EClass getViewDefinition() {
    return viewDefinitionEClass;
  }

  public EReference getViewDefinition_Names() {
    // ViewDefinition position 0 is ID 16: DdlStatement 13, Annotated 1 and SelectContainer 2 come
    // before it.
    return (EReference) viewDefinitionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getViewDefinition_Selects() {
    return (EReference) viewDefinitionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getViewDefinition_SingleSelect() {
    return (EAttribute) viewDefinitionEClass.getEStructuralFeatures().get(2);
  }

  public EReference getViewDefinition_Parameters() {
    return (EReference) viewDefinitionEClass.getEStructuralFeatures().get(3);
  }

  public EClass getViewExtend() {
    return viewExtendEClass;
  }

  public EReference getViewExtend_SelectList() {
    return (EReference) viewExtendEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getViewExtend_ExtendedViewName() {
    return (EAttribute) viewExtendEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getViewExtend_ExtendedViewNameToken() {
    return (EAttribute) viewExtendEClass.getEStructuralFeatures().get(2);
  }

  public EReference getViewExtend_Selects() {
    // ViewExtend position 3 is ID 20, counting from the starting ID 17 computed from its four
    // supertypes.
    return (EReference) viewExtendEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getViewExtend_SingleSelect() {
    return (EAttribute) viewExtendEClass.getEStructuralFeatures().get(4);
  }

  public EClass getAssociationContainer() {
    return associationContainerEClass;
  }

  public EReference getAssociationContainer_Associations() {
    // Position 0 of AssociationContainer. The same reference is ID 14 inside ViewExtend and ID 9
    // inside ViewSelect, depending on the supertypes listed before it.
    return (EReference) associationContainerEClass.getEStructuralFeatures().get(0);
  }

  public EClass getViewSelect() {
    return viewSelectEClass;
  }

  public EReference getViewSelect_SelectList() {
    // ViewSelect position 0 is ID 10; Select and AssociationContainer contribute the nine plus one
    // features before it.
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(0);
  }

  public EReference getViewSelect_From() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(1);
  }

  public EReference getViewSelect_Where() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(2);
  }

  public EReference getViewSelect_GroupBy() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(3);
  }

  public EReference getViewSelect_Having() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(4);
  }

  public EReference getViewSelect_Union() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getViewSelect_UnionAll() {
    return (EAttribute) viewSelectEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getViewSelect_UnionType() {
    return (EAttribute) viewSelectEClass.getEStructuralFeatures().get(7);
  }

  public EReference getViewSelect_DataSources() {
    // Position 8, ID 18: the read-only, non-containment list of data sources.
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(8);
  }

  public EAttribute getViewSelect_Name() {
    return (EAttribute) viewSelectEClass.getEStructuralFeatures().get(9);
  }

  public EReference getViewSelect_FromDataSource() {
    return (EReference) viewSelectEClass.getEStructuralFeatures().get(10);
  }

  public EAttribute getViewSelect_UnionToken() {
    return (EAttribute) viewSelectEClass.getEStructuralFeatures().get(11);
  }

  public EAttribute getViewSelect_AllToken() {
    return (EAttribute) viewSelectEClass.getEStructuralFeatures().get(12);
  }

  public EClass getViewSelectSet() {
    return viewSelectSetEClass;
  }

  public EReference getViewSelectSet_Left() {
    // ViewSelectSet position 0 is ID 9. left and right are typed Select, so either operand may
    // itself be a set or a plain select.
    return (EReference) viewSelectSetEClass.getEStructuralFeatures().get(0);
  }

  public EReference getViewSelectSet_Right() {
    return (EReference) viewSelectSetEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getViewSelectSet_Operator() {
    return (EAttribute) viewSelectSetEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getViewSelectSet_Distinct() {
    return (EAttribute) viewSelectSetEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getViewSelectSet_All() {
    return (EAttribute) viewSelectSetEClass.getEStructuralFeatures().get(4);
  }

  public EClass getUsingDirective() {
    return usingDirectiveEClass;
  }

  public EAttribute getUsingDirective_Alias() {
    // UsingDirective position 0 is ID 13, after DdlStatement's thirteen features.
    return (EAttribute) usingDirectiveEClass.getEStructuralFeatures().get(0);
  }

  public EClass getConstDeclaration() {
    return constDeclarationEClass;
  }

  public EReference getConstDeclaration_Value() {
    // ConstDeclaration position 0 is ID 15, after ComponentDeclaration's 14 and Annotated's 1.
    return (EReference) constDeclarationEClass.getEStructuralFeatures().get(0);
  }

  public EClass getParameter() {
    return parameterEClass;
  }

  public EClass getReturnParameter() {
    return returnParameterEClass;
  }

  public EAttribute getReturnParameter_KeyToken() {
    // ReturnParameter position 0 is ID 16, after the 16 features Parameter inherits.
    return (EAttribute) returnParameterEClass.getEStructuralFeatures().get(0);
  }

  public EClass getParameterBindings() {
    return parameterBindingsEClass;
  }

  public EReference getParameterBindings_Bindings() {
    // ParameterBindings' list, named Bindings in the model, is at position 0, ID 8, and contains
    // ParameterBinding nodes.
    return (EReference) parameterBindingsEClass.getEStructuralFeatures().get(0);
  }

  public EClass getParameterBinding() {
    return parameterBindingEClass;
  }

  public EAttribute getParameterBinding_NameToken() {
    return (EAttribute) parameterBindingEClass.getEStructuralFeatures().get(0);
  }

  public EReference getParameterBinding_Value() {
    return (EReference) parameterBindingEClass.getEStructuralFeatures().get(1);
  }

  public EClass getCardinalityRestriction() {
    return cardinalityRestrictionEClass;
  }

  public EAttribute getCardinalityRestriction_Value() {
    // CardinalityRestriction's value and colon tokens are positions 0 and 1, IDs 8 and 9.
    return (EAttribute) cardinalityRestrictionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getCardinalityRestriction_Colon() {
    return (EAttribute) cardinalityRestrictionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getTableFunction() {
    return tableFunctionEClass;
  }

  public EReference getTableFunction_ImportingParameters() {
    // TableFunction position 0 is ID 14, after DdlStatement's 13 and Annotated's 1.
    return (EReference) tableFunctionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getTableFunction_ImplementedBy() {
    return (EReference) tableFunctionEClass.getEStructuralFeatures().get(1);
  }

  public EReference getTableFunction_Implementation() {
    // Position 2 is the transient, volatile, derived containment of an AbapMethod.
    return (EReference) tableFunctionEClass.getEStructuralFeatures().get(2);
  }

  public EReference getTableFunction_ReturnStructure() {
    return (EReference) tableFunctionEClass.getEStructuralFeatures().get(3);
  }

  public EClass getImplementedBy() {
    return implementedByEClass;
  }

  public EReference getImplementedBy_Method() {
    // ImplementedBy position 0, ID 8, is the contained AbapMethod; the three keyword tokens follow
    // at positions 1 to 3.
    return (EReference) implementedByEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getImplementedBy_ImplementedToken() {
    return (EAttribute) implementedByEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getImplementedBy_ByToken() {
    return (EAttribute) implementedByEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getImplementedBy_MethodToken() {
    return (EAttribute) implementedByEClass.getEStructuralFeatures().get(3);
  }

  public EClass getPfcgAuthExpression() {
    return pfcgAuthExpressionEClass;
  }

  public EReference getPfcgAuthExpression_Elements() {
    // PfcgAuthExpression positions 0 to 4 are IDs 10 to 14. It has two separate expression lists,
    // at positions 0 and 4.
    return (EReference) pfcgAuthExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getPfcgAuthExpression_OperatorToken() {
    return (EAttribute) pfcgAuthExpressionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getPfcgAuthExpression_AspectKeywordToken() {
    return (EAttribute) pfcgAuthExpressionEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getPfcgAuthExpression_PfcgAuthKeywordToken() {
    return (EAttribute) pfcgAuthExpressionEClass.getEStructuralFeatures().get(3);
  }

  public EReference getPfcgAuthExpression_PfcgAuthElements() {
    return (EReference) pfcgAuthExpressionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getReturnStructure() {
    return returnStructureEClass;
  }

  public EClass getReturnStructureName() {
    return returnStructureNameEClass;
  }

  public EAttribute getReturnStructureName_Name() {
    // ReturnStructureName position 0 is ID 9, after ReturnStructure's 8 and Annotated's 1.
    return (EAttribute) returnStructureNameEClass.getEStructuralFeatures().get(0);
  }

  public EClass getReturnStructureList() {
    return returnStructureListEClass;
  }

  public EReference getReturnStructureList_Entries() {
    return (EReference) returnStructureListEClass.getEStructuralFeatures().get(0);
  }

  public EClass getTypeReference() {
    return typeReferenceEClass;
  }

  public EAttribute getTypeReference_TypeNamespace() {
    // TypeReference positions 0 to 3 are IDs 0 to 3. These are the four features that classes
    // adding TypeReference as a second supertype count in their starting ID.
    return (EAttribute) typeReferenceEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTypeReference_TypeName() {
    return (EAttribute) typeReferenceEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTypeReference_Length() {
    return (EAttribute) typeReferenceEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getTypeReference_Decimals() {
    return (EAttribute) typeReferenceEClass.getEStructuralFeatures().get(3);
  }

  public EClass getInitialExpression() {
    return initialExpressionEClass;
  }

  public EReference getInitialExpression_Left() {
    // InitialExpression mirrors NullExpression: a contained operand at position 0 and a boolean
    // not flag at position 1.
    return (EReference) initialExpressionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getInitialExpression_Not() {
    return (EAttribute) initialExpressionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Enum getters return the cached EEnum, null before createPackageContents; their literals exist
   * only after initializePackageContents.
   */
  public EEnum getBooleanType() {
    return booleanTypeEEnum;
  }

  public EEnum getCyclesType() {
    return cyclesTypeEEnum;
  }

  public EEnum getDataSourceType() {
    return dataSourceTypeEEnum;
  }

  public EEnum getHierarchyType() {
    return hierarchyTypeEEnum;
  }

  public EEnum getJoinEnum() {
    return joinEnumEEnum;
  }

  public EEnum getOrphanType() {
    return orphanTypeEEnum;
  }

  public EEnum getMultipleParentsType() {
    return multipleParentsTypeEEnum;
  }

  public EEnum getSelectListEntryType() {
    return selectListEntryTypeEEnum;
  }

  public EDataType getIProgressMonitor() {
    return iProgressMonitorEDataType;
  }

  /**
   * The data type used for the parent attribute of Expression, wrapping java.lang.Object.
   */
  public EDataType getObject() {
    return objectEDataType;
  }

  /**
   * The data type used for most token-valued attributes and as the return type of the annotation
   * path operations.
   */
  public EDataType getToken() {
    return tokenEDataType;
  }

  /**
   * The List<Token> data type, whose instance class is Object, as set in
   * initializePackageContents.
   */
  public EDataType getTokenList() {
    return tokenListEDataType;
  }
}
