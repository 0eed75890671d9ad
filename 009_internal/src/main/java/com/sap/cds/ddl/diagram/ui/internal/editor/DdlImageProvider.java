/*
 * Registers the DDL diagram's icon files with Graphiti's image provider base under string keys, so
 * features can refer to images through these constants. Each key is PREFIX plus a short name, e.g.
 * IMG_INNERJOIN is "com.sap.ddl.modeler.image.InnerJoin" and maps to "icons/dgm/InnerJoin.png".
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import org.eclipse.graphiti.ui.platform.AbstractImageProvider;

public class DdlImageProvider extends AbstractImageProvider
{
    /**
     * Shared prefix that keeps these image keys apart from keys registered by other image
     * providers.
     */
    protected final static String PREFIX = "com.sap.ddl.modeler.image."; //$NON-NLS-1$
    public final static String IMG_INNERJOIN = PREFIX + "InnerJoin"; //$NON-NLS-1$
    public final static String IMG_LEFTJOIN = PREFIX + "LeftJoin"; //$NON-NLS-1$
    public final static String IMG_RIGHTJOIN = PREFIX + "RightJoin"; //$NON-NLS-1$
    public final static String IMG_FULLJOIN = PREFIX + "FullJoin"; //$NON-NLS-1$
    public final static String IMG_UNIONJOIN = PREFIX + "UnionJoin"; //$NON-NLS-1$
    public final static String IMG_UNIONALLJOIN = PREFIX + "UnionAllJoin"; //$NON-NLS-1$
    public final static String IMG_ASSOCJOIN = PREFIX + "AssociationJoin"; //$NON-NLS-1$
    public final static String IMG_PARAMETER = PREFIX + "Parameter"; //$NON-NLS-1$

    @Override
    protected void addAvailableImages()
    {
        // Paths are relative and are resolved by the Graphiti base class; each key is registered
        // exactly once here.
        addImageFilePath(IMG_INNERJOIN, "icons/dgm/InnerJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_LEFTJOIN, "icons/dgm/LeftJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_RIGHTJOIN, "icons/dgm/RightJoin.png"); //$NON-NLS-1$
        // The full join key is bound to the OuterJoin image file, so the key and file names
        // differ.
        addImageFilePath(IMG_FULLJOIN, "icons/dgm/OuterJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_UNIONJOIN, "icons/dgm/UnionJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_UNIONALLJOIN, "icons/dgm/UnionAllJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_ASSOCJOIN, "icons/dgm/AssociationJoin.png"); //$NON-NLS-1$
        addImageFilePath(IMG_PARAMETER, "icons/obj/parameter_importing_obj.png"); //$NON-NLS-1$ // Icon for Parameter
    }

}
