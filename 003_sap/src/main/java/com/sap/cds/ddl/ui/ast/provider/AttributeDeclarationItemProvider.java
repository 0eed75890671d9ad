package com.sap.cds.ddl.ui.ast.provider;

import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.sap.cds.ddl.parser.ast.IAttributeDeclaration} object.
 */
public class AttributeDeclarationItemProvider
	extends ElementDeclarationItemProvider
	implements	
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {
	/**
	 * This constructs an instance from a factory.
	 */
	public AttributeDeclarationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Adds no descriptors of its own. The list holds exactly what the superclass built, cached
		// after the first call.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * This returns the AttributeDeclaration image.
	 */
	@Override
	public Object getImage(Object object) {
		// The icon path is resolved through the resource locator. overlayImage may decorate it
		// depending on the object.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/AttributeDeclaration"));
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature IDs are taken relative to IAttributeDeclaration. The literals 28 and 29 must
		// match the generated feature IDs, or these changes fall through to the superclass.
		switch (notification.getFeatureID(IAttributeDeclaration.class)) {
			// these features only require a label update, no content refresh
			case 28:
			case 29:
				// The arguments request no content refresh but do request a label update. The
				// early return keeps the superclass from handling these notifications again.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// A null or empty name gives only the type label. Otherwise the name follows the type
		// label after a space.
		String label = ((IAttributeDeclaration)object).getName();
		return label == null || label.length() == 0 ?
			getString("_UI_AttributeDeclaration_type") :
			getString("_UI_AttributeDeclaration_type") + " " + label;
	}

}
