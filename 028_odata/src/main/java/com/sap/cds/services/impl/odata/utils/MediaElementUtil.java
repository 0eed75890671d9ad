package com.sap.cds.services.impl.odata.utils;

import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnUpdate;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.utils.model.CdsAnnotations;
import com.sap.cds.services.utils.model.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Finds the media element (annotated with {@code @Core.MediaType}) that a statement addresses alone,
 * so that its content is read or written as raw value instead of as part of the entity.
 */
public class MediaElementUtil {

	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	private MediaElementUtil() {
	}

	/**
	 * A media element, the content to write (null clears it) and the content's media type.
	 */
	public record MediaElement(CdsElement element, InputStream payload, String contentType) {
	}

	/**
	 * The media element if the select has exactly one column and that column is a media element of
	 * the entity, else null.
	 */
	public static CdsElement getMediaElement(CdsEntity entity, CqnSelect select) {
		if (select.items().size() != 1) {
			return null;
		}
		CqnSelectListItem item = select.items().get(0);
		if (!item.isValue() || !item.asValue().value().isRef() || item.asValue().value().asRef().size() != 1) {
			return null;
		}
		return mediaElement(entity, item.asValue().value().asRef().firstSegment()).orElse(null);
	}

	/**
	 * The media element of the update's single entry, if that entry holds a media element and
	 * otherwise only keys and the element holding the media type; else null.
	 */
	public static MediaElement getMediaElement(CdsEntity entity, CqnUpdate update) {
		if (update.entries().size() != 1) {
			return null;
		}
		Map<String, Object> entry = update.entries().get(0);
		Optional<CdsElement> media = entry.keySet().stream().map(k -> mediaElement(entity, k))
				.flatMap(Optional::stream).findFirst();
		if (media.isEmpty()) {
			return null;
		}
		CdsElement element = media.get();
		String typeElement = StreamUtils.getCoreMediaTypeElement(element);
		Set<String> keys = entity.keyElements().map(CdsElementDefinition::getName).collect(Collectors.toSet());
		boolean onlyMedia = entry.keySet().stream()
				.allMatch(k -> k.equals(element.getName()) || k.equals(typeElement) || keys.contains(k));
		if (!onlyMedia) {
			return null;
		}
		Object annotation = CdsAnnotations.CORE_MEDIA_TYPE.getOrDefault(element);
		String contentType = typeElement != null && entry.get(typeElement) != null ? entry.get(typeElement).toString()
				: annotation instanceof String s ? s : DEFAULT_CONTENT_TYPE;
		return new MediaElement(element, toStream(entry.get(element.getName())), contentType);
	}

	private static Optional<CdsElement> mediaElement(CdsEntity entity, String name) {
		return entity.findElement(name).filter(e -> CdsAnnotations.CORE_MEDIA_TYPE.getOrDefault(e) != null);
	}

	private static InputStream toStream(Object value) {
		if (value instanceof byte[] bytes) {
			return new ByteArrayInputStream(bytes);
		}
		if (value instanceof String s) {
			return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
		}
		return (InputStream) value;
	}
}
