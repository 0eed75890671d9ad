package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.xs.audit.message.utils.ValidationMessages;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Root of all audit log messages: the message category and the errors collected by validation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuditLogMessageBase {

	protected static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	@JsonProperty("category")
	private String category;

	/**
	 * Property name to error text, filled by validation.
	 */
	@JsonIgnore
	protected Map<String, String> errors = new HashMap<>();

	public AuditLogMessageBase() {
	}

	public AuditLogMessageBase(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * @return the errors found by the last validation, by property name
	 */
	@JsonIgnore
	public Map<String, String> getErrors() {
		return errors;
	}

	/**
	 * A category that belongs to another message class (for example a deserialized message of the
	 * wrong kind) is recorded as an error.
	 */
	protected void validateCategory() throws ValidationError {
		Optional<AuditLogMessageCategory> known = AuditLogMessageCategory.fromCategoryId(category);
		if (category != null && known.isPresent() && !known.get().getAuditLogMessageClass().equals(getClass())) {
			errors.put("category", ValidationMessages.CATEGORY_MUST_MATCH_ENDPOINT);
		}
	}
}
