// Part of the cloud SDK stand-in (connectivity): resolves a request URI against a destination's URI
// (a relative or root-relative path is appended to the destination path; absolute URIs stay as they are).
package com.sap.cloud.sdk.cloudplatform.connectivity;

import java.net.URI;

final class DestinationUris {

	private DestinationUris() {
	}

	static URI resolve(URI base, URI request) {
		if (request.isAbsolute()) {
			return request;
		}
		String basePath = base.getRawPath() == null ? "" : base.getRawPath();
		String path = request.getRawPath() == null ? "" : request.getRawPath();
		if (basePath.endsWith("/")) {
			basePath = basePath.substring(0, basePath.length() - 1);
		}
		if (!path.isEmpty() && !path.startsWith("/")) {
			path = "/" + path;
		}
		String query = request.getRawQuery() != null ? request.getRawQuery() : null;
		String fullPath = basePath + path;
		if (fullPath.isEmpty()) {
			fullPath = "/";
		}
		return URI.create(base.getScheme() + "://" + base.getRawAuthority() + fullPath + (query == null ? "" : "?" + query));
	}
}
