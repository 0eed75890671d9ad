/*
 * Holds this plug-in's localized UI strings as static fields. The static block has NLS load the
 * messages properties bundle and give each public static String field the value whose key equals
 * the field's name. A field added here therefore needs a matching key in that bundle, and renaming
 * a field breaks its lookup.
 */
package com.sap.cds.ddl.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    private static final String BUNDLE_NAME = "com.sap.cds.ddl.ui.internal.messages"; //$NON-NLS-1$
    
    public static String DdlNavigation_DeclarationHyperlink_xmsg;
    public static String DdlNavigation_TargetHyperlink_xmsg;
    public static String TemplateSelectionPage_Title_xtit;
    public static String TemplateSelectionPage_Description_xmsg;
    public static String TemplateSelectionPage_templateSelectionActive_xbut;
    
    public static String DataSourceRelationMappingWizard_XTIT;
    public static String DataSourceRelationMappingPage_XTIT;
    public static String DataSourceRelationMappingPage_Description_XTXT;
    public static String DataSourceRelationMappingPage_MappingStrategy_XTIT;
    public static String DataSourceRelationMappingPage_MappingAll_XMIT;
    public static String DataSourceRelationMappingPage_DeleteAllMappings_XMIT;
    public static String DataSourceRelationMappingPage_DeleteCurrentMapping_XMIT;
    public static String DataSourceRelationMappingPage_RestoreInitialMappings_XMIT;
    
    public static String DataSourceRelationMappingPage_Mapping_XFLD;
    public static String DataSourceRelationMappingPage_Strategy_XFLD;
    
    public static String CdsTemplateSelectionPage_TemplateContainsErrorToken_xmsg;

    

    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages() {
    }

}
