package com.sap.cds.diagram.generic.providers;

import java.util.Hashtable;

import org.eclipse.graphiti.platform.AbstractExtension;
import org.eclipse.graphiti.ui.platform.IImageProvider;

/**
 * Maps image ids to plugin-relative icon paths. Every generic key is registered in
 * addAvailableImages.
 */
public class GenericImageProvider extends AbstractExtension implements IImageProvider {
	public static final String GENERICPREFIX = "Generic."; //$NON-NLS-1$
	/**
	 * Not final, unlike GENERICPREFIX, so assigning it changes the value for every user of the
	 * class.
	 */
	public static String MODELPREFIX = "Model."; //$NON-NLS-1$
		
	// all possible keys
	public static final String GENERIC_KEY_CONNECTION        = GENERICPREFIX + "Connection"; //$NON-NLS-1$
	public static final String GENERIC_KEY_CHECKBOX1         = GENERICPREFIX + "CheckboxSelected"; //$NON-NLS-1$
	public static final String GENERIC_KEY_CHECKBOX0         = GENERICPREFIX + "CheckboxUnselected"; //$NON-NLS-1$
	public static final String GENERIC_KEY_LED_SELECTED         = GENERICPREFIX + "LedSelected"; //$NON-NLS-1$
	public static final String GENERIC_KEY_LED_UNSELECTED         = GENERICPREFIX + "LedUnselected"; //$NON-NLS-1$		
	public static final String GENERIC_KEY_SHORTCUT          = GENERICPREFIX + "ExternBo"; //$NON-NLS-1$		
	public static final String GENERIC_KEY_ERROR              = GENERICPREFIX + "Error"; //$NON-NLS-1$
	public static final String GENERIC_KEY_LOADING              = GENERICPREFIX + "Loading"; //$NON-NLS-1$
	public static final String GENERIC_KEY_PREVIEW             = GENERICPREFIX + "Preview"; //$NON-NLS-1$
	public static final String GENERIC_KEY_HIGHLIGHT             = GENERICPREFIX + "Highlight"; //$NON-NLS-1$

	
	/**
	 * constructor
	 */
	public GenericImageProvider() {
		// Calls an overridable method from the constructor. htKeyImage is already initialized by
		// then, but a subclass override runs before the subclass's own field initializers.
		addAvailableImages();
	}
	
	/**
	 * Adds all images. This method is the centralized point to map imageIds to
	 * image paths. To create new ones use the API method addImageFilePath().
	 */
	protected void addAvailableImages() {
		addImageFilePath(GENERIC_KEY_CONNECTION, "icons/etool/connection.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_CHECKBOX1, "icons/etool/enabled_co.png");  //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_CHECKBOX0, "icons/etool/disabled_co.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_LED_SELECTED, "icons/etool/LedSelected.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_LED_UNSELECTED, "icons/etool/LedUnselected.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_SHORTCUT, "icons/etool/Shortcut.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_ERROR, "icons/etool/message_error.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_LOADING, "icons/obj/time_obj.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_PREVIEW, "icons/etool/Preview.png"); //$NON-NLS-1$
		addImageFilePath(GENERIC_KEY_HIGHLIGHT, "icons/etool/Highlight.png"); //$NON-NLS-1$
	}
	// Key values are unique identifiers of icons and map plugin relative icon
	// paths
	private Hashtable<String, String> htKeyImage = new Hashtable<String, String>();

	/**
	 * the id of the plugin that register this image provider
	 */
	private String pluginId;
	
	/**
	 * get the plugin providing this image provider
	 * @return
	 */
	public String getPluginId() {
		return pluginId;
	}
	
	/**
	 * set the plugin Id this image provider belongs to
	 * @param pluginId the plugin id
	 */
	public final void setPluginId(final String pluginId) {
		this.pluginId = pluginId;
	}
	
	/**
	 * get the image file path for an image id
	 * @param imageId the image id
	 * @return the path to the image
	 */
	public final String getImageFilePath(String imageId) {
		// An unknown id returns null. A null id throws NullPointerException, because Hashtable
		// rejects null keys.
		Object htObject = htKeyImage.get(imageId);
		if (htObject instanceof String) {
			return (String) htObject;
		}
		return null;
	}

	/**
	 * declare a new image by adding an association between an image id and an image file, usually located in the plugin
	 * @param imageId the image id to use to get the image
	 * @param imageFilePath the relative path to the image file
	 */
	protected final void addImageFilePath(String imageId, String imageFilePath) {
		// Hashtable rejects a null id or a null path. Adding an existing id replaces its path.
		htKeyImage.put(imageId, imageFilePath);
	}
}
