/*
 * Services model whose user_provided field maps to the JSON key "user-provided". That field is
 * left out while null, while hana is always written.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class VcapService {
	public Hana[] hana;

	@JsonProperty("user-provided")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public UserProvidedSchema[] user_provided;
}
