/*
 * Describes the diagram model's metadata for EMF. It holds eleven classifier IDs and, for each
 * class, zero-based feature and operation IDs with their counts. Typed getters return the matching
 * EClass, EReference, EAttribute and EOperation objects, and getDdlDiagramFactory gives the
 * factory that builds instances. Every ID is an index inside its own class, so equal numbers in
 * different classes are unrelated. The nested Literals interface caches the same metadata objects
 * as constants, all read from eINSTANCE.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import com.sap.cds.ddl.diagram.ddlDiagram.impl.DdlDiagramPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface IDdlDiagramPackage extends EPackage {
	/**
	 * EMF tells EPackages apart by their namespace URI, not by the Java package name, so eNS_URI
	 * is the identity that models of this package are bound to, and eNS_PREFIX is its short form.
	 */
	final String eNAME = "ddlDiagram";

	final String eNS_URI = "com.sap.cds.ddl.diagram";

	final String eNS_PREFIX = "ddl";

	/**
	 * Singleton package object, built by DdlDiagramPackageImpl.init() while this interface is
	 * initialized. Every Literals constant further down is read from it.
	 */
	final IDdlDiagramPackage eINSTANCE = DdlDiagramPackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 10, one per diagram type, but they are not declared in numeric
	 * order. DIAGRAM_VIEW_DEFINITION = 5 only appears after the data source and join blocks, so
	 * check the values, not their position, when adding a type.
	 */
	final int DIAGRAM_JOIN_DATA_SOURCE = 0;

	final int DIAGRAM_ASSOCIATION_DECLARATION = 1;

	final int DIAGRAM_VIEW_SELECT = 2;

	final int DIAGRAM_ATOMIC_EXPRESSION = 3;

	final int DIAGRAM_DATA_SOURCE = 4;

	/**
	 * Feature IDs count from 0 within DIAGRAM_DATA_SOURCE alone. DIAGRAM_DATA_SOURCE__DATA_SOURCE
	 * and DIAGRAM_VIEW_SELECT__VIEW_SELECT are both 0 because each indexes a different class.
	 */
	final int DIAGRAM_DATA_SOURCE__DATA_SOURCE = 0;

	final int DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS = 1;

	final int DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES = 2;

	final int DIAGRAM_DATA_SOURCE__CACHED_COLUMNS = 3;

	final int DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE = 4;

	final int DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS = 5;

	/**
	 * Each *_FEATURE_COUNT in this interface is one more than the highest feature ID of its class;
	 * here IDs 0 to 5 give 6. Adding a feature therefore means raising the count as well.
	 */
	final int DIAGRAM_DATA_SOURCE_FEATURE_COUNT = 6;

	/**
	 * Operation IDs form their own zero-based sequence, separate from feature IDs. The part after
	 * the triple underscore spells the operation name and then its parameter types, so two
	 * operations sharing a name would still get distinct constants.
	 */
	final int DIAGRAM_DATA_SOURCE___RETRIEVE_COLUMNS__IPROGRESSMONITOR_BOOLEAN_IDIAGRAMDATASOURCE = 0;

	final int DIAGRAM_DATA_SOURCE___RETRIEVE_DATA_SOURCE_TYPES__IPROGRESSMONITOR_BOOLEAN = 1;

	final int DIAGRAM_DATA_SOURCE___RETRIEVE_LOCAL_COLUMNS = 2;

	final int DIAGRAM_DATA_SOURCE_OPERATION_COUNT = 3;

	/**
	 * DIAGRAM_JOIN_DATA_SOURCE repeats the six feature IDs 0 to 5 of DIAGRAM_DATA_SOURCE under its
	 * own prefix. It adds JOIN_DATA_SOURCE at 6 and REFERENCED_DATA_SOURCES at 7, which gives the
	 * count 8 = 6 + 2, and its three operation IDs copy the data source ones. Only features 6 and
	 * 7 get getters and Literals entries of their own below.
	 */
	final int DIAGRAM_JOIN_DATA_SOURCE__DATA_SOURCE = 0;

	final int DIAGRAM_JOIN_DATA_SOURCE__CACHED_ASSOCIATIONS = 1;

	final int DIAGRAM_JOIN_DATA_SOURCE__SELECT_LIST_ENTRIES = 2;

	final int DIAGRAM_JOIN_DATA_SOURCE__CACHED_COLUMNS = 3;

	final int DIAGRAM_JOIN_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE = 4;

	final int DIAGRAM_JOIN_DATA_SOURCE__CACHED_PARAMETERS = 5;

	final int DIAGRAM_JOIN_DATA_SOURCE__JOIN_DATA_SOURCE = 6;

	final int DIAGRAM_JOIN_DATA_SOURCE__REFERENCED_DATA_SOURCES = 7;

	final int DIAGRAM_JOIN_DATA_SOURCE_FEATURE_COUNT = 8;

	final int DIAGRAM_JOIN_DATA_SOURCE___RETRIEVE_COLUMNS__IPROGRESSMONITOR_BOOLEAN_IDIAGRAMDATASOURCE = 0;

	final int DIAGRAM_JOIN_DATA_SOURCE___RETRIEVE_DATA_SOURCE_TYPES__IPROGRESSMONITOR_BOOLEAN = 1;

	final int DIAGRAM_JOIN_DATA_SOURCE___RETRIEVE_LOCAL_COLUMNS = 2;

	final int DIAGRAM_JOIN_DATA_SOURCE_OPERATION_COUNT = 3;

	/**
	 * ASSOCIATION_DECLARATION and TARGET_PROXY are the single-valued references behind the get/set
	 * pairs of IDiagramAssociationDeclaration. REFERENCED_DATA_SOURCES is the reference behind its
	 * EList getter.
	 */
	final int DIAGRAM_ASSOCIATION_DECLARATION__ASSOCIATION_DECLARATION = 0;

	final int DIAGRAM_ASSOCIATION_DECLARATION__REFERENCED_DATA_SOURCES = 1;

	final int DIAGRAM_ASSOCIATION_DECLARATION__TARGET_PROXY = 2;

	final int DIAGRAM_ASSOCIATION_DECLARATION_FEATURE_COUNT = 3;

	/**
	 * An operation count of 0 means the class has no ___ constants and no EOperation getter here.
	 * That holds for every class except the data source, join data source, view definition and
	 * proxy statement.
	 */
	final int DIAGRAM_ASSOCIATION_DECLARATION_OPERATION_COUNT = 0;

	/**
	 * In DIAGRAM_VIEW_SELECT, UNCERTAIN_COLUMN_USAGE, UNION_TYPE and UNION_ALL are attributes
	 * according to their EAttribute getters, while VIEW_SELECT, VIEW_DEFINITION and
	 * NEXT_SELECT_IN_UNION are references.
	 */
	final int DIAGRAM_VIEW_SELECT__VIEW_SELECT = 0;

	final int DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE = 1;

	final int DIAGRAM_VIEW_SELECT__VIEW_DEFINITION = 2;

	final int DIAGRAM_VIEW_SELECT__UNION_TYPE = 3;

	final int DIAGRAM_VIEW_SELECT__NEXT_SELECT_IN_UNION = 4;

	final int DIAGRAM_VIEW_SELECT__UNION_ALL = 5;

	final int DIAGRAM_VIEW_SELECT_FEATURE_COUNT = 6;

	final int DIAGRAM_VIEW_SELECT_OPERATION_COUNT = 0;

	/**
	 * Both features of DIAGRAM_ATOMIC_EXPRESSION are references, so its count is 2 and it has no
	 * operations.
	 */
	final int DIAGRAM_ATOMIC_EXPRESSION__ATOMIC_EXPRESSION = 0;

	final int DIAGRAM_ATOMIC_EXPRESSION__DATA_SOURCE = 1;

	final int DIAGRAM_ATOMIC_EXPRESSION_FEATURE_COUNT = 2;

	final int DIAGRAM_ATOMIC_EXPRESSION_OPERATION_COUNT = 0;

	/**
	 * DIAGRAM_VIEW_DEFINITION has one feature and one operation. Both IDs are therefore 0 and both
	 * counts are 1.
	 */
	final int DIAGRAM_VIEW_DEFINITION = 5;

	final int DIAGRAM_VIEW_DEFINITION__VIEW_DEFINITION = 0;

	final int DIAGRAM_VIEW_DEFINITION_FEATURE_COUNT = 1;

	final int DIAGRAM_VIEW_DEFINITION___RETRIEVE_COLUMNS_FOR_ALL_DATA_SOURCES__IPROGRESSMONITOR = 0;

	final int DIAGRAM_VIEW_DEFINITION_OPERATION_COUNT = 1;

	final int DIAGRAM_PROXY_STATEMENT = 6;

	/**
	 * In DIAGRAM_PROXY_STATEMENT, TARGET, COMPILATION_UNT and NAME_PATH_REF are references, while
	 * NAME, UNQUALIFIED_NAME and QUALIFIED_PART are attributes, matching the getter return types
	 * below.
	 */
	final int DIAGRAM_PROXY_STATEMENT__TARGET = 0;

	final int DIAGRAM_PROXY_STATEMENT__COMPILATION_UNT = 1;

	final int DIAGRAM_PROXY_STATEMENT__NAME_PATH_REF = 2;

	final int DIAGRAM_PROXY_STATEMENT__NAME = 3;

	final int DIAGRAM_PROXY_STATEMENT__UNQUALIFIED_NAME = 4;

	final int DIAGRAM_PROXY_STATEMENT__QUALIFIED_PART = 5;

	final int DIAGRAM_PROXY_STATEMENT_FEATURE_COUNT = 6;

	final int DIAGRAM_PROXY_STATEMENT___RESOLVE_TARGET_ENTITY__IPROGRESSMONITOR = 0;

	final int DIAGRAM_PROXY_STATEMENT_OPERATION_COUNT = 1;

	final int DIAGRAM_PATH_EXPRESSION = 7;

	/**
	 * All four DIAGRAM_PATH_EXPRESSION features are references; none of them is an attribute.
	 */
	final int DIAGRAM_PATH_EXPRESSION__TARGET = 0;

	final int DIAGRAM_PATH_EXPRESSION__DATA_SOURCE_COLUMN = 1;

	final int DIAGRAM_PATH_EXPRESSION__DATA_SOURCE_ASSOCIATION = 2;

	final int DIAGRAM_PATH_EXPRESSION__PATH_EXPRESSION = 3;

	final int DIAGRAM_PATH_EXPRESSION_FEATURE_COUNT = 4;

	final int DIAGRAM_PATH_EXPRESSION_OPERATION_COUNT = 0;

	final int DIAGRAM_DATA_SOURCE_ASSOCIATION = 8;

	/**
	 * All three DIAGRAM_DATA_SOURCE_ASSOCIATION features are references.
	 */
	final int DIAGRAM_DATA_SOURCE_ASSOCIATION__DATA_SOURCE_ASSOCIATION = 0;

	final int DIAGRAM_DATA_SOURCE_ASSOCIATION__EXPRESSIONS = 1;

	final int DIAGRAM_DATA_SOURCE_ASSOCIATION__TARGET_STMT = 2;

	final int DIAGRAM_DATA_SOURCE_ASSOCIATION_FEATURE_COUNT = 3;

	final int DIAGRAM_DATA_SOURCE_ASSOCIATION_OPERATION_COUNT = 0;

	final int DIAGRAM_COLUMN = 9;

	/**
	 * In DIAGRAM_COLUMN, NAME and SELECTED are attributes and EXPRESSIONS is a reference.
	 */
	final int DIAGRAM_COLUMN__NAME = 0;

	final int DIAGRAM_COLUMN__SELECTED = 1;

	final int DIAGRAM_COLUMN__EXPRESSIONS = 2;

	final int DIAGRAM_COLUMN_FEATURE_COUNT = 3;

	final int DIAGRAM_COLUMN_OPERATION_COUNT = 0;

	/**
	 * Highest classifier ID, so there are eleven classifiers, 0 through 10. This matches the
	 * eleven create methods of IDdlDiagramFactory.
	 */
	final int DIAGRAM_PARAMETER = 10;

	final int DIAGRAM_PARAMETER__NAME = 0;

	final int DIAGRAM_PARAMETER_FEATURE_COUNT = 1;

	final int DIAGRAM_PARAMETER_OPERATION_COUNT = 0;

	/**
	 * Naming scheme of the getters: getX returns the EClass, getX_Feature returns an EReference or
	 * EAttribute, and getX__Operation__ParamTypes returns an EOperation. Each name mirrors the int
	 * constant for the same item.
	 */
	EClass getDiagramJoinDataSource();

	EReference getDiagramJoinDataSource_JoinDataSource();

	EReference getDiagramJoinDataSource_ReferencedDataSources();

	EClass getDiagramAssociationDeclaration();

	EReference getDiagramAssociationDeclaration_AssociationDeclaration();

	EReference getDiagramAssociationDeclaration_ReferencedDataSources();

	EReference getDiagramAssociationDeclaration_TargetProxy();

	EClass getDiagramViewSelect();

	EReference getDiagramViewSelect_ViewSelect();

	EAttribute getDiagramViewSelect_UncertainColumnUsage();

	EReference getDiagramViewSelect_ViewDefinition();

	EAttribute getDiagramViewSelect_UnionType();

	EReference getDiagramViewSelect_NextSelectInUnion();

	EAttribute getDiagramViewSelect_UnionAll();

	EClass getDiagramAtomicExpression();

	EReference getDiagramAtomicExpression_AtomicExpression();

	EReference getDiagramAtomicExpression_DataSource();

	/**
	 * CachedDataSourceType is the only attribute of the data source class. The other five features
	 * are references.
	 */
	EClass getDiagramDataSource();

	EReference getDiagramDataSource_DataSource();

	EReference getDiagramDataSource_CachedAssociations();

	EReference getDiagramDataSource_SelectListEntries();

	EReference getDiagramDataSource_CachedColumns();

	EAttribute getDiagramDataSource_CachedDataSourceType();

	EReference getDiagramDataSource_CachedParameters();

	/**
	 * The data source class has three EOperations, the view definition and the proxy statement one
	 * each, which makes five operation getters in all.
	 */
	EOperation getDiagramDataSource__RetrieveColumns__IProgressMonitor_boolean_IDiagramDataSource();

	EOperation getDiagramDataSource__RetrieveDataSourceTypes__IProgressMonitor_boolean();

	EOperation getDiagramDataSource__RetrieveLocalColumns();

	EClass getDiagramViewDefinition();

	EReference getDiagramViewDefinition_ViewDefinition();

	EOperation getDiagramViewDefinition__RetrieveColumnsForAllDataSources__IProgressMonitor();

	EClass getDiagramProxyStatement();

	EReference getDiagramProxyStatement_Target();

	EReference getDiagramProxyStatement_CompilationUnt();

	EReference getDiagramProxyStatement_NamePathRef();

	EAttribute getDiagramProxyStatement_Name();

	EAttribute getDiagramProxyStatement_UnqualifiedName();

	EAttribute getDiagramProxyStatement_QualifiedPart();

	EOperation getDiagramProxyStatement__ResolveTargetEntity__IProgressMonitor();

	EClass getDiagramPathExpression();

	EReference getDiagramPathExpression_Target();

	EReference getDiagramPathExpression_DataSourceColumn();

	EReference getDiagramPathExpression_DataSourceAssociation();

	EReference getDiagramPathExpression_PathExpression();

	EClass getDiagramDataSourceAssociation();

	EReference getDiagramDataSourceAssociation_DataSourceAssociation();

	EReference getDiagramDataSourceAssociation_Expressions();

	EReference getDiagramDataSourceAssociation_TargetStmt();

	EClass getDiagramColumn();

	EAttribute getDiagramColumn_Name();

	EAttribute getDiagramColumn_Selected();

	EReference getDiagramColumn_Expressions();

	EClass getDiagramParameter();

	EAttribute getDiagramParameter_Name();

	/**
	 * Returns the factory for this package's classes, typed as the same interface whose eINSTANCE
	 * is the shared factory.
	 */
	IDdlDiagramFactory getDdlDiagramFactory();

	/**
	 * Each getter of the outer interface except getDdlDiagramFactory has a matching constant here,
	 * computed once when Literals is first initialized. Reading eINSTANCE inside these
	 * initializers forces IDdlDiagramPackage to initialize first, so the package object exists
	 * before any getter runs. Adding a feature means adding its int ID, its getter and its
	 * constant here.
	 */
	public interface Literals {
		final EClass DIAGRAM_JOIN_DATA_SOURCE = eINSTANCE.getDiagramJoinDataSource();

		final EReference DIAGRAM_JOIN_DATA_SOURCE__JOIN_DATA_SOURCE = eINSTANCE.getDiagramJoinDataSource_JoinDataSource();

		final EReference DIAGRAM_JOIN_DATA_SOURCE__REFERENCED_DATA_SOURCES = eINSTANCE
				.getDiagramJoinDataSource_ReferencedDataSources();

		final EClass DIAGRAM_ASSOCIATION_DECLARATION = eINSTANCE.getDiagramAssociationDeclaration();

		final EReference DIAGRAM_ASSOCIATION_DECLARATION__ASSOCIATION_DECLARATION = eINSTANCE
				.getDiagramAssociationDeclaration_AssociationDeclaration();

		final EReference DIAGRAM_ASSOCIATION_DECLARATION__REFERENCED_DATA_SOURCES = eINSTANCE
				.getDiagramAssociationDeclaration_ReferencedDataSources();

		final EReference DIAGRAM_ASSOCIATION_DECLARATION__TARGET_PROXY = eINSTANCE
				.getDiagramAssociationDeclaration_TargetProxy();

		final EClass DIAGRAM_VIEW_SELECT = eINSTANCE.getDiagramViewSelect();

		final EReference DIAGRAM_VIEW_SELECT__VIEW_SELECT = eINSTANCE.getDiagramViewSelect_ViewSelect();

		final EAttribute DIAGRAM_VIEW_SELECT__UNCERTAIN_COLUMN_USAGE = eINSTANCE
				.getDiagramViewSelect_UncertainColumnUsage();

		final EReference DIAGRAM_VIEW_SELECT__VIEW_DEFINITION = eINSTANCE.getDiagramViewSelect_ViewDefinition();

		final EAttribute DIAGRAM_VIEW_SELECT__UNION_TYPE = eINSTANCE.getDiagramViewSelect_UnionType();

		final EReference DIAGRAM_VIEW_SELECT__NEXT_SELECT_IN_UNION = eINSTANCE
				.getDiagramViewSelect_NextSelectInUnion();

		final EAttribute DIAGRAM_VIEW_SELECT__UNION_ALL = eINSTANCE.getDiagramViewSelect_UnionAll();

		final EClass DIAGRAM_ATOMIC_EXPRESSION = eINSTANCE.getDiagramAtomicExpression();

		final EReference DIAGRAM_ATOMIC_EXPRESSION__ATOMIC_EXPRESSION = eINSTANCE
				.getDiagramAtomicExpression_AtomicExpression();

		final EReference DIAGRAM_ATOMIC_EXPRESSION__DATA_SOURCE = eINSTANCE
				.getDiagramAtomicExpression_DataSource();

		final EClass DIAGRAM_DATA_SOURCE = eINSTANCE.getDiagramDataSource();

		final EReference DIAGRAM_DATA_SOURCE__DATA_SOURCE = eINSTANCE.getDiagramDataSource_DataSource();

		final EReference DIAGRAM_DATA_SOURCE__CACHED_ASSOCIATIONS = eINSTANCE
				.getDiagramDataSource_CachedAssociations();

		final EReference DIAGRAM_DATA_SOURCE__SELECT_LIST_ENTRIES = eINSTANCE
				.getDiagramDataSource_SelectListEntries();

		final EReference DIAGRAM_DATA_SOURCE__CACHED_COLUMNS = eINSTANCE.getDiagramDataSource_CachedColumns();

		final EAttribute DIAGRAM_DATA_SOURCE__CACHED_DATA_SOURCE_TYPE = eINSTANCE
				.getDiagramDataSource_CachedDataSourceType();

		final EReference DIAGRAM_DATA_SOURCE__CACHED_PARAMETERS = eINSTANCE.getDiagramDataSource_CachedParameters();

		final EOperation DIAGRAM_DATA_SOURCE___RETRIEVE_COLUMNS__IPROGRESSMONITOR_BOOLEAN_IDIAGRAMDATASOURCE = eINSTANCE
				.getDiagramDataSource__RetrieveColumns__IProgressMonitor_boolean_IDiagramDataSource();

		final EOperation DIAGRAM_DATA_SOURCE___RETRIEVE_DATA_SOURCE_TYPES__IPROGRESSMONITOR_BOOLEAN = eINSTANCE
				.getDiagramDataSource__RetrieveDataSourceTypes__IProgressMonitor_boolean();

		final EOperation DIAGRAM_DATA_SOURCE___RETRIEVE_LOCAL_COLUMNS = eINSTANCE
				.getDiagramDataSource__RetrieveLocalColumns();

		final EClass DIAGRAM_VIEW_DEFINITION = eINSTANCE.getDiagramViewDefinition();

		final EReference DIAGRAM_VIEW_DEFINITION__VIEW_DEFINITION = eINSTANCE.getDiagramViewDefinition_ViewDefinition();

		final EOperation DIAGRAM_VIEW_DEFINITION___RETRIEVE_COLUMNS_FOR_ALL_DATA_SOURCES__IPROGRESSMONITOR = eINSTANCE
				.getDiagramViewDefinition__RetrieveColumnsForAllDataSources__IProgressMonitor();

		final EClass DIAGRAM_PROXY_STATEMENT = eINSTANCE.getDiagramProxyStatement();

		final EReference DIAGRAM_PROXY_STATEMENT__TARGET = eINSTANCE.getDiagramProxyStatement_Target();

		final EReference DIAGRAM_PROXY_STATEMENT__COMPILATION_UNT = eINSTANCE
				.getDiagramProxyStatement_CompilationUnt();

		final EReference DIAGRAM_PROXY_STATEMENT__NAME_PATH_REF = eINSTANCE
				.getDiagramProxyStatement_NamePathRef();

		final EAttribute DIAGRAM_PROXY_STATEMENT__NAME = eINSTANCE.getDiagramProxyStatement_Name();

		final EAttribute DIAGRAM_PROXY_STATEMENT__UNQUALIFIED_NAME = eINSTANCE
				.getDiagramProxyStatement_UnqualifiedName();

		final EAttribute DIAGRAM_PROXY_STATEMENT__QUALIFIED_PART = eINSTANCE
				.getDiagramProxyStatement_QualifiedPart();

		final EOperation DIAGRAM_PROXY_STATEMENT___RESOLVE_TARGET_ENTITY__IPROGRESSMONITOR = eINSTANCE
				.getDiagramProxyStatement__ResolveTargetEntity__IProgressMonitor();

		final EClass DIAGRAM_PATH_EXPRESSION = eINSTANCE.getDiagramPathExpression();

		final EReference DIAGRAM_PATH_EXPRESSION__TARGET = eINSTANCE.getDiagramPathExpression_Target();

		final EReference DIAGRAM_PATH_EXPRESSION__DATA_SOURCE_COLUMN = eINSTANCE
				.getDiagramPathExpression_DataSourceColumn();

		final EReference DIAGRAM_PATH_EXPRESSION__DATA_SOURCE_ASSOCIATION = eINSTANCE
				.getDiagramPathExpression_DataSourceAssociation();

		final EReference DIAGRAM_PATH_EXPRESSION__PATH_EXPRESSION = eINSTANCE
				.getDiagramPathExpression_PathExpression();

		final EClass DIAGRAM_DATA_SOURCE_ASSOCIATION = eINSTANCE.getDiagramDataSourceAssociation();

		final EReference DIAGRAM_DATA_SOURCE_ASSOCIATION__DATA_SOURCE_ASSOCIATION = eINSTANCE
				.getDiagramDataSourceAssociation_DataSourceAssociation();

		final EReference DIAGRAM_DATA_SOURCE_ASSOCIATION__EXPRESSIONS = eINSTANCE
				.getDiagramDataSourceAssociation_Expressions();

		final EReference DIAGRAM_DATA_SOURCE_ASSOCIATION__TARGET_STMT = eINSTANCE
				.getDiagramDataSourceAssociation_TargetStmt();

		final EClass DIAGRAM_COLUMN = eINSTANCE.getDiagramColumn();

		final EAttribute DIAGRAM_COLUMN__NAME = eINSTANCE.getDiagramColumn_Name();

		final EAttribute DIAGRAM_COLUMN__SELECTED = eINSTANCE.getDiagramColumn_Selected();

		final EReference DIAGRAM_COLUMN__EXPRESSIONS = eINSTANCE.getDiagramColumn_Expressions();

		final EClass DIAGRAM_PARAMETER = eINSTANCE.getDiagramParameter();

		/**
		 * Last constant; it pairs with getDiagramParameter_Name, the last feature getter of the
		 * outer interface.
		 */
		final EAttribute DIAGRAM_PARAMETER__NAME = eINSTANCE.getDiagramParameter_Name();

	}

}
