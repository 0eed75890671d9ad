/*
 * Collects a normalized path plus recursive and public flags, public event names and nested paths
 * through chained setters, then build freezes them into an anonymous UrlResourcePath. Setters
 * reassign fields rather than change lists, so calls after build do not alter a path already
 * built.
 */
package com.sap.cds.services.utils.path;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sap.cds.adapter.UrlResourcePath;

/**
 * Builds a {@link UrlResourcePath}: the segments joined by single slashes with one leading slash
 * (a trailing slash stays); {@link #recursive()} adds {@code /*}, as a servlet mapping of
 * everything below.
 */
public class UrlResourcePathBuilder {

  private final String path;
  private boolean recursive;
  private boolean isPublic;
  private List<String> publicEvents = new ArrayList<>();
  private List<UrlResourcePath> subPaths = new ArrayList<>();

  private UrlResourcePathBuilder(String path) {
    this.path = path;
  }

  public static UrlResourcePathBuilder path(String... segments) {
    String joined = Stream.of(segments).filter(s -> s != null && !s.isEmpty())
        .collect(Collectors.joining("/"));
    // Example: path("api/", null, "", "/odata") joins to "api///odata", gets "/" in front and
    // collapses to "/api/odata"; no usable segment at all gives "/".
    return new UrlResourcePathBuilder(("/" + joined).replaceAll("/{2,}", "/"));
  }

  public UrlResourcePathBuilder recursive() {
    this.recursive = true;
    return this;
  }

  public UrlResourcePathBuilder isPublic(boolean isPublic) {
    this.isPublic = isPublic;
    return this;
  }

  public UrlResourcePathBuilder publicEvents(Stream<String> events) {
    this.publicEvents = events.toList();
    return this;
  }

  public UrlResourcePathBuilder subPaths(Stream<UrlResourcePath> paths) {
    this.subPaths = paths.toList();
    return this;
  }

  public UrlResourcePath build() {
    String full = recursive ? (path.endsWith("/") ? path + "*" : path + "/*") : path;
    // Copied into locals so the anonymous result keeps the values current at build time.
    boolean open = isPublic;
    List<String> events = publicEvents;
    List<UrlResourcePath> subs = subPaths;
    return new UrlResourcePath() {
      @Override
      public String getPath() {
        return full;
      }

      @Override
      public boolean isPublic() {
        return open;
      }

      @Override
      public Stream<String> publicEvents() {
        return events.stream();
      }

      @Override
      public Stream<UrlResourcePath> subPaths() {
        return subs.stream();
      }

      @Override
      public String toString() {
        return full;
      }
    };
  }
}
