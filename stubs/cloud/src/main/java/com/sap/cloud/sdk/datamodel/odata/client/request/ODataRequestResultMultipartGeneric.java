// Stand-in for ODataRequestResultMultipartGeneric of the cloud SDK's OData client: the parsed multipart
// answer of a $batch request; each request of a changeset gets its own response, and a changeset answered
// by a single error response fails for all its requests.
package com.sap.cloud.sdk.datamodel.odata.client.request;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public class ODataRequestResultMultipartGeneric implements ODataRequestResult, AutoCloseable {

	private final ODataRequestBatch batch;
	private final Map<ODataRequestGeneric, HttpResponse> responses = new IdentityHashMap<>();

	ODataRequestResultMultipartGeneric(ODataRequestBatch batch, HttpResponse batchResponse) {
		this.batch = batch;
		String body;
		try {
			body = EntityUtils.toString(batchResponse.getEntity(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Batch response cannot be read", e);
		}
		String boundary = boundary(batchResponse.getEntity().getContentType() == null ? null
				: batchResponse.getEntity().getContentType().getValue());
		List<Part> parts = parts(body, boundary);
		List<List<ODataRequestGeneric>> changesets = batch.getChangesets();
		for (int i = 0; i < changesets.size() && i < parts.size(); i++) {
			Part part = parts.get(i);
			List<ODataRequestGeneric> requests = changesets.get(i);
			String type = part.headers.getOrDefault("content-type", "");
			if (type.toLowerCase(Locale.ROOT).startsWith("multipart/mixed")) {
				List<Part> inner = parts(part.content, boundary(type));
				for (int j = 0; j < requests.size() && j < inner.size(); j++) {
					responses.put(requests.get(j), httpResponse(inner.get(j).content));
				}
			} else {
				HttpResponse single = httpResponse(part.content);
				requests.forEach(r -> responses.put(r, single));
			}
		}
	}

	@Override
	public ODataRequestGeneric getODataRequest() {
		return batch;
	}

	/** The result of one request of the batch; throws ODataResponseException if that request failed. */
	public ODataRequestResultGeneric getResult(ODataRequestGeneric request) {
		HttpResponse response = responses.get(request);
		if (response == null) {
			throw new IllegalArgumentException("The batch answer holds no response for " + request);
		}
		ODataRequestGeneric.checkStatus(request, response);
		return new ODataRequestResultGeneric(request, response, true);
	}

	@Override
	public void close() {
		responses.clear();
	}

	private record Part(Map<String, String> headers, String content) {
	}

	private static String boundary(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String p = param.trim();
				if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
					return p.substring("boundary=".length()).replace("\"", "");
				}
			}
		}
		throw new IllegalStateException("Multipart content without boundary: " + contentType);
	}

	private static List<Part> parts(String body, String boundary) {
		List<Part> parts = new ArrayList<>();
		String delimiter = "--" + boundary;
		String[] chunks = body.split("(\r\n|\n)?" + java.util.regex.Pattern.quote(delimiter));
		for (int i = 1; i < chunks.length; i++) {
			String chunk = chunks[i];
			if (chunk.startsWith("--")) {
				break;
			}
			chunk = chunk.replaceFirst("^[ \t]*\r?\n", "");
			String[] headAndBody = splitHead(chunk);
			parts.add(new Part(headers(headAndBody[0]), headAndBody[1]));
		}
		return parts;
	}

	private static String[] splitHead(String text) {
		int crlf = text.indexOf("\r\n\r\n");
		int lf = text.indexOf("\n\n");
		if (crlf >= 0 && (lf < 0 || crlf <= lf)) {
			return new String[] { text.substring(0, crlf), text.substring(crlf + 4) };
		}
		if (lf >= 0) {
			return new String[] { text.substring(0, lf), text.substring(lf + 2) };
		}
		return new String[] { text, "" };
	}

	private static Map<String, String> headers(String head) {
		Map<String, String> headers = new LinkedHashMap<>();
		for (String line : head.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	/** Parses "HTTP/1.1 201 Created", headers, blank line, body. */
	private static HttpResponse httpResponse(String content) {
		String[] headAndBody = splitHead(content);
		String[] lines = headAndBody[0].split("\r?\n");
		String[] status = lines[0].trim().split(" ", 3);
		int code = Integer.parseInt(status[1]);
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, code, status.length > 2 ? status[2] : ""));
		String contentType = null;
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				String name = lines[i].substring(0, colon).trim();
				String value = lines[i].substring(colon + 1).trim();
				response.addHeader(name, value);
				if (name.equalsIgnoreCase("Content-Type")) {
					contentType = value;
				}
			}
		}
		String body = headAndBody[1];
		if (body.endsWith("\r\n")) {
			body = body.substring(0, body.length() - 2);
		}
		ByteArrayEntity entity = new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8),
				contentType == null ? ContentType.APPLICATION_JSON : ContentType.parse(contentType));
		response.setEntity(entity);
		return response;
	}
}
