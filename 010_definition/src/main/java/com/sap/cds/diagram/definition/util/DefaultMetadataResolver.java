/*
 * Resolves textual feature expressions against an EMF class into either a bare EStructuralFeature
 * or a structural or conditional feature expression built through the diagram-definition factory.
 * resolveFeatureExpression tries its cases in a fixed order and recurses on operands and path
 * segments. resolveFeatureIndirection walks dot-separated paths one segment at a time and calls
 * back into resolveFeatureExpression for each segment. getFeatureExpression and getBindingClass
 * start from an attribute or reference binding, climb its containers to find the class the
 * expression is read against, and then resolve it. Only successful dot-path results are cached, in
 * a table kept per resolver instance.
 */
package com.sap.cds.diagram.definition.util;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionFactory;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;

import java.util.Hashtable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Extends EObjectImpl so the resolver is itself an EMF object, matching the metadata-resolver
 * class in the definition model.
 */
public class DefaultMetadataResolver extends EObjectImpl implements IMetadataResolver {

	//Table for caching resolved indirection expressions
	protected Hashtable<String,Object>		cachedExpressions;


	/* 
	 * @ see com.sap.cds.diagram.definition.api.IMetadataResolver#resolveFeatureExpression(org.eclipse.emf.ecore.EClass, java.lang.String, java.lang.String)
	 */
	public Object resolveFeatureExpression(EClass parentClass, String featureExpression, String error) 
	{
		//First search for a simple feature
		EStructuralFeature	feature = parentClass.getEStructuralFeature(featureExpression);
		// A direct feature name returns the bare EStructuralFeature, not a wrapper, and it is
		// never cached, so callers must accept both result types.
		if ( feature != null )
			return feature;

		Object			result = null;
		// For "owner.name" on class Node the key is "owner.name@Node"; classes with the same
		// simple name in different packages share one entry.
		String			key = featureExpression+"@"+parentClass.getName();					
	
		// A newly created table cannot hold the key yet, so the lookup is skipped on that path.
		if ( cachedExpressions == null )
			cachedExpressions = new Hashtable<String,Object>();
		else if ( cachedExpressions.containsKey(key) )
			return cachedExpressions.get(key);
			
		//Check if the expression is one of the predefined properties
		String	props[] = getPredefinedProperties();
		for (String prop : props) 
		{
			if ( featureExpression.equals(prop) ) 
			{
				// Predefined names give a fresh expression that carries only the name text and no
				// features; these results are not cached.
				IStructuralFeatureExpression expr = IDiagramDefinitionFactory.eINSTANCE.createStructuralFeatureExpression();
				expr.setExpression(prop);
				return expr;
			}
		}

		
		//Then check if it is a static expression string 
		if ( getStaticExpressionString(featureExpression) != null ) 
		{
			// The quoted text is stored with its quotes and no features.
			IStructuralFeatureExpression expr = IDiagramDefinitionFactory.eINSTANCE.createStructuralFeatureExpression();
			expr.setExpression(featureExpression);
			return expr;
		}
		
		//Then check for conditional expression
		int andIndex = featureExpression.indexOf(expression_oper_logical_and);
		int orIndex = featureExpression.indexOf(expression_oper_logical_or);
		// An operator must sit at index greater than zero, so an expression starting with one
		// falls through to later cases. "||" is split before "&&", so "a && b || c" becomes "a &&
		// b" and "c". Splitting at the first occurrence nests to the right: "a || b || c" gives
		// "a" and "b || c".
		if ( (andIndex > 0) || (orIndex > 0) ) 
		{			
			int firstIndex = -1;
			String oper = null;

			if ( orIndex > 0 ) 
			{
				firstIndex = orIndex;
				oper = expression_oper_logical_or;
			}
			else 
			{
				firstIndex = andIndex;
				oper = expression_oper_logical_and;
			}

			String operand1 = featureExpression.substring(0,firstIndex).trim();
			String operand2 = featureExpression.substring(firstIndex+oper.length()).trim();

			// The left operand is resolved first. If it fails, the whole expression is null and
			// the right side is never resolved.
			Object leftResult = resolveFeatureExpression(parentClass, operand1,error);
			
			//If left operand not resolved, do not go through the right one
			if ( leftResult != null ) 
			{
				Object rightResult = resolveFeatureExpression(parentClass,operand2,error);
				// Conditional results are not cached. This call returns null unless the right
				// result is an expression object rather than a bare feature.
				result = createConditionalExpression(featureExpression,oper,operand1,leftResult,rightResult);
			}
			return result;
		}
		
		//Then check for any query expression
		String	operators[] = getOperators();
		if ( operators != null ) 
		{
			// Operators are tried in getOperators order and the first one found wins. For example,
			// "kind == \"A\"" gives left "kind", a feature, and right "\"A\"", a static
			// expression, joined into a conditional with "==".
			for (String oper : operators) 
			{
				int operIndex = featureExpression.indexOf(oper);
				if ( operIndex > 0 ) 
				{
					String operand1 = featureExpression.substring(0,operIndex).trim();
					Object leftResult = resolveFeatureExpression(parentClass, operand1, error);

					String operand2 = featureExpression.substring(operIndex+oper.length()).trim();

					//If left operand not resolved, do not go through the right one
					if ( leftResult != null ) 
					{
						Object rightResult = resolveFeatureExpression(parentClass,operand2,error);
						result = createConditionalExpression(featureExpression, oper, operand1, leftResult, rightResult);
					}
						
					return result;
				}
			}			
		}

		//Then check for simple indirection expression
		int index = featureExpression.indexOf(separator_indirection);
		// Conditions and comparisons are checked first, so "a.b == c" splits on "==" before any
		// dot handling.
		if ( index>0 ) 
		{
			IStructuralFeatureExpression expr = IDiagramDefinitionFactory.eINSTANCE.createStructuralFeatureExpression();
			expr.setExpression(featureExpression);
			result = resolveFeatureIndirection(expr, parentClass,featureExpression,error);
			if ( result != null ) 
			{
				// Only non-null path results are stored; a failed path is retried on every call.
				cachedExpressions.put(key, result);
				return result;
			}
		}
		
		return null;
	}
		
	
	/**
	 * Builds the conditional node only when e2 is an expression. A bare feature e1 is wrapped in a
	 * new expression with operand1 as its text; any other e1 leaves the left operand unset.
	 */
	protected Object createConditionalExpression(String featureExpression, String oper, String operand1, Object e1, Object e2) 
	{
		Object	result = null;
		
		if ( (e2 instanceof IStructuralFeatureExpression) ) {

			IConditionalFeatureExpression expr = IDiagramDefinitionFactory.eINSTANCE.createConditionalFeatureExpression();
			expr.setExpression(featureExpression);
			
			if ( e1 instanceof IStructuralFeatureExpression )
				expr.setLeftOperand( (IStructuralFeatureExpression)e1);
			else if ( e1 instanceof EStructuralFeature ) 
			{
				IStructuralFeatureExpression simpleLeft = IDiagramDefinitionFactory.eINSTANCE.createStructuralFeatureExpression();
				simpleLeft.setExpression(operand1);
				simpleLeft.getFeatures().add((EStructuralFeature)e1);
				expr.setLeftOperand(simpleLeft);
			}
			
			expr.setOperator(oper);
			expr.setRightOperand((IStructuralFeatureExpression)e2);
			
			result = expr;
		}
		
		return result;
	}

	/**
	 * Returns all values which can be used as operator.
	 * 
	 * @return array of operator values
	 */
	public String[] getOperators() {
		// Returns a new array on each call. Subclasses can override it, and the array order
		// decides which operator is split first.
		return new String[]{
				expression_oper_equal					
				,expression_oper_noequal				
				};			
	}
	
	public static final String expression_oper_equal				= "==";
	public static final String expression_oper_noequal			= "!=";
	public static final String expression_oper_logical_and		= "&&";
	public static final String expression_oper_logical_or			= "||";

	
	/**
	 * Returns all values which can be used as predefined property.
	 * 
	 * @return array of predefined property values
	 */
	public String[] getPredefinedProperties() {
		return new String[]{
				expression_prop_root_object,
				expression_prop_container,
				expression_prop_class,
				expression_prop_this
				};
	}	
			
	public static final String expression_prop_root_object			= "rootObject";
	public static final String expression_prop_container			= "container";
	public static final String expression_prop_this					= "this";
	public static final String expression_prop_class				= "class";
	/**
	 * Stored as a char code so indexOf searches for a single '.' character.
	 */
	public static final int separator_indirection = '.';

	/**
	 * Returns the string contained in the expression if it is
	 * a static (double-quoted) string, otherwise <code>null</code>.
	 */
	public static String getStaticExpressionString(String featureExpression) {
		// The length check rejects a lone quote character, which both starts and ends with a
		// quote.
		if (featureExpression != null
				&& featureExpression.length() > 1
				&& featureExpression.startsWith("\"")
				&& featureExpression.endsWith("\"")) {
			return featureExpression.substring(1,
					featureExpression.length() - 1);
		}
		return null;
	}
	
	/** Resolve the indirection recursively
	 */
	protected IStructuralFeatureExpression resolveFeatureIndirection(IStructuralFeatureExpression expr, EClass parentClass, String featureExpression, String error) 
	{
		IStructuralFeatureExpression	result = null;
		Object							feature = null;
		// Each segment appends its feature to the shared expr in order. For "owner.name" on Node,
		// owner's EReference is appended and "name" is resolved on owner's target class. With no
		// dot left, the name attribute is appended and expr is returned holding both features.
		int index = featureExpression.indexOf(separator_indirection);
		if ( index > 0 ) 
		{
			//Extract substring
			String	subReference = featureExpression.substring(0,index);

			feature = parentClass.getEStructuralFeature(subReference);
			//Try to get the container explicitly
			if ( feature == null && subReference.equals(expression_prop_container)) 
			{
				feature = resolveFeatureExpression(parentClass, subReference, error);
			}
	
			if ( feature instanceof EReference ) 
			{
				//Add the structural feature to expression
				EReference eReference = (EReference) feature;
				expr.getFeatures().add(eReference);
				// A reference with no type, or with a non-class type, stops the walk and the
				// result stays null.
				EClassifier classifier = eReference.getEType();
				if ( classifier == null ) 
				{
					String localResult = "Undefined type for reference "+parentClass.getName()+"."+subReference;
					error = concatenateErrors(error, localResult);
				}
				else if ( classifier instanceof EClass )
					result = resolveFeatureIndirection(expr, (EClass)classifier, featureExpression.substring(index+1), error);
				else
				{
					String localResult = "Non-class type for reference "+parentClass.getName()+"."+subReference;
					error = concatenateErrors(error, localResult);
				}
			}
			else if ( subReference.equals(expression_prop_this)) 
			{
				// A "this" segment adds no feature and continues on the same class.
				result = resolveFeatureIndirection(expr, parentClass, featureExpression.substring(index+1), error);				
			}
			else 
			{
				//Try to resolve subReference
				Object complex = resolveFeatureExpression(parentClass,subReference,error);
				if ( complex instanceof IStructuralFeatureExpression ) 
				{
					expr.getFeatures().add((IStructuralFeatureExpression)complex);
					// After a non-reference segment, such as a predefined property, the rest of
					// the path is resolved against Ecore's EObject class. That class declares no
					// structural features, so the next segment can only resolve through the
					// non-feature cases.
					result = resolveFeatureIndirection(expr, EcorePackage.eINSTANCE.getEObject(), featureExpression.substring(index+1), error);				
				}
				else 
				{
					String localResult = "Undefined indirection reference "+parentClass.getName()+"."+subReference;
					error = concatenateErrors(error, localResult);
				}
			}
		}
		else 
		{
			//Try to resolve the single feature
			feature = resolveFeatureExpression(parentClass,featureExpression,error);
			// The last segment may resolve to a feature or a nested expression, and either is
			// appended as is. A null result leaves the method returning null.
			if ( feature instanceof EObject ) 
			{
				expr.getFeatures().add((EObject)feature);
				result = expr;
			}
		}
		
		return result;
	}
	
	/**
	 * @see com.sap.cds.diagram.definition.api.IMetadataResolver#getFeatureExpression(com.sap.cds.diagram.definition.api.IPropertyLayoutItem)
	 */
	public IStructuralFeatureExpression getFeatureExpression(IPropertyLayoutItem binding) {

		//Get the meta-object of the binding containing class
		EClass	clss = null;
		String	expr = null;
		// Only attribute and reference bindings supply expression text; any other layout item
		// gives null.
		if (binding instanceof IAttributeBinding) {
			IAttributeBinding attr = (IAttributeBinding)binding;
			expr = attr.getAttribute();
			clss = getBindingClass(attr);
		}

		else if (binding instanceof IReferenceBinding) {
			IReferenceBinding referenceBinding = (IReferenceBinding) binding;
			expr = referenceBinding.getReference();
			clss = getBindingClass(referenceBinding);
		}
		
		if ( clss != null && expr != null ) 
		{
			String	error = "";
			Object	exprObjt = resolveFeatureExpression(clss,expr,error);
			// A plain single feature name resolves to a bare EStructuralFeature, so this method
			// returns null for it.
			if ( exprObjt instanceof IStructuralFeatureExpression )
				return (IStructuralFeatureExpression)exprObjt;
		}
		return null;
	}
	
	protected EClass getBindingClass(IPropertyLayoutItem binding) {

		if (binding == null)
			return null;
		
		// The evaluation class comes from the binding's container, not from the binding itself.
		EObject	parent = binding.eContainer();
		if ( parent == null )
			return null;

		if ( parent instanceof IAbstractShapeDefinition )
			return ((IAbstractShapeDefinition)parent).getEMetaclass();

		else if ( parent instanceof IReferenceBinding ) {

			// A nested binding is read against the target type of its parent reference. That
			// reference is taken from the parent's explicit EReference, or else from the last
			// feature of the parent's resolved expression. getFeatureExpression calls back here,
			// so this mutual recursion climbs the whole containment chain.
			IReferenceBinding referenceBinding = (IReferenceBinding) parent;

			EReference	eReference = referenceBinding.getEReference();
			if ( eReference == null  ) 
			{
				IStructuralFeatureExpression	featExpr = getFeatureExpression(referenceBinding);
				if ( featExpr != null ) 
				{
					Object lastFeat = featExpr.getLastFeature();
					if (lastFeat instanceof EReference)
						eReference = (EReference)lastFeat;
				}
				if ( eReference == null )
					return null;
			}

			// A reference whose type is not an EClass yields null.
			EClassifier classifier = eReference.getEType();
			if (classifier instanceof EClass) {
				return (EClass) classifier;
			}

		} else if ( parent instanceof IPropertyLayoutItem )
			return getBindingClass((IPropertyLayoutItem)parent);

		return null;		
	}

	/**
	 * Null-tolerant: if either side is null the other is returned, and two nulls give null.
	 * Otherwise the parts are joined with the platform line separator.
	 */
	public static String concatenateErrors(String text1, String text2) 
	{
		if ( text1 == null )
			return text2;
		else if ( text2 == null )
			return text1;

		return text1 + System.getProperty("line.separator") +  text2;
	}

	/**
	 * @see com.sap.cds.diagram.definition.api.IMetadataResolver#getReferenceType(com.sap.cds.diagram.definition.api.IReferenceBinding, java.lang.Object)
	 */
	public EClass getReferenceType(IReferenceBinding binding, Object feature) {

		// Accepts either result form of resolveFeatureExpression. For an expression the last
		// feature decides, and a non-reference last feature gives null.
		if (feature instanceof EReference)
			return ((EReference)feature).getEReferenceType();

		else if ( feature instanceof IStructuralFeatureExpression ) {

			//Get the last feature
			IStructuralFeatureExpression	expr = (IStructuralFeatureExpression)feature;
			Object lastFeature = expr.getLastFeature();
			if ( lastFeature instanceof EReference)
				return ((EReference)lastFeature).getEReferenceType();
		}
		return null;
	}
}
