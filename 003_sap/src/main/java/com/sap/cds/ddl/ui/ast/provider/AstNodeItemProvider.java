/*
 * Base item provider for AST model nodes that adds "_xtxt" to every resource key before lookup, so
 * the getString overloads here all read suffixed entries. Subclasses can also use two helpers that
 * fill the descriptor and children lists generically from an EClass. Both helpers skip entries
 * that are already present, so they can run after the type-specific additions without creating
 * duplicates.
 */
package com.sap.cds.ddl.ui.ast.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * This is the root class of the item provider adapters for the AST model elements.
 */
public class AstNodeItemProvider extends ItemProviderAdapter {
    /**
     * Example: "_UI_AttributeDeclaration_type" is looked up as
     * "_UI_AttributeDeclaration_type_xtxt".
     */
    static final String keySuffix = "_xtxt";

    public AstNodeItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    public String getString(String key, boolean translate) {
        return getResourceLocator().getString(key + keySuffix, translate);
    }

    public String getString(String key, Object[] substitutions, boolean translate) {
        return getResourceLocator().getString(key + keySuffix, substitutions, translate);
    }

    protected String getString(String key, String firstKey, boolean translate) {
        ResourceLocator locator= getResourceLocator();
        // The suffixed first key is resolved first and its text becomes substitution {0} of the
        // suffixed main message.
        String[] substitutions = { locator.getString(firstKey + keySuffix, translate) };
        return locator.getString(key + keySuffix, substitutions, translate);
    }

    protected String getString(String key, String firstKey, String secondKey, boolean translate) {
        ResourceLocator locator= getResourceLocator();
        // Two resolved texts fill {0} and {1} of the main message, in that order.
        String[] substitutions = { locator.getString(firstKey + keySuffix, translate), locator.getString(secondKey + keySuffix, translate) };
        return locator.getString(key + keySuffix, substitutions, translate);
    }

    /**
     * Adds a read-only descriptor for each attribute of the class that has none yet, labelled by
     * "_UI_&lt;declaring class&gt;_&lt;attribute&gt;_feature".
     */
    protected void addAttributePropertyDescriptors(EClass eClass) {
        // Covers inherited attributes too, and the label uses the declaring class, so an inherited
        // "name" from class X reads "_UI_X_name_feature"; itemPropertyDescriptors must already be
        // non-null.
        for (EAttribute attribute : eClass.getEAllAttributes()) {
            boolean described = false;
            for (IItemPropertyDescriptor descriptor : itemPropertyDescriptors) {
                // The feature is compared by identity, with no early exit.
                described |= descriptor.getFeature(null) == attribute;
            }
            if (!described) {
                itemPropertyDescriptors.add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
                        getString("_UI_" + attribute.getEContainingClass().getName() + "_" + attribute.getName() + "_feature"),
                        "", attribute, false, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
            }
        }
    }

    /**
     * Adds each containment of the class that is not a children feature yet.
     */
    protected void addContainmentChildrenFeatures(EClass eClass) {
        // childrenFeatures must already exist; the contains check keeps each containment listed
        // once across repeated calls.
        for (EReference reference : eClass.getEAllContainments()) {
            if (!childrenFeatures.contains(reference)) {
                childrenFeatures.add(reference);
            }
        }
    }

}
