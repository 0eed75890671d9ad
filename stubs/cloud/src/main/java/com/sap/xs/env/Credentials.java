// Stand-in for Credentials of the XS environment library (com.sap.xs.env): the credentials object of one
// bound service, with typed access to url/user/password and to all other keys.
package com.sap.xs.env;

import java.util.LinkedHashMap;
import java.util.Map;

public class Credentials {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Credentials() {
	}

	Credentials(Map<String, Object> values) {
		if (values != null) {
			this.values.putAll(values);
		}
	}

	public String getUrl() {
		return string("url");
	}

	public void setUrl(String url) {
		set("url", url);
	}

	public String getUser() {
		return values.containsKey("user") ? string("user") : string("username");
	}

	public void setUser(String user) {
		set("user", user);
	}

	public String getPassword() {
		return string("password");
	}

	public void setPassword(String password) {
		set("password", password);
	}

	public void set(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	/** All credential entries, the typed ones included (live view). */
	public Map<String, Object> any() {
		return values;
	}

	private String string(String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
