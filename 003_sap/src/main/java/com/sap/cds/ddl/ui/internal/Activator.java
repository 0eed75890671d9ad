/*
 * Runs as the plug-in's lifecycle object and is its shared hub for icons and logging. On start it
 * stores itself in a static field that getDefault, log and trace read, so those static helpers
 * only work after start. The first getImageRegistry call runs initializeImageRegistry, which fills
 * both the JFace registry and the id-to-path map. The URL lookups call getImageRegistry first so
 * that this map is filled before they use it. getDecoratedImage builds annotated variants through
 * DecoratedImageDescriptor and caches them in the registry, and createCombinedPreferenceStore
 * chains this plug-in's preferences ahead of the editor and workbench stores.
 */
package com.sap.cds.ddl.ui.internal;

import com.sap.cds.ddl.ui.images.ISharedImages;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements ISharedImages {
    
    /*
     * Icons provided in the 'icons/obj/XXX.png' file also as high resolution icons
     * having '@2x' in their file name
     */
    private static final String IMG_FILE_NAME_DDL_ENTITY                 = "obj/entity.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_DDL_VIEW_DEFINITION        = "obj/viewDefinition.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_OBJDATASOURCE              = "/obj/OneView_Datasource.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_KEY                        = "obj/key.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_TABLE                      = "obj/Table.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_ASSOCIATION                = "obj/AssociationDeclaration.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_COLUMN                     = "obj/Column.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_ANNOTATION                 = "/obj/Annotation.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_ANNOTATION_DECORATOR       = "ovr/Annotation_decorator.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_SELECT_LIST                = "obj/List.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_SELECT_LIST_ENTRY          = "obj/SelectListEntry.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_WHERE                      = "obj/Where.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_GROUP_BY                   = "obj/GroupBy.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_HAVING                     = "obj/Having.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_UNION                      = "obj/Union.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_JOIN                       = "obj/JoinedDataSource.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_PARAMETER                  = "obj/parameter_importing_obj.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_SECONDARY_OBJECTES         = "obj/SecondaryObjects.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_TEMPLATE                   = "obj/template_obj.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_EXPRESSION                 = "/obj/Expression.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_FUNCTION                   = "/obj/Function.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_METADATA_EXTENSION         = "/obj/ddlx_obj.png"; //$NON-NLS-1$
    /**
     * Sits directly in the icons folder rather than under obj/, and is registered under the
     * literal id "IMG_INFO" rather than an ISharedImages key.
     */
    private static final String IMG_INFO                                 = "info_obj.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_DCL_OBJECT                 = "/obj/dcl_obj.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_VIRTUAL_FOLDER             = "/obj/virtual_folder.png"; //$NON-NLS-1$
    private static final String IMG_FILE_NAME_TEXT_SUGGESTION            = "/obj/translation_hub.png"; //$NON-NLS-1$

    /** map image ids to file names */
    private final Map<String, String> imageIdToFileName = new HashMap<String, String>(1);
    
    /** The plug-in identifier */
    public static final String PLUGIN_ID = "com.sap.cds.ddl.ui"; //$NON-NLS-1$
    
    /** The shared instance */
    private static Activator plugin;
    
    /**
     * The resource bundle base path for all cds specific image resources.
     * All icons are provided in the 'icons' folder
     */
    public static final String ICON_PATH = "$nl$/icons/"; //$NON-NLS-1$
    
    /**
     * The resource bundle base path for all eclipse specific image resources.
     */
    private static final String IMAGE_PATH_FULL_OBJ = ICON_PATH + "full/obj16/"; //$NON-NLS-1$
    
    /**
     * Every deprecated constant is used both as registry id and as bundle path, because
     * registerObsoleteImages passes it twice. A caller holding one of these strings can hand it
     * straight to getImage, and each resolves under icons/full/obj16/.
     */
    @Deprecated
    public static final String IMAGE_KEY = IMAGE_PATH_FULL_OBJ + "key.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_OBJDATASOURCE = IMAGE_PATH_FULL_OBJ + "OneView_Datasource.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_DDL_VIEW_DEFINITION = IMAGE_PATH_FULL_OBJ + "ViewDefinition.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_DDL_VIEW_SELECT = IMAGE_PATH_FULL_OBJ + "ViewSelect.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_DATASOURCE = IMAGE_PATH_FULL_OBJ + "Table.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_ASSOCIATION = IMAGE_PATH_FULL_OBJ + "AssociationDeclaration.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_DATASOURCE_COLUME = IMAGE_PATH_FULL_OBJ + "Column.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_DDL_ANNOTATIONS_DEFINITION = IMAGE_PATH_FULL_OBJ + "Annotation.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_DDL_ANNOTATION = IMAGE_PATH_FULL_OBJ + "Comment.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_DDL_ANNOTATION_VALUE = IMAGE_PATH_FULL_OBJ + "Parameters.gif"; //$NON-NLS-1$
    
    /**
     * Holds the same string as IMAGE_DDL_ANNOTATION_VALUE, so it is not registered on its own;
     * used as an id it returns that same registry entry.
     */
    @Deprecated
    public static final String IMAGE_DDL_STD_FUNCTION = IMAGE_PATH_FULL_OBJ + "Parameters.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_SELECT_LIST = IMAGE_PATH_FULL_OBJ + "List.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_SELECT_LIST_ENTRY = IMAGE_PATH_FULL_OBJ + "SelectListEntry.gif"; //$NON-NLS-1$
    
    /**
     * Same string as IMAGE_SQL_SELECT_LIST, so it shares that registry entry instead of being
     * registered again, which would throw.
     */
    @Deprecated
    public static final String IMAGE_SQL_STMT_BLOCK = IMAGE_PATH_FULL_OBJ + "List.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_WHERE = IMAGE_PATH_FULL_OBJ + "Where.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_GROUP_BY = IMAGE_PATH_FULL_OBJ + "GroupBy.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_HAVING = IMAGE_PATH_FULL_OBJ + "Having.gif"; //$NON-NLS-1$
    
    /**
     * Same string as IMAGE_SQL_WHERE, so it resolves to that entry and is not registered
     * separately.
     */
    @Deprecated
    public static final String IMAGE_SQL_ON = IMAGE_PATH_FULL_OBJ + "Where.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_CONDITION = IMAGE_PATH_FULL_OBJ + "Expression.png"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_UNION = IMAGE_PATH_FULL_OBJ + "Union.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SQL_JOIN = IMAGE_PATH_FULL_OBJ + "JoinDataSource.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_PARAMETER = IMAGE_PATH_FULL_OBJ + "parameter_importing_obj.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_SECONDARY_OBJECTS = IMAGE_PATH_FULL_OBJ + "SecondaryObjects.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_INSERT_ALL_ELEMENTS = IMAGE_PATH_FULL_OBJ + "insert_all_elements.gif"; //$NON-NLS-1$
    
    @Deprecated
    public static final String IMAGE_TEMPLATE_PROPOSAL = IMAGE_PATH_FULL_OBJ + "template_proposal.gif"; //$NON-NLS-1$
    

    /**
     * The constructor
     */
    public Activator() {
        super();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set only after super.start returns, so before that getDefault returns null and log or
        // trace would throw a NullPointerException.
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return
     *          the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * @return  a newly created preference store with lookup in (in order):
     *      <ul>
     *          <li>this#getPreferenceStore</li>
     *          <li>EditorsUI#getPreferenceStore</li>
     *          <li>PlatformUI#getPreferenceStore</li>
     *          <li>WorkbenchPlugin#getDefault().getPreferenceStore()</li>
     *      </ul>
     */
    public IPreferenceStore createCombinedPreferenceStore() {
        List<IPreferenceStore> stores = new ArrayList<>(3);
        stores.add(getPreferenceStore());
        stores.add(EditorsUI.getPreferenceStore());
        stores.add(PlatformUI.getPreferenceStore());
        stores.add(WorkbenchPlugin.getDefault().getPreferenceStore());
        // ChainedPreferenceStore reads each key from the first store in this order that holds it,
        // so this plug-in's values win over the editor, platform UI and workbench values in turn.
        // Each call builds a new chain.
        return new ChainedPreferenceStore(stores.toArray(new IPreferenceStore[stores.size()]));
    }

    /**
     * Log an exception
     * 
     * @param e
     *          the exception to log
     */
    public static void log(final Throwable e) {
        // Logged at ERROR under PLUGIN_ID with the throwable attached, so its stack trace reaches
        // the platform log; the text is whatever getMessage returns, possibly null.
        getDefault().getLog().log(new Status(Status.ERROR, PLUGIN_ID, e.getMessage(), e));
    }
    
    /**
     * trace to log
     * @param  message
     *          the message to log
     */
    public static void trace(String message) {
        // Goes to the same log as log(Throwable), but at INFO severity and with no exception
        // attached.
        getDefault().getLog().log(new Status(Status.INFO, PLUGIN_ID, message));
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
     */
    protected void initializeImageRegistry(final ImageRegistry imageRegistry) {
        // Every id in this method and in registerObsoleteImages must be unique across both lists. A
        // repeated id makes registerImage throw IllegalStateException, which aborts registry
        // initialization.
        registerObsoleteImages(imageRegistry);
        
        // ICON_PATH starts with $nl$, which the bundle lookup expands to locale-specific folders,
        // so this entry resolves $nl$/icons/obj/entity.png.
        registerImage(imageRegistry, IMG_KEY_DDL_ENTITY,    ICON_PATH + IMG_FILE_NAME_DDL_ENTITY);
        registerImage(imageRegistry, IMG_KEY_DDL_VIEW_DEFINITION,    ICON_PATH + IMG_FILE_NAME_DDL_VIEW_DEFINITION);
        registerImage(imageRegistry, IMG_KEY_OBJDATASOURCE, ICON_PATH + IMG_FILE_NAME_OBJDATASOURCE);
        registerImage(imageRegistry, IMG_KEY_KEY,           ICON_PATH + IMG_FILE_NAME_KEY);
        // Reuses the view definition file under a second id. Each id still gets its own registry
        // entry and map entry, so both resolve.
        registerImage(imageRegistry, IMG_KEY_SELECT,        ICON_PATH + IMG_FILE_NAME_DDL_VIEW_DEFINITION);
        registerImage(imageRegistry, IMG_KEY_TABLE,         ICON_PATH + IMG_FILE_NAME_TABLE);
        registerImage(imageRegistry, IMG_KEY_ASSOCIATION,   ICON_PATH + IMG_FILE_NAME_ASSOCIATION);
        registerImage(imageRegistry, IMG_KEY_COLUMN,        ICON_PATH + IMG_FILE_NAME_COLUMN);
        registerImage(imageRegistry, IMG_KEY_ANNOTATION,    ICON_PATH + IMG_FILE_NAME_ANNOTATION);
        registerImage(imageRegistry, IMG_KEY_ANNOTATION_DECORATOR,    ICON_PATH + IMG_FILE_NAME_ANNOTATION_DECORATOR);
        registerImage(imageRegistry, IMG_KEY_SELECT_LIST,        ICON_PATH + IMG_FILE_NAME_SELECT_LIST);
        registerImage(imageRegistry, IMG_KEY_SELECT_LIST_ENTRY,  ICON_PATH + IMG_FILE_NAME_SELECT_LIST_ENTRY);
        registerImage(imageRegistry, IMG_KEY_WHERE,         ICON_PATH + IMG_FILE_NAME_WHERE);
        registerImage(imageRegistry, IMG_KEY_GROUP_BY,      ICON_PATH + IMG_FILE_NAME_GROUP_BY);
        registerImage(imageRegistry, IMG_KEY_HAVING,        ICON_PATH + IMG_FILE_NAME_HAVING);
        registerImage(imageRegistry, IMG_KEY_UNION,         ICON_PATH + IMG_FILE_NAME_UNION);
        registerImage(imageRegistry, IMG_KEY_JOIN,         ICON_PATH + IMG_FILE_NAME_JOIN);
        registerImage(imageRegistry, IMG_KEY_PARAMETER,     ICON_PATH + IMG_FILE_NAME_PARAMETER);
        registerImage(imageRegistry, IMG_KEY_SECONDARY_OBJECTS, ICON_PATH + IMG_FILE_NAME_SECONDARY_OBJECTES);
        // IMG_KEY_ALL_ELEMENTS and IMG_KEY_TEMPLATE on the next line share the template file in
        // the same way.
        registerImage(imageRegistry, IMG_KEY_ALL_ELEMENTS,  ICON_PATH + IMG_FILE_NAME_TEMPLATE);
        registerImage(imageRegistry, IMG_KEY_TEMPLATE,      ICON_PATH + IMG_FILE_NAME_TEMPLATE);
        registerImage(imageRegistry, IMG_KEY_EXPRESSION,    ICON_PATH + IMG_FILE_NAME_EXPRESSION);
        registerImage(imageRegistry, IMG_KEY_CDS_FUNCTION,  ICON_PATH + IMG_FILE_NAME_FUNCTION);
        // Second id for the data source file already registered under IMG_KEY_OBJDATASOURCE.
        registerImage(imageRegistry, IMG_KEY_DATASOURCE,  ICON_PATH + IMG_FILE_NAME_OBJDATASOURCE);
        registerImage(imageRegistry, IMG_KEY_METADATA_EXTENSION,  ICON_PATH + IMG_FILE_NAME_METADATA_EXTENSION);
        registerImage(imageRegistry, "IMG_INFO",  ICON_PATH + IMG_INFO); //$NON-NLS-1$
        registerImage(imageRegistry, IMG_KEY_DCL_OBJECT,  ICON_PATH + IMG_FILE_NAME_DCL_OBJECT);
        registerImage(imageRegistry, IMG_KEY_VIRTUAL_FOLDER,  ICON_PATH + IMG_FILE_NAME_VIRTUAL_FOLDER);
        registerImage(imageRegistry, IMG_KEY_TEXT_SUGGESTION,  ICON_PATH + IMG_FILE_NAME_TEXT_SUGGESTION);
        
    }

    /**
     * Adds a image (given of the specified {@code imageId} with the resource path to the {@link ImageRegistry}
     * @param  imageId  the id under which the image shall be retrievable from the registry
     * @param  resourcePath the resource path relative to the plug-in bundle
     */
    private void registerImage(ImageRegistry imageRegistry, String imageId, String resourcePath) {
        // Passes no SWT flags, so the descriptor is stored as loaded from the bundle.
        registerImage(imageRegistry, imageId, resourcePath, null);
    }
    
    /**
     * Stores the path in imageIdToFileName before the duplicate check, so a repeated id overwrites
     * its map entry even though the call then throws. The registry holds only the descriptor, and
     * JFace creates the Image on the first get.
     */
    private void registerImage(ImageRegistry imageRegistry, String imageId, String resourcePath, Integer swtFlags) {
        imageIdToFileName.put(imageId, resourcePath);
        ImageDescriptor desc = imageDescriptorFromPlugin(PLUGIN_ID, resourcePath);
        if (swtFlags != null) {
            // Wraps the loaded descriptor so that the image is created with the given SWT style
            // flags.
            desc = ImageDescriptor.createWithFlags(desc, swtFlags);
        }
        if (imageRegistry.get(imageId) != null) {
            throw new IllegalStateException("duplicate imageId in image registry."); //$NON-NLS-1$
        }
        imageRegistry.put(imageId, desc);
    }
    
    @Override
    public Image getImage(String key) {
        // Goes through getImageRegistry, which runs initializeImageRegistry on first use; an
        // unknown key returns null.
        return getImageRegistry().get(key);
    }
    
    @Override
    public ImageDescriptor getImageDescriptor(String key) {
        // Returns the descriptor without creating an Image, or null for an unknown key.
        return getImageRegistry().getDescriptor(key);
    }
    
    @Override
    public Image getDecoratedImage(String key, boolean isAnnotated) {
        // Annotated variants are cached under the key plus a suffix, e.g. "K" becomes
        // "K-isAnnotated-". When isAnnotated is false the lookup is just the plain key.
        String decoratedKey = key;
        if (isAnnotated) {
            decoratedKey = decoratedKey + "-isAnnotated-"; //$NON-NLS-1$
        }
        
        Image decoratedImage = getImageRegistry().get(decoratedKey);
        
        // Builds the variant only on a cache miss. If the base key has no descriptor either, the
        // method returns null.
        if (decoratedImage == null) {
            ImageDescriptor plainImageDescriptor = getImageRegistry().getDescriptor(key);
            if (plainImageDescriptor != null) {
                // DecoratedImageDescriptor needs at least six slots. Slot 2, the top-right corner,
                // is the only one this method fills.
                ImageDescriptor[] decoratorDescriptors = new ImageDescriptor[6];
                if (isAnnotated) {
                    decoratorDescriptors[2] = getImageRegistry().getDescriptor(IMG_KEY_ANNOTATION_DECORATOR);
                }
                
                ImageDescriptor decoratedDescriptor = new DecoratedImageDescriptor(plainImageDescriptor, decoratorDescriptors);
                // Putting the composite in the registry caches it, so later calls with the same
                // key and flag hit the first get and reuse one Image. The suffixed id is not added
                // to imageIdToFileName, so getImageFileURLForKey finds no file for it.
                getImageRegistry().put(decoratedKey, decoratedDescriptor);
                    
                decoratedImage = getImageRegistry().get(decoratedKey);
            }
        }

        return decoratedImage;
    }
    
    @Override
    public URL getImageFileURLForKey(String key) {
        return getImageFileURLForKey(key, false);
    }
    
    @Override
    public URL getImageFileURLForKey(String key, boolean bestResolution) {
        URL result = null;
        // imageIdToFileName is filled only as a side effect of initializeImageRegistry, so an
        // empty map means the registry has not been built yet, and touching it fills the map.
        if ((imageIdToFileName == null) || (imageIdToFileName.size() == 0)) {
            getImageRegistry();
        }
        
        String fileName = imageIdToFileName.get(key);
        if (bestResolution && fileName != null && fileName.endsWith(".png")) { //$NON-NLS-1$
            String highResolutionFileName = fileName.replace(".png", "@2x.png"); //$NON-NLS-1$ //$NON-NLS-2$
            result = getImageFileURL(highResolutionFileName);
            if (result != null) {
                return result;
            }
        }
        // An unknown key leaves fileName null, and getImageFileURL returns null for it.
        return getImageFileURL(fileName);
    }

    public URL getImageFileURL(String fullImageFilePath) {
        // With no running platform there is no bundle to search, so null is returned before the
        // registry is touched.
        if (!Platform.isRunning()) {
            return null;
        }

        // make sure images are registered
        getImageRegistry();
        if (fullImageFilePath != null) {
            URL url =
                    FileLocator.find(getBundle(), new Path(fullImageFilePath), null);
            if (url != null) {
                try {
                    // Turns the bundle URL into a file: URL, which may extract the entry to a
                    // local cache. An IOException is logged and the method returns null.
                    return FileLocator.toFileURL(url);
                } catch (IOException e) {
                    log(e);
                    return null;
                }
            }
        }
        return null;
    }
    
    private void registerObsoleteImages(ImageRegistry imageRegistry) {
        // Each obsolete constant is its own id, so these ids are full icon paths and clash with
        // the ISharedImages keys only if a key equals one of these strings.
        registerImage(imageRegistry, IMAGE_OBJDATASOURCE,              IMAGE_OBJDATASOURCE);
        registerImage(imageRegistry, IMAGE_DDL_VIEW_DEFINITION,        IMAGE_DDL_VIEW_DEFINITION);
        registerImage(imageRegistry, IMAGE_DDL_VIEW_SELECT,        IMAGE_DDL_VIEW_SELECT);
        registerImage(imageRegistry, IMAGE_SQL_DATASOURCE,        IMAGE_SQL_DATASOURCE);
        registerImage(imageRegistry, IMAGE_ASSOCIATION,        IMAGE_ASSOCIATION);
        registerImage(imageRegistry, IMAGE_SQL_DATASOURCE_COLUME,        IMAGE_SQL_DATASOURCE_COLUME);
        registerImage(imageRegistry, IMAGE_DDL_ANNOTATIONS_DEFINITION,        IMAGE_DDL_ANNOTATIONS_DEFINITION);
        registerImage(imageRegistry, IMAGE_DDL_ANNOTATION,        IMAGE_DDL_ANNOTATION);
        registerImage(imageRegistry, IMAGE_DDL_ANNOTATION_VALUE,        IMAGE_DDL_ANNOTATION_VALUE);
        registerImage(imageRegistry, IMAGE_KEY,           IMAGE_KEY);
        registerImage(imageRegistry, IMAGE_SQL_SELECT_LIST,        IMAGE_SQL_SELECT_LIST);
        registerImage(imageRegistry, IMAGE_SQL_SELECT_LIST_ENTRY,  IMAGE_SQL_SELECT_LIST_ENTRY);
        registerImage(imageRegistry, IMAGE_SQL_WHERE,         IMAGE_SQL_WHERE);
        registerImage(imageRegistry, IMAGE_SQL_GROUP_BY,      IMAGE_SQL_GROUP_BY);
        registerImage(imageRegistry, IMAGE_SQL_HAVING,        IMAGE_SQL_HAVING);
        registerImage(imageRegistry, IMAGE_SQL_CONDITION,        IMAGE_SQL_CONDITION);
        registerImage(imageRegistry, IMAGE_SQL_UNION,         IMAGE_SQL_UNION);
        registerImage(imageRegistry, IMAGE_SQL_JOIN,         IMAGE_SQL_JOIN);
        registerImage(imageRegistry, IMAGE_PARAMETER,     IMAGE_PARAMETER);
        registerImage(imageRegistry, IMAGE_SECONDARY_OBJECTS,     IMAGE_SECONDARY_OBJECTS);
        registerImage(imageRegistry, IMAGE_INSERT_ALL_ELEMENTS,  IMAGE_INSERT_ALL_ELEMENTS);
        registerImage(imageRegistry, IMAGE_TEMPLATE_PROPOSAL,  IMAGE_TEMPLATE_PROPOSAL);

    }

    /**
     * Draws a base icon plus up to six overlays at fixed spots on a 16x16 canvas. Slots 0 to 2 run
     * along the top (left edge, DECORATOR_WIDTH left of the right edge, right edge), slots 3 to 5
     * do the same along the bottom, and null slots are skipped.
     */
    public static class DecoratedImageDescriptor extends CompositeImageDescriptor {

        private static final int DECORATOR_WIDTH = 8;
        private static final int CLICK_TARGET_CORRECTION = 0;
        private ImageDescriptor baseImage;
        private final ImageDescriptor[] decorators;

        private Point imageSize = null;

        public DecoratedImageDescriptor(ImageDescriptor baseImage, ImageDescriptor[] decorators) {
            this.baseImage = baseImage;
            ImageData data = baseImage.getImageData();
            // Oversized bases are shrunk before composing. A square one goes to 16x16 (e.g.
            // 32x32), any other shape wider than 22 or taller than 16 goes to 22x16 (e.g. 44x32),
            // and a 16x16 or 22x16 base is kept as is.
            if ( (data.width>22) || (data.height>16)) {
                if (data.width == data.height){
                    this.baseImage = ImageDescriptor.createFromImageData(data.scaledTo(16, 16));
                } else {
                    this.baseImage = ImageDescriptor.createFromImageData(data.scaledTo(22, 16));
                }
            }
            // Only a minimum is checked, and entries past index 5 are never drawn.
            if (decorators.length < 6) {
                throw new IllegalArgumentException("Wrong number of decorators"); //$NON-NLS-1$
            }
            this.decorators = decorators;
        }

        @Override
        protected void drawCompositeImage(int width, int height) {
            // imageSize is read below, so drawing relies on getSize having run first, which
            // CompositeImageDescriptor does before it calls this method.
            ImageData baseImageData = this.baseImage.getImageData();
            drawImage(baseImageData, 0, 0);
            if (decorators[0]!=null){
                ImageData overlayImageData = decorators[0].getImageData();
                drawImage(overlayImageData, 0, 0);
            }
            if (decorators[1]!=null){
                ImageData overlayImageData = decorators[1].getImageData();
                // Sits one decorator width left of the top-right corner; a 7-pixel-wide overlay
                // lands at x = 16 - 7 - 8 = 1.
                drawImage(overlayImageData, imageSize.x - 0 - overlayImageData.width - DECORATOR_WIDTH, 0);
            }
            if (decorators[2]!=null){
                ImageData overlayImageData = decorators[2].getImageData();
                // Flush with the right edge, so a 7-pixel-wide overlay lands at x = 9. The
                // annotation decorator from getDecoratedImage is drawn here.
                drawImage(overlayImageData, imageSize.x - 0 - overlayImageData.width, 0);
            }
            if (decorators[3]!=null){
                ImageData overlayImageData = decorators[3].getImageData();
                // Bottom edge: y is the canvas height minus the overlay height, e.g. 16 - 7 = 9.
                drawImage(overlayImageData, 0, imageSize.y - overlayImageData.height);
            }
            if (decorators[4]!=null){
                ImageData overlayImageData = decorators[4].getImageData();
                drawImage(overlayImageData, imageSize.x - 0 - overlayImageData.width - DECORATOR_WIDTH, imageSize.y - overlayImageData.height);
            }
           if (decorators[5]!=null){
                ImageData overlayImageData = decorators[5].getImageData();
                drawImage(overlayImageData, imageSize.x - 0 - overlayImageData.width, imageSize.y - overlayImageData.height);
            }
        }

        @Override
        protected Point getSize() {
            if (imageSize == null) {
                // Fixed at 16x16 on the first call whatever the base size, and drawCompositeImage
                // takes its corner positions from this.
                imageSize = new Point(16, 16);
            }
            return imageSize;
        }
    }
}
