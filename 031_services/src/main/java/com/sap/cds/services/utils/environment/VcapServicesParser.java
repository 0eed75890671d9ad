/*
 * Turns VCAP_SERVICES JSON into one Binding per entry. The JSON is an object of arrays of binding
 * objects, keyed by service label. getServiceBindings walks each group and copies the binding's
 * name, label, tags and credentials, and the whole object, into the record. The record's matches
 * then checks tags and label.
 */
package com.sap.cds.services.utils.environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.environment.ServiceBinding;

/** Reads the service bindings from Cloud Foundry's VCAP_SERVICES JSON. */
public final class VcapServicesParser {

  private VcapServicesParser() {}

  /** The bindings, grouped in the JSON by service label; empty if the JSON is missing. */
  public static List<ServiceBinding> getServiceBindings(String vcapServicesJson) {
    List<ServiceBinding> bindings = new ArrayList<>();
    if (vcapServicesJson == null || vcapServicesJson.isBlank()) {
      return bindings;
    }
    ObjectMapper mapper = new ObjectMapper();
    JsonNode root;
    try {
      root = mapper.readTree(vcapServicesJson);
    } catch (IOException e) {
      // Missing or blank input gives an empty list, but JSON that cannot be parsed is an error,
      // with the parser's message attached.
      throw new IllegalArgumentException("Invalid VCAP_SERVICES: " + e.getMessage(), e);
    }
    for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext();) {
      Map.Entry<String, JsonNode> service = it.next();
      for (JsonNode binding : service.getValue()) {
        // A binding without its own label takes the key of the group it is listed under.
        String label = binding.path("label").asText(service.getKey());
        String name = binding.path("name").asText(null);
        List<String> tags = mapper.convertValue(binding.path("tags"),
            new TypeReference<List<String>>() {});
        Map<String, Object> credentials = mapper.convertValue(binding.path("credentials"),
            new TypeReference<Map<String, Object>>() {});
        Map<String, Object> raw = mapper.convertValue(binding,
            new TypeReference<Map<String, Object>>() {});
        // The raw map therefore always holds a label, even when the label came from the group key.
        raw.putIfAbsent("label", label);
        // Missing tags or credentials become empty immutable collections, so matches and
        // getCredentials never see null.
        bindings.add(new Binding(name, label, tags == null ? List.of() : tags,
            credentials == null ? Map.of() : credentials, raw));
      }
    }
    return bindings;
  }

  /** A binding of VCAP_SERVICES; {@link #raw()} is its JSON object as a map. */
  public record Binding(String name, String label, List<String> tags,
      Map<String, Object> credentials, Map<String, Object> raw) implements ServiceBinding {

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Map<String, Object> getCredentials() {
      return credentials;
    }

    @Override
    public boolean matches(String tag, String service) {
      // A null tag or service is not checked. For example, matches(null, "x") is true only for a
      // binding labelled x, whatever its tags.
      return (tag != null && tags.contains(tag)) || (service != null && service.equals(label));
    }
  }
}
