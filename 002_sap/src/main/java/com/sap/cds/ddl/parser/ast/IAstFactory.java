/*
 * Declares the EMF factory that creates the nodes of the DDL syntax tree, with a create method for
 * each node interface in the document and one accessor for the matching AST package. Callers reach
 * a single shared factory through eINSTANCE. The created nodes are then filled through their own
 * setters and list getters, such as getValues or getComponents. Only the interface contract
 * appears here; AstFactoryImpl supplies the instance.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.cds.ddl.internal.parser.ast.AstFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IAstFactory extends EFactory {

	/**
	 * Interface fields are implicitly public static final, so init() runs once when the interface
	 * is initialised, and every caller shares that factory.
	 */
	IAstFactory eINSTANCE = AstFactoryImpl.init();

	/**
	 * Base node for annotation values. The array, record, token, path and expression value
	 * factories below create its specific forms.
	 */
	IAbstractAnnotationValue createAbstractAnnotationValue();

	IAbstractPathEntry              createAbstractPathEntry();

	/**
	 * Access policy node: an annotated statement that also contains statements.
	 */
	IAccessPolicyDeclaration        createAccessPolicyDeclaration();

	IAnnotated                      createAnnotated();

	/**
	 * Simple annotation whose value is a single token.
	 */
	IAnnotation                     createAnnotation();

	/**
	 * Array value; its elements are added through getValues.
	 */
	IAnnotationArrayValue createAnnotationArrayValue();

	/**
	 * Node declaring an annotation attribute; it is both an attribute declaration and a statement.
	 */
	IAnnotationDeclaration          createAnnotationDeclaration();

	/**
	 * Value held by one string, number or date token.
	 */
	IAnnotationValue createAnnotationValue();

	/**
	 * Annotation value given as an expression, set through setExpression.
	 */
	IAnnotationValueExpression      createAnnotationValueExpression();

	/**
	 * Association node; the target path or data source, cardinality tokens, on-condition, foreign
	 * keys and default filter are all set afterwards.
	 */
	IAssociationDeclaration         createAssociationDeclaration();

	/**
	 * Name/value pair that can sit in a record's components or stand alone as a complex
	 * annotation.
	 */
	IAnnotationNameValuePair     createAnnotationNameValuePair();

	/**
	 * Record value whose key/value pairs are added through getComponents.
	 */
	IAnnotationRecordValue createAnnotationRecordValue();

	/**
	 * Value holding the identifier path to an artifact.
	 */
	IAnnotationPathValue      createAnnotationPathValue();

	/**
	 * Type declared inline, for example inside an element declaration.
	 */
	IAnonymousTypeDeclaration createAnonymousTypeDeclaration();

	/**
	 * Singular expression with an optional table-name token, an identifier token and an owning
	 * statement.
	 */
	IAtomicExpression               createAtomicExpression();

	/**
	 * Attribute node with length and decimals tokens.
	 */
	IAttributeDeclaration           createAttributeDeclaration();

	/**
	 * Holds the compared expression and its lower and upper bounds as three separate children.
	 */
	IBetweenExpression              createBetweenExpression();

	/**
	 * Conditions are appended with addConditionExpression and joined by the operator set through
	 * setType.
	 */
	IBooleanExpression              createBooleanExpression();

	/**
	 * Comparison with left and right expressions and an operator type token that may be null.
	 */
	ICompExpression                 createCompExpression();

	ICompilationUnit                createCompilationUnit();

	IContextDeclaration             createContextDeclaration();

	IDataSource                     createDataSource();

	IDdlStatement                   createDdlStatement();

	IDocumentRoot                   createDocumentRoot();

	IEntityElementDeclaration       createEntityElementDeclaration();

	IEntityDeclaration              createEntityDeclaration();

	/**
	 * A view or entity declaration that also carries a parameter list.
	 */
	IAbstractEntityDeclaration      createAbstractEntityDeclaration();

	IEnumerationDeclaration         createEnumerationDeclaration();

	IEnumerationValue               createEnumerationValue();

	IExpression                     createExpression();

	IExpressionContainer            createExpressionContainer();

	IExpressionsContainerExpression createExpressionsContainerExpression();

	IExtractFunctionExpression      createExtractFunctionExpression();

	IForeignKey                     createForeignKey();

	IFuncExpression                 createFuncExpression();

	IConstructorFuncExpression createConstructorFuncExpression();

	IFuncWithNamedParamExpression createFuncWithNamedParamExpression();

	IFuncParam                      createFuncParam();

	IGroupBy                        createGroupBy();

	IGroupByEntry                   createGroupByEntry();

	IHierarchyDefinition            createHierarchyDefinition();

	IHierarchyConfiguration         createHierarchyConfiguration();

	IHierarchyDirectory             createHierarchyDirectory();

	IIncludedRole                   createIncludedRole();

	IJoinDataSource                 createJoinDataSource();

	ILikeExpression                 createLikeExpression();

	ILiteralExpression              createLiteralExpression();

	INamedDeclaration               createNamedDeclaration();

	INames                          createNames();

	INamespaceDeclaration           createNamespaceDeclaration();

	INotExpression                  createNotExpression();

	INullExpression                 createNullExpression();

	IOrderBy                        createOrderBy();

	IOrderByEntry                   createOrderByEntry();

	IPathEntry                      createPathEntry();

	INestedSelectListPathEntry      createNestedSelectListPathEntry();

	INestedFlattenedSelectListPathEntry createNestedFlattenedSelectListPathEntry();

	IPathDeclaration                createPathDeclaration();

	IPathExpression                 createPathExpression();

	IPathTarget                     createPathTarget();

	IPostAnnotation                 createPostAnnotation();

	IPreAnnotation                  createPreAnnotation();

	IRoleComponentDeclaration       createRoleComponentDeclaration();

	IRoleDeclaration                createRoleDeclaration();

	IRuleDeclaration                createRuleDeclaration();

	IPostfixRuleFromClause          createPostfixRuleFromClause();

	IPrefixRuleFromClause           createPrefixRuleFromClause();

	ISelect                         createSelect();

	ISelectContainer                createSelectContainer();

	ISelectList                     createSelectList();

	ISelectListEntry                createSelectListEntry();

	ISelectListEntryExtension       createSelectListEntryExtension();

	ISourceRange                    createSourceRange();

	IStatementContainer             createStatementContainer();

	IStdFuncExpression              createStdFuncExpression();

	ITrimFunctionExpression         createTrimFunctionExpression();

	ITypeDeclaration                createTypeDeclaration();

	IViewColumnName                 createViewColumnName();

	IViewSelect                     createViewSelect();

	IViewSelectSet                  createViewSelectSet();

	IViewExtend                     createViewExtend();

	IAssociationContainer           createAssociationContainer();

	IViewDefinition                 createViewDefinition();

	/**
	 * Arithmetic node of two operands and an operator token.
	 */
	IArithmeticExpression           createArithmeticExpression();

	IAspectDeclaration              createAspectDeclaration();

	IAspectExpression               createAspectExpression();

	/**
	 * Cast node holding the value, optional length and decimals expressions, and the "preserving
	 * type" keyword tokens.
	 */
	ICastExpression                 createCastExpression();

	/**
	 * Abstract CASE node holding when/then pairs and an optional ELSE. The simple and searched
	 * forms come from the two factories further down.
	 */
	ICaseExpression                 createCaseExpression();

	/**
	 * One WHEN/THEN pair, collected in a case node's getWhenExpressions list.
	 */
	ICaseWhenExpression             createCaseWhenExpression();

	ICustomEntityDeclaration        createCustomEntityDeclaration();

	ISimpleCaseExpression           createSimpleCaseExpression();

	ISearchedCaseExpression          createSearchedCaseExpression();

	IUsingDirective                 createUsingDirective();

	IConstDeclaration               createConstDeclaration();

	IParameter                      createParameter();

	IReturnParameter                createReturnParameter();

	IParameterBindings              createParameterBindings();

	IParameterBinding               createParameterBinding();

	/**
	 * Cardinality restriction made of a value token and a colon token.
	 */
	ICardinalityRestriction         createCardinalityRestriction();
	
	ITableFunction                  createTableFunction();
	
	IImplementedBy                  createImplementedBy();
	
	IPfcgAuthExpression             createPfcgAuthExpression();

	/**
	 * Node storing the class and method name tokens.
	 */
	IAbapMethod                     createAbapMethod();
	
	IReturnStructure                createReturnStructure();
	
	IReturnStructureName            createReturnStructureName();
	
	IReturnStructureList            createReturnStructureList();

	ITypeReference                  createTypeReference();

	IInitialExpression              createInitialExpression();

	IDataSourceAssociation          createDataSourceAssociation();

	IConcatenationExpression        createConcatenationExpression();
	
	IInExpression                   createInExpression();

	IAstPackage                     getAstPackage();

} // IAstFactory
