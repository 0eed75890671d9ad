package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, so by default 'errors' is written as an empty array. Only after
 * setErrors(null) does NON_NULL drop the property.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "errors"
})

public class Response400 {

    @JsonProperty("errors")
    private List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
 
    /**
     * Getter for the 'errors' property.
     * <p>
     * Returns the list of error messages 
     */
    @JsonProperty("errors")
    public List<ErrorMessage> getErrors() {
        return errors;
    }

    /**
     * Setter for the 'errors' property.
     * <p>
     * Sets the list of error messages 
     * @param errors the list of error message 
     */
    @JsonProperty("errors")
    public void setErrors(List<ErrorMessage> errors) {
        this.errors = errors;
    }

}
