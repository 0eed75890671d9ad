/*
 * Reads the application's id, name and first URI from Cloud Foundry's VCAP_APPLICATION JSON. The
 * values are read once and handed back through an anonymous ApplicationInfo that only returns
 * them.
 */
package com.sap.cds.services.utils.environment;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.environment.ApplicationInfo;

/** Reads the application from Cloud Foundry's VCAP_APPLICATION JSON. */
public final class VcapApplicationParser {

  private VcapApplicationParser() {}

  /** The application's id, name and first URI; null if the JSON is missing or invalid. */
  public static ApplicationInfo getApplicationInfo(String vcapApplicationJson) {
    if (vcapApplicationJson == null || vcapApplicationJson.isBlank()) {
      return null;
    }
    JsonNode app;
    try {
      // JSON that cannot be parsed yields null, just as absent or blank input does.
      app = new ObjectMapper().readTree(vcapApplicationJson);
    } catch (IOException e) {
      return null;
    }
    // A missing field gives null rather than empty text.
    String id = app.path("application_id").asText(null);
    String name = app.path("application_name").asText(null);
    List<String> uris = new ObjectMapper().convertValue(app.path("application_uris"),
        new com.fasterxml.jackson.core.type.TypeReference<List<String>>() {});
    String url = uris == null || uris.isEmpty() ? null : "https://" + uris.get(0);
    return new ApplicationInfo() {
      @Override
      public String getId() {
        return id;
      }

      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getUrl() {
        return url;
      }
    };
  }
}
