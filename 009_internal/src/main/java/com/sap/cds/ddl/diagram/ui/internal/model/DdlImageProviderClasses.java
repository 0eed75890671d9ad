/*
 * Registers the icons the diagram shows for model elements. Each image key is MODELPREFIX plus an
 * element or feature name, and it maps to a PNG path under icons/obj. The four public column and
 * key constants let other code look up those icons by the same keys used here. Keys ending in "No"
 * map to grayed variants of the clause and annotation icons.
 */
package com.sap.cds.ddl.diagram.ui.internal.model;

import com.sap.cds.diagram.generic.providers.GenericImageProvider;

/**
 * Image keys are registered only through addAvailableImages, so an icon has to be added there
 * before code can ask for its key.
 */
public class DdlImageProviderClasses extends GenericImageProvider {

	public static final String IMG_KEY_PROPERTY = MODELPREFIX + "key"; //$NON-NLS-1$
	public static final String IMG_KEY_COLUMN = MODELPREFIX + "Column"; //$NON-NLS-1$
	public static final String IMG_KEY_COLUMN_CALC = MODELPREFIX + "CalculatedColumn"; //$NON-NLS-1$
	public static final String IMG_KEY_COLUMN_UNKN = MODELPREFIX + "UnknownColumn"; //$NON-NLS-1$

	/**
	 * Names the plugin that owns these images; every path registered below is relative, such as
	 * icons/obj/Table.png.
	 */
	@Override
	public String getPluginId() {
		return "com.sap.cds.ddl.ui"; //$NON-NLS-1$
	}

	@Override
	protected void addAvailableImages() {
		// add class icons
		addImageFilePath(MODELPREFIX + "Annotation", "icons/obj/Annotation.png"); //$NON-NLS-1$ //$NON-NLS-2$
		// The ViewSelect key uses the union icon, not a file named after the key, so key and file
		// name need not match.
		addImageFilePath(MODELPREFIX + "ViewSelect", "icons/obj/Union.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "AssociationDeclaration", "icons/obj/AssociationDeclaration.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "AttributeDeclaration", "icons/obj/AttributeDeclaration.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "ContextDeclaration", "icons/obj/ContextDeclaration.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "DataSource", "icons/obj/OneView_Datasource.png"); //$NON-NLS-1$ //$NON-NLS-2$
		// EntityDeclaration shows the table icon, while ViewDefinition below uses entity.png;
		// renaming a file means checking both keys.
		addImageFilePath(MODELPREFIX + "EntityDeclaration", "icons/obj/Table.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "Expression", "icons/obj/Expression.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "GroupBy", "icons/obj/GroupBy.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "JoinDataSource", "icons/obj/JoinedDataSource.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "NamespaceDeclaration", "icons/obj/NamespaceDeclaration.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "OrderBy", "icons/obj/OrderBy.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "SelectListEntry", "icons/obj/SelectListEntry.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "TypeDeclaration", "icons/obj/TypeDeclaration.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "ViewDefinition", "icons/obj/entity.png"); //$NON-NLS-1$ //$NON-NLS-2$

		// These entries use the public constants rather than literals, so a renamed key stays in
		// step with code that reads these icons.
		addImageFilePath(IMG_KEY_PROPERTY, "icons/obj/key.png"); //$NON-NLS-1$
		addImageFilePath(IMG_KEY_COLUMN, "icons/obj/Column.png"); //$NON-NLS-1$
		addImageFilePath(IMG_KEY_COLUMN_CALC, "icons/obj/ColumnCalculated.png"); //$NON-NLS-1$
		addImageFilePath(IMG_KEY_COLUMN_UNKN, "icons/obj/ColumnUnknown.png"); //$NON-NLS-1$
		
		// Each "No" key, such as GroupByNo, points to the grayed file of its base icon, for
		// example GroupByGrayed.png next to GroupBy.png.
		addImageFilePath(MODELPREFIX + "GroupByNo", "icons/obj/GroupByGrayed.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "Having", "icons/obj/Having.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "HavingNo", "icons/obj/HavingGrayed.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "OrderByNo", "icons/obj/OrderByGrayed.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "Where", "icons/obj/Where.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "WhereNo", "icons/obj/WhereGrayed.png"); //$NON-NLS-1$ //$NON-NLS-2$
		addImageFilePath(MODELPREFIX + "AnnotationNo", "icons/obj/AnnotationGrayed.png"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
