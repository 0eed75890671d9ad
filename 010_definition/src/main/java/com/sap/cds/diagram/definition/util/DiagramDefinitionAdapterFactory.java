package com.sap.cds.diagram.definition.util;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 */
public class DiagramDefinitionAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * 
	 */
	protected static IDiagramDefinitionPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public DiagramDefinitionAdapterFactory() {
		// The package is shared by all instances and is set only by the first construction.
		if (modelPackage == null) {
			modelPackage = IDiagramDefinitionPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model.
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * 
	 */
	public boolean isFactoryForType(Object object) {
		// Matches the package object itself, or any EObject whose EClass belongs to this package.
		// Any other object, including a non-EObject, returns false.
		if (object == modelPackage)
			return true;
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() != modelPackage)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected DiagramDefinitionSwitch<Adapter> modelSwitch = new DiagramDefinitionSwitch<Adapter>() {
		@Override
		public Adapter caseAbstractShapeDefinition(IAbstractShapeDefinition object) {
			return createAbstractShapeDefinitionAdapter();
		}

		@Override
		public Adapter caseAttributeBinding(IAttributeBinding object) {
			return createAttributeBindingAdapter();
		}

		@Override
        public Adapter caseConditionalFeatureExpression(IConditionalFeatureExpression object) {
			return createConditionalFeatureExpressionAdapter();
		}

		@Override
		public Adapter caseConnectionDefinition(IConnectionDefinition object) {
			return createConnectionDefinitionAdapter();
		}

		@Override
		public Adapter caseDiagramDefinitionRoot(IDiagramDefinitionRoot object) {
			return createDiagramDefinitionRootAdapter();
		}

		@Override
		public Adapter caseMetadataResolver(IMetadataResolver object) {
			return createMetadataResolverAdapter();
		}

		@Override
		public Adapter caseNamedObject(INamedObject object) {
			return createNamedObjectAdapter();
		}

		@Override
		public Adapter caseNodeDefinition(INodeDefinition object) {
			return createNodeDefinitionAdapter();
		}

		@Override
		public Adapter casePropertyLayoutItem(IPropertyLayoutItem object) {
			return createPropertyLayoutItemAdapter();
		}

		@Override
		public Adapter casePropertyLayoutSet(IPropertyLayoutSet object) {
			return createPropertyLayoutSetAdapter();
		}

		@Override
		public Adapter caseReferenceBinding(IReferenceBinding object) {
			return createReferenceBindingAdapter();
		}

		@Override
		public Adapter caseSeparatorItem(ISeparatorItem object) {
			return createSeparatorItemAdapter();
		}

		@Override
        public Adapter caseStructuralFeatureExpression(IStructuralFeatureExpression object) {
			return createStructuralFeatureExpressionAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * 
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// The target must be an EObject. Any other Notifier fails this cast with a
		// ClassCastException.
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.INamedObject
	 * <em>Named Object</em>}'. This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.INamedObject
	 */
	public Adapter createNamedObjectAdapter() {
		// Named objects are reached as a supertype case, so a subclass that overrides only this
		// method adapts every model class inheriting from it that has no more specific non-null
		// adapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot
	 * <em>Diagram Definition Root</em>}'. This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot
	 */
	public Adapter createDiagramDefinitionRootAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IAbstractShapeDefinition <em>Abstract Shape Definition</em>}'.
	 * This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the
	 * cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IAbstractShapeDefinition
	 */
	public Adapter createAbstractShapeDefinitionAdapter() {
		// Reached as a fallback for node and connection definitions when their own create methods
		// return null, as long as they inherit from the abstract shape definition.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.INodeDefinition <em>Node Definition</em>}'.
	 * This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the
	 * cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.INodeDefinition
	 */
	public Adapter createNodeDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IConnectionDefinition <em>Connection Definition</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IConnectionDefinition
	 */
	public Adapter createConnectionDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IPropertyLayoutSet <em>Property Layout Set</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IPropertyLayoutSet
	 */
	public Adapter createPropertyLayoutSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IPropertyLayoutItem <em>Property Layout Item</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IPropertyLayoutItem
	 */
	public Adapter createPropertyLayoutItemAdapter() {
		// Attribute bindings, reference bindings and separator items fall back here when their own
		// adapters are null, provided they inherit from the property layout item.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IAttributeBinding <em>Attribute Binding</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IAttributeBinding
	 */
	public Adapter createAttributeBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IConditionalFeatureExpression <em>Conditional Feature Expression</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IConditionalFeatureExpression
	 */
	public Adapter createConditionalFeatureExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IReferenceBinding <em>Reference Binding</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IReferenceBinding
	 */
	public Adapter createReferenceBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.ISeparatorItem <em>Separator Item</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.ISeparatorItem
	 */
	public Adapter createSeparatorItemAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IMetadataResolver <em>Metadata Resolver</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IMetadataResolver
	 */
	public Adapter createMetadataResolverAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.sap.cds.diagram.definition.api.IStructuralFeatureExpression <em>Structural Feature Expression</em>}'.
	 * This default implementation returns null so that we
	 * can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway.
	 * 
	 * @return the new adapter.
	 * @see com.sap.cds.diagram.definition.api.IStructuralFeatureExpression
	 */
	public Adapter createStructuralFeatureExpressionAdapter() {
		// Conditional expressions fall back here when their own adapter is null, as long as they
		// inherit from the structural feature expression.
		return null;
	}

	/**
	 * Creates a new adapter for the default case. This
	 * default implementation returns null.
	 * 
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		// Last resort for objects of this package whose cases all returned null. Returning null
		// here means the object gets no adapter.
		return null;
	}

}
