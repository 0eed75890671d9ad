/*
 * Reads the Spring DevTools restart trigger-file setting from an application.yaml or
 * application.yml under a base path and returns it as a path prefixed with that base.
 */
package com.sap.cds.maven.plugin.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Optional;

import org.yaml.snakeyaml.Yaml;

public class TriggerFileUtil {

  static final String SPRING_DEVTOOLS_RESTART_TRIGGER_FILE = "spring.devtools.restart.trigger-file";

  private TriggerFileUtil() {}

  /**
   * Same lookup as getTriggerFileName, but any IOException from reading the file is rethrown
   * unchecked as IllegalStateException.
   */
  public static Optional<String> getTriggerFilePath(String basePath) {
    try {
      return getTriggerFileName(basePath);
    } catch (IOException e) {
      throw new IllegalStateException("failed to load trigger file path from application.yaml", e);
    }
  }

  public static Optional<String> getTriggerFileName(String basePath) throws IOException {
    // basePath is joined by plain concatenation, so it must end with a separator: "res/" gives
    // "res/application.yaml".
    File applicationYamlFile = new File(basePath + "application.yaml");
    File applicationYmlFile = new File(basePath + "application.yml");
    if (applicationYamlFile.exists() || applicationYmlFile.exists()) {
      Yaml applicationYaml = new Yaml();
      // When both files exist, application.yaml is read and application.yml is ignored.
      try (Reader applicationYamlReader = applicationYamlFile.exists() ? new FileReader(applicationYamlFile) : new FileReader(applicationYmlFile)) {
        // the first YAML document that defines the trigger file wins
        for (Object map : applicationYaml.loadAll(applicationYamlReader)) {
          Optional<String> configValue = Utils.readDeepFromMap((Map) map, SPRING_DEVTOOLS_RESTART_TRIGGER_FILE)
              .map(fileName -> basePath + fileName);
          if (configValue.isPresent()) {
            return configValue;
          }
        }
      }
    }
    // Also reached when no YAML document defines the key.
    return Optional.empty();
  }

}
