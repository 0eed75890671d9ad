package com.sap.cds.ddl.ui.ast;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.EMFEditPlugin;

/**
 * This is the central singleton for the AST edit plugin: the resource locator of the item
 * providers' strings (plugin.properties) and images (icons/full/obj16).
 */
public final class AstEditPlugin extends EMFPlugin {
	/**
	 * Keep track of the singleton.
	 */
	public static final AstEditPlugin INSTANCE = new AstEditPlugin();

	/**
	 * Keep track of the singleton.
	 */
	private static Implementation plugin;

	/**
	 * Create the instance.
	 */
	public AstEditPlugin() {
		super(new ResourceLocator[] { EMFEditPlugin.INSTANCE });
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin; null when not running in OSGi, and then
	 * the resources are found next to this class.
	 */
	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 */
	public static Implementation getPlugin() {
		return plugin;
	}

	/**
	 * The actual implementation of the Eclipse <b>Plugin</b>.
	 */
	public static class Implementation extends EclipsePlugin {
		/**
		 * Creates an instance.
		 */
		public Implementation() {
			super();
			plugin = this;
		}
	}
}
