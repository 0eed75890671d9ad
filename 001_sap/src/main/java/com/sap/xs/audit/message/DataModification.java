package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.sap.xs.audit.message.utils.AuditLogMessageValidationUtils;
import com.sap.xs.audit.message.v2.AuditedDataSubjectPOJO;
import com.sap.xs.audit.message.v2.AuditedObjectPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends TransactionalMessage, so 'success' and 'status' travel with the modification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ Constants.UUID_KEY, Constants.USER_KEY, Constants.TIME_KEY, "object_id", Constants.OBJECT_KEY, "data_subject", Constants.ATTRIBUTES_KEY, "data" })
public class DataModification extends TransactionalMessage {
    // Required, and checked with the stricter flag in validate.
    @JsonProperty(value = Constants.ATTRIBUTES_KEY, required = true)
    private List<Attribute> attributes = new ArrayList<>();

    @JsonProperty(value = "object_id", required = true)
    private String objectId;

    // Only a single subject is supported here. There is no list form as in DataAccess.
    @JsonProperty("data_subject")
    private AuditedDataSubjectPOJO subject;

    @JsonProperty(value = Constants.OBJECT_KEY, required = true)
    private AuditedObjectPOJO object;

    public DataModification() {
        // The category is always DATA_MODIFICATION.
        super(AuditLogMessageCategory.DATA_MODIFICATION.getCategoryId());
    }

    /**
     * Getter for the 'objectId' property.
     * <p>
     * Specifies the unique identifier of the audited object.
     *
     * @return the value of the property
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Setter for the 'objectId' property.
     * <p>
     * Specifies the unique identifier of the audited object.
     *
     * @param objectId
     *            the value of the property
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Getter for the 'object' property.
     * <p>
     * Specifies the audited object.
     * 
     * <p>
     * The value will be returned in JSON string format.
     *
     * @return the value of the property
     * @throws JsonProcessingException
     *             Serialization errors
     */
    @JsonIgnore
    public String getObject() throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(object);
    }

    /**
     * Setter for the 'object' property.
     * <p>
     * Specifies the audited object.
     *
     * @param object  the value of the property
     */
    @JsonIgnore
    public void setObject(AuditedObjectPOJO object) {
        this.object = object;
    }

    /**
     * Getter for the 'data_subject' property.
     * <p>
     * Specifies the audited subject.
     * 
     * <p>
     * The value will be returned in JSON string format.
     *
     * @return the value of the property
     * @throws JsonProcessingException
     *             Serialization errors
     */
    @JsonIgnore
    public String getDataSubject() throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(subject);
    }

    /**
     * Setter for the 'data_subject' property.
     * 
     * <p>
     * Specifies the audited subject.
     *
     * @param subject
     *            the value of the property
     */
    @JsonIgnore
    public void setDataSubject(AuditedDataSubjectPOJO subject) {
        this.subject = subject;
    }

    /**
     * Getter for the 'attributes' property.
     * <p>
     * Specifies list of attributes that are changed in this business operation.
     * 
     * @return the array value of the property
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Setter for the 'attributes' property.
     * <p>
     * Specifies list of attributes that are changed in this business operation.
     *
     * @param attributes
     *            the value of the property
     */
    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Attribute adder.
     * <p>
     * Specifies attributes that are affected by an business operation.
     *
     * @param name
     *            the name of the Attribute
     * @param isSuccessful
     *            the result of this Attribute
     */
    public void addAttribute(String name, Boolean isSuccessful) {
        // Records only the name and the result; the old and new values stay null.
        addAttribute(name, null, null, isSuccessful);
    }

    /**
     * Attribute adder.
     * <p>
     * Specifies attributes that are affected by an business operation.
     *
     * @param name
     *            the name of the Attribute
     * @param oldValue
     *            the oldvalue of this Attribute
     * @param newValue
     *            the newValue of this Attribute
     * @param isSuccessful
     *            the result of this Attribute
     */
    public void addAttribute(String name, String oldValue, String newValue, Boolean isSuccessful) {
        this.attributes.add(new Attribute(name, oldValue, newValue, isSuccessful));
    }

    /**
     * Validates all properties of the Audit Log Message depending on the
     * category of the message.
     * <p>
     * The validation collects all invalid properties with description to be
     * presented. See {@link #getErrors()} for further details.
     *
     * @throws ValidationError when Audit Log Message is found to not satisfy the schema
     *             requirements.
     */
    @Override
    @JsonIgnore
    public void validate() throws ValidationError {
        super.validate();
        // Passes true, unlike ConfigurationChange and DataAccess, which pass false.
        errors.putAll(AuditLogMessageValidationUtils.validateAttributes(attributes, true));
        errors.putAll(AuditLogMessageValidationUtils.validateObject(object, objectId));
        // The subject check runs last, and its errors join the same map before the single throw
        // below.
        validateSubject();
        if (errors.size() > 0) {
            throw new ValidationError("The audit message contains some invalid properties. For more details use the getErrors() method");
        }
    }

    private void validateSubject() {
        // A subject is mandatory here. With no list alternative, a null subject is always an
        // error.
        if (subject == null) {
            errors.put(Constants.SUBJECT_KEY, "'data_subject' property cannot be null or empty");
        } else {
            if (subject.getType() == null) {
                errors.put(Constants.SUBJECT_TYPE_KEY, "'data_subject.type' property cannot be null or empty");
            }
            // An id collection with no entries fails the check.
            if (subject.getId().size() == 0) {
                errors.put(Constants.SUBJECT_ID_KEY, "'data_subject.id' property cannot be null or empty");
            }
        }
    }
}
