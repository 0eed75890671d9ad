/*
 * Builds the Ecore metamodel for diagram definitions at run time and publishes it in the global
 * EMF package registry. The metamodel has thirteen classes, four enums and one Java object data
 * type, with their features, supertypes, defaults and operation signatures. The static init method
 * drives the build in a fixed order: createPackageContents makes the bare classifiers and their
 * features with numeric IDs, and initializePackageContents then names and types them, links
 * supertypes, declares operations and adds enum literals. After that the package is frozen and
 * registered under its namespace URI. The classifier fields are the state the two phases share,
 * and three boolean flags keep each phase, and init as a whole, from running twice. Every feature
 * getter reads a class's own feature list by position, so those positions are fixed by the order
 * in which createPackageContents creates the features.
 */
package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.AnchorType;
import com.sap.cds.diagram.definition.api.ArrowType;
import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionFactory;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.INamedObject;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.ISeparatorItem;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.definition.api.ShapeType;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DiagramDefinitionPackageImpl extends EPackageImpl implements IDiagramDefinitionPackage {
	/**
	 * Like every classifier field here, this stays null until createPackageContents fills it, so
	 * the getters that return these fields give null on an instance that has not been through that
	 * phase.
	 */
	private EClass namedObjectEClass = null;

	private EClass diagramDefinitionRootEClass = null;

	private EClass abstractShapeDefinitionEClass = null;

	private EClass nodeDefinitionEClass = null;

	private EClass connectionDefinitionEClass = null;

	private EClass propertyLayoutSetEClass = null;

	private EClass propertyLayoutItemEClass = null;

	private EClass attributeBindingEClass = null;

	private EClass conditionalFeatureExpressionEClass = null;

	private EClass referenceBindingEClass = null;

	private EClass separatorItemEClass = null;

	private EClass metadataResolverEClass = null;

	private EClass structuralFeatureExpressionEClass = null;

	/**
	 * The enum classifiers exist after createPackageContents, but their literals are added only in
	 * initializePackageContents, so their literal lists are empty until then.
	 */
	private EEnum shapeTypeEEnum = null;

	private EEnum alignmentTypeEEnum = null;

	private EEnum anchorTypeEEnum = null;

	private EEnum arrowTypeEEnum = null;

	/**
	 * Bound to java.lang.Object in initializePackageContents; it types the applyTo parameter and
	 * the resolveFeatureExpression result, so those can carry any Java object.
	 */
	private EDataType javaObjectEDataType = null;

	/**
	 * Private, so instances come only from init. The superclass receives the namespace URI, which
	 * is the same string init uses as the registry key and initializePackageContents sets as
	 * nsURI, plus the shared factory instance.
	 */
	private DiagramDefinitionPackageImpl() {
		super("com.sap.cds.diagram.definition", IDiagramDefinitionFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards init once for the loaded class rather than per instance; once it is
	 * true, init only reads the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package on the first call; later calls return the registered package.
	 */
	public static IDiagramDefinitionPackage init() {
		// Later calls look the package up in the global registry under the namespace URI instead
		// of keeping a reference here, so the result is whatever is registered under that key at
		// that moment.
		if (isInited) {
			return (IDiagramDefinitionPackage) EPackage.Registry.INSTANCE.getEPackage("com.sap.cds.diagram.definition");
		}

		// An entry already registered under the URI is reused only if it is this implementation
		// class. Anything else, such as a lazy descriptor or no entry, leads to a fresh instance,
		// which the put at the end then installs over the old entry.
		DiagramDefinitionPackageImpl theDiagramDefinitionPackage = (DiagramDefinitionPackageImpl) (EPackage.Registry.INSTANCE.get(
				"com.sap.cds.diagram.definition") instanceof DiagramDefinitionPackageImpl
						? EPackage.Registry.INSTANCE.get("com.sap.cds.diagram.definition")
						: new DiagramDefinitionPackageImpl());

		// The flag is set before the build starts, so a nested call to init while the contents are
		// being built takes the early return instead of starting a second build.
		isInited = true;

		// Creation has to come first: initializePackageContents reads features back through index
		// getters and works on the classifier fields, and both are empty or null until this call
		// fills them.
		theDiagramDefinitionPackage.createPackageContents();

		theDiagramDefinitionPackage.initializePackageContents();

		// Freezing is done only after both build phases have finished, when the metamodel is
		// complete.
		theDiagramDefinitionPackage.freeze();

		// Registering under the same URI that the early-return path reads is what makes every
		// later init call return this instance.
		EPackage.Registry.INSTANCE.put("com.sap.cds.diagram.definition", theDiagramDefinitionPackage);
		return theDiagramDefinitionPackage;
	}

	@Override
	public EClass getNamedObject() {
		return namedObjectEClass;
	}

	@Override
	public EAttribute getNamedObject_Name() {
		// getEStructuralFeatures holds only the class's own features, in creation order, so this
		// index is local and can differ from the feature ID passed to createEAttribute.
		return (EAttribute) namedObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getDiagramDefinitionRoot() {
		return diagramDefinitionRootEClass;
	}

	@Override
	public EReference getDiagramDefinitionRoot_Nodes() {
		// Nodes sits at local index 0 even though createPackageContents creates it with feature ID
		// 1, because ID 0 belongs to the Name attribute inherited from NamedObject.
		return (EReference) diagramDefinitionRootEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDiagramDefinitionRoot_Connections() {
		return (EReference) diagramDefinitionRootEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getDiagramDefinitionRoot_MetadataResolver() {
		return (EReference) diagramDefinitionRootEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getAbstractShapeDefinition() {
		return abstractShapeDefinitionEClass;
	}

	@Override
	public EAttribute getAbstractShapeDefinition_Name() {
		// AbstractShapeDefinition has no supertype, so its local indices 0 to 4 equal the feature
		// IDs it was created with.
		return (EAttribute) abstractShapeDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAbstractShapeDefinition_Metaclass() {
		return (EAttribute) abstractShapeDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAbstractShapeDefinition_EMetaclass() {
		// The EReference cast holds because slot 2 was made with createEReference; changing the
		// kind or the order of creation would make this cast throw ClassCastException.
		return (EReference) abstractShapeDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAbstractShapeDefinition_PropertyContents() {
		return (EReference) abstractShapeDefinitionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAbstractShapeDefinition_Condition() {
		return (EAttribute) abstractShapeDefinitionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getNodeDefinition() {
		return nodeDefinitionEClass;
	}

	@Override
	public EAttribute getNodeDefinition_Shape() {
		// NodeDefinition inherits the five AbstractShapeDefinition features with IDs 0 to 4, so
		// Shape is created as ID 5 but read here at local index 0.
		return (EAttribute) nodeDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getNodeDefinition_ShowObjectIcon() {
		return (EAttribute) nodeDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getNodeDefinition_AnchorType() {
		return (EAttribute) nodeDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getConnectionDefinition() {
		return connectionDefinitionEClass;
	}

	@Override
	public EAttribute getConnectionDefinition_SourceReference() {
		// ConnectionDefinition's eleven own features are read at local indices 0 to 10 and were
		// created with IDs 5 to 15; for example, SourceReference has index 0 and ID 5.
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConnectionDefinition_SourceEReference() {
		return (EReference) connectionDefinitionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConnectionDefinition_SourceAnchor() {
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getConnectionDefinition_TargetReference() {
		// These getters are not in index order. TargetReference is at local index 7, which is
		// feature ID 12, while SourceArrow (3), ConnectionReference (4), ConnectionEReference (5)
		// and CenterArrow (6) come before it in creation order. The creation sequence and these
		// indices have to move together when a feature is added or moved.
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getConnectionDefinition_TargetAnchor() {
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getConnectionDefinition_TargetEReference() {
		return (EReference) connectionDefinitionEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getConnectionDefinition_ConnectionReference() {
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getConnectionDefinition_ConnectionEReference() {
		// Index 5 is the sixth feature created for ConnectionDefinition, a reference with ID 10,
		// which is why this cast to EReference holds.
		return (EReference) connectionDefinitionEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getConnectionDefinition_SourceArrow() {
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getConnectionDefinition_CenterArrow() {
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getConnectionDefinition_DestinationArrow() {
		// DestinationArrow is the last own feature, at index 10, created with ID 15.
		return (EAttribute) connectionDefinitionEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getPropertyLayoutSet() {
		return propertyLayoutSetEClass;
	}

	@Override
	public EReference getPropertyLayoutSet_Items() {
		// PropertyLayoutSet inherits Alignment (ID 0) from PropertyLayoutItem, so Items is created
		// with ID 1 and read at index 0.
		return (EReference) propertyLayoutSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getPropertyLayoutSet_Horizontal() {
		return (EAttribute) propertyLayoutSetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getPropertyLayoutSet_Name() {
		return (EAttribute) propertyLayoutSetEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getPropertyLayoutSet_Scrolled() {
		return (EAttribute) propertyLayoutSetEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getPropertyLayoutItem() {
		return propertyLayoutItemEClass;
	}

	@Override
	public EAttribute getPropertyLayoutItem_Alignment() {
		return (EAttribute) propertyLayoutItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAttributeBinding() {
		return attributeBindingEClass;
	}

	@Override
	public EAttribute getAttributeBinding_Attribute() {
		// AttributeBinding's IDs are offset by the same inherited Alignment: Attribute is ID 1 at
		// index 0, and Suffix is ID 5 at index 4.
		return (EAttribute) attributeBindingEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAttributeBinding_EFeature() {
		return (EReference) attributeBindingEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAttributeBinding_Clickable() {
		return (EAttribute) attributeBindingEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAttributeBinding_Prefix() {
		return (EAttribute) attributeBindingEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAttributeBinding_Suffix() {
		return (EAttribute) attributeBindingEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getConditionalFeatureExpression() {
		return conditionalFeatureExpressionEClass;
	}

	@Override
	public EAttribute getConditionalFeatureExpression_Operator() {
		// ConditionalFeatureExpression inherits the three StructuralFeatureExpression features
		// with IDs 0 to 2, so Operator is created as ID 3 and read at index 0.
		return (EAttribute) conditionalFeatureExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConditionalFeatureExpression_LeftOperand() {
		return (EReference) conditionalFeatureExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConditionalFeatureExpression_RightOperand() {
		return (EReference) conditionalFeatureExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getReferenceBinding() {
		return referenceBindingEClass;
	}

	@Override
	public EAttribute getReferenceBinding_Reference() {
		return (EAttribute) referenceBindingEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getReferenceBinding_GridColumn() {
		// GridColumn and EReference, at indices 1 and 2, are the two references created with IDs 2
		// and 3, between the Reference attribute and the three trailing attributes.
		return (EReference) referenceBindingEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getReferenceBinding_EReference() {
		return (EReference) referenceBindingEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getReferenceBinding_ShowObjectIcon() {
		return (EAttribute) referenceBindingEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getReferenceBinding_Scrollable() {
		return (EAttribute) referenceBindingEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getReferenceBinding_AnchorType() {
		return (EAttribute) referenceBindingEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getSeparatorItem() {
		return separatorItemEClass;
	}

	@Override
	public EAttribute getSeparatorItem_Name() {
		// SeparatorItem's single own feature is created with ID 1, after the inherited Alignment.
		return (EAttribute) separatorItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getMetadataResolver() {
		// MetadataResolver has no structural features; it carries only the two operations declared
		// in initializePackageContents.
		return metadataResolverEClass;
	}

	@Override
	public EClass getStructuralFeatureExpression() {
		return structuralFeatureExpressionEClass;
	}

	@Override
	public EAttribute getStructuralFeatureExpression_Expression() {
		// StructuralFeatureExpression has no supertype, so indices 0 to 2 equal its feature IDs,
		// and these are the IDs ConditionalFeatureExpression skips.
		return (EAttribute) structuralFeatureExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStructuralFeatureExpression_Features() {
		return (EReference) structuralFeatureExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getStructuralFeatureExpression_LastFeature() {
		return (EReference) structuralFeatureExpressionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EEnum getShapeType() {
		return shapeTypeEEnum;
	}

	@Override
	public EEnum getAlignmentType() {
		return alignmentTypeEEnum;
	}

	@Override
	public EEnum getAnchorType() {
		return anchorTypeEEnum;
	}

	@Override
	public EEnum getArrowType() {
		return arrowTypeEEnum;
	}

	@Override
	public EDataType getJavaObject() {
		return javaObjectEDataType;
	}

	@Override
	public IDiagramDefinitionFactory getDiagramDefinitionFactory() {
		// getEFactoryInstance returns the factory given to the constructor unless it has been
		// replaced since; the cast assumes it is still an IDiagramDefinitionFactory.
		return (IDiagramDefinitionFactory) getEFactoryInstance();
	}

	/**
	 * A per-instance flag, so calling createPackageContents directly as well as from init builds
	 * the classifiers only once; a second call returns at once and keeps the existing objects.
	 */
	private boolean isCreated = false;

	/**
	 * Creates each classifier with its classifier ID and each feature with its feature ID, where a
	 * class's feature IDs count its inherited features first. The classes get no names, types or
	 * supertypes here; initializePackageContents adds those. Classifier IDs run from 0 to 12 for
	 * the classes, 13 to 16 for the enums and 17 for the data type.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		abstractShapeDefinitionEClass = createEClass(0);
		// The order of these calls sets the local index each getter reads: Name, Metaclass,
		// EMetaclass, PropertyContents and Condition become indices 0 to 4. The attribute or
		// reference kind at each slot must match the getter's cast.
		createEAttribute(abstractShapeDefinitionEClass, 0);
		createEAttribute(abstractShapeDefinitionEClass, 1);
		createEReference(abstractShapeDefinitionEClass, 2);
		createEReference(abstractShapeDefinitionEClass, 3);
		createEAttribute(abstractShapeDefinitionEClass, 4);

		attributeBindingEClass = createEClass(1);
		// Starts at 1 because feature ID 0 of every PropertyLayoutItem subclass is the inherited
		// Alignment.
		createEAttribute(attributeBindingEClass, 1);
		createEReference(attributeBindingEClass, 2);
		createEAttribute(attributeBindingEClass, 3);
		createEAttribute(attributeBindingEClass, 4);
		createEAttribute(attributeBindingEClass, 5);

		conditionalFeatureExpressionEClass = createEClass(2);
		// Starts at 3, after the three features inherited from StructuralFeatureExpression.
		createEAttribute(conditionalFeatureExpressionEClass, 3);
		createEReference(conditionalFeatureExpressionEClass, 4);
		createEReference(conditionalFeatureExpressionEClass, 5);

		connectionDefinitionEClass = createEClass(3);
		// Starts at 5, after the five AbstractShapeDefinition features; IDs 5 to 15 map to local
		// indices 0 to 10.
		createEAttribute(connectionDefinitionEClass, 5);
		createEReference(connectionDefinitionEClass, 6);
		createEAttribute(connectionDefinitionEClass, 7);
		createEAttribute(connectionDefinitionEClass, 8);
		createEAttribute(connectionDefinitionEClass, 9);
		createEReference(connectionDefinitionEClass, 10);
		createEAttribute(connectionDefinitionEClass, 11);
		createEAttribute(connectionDefinitionEClass, 12);
		createEAttribute(connectionDefinitionEClass, 13);
		createEReference(connectionDefinitionEClass, 14);
		createEAttribute(connectionDefinitionEClass, 15);

		diagramDefinitionRootEClass = createEClass(4);
		// Starts at 1, after Name inherited from NamedObject.
		createEReference(diagramDefinitionRootEClass, 1);
		createEReference(diagramDefinitionRootEClass, 2);
		createEReference(diagramDefinitionRootEClass, 3);

		// No features are created for this class.
		metadataResolverEClass = createEClass(5);

		namedObjectEClass = createEClass(6);
		createEAttribute(namedObjectEClass, 0);

		nodeDefinitionEClass = createEClass(7);
		// Uses the same offset of 5 as ConnectionDefinition, since both extend
		// AbstractShapeDefinition.
		createEAttribute(nodeDefinitionEClass, 5);
		createEAttribute(nodeDefinitionEClass, 6);
		createEAttribute(nodeDefinitionEClass, 7);

		propertyLayoutItemEClass = createEClass(8);
		// PropertyLayoutItem has no supertype, so Alignment is ID 0, the ID that its four
		// subclasses skip.
		createEAttribute(propertyLayoutItemEClass, 0);

		propertyLayoutSetEClass = createEClass(9);
		// PropertyLayoutSet's four features take IDs 1 to 4: the Items reference first, then three
		// attributes.
		createEReference(propertyLayoutSetEClass, 1);
		createEAttribute(propertyLayoutSetEClass, 2);
		createEAttribute(propertyLayoutSetEClass, 3);
		createEAttribute(propertyLayoutSetEClass, 4);

		referenceBindingEClass = createEClass(10);
		// Six own features with IDs 1 to 6; the two references sit at IDs 2 and 3.
		createEAttribute(referenceBindingEClass, 1);
		createEReference(referenceBindingEClass, 2);
		createEReference(referenceBindingEClass, 3);
		createEAttribute(referenceBindingEClass, 4);
		createEAttribute(referenceBindingEClass, 5);
		createEAttribute(referenceBindingEClass, 6);

		separatorItemEClass = createEClass(11);
		// SeparatorItem's name attribute takes ID 1.
		createEAttribute(separatorItemEClass, 1);

		structuralFeatureExpressionEClass = createEClass(12);
		// No supertype, so IDs start at 0: one attribute followed by two references.
		createEAttribute(structuralFeatureExpressionEClass, 0);
		createEReference(structuralFeatureExpressionEClass, 1);
		createEReference(structuralFeatureExpressionEClass, 2);

		// Create enums
		alignmentTypeEEnum = createEEnum(13);
		// The enums and the data type continue the same classifier numbering after the thirteen
		// classes, so the enums take 13 to 16 and the data type takes 17.
		anchorTypeEEnum = createEEnum(14);
		arrowTypeEEnum = createEEnum(15);
		shapeTypeEEnum = createEEnum(16);

		// Create data types
		javaObjectEDataType = createEDataType(17);
	}

	/**
	 * A per-instance guard, so the supertypes, literals and operations below are added only once;
	 * a repeat call would otherwise append duplicates to those lists.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in what createPackageContents left bare and depends on it having run, since it reads
	 * features back through the index getters. It sets the package names, links supertypes,
	 * initializes each class with its features and operations, adds enum literals and binds the
	 * data type. Last, createResource puts the package into a resource under its namespace URI.
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Initialize package
		setName("definition");
		// The nsURI has to stay equal to the string init uses as the registry key and the one
		// passed to the constructor and createResource; if they differ, later init calls look up
		// the wrong key.
		setNsPrefix("ndbdiagdef");
		setNsURI("com.sap.cds.diagram.definition");

		// Add supertypes to classes
		attributeBindingEClass.getESuperTypes().add(this.getPropertyLayoutItem());
		// Only single supertypes are linked here, but the feature-ID offsets in
		// createPackageContents already assume them: each subclass's own IDs start after its
		// supertype's feature count. For example, PropertyLayoutItem contributes one feature and
		// AbstractShapeDefinition contributes five.
		conditionalFeatureExpressionEClass.getESuperTypes().add(this.getStructuralFeatureExpression());
		connectionDefinitionEClass.getESuperTypes().add(this.getAbstractShapeDefinition());
		diagramDefinitionRootEClass.getESuperTypes().add(this.getNamedObject());
		nodeDefinitionEClass.getESuperTypes().add(this.getAbstractShapeDefinition());
		propertyLayoutSetEClass.getESuperTypes().add(this.getPropertyLayoutItem());
		referenceBindingEClass.getESuperTypes().add(this.getPropertyLayoutItem());
		separatorItemEClass.getESuperTypes().add(this.getPropertyLayoutItem());

		// Initialize classes, features, and operations; add parameters
		initEClass(abstractShapeDefinitionEClass, IAbstractShapeDefinition.class, "AbstractShapeDefinition",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Name is the ID attribute of node and connection definitions, with bounds 0..1, so it may
		// be unset. AbstractShapeDefinition is abstract, so instances are made of its subclasses
		// NodeDefinition and ConnectionDefinition.
		initEAttribute(getAbstractShapeDefinition_Name(), ecorePackage.getEString(), "Name", null, 0, 1,
				IAbstractShapeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAbstractShapeDefinition_Metaclass(), ecorePackage.getEString(), "Metaclass", null, 0, 1,
				IAbstractShapeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// EMetaclass is transient, derived and not changeable. It is not written when a model is
		// saved, cannot be set through the reflective API, and its EClass value is computed by the
		// instance class instead of being stored.
		initEReference(getAbstractShapeDefinition_EMetaclass(), ecorePackage.getEClass(), null, "EMetaclass", null, 0, 1,
				IAbstractShapeDefinition.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		// PropertyContents is a containment list with upper bound -1, meaning unbounded. Each
		// PropertyLayoutSet in it is owned by the shape, and adding it to another container
		// removes it from this one.
		initEReference(getAbstractShapeDefinition_PropertyContents(), this.getPropertyLayoutSet(), null,
				"PropertyContents", null, 0, -1, IAbstractShapeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAbstractShapeDefinition_Condition(), ecorePackage.getEString(), "Condition", null, 0, 1,
				IAbstractShapeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Operations are declared here as signatures only. applyTo takes any Java object through
		// the JavaObject data type and returns a boolean.
		EOperation op = addEOperation(abstractShapeDefinitionEClass, ecorePackage.getEBoolean(), "applyTo", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getJavaObject(), "instance", 0, 1, IS_UNIQUE, IS_ORDERED);

		// resolveMetadata on shapes takes the metamodel package and a MetadataResolver, and
		// returns a String.
		op = addEOperation(abstractShapeDefinitionEClass, ecorePackage.getEString(), "resolveMetadata", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEPackage(), "metamodel", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getMetadataResolver(), "resolver", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(attributeBindingEClass, IAttributeBinding.class, "AttributeBinding", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAttributeBinding_Attribute(), ecorePackage.getEString(), "Attribute", null, 0, 1,
				IAttributeBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// EFeature follows the same pattern as EMetaclass: transient, derived and not changeable,
		// typed as an EStructuralFeature.
		initEReference(getAttributeBinding_EFeature(), ecorePackage.getEStructuralFeature(), null, "EFeature", null, 0,
				1, IAttributeBinding.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, !IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		// The default literal "false" is converted through EBoolean, so a new AttributeBinding is
		// not clickable until set; prefix and suffix have no default.
		initEAttribute(getAttributeBinding_Clickable(), ecorePackage.getEBoolean(), "clickable", "false", 0, 1,
				IAttributeBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeBinding_Prefix(), ecorePackage.getEString(), "prefix", null, 0, 1,
				IAttributeBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeBinding_Suffix(), ecorePackage.getEString(), "suffix", null, 0, 1,
				IAttributeBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(conditionalFeatureExpressionEClass, IConditionalFeatureExpression.class,
				"ConditionalFeatureExpression", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConditionalFeatureExpression_Operator(), ecorePackage.getEString(), "operator", null, 0, 1,
				IConditionalFeatureExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// leftOperand and rightOperand are single containments of StructuralFeatureExpression,
		// which this class itself extends, so conditions can nest operands to any depth.
		initEReference(getConditionalFeatureExpression_LeftOperand(), this.getStructuralFeatureExpression(), null,
				"leftOperand", null, 0, 1, IConditionalFeatureExpression.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConditionalFeatureExpression_RightOperand(), this.getStructuralFeatureExpression(), null,
				"rightOperand", null, 0, 1, IConditionalFeatureExpression.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectionDefinitionEClass, IConnectionDefinition.class, "ConnectionDefinition", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConnectionDefinition_SourceReference(), ecorePackage.getEString(), "SourceReference", null,
				0, 1, IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// SourceEReference and TargetEReference are transient, so they are not saved with the
		// model, and not changeable reflectively. Unlike EMetaclass, they are not marked derived,
		// and they resolve proxies.
		initEReference(getConnectionDefinition_SourceEReference(), ecorePackage.getEReference(), null,
				"SourceEReference", null, 0, 1, IConnectionDefinition.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_SourceAnchor(), ecorePackage.getEString(), "SourceAnchor", null, 0, 1,
				IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The arrow attributes take their default from the literal string "None", which is
		// converted through the ArrowType enum when the default value is requested.
		initEAttribute(getConnectionDefinition_SourceArrow(), this.getArrowType(), "SourceArrow", "None", 0, 1,
				IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_ConnectionReference(), ecorePackage.getEString(), "ConnectionReference",
				null, 0, 1, IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ConnectionEReference is transient like the source and target references but is marked
		// changeable, so it can be set reflectively while still not being saved.
		initEReference(getConnectionDefinition_ConnectionEReference(), ecorePackage.getEReference(), null,
				"ConnectionEReference", null, 0, 1, IConnectionDefinition.class, IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_CenterArrow(), this.getArrowType(), "CenterArrow", "None", 0, 1,
				IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_TargetReference(), ecorePackage.getEString(), "TargetReference", null, 0,
				1, IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_TargetAnchor(), ecorePackage.getEString(), "TargetAnchor", null, 0, 1,
				IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConnectionDefinition_TargetEReference(), ecorePackage.getEReference(), null,
				"TargetEReference", null, 0, 1, IConnectionDefinition.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConnectionDefinition_DestinationArrow(), this.getArrowType(), "DestinationArrow", "None", 0,
				1, IConnectionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(diagramDefinitionRootEClass, IDiagramDefinitionRoot.class, "DiagramDefinitionRoot", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Nodes and Connections are ordered, unbounded containment lists owned by the root.
		initEReference(getDiagramDefinitionRoot_Nodes(), this.getNodeDefinition(), null, "Nodes", null, 0, -1,
				IDiagramDefinitionRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Declaring Name as the key lets EMF identify a contained node by its Name value instead
		// of its list position when building URI fragments, so two nodes with the same Name would
		// produce the same fragment.
		getDiagramDefinitionRoot_Nodes().getEKeys().add(this.getAbstractShapeDefinition_Name());

		initEReference(getDiagramDefinitionRoot_Connections(), this.getConnectionDefinition(), null, "Connections",
				null, 0, -1, IDiagramDefinitionRoot.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Connections use the same key, the Name attribute inherited from AbstractShapeDefinition.
		getDiagramDefinitionRoot_Connections().getEKeys().add(this.getAbstractShapeDefinition_Name());

		// metadataResolver is a single containment marked not changeable, so it cannot be set
		// through the reflective setter.
		initEReference(getDiagramDefinitionRoot_MetadataResolver(), this.getMetadataResolver(), null,
				"metadataResolver", null, 0, 1, IDiagramDefinitionRoot.class, !IS_TRANSIENT, !IS_VOLATILE,
				!IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The root declares two resolution operations: resolveMetadata takes only a package, and
		// resolveMetadaCustom also takes a MetadataResolver. Reflective callers must match these
		// name strings exactly as given.
		op = addEOperation(diagramDefinitionRootEClass, ecorePackage.getEString(), "resolveMetadata", 0, 1, IS_UNIQUE,
				IS_ORDERED);
		addEParameter(op, ecorePackage.getEPackage(), "ePackage", 0, 1, IS_UNIQUE, IS_ORDERED);

		op = addEOperation(diagramDefinitionRootEClass, ecorePackage.getEString(), "resolveMetadaCustom", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEPackage(), "ePackage", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getMetadataResolver(), "resolver", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Abstract and an interface, so it has no direct instances. Within this package it types
		// the root's metadataResolver reference and the resolver parameters.
		initEClass(metadataResolverEClass, IMetadataResolver.class, "MetadataResolver", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// resolveFeatureExpression returns a plain Java object through JavaObject, given a parent
		// class, an expression string and an error message string.
		op = addEOperation(metadataResolverEClass, this.getJavaObject(), "resolveFeatureExpression", 0, 1, IS_UNIQUE,
				IS_ORDERED);
		addEParameter(op, ecorePackage.getEClass(), "parentClass", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "featureExpression", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "errorMessage", 0, 1, IS_UNIQUE, IS_ORDERED);

		// getFeatureExpression maps a layout item, passed as binding, to a
		// StructuralFeatureExpression.
		op = addEOperation(metadataResolverEClass, this.getStructuralFeatureExpression(), "getFeatureExpression", 0, 1,
				IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getPropertyLayoutItem(), "binding", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(namedObjectEClass, INamedObject.class, "NamedObject", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// NamedObject's Name has the default literal "" and, unlike the shape Name, is not an ID
		// attribute.
		initEAttribute(getNamedObject_Name(), ecorePackage.getEString(), "Name", "", 0, 1, INamedObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(nodeDefinitionEClass, INodeDefinition.class, "NodeDefinition", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Shape has no default literal, so the enum's first literal is its default: RECTANGLE, the
		// first literal added for ShapeType. anchorType below likewise falls back to CHOBBOX.
		initEAttribute(getNodeDefinition_Shape(), this.getShapeType(), "Shape", null, 0, 1, INodeDefinition.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// ShowObjectIcon defaults to true for nodes, converted from the literal "true".
		initEAttribute(getNodeDefinition_ShowObjectIcon(), ecorePackage.getEBoolean(), "ShowObjectIcon", "true", 0, 1,
				INodeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getNodeDefinition_AnchorType(), this.getAnchorType(), "anchorType", null, 0, 1,
				INodeDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(propertyLayoutItemEClass, IPropertyLayoutItem.class, "PropertyLayoutItem", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Alignment defaults to the literal "Center", and all four subclasses inherit this
		// default.
		initEAttribute(getPropertyLayoutItem_Alignment(), this.getAlignmentType(), "Alignment", "Center", 0, 1,
				IPropertyLayoutItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// resolveMetadata on layout items takes the owning EClass and a resolver. initialize, just
		// below, is declared with a null return type, which makes it a void operation.
		op = addEOperation(propertyLayoutItemEClass, ecorePackage.getEString(), "resolveMetadata", 0, 1, IS_UNIQUE,
				IS_ORDERED);
		addEParameter(op, ecorePackage.getEClass(), "parentClass", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getMetadataResolver(), "resolver", 0, 1, IS_UNIQUE, IS_ORDERED);

		addEOperation(propertyLayoutItemEClass, null, "initialize", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(propertyLayoutSetEClass, IPropertyLayoutSet.class, "PropertyLayoutSet", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Items holds PropertyLayoutItem, which PropertyLayoutSet itself extends, so sets can nest
		// inside sets to any depth.
		initEReference(getPropertyLayoutSet_Items(), this.getPropertyLayoutItem(), null, "Items", null, 0, -1,
				IPropertyLayoutSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Horizontal and Scrolled both default to false, so a new set is vertical and unscrolled
		// until configured.
		initEAttribute(getPropertyLayoutSet_Horizontal(), ecorePackage.getEBoolean(), "Horizontal", "false", 0, 1,
				IPropertyLayoutSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getPropertyLayoutSet_Name(), ecorePackage.getEString(), "name", "Property_Layout_Set ", 0, 1,
				IPropertyLayoutSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getPropertyLayoutSet_Scrolled(), ecorePackage.getEBoolean(), "Scrolled", "false", 0, 1,
				IPropertyLayoutSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(referenceBindingEClass, IReferenceBinding.class, "ReferenceBinding", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReferenceBinding_Reference(), ecorePackage.getEString(), "Reference", null, 0, 1,
				IReferenceBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// GridColumn has lower bound 1 and no upper bound, so EMF validation reports a
		// ReferenceBinding whose GridColumn list is empty, although the list can still be empty in
		// memory.
		initEReference(getReferenceBinding_GridColumn(), this.getAttributeBinding(), null, "GridColumn", null, 1, -1,
				IReferenceBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Like EMetaclass and EFeature, this reference is transient, derived and not changeable.
		initEReference(getReferenceBinding_EReference(), ecorePackage.getEReference(), null, "EReference", null, 0, 1,
				IReferenceBinding.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, !IS_UNIQUE, IS_DERIVED, !IS_ORDERED);
		// ShowObjectIcon defaults to true here too, while Scrollable defaults to false.
		initEAttribute(getReferenceBinding_ShowObjectIcon(), ecorePackage.getEBoolean(), "ShowObjectIcon", "true", 0, 1,
				IReferenceBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceBinding_Scrollable(), ecorePackage.getEBoolean(), "Scrollable", "false", 0, 1,
				IReferenceBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Unlike NodeDefinition's anchorType, which has no default literal, this one is given the
		// default literal "none", which is converted through the AnchorType enum.
		initEAttribute(getReferenceBinding_AnchorType(), this.getAnchorType(), "anchorType", "none", 0, 1,
				IReferenceBinding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(separatorItemEClass, ISeparatorItem.class, "SeparatorItem", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The separator name defaults to the literal "default".
		initEAttribute(getSeparatorItem_Name(), ecorePackage.getEString(), "name", "default", 0, 1,
				ISeparatorItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(structuralFeatureExpressionEClass, IStructuralFeatureExpression.class,
				"StructuralFeatureExpression", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStructuralFeatureExpression_Expression(), ecorePackage.getEString(), "expression", null, 0, 1,
				IStructuralFeatureExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// features is a many-valued, non-containment list of EObjects that resolves proxies, so it
		// refers to objects owned elsewhere rather than taking ownership of them.
		initEReference(getStructuralFeatureExpression_Features(), ecorePackage.getEObject(), null, "features", null, 0,
				-1, IStructuralFeatureExpression.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// lastFeature is volatile and not changeable: no field backs it, so the instance class
		// supplies its value on each read.
		initEReference(getStructuralFeatureExpression_LastFeature(), ecorePackage.getEObject(), null, "lastFeature",
				null, 0, 1, IStructuralFeatureExpression.class, !IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(alignmentTypeEEnum, AlignmentType.class, "AlignmentType");
		// Literals are added in this order, which is also their order in the enum's literal list,
		// so LEFT comes first.
		addEEnumLiteral(alignmentTypeEEnum, AlignmentType.LEFT);
		addEEnumLiteral(alignmentTypeEEnum, AlignmentType.CENTER);
		addEEnumLiteral(alignmentTypeEEnum, AlignmentType.RIGHT);

		// AnchorType gets six literals with CHOBBOX first, which is the fallback default for
		// NodeDefinition's anchorType.
		initEEnum(anchorTypeEEnum, AnchorType.class, "AnchorType");
		addEEnumLiteral(anchorTypeEEnum, AnchorType.CHOBBOX);
		addEEnumLiteral(anchorTypeEEnum, AnchorType.TOPDOWN);
		addEEnumLiteral(anchorTypeEEnum, AnchorType.LEFTRIGHT);
		addEEnumLiteral(anchorTypeEEnum, AnchorType.ALLCENTERS);
		addEEnumLiteral(anchorTypeEEnum, AnchorType.CUSTOM);
		addEEnumLiteral(anchorTypeEEnum, AnchorType.NONE);

		// ArrowType gets fourteen literals with NONE first; the three arrow attributes of
		// ConnectionDefinition use this enum.
		initEEnum(arrowTypeEEnum, ArrowType.class, "ArrowType");
		addEEnumLiteral(arrowTypeEEnum, ArrowType.NONE);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.NORMAL_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.NORMAL_PLAIN_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.NORMAL_WHITE_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.SHARP_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.SHARP_PLAIN_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.SHARP_WHITE_ARROW);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_SMALL);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_SMALL_PLAIN);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_SMALL_WHITE);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_MEDIUM);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_MEDIUM_PLAIN);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.CIRCLE_MEDIUM_WHITE);
		addEEnumLiteral(arrowTypeEEnum, ArrowType.DYNAMIC);

		// ShapeType gets seven literals with RECTANGLE first. After the enums, the JavaObject data
		// type is bound to java.lang.Object and marked serializable, and createResource then runs
		// as the final step.
		initEEnum(shapeTypeEEnum, ShapeType.class, "ShapeType");
		addEEnumLiteral(shapeTypeEEnum, ShapeType.RECTANGLE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.ROUND_RECTANGLE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.DIAGONAL_CORNER);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.ELLIPSE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.OVAL);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.IMAGE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.CUSTOM);

		// Initialize data types
		initEDataType(javaObjectEDataType, Object.class, "JavaObject", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("com.sap.cds.diagram.definition");
	}

}
