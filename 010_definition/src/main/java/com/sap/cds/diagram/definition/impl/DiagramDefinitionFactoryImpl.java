package com.sap.cds.diagram.definition.impl;

import com.sap.cds.diagram.definition.api.AlignmentType;
import com.sap.cds.diagram.definition.api.AnchorType;
import com.sap.cds.diagram.definition.api.ArrowType;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionFactory;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IPropertyLayoutSet;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.ISeparatorItem;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.definition.api.ShapeType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class DiagramDefinitionFactoryImpl extends EFactoryImpl implements IDiagramDefinitionFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static IDiagramDefinitionFactory init() {
		try {
			IDiagramDefinitionFactory theDiagramDefinitionFactory = (IDiagramDefinitionFactory)EPackage.Registry.INSTANCE.getEFactory("com.sap.cds.diagram.definition");
			if (theDiagramDefinitionFactory != null) {
				return theDiagramDefinitionFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DiagramDefinitionFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DiagramDefinitionFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 1: return createAttributeBinding();
			case 2: return createConditionalFeatureExpression();
			case 3: return createConnectionDefinition();
			case 4: return createDiagramDefinitionRoot();
			case 7: return createNodeDefinition();
			case 8: return createPropertyLayoutItem();
			case 9: return createPropertyLayoutSet();
			case 10: return createReferenceBinding();
			case 11: return createSeparatorItem();
			case 12: return createStructuralFeatureExpression();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 13:
				return createAlignmentTypeFromString(eDataType, initialValue);
			case 14:
				return createAnchorTypeFromString(eDataType, initialValue);
			case 15:
				return createArrowTypeFromString(eDataType, initialValue);
			case 16:
				return createShapeTypeFromString(eDataType, initialValue);
			case 17:
				return createJavaObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 13:
				return convertAlignmentTypeToString(eDataType, instanceValue);
			case 14:
				return convertAnchorTypeToString(eDataType, instanceValue);
			case 15:
				return convertArrowTypeToString(eDataType, instanceValue);
			case 16:
				return convertShapeTypeToString(eDataType, instanceValue);
			case 17:
				return convertJavaObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public IDiagramDefinitionRoot createDiagramDefinitionRoot() {
		DiagramDefinitionRootImpl diagramDefinitionRoot = new DiagramDefinitionRootImpl();
		return diagramDefinitionRoot;
	}

	@Override
	public INodeDefinition createNodeDefinition() {
		NodeDefinitionImpl nodeDefinition = new NodeDefinitionImpl();
		return nodeDefinition;
	}

	@Override
	public IConnectionDefinition createConnectionDefinition() {
		ConnectionDefinitionImpl connectionDefinition = new ConnectionDefinitionImpl();
		return connectionDefinition;
	}

	@Override
	public IPropertyLayoutSet createPropertyLayoutSet() {
		PropertyLayoutSetImpl propertyLayoutSet = new PropertyLayoutSetImpl();
		return propertyLayoutSet;
	}

	@Override
	public IPropertyLayoutItem createPropertyLayoutItem() {
		PropertyLayoutItemImpl propertyLayoutItem = new PropertyLayoutItemImpl();
		return propertyLayoutItem;
	}

	@Override
	public IAttributeBinding createAttributeBinding() {
		AttributeBindingImpl attributeBinding = new AttributeBindingImpl();
		return attributeBinding;
	}

	@Override
	public IConditionalFeatureExpression createConditionalFeatureExpression() {
		ConditionalFeatureExpressionImpl conditionalFeatureExpression = new ConditionalFeatureExpressionImpl();
		return conditionalFeatureExpression;
	}

	@Override
	public IReferenceBinding createReferenceBinding() {
		ReferenceBindingImpl referenceBinding = new ReferenceBindingImpl();
		return referenceBinding;
	}

	@Override
	public ISeparatorItem createSeparatorItem() {
		SeparatorItemImpl separatorItem = new SeparatorItemImpl();
		return separatorItem;
	}

	@Override
	public IStructuralFeatureExpression createStructuralFeatureExpression() {
		StructuralFeatureExpressionImpl structuralFeatureExpression = new StructuralFeatureExpressionImpl();
		return structuralFeatureExpression;
	}

	public ShapeType createShapeTypeFromString(EDataType eDataType, String initialValue) {
		ShapeType result = ShapeType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertShapeTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public AlignmentType createAlignmentTypeFromString(EDataType eDataType, String initialValue) {
		AlignmentType result = AlignmentType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertAlignmentTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public AnchorType createAnchorTypeFromString(EDataType eDataType, String initialValue) {
		AnchorType result = AnchorType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertAnchorTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ArrowType createArrowTypeFromString(EDataType eDataType, String initialValue) {
		ArrowType result = ArrowType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertArrowTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Object createJavaObjectFromString(EDataType eDataType, String initialValue) {
		return super.createFromString(eDataType, initialValue);
	}

	public String convertJavaObjectToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	@Override
	public IDiagramDefinitionPackage getDiagramDefinitionPackage() {
		return (IDiagramDefinitionPackage)getEPackage();
	}

	@Deprecated
	public static IDiagramDefinitionPackage getPackage() {
		return IDiagramDefinitionPackage.eINSTANCE;
	}

} //DiagramDefinitionFactoryImpl
