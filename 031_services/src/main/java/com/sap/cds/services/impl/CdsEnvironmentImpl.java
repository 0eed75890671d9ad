/*
 * Parses YAML configuration into a Jackson tree and binds its cds subtree to typed properties at
 * construction. Dotted property lookups are answered against the tree with case-insensitive keys.
 * Application info and service bindings are resolved on first request and then cached under the
 * instance lock. Application info comes from the first ServiceLoader provider with a non-null
 * result, or else from a configured name. Bindings come from providers listed in META-INF/services
 * files, and each object they supply is converted to the cloud binding type.
 */
package com.sap.cds.services.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.stream.Stream;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.environment.ApplicationInfoProvider;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.environment.VcapServicesParser;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/** The environment read from application.yaml; {@code cds} is bound to {@link CdsProperties}. */
public class CdsEnvironmentImpl implements CdsEnvironment {

  /**
   * Binds by fields only, ignores unknown keys, matches property names case-insensitively, accepts
   * a single value where a list is expected and reads java.time types; getProperty conversions use
   * the same settings.
   */
  private static final ObjectMapper MAPPER = JsonMapper.builder()
      .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
      .defaultMergeable(true)
      .visibility(PropertyAccessor.ALL, Visibility.NONE)
      .visibility(PropertyAccessor.FIELD, Visibility.ANY)
      .addModule(new JavaTimeModule())
      .build();

  private final JsonNode root;
  private final CdsProperties properties;
  /**
   * Resolved on the first call of its getter and then kept.
   */
  private ApplicationInfo applicationInfo;
  /**
   * Filled once by getServiceBindings; null until then.
   */
  private List<ServiceBinding> serviceBindings;

  private CdsEnvironmentImpl(JsonNode root) {
    // An absent, missing or null document becomes an empty object, so child lookups return missing
    // nodes and getProperty returns defaults instead of failing.
    this.root = root == null || root.isMissingNode() || root.isNull() ? MAPPER.createObjectNode() : root;
    JsonNode cds = child(this.root, "cds");
    try {
      // Without a cds section the properties keep the defaults of a new CdsProperties.
      this.properties = cds.isMissingNode() ? new CdsProperties()
          : MAPPER.treeToValue(cds, CdsProperties.class);
    } catch (IOException e) {
      // Binding errors, e.g. a value of the wrong type, surface as IllegalArgumentException with
      // the cause kept.
      throw new IllegalArgumentException("Invalid cds properties: " + e.getMessage(), e);
    }
  }

  /** Reads application.yaml; null gives an environment with default properties. */
  public static CdsEnvironmentImpl load(InputStream yaml) {
    if (yaml == null) {
      return new CdsEnvironmentImpl(null);
    }
    // The try-with-resources closes the caller's stream after reading, also when parsing fails.
    try (InputStream in = yaml) {
      return new CdsEnvironmentImpl(new ObjectMapper(new YAMLFactory()).readTree(in));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public CdsProperties getCdsProperties() {
    return properties;
  }

  @Override
  public synchronized ApplicationInfo getApplicationInfo() {
    if (applicationInfo == null) {
      // Providers are tried in ServiceLoader order and the first non-null info is cached; a
      // provider returning null is skipped.
      for (ApplicationInfoProvider provider : ServiceLoader.load(ApplicationInfoProvider.class)) {
        ApplicationInfo info = provider.get();
        if (info != null) {
          applicationInfo = info;
          return info;
        }
      }
      // The fallback uses the configured name for both id and name and has no URL; e.g.
      // cds.application.name: shop gives id and name "shop".
      String name = getProperty("cds.application.name", String.class, "cds-app");
      applicationInfo = new ApplicationInfo() {
        @Override
        public String getId() {
          return name;
        }

        @Override
        public String getName() {
          return name;
        }

        @Override
        public String getUrl() {
          return null;
        }
      };
    }
    return applicationInfo;
  }

  @Override
  public synchronized Stream<ServiceBinding> getServiceBindings() {
    if (serviceBindings == null) {
      List<ServiceBinding> bindings = new ArrayList<>();
      // Providers are created and queried only once per environment. Each object they stream is
      // converted before caching, so the returned stream holds cloud bindings only.
      providers().forEach(provider -> provider.get().forEach(binding -> bindings.add(toCloudBinding(binding))));
      serviceBindings = bindings;
    }
    return serviceBindings.stream();
  }

  /**
   * The providers registered in META-INF/services; unlike ServiceLoader, a provider with a
   * constructor that takes the environment is created with this one.
   */
  private List<ServiceBindingProvider> providers() {
    List<ServiceBindingProvider> providers = new ArrayList<>();
    // The context class loader both finds the registration files and loads the named classes.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    try {
      for (URL url : Collections.list(
          loader.getResources("META-INF/services/" + ServiceBindingProvider.class.getName()))) {
        try (BufferedReader reader =
            new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
          // Each line loses everything from '#' onward and its surrounding blanks; e.g.
          // "a.b.Provider  # note" yields "a.b.Provider", and blank or comment-only lines are
          // dropped.
          for (String name : reader.lines().map(l -> l.replaceAll("#.*", "").trim())
              .filter(l -> !l.isEmpty()).toList()) {
            Class<?> type = Class.forName(name, true, loader);
            try {
              providers.add((ServiceBindingProvider) type.getConstructor(CdsEnvironment.class).newInstance(this));
            } catch (NoSuchMethodException e) {
              providers.add((ServiceBindingProvider) type.getConstructor().newInstance());
            }
          }
        }
      }
    } catch (IOException | ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create the service binding providers", e);
    }
    return providers;
  }

  private static ServiceBinding toCloudBinding(Object binding) {
    if (binding instanceof ServiceBinding cloud) {
      return cloud;
    }
    // Bindings parsed from the VCAP environment are copied from their raw map into a cloud
    // binding.
    if (binding instanceof VcapServicesParser.Binding vcap) {
      return DefaultServiceBinding.builder().copy(vcap.raw()).build();
    }
    // Any other object is cast to the framework's own binding type, so an unrelated type fails
    // with ClassCastException; only name and credentials carry over.
    var cds = (com.sap.cds.services.environment.ServiceBinding) binding;
    return DefaultServiceBinding.builder().withName(cds.getName())
        .withCredentials(cds.getCredentials()).build();
  }

  @Override
  public <T> T getProperty(String key, Class<T> type, T defaultValue) {
    JsonNode node = root;
    // Each dot-separated segment descends one level; e.g. "cds.Application.name" walks cds, then
    // application, then name, each matched ignoring case if no exact key exists.
    for (String segment : key.split("\\.")) {
      node = child(node, segment);
    }
    // A missing path and an explicit YAML null both give the default.
    if (node.isMissingNode() || node.isNull()) {
      return defaultValue;
    }
    return MAPPER.convertValue(node, type);
  }

  private static JsonNode child(JsonNode node, String name) {
    // Tries the exact key first, then the first key equal ignoring case in field order. A
    // non-object or missing node has neither, so once a lookup is missing it stays missing.
    JsonNode exact = node.get(name);
    if (exact != null) {
      return exact;
    }
    for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
      Map.Entry<String, JsonNode> field = it.next();
      if (field.getKey().equalsIgnoreCase(name)) {
        return field.getValue();
      }
    }
    return MissingNode.getInstance();
  }
}
