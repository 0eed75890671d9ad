/*
 * Collects the application services that serve one protocol, keyed by URL path, and turns each
 * into a resource-path tree. Each tree is the service path, with one sub-path per entity, action
 * and function. basePaths filters the catalog with serves and keys each service by path.
 * servicePaths builds ResourcePath records from that map. isPublic is checked on both the service
 * and the definition a path stands for.
 */
package com.sap.cds.services.utils.path;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsService;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.utils.StringUtils;

/**
 * The URL paths of the application services that serve a protocol. A service serves the protocols
 * of its {@code @protocol} annotation (all, without one) under its {@code @path} (else its name).
 * It is public unless it has {@code @requires} or {@code @restrict} (or requires "any").
 */
public final class CdsServicePath {

  private CdsServicePath() {}

  /** The services by path, without leading or trailing slash. */
  public static Map<String, ApplicationService> basePaths(ServiceCatalog catalog, String protocol) {
    // The linked map keeps catalog order; two services with the same path leave only the later
    // one.
    Map<String, ApplicationService> paths = new LinkedHashMap<>();
    catalog.getServices(ApplicationService.class).forEach(service -> {
      CdsService definition = service.getDefinition();
      // Services without a model definition are skipped.
      if (definition != null && serves(definition, protocol)) {
        paths.put(path(definition), service);
      }
    });
    return paths;
  }

  public static Stream<CdsResourcePath> servicePaths(ServiceCatalog catalog, String protocol) {
    return basePaths(catalog, protocol).entrySet().stream().map(e -> {
      CdsService definition = e.getValue().getDefinition();
      // Sub-paths use the definition's plain name, relative to the service path, and have no
      // sub-paths of their own.
      List<CdsResourcePath> subPaths = Stream.<CdsDefinition>concat(definition.entities(),
          Stream.concat(definition.actions(), definition.functions()))
          .map(d -> (CdsResourcePath) new ResourcePath(d.getName(), d, List.of(), definition))
          .toList();
      return new ResourcePath(e.getKey(), definition, subPaths, definition);
    });
  }

  private static boolean serves(CdsService definition, String protocol) {
    Object protocols = definition.getAnnotationValue("protocol", null);
    // Without @protocol, the service serves every protocol. A list matches if any entry's string
    // form equals protocol, and a single value matches if its string form does.
    if (protocols == null) {
      return true;
    }
    if (protocols instanceof List<?> list) {
      return list.stream().anyMatch(p -> protocol.equals(String.valueOf(p)));
    }
    return protocol.equals(String.valueOf(protocols));
  }

  private static String path(CdsService definition) {
    String path = definition.getAnnotationValue("path", definition.getQualifiedName());
    // Slashes are removed from both ends, so @path "/browse/" gives "browse"; without @path, the
    // qualified name is used as is.
    return StringUtils.trim(path, '/');
  }

  private static boolean isPublic(CdsAnnotatable annotatable) {
    Object requires = annotatable.getAnnotationValue("requires", null);
    Object restrict = annotatable.getAnnotationValue("restrict", null);
    // A requires of "any" counts as no requires; a @restrict annotation alone makes the definition
    // non-public.
    boolean requiresAny = requires == null || "any".equals(requires)
        || (requires instanceof List<?> l && l.contains("any"));
    return requiresAny && restrict == null;
  }

  private record ResourcePath(String path, CdsDefinition definition, List<CdsResourcePath> subs,
      CdsAnnotatable service) implements CdsResourcePath {

    @Override
    public String getPath() {
      return path;
    }

    @Override
    public boolean isPublic() {
      // For a service path, the definition is the service itself, so the same check runs twice. A
      // sub-path is public only if its service is public as well.
      return CdsServicePath.isPublic(service) && CdsServicePath.isPublic(definition);
    }

    @Override
    public Stream<CdsResourcePath> subPaths() {
      return subs.stream();
    }

    @Override
    public Stream<String> publicEvents() {
      return Stream.empty();
    }

    @Override
    public boolean hasType(Class<?> type) {
      return type.isInstance(definition);
    }
  }
}
