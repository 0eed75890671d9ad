/*
 * Jackson form of one name-value pair of a security event, where validate requires both parts to
 * be present.
 */
package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sap.xs.audit.message.utils.ValidationMessages;

/**
 * A name-value attribute of a security event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SecurityAttribute {

	@JsonProperty("name")
	private String name;
	@JsonProperty("value")
	private String value;

	public SecurityAttribute() {
	}

	public SecurityAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}


	/**
	 * Checks stop at the first failure, so with both fields null only NAME_NULL is thrown. Empty
	 * strings pass, because only null is tested.
	 */
	public void validate() throws ValidationError {
		if (name == null) {
			throw new ValidationError(ValidationMessages.NAME_NULL);
		}
		if (value == null) {
			throw new ValidationError(ValidationMessages.VALUE_NULL);
		}
	}
}
