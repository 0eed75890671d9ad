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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the
 * call {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for
 * each class of the model, starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 * <!-- end-user-doc -->
 * @generated
 * @see com.sap.cds.ddl.parser.ast.IAstPackage
 */
public class AstSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static IAstPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public AstSwitch() {
		if (modelPackage == null) {
			modelPackage = IAstPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @param ePackage
	 *            the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result;
	 * it yields that result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// case labels are the classifier IDs of the model package
		switch (classifierID) {
			case 0: {
				IAbapMethod abapMethod = (IAbapMethod)theEObject;
				T result = caseAbapMethod(abapMethod);
				if (result == null) {
					result = caseSourceRange(abapMethod);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 1: {
				IAbstractAnnotation abstractAnnotation = (IAbstractAnnotation)theEObject;
				T result = caseAbstractAnnotation(abstractAnnotation);
				if (result == null) {
					result = caseAnnotationNameValuePair(abstractAnnotation);
				}
				if (result == null) {
					result = caseSourceRange(abstractAnnotation);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 2: {
				IAbstractAnnotationValue abstractAnnotationValue = (IAbstractAnnotationValue)theEObject;
				T result = caseAbstractAnnotationValue(abstractAnnotationValue);
				if (result == null) {
					result = caseSourceRange(abstractAnnotationValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 3: {
				IAbstractEntityDeclaration abstractEntityDeclaration = (IAbstractEntityDeclaration)theEObject;
				T result = caseAbstractEntityDeclaration(abstractEntityDeclaration);
				if (result == null) {
					result = caseComponentDeclaration(abstractEntityDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(abstractEntityDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(abstractEntityDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(abstractEntityDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(abstractEntityDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 4: {
				IAbstractPathEntry abstractPathEntry = (IAbstractPathEntry)theEObject;
				T result = caseAbstractPathEntry(abstractPathEntry);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 5: {
				IAccessPolicyDeclaration accessPolicyDeclaration = (IAccessPolicyDeclaration)theEObject;
				T result = caseAccessPolicyDeclaration(accessPolicyDeclaration);
				if (result == null) {
					result = caseDdlStatement(accessPolicyDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(accessPolicyDeclaration);
				}
				if (result == null) {
					result = caseStatementContainer(accessPolicyDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(accessPolicyDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(accessPolicyDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 6: {
				IAnnotated annotated = (IAnnotated)theEObject;
				T result = caseAnnotated(annotated);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 7: {
				IAnnotation annotation = (IAnnotation)theEObject;
				T result = caseAnnotation(annotation);
				if (result == null) {
					result = caseIdentifiedDeclaration(annotation);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 8: {
				IAnnotationArrayValue annotationArrayValue = (IAnnotationArrayValue)theEObject;
				T result = caseAnnotationArrayValue(annotationArrayValue);
				if (result == null) {
					result = caseAbstractAnnotationValue(annotationArrayValue);
				}
				if (result == null) {
					result = caseSourceRange(annotationArrayValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 9: {
				IAnnotationDeclaration annotationDeclaration = (IAnnotationDeclaration)theEObject;
				T result = caseAnnotationDeclaration(annotationDeclaration);
				if (result == null) {
					result = caseAttributeDeclaration(annotationDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(annotationDeclaration);
				}
				if (result == null) {
					result = caseElementDeclaration(annotationDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(annotationDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(annotationDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(annotationDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 10: {
				IAnnotationValue annotationValue = (IAnnotationValue)theEObject;
				T result = caseAnnotationValue(annotationValue);
				if (result == null) {
					result = caseAbstractAnnotationValue(annotationValue);
				}
				if (result == null) {
					result = caseSourceRange(annotationValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 11: {
				IAnnotationValueExpression annotationValueExpression = (IAnnotationValueExpression)theEObject;
				T result = caseAnnotationValueExpression(annotationValueExpression);
				if (result == null) {
					result = caseAbstractAnnotationValue(annotationValueExpression);
				}
				if (result == null) {
					result = caseSourceRange(annotationValueExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 12: {
				IAnnotationNameValuePair annotationNameValuePair = (IAnnotationNameValuePair)theEObject;
				T result = caseAnnotationNameValuePair(annotationNameValuePair);
				if (result == null) {
					result = caseSourceRange(annotationNameValuePair);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 13: {
				IAnnotationRecordValue annotationRecordValue = (IAnnotationRecordValue)theEObject;
				T result = caseAnnotationRecordValue(annotationRecordValue);
				if (result == null) {
					result = caseAbstractAnnotationValue(annotationRecordValue);
				}
				if (result == null) {
					result = caseSourceRange(annotationRecordValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 14: {
				IAnnotationPathValue annotationPathValue = (IAnnotationPathValue)theEObject;
				T result = caseAnnotationPathValue(annotationPathValue);
				if (result == null) {
					result = caseAbstractAnnotationValue(annotationPathValue);
				}
				if (result == null) {
					result = caseSourceRange(annotationPathValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 15: {
				IAnonymousTypeDeclaration anonymousTypeDeclaration = (IAnonymousTypeDeclaration)theEObject;
				T result = caseAnonymousTypeDeclaration(anonymousTypeDeclaration);
				if (result == null) {
					result = caseTypeDeclaration(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = caseComponentDeclaration(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(anonymousTypeDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 16: {
				IArithmeticExpression arithmeticExpression = (IArithmeticExpression)theEObject;
				T result = caseArithmeticExpression(arithmeticExpression);
				if (result == null) {
					result = caseExpression(arithmeticExpression);
				}
				if (result == null) {
					result = caseSourceRange(arithmeticExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 17: {
				IAspectDeclaration aspectDeclaration = (IAspectDeclaration)theEObject;
				T result = caseAspectDeclaration(aspectDeclaration);
				if (result == null) {
					result = caseDdlStatement(aspectDeclaration);
				}
				if (result == null) {
					result = caseSelectContainer(aspectDeclaration);
				}
				if (result == null) {
					result = caseRoleComponentDeclaration(aspectDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(aspectDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(aspectDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(aspectDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 18: {
				IAspectExpression aspectExpression = (IAspectExpression)theEObject;
				T result = caseAspectExpression(aspectExpression);
				if (result == null) {
					result = caseExpression(aspectExpression);
				}
				if (result == null) {
					result = caseSourceRange(aspectExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 19: {
				IAssociationDeclaration associationDeclaration = (IAssociationDeclaration)theEObject;
				T result = caseAssociationDeclaration(associationDeclaration);
				if (result == null) {
					result = caseElementDeclaration(associationDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(associationDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(associationDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(associationDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 20: {
				IAtomicExpression atomicExpression = (IAtomicExpression)theEObject;
				T result = caseAtomicExpression(atomicExpression);
				if (result == null) {
					result = caseExpression(atomicExpression);
				}
				if (result == null) {
					result = caseSourceRange(atomicExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 21: {
				IAttributeDeclaration attributeDeclaration = (IAttributeDeclaration)theEObject;
				T result = caseAttributeDeclaration(attributeDeclaration);
				if (result == null) {
					result = caseElementDeclaration(attributeDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(attributeDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(attributeDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(attributeDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 22: {
				IBetweenExpression betweenExpression = (IBetweenExpression)theEObject;
				T result = caseBetweenExpression(betweenExpression);
				if (result == null) {
					result = caseExpression(betweenExpression);
				}
				if (result == null) {
					result = caseSourceRange(betweenExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 23: {
				IBooleanExpression booleanExpression = (IBooleanExpression)theEObject;
				T result = caseBooleanExpression(booleanExpression);
				if (result == null) {
					result = caseExpression(booleanExpression);
				}
				if (result == null) {
					result = caseSourceRange(booleanExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 24: {
				ICaseExpression caseExpression = (ICaseExpression)theEObject;
				T result = caseCaseExpression(caseExpression);
				if (result == null) {
					result = caseExpression(caseExpression);
				}
				if (result == null) {
					result = caseSourceRange(caseExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 25: {
				ICaseWhenExpression caseWhenExpression = (ICaseWhenExpression)theEObject;
				T result = caseCaseWhenExpression(caseWhenExpression);
				if (result == null) {
					result = caseExpression(caseWhenExpression);
				}
				if (result == null) {
					result = caseSourceRange(caseWhenExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 26: {
				ICustomEntityDeclaration customEntityDeclaration = (ICustomEntityDeclaration)theEObject;
				T result = caseCustomEntityDeclaration(customEntityDeclaration);
				if (result == null) {
					result = caseAbstractEntityDeclaration(customEntityDeclaration);
				}
				if (result == null) {
					result = caseComponentDeclaration(customEntityDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(customEntityDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(customEntityDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(customEntityDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(customEntityDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 27: {
				ISimpleCaseExpression simpleCaseExpression = (ISimpleCaseExpression)theEObject;
				T result = caseSimpleCaseExpression(simpleCaseExpression);
				if (result == null) {
					result = caseCaseExpression(simpleCaseExpression);
				}
				if (result == null) {
					result = caseExpression(simpleCaseExpression);
				}
				if (result == null) {
					result = caseSourceRange(simpleCaseExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 28: {
				ISearchedCaseExpression searchedCaseExpression = (ISearchedCaseExpression)theEObject;
				T result = caseSearchedCaseExpression(searchedCaseExpression);
				if (result == null) {
					result = caseCaseExpression(searchedCaseExpression);
				}
				if (result == null) {
					result = caseExpression(searchedCaseExpression);
				}
				if (result == null) {
					result = caseSourceRange(searchedCaseExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 29: {
				ICastExpression castExpression = (ICastExpression)theEObject;
				T result = caseCastExpression(castExpression);
				if (result == null) {
					result = caseExpression(castExpression);
				}
				if (result == null) {
					result = caseTypeReference(castExpression);
				}
				if (result == null) {
					result = caseSourceRange(castExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 30: {
				ICompExpression compExpression = (ICompExpression)theEObject;
				T result = caseCompExpression(compExpression);
				if (result == null) {
					result = caseExpression(compExpression);
				}
				if (result == null) {
					result = caseSourceRange(compExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 31: {
				ICompilationUnit compilationUnit = (ICompilationUnit)theEObject;
				T result = caseCompilationUnit(compilationUnit);
				if (result == null) {
					result = caseStatementContainer(compilationUnit);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 32: {
				IComponentDeclaration componentDeclaration = (IComponentDeclaration)theEObject;
				T result = caseComponentDeclaration(componentDeclaration);
				if (result == null) {
					result = caseDdlStatement(componentDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(componentDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(componentDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 33: {
				IConcatenationExpression concatenationExpression = (IConcatenationExpression)theEObject;
				T result = caseConcatenationExpression(concatenationExpression);
				if (result == null) {
					result = caseExpression(concatenationExpression);
				}
				if (result == null) {
					result = caseSourceRange(concatenationExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 34: {
				IContextDeclaration contextDeclaration = (IContextDeclaration)theEObject;
				T result = caseContextDeclaration(contextDeclaration);
				if (result == null) {
					result = caseDdlStatement(contextDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(contextDeclaration);
				}
				if (result == null) {
					result = caseStatementContainer(contextDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(contextDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(contextDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 35: {
				IDataSource dataSource = (IDataSource)theEObject;
				T result = caseDataSource(dataSource);
				if (result == null) {
					result = caseSourceRange(dataSource);
				}
				if (result == null) {
					result = casePathTarget(dataSource);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 36: {
				IDataSourceAssociation dataSourceAssociation = (IDataSourceAssociation)theEObject;
				T result = caseDataSourceAssociation(dataSourceAssociation);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 37: {
				IDdlStatement ddlStatement = (IDdlStatement)theEObject;
				T result = caseDdlStatement(ddlStatement);
				if (result == null) {
					result = caseNamedDeclaration(ddlStatement);
				}
				if (result == null) {
					result = caseSourceRange(ddlStatement);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 38: {
				IDocumentRoot documentRoot = (IDocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 39: {
				IElementDeclaration elementDeclaration = (IElementDeclaration)theEObject;
				T result = caseElementDeclaration(elementDeclaration);
				if (result == null) {
					result = caseNamedDeclaration(elementDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(elementDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(elementDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 40: {
				IEntityElementDeclaration entityElementDeclaration = (IEntityElementDeclaration)theEObject;
				T result = caseEntityElementDeclaration(entityElementDeclaration);
				if (result == null) {
					result = caseElementDeclaration(entityElementDeclaration);
				}
				if (result == null) {
					result = caseTypeReference(entityElementDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(entityElementDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(entityElementDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(entityElementDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 41: {
				IEntityDeclaration entityDeclaration = (IEntityDeclaration)theEObject;
				T result = caseEntityDeclaration(entityDeclaration);
				if (result == null) {
					result = caseComponentDeclaration(entityDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(entityDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(entityDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(entityDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(entityDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 42: {
				IEnumerationDeclaration enumerationDeclaration = (IEnumerationDeclaration)theEObject;
				T result = caseEnumerationDeclaration(enumerationDeclaration);
				if (result == null) {
					result = caseSourceRange(enumerationDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 43: {
				IEnumerationValue enumerationValue = (IEnumerationValue)theEObject;
				T result = caseEnumerationValue(enumerationValue);
				if (result == null) {
					result = caseSourceRange(enumerationValue);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 44: {
				IExpression expression = (IExpression)theEObject;
				T result = caseExpression(expression);
				if (result == null) {
					result = caseSourceRange(expression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 45: {
				IExpressionContainer expressionContainer = (IExpressionContainer)theEObject;
				T result = caseExpressionContainer(expressionContainer);
				if (result == null) {
					result = caseSourceRange(expressionContainer);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 46: {
				IExpressionsContainerExpression expressionsContainerExpression = (IExpressionsContainerExpression)theEObject;
				T result = caseExpressionsContainerExpression(expressionsContainerExpression);
				if (result == null) {
					result = caseExpression(expressionsContainerExpression);
				}
				if (result == null) {
					result = caseSourceRange(expressionsContainerExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 47: {
				IExtractFunctionExpression extractFunctionExpression = (IExtractFunctionExpression)theEObject;
				T result = caseExtractFunctionExpression(extractFunctionExpression);
				if (result == null) {
					result = caseFuncExpression(extractFunctionExpression);
				}
				if (result == null) {
					result = caseExpression(extractFunctionExpression);
				}
				if (result == null) {
					result = caseTypeReference(extractFunctionExpression);
				}
				if (result == null) {
					result = caseSourceRange(extractFunctionExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 48: {
				IForeignKey foreignKey = (IForeignKey)theEObject;
				T result = caseForeignKey(foreignKey);
				if (result == null) {
					result = caseSourceRange(foreignKey);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 49: {
				IFuncExpression funcExpression = (IFuncExpression)theEObject;
				T result = caseFuncExpression(funcExpression);
				if (result == null) {
					result = caseExpression(funcExpression);
				}
				if (result == null) {
					result = caseTypeReference(funcExpression);
				}
				if (result == null) {
					result = caseSourceRange(funcExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 50: {
				IConstructorFuncExpression constructorFuncExpression = (IConstructorFuncExpression)theEObject;
				T result = caseConstructorFuncExpression(constructorFuncExpression);
				if (result == null) {
					result = caseExpression(constructorFuncExpression);
				}
				if (result == null) {
					result = caseSourceRange(constructorFuncExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 51: {
				IFuncWithNamedParamExpression funcWithNamedParamExpression = (IFuncWithNamedParamExpression)theEObject;
				T result = caseFuncWithNamedParamExpression(funcWithNamedParamExpression);
				if (result == null) {
					result = caseExpression(funcWithNamedParamExpression);
				}
				if (result == null) {
					result = caseSourceRange(funcWithNamedParamExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 52: {
				IFuncParam funcParam = (IFuncParam)theEObject;
				T result = caseFuncParam(funcParam);
				if (result == null) {
					result = caseSourceRange(funcParam);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 53: {
				IGroupBy groupBy = (IGroupBy)theEObject;
				T result = caseGroupBy(groupBy);
				if (result == null) {
					result = caseSourceRange(groupBy);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 54: {
				IGroupByEntry groupByEntry = (IGroupByEntry)theEObject;
				T result = caseGroupByEntry(groupByEntry);
				if (result == null) {
					result = caseSourceRange(groupByEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 55: {
				IHierarchyDefinition hierarchyDefinition = (IHierarchyDefinition)theEObject;
				T result = caseHierarchyDefinition(hierarchyDefinition);
				if (result == null) {
					result = caseViewDefinition(hierarchyDefinition);
				}
				if (result == null) {
					result = caseDdlStatement(hierarchyDefinition);
				}
				if (result == null) {
					result = caseAnnotated(hierarchyDefinition);
				}
				if (result == null) {
					result = caseSelectContainer(hierarchyDefinition);
				}
				if (result == null) {
					result = caseNamedDeclaration(hierarchyDefinition);
				}
				if (result == null) {
					result = caseSourceRange(hierarchyDefinition);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 56: {
				IHierarchyConfiguration hierarchyConfiguration = (IHierarchyConfiguration)theEObject;
				T result = caseHierarchyConfiguration(hierarchyConfiguration);
				if (result == null) {
					result = caseSourceRange(hierarchyConfiguration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 57: {
				IHierarchyDirectory hierarchyDirectory = (IHierarchyDirectory)theEObject;
				T result = caseHierarchyDirectory(hierarchyDirectory);
				if (result == null) {
					result = caseSourceRange(hierarchyDirectory);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 58: {
				IIdentifiedDeclaration identifiedDeclaration = (IIdentifiedDeclaration)theEObject;
				T result = caseIdentifiedDeclaration(identifiedDeclaration);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 59: {
				IIncludedRole includedRole = (IIncludedRole)theEObject;
				T result = caseIncludedRole(includedRole);
				if (result == null) {
					result = caseRoleComponentDeclaration(includedRole);
				}
				if (result == null) {
					result = caseSourceRange(includedRole);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 60: {
				IInExpression inExpression = (IInExpression)theEObject;
				T result = caseInExpression(inExpression);
				if (result == null) {
					result = caseExpression(inExpression);
				}
				if (result == null) {
					result = caseSourceRange(inExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 61: {
				IJoinDataSource joinDataSource = (IJoinDataSource)theEObject;
				T result = caseJoinDataSource(joinDataSource);
				if (result == null) {
					result = caseDataSource(joinDataSource);
				}
				if (result == null) {
					result = caseSourceRange(joinDataSource);
				}
				if (result == null) {
					result = casePathTarget(joinDataSource);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 62: {
				ILikeExpression likeExpression = (ILikeExpression)theEObject;
				T result = caseLikeExpression(likeExpression);
				if (result == null) {
					result = caseCompExpression(likeExpression);
				}
				if (result == null) {
					result = caseExpression(likeExpression);
				}
				if (result == null) {
					result = caseSourceRange(likeExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 63: {
				ILiteralExpression literalExpression = (ILiteralExpression)theEObject;
				T result = caseLiteralExpression(literalExpression);
				if (result == null) {
					result = caseExpression(literalExpression);
				}
				if (result == null) {
					result = caseSourceRange(literalExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 64: {
				INamedDeclaration namedDeclaration = (INamedDeclaration)theEObject;
				T result = caseNamedDeclaration(namedDeclaration);
				if (result == null) {
					result = caseSourceRange(namedDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 65: {
				INames names = (INames)theEObject;
				T result = caseNames(names);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 66: {
				INamespaceDeclaration namespaceDeclaration = (INamespaceDeclaration)theEObject;
				T result = caseNamespaceDeclaration(namespaceDeclaration);
				if (result == null) {
					result = caseDdlStatement(namespaceDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(namespaceDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(namespaceDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 67: {
				INotExpression notExpression = (INotExpression)theEObject;
				T result = caseNotExpression(notExpression);
				if (result == null) {
					result = caseExpression(notExpression);
				}
				if (result == null) {
					result = caseSourceRange(notExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 68: {
				INullExpression nullExpression = (INullExpression)theEObject;
				T result = caseNullExpression(nullExpression);
				if (result == null) {
					result = caseExpression(nullExpression);
				}
				if (result == null) {
					result = caseSourceRange(nullExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 69: {
				IOrderBy orderBy = (IOrderBy)theEObject;
				T result = caseOrderBy(orderBy);
				if (result == null) {
					result = caseSourceRange(orderBy);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 70: {
				IOrderByEntry orderByEntry = (IOrderByEntry)theEObject;
				T result = caseOrderByEntry(orderByEntry);
				if (result == null) {
					result = caseSourceRange(orderByEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 71: {
				IPathEntry pathEntry = (IPathEntry)theEObject;
				T result = casePathEntry(pathEntry);
				if (result == null) {
					result = caseAbstractPathEntry(pathEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 72: {
				INestedSelectListPathEntry nestedSelectListPathEntry = (INestedSelectListPathEntry)theEObject;
				T result = caseNestedSelectListPathEntry(nestedSelectListPathEntry);
				if (result == null) {
					result = caseAbstractPathEntry(nestedSelectListPathEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 73: {
				INestedFlattenedSelectListPathEntry nestedFlattenedSelectListPathEntry = (INestedFlattenedSelectListPathEntry)theEObject;
				T result = caseNestedFlattenedSelectListPathEntry(nestedFlattenedSelectListPathEntry);
				if (result == null) {
					result = caseNestedSelectListPathEntry(nestedFlattenedSelectListPathEntry);
				}
				if (result == null) {
					result = caseAbstractPathEntry(nestedFlattenedSelectListPathEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 74: {
				IPathDeclaration pathDeclaration = (IPathDeclaration)theEObject;
				T result = casePathDeclaration(pathDeclaration);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 75: {
				IPathExpression pathExpression = (IPathExpression)theEObject;
				T result = casePathExpression(pathExpression);
				if (result == null) {
					result = caseExpression(pathExpression);
				}
				if (result == null) {
					result = casePathDeclaration(pathExpression);
				}
				if (result == null) {
					result = caseSourceRange(pathExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 76: {
				IPathTarget pathTarget = (IPathTarget)theEObject;
				T result = casePathTarget(pathTarget);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 77: {
				IPostAnnotation postAnnotation = (IPostAnnotation)theEObject;
				T result = casePostAnnotation(postAnnotation);
				if (result == null) {
					result = caseAbstractAnnotation(postAnnotation);
				}
				if (result == null) {
					result = caseAnnotationNameValuePair(postAnnotation);
				}
				if (result == null) {
					result = caseSourceRange(postAnnotation);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 78: {
				IPreAnnotation preAnnotation = (IPreAnnotation)theEObject;
				T result = casePreAnnotation(preAnnotation);
				if (result == null) {
					result = caseAbstractAnnotation(preAnnotation);
				}
				if (result == null) {
					result = caseAnnotationNameValuePair(preAnnotation);
				}
				if (result == null) {
					result = caseSourceRange(preAnnotation);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 79: {
				IRoleComponentDeclaration roleComponentDeclaration = (IRoleComponentDeclaration)theEObject;
				T result = caseRoleComponentDeclaration(roleComponentDeclaration);
				if (result == null) {
					result = caseSourceRange(roleComponentDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 80: {
				IRoleDeclaration roleDeclaration = (IRoleDeclaration)theEObject;
				T result = caseRoleDeclaration(roleDeclaration);
				if (result == null) {
					result = caseDdlStatement(roleDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(roleDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(roleDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(roleDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 81: {
				IRuleDeclaration ruleDeclaration = (IRuleDeclaration)theEObject;
				T result = caseRuleDeclaration(ruleDeclaration);
				if (result == null) {
					result = caseRoleComponentDeclaration(ruleDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(ruleDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 82: {
				IRuleFromClause ruleFromClause = (IRuleFromClause)theEObject;
				T result = caseRuleFromClause(ruleFromClause);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 83: {
				IPostfixRuleFromClause postfixRuleFromClause = (IPostfixRuleFromClause)theEObject;
				T result = casePostfixRuleFromClause(postfixRuleFromClause);
				if (result == null) {
					result = caseRuleFromClause(postfixRuleFromClause);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 84: {
				IPrefixRuleFromClause prefixRuleFromClause = (IPrefixRuleFromClause)theEObject;
				T result = casePrefixRuleFromClause(prefixRuleFromClause);
				if (result == null) {
					result = caseRuleFromClause(prefixRuleFromClause);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 85: {
				ISelectContainer selectContainer = (ISelectContainer)theEObject;
				T result = caseSelectContainer(selectContainer);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 86: {
				ISelect select = (ISelect)theEObject;
				T result = caseSelect(select);
				if (result == null) {
					result = caseSourceRange(select);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 87: {
				ISelectList selectList = (ISelectList)theEObject;
				T result = caseSelectList(selectList);
				if (result == null) {
					result = caseSourceRange(selectList);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 88: {
				ISelectListEntry selectListEntry = (ISelectListEntry)theEObject;
				T result = caseSelectListEntry(selectListEntry);
				if (result == null) {
					result = caseSourceRange(selectListEntry);
				}
				if (result == null) {
					result = caseAnnotated(selectListEntry);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 89: {
				ISelectListEntryExtension selectListEntryExtension = (ISelectListEntryExtension)theEObject;
				T result = caseSelectListEntryExtension(selectListEntryExtension);
				if (result == null) {
					result = caseSelectListEntry(selectListEntryExtension);
				}
				if (result == null) {
					result = caseSourceRange(selectListEntryExtension);
				}
				if (result == null) {
					result = caseAnnotated(selectListEntryExtension);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 90: {
				ISourceRange sourceRange = (ISourceRange)theEObject;
				T result = caseSourceRange(sourceRange);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 91: {
				IStatementContainer statementContainer = (IStatementContainer)theEObject;
				T result = caseStatementContainer(statementContainer);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 92: {
				IStdFuncExpression stdFuncExpression = (IStdFuncExpression)theEObject;
				T result = caseStdFuncExpression(stdFuncExpression);
				if (result == null) {
					result = caseExpression(stdFuncExpression);
				}
				if (result == null) {
					result = caseTypeReference(stdFuncExpression);
				}
				if (result == null) {
					result = caseSourceRange(stdFuncExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 93: {
				ITopLevelDeclaration topLevelDeclaration = (ITopLevelDeclaration)theEObject;
				T result = caseTopLevelDeclaration(topLevelDeclaration);
				if (result == null) {
					result = caseIdentifiedDeclaration(topLevelDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 94: {
				ITrimFunctionExpression trimFunctionExpression = (ITrimFunctionExpression)theEObject;
				T result = caseTrimFunctionExpression(trimFunctionExpression);
				if (result == null) {
					result = caseFuncExpression(trimFunctionExpression);
				}
				if (result == null) {
					result = caseExpression(trimFunctionExpression);
				}
				if (result == null) {
					result = caseTypeReference(trimFunctionExpression);
				}
				if (result == null) {
					result = caseSourceRange(trimFunctionExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 95: {
				ITypeDeclaration typeDeclaration = (ITypeDeclaration)theEObject;
				T result = caseTypeDeclaration(typeDeclaration);
				if (result == null) {
					result = caseComponentDeclaration(typeDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(typeDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(typeDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(typeDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(typeDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 96: {
				IViewColumnName viewColumnName = (IViewColumnName)theEObject;
				T result = caseViewColumnName(viewColumnName);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 97: {
				IViewDefinition viewDefinition = (IViewDefinition)theEObject;
				T result = caseViewDefinition(viewDefinition);
				if (result == null) {
					result = caseDdlStatement(viewDefinition);
				}
				if (result == null) {
					result = caseAnnotated(viewDefinition);
				}
				if (result == null) {
					result = caseSelectContainer(viewDefinition);
				}
				if (result == null) {
					result = caseNamedDeclaration(viewDefinition);
				}
				if (result == null) {
					result = caseSourceRange(viewDefinition);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 98: {
				IViewExtend viewExtend = (IViewExtend)theEObject;
				T result = caseViewExtend(viewExtend);
				if (result == null) {
					result = caseDdlStatement(viewExtend);
				}
				if (result == null) {
					result = caseAnnotated(viewExtend);
				}
				if (result == null) {
					result = caseAssociationContainer(viewExtend);
				}
				if (result == null) {
					result = caseSelectContainer(viewExtend);
				}
				if (result == null) {
					result = caseNamedDeclaration(viewExtend);
				}
				if (result == null) {
					result = caseSourceRange(viewExtend);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 99: {
				IAssociationContainer associationContainer = (IAssociationContainer)theEObject;
				T result = caseAssociationContainer(associationContainer);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 100: {
				IViewSelect viewSelect = (IViewSelect)theEObject;
				T result = caseViewSelect(viewSelect);
				if (result == null) {
					result = caseSelect(viewSelect);
				}
				if (result == null) {
					result = caseAssociationContainer(viewSelect);
				}
				if (result == null) {
					result = caseSourceRange(viewSelect);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 101: {
				IViewSelectSet viewSelectSet = (IViewSelectSet)theEObject;
				T result = caseViewSelectSet(viewSelectSet);
				if (result == null) {
					result = caseSelect(viewSelectSet);
				}
				if (result == null) {
					result = caseSourceRange(viewSelectSet);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 102: {
				IUsingDirective usingDirective = (IUsingDirective)theEObject;
				T result = caseUsingDirective(usingDirective);
				if (result == null) {
					result = caseDdlStatement(usingDirective);
				}
				if (result == null) {
					result = caseNamedDeclaration(usingDirective);
				}
				if (result == null) {
					result = caseSourceRange(usingDirective);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 103: {
				IConstDeclaration constDeclaration = (IConstDeclaration)theEObject;
				T result = caseConstDeclaration(constDeclaration);
				if (result == null) {
					result = caseComponentDeclaration(constDeclaration);
				}
				if (result == null) {
					result = caseAnnotated(constDeclaration);
				}
				if (result == null) {
					result = caseDdlStatement(constDeclaration);
				}
				if (result == null) {
					result = caseNamedDeclaration(constDeclaration);
				}
				if (result == null) {
					result = caseSourceRange(constDeclaration);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 104: {
				IParameter parameter = (IParameter)theEObject;
				T result = caseParameter(parameter);
				if (result == null) {
					result = caseNamedDeclaration(parameter);
				}
				if (result == null) {
					result = caseAnnotated(parameter);
				}
				if (result == null) {
					result = caseTypeReference(parameter);
				}
				if (result == null) {
					result = caseSourceRange(parameter);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 105: {
				IReturnParameter returnParameter = (IReturnParameter)theEObject;
				T result = caseReturnParameter(returnParameter);
				if (result == null) {
					result = caseParameter(returnParameter);
				}
				if (result == null) {
					result = caseNamedDeclaration(returnParameter);
				}
				if (result == null) {
					result = caseAnnotated(returnParameter);
				}
				if (result == null) {
					result = caseTypeReference(returnParameter);
				}
				if (result == null) {
					result = caseSourceRange(returnParameter);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 106: {
				IParameterBindings parameterBindings = (IParameterBindings)theEObject;
				T result = caseParameterBindings(parameterBindings);
				if (result == null) {
					result = caseSourceRange(parameterBindings);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 107: {
				IParameterBinding parameterBinding = (IParameterBinding)theEObject;
				T result = caseParameterBinding(parameterBinding);
				if (result == null) {
					result = caseSourceRange(parameterBinding);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 108: {
				ICardinalityRestriction cardinalityRestriction = (ICardinalityRestriction)theEObject;
				T result = caseCardinalityRestriction(cardinalityRestriction);
				if (result == null) {
					result = caseSourceRange(cardinalityRestriction);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 109: {
				ITableFunction tableFunction = (ITableFunction)theEObject;
				T result = caseTableFunction(tableFunction);
				if (result == null) {
					result = caseDdlStatement(tableFunction);
				}
				if (result == null) {
					result = caseAnnotated(tableFunction);
				}
				if (result == null) {
					result = caseNamedDeclaration(tableFunction);
				}
				if (result == null) {
					result = caseSourceRange(tableFunction);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 110: {
				IImplementedBy implementedBy = (IImplementedBy)theEObject;
				T result = caseImplementedBy(implementedBy);
				if (result == null) {
					result = caseSourceRange(implementedBy);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 111: {
				IPfcgAuthExpression pfcgAuthExpression = (IPfcgAuthExpression)theEObject;
				T result = casePfcgAuthExpression(pfcgAuthExpression);
				if (result == null) {
					result = caseExpression(pfcgAuthExpression);
				}
				if (result == null) {
					result = caseSourceRange(pfcgAuthExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 112: {
				IReturnStructure returnStructure = (IReturnStructure)theEObject;
				T result = caseReturnStructure(returnStructure);
				if (result == null) {
					result = caseSourceRange(returnStructure);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 113: {
				IReturnStructureName returnStructureName = (IReturnStructureName)theEObject;
				T result = caseReturnStructureName(returnStructureName);
				if (result == null) {
					result = caseReturnStructure(returnStructureName);
				}
				if (result == null) {
					result = caseAnnotated(returnStructureName);
				}
				if (result == null) {
					result = caseSourceRange(returnStructureName);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 114: {
				IReturnStructureList returnStructureList = (IReturnStructureList)theEObject;
				T result = caseReturnStructureList(returnStructureList);
				if (result == null) {
					result = caseReturnStructure(returnStructureList);
				}
				if (result == null) {
					result = caseSourceRange(returnStructureList);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 115: {
				ITypeReference typeReference = (ITypeReference)theEObject;
				T result = caseTypeReference(typeReference);
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			case 116: {
				IInitialExpression initialExpression = (IInitialExpression)theEObject;
				T result = caseInitialExpression(initialExpression);
				if (result == null) {
					result = caseExpression(initialExpression);
				}
				if (result == null) {
					result = caseSourceRange(initialExpression);
				}
				if (result == null) {
					result = defaultCase(theEObject);
				}
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Document Root</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Document Root</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDocumentRoot(IDocumentRoot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Identified Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Identified Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIdentifiedDeclaration(IIdentifiedDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Included Role</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Included Role</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIncludedRole(IIncludedRole object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Namespace Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Namespace Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNamespaceDeclaration(INamespaceDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Top Level Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Top Level Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTopLevelDeclaration(ITopLevelDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Trim Function Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Trim Function Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTrimFunctionExpression(ITrimFunctionExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotation(IAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Context Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Context Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseContextDeclaration(IContextDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Component Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Component Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseComponentDeclaration(IComponentDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Entity Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Entity Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEntityDeclaration(IEntityDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abstract Entity Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abstract Entity Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbstractEntityDeclaration(IAbstractEntityDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Enumeration Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Enumeration Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnumerationDeclaration(IEnumerationDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Enumeration Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Enumeration Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnumerationValue(IEnumerationValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Type Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Type Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTypeDeclaration(ITypeDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>View Column Name</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>View Column Name</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseViewColumnName(IViewColumnName object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseElementDeclaration(IElementDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Entity Element Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Entity Element Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEntityElementDeclaration(IEntityElementDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attribute Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attribute Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttributeDeclaration(IAttributeDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Association Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Association Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssociationDeclaration(IAssociationDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Foreign Key</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Foreign Key</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseForeignKey(IForeignKey object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>View Select</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>View Select</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseViewSelect(IViewSelect object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>View Select Set</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>View Select Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseViewSelectSet(IViewSelectSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>View Extend</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>View Extend</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseViewExtend(IViewExtend object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Association Container</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Association Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssociationContainer(IAssociationContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>View Definition</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>View Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseViewDefinition(IViewDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Arithmetic Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Arithmetic Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseArithmeticExpression(IArithmeticExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Aspect Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Aspect Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAspectDeclaration(IAspectDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Aspect Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Aspect Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAspectExpression(IAspectExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Cast Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Cast Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCastExpression(ICastExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Case Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Case Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCaseExpression(ICaseExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Case When Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Case When Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCaseWhenExpression(ICaseWhenExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Custom Entity Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Custom Entity Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCustomEntityDeclaration(ICustomEntityDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Simple Case Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Simple Case Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSimpleCaseExpression(ISimpleCaseExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Searched Case Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Searched Case Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSearchedCaseExpression(ISearchedCaseExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Using Directive</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Using Directive</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUsingDirective(IUsingDirective object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Const Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Const Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstDeclaration(IConstDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameter(IParameter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Return Parameter</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Return Parameter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReturnParameter(IReturnParameter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Bindings</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Bindings</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameterBindings(IParameterBindings object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Binding</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Binding</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameterBinding(IParameterBinding object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Cardinality Restriction</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Cardinality Restriction</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCardinalityRestriction(ICardinalityRestriction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Table Function</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Table Function</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTableFunction(ITableFunction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Implemented By</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Implemented By</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseImplementedBy(IImplementedBy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pfcg Auth Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pfcg Auth Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePfcgAuthExpression(IPfcgAuthExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abap Method</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abap Method</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbapMethod(IAbapMethod object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Return Structure</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Return Structure</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReturnStructure(IReturnStructure object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Return Structure Name</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Return Structure Name</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReturnStructureName(IReturnStructureName object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Return Structure List</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Return Structure List</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseReturnStructureList(IReturnStructureList object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Type Reference</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Type Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTypeReference(ITypeReference object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Initial Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Initial Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitialExpression(IInitialExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Source Association</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Source Association</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataSourceAssociation(IDataSourceAssociation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Concatenation Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Concatenation Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConcatenationExpression(IConcatenationExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>In Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>In Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInExpression(IInExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Role Component Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Role Component Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoleComponentDeclaration(IRoleComponentDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Role Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Role Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRoleDeclaration(IRoleDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rule Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rule Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRuleDeclaration(IRuleDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rule From Clause</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rule From Clause</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRuleFromClause(IRuleFromClause object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Postfix Rule From Clause</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Postfix Rule From Clause</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePostfixRuleFromClause(IPostfixRuleFromClause object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Prefix Rule From Clause</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Prefix Rule From Clause</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePrefixRuleFromClause(IPrefixRuleFromClause object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Select</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Select</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSelect(ISelect object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Select Container</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Select Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSelectContainer(ISelectContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Container</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionContainer(IExpressionContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expressions Container Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expressions Container Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionsContainerExpression(IExpressionsContainerExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Extract Function Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Extract Function Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExtractFunctionExpression(IExtractFunctionExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Named Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Named Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNamedDeclaration(INamedDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Std Func Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Std Func Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStdFuncExpression(IStdFuncExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Select List Entry Extension</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Select List Entry Extension</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSelectListEntryExtension(ISelectListEntryExtension object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Select List Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Select List Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSelectListEntry(ISelectListEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Select List</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Select List</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSelectList(ISelectList object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Order By</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Order By</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOrderBy(IOrderBy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Not Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Not Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNotExpression(INotExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Names</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Names</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNames(INames object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Literal Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Literal Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLiteralExpression(ILiteralExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Join Data Source</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Join Data Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseJoinDataSource(IJoinDataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Group By</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Group By</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGroupBy(IGroupBy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ddl Statement</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ddl Statement</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDdlStatement(IDdlStatement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Source</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataSource(IDataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Comp Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Comp Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCompExpression(ICompExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Like Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Like Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLikeExpression(ILikeExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Boolean Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Boolean Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBooleanExpression(IBooleanExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Between Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Between Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBetweenExpression(IBetweenExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Null Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Null Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNullExpression(INullExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpression(IExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAtomicExpression(IAtomicExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Order By Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Order By Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOrderByEntry(IOrderByEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Path Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Path Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePathEntry(IPathEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Nested Select List Path Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Nested Select List Path Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNestedSelectListPathEntry(INestedSelectListPathEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Nested Flattened Select List Path Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Nested Flattened Select List Path Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNestedFlattenedSelectListPathEntry(INestedFlattenedSelectListPathEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Path Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Path Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePathDeclaration(IPathDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Path Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Path Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePathExpression(IPathExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Path Target</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Path Target</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePathTarget(IPathTarget object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Group By Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Group By Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGroupByEntry(IGroupByEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Hierarchy Definition</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Hierarchy Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHierarchyDefinition(IHierarchyDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Hierarchy Configuration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Hierarchy Configuration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHierarchyConfiguration(IHierarchyConfiguration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Hierarchy Directory</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Hierarchy Directory</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHierarchyDirectory(IHierarchyDirectory object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Func Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Func Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFuncExpression(IFuncExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constructor Func Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constructor Func Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstructorFuncExpression(IConstructorFuncExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Func With Named Param Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Func With Named Param Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFuncWithNamedParamExpression(IFuncWithNamedParamExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Func Param</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Func Param</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFuncParam(IFuncParam object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Compilation Unit</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Compilation Unit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCompilationUnit(ICompilationUnit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abstract Annotation</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abstract Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbstractAnnotation(IAbstractAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Pre Annotation</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Pre Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePreAnnotation(IPreAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Post Annotation</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Post Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePostAnnotation(IPostAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abstract Annotation Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abstract Annotation Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbstractAnnotationValue(IAbstractAnnotationValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abstract Path Entry</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abstract Path Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbstractPathEntry(IAbstractPathEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Access Policy Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Access Policy Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAccessPolicyDeclaration(IAccessPolicyDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationValue(IAnnotationValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Value Expression</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Value Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationValueExpression(IAnnotationValueExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Record Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Record Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationRecordValue(IAnnotationRecordValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Path Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Path Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationPathValue(IAnnotationPathValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Anonymous Type Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Anonymous Type Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnonymousTypeDeclaration(IAnonymousTypeDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Name Value Pair</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationNameValuePair(IAnnotationNameValuePair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Array Value</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Array Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationArrayValue(IAnnotationArrayValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation Declaration</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation Declaration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotationDeclaration(IAnnotationDeclaration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source Range</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source Range</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSourceRange(ISourceRange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Statement Container</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Statement Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStatementContainer(IStatementContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotated</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotated</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnnotated(IAnnotated object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch, but this is the last case anyway. <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} // AstSwitch
