/*
 * Jackson form of a v2 audited object: a type plus an ordered identifier map that is empty, not
 * null, until it is filled.
 */
package com.sap.xs.audit.message.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The audited object of a v2 message: its type and identifiers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuditedObjectPOJO {

	@JsonProperty("type")
	private String type;
	@JsonProperty("id")
	private Map<String, String> id = new LinkedHashMap<>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getId() {
		return id;
	}

	/**
	 * Calls with the same key overwrite each other: ("ID","1") followed by ("ID","2") leaves
	 * {"ID":"2"}.
	 */
	public void addIdentifier(String key, String value) {
		id.put(key, value);
	}
}
