package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IAttributeBinding;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.definition.api.IPropertyLayoutItem;
import com.sap.cds.diagram.definition.api.IReferenceBinding;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;

/**
 * The model service is responsible to access the business model objects and to overwrite default
 * behavior or binding specific behavior if needed.
 */
public interface IModelService {
	/**
	 * Set the root business object for the diagram. This is that business object which was used to build up the diagram to
	 * display. Often it is the input of a new editor to e.g. represent a data model described by an xml file. The
	 * information is used by several diagram type provider services.
	 *
	 * @param rootBusinessObject
	 */
	public void setRootBusinessObject(Object rootBusinessObject);

	/**
	 * Returns that business object which was used to build up the diagram to display. Often it is the input of a new editor
	 * to display e.g. a data model described by an xml file.
	 *
	 * @return the original input for the editor
	 */
	public Object getRootBusinessObject();

	/**
	 * Return list of all potential valid business objects which can be assigned to the given target container and binding in
	 * diagram. Typically a list of EObjects of a given type (EClass). This is used to automatically create all valid nodes
	 * or to find out which nodes exists or not.
	 *
	 * @param theClass
	 *            a type definition or null if all elements are interesting
	 * @param boContainer
	 *            the business object of the target container
	 * @return a list of all valid business objects, where the container is the parent of the related pictogram elements in
	 *         diagram
	 *         or null if no object is valid
	 */
	public List<EObject> getTargetContainerList(EClass theClass, Object boContainer);

	/**
	 * Return list of all potential valid business objects which represent possible connection objects.
	 *
	 * @param theClass
	 *            the interested type of the potential connection objects
	 * @param boContainer
	 *            the business object of the source container
	 * @return a list of valid business objects, which is a valid connection container for the source container
	 *         or null / empty list if no object is valid
	 */
	public List<EObject> getConnectionContainerList(EClass theClass, Object boContainer);

	/**
	 * Returns a list of valid business objects for the references of the given business object. Typically this is an u/ml
	 * association. In some cases this is even needed to return alternative values e.g. if it is a structured value which has
	 * many members or it may be even a value of other EClass e.g. if an attribute is have to be ignored.
	 *
	 * @param boClass
	 *            a business object
	 * @return a list of all business objects which are a logical child element of the given business object
	 */
	public List<EObject> getChildren(Object boClass);

	/**
	 * The method provides a list of potential business objects which needs to be considered as connection endpoints for a
	 * given connection object, e.g. sub objects of a container.
	 *
	 * @param boItem
	 *            a business object
	 * @return a list of that business objects which may represents endpoints for connections
	 */
	public Collection<Object> getConnectionObjects(Object boItem);

	/**
	 * This method return that business object to which the connection source is connected. Often it is just one reference in
	 * an u/ml model.
	 *
	 * @param connectionBO
	 *            the connection business object
	 * @param conn
	 *            the related connection definition
	 * @return an business object which represents the source of the connection
	 */
	public Object getConnectionSource(Object connectionBO, IConnectionDefinition conn);

	/**
	 * This method return that business object to which the connection target is connected. Often it is just one reference in
	 * an u/ml model.
	 *
	 * @param connectionBO
	 *            the connection business object
	 * @param conn
	 *            the related connection definition
	 * @return an business object which represents the target of the connection
	 */
	public Object getConnectionTarget(Object connectionBO, IConnectionDefinition conn);

	/**
	 * Return the text which shall be used to label a pictogram element. Often pictogram elements have a fixed children with
	 * the text label. In some cases a connection may need a dynamic multiplicity label. Related to that a label or text
	 * needs to be referenced somehow but not necessarily directly by the shapes.
	 *
	 * @param boItem
	 *            the related business object
	 * @param attribute
	 *            the attribute which refers to the text
	 * @return a text representation
	 */
	public String getAttributeText(Object boItem, final IAttributeBinding attribute);

	/**
	 * The method returns the icon key for the given attribute of the given business object. It may e.g. returns the empty
	 * space icon or an auto completion icon. It is up to the implementation what to return. In the default implementation
	 * the framework logic is consulted, which object is referenced by answering an auto completion question. In other cases
	 * it would make sense to return an app specific key, which needs to be evaluated by app specific code.
	 *
	 * @param boItem
	 *            a business object
	 * @param attribute
	 *            an attribute definition
	 * @return the icon key which is used to determine the graphic shall be imposed to the user. Further the key is used to
	 *         determine what would happen if it was pressed. Please refer to {@link ImageProvider} what possible icons are
	 *         available
	 */
	public String getAttributeIconKey(Object boItem, IAttributeBinding attribute);

	/**
	 * The method set the attribute with the new user defined value. It is up to the implementation what modification of other
	 * values may happen and what the exact value will be. The method may provide e.g. automatically values for other
	 * attributes to be consistent. Therefore the return value triggers to refresh other pictogram elements.
	 *
	 * @param boItem
	 *            a business object
	 * @param attribute
	 *            the related attribute
	 * @param newValue
	 *            the new value as it came from the user
	 * @return true if something has changed which may have effect to other attributes or references
	 */
	public boolean setAttributeText(Object boItem, final IAttributeBinding attribute, String newValue);

	/**
	 * Return a list of EObjects which are linked by the given business E Object and the related user defined reference
	 * definition.
	 *
	 * @param boItem
	 *            a business object
	 * @param reference
	 *            a reference definition
	 * @return a list of linked EObjects
	 */
	public List<EObject> getReferenceValue(Object boItem, final IReferenceBinding reference);

	/**
	 * The method provides that image key which represents the class of the given business object. This is not necessarily
	 * the same as the graphic representer in the generic diagram framework associated with that object but a representer on
	 * object level e.g. 'icons/es47/sap-icon://Action.svg' or 'icons/es47/sap-icon://Action.svg?3C72FF'. This image key is
	 * used by default wiring info. Please refer to {@link ProbableWiringDialog}.
	 *
	 * @param boItem
	 *            a business object
	 * @return the key to the related graphic
	 */
	public String getObjectIconKey(Object boItem);

	/**
	 * Return an image representer for the given EObject or the key of an icon. If this method is used and not the other one
	 * we assume that the image represents the final graphical representation
	 *
	 * @param obj
	 * @return
	 */
	public String getImageKey(Object obj);

	/**
	 * Return an image representer for the given EObject or the key of an icon. If this method is used and not the other one
	 * we assume that the image represents the final graphical representation
	 *
	 * @param eObject
	 * @return
	 */
	@Deprecated
	public String getImageKey(EObject eObject);

	/**
	 * The method returns the value related to a custom feature definition. This is useful to get values for labels or
	 * others. If the logic shall return other values then the diagram developer has to patch that method according the same
	 * mechanism as {@link #getAttributeText(Object, IAttributeBinding)} is patched but using {@link IPropertyLayoutItem}.
	 *
	 * @param businessObject
	 *            the related business object
	 * @param property
	 *            the value provider for the given object
	 * @return the related text value (usually but not necessarily a String or {@link TextValue}
	 */
	public Object getFeatureValue(Object businessObject, IPropertyLayoutItem property);

	/**
	 * The method returns a tool tip related to a custom feature definition. This is useful to get helpful information for
	 * the user.
	 *
	 * @param businessObject
	 *            the related business object
	 * @param property
	 *            the value provider for the given object
	 * @return the related text value
	 */
	public String getToolTip(Object businessObject, IPropertyLayoutItem property);

	/**
	 * The method selects the 'best' matching {@link INodeDefinition} for a given business object. Note that the selection
	 * can be different for the same business object if it is used in a different context. Therefore this should be
	 * implemented into {@link #getTargetContainerList(EClass, Object)} if possible and related for-looped implemented by
	 * the context from within that getTargetContainerList() has been called.
	 *
	 * @param businessObject
	 *            the business which shall be displayed in the diagram as node
	 * @return the best matching definition for that given business object
	 */
	public INodeDefinition getBestNodeDefinition(Object businessObject);

	/**
	 * The method retrieve the {@link IConnectionDefinition} which make sense for a given connection business object which
	 * refers two presented node objects. Note that there may be more than that one definition valid. In that case the method
	 * returns just that one which is interesting for the given user. A user is interested in that one which is directly
	 * editable by her or his preceding actions.
	 *
	 * @param objt
	 *            the business object which is represented by the connection
	 * @param source
	 *            the connection source
	 * @param target
	 *            the connection target
	 * @return a connection definition which describes the connection or null is nothing is interesting
	 */
	public IConnectionDefinition getBestConnectionDeFinition(Object objt, Object source, Object target);

	/**
	 * This method decide if a given shape or connection definition is valid for the given business object If the method
	 * returns true, it's valid, false is invalid. The default implementation supports 'Enabled', but if you have more
	 * requirements, you can override this to define macro for own attributes or similar.
	 * <p>
	 * The same definition can be valid for more than one element. By this function it is possible to differentiate it
	 * depending on element business object. It must be a kind of static filter, it's not executed reactively. Further it is
	 * a 0/1 filter not with gradually different level of validity.
	 *
	 * @param objt
	 *            a related business object which may be a node or connection business object
	 * @param definition
	 *            the related definition which may describe a node or connection
	 * @return true, if valid, false if invalid
	 */
	public Boolean applyTo(Object objt, IAbstractShapeDefinition definition);

	/**
	 * Returns a descriptor describing the possible values for an attribute which could be attached to a business object.
	 * Often an EObject is provided as business object and {@link IReferenceBinding} for the attribute. For dialogs it is
	 * often necessary to know the the attribute is about e.g. if the field shall take multi-line text or multiple values. An
	 * {@link IReferenceBinding} description does not specify that details. Therefore {@link IItemPropertyDescriptor} is used
	 * to provide that more info. Some services can be provided by the binding. If nothing is provided an automatically
	 * created property descriptor may be provided.
	 *
	 * @param boItem
	 *            a business object
	 * @param attribute
	 *            an attribute definition
	 * @return the prepared attribute descriptor or null
	 */
	public IItemPropertyDescriptor getPropertyDescriptor(Object boItem, IAttributeBinding attribute);

	/**
	 * Returns the label provider for the given business object. If it is not implemented getPropertyDescriptor() is called
	 * and the property descriptor is returned if it is a IItemLabelProvider instance.
	 *
	 * @param boItem a business object
	 * @return
	 */
	public IItemLabelProvider getLabelProvider(Object boItem);

	/**
	 * The method returns a flag which indicates that the related business object does not belong to the parent shape of the
	 * representing pictogram element. The information is used to render a pictogram element different or to disable user
	 * editing.
	 *
	 * @param objt
	 *            a business object
	 * @param parentObjt
	 *            the business object of the parent shape which represents a node but includes the business object as children
	 *            maybe indirectly
	 * @return true if the business object does not belong to the parent, else false
	 */
	public boolean isExternalObject(Object objt, Object parentObjt);

}
