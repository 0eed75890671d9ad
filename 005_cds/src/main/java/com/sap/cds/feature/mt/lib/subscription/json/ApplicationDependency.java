/*
 * JSON model of one application dependency. Every field is left out of serialized output while it
 * is null, so a dependency that sets only xsappname serializes to that single key. appId and
 * appName are deprecated for removal.
 */
package com.sap.cds.feature.mt.lib.subscription.json;

import com.fasterxml.jackson.annotation.JsonInclude;

public class ApplicationDependency {

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String xsappname;

	/** @deprecated since 3.0.0, for removal */
	@Deprecated(forRemoval = true, since = "3.0.0")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String appId;

	/** @deprecated since 3.0.0, for removal */
	@Deprecated(forRemoval = true, since = "3.0.0")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String appName;
}
