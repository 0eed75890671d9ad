/*
 * Jackson form of one audited attribute, checked by validate for the v1 format and by validateV2
 * for v2. Fields left null are omitted from the JSON under NON_NULL, so old and new appear only
 * when they were given.
 */
package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sap.xs.audit.message.utils.ValidationMessages;

/**
 * An audited attribute: its name, old and new value and, in the v1 format, the result per
 * attribute.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attribute {

	@JsonProperty("name")
	private String name;
	/**
	 * Serialized under the keys "old" and "new", which the test reads back as /attributes/0/old
	 * and /attributes/0/new.
	 */
	@JsonProperty("old")
	private String oldValue;
	@JsonProperty("new")
	private String newValue;
	@JsonProperty("successful")
	private Boolean successful;

	public Attribute() {
	}

	public Attribute(String name) {
		this.name = name;
	}

	/**
	 * The primitive flag is boxed, so this constructor always sets successful to a non-null value,
	 * and the attribute then fails validateV2.
	 */
	public Attribute(String name, boolean successful) {
		this.name = name;
		this.successful = successful;
	}

	public Attribute(String name, String oldValue, String newValue) {
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Passing null keeps successful null, as DataModificationMessageImpl does for v2 messages.
	 */
	public Attribute(String name, String oldValue, String newValue, Boolean successful) {
		this(name, oldValue, newValue);
		this.successful = successful;
	}

	public String getName() {
		return name;
	}



	public Boolean getSuccessful() {
		return successful;
	}

	public void validate() throws ValidationError {
		if (name == null) {
			throw new ValidationError(ValidationMessages.NAME_NULL);
		}
	}

	/**
	 * The v2 format has no result per attribute.
	 */
	public void validateV2() throws ValidationError {
		// Name is checked first, so an attribute that lacks a name and also carries a result
		// reports only NAME_NULL.
		validate();
		if (successful != null) {
			throw new ValidationError(ValidationMessages.SUCCESSFUL_PER_ATTRIBUTE_NOT_VALID_V2);
		}
	}
}
