package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.sap.xs.audit.message.utils.AuditLogMessageValidationUtils;
import com.sap.xs.audit.message.v2.AuditedObjectPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends TransactionalMessage, so 'success' and 'status' are carried as well. The JSON property
 * order is fixed by the annotation below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ Constants.UUID_KEY, Constants.USER_KEY, Constants.TIME_KEY, "id", "success", "object_id", Constants.OBJECT_KEY, Constants.ATTRIBUTES_KEY })
public class ConfigurationChange extends TransactionalMessage {
    // Starts empty so addAttribute works without a prior setter call. setAttributes stores the
    // given list itself, not a copy.
    @JsonProperty(value = Constants.ATTRIBUTES_KEY, required = true)
    private List<Attribute> attributes = new ArrayList<>();

    @JsonProperty(value = "object_id", required = true)
    private String objectId;

    @JsonProperty(value = Constants.OBJECT_KEY, required = true)
    private AuditedObjectPOJO object;

    public ConfigurationChange() {
        // The category is always CONFIGURATION_CHANGE, whichever constructor of the parent is used
        // elsewhere.
        super(AuditLogMessageCategory.CONFIGURATION_CHANGE.getCategoryId());
    }

    /**
     * Getter for the 'objectId' property.
     * <p>
     * Specifies the unique identifier of the configuration instance in
     * investigation.
     *
     * @return the value of the property
     */
    @JsonIgnore
    public String getObjectId() {
        return objectId;
    }

    /**
     * Setter for the 'objectId' property.
     * <p>
     * Specifies the unique identifier of the configuration instance in
     * investigation.
     *
     * @param objectId
     *            the value of the property
     */
    @JsonIgnore
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Getter for the 'object' property.
     * <p>
     * Specifies the configuration object in investigation.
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
        // Serializes on every call. A null object comes back as the JSON text null, not as a Java
        // null.
        return OBJECT_MAPPER.writeValueAsString(object);
    }

    /**
     * Setter for the 'object' property.
     * <p>
     * Specifies the audited object.
     *
     * @param object
     *            the value of the property
     */
    @JsonIgnore
    public void setObject(AuditedObjectPOJO object) {
        this.object = object;
    }

    /**
     * Getter for the 'attributes' property.
     * <p>
     * Specifies attributes that are affected by a business operation with their old and new values.
     * 
     * @return the value of the property
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Setter for the 'attributes' property.
     * <p>
     * Specifies attributes that are affected by a business operation with their old and new values.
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
     * Specifies attributes that are affected by a business operation.
     *
     * @param name
     *            the name of the Attribute
     * @param oldValue
     *            the oldvalue of this Attribute
     * @param newValue
     *            the newValue of this Attribute
     */
    public void addAttribute(String name, String oldValue, String newValue) {
        this.attributes.add(new Attribute(name, oldValue, newValue));
    }

    /**
     * Validates all properties of the Audit Log Message depending on the
     * category of the message.
     * <p>
     * The validation collects all invalid properties with description to be
     * presented. See {@link #getErrors()} for further details.
     *
     * @throws ValidationError
     *             when Audit Log Message is found to not satisfy the schema
     *             requirements.
     */
    @Override
    @JsonIgnore
    public void validate() throws ValidationError {
        super.validate();
        // Passes false here, whereas DataModification passes true for its attribute checks.
        errors.putAll(AuditLogMessageValidationUtils.validateAttributes(attributes, false));
        // The object and its object_id are checked together by the shared helper.
        errors.putAll(AuditLogMessageValidationUtils.validateObject(object, objectId));
        // Throws once, after the inherited checks and the checks above, so one ValidationError
        // covers every collected problem.
        if (errors.size() > 0) {
            throw new ValidationError("The audit message contains some invalid properties. For more details use the getErrors() method");
        }
    }
}
