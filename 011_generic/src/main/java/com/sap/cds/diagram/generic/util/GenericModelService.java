/*
 * Maps EMF model objects onto a diagram definition. It picks the node or connection definition
 * that applies to an object, finds the containment lists that hold new objects, reads and writes
 * feature values, and supplies EMF edit label and property adapters. Each definition is chosen
 * through applyTo, which checks the definition's own applyTo and then has the metadata resolver
 * turn the definition's condition string into a feature expression, which it evaluates.
 * getFeatureExpressionValue evaluates feature expressions recursively: conditions compare operand
 * texts, static text is returned as is, and feature paths are walked step by step. Any expression
 * left over falls back to "#"-prefixed extended values or the predefined names. The diagram
 * definition and adapter factory are set in the constructor, and "rootObject" resolves to null
 * until setRootBusinessObject has been called.
 */
package com.sap.cds.diagram.generic.util;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConditionalFeatureExpression;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.IDiagramDefinitionRoot;
import com.sap.cds.diagram.definition.api.IMetadataResolver;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IReferenceBinding;
import com.sap.cds.diagram.definition.api.IStructuralFeatureExpression;
import com.sap.cds.diagram.definition.util.DefaultMetadataResolver;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.providers.GenericImageProvider;
import com.sap.cds.diagram.generic.providers.IModelService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

public class GenericModelService implements IModelService {
	/**
	 * Every node and connection definition lookup reads this; getBestNodeDefinition and
	 * getBestConnectionDeFinition return null when it is null.
	 */
	private IDiagramDefinitionRoot diagramDefinition;
	/** AdapterFactory for labels and descriptors */
	private AdapterFactory adapterFactory;


	/**
	 * Value returned for the predefined "rootObject" expression; it stays null until
	 * setRootBusinessObject is called.
	 */
	private Object rootBusinessObject;
	

	/**
	 * evaluateCondition uses this text in place of a null operand, so a null side equals another
	 * null side and also any value whose toString is this same text.
	 */
	public static final String expression_value_null = "<null>";

	public GenericModelService(IDiagramDefinitionRoot diagramDefinition, AdapterFactory adapterFactory) {
		this.diagramDefinition = diagramDefinition;
		this.adapterFactory = adapterFactory;
	}
	protected IDiagramDefinitionRoot getDiagramDefinition() {
		return diagramDefinition;
	}
	public void setRootBusinessObject(Object rootBo) {
		this.rootBusinessObject = rootBo;
	}
	
	public Object getRootBusinessObject() {
		return rootBusinessObject;
	}
	
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getTargetContainerList(org.eclipse.emf.ecore.EClass, java.lang.Object)
	 */
	public List<EObject> getTargetContainerList(EClass eClass, Object containerObject) {
		// Stays null when no containment fits, so callers receive null rather than an empty list
		// except in the root case at the end.
		List<EObject> result = null;
		if ( containerObject instanceof EObject ) {
			EObject eContainer = (EObject) containerObject;
			//into the root look for the target container
			EClass eContainerClass = eContainer.eClass();
			// First pass takes only containments whose type is exactly eClass. A many-valued one
			// returns the live EList, so adding to the result changes the model. A single-valued
			// one is copied into a new one-element list, and an unset single value is skipped.
			for(EReference reference : eContainerClass.getEAllContainments()) {
				if ( reference.getEType().equals(eClass) ) {
					Object list = ((EObject)containerObject).eGet(reference, true);
					if ( list instanceof EList ) {
						result = (List<EObject>) list;
						break;
					} else if ( list instanceof EObject ) {
						result = new ArrayList<EObject>(1);
						result.add((EObject) list);
						break;
					}
				}
			}
			// Second pass widens the match to containments typed with a supertype of eClass, e.g.
			// a containment typed with a base class accepts a requested subclass; the first one in
			// getEAllContainments order wins.
			if ( result == null ) {
				for(EReference containment : eContainerClass.getEAllContainments()) {
					EClassifier refrType = containment.getEType();
					if ( refrType instanceof EClass && ((EClass) refrType).isSuperTypeOf(eClass) ) {
						Object list = ((EObject)containerObject).eGet(containment, true);
						if ( list instanceof EList ) {
							result = (List<EObject>) list;
							break;
						} else if ( list instanceof EObject ) {
							result = new ArrayList<EObject>(1);
							result.add((EObject) list);
							break;
						}
					}
				}
				if ( result == null ) {
					// An object of the requested class with no container of its own gets a new
					// empty list instead of null.
					if ( eClass.isInstance(eContainer) ) {
						if ( eContainer.eContainer() == null ) {
							//the container is itself a root of the requested class: empty container list
							result = new ArrayList<EObject>();
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getConnectionContainerList(org.eclipse.emf.ecore.EClass, java.lang.Object)
	 */
	public List<EObject> getConnectionContainerList(EClass eClass, Object containerObject) {
		List<EObject> result = null;
		if ( containerObject instanceof EObject ) {
			//into the root look for the target connection container
			EClass eContainerClass = ((EObject) containerObject).eClass();
			// Only many-valued containments give a result here; the loop stops at the first exact
			// type match even when its value is not a list, leaving result null so the supertype
			// pass below runs.
			for(EReference reference : eContainerClass.getEAllContainments()) {
				if ( reference.getEType().equals(eClass) ) {
					Object list = ((EObject)containerObject).eGet(reference, true);
					if ( list instanceof EList ) {
						result = (List<EObject>) list;
					}
					break;
				}
			}
			if ( result == null ) {
				// Like the exact pass, this stops at the first compatible containment, so a
				// single-valued match there still yields null.
				for(EReference containment : eContainerClass.getEAllContainments()) {
					if ( containment.getEType() instanceof EClass && ((EClass) containment.getEType()).isSuperTypeOf(eClass) ) {
						Object list = ((EObject)containerObject).eGet(containment, true);
						if ( list instanceof EList ) {
							result = (List<EObject>) list;
						}
						break;
					}
				}
			}
		}
		return result;
	}
	public List<EObject> getChildren(Object root) {
		EList list = null;
		if ( root instanceof EObject ) {
			// Returns the object's live contents list; a non-EObject gives null.
			list = ((EObject) root).eContents();
		}
		return list;
	}
	public Collection<Object> getConnectionObjects(Object root) {
		// Searches at most two levels below root, and grandchildren only under children that are
		// not connections themselves. The HashSet drops duplicates and keeps no order. Null source
		// and target mean each object only needs an applicable definition with both ends set.
		Collection<Object> result = null;
		if ( root instanceof EObject) {
			result = new HashSet<Object>();
			IConnectionDefinition cnctDefn = getBestConnectionDeFinition(root, null, null);
			if ( cnctDefn != null ) {
				result.add(root);
			}
			for(EObject child : getChildren(root)) {
				cnctDefn = getBestConnectionDeFinition(child, null, null);
				if ( cnctDefn != null ) {
					result.add(child);
				} else {
					for(EObject subChild : getChildren(child)) {
						cnctDefn = getBestConnectionDeFinition(subChild, null, null);
						if ( cnctDefn != null ) {
							result.add(subChild);
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#applyTo(java.lang.Object, com.sap.cds.diagram.definition.api.IAbstractShapeDefinition)
	 */
	public Boolean applyTo(Object obj, IAbstractShapeDefinition defn) {
		//default implementation for generic EMF metamodels
		if ( defn.applyTo(obj) ) {
			String cond = defn.getCondition();
			// An empty or missing condition means the definition applies to every object its own
			// applyTo accepts.
			if ( cond == null || cond.isEmpty() ) {
				return true; //feature-independent
			}
			//evaluate the feature expression condition
			String error = null;
			IMetadataResolver resolver = diagramDefinition.getMetadataResolver();
			Object featExpr = resolver.resolveFeatureExpression(defn.getEMetaclass(), cond, error);
			// A condition the resolver cannot turn into a structural feature expression ends in
			// false below.
			if ( featExpr instanceof IStructuralFeatureExpression ) {
				Object value = getFeatureExpressionValue(obj, (IStructuralFeatureExpression) featExpr);
				// Null means the value is undefined; callers test with Boolean.TRUE.equals, so
				// they treat it like false.
				if ( value == null ) return null; //value undefined
				if ( value instanceof Boolean ) {
					return (Boolean) value;
				} else {
					// Non-Boolean values go through Boolean.valueOf on their text: "TRUE" gives
					// true, while an integer 1 gives false.
					return Boolean.valueOf(value.toString());
				}
			} 
		}
		return false;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getBestNodeDefinition(java.lang.Object)
	 */
	public INodeDefinition getBestNodeDefinition(Object obj) {
		INodeDefinition result = null;
		if ( obj instanceof EObject && diagramDefinition != null) {
			// Definitions are tried in declaration order and the first one whose applyTo is TRUE
			// wins, so that order sets priority.
			for(INodeDefinition nodeDefn : diagramDefinition.getNodes() ) {
				if ( Boolean.TRUE.equals(applyTo(obj, nodeDefn)) ) {
					result = nodeDefn;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getBestConnectionDeFinition(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public IConnectionDefinition getBestConnectionDeFinition(Object obj, Object objSrc, Object objTrg) {
		IConnectionDefinition result = null;
		if ( obj instanceof EObject && diagramDefinition != null ) {
			for(IConnectionDefinition cnctDefn : diagramDefinition.getConnections()) {
				// A candidate definition is skipped when either end resolves to null, or when a
				// given objSrc or objTrg is not accepted by ReferenceShapeUtil.belongsToList
				// against that end's value.
				if ( Boolean.TRUE.equals(applyTo(obj, cnctDefn)) ) {
					Object value = getConnectionSource(obj, cnctDefn);
					if ( value == null || (objSrc != null && !ReferenceShapeUtil.belongsToList(objSrc, value)) ) {
						continue;
					}
					value = getConnectionTarget(obj, cnctDefn);
					if ( value == null || (objTrg != null && !ReferenceShapeUtil.belongsToList(objTrg, value)) ) {
						continue;
					}
					result = cnctDefn;
					break;
				}
			}
		}
		return result;
	}
	protected Object getConnectionExtremity(EObject eCnct, IConnectionDefinition definition, String expression, EReference eReference) {
		Object result = null;
		// With no expression the result is null, even if eReference is set; when both are given,
		// the ready EReference takes precedence over resolving the expression.
		if ( expression != null ) {
			try {
				if ( eReference != null ) {
					result = eCnct.eGet(eReference);
				} else {
					//resolve into the feature expression
					String error = "";
					IMetadataResolver resolver = diagramDefinition.getMetadataResolver();
					Object featExpr = resolver.resolveFeatureExpression(definition.getEMetaclass(), expression, error);
					// The resolver may return a full feature expression or a plain EReference; any
					// other result leaves the extremity null.
					if ( featExpr instanceof IStructuralFeatureExpression ) {
						//extremity by feature expression
						result = getFeatureExpressionValue(eCnct, (IStructuralFeatureExpression) featExpr);
					} else if ( featExpr instanceof EReference ) {
						//or by simple reference
						result = eCnct.eGet((EReference) featExpr);
					}
				}
			} catch (Exception e) {
				// Any failure during resolution is logged, and the extremity becomes null, so the
				// definition does not match.
				CdsDiagramGenericPlugin.log(e);
				result = null;
			}
		}
		// A one-element list is unwrapped to its element, e.g. [a] becomes a; empty or longer
		// lists are returned as lists.
		if ( result instanceof List ) {
			List<Object> list = (List<Object>) result;
			if ( list.size() == 1 ) {
				result = list.isEmpty() ? null : list.get(0);
			}
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getConnectionSource(java.lang.Object, com.sap.cds.diagram.definition.api.IConnectionDefinition)
	 */
	public Object getConnectionSource(Object cnct, IConnectionDefinition definition) {
		Object result = null;
		if ( cnct instanceof EObject && definition != null ) {
			EObject eCnct = (EObject) cnct;
			String sourceReference = definition.getSourceReference();
			// Without a source reference the connection object itself is the source, e.g. an
			// object that owns the reference pointing to the target.
			if ( sourceReference != null && !sourceReference.isEmpty() ) {
				result = getConnectionExtremity(eCnct, definition, sourceReference, definition.getSourceEReference());
			} else {
				result = cnct;
			}
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getConnectionTarget(java.lang.Object, com.sap.cds.diagram.definition.api.IConnectionDefinition)
	 */
	public Object getConnectionTarget(Object cnct, IConnectionDefinition definition) {
		Object result = null;
		if ( cnct instanceof EObject && definition != null ) {
			EObject eCnct = (EObject) cnct;
			String extremityExpression = definition.getTargetReference();
			if ( extremityExpression != null && !extremityExpression.isEmpty() ) {
				result = getConnectionExtremity(eCnct, definition, extremityExpression, definition.getTargetEReference());
			} else {
				// Without a target reference the connection reference gives the target; if that is
				// also null, getConnectionExtremity returns null.
				extremityExpression = definition.getConnectionReference();
				result = getConnectionExtremity(eCnct, definition, extremityExpression, definition.getConnectionEReference());
			}
		}
		return result;
	}
	public Object getFeatureValue(Object instance, IPropertyLayoutItem binding) {
		try {
			//default implementation for generic EMF metamodels
			if ( ! (instance instanceof EObject) ) return null;
			EStructuralFeature feat = null;
			// A binding that carries a resolved EMF feature is read directly and skips the
			// resolver; only bindings without one go through a feature expression.
			if ( binding instanceof IAttributeBinding ) {
				IAttributeBinding attr = (IAttributeBinding) binding;
				feat = attr.getEFeature();
				if ( feat != null ) {
					return ((EObject) instance).eGet(feat);
				}
			} else if ( binding instanceof IReferenceBinding ) {
				IReferenceBinding refr = (IReferenceBinding) binding;
				feat = refr.getEReference();
				if ( feat != null ) {
					return ((EObject) instance).eGet(feat);
				}
			}
			IMetadataResolver resolver = diagramDefinition.getMetadataResolver();
			IStructuralFeatureExpression featExpr = resolver.getFeatureExpression(binding);
			if ( featExpr == null ) {
				return null; 
			}
			return getFeatureExpressionValue(instance, featExpr);
		} catch ( Exception e ) {
			// Any exception while reading is logged, and the value is treated as null.
			CdsDiagramGenericPlugin.log(e);
			return null;
		}
	}
	protected Object getFeatureExpressionValue(Object instance, IStructuralFeatureExpression featExpr) {
		//check for subtypes
		if ( featExpr instanceof IConditionalFeatureExpression ) {			
			IConditionalFeatureExpression condFeat = (IConditionalFeatureExpression) featExpr;
			Object leftValue = getFeatureExpressionValue(instance, condFeat.getLeftOperand());
   			String oper = condFeat.getOperator();
	  		Object rightValue = getFeatureExpressionValue(instance, condFeat.getRightOperand());
   			return evaluateCondition(leftValue, oper, rightValue);
		}
		String featureExpression = featExpr.getExpression();		
		// Static text is checked before any feature path, so such an expression never reaches the
		// model.
		String staticText = DefaultMetadataResolver.getStaticExpressionString(featureExpression); 
		if (  staticText != null ) {
			//static text expression
			return staticText;
		}
		//return attribute value for expression
		EList<EObject> list = featExpr.getFeatures();
		if ( list != null && list.size() > 0 ) {
			EObject feat = null;
			EObject parent = (EObject) instance;
			// Walks all steps except the last. For features [a, b, c], a and b navigate and c is
			// read on the reached object. A many-valued step continues with its first element, and
			// a null or empty step stops the walk.
			for(int i = 0; i < list.size()-1; i++) {
				feat = list.get(i); 
				Object value = null;
				value = getFeatureValue(parent, feat);
				parent = null;
				if ( value instanceof EObject ) {
					parent  = (EObject) value;
				} else if ( value instanceof List ) {
					List<EObject> childList = (List<EObject>) value;
					if ( ! childList.isEmpty() ) {
						parent = childList.get(0); //in case of 0..n or >=1 relationships
					}
				}
				if ( parent == null ) {
					break;
				}
			}
			if ( parent != null ) {
				//resolve the last feature on the reached object
				feat = list.get(list.size()-1);
				Object value = null;
				value = getFeatureValue(parent, feat);
				return value;
			}
		} 					
		// Reached when there are no features or the path broke: "#"-prefixed names go to the
		// extended hook, all others to the predefined names.
		if ( featureExpression.startsWith("#")) {
			return getExtendedFeatureValue(instance, featureExpression);
		} else {
			return getPredefinedPropertyValue(instance, featureExpression);
		}
	}
	
	/**
	 * Null by default, so "#" expressions are undefined unless a subclass provides values.
	 */
	protected Object getExtendedFeatureValue(Object instance, String featureExpression) {
		//Default implementation, undefined
		return null; 
	}
	/**
	 * A path step is either an EMF feature read directly or a nested expression evaluated
	 * recursively; any other step gives null.
	 */
	protected Object getFeatureValue(EObject instance, EObject feat) {
		if ( feat instanceof EStructuralFeature ) {
			return instance.eGet((EStructuralFeature) feat);
		} else if ( feat instanceof IStructuralFeatureExpression ) {
			return getFeatureExpressionValue(instance, (IStructuralFeatureExpression) feat); 
		}
		return null;
	}
	/**
	 * Unknown names give null, which applyTo treats as an undefined condition.
	 */
	protected Object getPredefinedPropertyValue(Object instance, String featureExpression) {
		//handle predefined constants
		if ( featureExpression.equals("rootObject") ) {
			return getRootBusinessObject();
		} else if ( featureExpression.equals("container") ) {
			return (instance instanceof EObject) ? ((EObject) instance).eContainer() : null ;
		} else if ( featureExpression.equals("this") ) {
			return instance;
		} else if ( featureExpression.equals("class") ) {
			return retrieveClass(instance);
		} else {
			return null;
		}
	}
	
	/**
	 * "==" and "!=" compare toString texts, so the integer 1 equals the string "1". "&&" and "||"
	 * parse each text with Boolean.valueOf, so the null text counts as false. An unknown operator
	 * gives null.
	 */
	protected Boolean evaluateCondition(Object leftValue, String oper, Object rightValue) {
		//oper one of "==" "!=" for all object, 
		//and one of "&&" "||" for booleans
		String leftText = expression_value_null;
		String rightText = leftText;
		if ( leftValue != null ) {
			leftText = leftValue.toString();
		}
		if ( rightValue != null ) {
			rightText = rightValue.toString();
		}				
		if ( oper.equals("==")) {
			return leftText.equals(rightText);
		} else if (oper.equals("!=")) {
			return !leftText.equals(rightText);
		} else if (oper.equals("&&")) {
			if ( DiagramUtil.isTrue(Boolean.valueOf(leftText)) && DiagramUtil.isTrue(Boolean.valueOf(rightText)) ) {
				return true;
			}
			return false;
		} else if (oper.equals("||")) {
			if ( DiagramUtil.isTrue(Boolean.valueOf(leftText)) || DiagramUtil.isTrue(Boolean.valueOf(rightText)) ) {
				return true;
			}
			return false;
		}	
		return null;
	}
	/**
	 * EObjects give their EClass simple name, strings pass through unchanged, other objects give
	 * their Java class name, and null gives an empty string.
	 */
	protected String retrieveClass(Object value) {
		if ( value instanceof EObject) {
			return ((EObject)value).eClass().getName();
		} else if ( value instanceof String ) {
			return (String) value;
		} else if (value != null ) {
			return value.getClass().getName();							
		}
		return "";
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getAttributeText(java.lang.Object, com.sap.cds.diagram.definition.api.IAttributeBinding)
	 */
	public String getAttributeText(Object objt, IAttributeBinding attributeBinding) {
		Object value = getFeatureValue(objt, attributeBinding);
		// Null values become getNullValue, which is an empty string here.
		if ( value == null ) {
			return getNullValue();
		}
		return value.toString();
	}
	public String getNullValue() {
		return "";
	}
	public String getAttributeIconKey(Object objt, IAttributeBinding attributeBinding) {
		return null;
	}
	public boolean setAttributeText(Object objt, IAttributeBinding attributeBinding, String value) {
		if (objt instanceof EObject && attributeBinding != null ) {
			EStructuralFeature attr = attributeBinding.getEFeature();
			// Only EAttribute features are written; reference or expression-based bindings return
			// false and leave the object unchanged.
			if ( attr instanceof EAttribute ) {
    			//default implementation for generic EMF metamodels
    			((EObject) objt).eSet(attr, value);
    			return true;
    		}
		}
		return false;
	}
	public List<EObject> getReferenceValue(Object objt, IReferenceBinding referenceBinding) {
		List<EObject> result = null;
		Object value = getFeatureValue(objt, referenceBinding);
		// A single-valued reference, or a non-list value, gives null rather than a one-element
		// list.
		if ( value instanceof List ) {
			result = (List<EObject>) value;
		}
		return result;
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getObjectIconKey(java.lang.Object)
	 */
	public String getObjectIconKey(Object objt) {
		if ( objt instanceof EObject ) {
			return getEClassIconKey(((EObject) objt).eClass());
		}
		return null;
	}
	public String getEClassIconKey(EClass eClass) {
		// The icon key is the image provider's model prefix followed by the EClass name.
		return new StringBuilder(GenericImageProvider.MODELPREFIX).append(eClass.getName()).toString();
	}
	/**
	 * Use {@link #getImageKey(Object)} instead.
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getImageKey(org.eclipse.emf.ecore.EObject)
	 */
	@Deprecated
	public String getImageKey(EObject objt) {
		return getImageKey((Object) objt);
	}
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getImageKey(java.lang.Object)
	 */
	public String getImageKey(Object object) {
		// A fixed key is returned for every object.
		return "unknown";
	}
	
	/**
	 * @see com.sap.cds.diagram.generic.providers.IModelService#getPropertyDescriptor(java.lang.Object, com.sap.cds.diagram.definition.api.IAttributeBinding)
	 */
	public IItemPropertyDescriptor getPropertyDescriptor(Object bo,	IAttributeBinding attr) {
		EStructuralFeature feat = attr.getEFeature();
		
		IStructuralFeatureExpression featExpr = null;
		// A binding without a direct feature uses the last feature of its expression, and bo is
		// replaced by the object reached through the earlier steps, so the descriptor belongs to
		// the object that owns that feature.
		if ( feat == null ) {
			//Retrieve it from the metadata resolver
			IMetadataResolver resolver = diagramDefinition.getMetadataResolver();
			featExpr = resolver.getFeatureExpression(attr);
			if ( featExpr != null ) {
				//Search for the last referenced object and feature in the expression
				EObject last = featExpr.getLastFeature();
				if ( last instanceof EStructuralFeature ) {
					feat = (EStructuralFeature) last;
					bo = getFeatureExpressionLastObject(featExpr, bo);
				}
			}
		}
		if (feat != null && adapterFactory != null) {
			//adapt the business object to its property source
			IItemPropertySource propSrce = (IItemPropertySource) adapterFactory.adapt(bo, IItemPropertySource.class);
			if (propSrce != null) {
				IItemPropertyDescriptor desc = propSrce.getPropertyDescriptor(bo, feat.getName());
				return desc;
			}
		}
		return null;
	}
	protected Object getFeatureExpressionLastObject(IStructuralFeatureExpression featExpr, Object bo) {
		EList<EObject> list = featExpr.getFeatures();
		if ( list != null && list.size() > 0 && bo instanceof EObject) {
			EObject feat = null;
			EObject parent = (EObject) bo;
			// Same navigation as getFeatureExpressionValue, but returns the object reached before
			// the last step: with one feature this is bo itself. A broken path or a non-EObject bo
			// gives null.
			for(int i = 0; i < list.size()-1; i++) {
				feat = list.get(i); 
				Object value = null;
				value = getFeatureValue(parent, feat);
				parent = null;
				if ( value instanceof EObject ) {
					parent  = (EObject) value;
				} else if ( value instanceof List ) {
					List<EObject> childList = (List<EObject>) value;
					if ( ! childList.isEmpty() ) {
						parent = childList.get(0);
					}
				}
				if ( parent == null ) {
					break;
				}
			}
			if ( parent != null ) {
				return parent;
			}
		} 	
		return null;
	}
	public IItemLabelProvider getLabelProvider(Object bo) {
		if (bo != null && adapterFactory != null) {
			// The adapter factory may return null when it has no label provider for this object
			// type.
			IItemLabelProvider label = (IItemLabelProvider) adapterFactory.adapt(bo,IItemLabelProvider.class);
			return label;
		}
		return null;
	}
	
	/**
	 * Every object counts as internal in this default.
	 */
	public boolean isExternalObject(Object root, Object objt) {
		//default implementation: no object is external
		return false;
	}
	public String getToolTip(Object instance, IPropertyLayoutItem bindingOrNull) {
		//default implementation: no tooltip
		return null;
	}
	
	
}
