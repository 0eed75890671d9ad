/*
 * Jackson binding of one error entry of a 400 response; keys other than "message" are ignored, and
 * the setter serves deserialization.
 */
package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One error of a {@link Response400}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessage {

	@JsonProperty("message")
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
