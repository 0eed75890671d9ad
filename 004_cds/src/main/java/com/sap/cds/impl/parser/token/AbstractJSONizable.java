package com.sap.cds.impl.parser.token;

import com.sap.cds.JSONizable;

/**
 * Base of JSON-serializable query parts whose string form is their JSON.
 */
public abstract class AbstractJSONizable implements JSONizable {

	protected AbstractJSONizable() {
	}

	@Override
	public String toString() {
		return toJson();
	}

}
