/*
 * Holds the fixed texts that the message validators report as errors. They become the values in
 * the error maps, keyed by field path. Each text names, in quotes, the JSON property or API rule
 * it refers to, so a reader of the map can tell which part of the message failed.
 */
package com.sap.xs.audit.message.utils;

/**
 * Class that holds all the validation messages.
 *
 */
public class ValidationMessages {


    /**
     * Texts for required properties that were null; uuid, user and time are message level, the
     * rest belong to nested items.
     */
    public static final String UUID_NULL = "'uuid' property cannot be null";
    public static final String USER_NULL = "'user' property cannot be null";
    public static final String TIME_NULL = "'time' property cannot be null";
    /**
     * The year in this text is wording only; it is not held as a number anywhere in this class.
     */
    public static final String TIME_IN_PAST = "'time' cannot be with year older than 2000";
    public static final String TIME_IN_FUTURE = "'time' cannot be in the future";
    public static final String KEY_NULL = "The 'key' property cannot be null";
    public static final String ID_NULL = "The 'id' property cannot be null";
    public static final String NAME_NULL = "The 'name' attribute cannot be null";
    public static final String DATA_NULL = "The 'data' property cannot be null";
    public static final String VALUE_NULL = "The 'value' attribute cannot be null";
    public static final String OBJECT_ID_NULL_OR_EMPTY = "'object_id' property cannot be null or empty";
    /**
     * Used by validateObject for a null object, a null type, and a null or empty id list.
     */
    public static final String OBJECT_MISSING = "'object' property cannot be null or empty";
    public static final String OBJECT_TYPE_MISSING = "'object.type' property cannot be null or empty";
    public static final String OBJECT_ID_MISSING = "'object.id' property cannot be null or empty";
    public static final String DATA_SUBJECT_MISSING = "'data_subject' property cannot be null or empty";
    /**
     * For messages that may carry one data subject or a list of them; it reports that both forms
     * were absent.
     */
    public static final String DATA_SUBJECT_OR_DATA_SUBJECTS_MISSING = "'data_subject' and 'data_subjects' properties cannot be both null or empty";
    public static final String DATA_SUBJECT_TYPE_MISSING = "'data_subject.type' property cannot be null or empty";
    public static final String DATA_SUBJECT_ID_MISSING = "'data_subject.id' property cannot be null or empty";
    /**
     * Reported by validateAttributes when two attributes share a name.
     */
    public static final String ATTRIBUTES_NOT_UNIQUE = "'attributes' property should contain unique items";
    public static final String ATTRIBUTES_NULL_OR_EMPTY = "The 'attributes' property cannot be null or empty";
    public static final String ATTACHMENTS_NOT_UNIQUE = "'attachments' property should contain uniquie items";
    public static final String INCORRECT_DATE_FORMAT = "The 'time' property is not in the correct date format";

    public static final String INCORRECT_IP = "The 'ip' is not a valid IPv4 or IPv6 address";
    /**
     * The 5000 here is text only; nothing in this class defines it as a value.
     */
    public static final String DATA_TOO_LARGE = "The 'data' is too large. The max size is 5000 characters.";
    
    /**
     * These reject properties or combinations that the v2 API or the called endpoint does not
     * allow; validateObject stores OBJECT_ID_NOT_VALID_V2 under 'objectId'.
     */
    public static final String OBJECT_ID_NOT_VALID_V2 = "'objectId' is not valid attribute for V2 API";
    public static final String SUCCESSFUL_PER_ATTRIBUTE_NOT_VALID_V2 = "'successful per attribute' is not supported for V2 API";
    public static final String CATEGORY_MUST_MATCH_ENDPOINT = "'category' property does not match used API endpoint";
    /**
     * Reported when success is set per attribute while one message describes several data
     * subjects.
     */
    public static final String SUCCESS_ATTRIBUTE_MULTIPLE_DATA_SUBJECTS = "Success on attribute level cannot be set when describing multiple data subjects in one message";
}
