package com.sap.cds.diagram.definition.api;

import com.sap.cds.diagram.definition.impl.DiagramDefinitionFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * EMF factory for the diagram definition model. eINSTANCE is implicitly public static final, so
 * DiagramDefinitionFactoryImpl.init() runs once, when this interface is first initialized. Every
 * later reference shares that instance. This ties the API interface to the implementation class at
 * load time: any failure inside init() surfaces as an initialization error on first use of the
 * interface.
 */
public interface IDiagramDefinitionFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	IDiagramDefinitionFactory eINSTANCE = DiagramDefinitionFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Diagram Definition Root</em>'.
	 * @return a new object of class '<em>Diagram Definition Root</em>'.
	 */
	IDiagramDefinitionRoot createDiagramDefinitionRoot();

	/**
	 * Returns a new object of class '<em>Node Definition</em>'.
	 * @return a new object of class '<em>Node Definition</em>'.
	 */
	INodeDefinition createNodeDefinition();

	/**
	 * Returns a new object of class '<em>Connection Definition</em>'.
	 * @return a new object of class '<em>Connection Definition</em>'.
	 */
	IConnectionDefinition createConnectionDefinition();

	/**
	 * Returns a new object of class '<em>Property Layout Set</em>'.
	 * @return a new object of class '<em>Property Layout Set</em>'.
	 */
	IPropertyLayoutSet createPropertyLayoutSet();

	/**
	 * Returns a new object of class '<em>Property Layout Item</em>'.
	 * @return a new object of class '<em>Property Layout Item</em>'.
	 */
	IPropertyLayoutItem createPropertyLayoutItem();

	/**
	 * Returns a new object of class '<em>Attribute Binding</em>'.
	 * @return a new object of class '<em>Attribute Binding</em>'.
	 */
	IAttributeBinding createAttributeBinding();

	/**
	 * Returns a new object of class '<em>Conditional Feature Expression</em>'.
	 * @return a new object of class '<em>Conditional Feature Expression</em>'.
	 */
	IConditionalFeatureExpression createConditionalFeatureExpression();

	/**
	 * Returns a new object of class '<em>Reference Binding</em>'.
	 * @return a new object of class '<em>Reference Binding</em>'.
	 */
	IReferenceBinding createReferenceBinding();

	/**
	 * Returns a new object of class '<em>Separator Item</em>'.
	 * @return a new object of class '<em>Separator Item</em>'.
	 */
	ISeparatorItem createSeparatorItem();

	/**
	 * Returns a new object of class '<em>Structural Feature Expression</em>'.
	 * @return a new object of class '<em>Structural Feature Expression</em>'.
	 */
	IStructuralFeatureExpression createStructuralFeatureExpression();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	IDiagramDefinitionPackage getDiagramDefinitionPackage();

} //IDiagramDefinitionFactory
