package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Base class for audit messages that carry the result of a transaction. Class manages the following properties:
 * <ul>
 * <li>Success - a boolean that indicates if the operation is successful or not.
 * <li>Status - a string that specifies the status of the transaction that contains the message.
 * </ul>
 * <p>
 * Used from {@link ConfigurationChange} and {@link DataModification}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionalMessage extends AuditLogMessage {
    /**
     * Boxed so that "not set" differs from false. Under NON_NULL an unset value is left out of the
     * JSON.
     */
    private Boolean success;
    /**
     * Left out of the JSON while null, like 'success'.
     */
    private String status;

    /**
     * Passes no category to the parent.
     */
    public TransactionalMessage() {
    }

    protected TransactionalMessage(final String category) {
        super(category);
    }

    /**
     * Setter for the property 'success'.
     * <p>
     * Specifies the operation result.
     * 
     * @param success - Boolean representing the result of the operation
     */
    public void setSuccess(final Boolean success) {
        this.success = success;
    }

    /**
     * Getter for the property 'success'.
     * <p>
     * Returns the operation result.
     * 
     * @return property value
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * Getter for the 'status' property.
     * <p>
     * Returns the status
     * 
     * @return the status of the transaction that contains the message.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Setter for the 'status' property
     *
     * @param status - status of the transaction that contains the message.
     */
    public void setStatus(String status) {
        this.status = status;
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
    public void validate() throws ValidationError {
        // Adds no checks of its own. 'success' and 'status' are not validated at any point.
        super.validate();
    }

    @Override public String toString() {
        // Lists only 'success' and 'status', not the inherited fields.
        return " success=" + success + ", status=" + status;
    }
}
