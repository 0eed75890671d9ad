/*
 * Defines an Ecore metamodel of eleven diagram classes that wrap nodes of the DDL AST package,
 * along with their references, attributes and operations. Many of these features are typed by
 * classifiers from that AST package. The static init builds one instance and forces the AST
 * package to load. It then runs createPackageContents, which makes empty classes, features and
 * operations in a fixed order, and initializePackageContents, which names and types them; finally
 * it freezes the result and registers it under its namespace URI. The accessor methods find each
 * feature or operation by its position in its class's own list, so they depend on the order of the
 * create calls.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramFactory;
import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAssociationDeclaration;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramAtomicExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramJoinDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramPathExpression;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewSelect;
import com.sap.cds.ddl.parser.ast.IAstPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DdlDiagramPackageImpl extends EPackageImpl implements IDdlDiagramPackage {
	/**
	 * Each of these eleven fields holds one metaclass of the package. Each stays null until
	 * createPackageContents assigns it, so the getters below return null on an instance that has
	 * not been through init.
	 */
	private EClass	diagramJoinDataSourceEClass				= null;

	/**
	 * Gets three references; the third, targetProxy, points at this package's own
	 * DiagramProxyStatement class rather than into the AST package.
	 */
	private EClass	diagramAssociationDeclarationEClass		= null;

	/**
	 * Gets six features that alternate between reference and attribute, which is why its getters
	 * cast to different types by index.
	 */
	private EClass	diagramViewSelectEClass					= null;

	private EClass	diagramAtomicExpressionEClass			= null;

	/**
	 * Used both as a class in its own right and as the supertype of the join data source class, so
	 * its features and operations also apply to that class.
	 */
	private EClass	diagramDataSourceEClass					= null;

	private EClass	diagramViewDefinitionEClass				= null;

	/**
	 * Its name, unqualifiedName and qualifiedPart attributes are transient and volatile, unlike
	 * the attributes of every other class here.
	 */
	private EClass	diagramProxyStatementEClass				= null;

	private EClass	diagramPathExpressionEClass				= null;

	private EClass	diagramDataSourceAssociationEClass		= null;

	/**
	 * Targeted by references from DiagramDataSource.cachedColumns and
	 * DiagramPathExpression.dataSourceColumn.
	 */
	private EClass	diagramColumnEClass						= null;

	private EClass	diagramParameterEClass					= null;

	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the package should be obtained via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private DdlDiagramPackageImpl() {
		// Passes the namespace URI that init uses as its registry key, together with the factory
		// singleton that getDdlDiagramFactory later casts back. Because the constructor is
		// private, init is the only way to obtain a built package.
		super("com.sap.cds.ddl.diagram", IDdlDiagramFactory.eINSTANCE);
	}

	/**
	 * Ensures that {@link #init} will be run exactly once.
	 */
	private static boolean	isInited	= false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, after making sure the AST package it depends on is initialized.
	 * @return the package
	 */
	public static IDdlDiagramPackage init() {
		// After the first call, every call skips building and returns whatever the global registry
		// holds for the namespace URI. It relies on the put at the end of the first call having
		// already happened.
		if (isInited)
			return (IDdlDiagramPackage) EPackage.Registry.INSTANCE.getEPackage(
					"com.sap.cds.ddl.diagram");

		// Obtain or create and register package
		DdlDiagramPackageImpl theDdlDiagramPackage = (DdlDiagramPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.sap.cds.ddl.diagram") instanceof DdlDiagramPackageImpl
						? EPackage.Registry.INSTANCE.get("com.sap.cds.ddl.diagram")
						: new DdlDiagramPackageImpl());

		// Set before the AST package is touched and before any contents are built, so a nested
		// call to init during those steps takes the early return instead of building a second
		// package.
		isInited = true;

		// Make sure the dependent AST package is initialized
		IAstPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theDdlDiagramPackage.createPackageContents();

		// Initialize created meta-data
		theDdlDiagramPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theDdlDiagramPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("com.sap.cds.ddl.diagram", theDdlDiagramPackage);
		// On the first call, the instance is put into the registry only after it has been built,
		// initialized and frozen. The caller gets the same object that was registered, whether it
		// was found there already or newly constructed.
		return theDdlDiagramPackage;
	}

	/**
	 * Returns the metaclass assigned in createPackageContents; this is null before that method has
	 * run.
	 */
	@Override
	public EClass getDiagramJoinDataSource() {
		return diagramJoinDataSourceEClass;
	}

	/**
	 * Index 0 refers to the class's own feature list, not the list that includes inherited
	 * features. DiagramJoinDataSource extends DiagramDataSource, whose six features come first in
	 * the full list, but the local list starts with joinDataSource.
	 */
	@Override
	public EReference getDiagramJoinDataSource_JoinDataSource() {
		return (EReference) diagramJoinDataSourceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 in the local list, because createPackageContents creates referencedDataSources
	 * second for this class.
	 */
	@Override
	public EReference getDiagramJoinDataSource_ReferencedDataSources() {
		return (EReference) diagramJoinDataSourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDiagramAssociationDeclaration() {
		return diagramAssociationDeclarationEClass;
	}

	/**
	 * Indexes 0 to 2 of this class are all references, in the order they are created:
	 * associationDeclaration, referencedDataSources, targetProxy.
	 */
	@Override
	public EReference getDiagramAssociationDeclaration_AssociationDeclaration() {
		return (EReference) diagramAssociationDeclarationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagramAssociationDeclaration_ReferencedDataSources() {
		return (EReference) diagramAssociationDeclarationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramAssociationDeclaration_TargetProxy() {
		return (EReference) diagramAssociationDeclarationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getDiagramViewSelect() {
		return diagramViewSelectEClass;
	}

	@Override
	public EReference getDiagramViewSelect_ViewSelect() {
		return (EReference) diagramViewSelectEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Indexes 1, 3 and 5 of this class are attributes and 0, 2 and 4 are references, matching the
	 * alternating create calls. If that order changed, these casts would throw ClassCastException.
	 */
	@Override
	public EAttribute getDiagramViewSelect_UncertainColumnUsage() {
		return (EAttribute) diagramViewSelectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramViewSelect_ViewDefinition() {
		return (EReference) diagramViewSelectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDiagramViewSelect_UnionType() {
		return (EAttribute) diagramViewSelectEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Typed by the AST ViewSelect class rather than by DiagramViewSelect, so following a union
	 * chain leaves the diagram model.
	 */
	@Override
	public EReference getDiagramViewSelect_NextSelectInUnion() {
		return (EReference) diagramViewSelectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDiagramViewSelect_UnionAll() {
		return (EAttribute) diagramViewSelectEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getDiagramAtomicExpression() {
		return diagramAtomicExpressionEClass;
	}

	@Override
	public EReference getDiagramAtomicExpression_AtomicExpression() {
		return (EReference) diagramAtomicExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagramAtomicExpression_DataSource() {
		return (EReference) diagramAtomicExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDiagramDataSource() {
		return diagramDataSourceEClass;
	}

	@Override
	public EReference getDiagramDataSource_DataSource() {
		return (EReference) diagramDataSourceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * DiagramDataSource features at indexes 0 to 3 and 5 are references, and index 4 is the one
	 * attribute. The getters' casts mirror this.
	 */
	@Override
	public EReference getDiagramDataSource_CachedAssociations() {
		return (EReference) diagramDataSourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramDataSource_SelectListEntries() {
		return (EReference) diagramDataSourceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getDiagramDataSource_CachedColumns() {
		return (EReference) diagramDataSourceEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDiagramDataSource_CachedDataSourceType() {
		return (EAttribute) diagramDataSourceEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getDiagramDataSource_CachedParameters() {
		return (EReference) diagramDataSourceEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Operations are held in a separate list from structural features, so this one is index 0
	 * there even though the class has six features.
	 */
	@Override
	public EOperation getDiagramDataSource__RetrieveColumns__IProgressMonitor_boolean_IDiagramDataSource() {
		return (EOperation) diagramDataSourceEClass.getEOperations().get(0);
	}

	@Override
	public EOperation getDiagramDataSource__RetrieveDataSourceTypes__IProgressMonitor_boolean() {
		return (EOperation) diagramDataSourceEClass.getEOperations().get(1);
	}

	/**
	 * Index 2, the last of the three operations created for DiagramDataSource; it takes no
	 * parameters.
	 */
	@Override
	public EOperation getDiagramDataSource__RetrieveLocalColumns() {
		return (EOperation) diagramDataSourceEClass.getEOperations().get(2);
	}

	@Override
	public EClass getDiagramViewDefinition() {
		return diagramViewDefinitionEClass;
	}

	@Override
	public EReference getDiagramViewDefinition_ViewDefinition() {
		return (EReference) diagramViewDefinitionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * The only operation of DiagramViewDefinition, so it is at index 0.
	 */
	@Override
	public EOperation getDiagramViewDefinition__RetrieveColumnsForAllDataSources__IProgressMonitor() {
		return (EOperation) diagramViewDefinitionEClass.getEOperations().get(0);
	}

	@Override
	public EClass getDiagramProxyStatement() {
		return diagramProxyStatementEClass;
	}

	@Override
	public EReference getDiagramProxyStatement_Target() {
		return (EReference) diagramProxyStatementEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 of the proxy class's features; the accessor keeps the feature name compilationUnt
	 * exactly as it is declared.
	 */
	@Override
	public EReference getDiagramProxyStatement_CompilationUnt() {
		return (EReference) diagramProxyStatementEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramProxyStatement_NamePathRef() {
		return (EReference) diagramProxyStatementEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Indexes 3 to 5 of the proxy class are its three string attributes, created after its three
	 * references.
	 */
	@Override
	public EAttribute getDiagramProxyStatement_Name() {
		return (EAttribute) diagramProxyStatementEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDiagramProxyStatement_UnqualifiedName() {
		return (EAttribute) diagramProxyStatementEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDiagramProxyStatement_QualifiedPart() {
		return (EAttribute) diagramProxyStatementEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * The single operation of DiagramProxyStatement; it returns a boolean.
	 */
	@Override
	public EOperation getDiagramProxyStatement__ResolveTargetEntity__IProgressMonitor() {
		return (EOperation) diagramProxyStatementEClass.getEOperations().get(0);
	}

	@Override
	public EClass getDiagramPathExpression() {
		return diagramPathExpressionEClass;
	}

	/**
	 * All four DiagramPathExpression features are references, in the order target,
	 * dataSourceColumn, dataSourceAssociation, pathExpression.
	 */
	@Override
	public EReference getDiagramPathExpression_Target() {
		return (EReference) diagramPathExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagramPathExpression_DataSourceColumn() {
		return (EReference) diagramPathExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramPathExpression_DataSourceAssociation() {
		return (EReference) diagramPathExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getDiagramPathExpression_PathExpression() {
		return (EReference) diagramPathExpressionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getDiagramDataSourceAssociation() {
		return diagramDataSourceAssociationEClass;
	}

	@Override
	public EReference getDiagramDataSourceAssociation_DataSourceAssociation() {
		return (EReference) diagramDataSourceAssociationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagramDataSourceAssociation_Expressions() {
		return (EReference) diagramDataSourceAssociationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is targetStmt, the one containment reference in the package.
	 */
	@Override
	public EReference getDiagramDataSourceAssociation_TargetStmt() {
		return (EReference) diagramDataSourceAssociationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getDiagramColumn() {
		return diagramColumnEClass;
	}

	/**
	 * Indexes 0 and 1 of DiagramColumn are attributes and index 2 is a reference, so this cast and
	 * the next one go to EAttribute.
	 */
	@Override
	public EAttribute getDiagramColumn_Name() {
		return (EAttribute) diagramColumnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDiagramColumn_Selected() {
		return (EAttribute) diagramColumnEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramColumn_Expressions() {
		return (EReference) diagramColumnEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getDiagramParameter() {
		return diagramParameterEClass;
	}

	/**
	 * DiagramParameter has a single feature, so it sits at index 0.
	 */
	@Override
	public EAttribute getDiagramParameter_Name() {
		return (EAttribute) diagramParameterEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory handed to the superclass constructor, which is
	 * IDdlDiagramFactory.eINSTANCE.
	 */
	@Override
	public IDdlDiagramFactory getDdlDiagramFactory() {
		return (IDdlDiagramFactory) getEFactoryInstance();
	}

	/**
	 * A per-instance flag, separate from the static isInited flag that guards init.
	 */
	private boolean	isCreated	= false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Returning early keeps a second call from replacing the metaclass fields with new, empty
		// classes.
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		diagramJoinDataSourceEClass = createEClass(0);
		// Feature IDs 6 and 7 continue after IDs 0 to 5 of the six features declared by
		// DiagramDataSource, this class's supertype. Each create call appends to the class's own
		// list, so these two features still sit at local indexes 0 and 1.
		createEReference(diagramJoinDataSourceEClass, 6);
		createEReference(diagramJoinDataSourceEClass, 7);

		// Class IDs run from 0 to 10 in creation order. Every later class restarts its feature IDs
		// at 0, since none of them is given a supertype in initializePackageContents.
		diagramAssociationDeclarationEClass = createEClass(1);
		createEReference(diagramAssociationDeclarationEClass, 0);
		createEReference(diagramAssociationDeclarationEClass, 1);
		createEReference(diagramAssociationDeclarationEClass, 2);

		// Creating references and attributes in alternation here fixes which getters must cast to
		// EReference and which to EAttribute.
		diagramViewSelectEClass = createEClass(2);
		createEReference(diagramViewSelectEClass, 0);
		createEAttribute(diagramViewSelectEClass, 1);
		createEReference(diagramViewSelectEClass, 2);
		createEAttribute(diagramViewSelectEClass, 3);
		createEReference(diagramViewSelectEClass, 4);
		createEAttribute(diagramViewSelectEClass, 5);

		diagramAtomicExpressionEClass = createEClass(3);
		createEReference(diagramAtomicExpressionEClass, 0);
		createEReference(diagramAtomicExpressionEClass, 1);

		// Its six features are created before the join data source class gets it as a supertype,
		// which is why that subclass's feature IDs start at 6.
		diagramDataSourceEClass = createEClass(4);
		createEReference(diagramDataSourceEClass, 0);
		createEReference(diagramDataSourceEClass, 1);
		createEReference(diagramDataSourceEClass, 2);
		createEReference(diagramDataSourceEClass, 3);
		createEAttribute(diagramDataSourceEClass, 4);
		createEReference(diagramDataSourceEClass, 5);
		// Operation IDs are numbered separately from feature IDs and start again at 0 for each
		// class.
		createEOperation(diagramDataSourceEClass, 0);
		createEOperation(diagramDataSourceEClass, 1);
		createEOperation(diagramDataSourceEClass, 2);

		diagramViewDefinitionEClass = createEClass(5);
		createEReference(diagramViewDefinitionEClass, 0);
		createEOperation(diagramViewDefinitionEClass, 0);

		// Three references, then three attributes, then one operation; the getters' indexes assume
		// this order.
		diagramProxyStatementEClass = createEClass(6);
		createEReference(diagramProxyStatementEClass, 0);
		createEReference(diagramProxyStatementEClass, 1);
		createEReference(diagramProxyStatementEClass, 2);
		createEAttribute(diagramProxyStatementEClass, 3);
		createEAttribute(diagramProxyStatementEClass, 4);
		createEAttribute(diagramProxyStatementEClass, 5);
		createEOperation(diagramProxyStatementEClass, 0);

		diagramPathExpressionEClass = createEClass(7);
		createEReference(diagramPathExpressionEClass, 0);
		createEReference(diagramPathExpressionEClass, 1);
		createEReference(diagramPathExpressionEClass, 2);
		createEReference(diagramPathExpressionEClass, 3);

		diagramDataSourceAssociationEClass = createEClass(8);
		createEReference(diagramDataSourceAssociationEClass, 0);
		createEReference(diagramDataSourceAssociationEClass, 1);
		createEReference(diagramDataSourceAssociationEClass, 2);

		// The two attributes come before the reference, so name and selected are at indexes 0 and
		// 1.
		diagramColumnEClass = createEClass(9);
		createEAttribute(diagramColumnEClass, 0);
		createEAttribute(diagramColumnEClass, 1);
		createEReference(diagramColumnEClass, 2);

		// The last class created; it has one attribute and nothing else.
		diagramParameterEClass = createEClass(10);
		createEAttribute(diagramParameterEClass, 0);
	}

	private boolean	isInitialized	= false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A repeated call would otherwise add the supertype a second time and re-run the
		// initialization of already typed features.
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("ddlDiagram");
		setNsPrefix("ddl");
		// This namespace URI matches the key that init registers under and the URI passed to
		// createResource. The AST package is then looked up in the registry under its own URI,
		// which depends on init having touched IAstPackage.eINSTANCE first. If that package were
		// not registered, the lookup would give null and the first use of theAstPackage would
		// throw NullPointerException. The supertype is added before the classes are initialized.
		setNsURI("com.sap.cds.ddl.diagram");

		// Obtain other dependent packages
		IAstPackage theAstPackage = (IAstPackage) EPackage.Registry.INSTANCE
				.getEPackage("com.sap.cds.ddl");

		// Add supertypes to classes
		diagramJoinDataSourceEClass.getESuperTypes().add(this.getDiagramDataSource());

		// Initialize classes, features, and operations; add parameters
		initEClass(diagramJoinDataSourceEClass, IDiagramJoinDataSource.class,
				"DiagramJoinDataSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// With lower bound 0 and upper bound 1, joinDataSource is an optional single value. It is
		// a non-containment cross-reference to an AST node and resolves proxies when read.
		initEReference(getDiagramJoinDataSource_JoinDataSource(),
				theAstPackage.getJoinDataSource(), null, "joinDataSource", null, 0, 1,
				IDiagramJoinDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// An upper bound of -1 marks the reference as unbounded, so referencedDataSources is a
		// list. Because it is unique, the same AST data source cannot appear in it twice.
		initEReference(getDiagramJoinDataSource_ReferencedDataSources(),
				theAstPackage.getDataSource(), null, "referencedDataSources", null, 0, -1,
				IDiagramJoinDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(diagramAssociationDeclarationEClass, IDiagramAssociationDeclaration.class,
				"DiagramAssociationDeclaration", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramAssociationDeclaration_AssociationDeclaration(),
				theAstPackage.getAssociationDeclaration(), null, "associationDeclaration",
				null, 0, 1, IDiagramAssociationDeclaration.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramAssociationDeclaration_ReferencedDataSources(),
				theAstPackage.getDataSource(), null, "referencedDataSources", null, 0, -1,
				IDiagramAssociationDeclaration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by this package's own DiagramProxyStatement through its getter. This works because
		// createPackageContents has already built every class before any typing happens.
		initEReference(getDiagramAssociationDeclaration_TargetProxy(),
				this.getDiagramProxyStatement(), null, "targetProxy", null, 0, 1,
				IDiagramAssociationDeclaration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(diagramViewSelectEClass, IDiagramViewSelect.class, "DiagramViewSelect",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramViewSelect_ViewSelect(), theAstPackage.getViewSelect(),
				null, "viewSelect", null, 0, 1, IDiagramViewSelect.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// EBoolean is the primitive boolean type, so uncertainColumnUsage defaults to false rather
		// than null.
		initEAttribute(getDiagramViewSelect_UncertainColumnUsage(),
				ecorePackage.getEBoolean(), "uncertainColumnUsage", null, 0, 1,
				IDiagramViewSelect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// From viewDefinition onward, the DiagramViewSelect features are declared not changeable,
		// so the model API treats them as read-only.
		initEReference(getDiagramViewSelect_ViewDefinition(), theAstPackage.getViewDefinition(),
				null, "viewDefinition", null, 0, 1, IDiagramViewSelect.class, !IS_TRANSIENT,
				!IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A single string attribute with no default, so it is null until the implementation
		// provides a value.
		initEAttribute(getDiagramViewSelect_UnionType(),
				ecorePackage.getEString(), "unionType", null, 0, 1, IDiagramViewSelect.class,
				!IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramViewSelect_NextSelectInUnion(),
				theAstPackage.getViewSelect(), null, "nextSelectInUnion", null, 0, 1,
				IDiagramViewSelect.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDiagramViewSelect_UnionAll(),
				ecorePackage.getEBoolean(), "unionAll", null, 0, 1, IDiagramViewSelect.class,
				!IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(diagramAtomicExpressionEClass, IDiagramAtomicExpression.class,
				"DiagramAtomicExpression", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Both DiagramAtomicExpression features are optional single references into AST classes.
		initEReference(getDiagramAtomicExpression_AtomicExpression(),
				theAstPackage.getAtomicExpression(), null, "atomicExpression", null, 0, 1,
				IDiagramAtomicExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramAtomicExpression_DataSource(),
				theAstPackage.getDataSource(), null, "dataSource", null, 0, 1,
				IDiagramAtomicExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Concrete rather than abstract, so plain data sources can be instantiated as well as the
		// join subclass.
		initEClass(diagramDataSourceEClass, IDiagramDataSource.class, "DiagramDataSource",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramDataSource_DataSource(), theAstPackage.getDataSource(),
				null, "dataSource", null, 0, 1, IDiagramDataSource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The cached lists below are ordinary stored, non-transient features, so they are saved
		// along with the model.
		initEReference(getDiagramDataSource_CachedAssociations(),
				theAstPackage.getDataSourceAssociation(), null, "cachedAssociations", null,
				0, -1, IDiagramDataSource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramDataSource_SelectListEntries(),
				theAstPackage.getSelectListEntry(), null, "selectListEntries", null, 0, -1,
				IDiagramDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// cachedColumns refers to this package's DiagramColumn, whereas selectListEntries holds
		// AST select list entries.
		initEReference(getDiagramDataSource_CachedColumns(), this.getDiagramColumn(),
				null, "cachedColumns", null, 0, -1, IDiagramDataSource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The attribute type is a classifier from the AST package, so the values
		// cachedDataSourceType can take are set by that classifier.
		initEAttribute(getDiagramDataSource_CachedDataSourceType(),
				theAstPackage.getDataSourceType(), "cachedDataSourceType", null, 0, 1,
				IDiagramDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramDataSource_CachedParameters(), this.getDiagramParameter(),
				null, "cachedParameters", null, 0, -1, IDiagramDataSource.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// A null return type declares retrieveColumns as void. Its parameters are added in call
		// order, which becomes their order in the operation's signature.
		EOperation op = initEOperation(
				getDiagramDataSource__RetrieveColumns__IProgressMonitor_boolean_IDiagramDataSource(),
				null, "retrieveColumns", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, theAstPackage.getIProgressMonitor(), "progressMonitor", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEBoolean(), "forceReload", 0, 1, IS_UNIQUE,
				IS_ORDERED);
		// Lower bound 1 makes diagramDataSource a required argument, unlike the optional
		// progressMonitor and forceReload before it.
		addEParameter(op, this.getDiagramDataSource(), "diagramDataSource", 1, 1, IS_UNIQUE,
				IS_ORDERED);

		// Also void; this operation shares its first two parameters, progressMonitor and
		// forceReload, with retrieveColumns but has no third.
		op = initEOperation(
				getDiagramDataSource__RetrieveDataSourceTypes__IProgressMonitor_boolean(),
				null, "retrieveDataSourceTypes", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, theAstPackage.getIProgressMonitor(), "progressMonitor", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEBoolean(), "forceReload", 0, 1, IS_UNIQUE,
				IS_ORDERED);

		// retrieveLocalColumns takes no parameters and returns a boolean.
		initEOperation(getDiagramDataSource__RetrieveLocalColumns(),
				ecorePackage.getEBoolean(), "retrieveLocalColumns", 0, 1, IS_UNIQUE,
				IS_ORDERED);

		initEClass(diagramViewDefinitionEClass, IDiagramViewDefinition.class,
				"DiagramViewDefinition", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramViewDefinition_ViewDefinition(),
				theAstPackage.getViewDefinition(), null, "viewDefinition", null, 0, 1,
				IDiagramViewDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// A void operation whose only parameter is the AST package's progress monitor type.
		op = initEOperation(
				getDiagramViewDefinition__RetrieveColumnsForAllDataSources__IProgressMonitor(),
				null, "retrieveColumnsForAllDataSources", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, theAstPackage.getIProgressMonitor(), "progressMonitor", 0, 1,
				IS_UNIQUE, IS_ORDERED);

		initEClass(diagramProxyStatementEClass, IDiagramProxyStatement.class,
				"DiagramProxyStatement", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// target is typed by the general AST statement class, so it can refer to any DDL
		// statement.
		initEReference(getDiagramProxyStatement_Target(), theAstPackage.getDdlStatement(),
				null, "target", null, 0, 1, IDiagramProxyStatement.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramProxyStatement_CompilationUnt(),
				theAstPackage.getCompilationUnit(), null, "compilationUnt", null, 0, 1,
				IDiagramProxyStatement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramProxyStatement_NamePathRef(),
				theAstPackage.getPathDeclaration(), null, "namePathRef", null, 0, 1,
				IDiagramProxyStatement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// name is transient, volatile and not changeable: it is not saved and has no stored field,
		// so its value comes from the implementation each time it is read. IS_ID makes it the
		// identifying attribute of a DiagramProxyStatement.
		initEAttribute(getDiagramProxyStatement_Name(), ecorePackage.getEString(), "name",
				null, 0, 1, IDiagramProxyStatement.class, IS_TRANSIENT, IS_VOLATILE,
				!IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Carries the same transient, volatile and read-only flags as name, but is not an ID.
		initEAttribute(getDiagramProxyStatement_UnqualifiedName(),
				ecorePackage.getEString(), "unqualifiedName", null, 0, 1,
				IDiagramProxyStatement.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDiagramProxyStatement_QualifiedPart(),
				ecorePackage.getEString(), "qualifiedPart", null, 0, 1,
				IDiagramProxyStatement.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The operation returns a boolean and takes one optional progress monitor.
		op = initEOperation(
				getDiagramProxyStatement__ResolveTargetEntity__IProgressMonitor(),
				ecorePackage.getEBoolean(), "resolveTargetEntity", 0, 1, IS_UNIQUE,
				IS_ORDERED);
		addEParameter(op, theAstPackage.getIProgressMonitor(), "progressMonitor", 0, 1,
				IS_UNIQUE, IS_ORDERED);

		initEClass(diagramPathExpressionEClass, IDiagramPathExpression.class,
				"DiagramPathExpression", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramPathExpression_Target(), theAstPackage.getPathTarget(),
				null, "target", null, 0, 1, IDiagramPathExpression.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// dataSourceColumn links a path expression to a DiagramColumn of this package, while the
		// references around it point into AST classes.
		initEReference(getDiagramPathExpression_DataSourceColumn(), this.getDiagramColumn(),
				null, "dataSourceColumn", null, 0, 1, IDiagramPathExpression.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramPathExpression_DataSourceAssociation(),
				theAstPackage.getDataSourceAssociation(), null, "dataSourceAssociation",
				null, 0, 1, IDiagramPathExpression.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDiagramPathExpression_PathExpression(),
				theAstPackage.getPathExpression(), null, "pathExpression", null, 0, 1,
				IDiagramPathExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(diagramDataSourceAssociationEClass, IDiagramDataSourceAssociation.class,
				"DiagramDataSourceAssociation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramDataSourceAssociation_DataSourceAssociation(),
				theAstPackage.getDataSourceAssociation(), null, "dataSourceAssociation",
				null, 0, 1, IDiagramDataSourceAssociation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A read-only list that does not resolve proxies, so its elements are returned exactly as
		// stored.
		initEReference(getDiagramDataSourceAssociation_Expressions(),
				theAstPackage.getPathExpression(), null, "expressions", null, 0, -1,
				IDiagramDataSourceAssociation.class, !IS_TRANSIENT, !IS_VOLATILE,
				!IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// targetStmt is the only composite, that is containment, reference in the package. The
		// proxy statement is owned by its association, and setting a new one detaches the old one
		// from that owner. Containment is declared here without proxy resolution.
		initEReference(getDiagramDataSourceAssociation_TargetStmt(),
				this.getDiagramProxyStatement(), null, "targetStmt", null, 0, 1,
				IDiagramDataSourceAssociation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(diagramColumnEClass, IDiagramColumn.class, "DiagramColumn", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// name is read-only through the model API and is stored normally, unlike the volatile name
		// of DiagramProxyStatement.
		initEAttribute(getDiagramColumn_Name(), ecorePackage.getEString(), "name", null, 0,
				1, IDiagramColumn.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// EBooleanObject maps to java.lang.Boolean, so selected can be null as well as true or
		// false, unlike the primitive booleans elsewhere in this package.
		initEAttribute(getDiagramColumn_Selected(), ecorePackage.getEBooleanObject(), "selected", null, 0, 1,
				IDiagramColumn.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Like the expressions list of DiagramDataSourceAssociation, this list is unbounded,
		// read-only and does not resolve proxies.
		initEReference(getDiagramColumn_Expressions(), theAstPackage.getPathExpression(),
				null, "expressions", null, 0, -1, IDiagramColumn.class, !IS_TRANSIENT,
				!IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(diagramParameterEClass, IDiagramParameter.class, "DiagramParameter",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The last feature typed. After this the package is placed in a resource whose URI equals
		// the namespace URI, so references to its classes can be resolved through that URI.
		initEAttribute(getDiagramParameter_Name(), ecorePackage.getEString(), "name", null,
				0, 1, IDiagramParameter.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource("com.sap.cds.ddl.diagram");
	}

} //DdlDiagramPackageImpl
