// Stand-in for ODataRequestBatch of the cloud SDK's OData client: a $batch request (multipart/mixed) with
// changesets of create, update and delete requests; the answer is split into one result per request.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;
import com.sap.cloud.sdk.datamodel.odata.client.expression.ODataResourcePath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class ODataRequestBatch extends ODataRequestGeneric {

	private final List<List<ODataRequestGeneric>> changesets = new ArrayList<>();
	private final String boundary = "batch_" + UUID.randomUUID();

	public ODataRequestBatch(String servicePath, ODataProtocol protocol) {
		super(servicePath, ODataResourcePath.of("$batch"), protocol);
	}

	public Changeset beginChangeset() {
		List<ODataRequestGeneric> requests = new ArrayList<>();
		changesets.add(requests);
		return new Changeset(requests);
	}

	List<List<ODataRequestGeneric>> getChangesets() {
		return changesets;
	}

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected HttpEntity getBody() {
		StringBuilder sb = new StringBuilder();
		int contentId = 1;
		for (List<ODataRequestGeneric> changeset : changesets) {
			String changesetBoundary = "changeset_" + UUID.randomUUID();
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Type: multipart/mixed; boundary=").append(changesetBoundary).append("\r\n\r\n");
			for (ODataRequestGeneric request : changeset) {
				sb.append("--").append(changesetBoundary).append("\r\n");
				sb.append("Content-Type: application/http\r\n");
				sb.append("Content-Transfer-Encoding: binary\r\n");
				sb.append("Content-ID: ").append(contentId++).append("\r\n\r\n");
				sb.append(request.getHttpMethod()).append(' ').append(request.getRelativeResource()).append(" HTTP/1.1\r\n");
				request.getHeaders().forEach((name, values) -> values
						.forEach(v -> sb.append(name).append(": ").append(v).append("\r\n")));
				String content = content(request.getBody());
				if (request.getHeaders().keySet().stream().noneMatch("Accept"::equalsIgnoreCase)) {
					sb.append("Accept: application/json\r\n");
				}
				if (content != null && request.getHeaders().keySet().stream().noneMatch("Content-Type"::equalsIgnoreCase)) {
					sb.append("Content-Type: application/json\r\n");
				}
				sb.append("\r\n");
				if (content != null) {
					sb.append(content);
				}
				sb.append("\r\n");
			}
			sb.append("--").append(changesetBoundary).append("--\r\n");
		}
		sb.append("--").append(boundary).append("--\r\n");
		return new StringEntity(sb.toString(),
				ContentType.create("multipart/mixed", StandardCharsets.UTF_8).withParameters(
						new org.apache.http.message.BasicNameValuePair("boundary", boundary)));
	}

	private static String content(HttpEntity entity) {
		if (entity == null) {
			return null;
		}
		try {
			return EntityUtils.toString(entity, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public ODataRequestResultMultipartGeneric execute(HttpClient httpClient) {
		// Posts the batch straight away, without the CSRF token fetch the SDK makes first by
		// default.
		ODataRequestResultGeneric result = send(httpClient, true);
		return new ODataRequestResultMultipartGeneric(this, result.getHttpResponse());
	}

	public final class Changeset {
		private final List<ODataRequestGeneric> requests;

		private Changeset(List<ODataRequestGeneric> requests) {
			this.requests = requests;
		}

		public Changeset addCreate(ODataRequestCreate request) {
			requests.add(request);
			return this;
		}

		public Changeset addUpdate(ODataRequestUpdate request) {
			requests.add(request);
			return this;
		}

		public Changeset addDelete(ODataRequestDelete request) {
			requests.add(request);
			return this;
		}

		public ODataRequestBatch endChangeset() {
			return ODataRequestBatch.this;
		}
	}
}
