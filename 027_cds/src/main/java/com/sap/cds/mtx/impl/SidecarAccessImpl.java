/*
 * Builds the metadata URL of a tenant's model from a ModelId and hands a GET request with the
 * caller's ETag to the base class's callSidecar. That call yields the model, its ETag and the
 * not-modified flag. CSN and EDMX differ only in the path.
 */
package com.sap.cds.mtx.impl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import org.apache.http.client.methods.HttpGet;

import com.sap.cds.services.utils.lib.mtx.ModelId;

/**
 * Reads the CSN and the EDMX of a tenant from the sidecar's metadata endpoints.
 */
public class SidecarAccessImpl extends AbstractSidecarAccess implements SidecarAccess {

	static final String CSN_PATH = "/mtx/v1/metadata/csn/";
	static final String EDMX_PATH = "/mtx/v1/metadata/edmx/";

	private final String sidecarBaseUrl;

	public SidecarAccessImpl(String sidecarBaseUrl, Authenticator authenticator) {
		super(sidecarBaseUrl, authenticator);
		// Trailing slashes are stripped so that joining with a path that starts with a slash gives
		// a single slash; a null base URL becomes empty.
		this.sidecarBaseUrl = sidecarBaseUrl == null ? "" : sidecarBaseUrl.replaceAll("/+$", "");
	}

	@Override
	public ModelAndInformation getEdmx(ModelId key, String eTag) {
		return callSidecar(new HttpGet(url(EDMX_PATH, key)), eTag);
	}

	@Override
	public ModelAndInformation getCsn(ModelId key, String eTag) {
		return callSidecar(new HttpGet(url(CSN_PATH, key)), eTag);
	}

	private String url(String path, ModelId key) {
		// With no parameter added, the joiner yields an empty string, so no lone question mark is
		// appended.
		StringJoiner query = new StringJoiner("&", "?", "").setEmptyValue("");
		key.getServiceName().ifPresent(s -> query.add("name=" + encode(s)));
		key.getLanguage().ifPresent(l -> query.add("language=" + encode(l)));
		if (!key.getFeatures().isEmpty()) {
			// Features are sent as one comma-joined, encoded value. For example, tenant t1,
			// language de and features a and b give
			// /mtx/v1/metadata/csn/t1?language=de&features=a%2Cb.
			query.add("features=" + encode(String.join(",", key.getFeatures())));
		}
		// The tenant id is encoded like the query values, so URLEncoder's form encoding applies to
		// it too, turning a space into a plus sign.
		return sidecarBaseUrl + path + encode(key.getTenantId()) + query;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
