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
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Ecore package for the DDL syntax tree. It records supertypes, features, operations, enums and
 * data types for every AST class, and initializePackageContents fills all of these in once.
 */
public class AstPackageImpl extends EPackageImpl implements IAstPackage {
	/**
	 * Every EClass field starts null. initializePackageContents dereferences each of them, so they
	 * must all be assigned before it runs.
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
	 * Guards initializePackageContents so that its contents are built only once.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		// The flag is set before any work is done, so a second call, including one made while this
		// method is still running, returns at once instead of adding every supertype, feature,
		// operation and enum literal a second time.
		if (isInitialized) return;
		isInitialized = true;
		// The nsURI identifies this package in the package registry and in saved documents.
		// Changing it stops existing documents from finding these classes, and cds is the prefix
		// written for it on save.
		setName("ddl");
		setNsPrefix("cds");
		setNsURI("com.sap.cds.ddl");
		// Supertypes are wired for every class before any class's own features are initialized.
		// EMF builds a class's full feature list from its supertypes, in the order they were added
		// here, followed by its own features, so reordering these adds changes the feature indexes
		// of the subclasses.
		abapMethodEClass.getESuperTypes().add(getSourceRange());
		abstractAnnotationEClass.getESuperTypes().add(getAnnotationNameValuePair());
		abstractAnnotationValueEClass.getESuperTypes().add(getSourceRange());
		// When a class has more than one supertype, the first one added comes first in its
		// inherited feature and operation order. Here ComponentDeclaration comes before Annotated.
		abstractEntityDeclarationEClass.getESuperTypes().add(getComponentDeclaration());
		abstractEntityDeclarationEClass.getESuperTypes().add(getAnnotated());
		accessPolicyDeclarationEClass.getESuperTypes().add(getDdlStatement());
		accessPolicyDeclarationEClass.getESuperTypes().add(getAnnotated());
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
		// CastExpression is both an Expression and a TypeReference, so it takes typeNamespace,
		// typeName, length and decimals from TypeReference.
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
		// HierarchyDefinition is a ViewDefinition, so it carries names, selects and parameters in
		// addition to its own type and configuration.
		hierarchyDefinitionEClass.getESuperTypes().add(getViewDefinition());
		hierarchyConfigurationEClass.getESuperTypes().add(getSourceRange());
		hierarchyDirectoryEClass.getESuperTypes().add(getSourceRange());
		includedRoleEClass.getESuperTypes().add(getRoleComponentDeclaration());
		inExpressionEClass.getESuperTypes().add(getExpression());
		joinDataSourceEClass.getESuperTypes().add(getDataSource());
		// LikeExpression extends CompExpression, so it inherits left, right, type and typeToken.
		// It adds only escapeToken.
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
		// NestedFlattenedSelectListPathEntry inherits selectList from NestedSelectListPathEntry.
		// It adds only flattenKeyword.
		nestedFlattenedSelectListPathEntryEClass.getESuperTypes().add(getNestedSelectListPathEntry());
		pathExpressionEClass.getESuperTypes().add(getExpression());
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
		// SelectListEntryExtension adds no features of its own. Everything it has comes from
		// SelectListEntry.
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
		parameterEClass.getESuperTypes().add(getTypeReference());
		// ReturnParameter inherits NamedDeclaration, Annotated and TypeReference through
		// Parameter. It adds only keyToken.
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
		initEClass(abapMethodEClass, IAbapMethod.class, "AbapMethod", false, false, true);
		// For attributes, the eight flags after the owning class are, in order: transient,
		// volatile, changeable, unsettable, ID, unique, derived and ordered. An upper bound of -1
		// means an unbounded list.
		initEAttribute(getAbapMethod_ClassName(), this.getToken(), "className", null, 0, 1, IAbapMethod.class, false, false, true, false, false, true, false, true);
		initEAttribute(getAbapMethod_MethodName(), this.getToken(), "methodName", null, 0, 1, IAbapMethod.class, false, false, true, false, false, true, false, true);
		// AbstractAnnotation is marked abstract in the model, like ComponentDeclaration,
		// ElementDeclaration, IdentifiedDeclaration, RuleFromClause and TopLevelDeclaration. Only
		// their concrete subclasses are meant to be instantiated.
		initEClass(abstractAnnotationEClass, IAbstractAnnotation.class, "AbstractAnnotation", true, false, true);
		// The path parameter has a lower bound of 1, so it is required. Of the three lookups, only
		// getValueTokensForPath returns a list, because its upper bound is -1.
		EOperation op = addEOperation(abstractAnnotationEClass, this.getToken(), "getValueTokenForPath", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		op = addEOperation(abstractAnnotationEClass, ecorePackage.getEString(), "getValueForPath", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		op = addEOperation(abstractAnnotationEClass, this.getToken(), "getValueTokensForPath", 0, -1, true, true);
		addEParameter(op, ecorePackage.getEString(), "path", 1, 1, true, true);
		initEClass(abstractAnnotationValueEClass, IAbstractAnnotationValue.class, "AbstractAnnotationValue", false, false, true);
		initEClass(abstractEntityDeclarationEClass, IAbstractEntityDeclaration.class, "AbstractEntityDeclaration", false, false, true);
		// For references, the nine flags after the owning class are, in order: transient,
		// volatile, changeable, containment, resolveProxies, unsettable, unique, derived and
		// ordered. Here parameters is an ordered containment list with no upper limit.
		initEReference(getAbstractEntityDeclaration_Parameters(), this.getParameter(), null, "parameters", null, 0, -1, IAbstractEntityDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(abstractPathEntryEClass, IAbstractPathEntry.class, "AbstractPathEntry", false, false, true);
		initEClass(accessPolicyDeclarationEClass, IAccessPolicyDeclaration.class, "AccessPolicyDeclaration", false, false, true);
		initEClass(annotatedEClass, IAnnotated.class, "Annotated", false, false, true);
		// The flags mark annotationList as a plain resolving reference, not a containment. The
		// annotations are owned by a containment such as CompilationUnit.annotations, so removing
		// one here does not detach it from its owner. Removing it from its owner does not take it
		// out of this list either.
		initEReference(getAnnotated_AnnotationList(), this.getAbstractAnnotation(), null, "annotationList", null, 0, -1, IAnnotated.class, false, false, true, false, true, false, true, false, true);
		initEClass(annotationEClass, IAnnotation.class, "Annotation", false, false, true);
		// Only valueToken is stored state. value is volatile and read-only, so it has no field and
		// cannot be set. The same split between a stored token and a computed string recurs for
		// tableName, identifier, type, token, name, alias and funcName below.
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
		// The name of an annotation is an ordered list of tokens, one per path segment, with no
		// upper limit.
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
		// keys owns its ForeignKey objects. Moving a key into another association removes it from
		// this list.
		initEReference(getAssociationDeclaration_Keys(), this.getForeignKey(), null, "keys", null, 0, -1, IAssociationDeclaration.class, false, false, true, true, false, false, true, false, true);
		// cardinalities is read-only text with no field of its own. The cardinality tokens above
		// are the stored state.
		initEAttribute(getAssociationDeclaration_Cardinalities(), ecorePackage.getEString(), "cardinalities", null, 0, 1, IAssociationDeclaration.class, false, true, false, false, false, true, false, true);
		// targetEntityPath and targetDataSource are separate containments. An association may hold
		// either one, both or neither.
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
		// ddlStmt points at a statement without owning it. Setting it never moves the statement
		// out of its container.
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
		// conditions is an ordered containment list. addConditionExpression is the declared
		// operation for appending to it.
		initEReference(getBooleanExpression_Conditions(), this.getExpression(), null, "conditions", null, 0, -1, IBooleanExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getBooleanExpression_OpenBracket(), this.getToken(), "openBracket", null, 0, 1, IBooleanExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getBooleanExpression_CloseBracket(), this.getToken(), "closeBracket", null, 0, 1, IBooleanExpression.class, false, false, true, false, false, true, false, true);
		// An operation with a null return type is void. The same applies to add on Names and to
		// both addEntry operations.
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
		// tokens is a multi-valued attribute of the Token data type, so the tokens are held as
		// values, not as model objects with their own containers.
		initEAttribute(getCompilationUnit_Tokens(), this.getToken(), "tokens", null, 0, -1, ICompilationUnit.class, false, false, true, false, false, true, false, true);
		initEReference(getCompilationUnit_Annotations(), this.getAbstractAnnotation(), null, "annotations", null, 0, -1, ICompilationUnit.class, false, false, true, true, false, false, true, false, true);
		initEClass(componentDeclarationEClass, IComponentDeclaration.class, "ComponentDeclaration", true, false, true);
		initEReference(getComponentDeclaration_Elements(), this.getElementDeclaration(), null, "elements", null, 0, -1, IComponentDeclaration.class, false, false, true, true, false, false, true, false, true);
		initEClass(concatenationExpressionEClass, IConcatenationExpression.class, "ConcatenationExpression", false, false, true);
		initEReference(getConcatenationExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IConcatenationExpression.class, false, false, true, true, false, false, true, false, true);
		initEReference(getConcatenationExpression_Right(), this.getExpression(), null, "right", null, 0, 1, IConcatenationExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getConcatenationExpression_Operator(), this.getToken(), "operator", null, 0, 1, IConcatenationExpression.class, false, false, true, false, false, true, false, true);
		initEClass(contextDeclarationEClass, IContextDeclaration.class, "ContextDeclaration", false, false, true);
		initEClass(dataSourceEClass, IDataSource.class, "DataSource", false, false, true);
		// The data source name is transient, volatile and read-only. It is not kept as its own
		// value and is not saved.
		initEAttribute(getDataSource_Name(), ecorePackage.getEString(), "name", null, 0, 1, IDataSource.class, true, true, false, false, false, true, false, true);
		initEReference(getDataSource_NamePathExpression(), this.getPathExpression(), null, "namePathExpression", null, 0, 1, IDataSource.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getDataSource_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, IDataSource.class, false, true, false, false, false, true, false, true);
		initEAttribute(getDataSource_AliasToken(), this.getToken(), "aliasToken", null, 0, 1, IDataSource.class, false, false, true, false, false, true, false, true);
		// parentJoin is transient, volatile and read-only, and it has no opposite. Placing a data
		// source into JoinDataSource.left or right does not store this value anywhere. Each read
		// computes it, and it is never saved.
		initEReference(getDataSource_ParentJoin(), this.getJoinDataSource(), null, "parentJoin", null, 0, 1, IDataSource.class, true, true, false, false, true, false, true, false, true);
		// primary is derived as well as transient, volatile and read-only. It is never saved and
		// cannot be set through the model.
		initEAttribute(getDataSource_Primary(), ecorePackage.getEBoolean(), "primary", null, 0, 1, IDataSource.class, true, true, false, false, false, true, true, true);
		initEClass(dataSourceAssociationEClass, IDataSourceAssociation.class, "DataSourceAssociation", false, false, true);
		initEAttribute(getDataSourceAssociation_Name(), ecorePackage.getEString(), "name", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getDataSourceAssociation_Cardinalities(), ecorePackage.getEString(), "cardinalities", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEAttribute(getDataSourceAssociation_TargetName(), ecorePackage.getEString(), "targetName", null, 0, 1, IDataSourceAssociation.class, false, false, true, false, false, true, false, true);
		initEClass(ddlStatementEClass, IDdlStatement.class, "DdlStatement", false, false, true);
		// compilationUnit is required (lower bound 1) but it is a plain reference with no
		// opposite. Adding a statement to a container's statements list does not set it, so it
		// must be assigned separately, or validation reports the missing value.
		initEReference(getDdlStatement_CompilationUnit(), this.getCompilationUnit(), null, "compilationUnit", null, 1, 1, IDdlStatement.class, false, false, true, false, true, false, true, false, true);
		// qualifiedPath has no stored value and cannot be set. Every read is computed, and it is
		// not saved.
		initEAttribute(getDdlStatement_QualifiedPath(), ecorePackage.getEString(), "qualifiedPath", null, 0, 1, IDdlStatement.class, true, true, false, false, false, true, false, true);
		initEClass(documentRootEClass, IDocumentRoot.class, "DocumentRoot", false, false, true);
		initEReference(getDocumentRoot_Namespace(), this.getNamespaceDeclaration(), null, "namespace", null, 0, 1, IDocumentRoot.class, false, false, true, true, false, false, true, false, true);
		initEReference(getDocumentRoot_TopLevelDeclarations(), this.getTopLevelDeclaration(), null, "topLevelDeclarations", null, 0, -1, IDocumentRoot.class, false, false, true, true, false, false, true, false, true);
		// Registering id as the key of topLevelDeclarations lets EMF address a contained
		// declaration in a URI fragment by its id value rather than by its list position. The id
		// attribute comes from IdentifiedDeclaration, added as a supertype of TopLevelDeclaration
		// above, and it is derived and read-only, so the key is computed from the declaration each
		// time it is used.
		getDocumentRoot_TopLevelDeclarations().getEKeys().add(this.getIdentifiedDeclaration_Id());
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
		// parent is an attribute of the Object data type, not a reference. EMF neither resolves it
		// nor keeps it in step with the expression's real container, and an EcoreUtil copy keeps
		// the same parent object instead of remapping it to the copy.
		initEAttribute(getExpression_Parent(), this.getObject(), "parent", null, 0, 1, IExpression.class, false, false, true, false, false, true, false, true);
		// shortDescription is stored and saved, but it is not changeable through the model API.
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
		// The hierarchy type is recorded both as an enum value and as the list of tokens that
		// spelled it.
		initEAttribute(getHierarchyDefinition_TypeTokens(), this.getToken(), "typeTokens", null, 0, -1, IHierarchyDefinition.class, false, false, true, false, false, true, false, true);
		initEReference(getHierarchyDefinition_Configuration(), this.getHierarchyConfiguration(), null, "configuration", null, 0, 1, IHierarchyDefinition.class, false, false, true, true, false, false, true, false, true);
		initEClass(hierarchyConfigurationEClass, IHierarchyConfiguration.class, "HierarchyConfiguration", false, false, true);
		initEReference(getHierarchyConfiguration_Depth(), this.getExpression(), null, "depth", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ChildToParentAssociation(), this.getExpression(), null, "childToParentAssociation", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_SiblingsOrderBy(), this.getOrderBy(), null, "siblingsOrderBy", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		// A default literal must name a literal that OrphanType registers at the end of this
		// method. An unset orphansType reads IGNORE.
		initEAttribute(getHierarchyConfiguration_OrphansType(), this.getOrphanType(), "orphansType", "IGNORE", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHierarchyConfiguration_OrphansToken(), this.getToken(), "orphansToken", null, 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// NOT_ALLOWED is also the first MultipleParentsType literal, so the default stays the same
		// if this literal is dropped, but not if the enum's literals are reordered.
		initEAttribute(getHierarchyConfiguration_MultipleParentsType(), this.getMultipleParentsType(), "multipleParentsType", "NOT_ALLOWED", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// multipleParentsToken is a list, unlike orphansToken and cyclesToken, so the setting may
		// span several tokens.
		initEAttribute(getHierarchyConfiguration_MultipleParentsToken(), this.getToken(), "multipleParentsToken", null, 0, -1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		// ERROR is not the first CyclesType literal, so this explicit default is the only thing
		// that keeps an unset cyclesType from reading BREAKUP.
		initEAttribute(getHierarchyConfiguration_CyclesType(), this.getCyclesType(), "cyclesType", "ERROR", 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHierarchyConfiguration_CyclesToken(), this.getToken(), "cyclesToken", null, 0, 1, IHierarchyConfiguration.class, false, false, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_StartWhere(), this.getExpression(), null, "startWhere", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ValidFrom(), this.getCompExpression(), null, "validFrom", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_ValidUntil(), this.getCompExpression(), null, "validUntil", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		// directory holds any number of contained HierarchyDirectory entries.
		initEReference(getHierarchyConfiguration_Directory(), this.getHierarchyDirectory(), null, "directory", null, 0, -1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyConfiguration_NodeType(), this.getExpression(), null, "nodeType", null, 0, 1, IHierarchyConfiguration.class, false, false, true, true, false, false, true, false, true);
		initEClass(hierarchyDirectoryEClass, IHierarchyDirectory.class, "HierarchyDirectory", false, false, true);
		initEReference(getHierarchyDirectory_Association(), this.getExpression(), null, "association", null, 0, 1, IHierarchyDirectory.class, false, false, true, true, false, false, true, false, true);
		initEReference(getHierarchyDirectory_Filter(), this.getExpression(), null, "filter", null, 0, 1, IHierarchyDirectory.class, false, false, true, true, false, false, true, false, true);
		initEClass(identifiedDeclarationEClass, IIdentifiedDeclaration.class, "IdentifiedDeclaration", true, false, true);
		// The id is volatile, derived and read-only, so it has no stored value and cannot be set
		// through the model. It is also the key of topLevelDeclarations and of top-level
		// annotations, so changing how it is derived changes how those objects are addressed in
		// saved references.
		initEAttribute(getIdentifiedDeclaration_Id(), ecorePackage.getEString(), "id", null, 0, 1, IIdentifiedDeclaration.class, false, true, false, false, false, true, true, true);
		initEAttribute(getIdentifiedDeclaration_IdToken(), this.getToken(), "idToken", null, 0, 1, IIdentifiedDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(includedRoleEClass, IIncludedRole.class, "IncludedRole", false, false, true);
		// The role name path is referenced, not owned. The PathDeclaration needs another container
		// to be saved with the model.
		initEReference(getIncludedRole_Name(), this.getPathDeclaration(), null, "name", null, 0, 1, IIncludedRole.class, false, false, true, false, true, false, true, false, true);
		initEClass(inExpressionEClass, IInExpression.class, "InExpression", false, false, true);
		initEReference(getInExpression_Left(), this.getExpression(), null, "left", null, 0, 1, IInExpression.class, false, false, true, true, false, false, true, false, true);
		// ins is an ordered containment list with no upper limit, so an empty IN list is
		// representable.
		initEReference(getInExpression_Ins(), this.getExpression(), null, "ins", null, 0, -1, IInExpression.class, false, false, true, true, false, false, true, false, true);
		initEClass(joinDataSourceEClass, IJoinDataSource.class, "JoinDataSource", false, false, true);
		initEAttribute(getJoinDataSource_JoinEnum(), this.getJoinEnum(), "joinEnum", null, 0, 1, IJoinDataSource.class, false, false, true, false, false, true, false, true);
		initEReference(getJoinDataSource_Left(), this.getDataSource(), null, "left", null, 0, 1, IJoinDataSource.class, false, false, true, true, false, false, true, false, true);
		// A JoinDataSource owns both of its sides. Nested joins are joins held in left or right.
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
		// Names keeps both a token list and contained ViewColumnName objects. add takes one token.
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
		// pathEntries is ordered and typed by AbstractPathEntry, so plain and nested select-list
		// entries may be mixed in one path.
		initEReference(getPathDeclaration_PathEntries(), this.getAbstractPathEntry(), null, "pathEntries", null, 0, -1, IPathDeclaration.class, false, false, true, true, false, false, true, false, true);
		// EIntegerObject rather than EInt, so an unset index reads null instead of 0.
		initEAttribute(getPathDeclaration_LastNamespaceComponentIndex(), ecorePackage.getEIntegerObject(), "lastNamespaceComponentIndex", null, 0, 1, IPathDeclaration.class, false, false, true, false, false, true, false, true);
		initEClass(pathExpressionEClass, IPathExpression.class, "PathExpression", false, false, true);
		// The table and identifier strings and their tokens on PathExpression are all transient,
		// volatile and read-only. None of them is stored or saved on a path expression.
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
		initEClass(ruleFromClauseEClass, IRuleFromClause.class, "RuleFromClause", true, false, true);
		initEReference(getRuleFromClause_DataSource(), this.getDataSource(), null, "dataSource", null, 0, 1, IRuleFromClause.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getRuleFromClause_CommandToken(), this.getToken(), "commandToken", null, 0, 1, IRuleFromClause.class, false, false, true, false, false, true, false, true);
		initEClass(postfixRuleFromClauseEClass, IPostfixRuleFromClause.class, "PostfixRuleFromClause", false, false, true);
		initEClass(prefixRuleFromClauseEClass, IPrefixRuleFromClause.class, "PrefixRuleFromClause", false, false, true);
		initEAttribute(getPrefixRuleFromClause_OnToken(), this.getToken(), "onToken", null, 0, 1, IPrefixRuleFromClause.class, false, false, true, false, false, true, false, true);
		initEClass(selectContainerEClass, ISelectContainer.class, "SelectContainer", false, false, true);
		// select and selectSet are separate single-valued containments, and a container may fill
		// either one.
		initEReference(getSelectContainer_Select(), this.getViewSelect(), null, "select", null, 0, 1, ISelectContainer.class, false, false, true, true, false, false, true, false, true);
		initEReference(getSelectContainer_SelectSet(), this.getViewSelectSet(), null, "selectSet", null, 0, 1, ISelectContainer.class, false, false, true, true, false, false, true, false, true);
		initEClass(selectEClass, ISelect.class, "Select", false, false, true);
		initEReference(getSelect_OrderBy(), this.getOrderBy(), null, "orderBy", null, 0, 1, ISelect.class, false, false, true, true, false, false, true, false, true);
		initEClass(selectListEClass, ISelectList.class, "SelectList", false, false, true);
		initEReference(getSelectList_Entries(), this.getSelectListEntry(), null, "entries", null, 0, -1, ISelectList.class, false, false, true, true, false, false, true, false, true);
		// getEntry and both addEntry overloads are declared in this order, which fixes their
		// positions in the class's operation list. The two-parameter addEntry takes the
		// selectListEntry object first and the entry second.
		op = addEOperation(selectListEClass, this.getSelectListEntry(), "getEntry", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEObject(), "selectListEntry", 0, 1, true, true);
		op = addEOperation(selectListEClass, null, "addEntry", 0, 1, true, true);
		addEParameter(op, ecorePackage.getEObject(), "selectListEntry", 0, 1, true, true);
		addEParameter(op, this.getSelectListEntry(), "entry", 0, 1, true, true);
		// This second addEntry takes only the entry. It shares a name with the one above and is
		// told apart from it by its parameter list.
		op = addEOperation(selectListEClass, null, "addEntry", 0, 1, true, true);
		addEParameter(op, this.getSelectListEntry(), "entry", 0, 1, true, true);
		initEClass(selectListEntryEClass, ISelectListEntry.class, "SelectListEntry", false, false, true);
		initEAttribute(getSelectListEntry_Alias(), ecorePackage.getEString(), "alias", null, 0, 1, ISelectListEntry.class, false, true, false, false, false, true, false, true);
		initEAttribute(getSelectListEntry_AliasToken(), this.getToken(), "aliasToken", null, 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		initEReference(getSelectListEntry_Expression(), this.getExpression(), null, "expression", null, 0, 1, ISelectListEntry.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getSelectListEntry_KeyToken(), this.getToken(), "keyToken", null, 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		// The default "UNKOWN" must match the spelling of the literal registered last for
		// SelectListEntryType. An unset type reads that literal, not the first one, COLUMN.
		initEAttribute(getSelectListEntry_Type(), this.getSelectListEntryType(), "type", "UNKOWN", 0, 1, ISelectListEntry.class, false, false, true, false, false, true, false, true);
		// publicName is derived, transient and read-only. It cannot be assigned, unlike alias and
		// aliasToken above.
		initEAttribute(getSelectListEntry_PublicName(), ecorePackage.getEString(), "publicName", null, 0, 1, ISelectListEntry.class, true, true, false, false, false, true, true, true);
		initEClass(selectListEntryExtensionEClass, ISelectListEntryExtension.class, "SelectListEntryExtension", false, false, true);
		initEClass(sourceRangeEClass, ISourceRange.class, "SourceRange", false, false, true);
		// The two with-comments token indexes and all four character offsets are volatile and
		// read-only, and the offsets are also transient. Only startTokenIndex and endTokenIndex
		// are stored and changeable. Each default is the string "0", converted through EInt, so an
		// unset range reads from 0 to 0.
		initEAttribute(getSourceRange_StartTokenIndexWithComments(), ecorePackage.getEInt(), "startTokenIndexWithComments", "0", 0, 1, ISourceRange.class, false, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndTokenIndexWithComments(), ecorePackage.getEInt(), "endTokenIndexWithComments", "0", 0, 1, ISourceRange.class, false, true, false, false, false, true, false, true);
		// These two indexes are the only stored, settable positions in a SourceRange. Every other
		// position attribute of the class has no field of its own and cannot be set.
		initEAttribute(getSourceRange_StartTokenIndex(), ecorePackage.getEInt(), "startTokenIndex", "0", 0, 1, ISourceRange.class, false, false, true, false, false, true, false, true);
		initEAttribute(getSourceRange_EndTokenIndex(), ecorePackage.getEInt(), "endTokenIndex", "0", 0, 1, ISourceRange.class, false, false, true, false, false, true, false, true);
		// The offsets are transient as well as volatile, so they are never saved. After a load
		// they hold whatever their getters compute.
		initEAttribute(getSourceRange_StartOffset(), ecorePackage.getEInt(), "startOffset", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndOffset(), ecorePackage.getEInt(), "endOffset", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_StartOffsetWithComments(), ecorePackage.getEInt(), "startOffsetWithComments", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEAttribute(getSourceRange_EndOffsetWithComments(), ecorePackage.getEInt(), "endOffsetWithComments", "0", 0, 1, ISourceRange.class, true, true, false, false, false, true, false, true);
		initEClass(statementContainerEClass, IStatementContainer.class, "StatementContainer", false, false, true);
		// Statements are owned here, but this link does not set DdlStatement.compilationUnit.
		initEReference(getStatementContainer_Statements(), this.getDdlStatement(), null, "statements", null, 0, -1, IStatementContainer.class, false, false, true, true, false, false, true, false, true);
		initEClass(stdFuncExpressionEClass, IStdFuncExpression.class, "StdFuncExpression", false, false, true);
		initEAttribute(getStdFuncExpression_FuncName(), ecorePackage.getEString(), "funcName", null, 0, 1, IStdFuncExpression.class, false, true, false, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_FuncNameToken(), this.getToken(), "funcNameToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getStdFuncExpression_Parameter(), this.getExpression(), null, "parameter", null, 0, 1, IStdFuncExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_DistinctToken(), this.getToken(), "distinctToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		initEAttribute(getStdFuncExpression_AllToken(), this.getToken(), "allToken", null, 0, 1, IStdFuncExpression.class, false, false, true, false, false, true, false, true);
		initEClass(topLevelDeclarationEClass, ITopLevelDeclaration.class, "TopLevelDeclaration", true, false, true);
		// This is a containment. An Annotation added here is moved out of any other containment
		// that held it, such as CompilationUnit.annotations, because an EMF object has at most one
		// container.
		initEReference(getTopLevelDeclaration_Annotations(), this.getAnnotation(), null, "annotations", null, 0, -1, ITopLevelDeclaration.class, false, false, true, true, false, false, true, false, true);
		// Annotations under a top-level declaration are keyed by the same derived id. Two
		// annotations in this list whose ids are equal cannot be told apart by key, so a fragment
		// built from that key finds the first of them.
		getTopLevelDeclaration_Annotations().getEKeys().add(this.getIdentifiedDeclaration_Id());
		initEClass(trimFunctionExpressionEClass, ITrimFunctionExpression.class, "TrimFunctionExpression", false, false, true);
		initEAttribute(getTrimFunctionExpression_FromKeyword(), this.getToken(), "fromKeyword", null, 0, 1, ITrimFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEReference(getTrimFunctionExpression_RemoveString(), this.getExpression(), null, "removeString", null, 0, 1, ITrimFunctionExpression.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getTrimFunctionExpression_TrimPosition(), this.getToken(), "trimPosition", null, 0, 1, ITrimFunctionExpression.class, false, false, true, false, false, true, false, true);
		initEClass(typeDeclarationEClass, ITypeDeclaration.class, "TypeDeclaration", false, false, true);
		initEClass(viewColumnNameEClass, IViewColumnName.class, "ViewColumnName", false, false, true);
		initEAttribute(getViewColumnName_NameToken(), this.getToken(), "nameToken", null, 0, 1, IViewColumnName.class, false, false, true, false, false, true, false, true);
		// The column name is derived and read-only. Only nameToken is stored and settable.
		initEAttribute(getViewColumnName_Name(), ecorePackage.getEString(), "name", null, 0, 1, IViewColumnName.class, false, true, false, false, false, true, true, true);
		initEClass(viewDefinitionEClass, IViewDefinition.class, "ViewDefinition", false, false, true);
		// names is a non-containment reference. A Names object reached only through it belongs to
		// no resource, so it must also be contained somewhere for a save to succeed.
		initEReference(getViewDefinition_Names(), this.getNames(), null, "names", null, 0, 1, IViewDefinition.class, false, false, true, false, true, false, true, false, true);
		// selects is transient and read-only, and it is not a containment. The ViewSelect objects
		// it lists stay owned by containments such as the select inherited from SelectContainer.
		// The list is not saved.
		initEReference(getViewDefinition_Selects(), this.getViewSelect(), null, "selects", null, 0, -1, IViewDefinition.class, true, false, false, false, true, false, true, false, true);
		// singleSelect is stored and saved but cannot be changed through the model API. The same
		// holds for ViewExtend.singleSelect.
		initEAttribute(getViewDefinition_SingleSelect(), ecorePackage.getEBoolean(), "singleSelect", null, 0, 1, IViewDefinition.class, false, false, false, false, false, true, false, true);
		initEReference(getViewDefinition_Parameters(), this.getParameter(), null, "parameters", null, 0, -1, IViewDefinition.class, false, false, true, true, false, false, true, false, true);
		initEClass(viewExtendEClass, IViewExtend.class, "ViewExtend", false, false, true);
		initEReference(getViewExtend_SelectList(), this.getSelectList(), null, "selectList", null, 0, 1, IViewExtend.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getViewExtend_ExtendedViewName(), ecorePackage.getEString(), "extendedViewName", null, 0, 1, IViewExtend.class, false, true, false, false, false, true, false, true);
		initEAttribute(getViewExtend_ExtendedViewNameToken(), this.getToken(), "extendedViewNameToken", null, 0, 1, IViewExtend.class, false, false, true, false, false, true, false, true);
		// As in ViewDefinition, these selects are a transient, read-only view over ViewSelects
		// owned elsewhere, and they are not saved.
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
		// union contains another ViewSelect, so a chain of unions is a nesting of containments in
		// which each select owns the next one.
		initEReference(getViewSelect_Union(), this.getViewSelect(), null, "union", null, 0, 1, IViewSelect.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getViewSelect_UnionAll(), ecorePackage.getEBoolean(), "unionAll", null, 0, 1, IViewSelect.class, false, false, true, false, false, true, false, true);
		// unionType has no stored value, cannot be set and is not saved. It is read-only text
		// beside the stored unionAll flag.
		initEAttribute(getViewSelect_UnionType(), ecorePackage.getEString(), "unionType", null, 0, 1, IViewSelect.class, true, true, false, false, false, true, false, true);
		// dataSources is saved but cannot be changed through the model, and it is not a
		// containment. Every data source it lists must also be contained, for example under from,
		// to be written out as a cross reference.
		initEReference(getViewSelect_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, IViewSelect.class, false, false, false, false, true, false, true, false, true);
		// The select's name is stored but cannot be changed through the model API.
		initEAttribute(getViewSelect_Name(), ecorePackage.getEString(), "name", null, 0, 1, IViewSelect.class, false, false, false, false, false, true, false, true);
		// fromDataSource is transient, volatile and read-only, and it does not resolve proxies.
		// Every read is computed, and it is never saved.
		initEReference(getViewSelect_FromDataSource(), this.getDataSource(), null, "fromDataSource", null, 0, 1, IViewSelect.class, true, true, false, false, false, false, true, false, true);
		// unionToken and allToken are transient but stored and settable. They live only in memory
		// and are dropped on save.
		initEAttribute(getViewSelect_UnionToken(), this.getToken(), "unionToken", null, 0, 1, IViewSelect.class, true, false, true, false, false, true, false, true);
		initEAttribute(getViewSelect_AllToken(), this.getToken(), "allToken", null, 0, 1, IViewSelect.class, true, false, true, false, false, true, false, true);
		// isDistinct has no parameters and returns a single boolean.
		addEOperation(viewSelectEClass, ecorePackage.getEBoolean(), "isDistinct", 0, 1, true, true);
		initEClass(viewSelectSetEClass, IViewSelectSet.class, "ViewSelectSet", false, false, true);
		// left and right are typed by Select, so either side may be a ViewSelect or another
		// ViewSelectSet, which forms a tree of set operations.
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
		// The feature is named "Bindings" with a capital B. Lookups by feature name, and element
		// names in saved documents, must use that exact spelling.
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
		// implementation is a derived, volatile, transient containment that can still be set. It
		// has no field of its own and is not saved, so both reads and writes go only through its
		// accessors.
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
		// getPfcgAuthObjName has no parameters and returns a single string.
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
		initEEnum(booleanTypeEEnum, BooleanType.class, "BooleanType");
		// An enum attribute with no default literal takes the first literal of its enum. An unset
		// BooleanExpression.type therefore reads AND, and adding a literal in front of it changes
		// that default.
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
		// HierarchyDefinition.type has no explicit default, so an unset type reads PARENT_CHILD,
		// the first literal.
		addEEnumLiteral(hierarchyTypeEEnum, HierarchyType.PARENT_CHILD);
		addEEnumLiteral(hierarchyTypeEEnum, HierarchyType.LEVELED);
		initEEnum(joinEnumEEnum, JoinEnum.class, "JoinEnum");
		// JoinDataSource.joinEnum has no explicit default, so an unset join reads LEFT, the first
		// literal.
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
		// IProgressMonitor, Object and Token are marked serializable and are not generated data
		// types. Their instance classes are the Java types named here.
		initEDataType(iProgressMonitorEDataType, IProgressMonitor.class, "IProgressMonitor", true, false);
		initEDataType(objectEDataType, Object.class, "Object", true, false);
		initEDataType(tokenEDataType, Token.class, "Token", true, false);
		// TokenList's instance class is Object, and "List<Token>" is recorded only as the instance
		// type name. At runtime EMF treats its values as untyped objects.
		initEDataType(tokenListEDataType, Object.class, "TokenList", true, false, "List<Token>");
		// The resource is created under the same string as the nsURI set above, so references into
		// this package resolve by its namespace.
		createResource("com.sap.cds.ddl");
	}

}
