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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends AuditLogMessage directly, so unlike DataModification it carries no 'success' or
 * 'status'.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ Constants.UUID_KEY, Constants.USER_KEY, Constants.TIME_KEY, "channel", "object_id", Constants.OBJECT_KEY, "data_subject", "data_subjects", Constants.ATTRIBUTES_KEY, Constants.ATTACHMENTS_KEY })
public class DataAccess extends AuditLogMessage {
    @JsonProperty(value = "channel", required = true)
    private String channel;

    // Optional here, unlike the required attribute lists of ConfigurationChange and
    // DataModification.
    @JsonProperty("attributes")
    private List<Attribute> attributes = new ArrayList<>();

    @JsonProperty("attachments")
    private List<Attachment> attachments = new ArrayList<>();

    @JsonProperty(value = "object_id", required = true)
    private String objectId;

    // A single subject may be given here or in 'data_subjects'. validateSubject requires at least
    // one of the two.
    @JsonProperty("data_subject")
    private AuditedDataSubjectPOJO subject;
    
    // Starts empty so addDataSubject can append without a setter call. setDataSubjects stores the
    // given list itself.
    @JsonProperty("data_subjects")
    private List<AuditedDataSubjectPOJO> dataSubjects = new ArrayList<>();
    
    @JsonProperty(value = Constants.OBJECT_KEY, required = true)
    private AuditedObjectPOJO object;

    public DataAccess() {
        super(AuditLogMessageCategory.DATA_ACCESS.getCategoryId());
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
     * @param object
     *            the value of the property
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
     * Getter for the 'data_subjects' property.
     * <p>
     * Specifies the audited subjects.
     * 
     * @return List of Subjects
     */
    public List<AuditedDataSubjectPOJO> getDataSubjects() {
        return dataSubjects;
    }
    
    /**
     * Setter for the 'data_subjects' property.
     * <p>
     * Specifies the audited subjects.
     *
     * @param dataSubjects
     *            the list of subjects
     */
    public void setDataSubjects(List<AuditedDataSubjectPOJO> dataSubjects) {
        this.dataSubjects = dataSubjects;
    }
    
    public void addDataSubject(AuditedDataSubjectPOJO dataSubject) {
        this.dataSubjects.add(dataSubject);
    }

    /**
     * Getter for the 'channel' property.
     * <p>
     * Specifies the channel used to access the data.
     *
     * @return the value of the property
     */

    public String getChannel() {
        return channel;
    }

    /**
     * Setter for the 'channel' property.
     * <p>
     * Specifies the channel used to access the data.
     *
     * @param channel
     *            the value of the property
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Getter for the 'attributes' property.
     * <p>
     * Specifies data attributes that are accessed in this business operation.
     * 
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Setter for the 'attributes' property.
     * <p>
     * Specifies list data attributes.
     *
     * @param attributes
     *            the value of the property
     */
    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Getter for the 'attachments' property.
     * <p>
     * Specifies data attachments that are accessed in this business operation.
     * 
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Setter for the 'attachments' property.
     * <p>
     * Specifies list of data attachments.
     *
     * @param attachments
     *            the value of the property
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * Attribute adder.
     * <p>
     * Specifies data attributes that are accessed in this business operation.
     *
     * @param name
     *            the name of the Attribute
     */
    public void addAttribute(String name) {
        this.attributes.add(new Attribute(name));
    }
 
    /**
     * Attribute adder.
     * <p>
     * Specifies data attributes that are accessed in this business operation.
     *
     * @param name
     *            the name of the Attribute
     * @param isSuccessful
     *            the operation result for that specific attribute
     */
    public void addAttribute(String name, boolean isSuccessful) {
        this.attributes.add(new Attribute(name, isSuccessful));
    }

    /**
     * Attachment adder.
     *
     * @param id
     *            the id of the Attachment
     * @param name
     *            the name of the Attachment
     */
    public void addAttachment(String id, String name) {
        this.attachments.add(new Attachment(id, name));
    }

    /**
     * Attachment adder.
     * <p>
     * Specifies data attachment that are accessed in this business operation.
     *
     * @param id
     *            the id of the Attachment
     * @param name
     *            the name of the Attachment
     * @param isSuccessful
     *            the operation result for that specific attachment
     */
    public void addAttachment(String id, String name, boolean isSuccessful) {
        this.attachments.add(new Attachment(id, name, isSuccessful));
    }

    /**
     * Validates all properties of the Audit Log Message depending on the category of the message.
     * <p>
     * The validation collects all invalid properties with description to be presented. See {@link #getErrors()} for
     * further details.
     *
     * @throws ValidationError
     *             when Audit Log Message is found to not satisfy the schema requirements.
     */
    @Override
    @JsonIgnore
    public void validate() throws ValidationError {
        super.validate();
        // Passes false, the same flag ConfigurationChange uses.
        errors.putAll(AuditLogMessageValidationUtils.validateAttributes(attributes, false));
        // Attachment, object and subject checks all add to the same 'errors' map, and the single
        // throw below covers them all.
        validateAttachments();
        errors.putAll(AuditLogMessageValidationUtils.validateObject(object, objectId));
        validateSubject();
        if (errors.size() > 0) {
            throw new ValidationError("The audit message contains some invalid properties. For more details use the getErrors() method");
        }
    }

    private void validateSubject() {
        // At least one subject is required, either the single field or a non-empty list.
        if (subject == null && (dataSubjects == null || dataSubjects.isEmpty())) {
            errors.put(Constants.SUBJECT_KEY, "'data_subject' and 'data_subjects' properties cannot be both null or empty");

        } else if (dataSubjects != null && dataSubjects.size() == 1){
            if (dataSubjects.get(0).getType() == null) {
                errors.put(Constants.SUBJECT_TYPE_KEY, "'data_subject.type' property cannot be null or empty");
            }
            // An id collection with no entries fails the check.
            if (dataSubjects.get(0).getId().size() == 0) {
                errors.put(Constants.SUBJECT_ID_KEY, "'data_subject.id' property cannot be null or empty");
            }
            
        } else if (dataSubjects != null && dataSubjects.size() >  1){
            for (Attribute attribute : attributes) {
                if (attribute.getSuccessful() != null){
                    // Every offending attribute writes under the same key, so only one entry
                    // remains however many attributes carry a flag.
                    errors.put(Constants.ATTRIBUTE_KEY, "Success on attribute level cannot be set when describing multiple data subjects in one message");    
                }
            }
            
        } else {
            // Reached only when the list is null or empty and the single subject is set.
            if (subject.getType() == null) {
                errors.put(Constants.SUBJECT_TYPE_KEY, "'data_subject.type' property cannot be null or empty");
            }
            if (subject.getId().size() == 0) {
                errors.put(Constants.SUBJECT_ID_KEY, "'data_subject.id' property cannot be null or empty");
            }
        }
    }
    
    private void validateAttachments() {
        // A null or empty attachment list is accepted without any check.
        if (attachments != null && !attachments.isEmpty()) {

            List<String> ids = new ArrayList<>(attachments.size() + 1);
            int attachmentIndex = 0;
            for (Attachment attachment : attachments) {
                if (attachment.getId() == null) {
                    // The key holds the zero-based position, such as "id <2>" for the third
                    // attachment, so each null id gets its own entry.
                    errors.put("id <" + attachmentIndex + ">", "The 'id' property cannot be null");
                } else {
                    ids.add(attachment.getId());
                }
                attachmentIndex++;
            }

            // Duplicates are found by comparing sizes: ids a, b, a give 3 against 2 and are
            // rejected. Null ids were skipped above, so they never count as duplicates.
            Set<String> uniqueIds = new HashSet<String>(ids);

            if (ids.size() != uniqueIds.size()) {
                errors.put(Constants.ATTACHMENTS_KEY, "'attachments' property should contain uniquie items");
            }
        }
    }
}
