/*
 * Jackson form of an accessed attachment. Because of NON_NULL, the two-argument constructor yields
 * JSON with only id and name, and successful is written only when the three-argument constructor
 * set it.
 */
package com.sap.xs.audit.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An attachment that was accessed: its id, name and optionally the result of the access.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attachment {

	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("successful")
	private Boolean successful;

	public Attachment() {
	}

	public Attachment(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public Attachment(String id, String name, boolean successful) {
		this(id, name);
		// The primitive boolean is boxed here, so once this constructor runs, successful is never
		// null and is always serialized.
		this.successful = successful;
	}

	public String getId() {
		return id;
	}


}
