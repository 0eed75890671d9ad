package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.sap.xs.audit.message.utils.IPValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Security event POJO object. Manages the following properties:
 * <ul>
 * <li>Ip - specifies the ip of the user.
 * <li>Data - the data of the event.
 * <li>Attributes - list of name-value attributes.
 * </ul>
 * <p>
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "uuid",
    "user",
    "time",

    "ip",
    "data",
    "attributes"
})
public class SecurityEvent extends AuditLogMessage
{

    // Optional. It is validated only when set.
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("data")
    private String data;
    // Starts empty so addAttribute works without a setter call. setAttributes stores the given
    // list itself.
    @JsonProperty("attributes")
    private List<SecurityAttribute> attributes = new ArrayList<>();

    public SecurityEvent() {
        // The category is always SECURITY_EVENT.
        super(AuditLogMessageCategory.SECURITY_EVENT.getCategoryId());
    }

    /**
     * Getter for the 'ip' property.
     * <p>
     * Specifies the ip of the user.
     *
     * @return the value of the property
     */
    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    /**
     * Setter for the 'ip' property.
     * <p>
     * Specifies the ip of the user.
     * 
     * @param ip the value of the property
     */
    @JsonProperty("ip")
    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * Getter for the 'data' property.
     * <p>
     * Represents the data of the security event.
     *
     * @return the value of the property
     */
    @JsonProperty("data")
    public String getData() {
        return data;
    }

    /**
     * Setter for the 'data' property.
     * <p>
     * Represents the data of the security event.
     *
     * @param data the value of the property
     */
    @JsonProperty("data")
    public void setData(final String data) {
        this.data = data;
    }


    /**
     * Adds a name-value attribute.
     * 
     * @param name
     *              name of the attribute
     * @param value
     *              value of the attribute
     */
    public void addAttribute(final String name,  String value) {
        attributes.add(new SecurityAttribute(name, value));
    }

    /**
     * Setter for the 'attributes' property.
     * <p>
     * Represents list of attributes bound to the data property.
     *
     * @param attributes the value of the property
     */
    public void setAttributes(final List<SecurityAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Getter for the 'attributes' property.
     * <p>
     * Represents list of attributes bound to the data property.
     * 
     */
    public List<SecurityAttribute> getAttributes() {
        return attributes;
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
    @JsonIgnore
    @Override
    public void validate() throws ValidationError {
        super.validate();

        // Only a set 'ip' is checked. A null 'ip' is accepted.
        if (ip != null && !IPValidator.isValidIP(ip)) {
            errors.put("ip", "The 'ip' is not a valid IPv4 or IPv6 address");
        }
        if (data == null) {
            errors.put("data", "The 'data' property cannot be null");
        }

        // Attribute checks run only when everything above passed, so a message that is missing
        // 'data' reports no attribute errors.
        if (errors.size() > 0) {
            throw new ValidationError("The audit message contains some invalid properties. For more details use the getErrors() method");
        }

        SecurityAttribute attribute;
        Set<String> nameSet = new HashSet<>();

        for (int index = 0; index < attributes.size(); index++) {
            attribute = attributes.get(index);
            try {
                attribute.validate();
            } catch (ValidationError e) {
                // The key holds the zero-based index, such as "name <0>", so each failing
                // attribute keeps its own entry.
                errors.put("name <" + index + ">", e.getMessage());
            }
            // Names are collected even for attributes that failed their own check. Names a, a give
            // a set of 1 against a list of 2, and the list is rejected.
            nameSet.add(attribute.getName());
        }
        if (nameSet.size() != attributes.size()) {
            errors.put(Constants.ATTRIBUTES_KEY, "'attributes' property should contain unique items");
        }
        if (errors.size() > 0) {
            throw new ValidationError("The audit message contains some invalid properties. For more details use the getErrors() method");
        }
    }

    @Override
    @JsonIgnore
    public Map<String, String> getErrors() {
        // Returns the shared map itself, not a copy.
        return errors;
    }

    @Override public String toString() {
        // Lists only 'ip' and 'data'; none of the inherited fields appear.
        return " ip=" + ip + ", data=" + data;
    }
}
