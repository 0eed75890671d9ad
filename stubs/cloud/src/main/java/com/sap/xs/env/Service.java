// Stand-in for Service of the XS environment library (com.sap.xs.env): one entry of VCAP_SERVICES
// (name, label, plan, tags, credentials and any other attribute).
package com.sap.xs.env;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Service {

	private final Map<String, Object> attributes;
	private final Credentials credentials;

	@SuppressWarnings("unchecked")
	Service(Map<String, Object> attributes) {
		this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
		Object creds = attributes.get("credentials");
		this.credentials = creds instanceof Map ? new Credentials((Map<String, Object>) creds) : null;
	}

	public Object get(String attribute) {
		return attributes.get(attribute);
	}

	public String getLabel() {
		return (String) attributes.get("label");
	}

	public String getPlan() {
		return (String) attributes.get("plan");
	}

	public Credentials getCredentials() {
		return credentials;
	}
}
