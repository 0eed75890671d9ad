// Stand-in for VcapServices of the XS environment library (com.sap.xs.env): the services of the JSON in
// VCAP_SERVICES (environment variable, else system property of that name, else the file named by system
// property vcap.services.file), searched by label and an attribute value.
package com.sap.xs.env;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VcapServices {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final List<Service> services;

	private VcapServices(List<Service> services) {
		this.services = Collections.unmodifiableList(services);
	}

	public static VcapServices fromEnvironment() {
		String json = System.getenv("VCAP_SERVICES");
		if (json == null) {
			json = System.getProperty("VCAP_SERVICES");
		}
		if (json == null && System.getProperty("vcap.services.file") != null) {
			try {
				json = Files.readString(Path.of(System.getProperty("vcap.services.file")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return fromJson(json);
	}

	/** Parses VCAP_SERVICES JSON: an object of service labels, each with an array of service entries. */
	public static VcapServices fromJson(String json) {
		List<Service> services = new ArrayList<>();
		if (json != null && !json.isBlank()) {
			try {
				Map<String, List<Map<String, Object>>> byLabel = MAPPER.readValue(json,
						new TypeReference<Map<String, List<Map<String, Object>>>>() {
						});
				byLabel.forEach((label, entries) -> entries.forEach(entry -> {
					if (!entry.containsKey("label")) {
						entry.put("label", label);
					}
					services.add(new Service(entry));
				}));
			} catch (IOException e) {
				throw new IllegalArgumentException("VCAP_SERVICES is no valid JSON", e);
			}
		}
		return new VcapServices(services);
	}

	/**
	 * The services with the given label (any label if null) whose attribute equals the value (no attribute
	 * check if attribute is null).
	 */
	public List<Service> findServices(String label, String attribute, String value) {
		List<Service> result = new ArrayList<>();
		for (Service service : services) {
			if (label != null && !label.equals(service.getLabel())) {
				continue;
			}
			if (attribute != null && !Objects.equals(value, service.get(attribute))) {
				continue;
			}
			result.add(service);
		}
		return result;
	}

	/** The first service matching as in {@link #findServices}, or null. */
	public Service findService(String label, String attribute, String value) {
		List<Service> found = findServices(label, attribute, value);
		return found.isEmpty() ? null : found.get(0);
	}
}
