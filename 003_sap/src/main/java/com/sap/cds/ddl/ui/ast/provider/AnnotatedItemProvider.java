package com.sap.cds.ddl.ui.ast.provider;

import com.sap.cds.ddl.parser.ast.IAstPackage;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IChildCreationExtender;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.sap.cds.ddl.parser.ast.IAnnotated} object.
 */
public class AnnotatedItemProvider
	extends AstNodeItemProvider
	implements	
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {
	/**
	 * This constructs an instance from a factory.
	 */
	public AnnotatedItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once and cached. The superclass fills the list first, then the
		// annotation list entry is appended. Later calls return the cached list unchanged.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addAnnotationListPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Annotation List feature.
	 */
	protected void addAnnotationListPropertyDescriptor(Object object) {
		// The root factory is passed so the property sheet resolves adapters across the whole
		// composed factory. The flags make the entry read-only, single-line and sorted, with an
		// empty description and no category or filter flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Annotated_annotationList_feature"),
				 "",
				 IAstPackage.Literals.ANNOTATED__ANNOTATION_LIST,
				 false,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children before passing the notification on to the superclass.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are refreshed before listeners are notified, so they never see stale
		// children.
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// Always an empty label, whatever the object holds.
		return "";
	}
	
	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// The adapter factory must implement IChildCreationExtender, otherwise this cast throws.
		// AstItemProviderAdapterFactory does, and returns its extender manager.
		return ((IChildCreationExtender)adapterFactory).getResourceLocator();
	}

}
