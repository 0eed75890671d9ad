package com.sap.cds.ddl.internal.parser.ast;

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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.sap.cds.ddl.parser.ast.IAstPackage
 * @generated
 */
public class AstAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static IAstPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public AstAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = IAstPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) 
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * The switch the delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AstSwitch<Adapter> modelSwitch =
		new AstSwitch<Adapter>() {
			@Override
			public Adapter caseAbapMethod(IAbapMethod object) {
				return createAbapMethodAdapter();
			}
			@Override
			public Adapter caseAbstractAnnotation(IAbstractAnnotation object) {
				return createAbstractAnnotationAdapter();
			}
			@Override
			public Adapter caseAbstractAnnotationValue(IAbstractAnnotationValue object) {
				return createAbstractAnnotationValueAdapter();
			}
			@Override
			public Adapter caseAbstractEntityDeclaration(IAbstractEntityDeclaration object) {
				return createAbstractEntityDeclarationAdapter();
			}
			@Override
			public Adapter caseAbstractPathEntry(IAbstractPathEntry object) {
				return createAbstractPathEntryAdapter();
			}
			@Override
			public Adapter caseAccessPolicyDeclaration(IAccessPolicyDeclaration object) {
				return createAccessPolicyDeclarationAdapter();
			}
			@Override
			public Adapter caseAnnotated(IAnnotated object) {
				return createAnnotatedAdapter();
			}
			@Override
			public Adapter caseAnnotation(IAnnotation object) {
				return createAnnotationAdapter();
			}
			@Override
			public Adapter caseAnnotationArrayValue(IAnnotationArrayValue object) {
				return createAnnotationArrayValueAdapter();
			}
			@Override
			public Adapter caseAnnotationDeclaration(IAnnotationDeclaration object) {
				return createAnnotationDeclarationAdapter();
			}
			@Override
			public Adapter caseAnnotationValue(IAnnotationValue object) {
				return createAnnotationValueAdapter();
			}
			@Override
			public Adapter caseAnnotationValueExpression(IAnnotationValueExpression object) {
				return createAnnotationValueExpressionAdapter();
			}
			@Override
			public Adapter caseAnnotationNameValuePair(IAnnotationNameValuePair object) {
				return createAnnotationNameValuePairAdapter();
			}
			@Override
			public Adapter caseAnnotationRecordValue(IAnnotationRecordValue object) {
				return createAnnotationRecordValueAdapter();
			}
			@Override
			public Adapter caseAnnotationPathValue(IAnnotationPathValue object) {
				return createAnnotationPathValueAdapter();
			}
			@Override
			public Adapter caseAnonymousTypeDeclaration(IAnonymousTypeDeclaration object) {
				return createAnonymousTypeDeclarationAdapter();
			}
			@Override
			public Adapter caseArithmeticExpression(IArithmeticExpression object) {
				return createArithmeticExpressionAdapter();
			}
			@Override
			public Adapter caseAspectDeclaration(IAspectDeclaration object) {
				return createAspectDeclarationAdapter();
			}
			@Override
			public Adapter caseAspectExpression(IAspectExpression object) {
				return createAspectExpressionAdapter();
			}
			@Override
			public Adapter caseAssociationDeclaration(IAssociationDeclaration object) {
				return createAssociationDeclarationAdapter();
			}
			@Override
			public Adapter caseAtomicExpression(IAtomicExpression object) {
				return createAtomicExpressionAdapter();
			}
			@Override
			public Adapter caseAttributeDeclaration(IAttributeDeclaration object) {
				return createAttributeDeclarationAdapter();
			}
			@Override
			public Adapter caseBetweenExpression(IBetweenExpression object) {
				return createBetweenExpressionAdapter();
			}
			@Override
			public Adapter caseBooleanExpression(IBooleanExpression object) {
				return createBooleanExpressionAdapter();
			}
			@Override
			public Adapter caseCaseExpression(ICaseExpression object) {
				return createCaseExpressionAdapter();
			}
			@Override
			public Adapter caseCaseWhenExpression(ICaseWhenExpression object) {
				return createCaseWhenExpressionAdapter();
			}
			@Override
			public Adapter caseCustomEntityDeclaration(ICustomEntityDeclaration object) {
				return createCustomEntityDeclarationAdapter();
			}
			@Override
			public Adapter caseSimpleCaseExpression(ISimpleCaseExpression object) {
				return createSimpleCaseExpressionAdapter();
			}
			@Override
			public Adapter caseSearchedCaseExpression(ISearchedCaseExpression object) {
				return createSearchedCaseExpressionAdapter();
			}
			@Override
			public Adapter caseCastExpression(ICastExpression object) {
				return createCastExpressionAdapter();
			}
			@Override
			public Adapter caseCompExpression(ICompExpression object) {
				return createCompExpressionAdapter();
			}
			@Override
			public Adapter caseCompilationUnit(ICompilationUnit object) {
				return createCompilationUnitAdapter();
			}
			@Override
			public Adapter caseComponentDeclaration(IComponentDeclaration object) {
				return createComponentDeclarationAdapter();
			}
			@Override
			public Adapter caseConcatenationExpression(IConcatenationExpression object) {
				return createConcatenationExpressionAdapter();
			}
			@Override
			public Adapter caseContextDeclaration(IContextDeclaration object) {
				return createContextDeclarationAdapter();
			}
			@Override
			public Adapter caseDataSource(IDataSource object) {
				return createDataSourceAdapter();
			}
			@Override
			public Adapter caseDataSourceAssociation(IDataSourceAssociation object) {
				return createDataSourceAssociationAdapter();
			}
			@Override
			public Adapter caseDdlStatement(IDdlStatement object) {
				return createDdlStatementAdapter();
			}
			@Override
			public Adapter caseDocumentRoot(IDocumentRoot object) {
				return createDocumentRootAdapter();
			}
			@Override
			public Adapter caseElementDeclaration(IElementDeclaration object) {
				return createElementDeclarationAdapter();
			}
			@Override
			public Adapter caseEntityElementDeclaration(IEntityElementDeclaration object) {
				return createEntityElementDeclarationAdapter();
			}
			@Override
			public Adapter caseEntityDeclaration(IEntityDeclaration object) {
				return createEntityDeclarationAdapter();
			}
			@Override
			public Adapter caseEnumerationDeclaration(IEnumerationDeclaration object) {
				return createEnumerationDeclarationAdapter();
			}
			@Override
			public Adapter caseEnumerationValue(IEnumerationValue object) {
				return createEnumerationValueAdapter();
			}
			@Override
			public Adapter caseExpression(IExpression object) {
				return createExpressionAdapter();
			}
			@Override
			public Adapter caseExpressionContainer(IExpressionContainer object) {
				return createExpressionContainerAdapter();
			}
			@Override
			public Adapter caseExpressionsContainerExpression(IExpressionsContainerExpression object) {
				return createExpressionsContainerExpressionAdapter();
			}
			@Override
			public Adapter caseExtractFunctionExpression(IExtractFunctionExpression object) {
				return createExtractFunctionExpressionAdapter();
			}
			@Override
			public Adapter caseForeignKey(IForeignKey object) {
				return createForeignKeyAdapter();
			}
			@Override
			public Adapter caseFuncExpression(IFuncExpression object) {
				return createFuncExpressionAdapter();
			}
			@Override
			public Adapter caseConstructorFuncExpression(IConstructorFuncExpression object) {
				return createConstructorFuncExpressionAdapter();
			}
			@Override
			public Adapter caseFuncWithNamedParamExpression(IFuncWithNamedParamExpression object) {
				return createFuncWithNamedParamExpressionAdapter();
			}
			@Override
			public Adapter caseFuncParam(IFuncParam object) {
				return createFuncParamAdapter();
			}
			@Override
			public Adapter caseGroupBy(IGroupBy object) {
				return createGroupByAdapter();
			}
			@Override
			public Adapter caseGroupByEntry(IGroupByEntry object) {
				return createGroupByEntryAdapter();
			}
			@Override
			public Adapter caseHierarchyDefinition(IHierarchyDefinition object) {
				return createHierarchyDefinitionAdapter();
			}
			@Override
			public Adapter caseHierarchyConfiguration(IHierarchyConfiguration object) {
				return createHierarchyConfigurationAdapter();
			}
			@Override
			public Adapter caseHierarchyDirectory(IHierarchyDirectory object) {
				return createHierarchyDirectoryAdapter();
			}
			@Override
			public Adapter caseIdentifiedDeclaration(IIdentifiedDeclaration object) {
				return createIdentifiedDeclarationAdapter();
			}
			@Override
			public Adapter caseIncludedRole(IIncludedRole object) {
				return createIncludedRoleAdapter();
			}
			@Override
			public Adapter caseInExpression(IInExpression object) {
				return createInExpressionAdapter();
			}
			@Override
			public Adapter caseJoinDataSource(IJoinDataSource object) {
				return createJoinDataSourceAdapter();
			}
			@Override
			public Adapter caseLikeExpression(ILikeExpression object) {
				return createLikeExpressionAdapter();
			}
			@Override
			public Adapter caseLiteralExpression(ILiteralExpression object) {
				return createLiteralExpressionAdapter();
			}
			@Override
			public Adapter caseNamedDeclaration(INamedDeclaration object) {
				return createNamedDeclarationAdapter();
			}
			@Override
			public Adapter caseNames(INames object) {
				return createNamesAdapter();
			}
			@Override
			public Adapter caseNamespaceDeclaration(INamespaceDeclaration object) {
				return createNamespaceDeclarationAdapter();
			}
			@Override
			public Adapter caseNotExpression(INotExpression object) {
				return createNotExpressionAdapter();
			}
			@Override
			public Adapter caseNullExpression(INullExpression object) {
				return createNullExpressionAdapter();
			}
			@Override
			public Adapter caseOrderBy(IOrderBy object) {
				return createOrderByAdapter();
			}
			@Override
			public Adapter caseOrderByEntry(IOrderByEntry object) {
				return createOrderByEntryAdapter();
			}
			@Override
			public Adapter casePathEntry(IPathEntry object) {
				return createPathEntryAdapter();
			}
			@Override
			public Adapter caseNestedSelectListPathEntry(INestedSelectListPathEntry object) {
				return createNestedSelectListPathEntryAdapter();
			}
			@Override
			public Adapter caseNestedFlattenedSelectListPathEntry(INestedFlattenedSelectListPathEntry object) {
				return createNestedFlattenedSelectListPathEntryAdapter();
			}
			@Override
			public Adapter casePathDeclaration(IPathDeclaration object) {
				return createPathDeclarationAdapter();
			}
			@Override
			public Adapter casePathExpression(IPathExpression object) {
				return createPathExpressionAdapter();
			}
			@Override
			public Adapter casePathTarget(IPathTarget object) {
				return createPathTargetAdapter();
			}
			@Override
			public Adapter casePostAnnotation(IPostAnnotation object) {
				return createPostAnnotationAdapter();
			}
			@Override
			public Adapter casePreAnnotation(IPreAnnotation object) {
				return createPreAnnotationAdapter();
			}
			@Override
			public Adapter caseRoleComponentDeclaration(IRoleComponentDeclaration object) {
				return createRoleComponentDeclarationAdapter();
			}
			@Override
			public Adapter caseRoleDeclaration(IRoleDeclaration object) {
				return createRoleDeclarationAdapter();
			}
			@Override
			public Adapter caseRuleDeclaration(IRuleDeclaration object) {
				return createRuleDeclarationAdapter();
			}
			@Override
			public Adapter caseRuleFromClause(IRuleFromClause object) {
				return createRuleFromClauseAdapter();
			}
			@Override
			public Adapter casePostfixRuleFromClause(IPostfixRuleFromClause object) {
				return createPostfixRuleFromClauseAdapter();
			}
			@Override
			public Adapter casePrefixRuleFromClause(IPrefixRuleFromClause object) {
				return createPrefixRuleFromClauseAdapter();
			}
			@Override
			public Adapter caseSelectContainer(ISelectContainer object) {
				return createSelectContainerAdapter();
			}
			@Override
			public Adapter caseSelect(ISelect object) {
				return createSelectAdapter();
			}
			@Override
			public Adapter caseSelectList(ISelectList object) {
				return createSelectListAdapter();
			}
			@Override
			public Adapter caseSelectListEntry(ISelectListEntry object) {
				return createSelectListEntryAdapter();
			}
			@Override
			public Adapter caseSelectListEntryExtension(ISelectListEntryExtension object) {
				return createSelectListEntryExtensionAdapter();
			}
			@Override
			public Adapter caseSourceRange(ISourceRange object) {
				return createSourceRangeAdapter();
			}
			@Override
			public Adapter caseStatementContainer(IStatementContainer object) {
				return createStatementContainerAdapter();
			}
			@Override
			public Adapter caseStdFuncExpression(IStdFuncExpression object) {
				return createStdFuncExpressionAdapter();
			}
			@Override
			public Adapter caseTopLevelDeclaration(ITopLevelDeclaration object) {
				return createTopLevelDeclarationAdapter();
			}
			@Override
			public Adapter caseTrimFunctionExpression(ITrimFunctionExpression object) {
				return createTrimFunctionExpressionAdapter();
			}
			@Override
			public Adapter caseTypeDeclaration(ITypeDeclaration object) {
				return createTypeDeclarationAdapter();
			}
			@Override
			public Adapter caseViewColumnName(IViewColumnName object) {
				return createViewColumnNameAdapter();
			}
			@Override
			public Adapter caseViewDefinition(IViewDefinition object) {
				return createViewDefinitionAdapter();
			}
			@Override
			public Adapter caseViewExtend(IViewExtend object) {
				return createViewExtendAdapter();
			}
			@Override
			public Adapter caseAssociationContainer(IAssociationContainer object) {
				return createAssociationContainerAdapter();
			}
			@Override
			public Adapter caseViewSelect(IViewSelect object) {
				return createViewSelectAdapter();
			}
			@Override
			public Adapter caseViewSelectSet(IViewSelectSet object) {
				return createViewSelectSetAdapter();
			}
			@Override
			public Adapter caseUsingDirective(IUsingDirective object) {
				return createUsingDirectiveAdapter();
			}
			@Override
			public Adapter caseConstDeclaration(IConstDeclaration object) {
				return createConstDeclarationAdapter();
			}
			@Override
			public Adapter caseParameter(IParameter object) {
				return createParameterAdapter();
			}
			@Override
			public Adapter caseReturnParameter(IReturnParameter object) {
				return createReturnParameterAdapter();
			}
			@Override
			public Adapter caseParameterBindings(IParameterBindings object) {
				return createParameterBindingsAdapter();
			}
			@Override
			public Adapter caseParameterBinding(IParameterBinding object) {
				return createParameterBindingAdapter();
			}
			@Override
			public Adapter caseCardinalityRestriction(ICardinalityRestriction object) {
				return createCardinalityRestrictionAdapter();
			}
			@Override
			public Adapter caseTableFunction(ITableFunction object) {
				return createTableFunctionAdapter();
			}
			@Override
			public Adapter caseImplementedBy(IImplementedBy object) {
				return createImplementedByAdapter();
			}
			@Override
			public Adapter casePfcgAuthExpression(IPfcgAuthExpression object) {
				return createPfcgAuthExpressionAdapter();
			}
			@Override
			public Adapter caseReturnStructure(IReturnStructure object) {
				return createReturnStructureAdapter();
			}
			@Override
			public Adapter caseReturnStructureName(IReturnStructureName object) {
				return createReturnStructureNameAdapter();
			}
			@Override
			public Adapter caseReturnStructureList(IReturnStructureList object) {
				return createReturnStructureListAdapter();
			}
			@Override
			public Adapter caseTypeReference(ITypeReference object) {
				return createTypeReferenceAdapter();
			}
			@Override
			public Adapter caseInitialExpression(IInitialExpression object) {
				return createInitialExpressionAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IDocumentRoot <em>Document Root</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IDocumentRoot
	 * @generated
	 */
	public Adapter createDocumentRootAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IIdentifiedDeclaration <em>Identified Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IIdentifiedDeclaration
	 * @generated
	 */
	public Adapter createIdentifiedDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IIncludedRole <em>Included Role</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IIncludedRole
	 * @generated
	 */
	public Adapter createIncludedRoleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INamespaceDeclaration <em>Namespace Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INamespaceDeclaration
	 * @generated
	 */
	public Adapter createNamespaceDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ITopLevelDeclaration <em>Top Level Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ITopLevelDeclaration
	 * @generated
	 */
	public Adapter createTopLevelDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ITrimFunctionExpression <em>Trim Function Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ITrimFunctionExpression
	 * @generated
	 */
	public Adapter createTrimFunctionExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotation <em>Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotation
	 * @generated
	 */
	public Adapter createAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IContextDeclaration <em>Context Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IContextDeclaration
	 * @generated
	 */
	public Adapter createContextDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IComponentDeclaration <em>Component Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IComponentDeclaration
	 * @generated
	 */
	public Adapter createComponentDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IEntityDeclaration <em>Entity Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IEntityDeclaration
	 * @generated
	 */
	public Adapter createEntityDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAbstractEntityDeclaration <em>Abstract Entity Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAbstractEntityDeclaration
	 * @generated
	 */
	public Adapter createAbstractEntityDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IEnumerationDeclaration <em>Enumeration Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IEnumerationDeclaration
	 * @generated
	 */
	public Adapter createEnumerationDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IEnumerationValue <em>Enumeration Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IEnumerationValue
	 * @generated
	 */
	public Adapter createEnumerationValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ITypeDeclaration <em>Type Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ITypeDeclaration
	 * @generated
	 */
	public Adapter createTypeDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IViewColumnName <em>View Column Name</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IViewColumnName
	 * @generated
	 */
	public Adapter createViewColumnNameAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IElementDeclaration <em>Element Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IElementDeclaration
	 * @generated
	 */
	public Adapter createElementDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IEntityElementDeclaration <em>Entity Element Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IEntityElementDeclaration
	 * @generated
	 */
	public Adapter createEntityElementDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAttributeDeclaration <em>Attribute Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAttributeDeclaration
	 * @generated
	 */
	public Adapter createAttributeDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAssociationDeclaration <em>Association Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAssociationDeclaration
	 * @generated
	 */
	public Adapter createAssociationDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IForeignKey <em>Foreign Key</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IForeignKey
	 * @generated
	 */
	public Adapter createForeignKeyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IViewSelect <em>View Select</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IViewSelect
	 * @generated
	 */
	public Adapter createViewSelectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IViewSelectSet <em>View Select Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IViewSelectSet
	 * @generated
	 */
	public Adapter createViewSelectSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IViewExtend <em>View Extend</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IViewExtend
	 * @generated
	 */
	public Adapter createViewExtendAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAssociationContainer <em>Association Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAssociationContainer
	 * @generated
	 */
	public Adapter createAssociationContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IViewDefinition <em>View Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IViewDefinition
	 * @generated
	 */
	public Adapter createViewDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IArithmeticExpression <em>Arithmetic Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IArithmeticExpression
	 * @generated
	 */
	public Adapter createArithmeticExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAspectDeclaration <em>Aspect Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAspectDeclaration
	 * @generated
	 */
	public Adapter createAspectDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAspectExpression <em>Aspect Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAspectExpression
	 * @generated
	 */
	public Adapter createAspectExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICastExpression <em>Cast Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICastExpression
	 * @generated
	 */
	public Adapter createCastExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICaseExpression <em>Case Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICaseExpression
	 * @generated
	 */
	public Adapter createCaseExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICaseWhenExpression <em>Case When Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICaseWhenExpression
	 * @generated
	 */
	public Adapter createCaseWhenExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICustomEntityDeclaration <em>Custom Entity Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICustomEntityDeclaration
	 * @generated
	 */
	public Adapter createCustomEntityDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISimpleCaseExpression <em>Simple Case Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISimpleCaseExpression
	 * @generated
	 */
	public Adapter createSimpleCaseExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISearchedCaseExpression <em>Searched Case Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISearchedCaseExpression
	 * @generated
	 */
	public Adapter createSearchedCaseExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IUsingDirective <em>Using Directive</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IUsingDirective
	 * @generated
	 */
	public Adapter createUsingDirectiveAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IConstDeclaration <em>Const Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IConstDeclaration
	 * @generated
	 */
	public Adapter createConstDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IParameter <em>Parameter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IParameter
	 * @generated
	 */
	public Adapter createParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IReturnParameter <em>Return Parameter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IReturnParameter
	 * @generated
	 */
	public Adapter createReturnParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IParameterBindings <em>Parameter Bindings</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IParameterBindings
	 * @generated
	 */
	public Adapter createParameterBindingsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IParameterBinding <em>Parameter Binding</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IParameterBinding
	 * @generated
	 */
	public Adapter createParameterBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICardinalityRestriction <em>Cardinality Restriction</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICardinalityRestriction
	 * @generated
	 */
	public Adapter createCardinalityRestrictionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ITableFunction <em>Table Function</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ITableFunction
	 * @generated
	 */
	public Adapter createTableFunctionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IImplementedBy <em>Implemented By</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IImplementedBy
	 * @generated
	 */
	public Adapter createImplementedByAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPfcgAuthExpression <em>Pfcg Auth Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPfcgAuthExpression
	 * @generated
	 */
	public Adapter createPfcgAuthExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAbapMethod <em>Abap Method</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAbapMethod
	 * @generated
	 */
	public Adapter createAbapMethodAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IReturnStructure <em>Return Structure</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IReturnStructure
	 * @generated
	 */
	public Adapter createReturnStructureAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IReturnStructureName <em>Return Structure Name</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IReturnStructureName
	 * @generated
	 */
	public Adapter createReturnStructureNameAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IReturnStructureList <em>Return Structure List</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IReturnStructureList
	 * @generated
	 */
	public Adapter createReturnStructureListAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ITypeReference <em>Type Reference</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ITypeReference
	 * @generated
	 */
	public Adapter createTypeReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IInitialExpression <em>Initial Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IInitialExpression
	 * @generated
	 */
	public Adapter createInitialExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IDataSourceAssociation <em>Data Source Association</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IDataSourceAssociation
	 * @generated
	 */
	public Adapter createDataSourceAssociationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IConcatenationExpression <em>Concatenation Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IConcatenationExpression
	 * @generated
	 */
	public Adapter createConcatenationExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IInExpression <em>In Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IInExpression
	 * @generated
	 */
	public Adapter createInExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IRoleComponentDeclaration <em>Role Component Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IRoleComponentDeclaration
	 * @generated
	 */
	public Adapter createRoleComponentDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IRoleDeclaration <em>Role Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IRoleDeclaration
	 * @generated
	 */
	public Adapter createRoleDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IRuleDeclaration <em>Rule Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IRuleDeclaration
	 * @generated
	 */
	public Adapter createRuleDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IRuleFromClause <em>Rule From Clause</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IRuleFromClause
	 * @generated
	 */
	public Adapter createRuleFromClauseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPostfixRuleFromClause <em>Postfix Rule From Clause</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPostfixRuleFromClause
	 * @generated
	 */
	public Adapter createPostfixRuleFromClauseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPrefixRuleFromClause <em>Prefix Rule From Clause</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPrefixRuleFromClause
	 * @generated
	 */
	public Adapter createPrefixRuleFromClauseAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISelect <em>Select</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISelect
	 * @generated
	 */
	public Adapter createSelectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISelectContainer <em>Select Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISelectContainer
	 * @generated
	 */
	public Adapter createSelectContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IExpressionContainer <em>Expression Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IExpressionContainer
	 * @generated
	 */
	public Adapter createExpressionContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IExpressionsContainerExpression <em>Expressions Container Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IExpressionsContainerExpression
	 * @generated
	 */
	public Adapter createExpressionsContainerExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IExtractFunctionExpression <em>Extract Function Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IExtractFunctionExpression
	 * @generated
	 */
	public Adapter createExtractFunctionExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INamedDeclaration <em>Named Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INamedDeclaration
	 * @generated
	 */
	public Adapter createNamedDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IStdFuncExpression <em>Std Func Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IStdFuncExpression
	 * @generated
	 */
	public Adapter createStdFuncExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISelectListEntryExtension <em>Select List Entry Extension</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISelectListEntryExtension
	 * @generated
	 */
	public Adapter createSelectListEntryExtensionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISelectListEntry <em>Select List Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISelectListEntry
	 * @generated
	 */
	public Adapter createSelectListEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISelectList <em>Select List</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISelectList
	 * @generated
	 */
	public Adapter createSelectListAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IOrderBy <em>Order By</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IOrderBy
	 * @generated
	 */
	public Adapter createOrderByAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INotExpression <em>Not Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INotExpression
	 * @generated
	 */
	public Adapter createNotExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INames <em>Names</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INames
	 * @generated
	 */
	public Adapter createNamesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ILiteralExpression <em>Literal Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ILiteralExpression
	 * @generated
	 */
	public Adapter createLiteralExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IJoinDataSource <em>Join Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IJoinDataSource
	 * @generated
	 */
	public Adapter createJoinDataSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IGroupBy <em>Group By</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IGroupBy
	 * @generated
	 */
	public Adapter createGroupByAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IDdlStatement <em>Ddl Statement</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IDdlStatement
	 * @generated
	 */
	public Adapter createDdlStatementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IDataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IDataSource
	 * @generated
	 */
	public Adapter createDataSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICompExpression <em>Comp Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICompExpression
	 * @generated
	 */
	public Adapter createCompExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ILikeExpression <em>Like Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ILikeExpression
	 * @generated
	 */
	public Adapter createLikeExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IBooleanExpression <em>Boolean Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IBooleanExpression
	 * @generated
	 */
	public Adapter createBooleanExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IBetweenExpression <em>Between Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IBetweenExpression
	 * @generated
	 */
	public Adapter createBetweenExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INullExpression <em>Null Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INullExpression
	 * @generated
	 */
	public Adapter createNullExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IExpression <em>Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IExpression
	 * @generated
	 */
	public Adapter createExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAtomicExpression <em>Atomic Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAtomicExpression
	 * @generated
	 */
	public Adapter createAtomicExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IOrderByEntry <em>Order By Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IOrderByEntry
	 * @generated
	 */
	public Adapter createOrderByEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPathEntry <em>Path Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPathEntry
	 * @generated
	 */
	public Adapter createPathEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INestedSelectListPathEntry <em>Nested Select List Path Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INestedSelectListPathEntry
	 * @generated
	 */
	public Adapter createNestedSelectListPathEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.INestedFlattenedSelectListPathEntry <em>Nested Flattened Select List Path Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.INestedFlattenedSelectListPathEntry
	 * @generated
	 */
	public Adapter createNestedFlattenedSelectListPathEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPathDeclaration <em>Path Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPathDeclaration
	 * @generated
	 */
	public Adapter createPathDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPathExpression <em>Path Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPathExpression
	 * @generated
	 */
	public Adapter createPathExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPathTarget <em>Path Target</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPathTarget
	 * @generated
	 */
	public Adapter createPathTargetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IGroupByEntry <em>Group By Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IGroupByEntry
	 * @generated
	 */
	public Adapter createGroupByEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IHierarchyDefinition <em>Hierarchy Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IHierarchyDefinition
	 * @generated
	 */
	public Adapter createHierarchyDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IHierarchyConfiguration <em>Hierarchy Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IHierarchyConfiguration
	 * @generated
	 */
	public Adapter createHierarchyConfigurationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IHierarchyDirectory <em>Hierarchy Directory</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IHierarchyDirectory
	 * @generated
	 */
	public Adapter createHierarchyDirectoryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IFuncExpression <em>Func Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IFuncExpression
	 * @generated
	 */
	public Adapter createFuncExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IConstructorFuncExpression <em>Constructor Func Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IConstructorFuncExpression
	 * @generated
	 */
	public Adapter createConstructorFuncExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IFuncWithNamedParamExpression <em>Func With Named Param Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IFuncWithNamedParamExpression
	 * @generated
	 */
	public Adapter createFuncWithNamedParamExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IFuncParam <em>Func Param</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IFuncParam
	 * @generated
	 */
	public Adapter createFuncParamAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ICompilationUnit <em>Compilation Unit</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ICompilationUnit
	 * @generated
	 */
	public Adapter createCompilationUnitAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAbstractAnnotation <em>Abstract Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAbstractAnnotation
	 * @generated
	 */
	public Adapter createAbstractAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPreAnnotation <em>Pre Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPreAnnotation
	 * @generated
	 */
	public Adapter createPreAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IPostAnnotation <em>Post Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IPostAnnotation
	 * @generated
	 */
	public Adapter createPostAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue <em>Abstract Annotation Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAbstractAnnotationValue
	 * @generated
	 */
	public Adapter createAbstractAnnotationValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAbstractPathEntry <em>Abstract Path Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAbstractPathEntry
	 * @generated
	 */
	public Adapter createAbstractPathEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAccessPolicyDeclaration <em>Access Policy Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAccessPolicyDeclaration
	 * @generated
	 */
	public Adapter createAccessPolicyDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationValue <em>Annotation Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationValue
	 * @generated
	 */
	public Adapter createAnnotationValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationValueExpression <em>Annotation Value Expression</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationValueExpression
	 * @generated
	 */
	public Adapter createAnnotationValueExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationRecordValue <em>Annotation Record Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationRecordValue
	 * @generated
	 */
	public Adapter createAnnotationRecordValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationPathValue <em>Annotation Path Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationPathValue
	 * @generated
	 */
	public Adapter createAnnotationPathValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration <em>Anonymous Type Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration
	 * @generated
	 */
	public Adapter createAnonymousTypeDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair <em>Annotation Name Value Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair
	 * @generated
	 */
	public Adapter createAnnotationNameValuePairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationArrayValue <em>Annotation Array Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationArrayValue
	 * @generated
	 */
	public Adapter createAnnotationArrayValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotationDeclaration <em>Annotation Declaration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotationDeclaration
	 * @generated
	 */
	public Adapter createAnnotationDeclarationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.ISourceRange <em>Source Range</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.ISourceRange
	 * @generated
	 */
	public Adapter createSourceRangeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IStatementContainer <em>Statement Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IStatementContainer
	 * @generated
	 */
	public Adapter createStatementContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.sap.cds.ddl.parser.ast.IAnnotated <em>Annotated</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.sap.cds.ddl.parser.ast.IAnnotated
	 * @generated
	 */
	public Adapter createAnnotatedAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //AstAdapterFactory
