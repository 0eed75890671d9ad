/*
 * Creates the parser's syntax-tree node objects and converts the model's enum and token data types
 * to and from strings, acting as the EMF factory for the package registered under the namespace
 * "com.sap.cds.ddl". The static init reuses a registered factory when one exists and builds a new
 * one otherwise. The generic create, createFromString and convertToString methods switch on the
 * classifier ID they receive and hand off to one typed method per classifier. The typed creators
 * return new, empty objects. The string converters look up enum literals, fall back to the EMF
 * base class for plain Java types, and refuse to rebuild tokens from text.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.BooleanType;
import com.sap.cds.ddl.parser.ast.CyclesType;
import com.sap.cds.ddl.parser.ast.DataSourceType;
import com.sap.cds.ddl.parser.ast.HierarchyType;
import com.sap.cds.ddl.parser.ast.IAbapMethod;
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
import com.sap.cds.ddl.parser.ast.IConcatenationExpression;
import com.sap.cds.ddl.parser.ast.IConstDeclaration;
import com.sap.cds.ddl.parser.ast.IConstructorFuncExpression;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.ICustomEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IDocumentRoot;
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
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class AstFactoryImpl extends EFactoryImpl implements IAstFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static IAstFactory init() {
		// The registry lookup runs inside try, so any exception is logged through EcorePlugin
		// instead of reaching the caller, and control falls through to the fallback. This includes
		// a ClassCastException raised when the object registered under the URI is not an
		// IAstFactory.
		try {
			IAstFactory theAstFactory = (IAstFactory)EPackage.Registry.INSTANCE.getEFactory("com.sap.cds.ddl");
			// A null result means no factory is registered for the URI, so the method goes on to
			// build one instead of returning null.
			if (theAstFactory != null) {
				return theAstFactory;
			}
		}
		catch (Exception exception) {
			// Logging is the only handling; the method still returns a working factory below, so
			// callers of init never see the failure.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached both when nothing was registered and after a logged failure. Each such call
		// builds a separate AstFactoryImpl, so two calls without a registration return two
		// different instances.
		return new AstFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public AstFactoryImpl() {
		// Adds no fields of its own; getAstPackage later reads the package that the base class
		// holds.
		super();
	}

	/**
	 * Builds an instance of a model class from its EClass, the generic EFactory entry point, by
	 * switching on the class's classifier ID. The case labels must match the IDs the package
	 * assigns. IDs without a case, such as 1, 32, 39, 58, 82 or 93, reach the default and throw.
	 * For example, an EClass reporting ID 31 yields a new CompilationUnitImpl, while one reporting
	 * 32 throws. Adding a class to the model needs both a typed creator and a case here.
	 */
	public EObject create(EClass eClass) {
		// Dispatch depends only on the numeric ID, not on the EClass's name or package, so the IDs
		// here and in the package must stay in step.
		switch (eClass.getClassifierID()) {
			// The cases run in ascending ID order, which differs from the order of the creator
			// methods below; where a creator sits in this file has no effect on dispatch.
			case 0: return createAbapMethod();
			case 2: return createAbstractAnnotationValue();
			case 3: return createAbstractEntityDeclaration();
			case 4: return createAbstractPathEntry();
			case 5: return createAccessPolicyDeclaration();
			case 6: return createAnnotated();
			case 7: return createAnnotation();
			case 8: return createAnnotationArrayValue();
			case 9: return createAnnotationDeclaration();
			case 10: return createAnnotationValue();
			case 11: return createAnnotationValueExpression();
			case 12: return createAnnotationNameValuePair();
			case 13: return createAnnotationRecordValue();
			case 14: return createAnnotationPathValue();
			case 15: return createAnonymousTypeDeclaration();
			case 16: return createArithmeticExpression();
			case 17: return createAspectDeclaration();
			case 18: return createAspectExpression();
			case 19: return createAssociationDeclaration();
			case 20: return createAtomicExpression();
			case 21: return createAttributeDeclaration();
			case 22: return createBetweenExpression();
			case 23: return createBooleanExpression();
			case 24: return createCaseExpression();
			case 25: return createCaseWhenExpression();
			case 26: return createCustomEntityDeclaration();
			case 27: return createSimpleCaseExpression();
			case 28: return createSearchedCaseExpression();
			case 29: return createCastExpression();
			case 30: return createCompExpression();
			case 31: return createCompilationUnit();
			case 33: return createConcatenationExpression();
			case 34: return createContextDeclaration();
			case 35: return createDataSource();
			case 36: return createDataSourceAssociation();
			case 37: return createDdlStatement();
			case 38: return createDocumentRoot();
			case 40: return createEntityElementDeclaration();
			case 41: return createEntityDeclaration();
			case 42: return createEnumerationDeclaration();
			case 43: return createEnumerationValue();
			case 44: return createExpression();
			case 45: return createExpressionContainer();
			case 46: return createExpressionsContainerExpression();
			case 47: return createExtractFunctionExpression();
			case 48: return createForeignKey();
			case 49: return createFuncExpression();
			case 50: return createConstructorFuncExpression();
			case 51: return createFuncWithNamedParamExpression();
			case 52: return createFuncParam();
			case 53: return createGroupBy();
			case 54: return createGroupByEntry();
			case 55: return createHierarchyDefinition();
			case 56: return createHierarchyConfiguration();
			case 57: return createHierarchyDirectory();
			case 59: return createIncludedRole();
			case 60: return createInExpression();
			case 61: return createJoinDataSource();
			case 62: return createLikeExpression();
			case 63: return createLiteralExpression();
			case 64: return createNamedDeclaration();
			case 65: return createNames();
			case 66: return createNamespaceDeclaration();
			case 67: return createNotExpression();
			case 68: return createNullExpression();
			case 69: return createOrderBy();
			case 70: return createOrderByEntry();
			case 71: return createPathEntry();
			case 72: return createNestedSelectListPathEntry();
			case 73: return createNestedFlattenedSelectListPathEntry();
			case 74: return createPathDeclaration();
			case 75: return createPathExpression();
			case 76: return createPathTarget();
			case 77: return createPostAnnotation();
			case 78: return createPreAnnotation();
			case 79: return createRoleComponentDeclaration();
			case 80: return createRoleDeclaration();
			case 81: return createRuleDeclaration();
			case 83: return createPostfixRuleFromClause();
			case 84: return createPrefixRuleFromClause();
			case 85: return createSelectContainer();
			case 86: return createSelect();
			case 87: return createSelectList();
			case 88: return createSelectListEntry();
			case 89: return createSelectListEntryExtension();
			case 90: return createSourceRange();
			case 91: return createStatementContainer();
			case 92: return createStdFuncExpression();
			case 94: return createTrimFunctionExpression();
			case 95: return createTypeDeclaration();
			case 96: return createViewColumnName();
			case 97: return createViewDefinition();
			case 98: return createViewExtend();
			case 99: return createAssociationContainer();
			case 100: return createViewSelect();
			case 101: return createViewSelectSet();
			case 102: return createUsingDirective();
			case 103: return createConstDeclaration();
			case 104: return createParameter();
			case 105: return createReturnParameter();
			case 106: return createParameterBindings();
			case 107: return createParameterBinding();
			case 108: return createCardinalityRestriction();
			case 109: return createTableFunction();
			case 110: return createImplementedBy();
			case 111: return createPfcgAuthExpression();
			case 112: return createReturnStructure();
			case 113: return createReturnStructureName();
			case 114: return createReturnStructureList();
			case 115: return createTypeReference();
			case 116: return createInitialExpression();
			default:
				// The message uses eClass.getName(), so the exception shows the class name rather
				// than the unmatched ID.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Turns a serialized attribute value back into an object for data type IDs 117 to 128, using
	 * the same numbering as convertToString. The two switches must stay aligned so that each ID
	 * reaches the matching reader and writer. An ID outside the range throws
	 * IllegalArgumentException naming the data type.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		// IDs 117 to 124 go to enum lookups that reject unknown text; 125 and 126 go to the
		// base-class conversion; 127 always throws; 128 uses the base class's form that takes no
		// data type.
		switch (eDataType.getClassifierID()) {
			case 117:
				return createBooleanTypeFromString(eDataType, initialValue);
			case 118:
				return createCyclesTypeFromString(eDataType, initialValue);
			case 119:
				return createDataSourceTypeFromString(eDataType, initialValue);
			case 120:
				return createHierarchyTypeFromString(eDataType, initialValue);
			case 121:
				return createJoinEnumFromString(eDataType, initialValue);
			case 122:
				return createOrphanTypeFromString(eDataType, initialValue);
			case 123:
				return createMultipleParentsTypeFromString(eDataType, initialValue);
			case 124:
				return createSelectListEntryTypeFromString(eDataType, initialValue);
			case 125:
				return createIProgressMonitorFromString(eDataType, initialValue);
			case 126:
				return createObjectFromString(eDataType, initialValue);
			// Token values cannot be rebuilt from text: this branch always ends in an
			// IllegalStateException.
			case 127:
				return createTokenFromString(eDataType, initialValue);
			case 128:
				return createTokenListFromString(eDataType, initialValue);
			default:
				// Same message shape as in create, but naming the data type, so an unknown ID is
				// reported by name.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Inverse of createFromString over the same IDs 117 to 128. Enum values become their toString
	 * text, and a null enum value becomes null. Tokens become a lexeme-and-position string that
	 * the matching create path will not accept.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 117:
				return convertBooleanTypeToString(eDataType, instanceValue);
			case 118:
				return convertCyclesTypeToString(eDataType, instanceValue);
			case 119:
				return convertDataSourceTypeToString(eDataType, instanceValue);
			case 120:
				return convertHierarchyTypeToString(eDataType, instanceValue);
			case 121:
				return convertJoinEnumToString(eDataType, instanceValue);
			case 122:
				return convertOrphanTypeToString(eDataType, instanceValue);
			case 123:
				return convertMultipleParentsTypeToString(eDataType, instanceValue);
			case 124:
				return convertSelectListEntryTypeToString(eDataType, instanceValue);
			case 125:
				return convertIProgressMonitorToString(eDataType, instanceValue);
			case 126:
				return convertObjectToString(eDataType, instanceValue);
			case 127:
				// This is the only branch whose output the create side never reads back, because
				// createTokenFromString always throws.
				return convertTokenToString(eDataType, instanceValue);
			case 128:
				return convertTokenListToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Every typed creator from here to createInExpression builds a new, empty implementation
	 * instance on each call and returns it typed as its interface. None caches, validates or sets
	 * a feature. Each is reached from create through exactly one classifier ID, here ID 2.
	 */
	public IAbstractAnnotationValue createAbstractAnnotationValue() {
		AbstractAnnotationValueImpl abstractAnnotationValue = new AbstractAnnotationValueImpl();
		return abstractAnnotationValue;
	}

	/**
	 * Reached from create for ID 4. AbstractPathEntryImpl is instantiated directly, so despite its
	 * name it is not a Java abstract class.
	 */
	public IAbstractPathEntry createAbstractPathEntry() {
		AbstractPathEntryImpl abstractPathEntry = new AbstractPathEntryImpl();
		return abstractPathEntry;
	}

	/**
	 * Reached from create for ID 5; callers get an unpopulated declaration and must set every
	 * feature themselves.
	 */
	public IAccessPolicyDeclaration createAccessPolicyDeclaration() {
		AccessPolicyDeclarationImpl accessPolicyDeclaration = new AccessPolicyDeclarationImpl();
		return accessPolicyDeclaration;
	}

	/**
	 * Mapped from ID 6; AnnotatedImpl is itself instantiable, not only its more specific
	 * relatives.
	 */
	public IAnnotated createAnnotated() {
		AnnotatedImpl annotated = new AnnotatedImpl();
		return annotated;
	}

	/**
	 * Mapped from ID 7, directly before the annotation value creators at IDs 8 to 14.
	 */
	public IAnnotation createAnnotation() {
		AnnotationImpl annotation = new AnnotationImpl();
		return annotation;
	}

	public IAnnotationArrayValue createAnnotationArrayValue() {
		AnnotationArrayValueImpl annotationArrayValue = new AnnotationArrayValueImpl();
		return annotationArrayValue;
	}

	public IAnnotationDeclaration createAnnotationDeclaration() {
		AnnotationDeclarationImpl annotationDeclaration = new AnnotationDeclarationImpl();
		return annotationDeclaration;
	}

	/**
	 * Mapped from ID 10. It is separate from createAbstractAnnotationValue (ID 2), and each
	 * returns its own implementation class.
	 */
	public IAnnotationValue createAnnotationValue() {
		AnnotationValueImpl annotationValue = new AnnotationValueImpl();
		return annotationValue;
	}

	/**
	 * Mapped from ID 11, between AnnotationValue (10) and AnnotationNameValuePair (12).
	 */
	public IAnnotationValueExpression createAnnotationValueExpression() {
		AnnotationValueExpressionImpl annotationValueExpression = new AnnotationValueExpressionImpl();
		return annotationValueExpression;
	}

	/**
	 * Sits among the annotation creators but is mapped from ID 19 in create, between
	 * AspectExpression (18) and AtomicExpression (20).
	 */
	public IAssociationDeclaration createAssociationDeclaration() {
		AssociationDeclarationImpl associationDeclaration = new AssociationDeclarationImpl();
		return associationDeclaration;
	}

	/**
	 * Mapped from ID 12; the record and path value creators that follow are IDs 13 and 14.
	 */
	public IAnnotationNameValuePair createAnnotationNameValuePair() {
		AnnotationNameValuePairImpl annotationNameValuePair = new AnnotationNameValuePairImpl();
		return annotationNameValuePair;
	}

	public IAnnotationRecordValue createAnnotationRecordValue() {
		AnnotationRecordValueImpl annotationRecordValue = new AnnotationRecordValueImpl();
		return annotationRecordValue;
	}

	public IAnnotationPathValue createAnnotationPathValue() {
		AnnotationPathValueImpl annotationPathValue = new AnnotationPathValueImpl();
		return annotationPathValue;
	}

	/**
	 * Mapped from ID 15, the last ID before the expression and aspect creators at 16 to 18.
	 */
	public IAnonymousTypeDeclaration createAnonymousTypeDeclaration() {
		AnonymousTypeDeclarationImpl anonymousTypeDeclaration = new AnonymousTypeDeclarationImpl();
		return anonymousTypeDeclaration;
	}

	/**
	 * Mapped from ID 20; AtomicExpression, AttributeDeclaration, BetweenExpression and
	 * BooleanExpression take consecutive IDs 20 to 23.
	 */
	public IAtomicExpression createAtomicExpression() {
		AtomicExpressionImpl atomicExpression = new AtomicExpressionImpl();
		return atomicExpression;
	}

	public IAttributeDeclaration createAttributeDeclaration() {
		AttributeDeclarationImpl attributeDeclaration = new AttributeDeclarationImpl();
		return attributeDeclaration;
	}

	public IBetweenExpression createBetweenExpression() {
		BetweenExpressionImpl betweenExpression = new BetweenExpressionImpl();
		return betweenExpression;
	}

	public IBooleanExpression createBooleanExpression() {
		BooleanExpressionImpl booleanExpression = new BooleanExpressionImpl();
		return booleanExpression;
	}

	/**
	 * Mapped from ID 30, next to CompilationUnit at 31; ID 32 between them and
	 * ConcatenationExpression has no case.
	 */
	public ICompExpression createCompExpression() {
		CompExpressionImpl compExpression = new CompExpressionImpl();
		return compExpression;
	}

	/**
	 * Mapped from ID 31. The result is only an empty node; no features are set here.
	 */
	public ICompilationUnit createCompilationUnit() {
		CompilationUnitImpl compilationUnit = new CompilationUnitImpl();
		return compilationUnit;
	}

	public IContextDeclaration createContextDeclaration() {
		ContextDeclarationImpl contextDeclaration = new ContextDeclarationImpl();
		return contextDeclaration;
	}

	/**
	 * Mapped from ID 35; the related DataSourceAssociation (36) is created near the end of this
	 * file.
	 */
	public IDataSource createDataSource() {
		DataSourceImpl dataSource = new DataSourceImpl();
		return dataSource;
	}

	public IDdlStatement createDdlStatement() {
		DdlStatementImpl ddlStatement = new DdlStatementImpl();
		return ddlStatement;
	}

	/**
	 * Mapped from ID 38; ID 39, just after it, has no case in create.
	 */
	public IDocumentRoot createDocumentRoot() {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	/**
	 * EntityElementDeclaration is ID 40 and EntityDeclaration ID 41, so the two are consecutive in
	 * create even though they are declared in the other order in the interface imports.
	 */
	public IEntityElementDeclaration createEntityElementDeclaration() {
		EntityElementDeclarationImpl entityElementDeclaration = new EntityElementDeclarationImpl();
		return entityElementDeclaration;
	}

	public IEntityDeclaration createEntityDeclaration() {
		EntityDeclarationImpl entityDeclaration = new EntityDeclarationImpl();
		return entityDeclaration;
	}

	/**
	 * Mapped from ID 3. AbstractEntityDeclarationImpl is created with new, so despite its name it
	 * is a concrete class.
	 */
	public IAbstractEntityDeclaration createAbstractEntityDeclaration() {
		AbstractEntityDeclarationImpl abstractEntityDeclaration = new AbstractEntityDeclarationImpl();
		return abstractEntityDeclaration;
	}

	public IEnumerationDeclaration createEnumerationDeclaration() {
		EnumerationDeclarationImpl enumerationDeclaration = new EnumerationDeclarationImpl();
		return enumerationDeclaration;
	}

	public IEnumerationValue createEnumerationValue() {
		EnumerationValueImpl enumerationValue = new EnumerationValueImpl();
		return enumerationValue;
	}

	/**
	 * Mapped from ID 44. The plain ExpressionImpl can be instantiated on its own, alongside the
	 * specialised expression classes.
	 */
	public IExpression createExpression() {
		ExpressionImpl expression = new ExpressionImpl();
		return expression;
	}

	public IExpressionContainer createExpressionContainer() {
		ExpressionContainerImpl expressionContainer = new ExpressionContainerImpl();
		return expressionContainer;
	}

	/**
	 * Mapped from ID 46, directly after ExpressionContainer (45).
	 */
	public IExpressionsContainerExpression createExpressionsContainerExpression() {
		ExpressionsContainerExpressionImpl expressionsContainerExpression = new ExpressionsContainerExpressionImpl();
		return expressionsContainerExpression;
	}

	public IExtractFunctionExpression createExtractFunctionExpression() {
		ExtractFunctionExpressionImpl extractFunctionExpression = new ExtractFunctionExpressionImpl();
		return extractFunctionExpression;
	}

	public IForeignKey createForeignKey() {
		ForeignKeyImpl foreignKey = new ForeignKeyImpl();
		return foreignKey;
	}

	/**
	 * FuncExpression, ConstructorFuncExpression, FuncWithNamedParamExpression and FuncParam take
	 * consecutive IDs 49 to 52.
	 */
	public IFuncExpression createFuncExpression() {
		FuncExpressionImpl funcExpression = new FuncExpressionImpl();
		return funcExpression;
	}

	public IConstructorFuncExpression createConstructorFuncExpression() {
		ConstructorFuncExpressionImpl constructorFuncExpression = new ConstructorFuncExpressionImpl();
		return constructorFuncExpression;
	}

	public IFuncWithNamedParamExpression createFuncWithNamedParamExpression() {
		FuncWithNamedParamExpressionImpl funcWithNamedParamExpression = new FuncWithNamedParamExpressionImpl();
		return funcWithNamedParamExpression;
	}

	public IFuncParam createFuncParam() {
		FuncParamImpl funcParam = new FuncParamImpl();
		return funcParam;
	}

	public IGroupBy createGroupBy() {
		GroupByImpl groupBy = new GroupByImpl();
		return groupBy;
	}

	public IGroupByEntry createGroupByEntry() {
		GroupByEntryImpl groupByEntry = new GroupByEntryImpl();
		return groupByEntry;
	}

	/**
	 * The hierarchy creators for definition, configuration and directory take IDs 55 to 57; ID 58
	 * after them has no case.
	 */
	public IHierarchyDefinition createHierarchyDefinition() {
		HierarchyDefinitionImpl hierarchyDefinition = new HierarchyDefinitionImpl();
		return hierarchyDefinition;
	}

	public IHierarchyConfiguration createHierarchyConfiguration() {
		HierarchyConfigurationImpl hierarchyConfiguration = new HierarchyConfigurationImpl();
		return hierarchyConfiguration;
	}

	public IHierarchyDirectory createHierarchyDirectory() {
		HierarchyDirectoryImpl hierarchyDirectory = new HierarchyDirectoryImpl();
		return hierarchyDirectory;
	}

	/**
	 * Mapped from ID 59, the first ID after the gap at 58.
	 */
	public IIncludedRole createIncludedRole() {
		IncludedRoleImpl includedRole = new IncludedRoleImpl();
		return includedRole;
	}

	/**
	 * Mapped from ID 61, following InExpression at 60, whose creator appears at the end of this
	 * file.
	 */
	public IJoinDataSource createJoinDataSource() {
		JoinDataSourceImpl joinDataSource = new JoinDataSourceImpl();
		return joinDataSource;
	}

	public ILikeExpression createLikeExpression() {
		LikeExpressionImpl likeExpression = new LikeExpressionImpl();
		return likeExpression;
	}

	public ILiteralExpression createLiteralExpression() {
		LiteralExpressionImpl literalExpression = new LiteralExpressionImpl();
		return literalExpression;
	}

	/**
	 * Mapped from ID 64; NamedDeclarationImpl is concrete and can be created without a more
	 * specific subtype.
	 */
	public INamedDeclaration createNamedDeclaration() {
		NamedDeclarationImpl namedDeclaration = new NamedDeclarationImpl();
		return namedDeclaration;
	}

	public INames createNames() {
		NamesImpl names = new NamesImpl();
		return names;
	}

	public INamespaceDeclaration createNamespaceDeclaration() {
		NamespaceDeclarationImpl namespaceDeclaration = new NamespaceDeclarationImpl();
		return namespaceDeclaration;
	}

	public INotExpression createNotExpression() {
		NotExpressionImpl notExpression = new NotExpressionImpl();
		return notExpression;
	}

	public INullExpression createNullExpression() {
		NullExpressionImpl nullExpression = new NullExpressionImpl();
		return nullExpression;
	}

	public IOrderBy createOrderBy() {
		OrderByImpl orderBy = new OrderByImpl();
		return orderBy;
	}

	public IOrderByEntry createOrderByEntry() {
		OrderByEntryImpl orderByEntry = new OrderByEntryImpl();
		return orderByEntry;
	}

	/**
	 * PathEntry, NestedSelectListPathEntry and NestedFlattenedSelectListPathEntry are three
	 * separate classes at IDs 71, 72 and 73; create never substitutes one for another.
	 */
	public IPathEntry createPathEntry() {
		PathEntryImpl pathEntry = new PathEntryImpl();
		return pathEntry;
	}

	public INestedSelectListPathEntry createNestedSelectListPathEntry() {
		NestedSelectListPathEntryImpl nestedSelectListPathEntry = new NestedSelectListPathEntryImpl();
		return nestedSelectListPathEntry;
	}

	public INestedFlattenedSelectListPathEntry createNestedFlattenedSelectListPathEntry() {
		NestedFlattenedSelectListPathEntryImpl nestedFlattenedSelectListPathEntry = new NestedFlattenedSelectListPathEntryImpl();
		return nestedFlattenedSelectListPathEntry;
	}

	public IPathDeclaration createPathDeclaration() {
		PathDeclarationImpl pathDeclaration = new PathDeclarationImpl();
		return pathDeclaration;
	}

	/**
	 * Mapped from ID 75, between PathDeclaration (74) and PathTarget (76).
	 */
	public IPathExpression createPathExpression() {
		PathExpressionImpl pathExpression = new PathExpressionImpl();
		return pathExpression;
	}

	public IPathTarget createPathTarget() {
		PathTargetImpl pathTarget = new PathTargetImpl();
		return pathTarget;
	}

	/**
	 * PostAnnotation and PreAnnotation are IDs 77 and 78, distinct from the plain Annotation at ID
	 * 7.
	 */
	public IPostAnnotation createPostAnnotation() {
		PostAnnotationImpl postAnnotation = new PostAnnotationImpl();
		return postAnnotation;
	}

	public IPreAnnotation createPreAnnotation() {
		PreAnnotationImpl preAnnotation = new PreAnnotationImpl();
		return preAnnotation;
	}

	public IRoleComponentDeclaration createRoleComponentDeclaration() {
		RoleComponentDeclarationImpl roleComponentDeclaration = new RoleComponentDeclarationImpl();
		return roleComponentDeclaration;
	}

	public IRoleDeclaration createRoleDeclaration() {
		RoleDeclarationImpl roleDeclaration = new RoleDeclarationImpl();
		return roleDeclaration;
	}

	/**
	 * Mapped from ID 81; ID 82, after it, has no case, so the next creators are 83 and 84.
	 */
	public IRuleDeclaration createRuleDeclaration() {
		RuleDeclarationImpl ruleDeclaration = new RuleDeclarationImpl();
		return ruleDeclaration;
	}

	public IPostfixRuleFromClause createPostfixRuleFromClause() {
		PostfixRuleFromClauseImpl postfixRuleFromClause = new PostfixRuleFromClauseImpl();
		return postfixRuleFromClause;
	}

	public IPrefixRuleFromClause createPrefixRuleFromClause() {
		PrefixRuleFromClauseImpl prefixRuleFromClause = new PrefixRuleFromClauseImpl();
		return prefixRuleFromClause;
	}

	/**
	 * Select is ID 86, while SelectContainer, declared just after it, is ID 85.
	 */
	public ISelect createSelect() {
		SelectImpl select = new SelectImpl();
		return select;
	}

	public ISelectContainer createSelectContainer() {
		SelectContainerImpl selectContainer = new SelectContainerImpl();
		return selectContainer;
	}

	public ISelectList createSelectList() {
		SelectListImpl selectList = new SelectListImpl();
		return selectList;
	}

	/**
	 * Mapped from ID 88, directly followed by SelectListEntryExtension at 89.
	 */
	public ISelectListEntry createSelectListEntry() {
		SelectListEntryImpl selectListEntry = new SelectListEntryImpl();
		return selectListEntry;
	}

	public ISelectListEntryExtension createSelectListEntryExtension() {
		SelectListEntryExtensionImpl selectListEntryExtension = new SelectListEntryExtensionImpl();
		return selectListEntryExtension;
	}

	/**
	 * Mapped from ID 90. The range is returned empty, so any position data has to be set after
	 * creation.
	 */
	public ISourceRange createSourceRange() {
		SourceRangeImpl sourceRange = new SourceRangeImpl();
		return sourceRange;
	}

	public IStatementContainer createStatementContainer() {
		StatementContainerImpl statementContainer = new StatementContainerImpl();
		return statementContainer;
	}

	/**
	 * Mapped from ID 92; ID 93 has no case, so TrimFunctionExpression at 94 follows.
	 */
	public IStdFuncExpression createStdFuncExpression() {
		StdFuncExpressionImpl stdFuncExpression = new StdFuncExpressionImpl();
		return stdFuncExpression;
	}

	public ITrimFunctionExpression createTrimFunctionExpression() {
		TrimFunctionExpressionImpl trimFunctionExpression = new TrimFunctionExpressionImpl();
		return trimFunctionExpression;
	}

	public ITypeDeclaration createTypeDeclaration() {
		TypeDeclarationImpl typeDeclaration = new TypeDeclarationImpl();
		return typeDeclaration;
	}

	public IViewColumnName createViewColumnName() {
		ViewColumnNameImpl viewColumnName = new ViewColumnNameImpl();
		return viewColumnName;
	}

	/**
	 * ViewSelect (100) and ViewSelectSet (101) come after ViewDefinition (97), ViewExtend (98) and
	 * AssociationContainer (99) in ID order, though they are declared earlier here.
	 */
	public IViewSelect createViewSelect() {
		ViewSelectImpl viewSelect = new ViewSelectImpl();
		return viewSelect;
	}

	public IViewSelectSet createViewSelectSet() {
		ViewSelectSetImpl viewSelectSet = new ViewSelectSetImpl();
		return viewSelectSet;
	}

	public IViewExtend createViewExtend() {
		ViewExtendImpl viewExtend = new ViewExtendImpl();
		return viewExtend;
	}

	public IAssociationContainer createAssociationContainer() {
		AssociationContainerImpl associationContainer = new AssociationContainerImpl();
		return associationContainer;
	}

	/**
	 * Mapped from ID 97; an empty view definition carries no select until one is attached.
	 */
	public IViewDefinition createViewDefinition() {
		ViewDefinitionImpl viewDefinition = new ViewDefinitionImpl();
		return viewDefinition;
	}

	/**
	 * Declared late in this file but mapped from ID 16, among the lowest IDs in create.
	 */
	public IArithmeticExpression createArithmeticExpression() {
		ArithmeticExpressionImpl arithmeticExpression = new ArithmeticExpressionImpl();
		return arithmeticExpression;
	}

	public IAspectDeclaration createAspectDeclaration() {
		AspectDeclarationImpl aspectDeclaration = new AspectDeclarationImpl();
		return aspectDeclaration;
	}

	public IAspectExpression createAspectExpression() {
		AspectExpressionImpl aspectExpression = new AspectExpressionImpl();
		return aspectExpression;
	}

	public ICastExpression createCastExpression() {
		CastExpressionImpl castExpression = new CastExpressionImpl();
		return castExpression;
	}

	/**
	 * The case expression creators use IDs 24, 25, 27 and 28. CustomEntityDeclaration takes ID 26
	 * in between.
	 */
	public ICaseExpression createCaseExpression() {
		CaseExpressionImpl caseExpression = new CaseExpressionImpl();
		return caseExpression;
	}

	public ICaseWhenExpression createCaseWhenExpression() {
		CaseWhenExpressionImpl caseWhenExpression = new CaseWhenExpressionImpl();
		return caseWhenExpression;
	}

	/**
	 * Mapped from ID 26, between CaseWhenExpression (25) and SimpleCaseExpression (27).
	 */
	public ICustomEntityDeclaration createCustomEntityDeclaration() {
		CustomEntityDeclarationImpl customEntityDeclaration = new CustomEntityDeclarationImpl();
		return customEntityDeclaration;
	}

	public ISimpleCaseExpression createSimpleCaseExpression() {
		SimpleCaseExpressionImpl simpleCaseExpression = new SimpleCaseExpressionImpl();
		return simpleCaseExpression;
	}

	public ISearchedCaseExpression createSearchedCaseExpression() {
		SearchedCaseExpressionImpl searchedCaseExpression = new SearchedCaseExpressionImpl();
		return searchedCaseExpression;
	}

	/**
	 * UsingDirective to TypeReference, plus InitialExpression, take IDs 102 to 116, the top of the
	 * class range; data types start at 117.
	 */
	public IUsingDirective createUsingDirective() {
		UsingDirectiveImpl usingDirective = new UsingDirectiveImpl();
		return usingDirective;
	}

	public IConstDeclaration createConstDeclaration() {
		ConstDeclarationImpl constDeclaration = new ConstDeclarationImpl();
		return constDeclaration;
	}

	public IParameter createParameter() {
		ParameterImpl parameter = new ParameterImpl();
		return parameter;
	}

	public IReturnParameter createReturnParameter() {
		ReturnParameterImpl returnParameter = new ReturnParameterImpl();
		return returnParameter;
	}

	public IParameterBindings createParameterBindings() {
		ParameterBindingsImpl parameterBindings = new ParameterBindingsImpl();
		return parameterBindings;
	}

	public IParameterBinding createParameterBinding() {
		ParameterBindingImpl parameterBinding = new ParameterBindingImpl();
		return parameterBinding;
	}

	/**
	 * Mapped from ID 108, between ParameterBinding (107) and TableFunction (109).
	 */
	public ICardinalityRestriction createCardinalityRestriction() {
		CardinalityRestrictionImpl cardinalityRestriction = new CardinalityRestrictionImpl();
		return cardinalityRestriction;
	}

	public ITableFunction createTableFunction() {
		TableFunctionImpl tableFunction = new TableFunctionImpl();
		return tableFunction;
	}

	public IImplementedBy createImplementedBy() {
		ImplementedByImpl implementedBy = new ImplementedByImpl();
		return implementedBy;
	}

	public IPfcgAuthExpression createPfcgAuthExpression() {
		PfcgAuthExpressionImpl pfcgAuthExpression = new PfcgAuthExpressionImpl();
		return pfcgAuthExpression;
	}

	/**
	 * Declared near the end but mapped from ID 0, the first case in create.
	 */
	public IAbapMethod createAbapMethod() {
		AbapMethodImpl abapMethod = new AbapMethodImpl();
		return abapMethod;
	}

	public IReturnStructure createReturnStructure() {
		ReturnStructureImpl returnStructure = new ReturnStructureImpl();
		return returnStructure;
	}

	public IReturnStructureName createReturnStructureName() {
		ReturnStructureNameImpl returnStructureName = new ReturnStructureNameImpl();
		return returnStructureName;
	}

	public IReturnStructureList createReturnStructureList() {
		ReturnStructureListImpl returnStructureList = new ReturnStructureListImpl();
		return returnStructureList;
	}

	public ITypeReference createTypeReference() {
		TypeReferenceImpl typeReference = new TypeReferenceImpl();
		return typeReference;
	}

	/**
	 * Mapped from ID 116, the highest class ID; createFromString starts at 117.
	 */
	public IInitialExpression createInitialExpression() {
		InitialExpressionImpl initialExpression = new InitialExpressionImpl();
		return initialExpression;
	}

	/**
	 * Mapped from ID 36, next to DataSource at 35 even though the two creators are far apart in
	 * this file.
	 */
	public IDataSourceAssociation createDataSourceAssociation() {
		DataSourceAssociationImpl dataSourceAssociation = new DataSourceAssociationImpl();
		return dataSourceAssociation;
	}

	/**
	 * Mapped from ID 33, directly after the unmatched ID 32.
	 */
	public IConcatenationExpression createConcatenationExpression() {
		ConcatenationExpressionImpl concatenationExpression = new ConcatenationExpressionImpl();
		return concatenationExpression;
	}

	/**
	 * Mapped from ID 60, between IncludedRole (59) and JoinDataSource (61).
	 */
	public IInExpression createInExpression() {
		InExpressionImpl inExpression = new InExpressionImpl();
		return inExpression;
	}

	/**
	 * Looks up the BooleanType literal for the text with get. A null result becomes an
	 * IllegalArgumentException whose message quotes the rejected text and then
	 * eDataType.getName(). For example, the text "maybe" with no matching literal produces "The
	 * value 'maybe' is not a valid enumerator of '" followed by the type name.
	 */
	public BooleanType createBooleanTypeFromString(EDataType eDataType, String initialValue) {
		final BooleanType result = BooleanType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	/**
	 * A null value maps to null rather than to the text "null". Any other value becomes its
	 * toString, which createBooleanTypeFromString reads back only if get accepts that text.
	 */
	public String convertBooleanTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for data type ID 119; like every enum reader here, text that get does not match
	 * becomes an IllegalArgumentException instead of a null attribute value.
	 */
	public DataSourceType createDataSourceTypeFromString(EDataType eDataType, String initialValue) {
		final DataSourceType result = DataSourceType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	/**
	 * The null check and toString path are the same for every enum converter in this file.
	 */
	public String convertDataSourceTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 121. Join kinds are stored as JoinEnum literals, so an unknown join word in
	 * serialized text fails here rather than later.
	 */
	public JoinEnum createJoinEnumFromString(EDataType eDataType, String initialValue) {
		final JoinEnum result = JoinEnum.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertJoinEnumToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 124; the rejection message names the offending text and the data type.
	 */
	public SelectListEntryType createSelectListEntryTypeFromString(EDataType eDataType, String initialValue) {
		final SelectListEntryType result = SelectListEntryType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertSelectListEntryTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 120, one of four hierarchy-related enums (IDs 118, 120, 122, 123) that share
	 * this lookup-or-throw pattern.
	 */
	public HierarchyType createHierarchyTypeFromString(EDataType eDataType, String initialValue) {
		final HierarchyType result = HierarchyType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertHierarchyTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 118; only a null result from CyclesType.get counts as failure.
	 */
	public CyclesType createCyclesTypeFromString(EDataType eDataType, String initialValue) {
		final CyclesType result = CyclesType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertCyclesTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 123; the returned literal is the object get found, not a new instance.
	 */
	public MultipleParentsType createMultipleParentsTypeFromString(EDataType eDataType, String initialValue) {
		final MultipleParentsType result = MultipleParentsType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertMultipleParentsTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Reached for ID 122, with the same null-to-exception rule as the other enum readers.
	 */
	public OrphanType createOrphanTypeFromString(EDataType eDataType, String initialValue) {
		final OrphanType result = OrphanType.get(initialValue);
		if (result == null) { 
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); 
		}
		return result;
	}

	public String convertOrphanTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Not an enum: the EMF base conversion produces the object and the result is cast, so a base
	 * result that is not an IProgressMonitor throws ClassCastException here.
	 */
	public IProgressMonitor createIProgressMonitorFromString(EDataType eDataType, String initialValue) {
		return (IProgressMonitor)super.createFromString(eDataType, initialValue);
	}

	/**
	 * Delegates to the two-argument base conversion with the data type, matching
	 * createIProgressMonitorFromString.
	 */
	public String convertIProgressMonitorToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * Reached for ID 126; the base class decides the conversion from the data type, and the result
	 * is returned uncast as Object.
	 */
	public Object createObjectFromString(EDataType eDataType, String initialValue) {
		return super.createFromString(eDataType, initialValue);
	}

	/**
	 * Passes the data type to the base class, so the writer and reader for ID 126 use the same
	 * base logic.
	 */
	public String convertObjectToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * Always throws, whatever the input, so no token-typed attribute can be restored from its
	 * string form.
	 */
	public Token createTokenFromString(EDataType eDataType, String initialValue) {
		throw new IllegalStateException("Tokens cannot be created from String");
	}

	public String convertTokenToString(EDataType eDataType, Object instanceValue) {
		Token t = (Token)instanceValue;
		return t.m_lexem + " - " + t.m_line + ":" + t.m_column;
	}

	public Object createTokenListFromString(EDataType eDataType, String initialValue) {
		// Uses the base class's one-argument createFromString, which takes no data type, unlike
		// the two-argument form used for IDs 125 and 126.
		return super.createFromString(initialValue);
	}

	public String convertTokenListToString(EDataType eDataType, Object instanceValue) {
		// The one-argument base form, matching createTokenListFromString, so a token list is
		// written and read through the same data-type-free path.
		return super.convertToString(instanceValue);
	}

	public IAstPackage getAstPackage() {
		// Casts whatever package the base class holds to IAstPackage, giving the package this
		// particular factory is attached to rather than the static singleton.
		return (IAstPackage)getEPackage();
	}

	@Deprecated
	public static IAstPackage getPackage() {
		// Static and independent of any factory instance: it returns the IAstPackage.eINSTANCE
		// singleton, and getAstPackage is the instance-based alternative.
		return IAstPackage.eINSTANCE;
	}

} //AstFactoryImpl
