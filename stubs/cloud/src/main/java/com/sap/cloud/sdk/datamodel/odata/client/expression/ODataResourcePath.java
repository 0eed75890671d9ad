// Stand-in for ODataResourcePath of the cloud SDK's OData client: the resource path below the service root,
// as segments with optional key or function parameters, e.g. /Books(1)/author.
package com.sap.cloud.sdk.datamodel.odata.client.expression;

import com.sap.cloud.sdk.datamodel.odata.client.request.AbstractODataParameters;
import com.sap.cloud.sdk.datamodel.odata.client.request.ODataUriFactory;

import java.util.ArrayList;
import java.util.List;

public class ODataResourcePath {

	private final List<String> segments = new ArrayList<>();
	private final List<AbstractODataParameters> parameters = new ArrayList<>();

	public static ODataResourcePath of(String segment) {
		return new ODataResourcePath().addSegment(segment);
	}

	public ODataResourcePath addSegment(String segment) {
		segments.add(segment);
		parameters.add(null);
		return this;
	}

	public ODataResourcePath addParameterToLastSegment(AbstractODataParameters parameter) {
		if (segments.isEmpty()) {
			throw new IllegalStateException("The path has no segment to add parameters to");
		}
		parameters.set(parameters.size() - 1, parameter);
		return this;
	}

	/** The path with a leading "/", every segment and parameter list percent-encoded for a URL path. */
	public String toEncodedPathString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segments.size(); i++) {
			sb.append('/').append(ODataUriFactory.encodePathSegment(segments.get(i)));
			if (parameters.get(i) != null) {
				sb.append(parameters.get(i).toEncodedString());
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toEncodedPathString();
	}
}
