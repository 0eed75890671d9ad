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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model, starting with the actual class of the object
 * and proceeding up the inheritance hierarchy until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.sap.cds.diagram.definition.api.IDiagramDefinitionPackage
 * @generated
 */
public class DiagramDefinitionSwitch<T> extends Switch<T>
{
   /**
    * The cached model package
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @generated
    */
   protected static IDiagramDefinitionPackage modelPackage;

   /**
    * Creates an instance of the switch.
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @generated
    */
   public DiagramDefinitionSwitch()
   {
      if (modelPackage == null)
      {
         modelPackage = IDiagramDefinitionPackage.eINSTANCE;
      }
   }

   /**
    * Checks whether this is a switch for the given package.
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @param ePackage the package in question.
    * @return whether this is a switch for the given package.
    * @generated
    */
   protected boolean isSwitchFor(EPackage ePackage)
   {
      if (ePackage == modelPackage)
      {
         return true;
      }
      
      return false;
   }

   /**
    * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
    * <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * @return the first non-null result returned by a <code>caseXXX</code> call.
    * @generated
    */
   protected T doSwitch(int classifierID, EObject theEObject)
   {
      switch (classifierID)
      {
         case 0:
         {
            IAbstractShapeDefinition abstractShapeDefinition = (IAbstractShapeDefinition)theEObject;
            T result = caseAbstractShapeDefinition(abstractShapeDefinition);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 1:
         {
            IAttributeBinding attributeBinding = (IAttributeBinding)theEObject;
            T result = caseAttributeBinding(attributeBinding);
            if (result == null) result = casePropertyLayoutItem(attributeBinding);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 2:
         {
            IConditionalFeatureExpression conditionalFeatureExpression = (IConditionalFeatureExpression)theEObject;
            T result = caseConditionalFeatureExpression(conditionalFeatureExpression);
            if (result == null) result = caseStructuralFeatureExpression(conditionalFeatureExpression);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 3:
         {
            IConnectionDefinition connectionDefinition = (IConnectionDefinition)theEObject;
            T result = caseConnectionDefinition(connectionDefinition);
            if (result == null) result = caseAbstractShapeDefinition(connectionDefinition);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 4:
         {
            IDiagramDefinitionRoot diagramDefinitionRoot = (IDiagramDefinitionRoot)theEObject;
            T result = caseDiagramDefinitionRoot(diagramDefinitionRoot);
            if (result == null) result = caseNamedObject(diagramDefinitionRoot);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 5:
         {
            IMetadataResolver metadataResolver = (IMetadataResolver)theEObject;
            T result = caseMetadataResolver(metadataResolver);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 6:
         {
            INamedObject namedObject = (INamedObject)theEObject;
            T result = caseNamedObject(namedObject);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 7:
         {
            INodeDefinition nodeDefinition = (INodeDefinition)theEObject;
            T result = caseNodeDefinition(nodeDefinition);
            if (result == null) result = caseAbstractShapeDefinition(nodeDefinition);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 8:
         {
            IPropertyLayoutItem propertyLayoutItem = (IPropertyLayoutItem)theEObject;
            T result = casePropertyLayoutItem(propertyLayoutItem);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 9:
         {
            IPropertyLayoutSet propertyLayoutSet = (IPropertyLayoutSet)theEObject;
            T result = casePropertyLayoutSet(propertyLayoutSet);
            if (result == null) result = casePropertyLayoutItem(propertyLayoutSet);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 10:
         {
            IReferenceBinding referenceBinding = (IReferenceBinding)theEObject;
            T result = caseReferenceBinding(referenceBinding);
            if (result == null) result = casePropertyLayoutItem(referenceBinding);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 11:
         {
            ISeparatorItem separatorItem = (ISeparatorItem)theEObject;
            T result = caseSeparatorItem(separatorItem);
            if (result == null) result = casePropertyLayoutItem(separatorItem);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 12:
         {
            IStructuralFeatureExpression structuralFeatureExpression = (IStructuralFeatureExpression)theEObject;
            T result = caseStructuralFeatureExpression(structuralFeatureExpression);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         default: return defaultCase(theEObject);
      }
   }


   /**
    * Returns the result of interpreting the object as an instance of '<em>Named Object</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Named Object</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseNamedObject(INamedObject object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Diagram Definition Root</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Diagram Definition Root</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseDiagramDefinitionRoot(IDiagramDefinitionRoot object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Abstract Shape Definition</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Abstract Shape Definition</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseAbstractShapeDefinition(IAbstractShapeDefinition object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Node Definition</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Node Definition</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseNodeDefinition(INodeDefinition object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Connection Definition</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Connection Definition</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseConnectionDefinition(IConnectionDefinition object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Property Layout Set</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Property Layout Set</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T casePropertyLayoutSet(IPropertyLayoutSet object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Property Layout Item</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Property Layout Item</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T casePropertyLayoutItem(IPropertyLayoutItem object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Attribute Binding</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Attribute Binding</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseAttributeBinding(IAttributeBinding object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Conditional Feature Expression</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Conditional Feature Expression</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseConditionalFeatureExpression(IConditionalFeatureExpression object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Reference Binding</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Reference Binding</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseReferenceBinding(IReferenceBinding object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Separator Item</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Separator Item</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseSeparatorItem(ISeparatorItem object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Metadata Resolver</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Metadata Resolver</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseMetadataResolver(IMetadataResolver object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Structural Feature Expression</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Structural Feature Expression</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
    * @generated
    */
   public T caseStructuralFeatureExpression(IStructuralFeatureExpression object)
   {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
    * <!-- begin-user-doc -->
    * This implementation returns null;
    * returning a non-null result will terminate the switch, but this is the last case anyway.
    * <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject)
    * @generated
    */
   public T defaultCase(EObject object)
   {
      return null;
   }

}
