/*
 * Declares the metamodel of diagram definitions as an EMF package: its identity constants, an
 * accessor for every class, attribute, reference, enum and data type, and the factory. The
 * singleton eINSTANCE is built by DiagramDefinitionPackageImpl.init() when this interface is
 * initialized. The Literals constants are read from that singleton, and the impl classes return
 * them from eStaticClass, so every model object depends on that initialization having run first.
 */
package com.sap.cds.diagram.definition.api;

import com.sap.cds.diagram.definition.impl.DiagramDefinitionPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * EMF package of the diagram definition model. Classifier and feature IDs are fixed by
 * DiagramDefinitionPackageImpl.
 */
public interface IDiagramDefinitionPackage extends EPackage {
	/**
	 * Name, namespace URI and prefix identify the package. EMF uses the namespace URI to register
	 * the package and to mark it in serialized models, so changing it breaks loading of existing
	 * definition files.
	 */
	String eNAME = "definition";

	String eNS_URI = "com.sap.cds.diagram.definition";

	String eNS_PREFIX = "ndbdiagdef";

	/**
	 * Evaluated once, on first access to this interface or its Literals, by calling the
	 * implementation's init.
	 */
	IDiagramDefinitionPackage eINSTANCE = DiagramDefinitionPackageImpl.init();

	EClass getNamedObject();

	EAttribute getNamedObject_Name();

	EClass getDiagramDefinitionRoot();

	EReference getDiagramDefinitionRoot_Nodes();

	EReference getDiagramDefinitionRoot_Connections();

	EReference getDiagramDefinitionRoot_MetadataResolver();

	EClass getAbstractShapeDefinition();

	EAttribute getAbstractShapeDefinition_Name();

	EAttribute getAbstractShapeDefinition_Metaclass();

	/**
	 * The resolved EClass of a shape definition. AbstractShapeDefinitionImpl fills it only in
	 * resolveMetadata, under feature ID 2, and eSet has no case for it.
	 */
	EReference getAbstractShapeDefinition_EMetaclass();

	/**
	 * Containment list of layout sets; AbstractShapeDefinitionImpl keeps it as feature ID 3.
	 */
	EReference getAbstractShapeDefinition_PropertyContents();

	EAttribute getAbstractShapeDefinition_Condition();

	EClass getNodeDefinition();

	EAttribute getNodeDefinition_Shape();

	EAttribute getNodeDefinition_ShowObjectIcon();

	EAttribute getNodeDefinition_AnchorType();

	EClass getConnectionDefinition();

	EAttribute getConnectionDefinition_SourceReference();

	EReference getConnectionDefinition_SourceEReference();

	EAttribute getConnectionDefinition_SourceAnchor();

	EAttribute getConnectionDefinition_TargetReference();

	EAttribute getConnectionDefinition_TargetAnchor();

	EReference getConnectionDefinition_TargetEReference();

	EAttribute getConnectionDefinition_ConnectionReference();

	EReference getConnectionDefinition_ConnectionEReference();

	EAttribute getConnectionDefinition_SourceArrow();

	EAttribute getConnectionDefinition_CenterArrow();

	EAttribute getConnectionDefinition_DestinationArrow();

	EClass getPropertyLayoutSet();

	EReference getPropertyLayoutSet_Items();

	EAttribute getPropertyLayoutSet_Horizontal();

	EAttribute getPropertyLayoutSet_Name();

	EAttribute getPropertyLayoutSet_Scrolled();

	EClass getPropertyLayoutItem();

	EAttribute getPropertyLayoutItem_Alignment();

	EClass getAttributeBinding();

	EAttribute getAttributeBinding_Attribute();

	/**
	 * The resolved structural feature of an attribute binding. AttributeBindingImpl sets it only
	 * while resolving metadata and keeps it as feature ID 2.
	 */
	EReference getAttributeBinding_EFeature();

	EAttribute getAttributeBinding_Clickable();

	EAttribute getAttributeBinding_Prefix();

	EAttribute getAttributeBinding_Suffix();

	EClass getConditionalFeatureExpression();

	/**
	 * ConditionalFeatureExpression inherits the three features of StructuralFeatureExpression. Its
	 * own operator and operands therefore start at feature ID 3 in
	 * ConditionalFeatureExpressionImpl.
	 */
	EAttribute getConditionalFeatureExpression_Operator();

	/**
	 * Both operand references are containments, so setting an operand detaches it from any
	 * previous container.
	 */
	EReference getConditionalFeatureExpression_LeftOperand();

	EReference getConditionalFeatureExpression_RightOperand();

	EClass getReferenceBinding();

	EAttribute getReferenceBinding_Reference();

	EReference getReferenceBinding_GridColumn();

	EReference getReferenceBinding_EReference();

	EAttribute getReferenceBinding_ShowObjectIcon();

	EAttribute getReferenceBinding_Scrollable();

	EAttribute getReferenceBinding_AnchorType();

	EClass getSeparatorItem();

	EAttribute getSeparatorItem_Name();

	EClass getMetadataResolver();

	EClass getStructuralFeatureExpression();

	EAttribute getStructuralFeatureExpression_Expression();

	EReference getStructuralFeatureExpression_Features();

	/**
	 * Read-only in the API: IStructuralFeatureExpression exposes getLastFeature with no setter.
	 */
	EReference getStructuralFeatureExpression_LastFeature();

	EEnum getShapeType();

	EEnum getAlignmentType();

	EEnum getAnchorType();

	EEnum getArrowType();

	EDataType getJavaObject();

	/**
	 * Factory creating the model objects; the impl constructors are protected, so instances come
	 * from here.
	 */
	IDiagramDefinitionFactory getDiagramDefinitionFactory();

	/**
	 * The classes of the model, for use in eStaticClass().
	 */
	interface Literals {
		/**
		 * Each constant is evaluated once when Literals is initialized and is the same EClass
		 * object that the matching getter returns. Identity comparison with eClass() therefore
		 * works.
		 */
		EClass ABSTRACT_SHAPE_DEFINITION = eINSTANCE.getAbstractShapeDefinition();
		EClass ATTRIBUTE_BINDING = eINSTANCE.getAttributeBinding();
		EClass CONDITIONAL_FEATURE_EXPRESSION = eINSTANCE.getConditionalFeatureExpression();
		EClass CONNECTION_DEFINITION = eINSTANCE.getConnectionDefinition();
		EClass DIAGRAM_DEFINITION_ROOT = eINSTANCE.getDiagramDefinitionRoot();
		EClass METADATA_RESOLVER = eINSTANCE.getMetadataResolver();
		EClass NAMED_OBJECT = eINSTANCE.getNamedObject();
		EClass NODE_DEFINITION = eINSTANCE.getNodeDefinition();
		EClass PROPERTY_LAYOUT_ITEM = eINSTANCE.getPropertyLayoutItem();
		EClass PROPERTY_LAYOUT_SET = eINSTANCE.getPropertyLayoutSet();
		EClass REFERENCE_BINDING = eINSTANCE.getReferenceBinding();
		EClass SEPARATOR_ITEM = eINSTANCE.getSeparatorItem();
		EClass STRUCTURAL_FEATURE_EXPRESSION = eINSTANCE.getStructuralFeatureExpression();
	}
}
