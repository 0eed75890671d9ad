/*
 * Hands out one issue collector per class name and gathers every reported issue into one static,
 * insertion-ordered set shared by all collectors. A collector formats the message and adds an
 * Issue tagged with the reporting class name, and the static query methods read or filter that set
 * until clearIssues empties it. The unrecognized flag is read each time a report is made, so
 * toggling it also changes the behaviour of collectors created earlier.
 */
package com.sap.cds.reflect.impl.reader.issuecollector;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/** IssueCollector factory. */
public class IssueCollectorFactory {

  private static final Map<String, IssueCollector> collectors = Maps.newHashMap();
  private static final Set<Issue> issues = Sets.newLinkedHashSet();
  /**
   * Off by default, so unrecognized reports are dropped until enableUnrecognizedLogging is called.
   */
  private static boolean logUnrecognized = false;

  private IssueCollectorFactory() {};

  public static IssueCollector getIssueCollector(Class<?> clazz) {
    final String className = clazz.getName();
    // Created on first request; later calls for the same class return the same instance.
    IssueCollector collector = collectors.get(className);
    if (collector == null) {
      collector = new IssueCollectorImpl(className);
      collectors.put(clazz.getName(), collector);
    }
    return collector;
  }

  public static Collection<Issue> getIssues() {
    // A read-only view, not a copy, so it reflects later additions and clearIssues.
    return Collections.unmodifiableCollection(issues);
  }

  public static Stream<Issue> filterIssues(IssueType type) {
    return issues.stream().filter(i -> type == i.getType());
  }

  public static boolean hasIssues(IssueType type) {
    // True as soon as one matching issue exists; the stream stops at the first match.
    return filterIssues(type).findAny().isPresent();
  }

  public static void clearIssues() {
    issues.clear();
  }

  public static void enableUnrecognizedLogging() {
    logUnrecognized = true;
  }

  public static void disableUnrecognizedLogging() {
    logUnrecognized = false;
  }

  private static class IssueCollectorImpl implements IssueCollector {
    private final String reporter;

    IssueCollectorImpl(String reporter) {
      this.reporter = reporter;
    }

    @Override
    public void critical(String path, String format, Object... args) {
      addIssue(IssueType.CRITICAL, path, format, args);
    }

    @Override
    public void error(String path, String format, Object... args) {
      addIssue(IssueType.ERROR, path, format, args);
    }

    @Override
    public void unrecognized(String path, String format, Object... args) {
      if (logUnrecognized) {
        addIssue(IssueType.UNRECOGNIZED, path, format, args);
      }
    }

    @Override
    public void unsupported(String path, String format, Object... args) {
      addIssue(IssueType.UNSUPPORTED, path, format, args);
    }

    @Override
    public void warning(String path, String format, Object... args) {
      addIssue(IssueType.WARNING, path, format, args);
    }

    private void addIssue(IssueType type, String path, String format, Object... args) {
      // A null format becomes an empty message; args are applied with String.formatted, so a
      // placeholder that does not fit its argument throws here.
      final String msg = Strings.nullToEmpty(format).formatted(args);
      issues.add(Issue.create(type, path, msg, reporter));
    }
  }
}
