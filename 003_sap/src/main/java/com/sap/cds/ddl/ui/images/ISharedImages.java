/*
 * Declares string keys for the plugin's images and the lookups that turn a key into an image,
 * descriptor, decorated image or file URL. Callers pass one of the key constants below to these
 * methods on the shared INSTANCE, which the plugin activator supplies.
 */
package com.sap.cds.ddl.ui.images;

import com.sap.cds.ddl.ui.internal.Activator;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public interface ISharedImages {

	/**
	 * Set from Activator.getDefault() when the interface is first initialized, so that method's
	 * return type must be an ISharedImages. Reading only the String keys does not start that
	 * initialization, since they are compile-time constants.
	 */
	public final static ISharedImages INSTANCE = Activator.getDefault();

	public final static String IMG_KEY_DDL_ENTITY = "IMG_DDL_ENTITY";
	public final static String IMG_KEY_DDL_VIEW_DEFINITION = "IMG_DDL_VIEW_DEFINITION";
	public final static String IMG_KEY_OBJDATASOURCE = "IMG_OBJDATASOURCE";
	public final static String IMG_KEY_KEY = "IMG_KEY";
	public final static String IMG_KEY_SELECT = "IMG_SELECT";
	public final static String IMG_KEY_TABLE = "IMG_TABLE";
	public final static String IMG_KEY_ASSOCIATION = "IMG_ASSOCIATION";
	public final static String IMG_KEY_COLUMN = "IMG_COLUMN";
	public final static String IMG_KEY_ANNOTATION = "IMG_ANNOTATION";
	public final static String IMG_KEY_ANNOTATION_DECORATOR = "IMG_ANNOTATION_DECORATOR";
	public final static String IMG_KEY_SELECT_LIST = "IMG_SELECT_LIST";
	public final static String IMG_KEY_SELECT_LIST_ENTRY = "IMG_SELECT_LIST_ENTRY";
	public final static String IMG_KEY_WHERE = "IMG_WHERE";
	public final static String IMG_KEY_GROUP_BY = "IMG_GROUP_BY";
	public final static String IMG_KEY_HAVING = "IMG_HAVING";
	public final static String IMG_KEY_UNION = "IMG_UNION";
	public final static String IMG_KEY_JOIN = "IMG_JOIN";
	public final static String IMG_KEY_PARAMETER = "IMG_PARAMETER";
	public final static String IMG_KEY_SECONDARY_OBJECTS = "IMG_SECONDARY_OBJECTS";
	public final static String IMG_KEY_ALL_ELEMENTS = "IMG_ALL_ELEMENTS";
	public final static String IMG_KEY_TEMPLATE = "IMG_TEMPLATE";
	public final static String IMG_KEY_EXPRESSION = "IMG_EXPRESSION";
	public final static String IMG_KEY_CDS_FUNCTION = "IMG_CDS_FUNCTION";
	/**
	 * The stored value does not follow the constant's name. Lookups go by the string value, not
	 * the constant name.
	 */
	public final static String IMG_KEY_DATASOURCE = "IMG_CDS_DATASOURCE";
	public final static String IMG_KEY_METADATA_EXTENSION = "IMG_METADATA_EXTENSION";
	public final static String IMG_KEY_INFO = "IMG_INFO";
	public final static String IMG_KEY_DCL_OBJECT = "IMG_DCL_OBJECT";
	public final static String IMG_KEY_VIRTUAL_FOLDER = "IMG_VIRTUAL_FOLDER";
	public final static String IMG_KEY_TEXT_SUGGESTION = "IMG_TEXT_SUGGESTION";

	public Image getImage(String key);

	public ImageDescriptor getImageDescriptor(String key);

	public Image getDecoratedImage(String key, boolean objectIcon);

	/**
	 * The one-argument overload takes no objectIcon flag. The other overload takes the same key
	 * plus that flag.
	 */
	public URL getImageFileURLForKey(String key);

	public URL getImageFileURLForKey(String key, boolean objectIcon);
}
