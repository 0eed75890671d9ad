/*
 * Holds the string keys used when reading a CDS model: annotation names, each written with its
 * leading @, followed by plain property names and literal values found in CSN. The class only
 * holds constants and cannot be instantiated.
 */
package com.sap.cds.reflect.impl.reader.model;

import java.util.List;

public final class CdsConstants {
	/**
	 * The three capability annotations share one pattern: a restriction block followed by the flag
	 * name.
	 */
	public static final String ANNOTATION_ISDELETABLE = "@Capabilities.DeleteRestrictions.Deletable";
	public static final String ANNOTATION_ISINSERTABLE = "@Capabilities.InsertRestrictions.Insertable";
	public static final String ANNOTATION_ISUPDATABLE = "@Capabilities.UpdateRestrictions.Updatable";
	/**
	 * Draft annotations: one enables draft handling, the other marks enclosed entities.
	 */
	public static final String ANNOTATION_DRAFT_ENABLED = "@odata.draft.enabled";
	public static final String ANNOTATION_DRAFT_ENCLOSED = "@odata.draft.enclosed";
	public static final String ANNOTATION_PERSISTENCE_NAME = "@cds.persistence.name";
	public static final String ANNOTATION_RUNTIME_IGNORE = "@calm.runtime.ignore";
	/**
	 * The cascade group has an all flag plus one flag for each of update, delete and insert.
	 */
	public static final String ANNOTATION_CASCADE_ALL = "@cascade.all";
	public static final String ANNOTATION_CASCADE_UPDATE = "@cascade.update";
	public static final String ANNOTATION_CASCADE_DELETE = "@cascade.delete";
	public static final String ANNOTATION_CASCADE_INSERT = "@cascade.insert";
	public static final String ANNOTATION_DRAFT_PREPARE_ACTION = "@Common.DraftNode.PreparationAction";
	public static final String ANNOTATION_JAVA_EXTENDS = "@cds.java.extends";
	public static final String ANNOTATION_JAVA_EXPAND = "@cds.java.expand";
	public static final String ANNOTATION_LOCALIZED = "@cds.localized";
	/**
	 * Annotations under the cds.java prefix: name, ignore and, above, extends and expand.
	 */
	public static final String ANNOTATION_CDS_JAVA_NAME = "@cds.java.name";
	public static final String ANNOTATION_CDS_JAVA_IGNORE = "@cds.java.ignore";
	public static final String ANNOTATION_CDS_COLLATE = "@cds.collate";
	public static final String ANNOTATION_CDS_AUTOEXPOSED = "@cds.autoexposed";
	public static final String ANNOTATION_READONLY = "@readonly";
	public static final String ANNOTATION_VALID_FROM = "@cds.valid.from";
	public static final String ANNOTATION_ODATA_TYPE = "@odata.Type";
	public static final String ANNOTATION_CDS_PERSISTENCE_EXISTS = "@cds.persistence.exists";
	/** special annotation in CSN */
	public static final String ANNOTATION_CDS_PERSISTENCE_SKIP = "@cds.persistence.skip";
	/** equivalent to @cds.persistence.skip but with opposite value */
	public static final String ANNOTATION_CDS_PERSISTENCE_TABLE = "@cds.persistence.table";
	
	public static final String ANNOTATION_ODATA_FK4 = "@odata.foreignKey4";

	/** optimistic locking */
	public static final String ANNOTATION_ODATA_ETAG = "@odata.etag";
	/** experimental annotation to set runtime version */
	public static final String ANNOTATION_CDS_JAVA_VERSION = "@cds.java.version";
	/**
	 * Unlike the neighbouring tenant annotation, this one sits under the cds.java prefix.
	 */
	public static final String ANNOTATION_TENANT_DISCRIMINATOR = "@cds.java.tenant.discriminator";
	public static final String ANNOTATION_TENANT_INDEPENDENT = "@cds.tenant.independent";
	public static final String ANNOTATION_CDS_SEARCH_MODE = "@cds.sql.search.mode";

	/**
	 * From here on the constants carry no @ and name properties or values rather than annotations.
	 */
	public static final String DEFAULT = "default";

	public static final String VIEW = "view";

	public static final String DEFINITIONS = "definitions";

	public static final String KIND = "kind";

	public static final String ELEMENTS = "elements";

	public static final String CONTEXT = "context";

	public static final String SERVICE = "service";

	public static final String ENTITY = "entity";

	public static final String ABSTRACT = "abstract";

	public static final String ITEMS = "items";

	public static final String TYPE = "type";

	public static final String KEY = "key";

	/**
	 * Written in camelCase, matching the key exactly as it appears.
	 */
	public static final String NOT_NULL = "notNull";

	public static final String LENGTH = "length";

	public static final String SRID = "srid";

	public static final String PRECISION = "precision";

	public static final String SCALE = "scale";

	/**
	 * These two carry the cds. prefix because they are type names, not property keys.
	 */
	public static final String ASSOCIATION = "cds.Association";

	public static final String COMPOSITION = "cds.Composition";

	public static final String TARGET = "target";

	public static final String TARGET_ASPECT = "targetAspect";

	public static final String CARDINALITY = "cardinality";

	public static final String ON = "on";

	public static final String QUERY = "query";

	public static final String PROJECTION = "projection";

	public static final String IMPL = "impl";

	public static final String ACTIONS = "actions";

	public static final String ACTION = "action";
	public static final String FUNCTION = "function";
	public static final String RETURNS = "returns";
	public static final String PARAMS = "params";

	/**
	 * The constant name INDEXNUM differs from its value indexNo, so search by value when tracing
	 * where the key is read.
	 */
	public static final String INDEXNUM = "indexNo";
	public static final String SRC = "src";
	public static final String MAX = "max";
	public static final String MIN = "min";

	public static final String FOREIGNKEYS = "foreignKeys";

	public static final String REDIRECTED = "redirected";

	public static final String PATH = "path";

	public static final String ONCOND = "onCond";

	public static final String ARGS = "args";

	public static final String OP = "op";

	public static final String ORIGIN = "origin";

	public static final String GENERATED_FIELD_NAME = "generatedFieldName";

	public static final String ENUM = "enum";

	public static final String FUNC = "func";

	public static final String CALL = "call";

	/**
	 * Pseudo-variables come in pairs, a $ form and a bare form, e.g. $now and now, $user and user.
	 */
	public static final String $NOW = "$now";
	public static final String NOW = "now";

	public static final String $USER = "$user";
	public static final String USER = "user";

	/**
	 * A dotted path below $user rather than a single name.
	 */
	public static final String $USER_LOCALE = "$user.locale";
	
	/**
	 * Kept, though deprecated, next to $TENANT below.
	 */
	@Deprecated
	public static final String $USER_TENANT = "$user.tenant";
	public static final String $TENANT = "$tenant";
	
	public static final String $UUID = "$uuid";

	public static final String $SELF = "$self";

	public static final String $INFERRED = "$inferred";

	public static final String VIRTUAL = "virtual";

	/**
	 * Keys for version, creator and csn, grouped together.
	 */
	public static final String VERSION = "version";
	public static final String CREATOR = "creator";
	public static final String CSN = "csn";

	/**
	 * The qualified form, while LOCALIZEDCSN below is the bare key localized.
	 */
	public static final String CDS_LOCALIZED = "cds.localized";

	public static final String LOCALIZEDCSN = "localized";

	/**
	 * Starts with @ like the annotations, although it sits among the property names.
	 */
	public static final String SQL_MAPPING = "@sql_mapping";

	public static final String VALUE = "value";

	public static final String SOURCE = "source";

	public static final String KEYS = "keys";

	public static final String NAMESPACE = "namespace";

	public static final String META = "meta";
	/** experimental property in meta section */
	public static final String META_TENANT_DISCRIMINATOR = "tenantDiscriminator";

	public static final String EVENT = "event";

	public static final String ASPECT = "aspect";

	public static final String $SYNTAX = "$syntax";

	public static final String DOC = "doc";

	/**
	 * Holds the same string as $SELF, so either constant matches the same key.
	 */
	public static final String SELF = "$self";

	public static final String OPEN = "open";

	public static final String STORED = "stored";

	public static final String $ENCLOSED = "$enclosed";
	
	/**
	 * Private so that the class, which only holds constants, cannot be instantiated.
	 */
	private CdsConstants() {
	}

	/**
	 * Built with List.of, so it is immutable: adding or removing a draft action name throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> DRAFT_ACTIONS = List.of("draftEdit", "draftPrepare", "draftActivate");
}
