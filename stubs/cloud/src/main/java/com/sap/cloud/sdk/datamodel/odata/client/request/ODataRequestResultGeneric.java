// Stand-in for ODataRequestResultGeneric of the cloud SDK's OData client: the HTTP response of an OData
// request, read as JSON: V2 answers are unwrapped from "d" (collections from "results"), V4 collections come
// from "value"; inline counts from __count (V2) or @odata.count (V4).
package com.sap.cloud.sdk.datamodel.odata.client.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

public class ODataRequestResultGeneric implements ODataRequestResult {

	private static final ObjectMapper DOUBLES = new ObjectMapper();
	private static final ObjectMapper DECIMALS = new ObjectMapper()
			.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

	private final ODataRequestGeneric request;
	private final HttpResponse response;
	private NumberDeserializationStrategy numberStrategy = NumberDeserializationStrategy.DOUBLE;
	private byte[] body;

	ODataRequestResultGeneric(ODataRequestGeneric request, HttpResponse response, boolean buffer) {
		this.request = request;
		this.response = response;
		if (buffer) {
			bufferBody();
		}
	}

	@Override
	public ODataRequestGeneric getODataRequest() {
		return request;
	}

	public HttpResponse getHttpResponse() {
		return response;
	}

	/** Keeps the body as a stream; a body that is already in memory stays readable. */
	public void disableBufferingHttpResponse() {
		// nothing to undo: a buffered body is served from memory, an unbuffered one is still the stream
	}

	public ODataRequestResultGeneric withNumberDeserializationStrategy(NumberDeserializationStrategy strategy) {
		this.numberStrategy = strategy;
		return this;
	}

	public long getInlineCount() {
		JsonNode root = json();
		JsonNode count = request.getProtocol() == ODataProtocol.V2 ? unwrapV2(root).get("__count")
				: root.has("@odata.count") ? root.get("@odata.count") : root.get("@count");
		if (count == null || count.isNull()) {
			throw new IllegalStateException("The response holds no inline count");
		}
		return count.isNumber() ? count.asLong() : Long.parseLong(count.asText());
	}

	/** The (unwrapped) body as the given type; a plain-text body such as a $count is read as JSON value. */
	public <T> T as(Class<T> type) {
		if (type == String.class) {
			return type.cast(text());
		}
		try {
			return mapper().treeToValue(unwrapV2(json()), type);
		} catch (IOException e) {
			throw new UncheckedIOException("Response cannot be read as " + type.getSimpleName(), e);
		}
	}

	public Map<String, Object> asMap() {
		JsonNode node = unwrapV2(json());
		if (!node.isObject()) {
			throw new IllegalStateException("The response is no JSON object");
		}
		return mapper().convertValue(node, new TypeReference<Map<String, Object>>() {
		});
	}

	public List<Map<String, Object>> asListOfMaps() {
		JsonNode root = json();
		JsonNode list;
		if (request.getProtocol() == ODataProtocol.V2) {
			JsonNode d = unwrapV2(root);
			list = d.isArray() ? d : d.get("results");
		} else {
			list = root.isArray() ? root : root.get("value");
		}
		if (list == null || !list.isArray()) {
			throw new IllegalStateException("The response holds no collection");
		}
		return mapper().convertValue(list, new TypeReference<List<Map<String, Object>>>() {
		});
	}

	private ObjectMapper mapper() {
		return numberStrategy == NumberDeserializationStrategy.BIG_DECIMAL ? DECIMALS : DOUBLES;
	}

	private JsonNode unwrapV2(JsonNode root) {
		if (request.getProtocol() == ODataProtocol.V2 && root.isObject() && root.has("d")) {
			return root.get("d");
		}
		return root;
	}

	private JsonNode json() {
		String text = text();
		try {
			return mapper().readTree(text.isEmpty() ? "{}" : text);
		} catch (IOException e) {
			throw new UncheckedIOException("Response is no JSON: " + e.getMessage(), e);
		}
	}

	private String text() {
		bufferBody();
		return new String(body, charset());
	}

	private java.nio.charset.Charset charset() {
		ContentType type = ContentType.get(response.getEntity());
		return type != null && type.getCharset() != null ? type.getCharset() : java.nio.charset.StandardCharsets.UTF_8;
	}

	private void bufferBody() {
		if (body != null) {
			return;
		}
		HttpEntity entity = response.getEntity();
		try {
			body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new UncheckedIOException("Response body cannot be read", e);
		}
		if (entity != null) {
			ByteArrayEntity copy = new ByteArrayEntity(body);
			copy.setContentType(entity.getContentType());
			copy.setContentEncoding(entity.getContentEncoding());
			response.setEntity(copy);
		}
	}
}
