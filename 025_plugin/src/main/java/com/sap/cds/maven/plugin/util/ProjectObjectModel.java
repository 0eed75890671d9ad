/*
 * Loads a Maven POM file into an in-memory DOM document when constructed and lets callers edit it
 * through PomUtils: dependencies, exclusions, plugins, plugin executions, CDS commands, properties
 * and modules. The file is written back only when save is called. Each edit method turns the
 * boolean or value reported by PomUtils into a log line, so a false result is reported as the
 * element already being present or not found. Parser and transformer failures, and DOM failures in
 * several edit methods, are rethrown as MojoExecutionException carrying the original message.
 */
package com.sap.cds.maven.plugin.util;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.maven.plugin.MojoExecutionException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ProjectObjectModel {

  private final File file;
  private final Document doc;
  private final CdsMojoLogger logger;

  /**
   * Parses eagerly, so a missing or malformed file fails here rather than at the first edit.
   */
  public ProjectObjectModel(File file, CdsMojoLogger logger) throws MojoExecutionException {
    this.file = Objects.requireNonNull(file, "file must not be null");
    this.logger = Objects.requireNonNull(logger, "logger must not be null");
    try {
      this.doc = PomUtils.parse(this.file);
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * Writes the current document over the same file it was read from; edits made before this call
   * exist only in memory.
   */
  public void save() throws MojoExecutionException {
    try {
      PomUtils.store(file, doc);
    } catch (TransformerFactoryConfigurationError | TransformerException | IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * Adds a dependency to this project object model. If the dependency already exists, nothing is done.
   * 
   * @param groupId the group id
   * @param artifactId the artifact id
   * @param scope the scope, e.g. <code>compile</code>
   * @throws MojoExecutionException if an error happens
   */
  public void addDependency(String groupId, String artifactId, String scope) throws MojoExecutionException {
    addDependency(groupId, artifactId, null, scope);
  }

  /**
   * Same as the three-argument form but with an explicit version; the three-argument form passes
   * null here.
   */
  public void addDependency(String groupId, String artifactId, String version, String scope) throws MojoExecutionException {
    try {
      boolean added = PomUtils.addDependency(doc, groupId, artifactId, version, scope);
      if (added) {
        logger.logInfo("Added dependency `%s:%s` to '%s'.", groupId, artifactId, file);
      } else {
        logger.logInfo("Dependency '%s:%s' already exists in '%s'.", groupId, artifactId, file);
      }
    } catch (DOMException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * Exclusions arrive as raw XML text for the dependency matched by groupId and artifactId; a
   * false result from PomUtils is logged as the exclusions already being there.
   */
  public void addDependencyExclusions(String groupId, String artifactId, String exclusionsXml) throws MojoExecutionException {
    try {
      boolean added = PomUtils.addDependencyExclusions(doc, groupId, artifactId, exclusionsXml);
      if (added) {
        logger.logInfo("Added exclusions to dependency `%s:%s` in '%s'.", groupId, artifactId, file);
      } else {
        logger.logInfo("Exclusions at dependency '%s:%s' already exists in '%s'.", groupId, artifactId, file);
      }
    } catch (DOMException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * Goal, execution id and configuration XML are passed through to PomUtils; when it reports the
   * plugin present, a warning rather than info is logged and the file is not named.
   */
  public void addPlugin(String groupId, String artifactId, String version, String goal, String id, String configXML)
      throws MojoExecutionException {
    try {
      boolean added = PomUtils.addPlugin(doc, groupId, artifactId, version, goal, id, configXML);
      if (added) {
        logger.logInfo("Added plugin `%s:%s` to '%s'.", groupId, artifactId, file);
      } else {
        logger.logWarn("Dependency '%s:%s' is already available, no changes have been made to pom.xml.", groupId, artifactId);
      }
    } catch (DOMException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * A false result from PomUtils means the command is already listed in the cds-maven-plugin
   * configuration.
   */
  public void addCdsCommand(String cdsCommand) throws MojoExecutionException {
    try {
      boolean added = PomUtils.addCdsCommand(doc, cdsCommand);
      if (added) {
        logger.logInfo("Added CDS command '%s' to cds-maven-plugin configuration in '%s'.", cdsCommand, file);
      } else {
        logger.logInfo("CDS command '%s' already exists in '%s'.", cdsCommand, file);
      }
    } catch (DOMException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  public void addCdsNpmCiExecution() throws MojoExecutionException {
    // Sets the npm goal's arguments to ci; the newline and tab characters only format the inserted
    // XML.
    String configXML = "<configuration>\n\t<arguments>ci</arguments>\n</configuration>\n";
    // Argument order is id cds.npm-ci, then goal npm, following the id-before-goal order of
    // addPluginExecution.
    boolean added = PomUtils.addPluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "cds.npm-ci",
        "npm", configXML);

    if (added)
      logger.logInfo("Added new execution of goal npm to cds-maven-plugin to perform.");
    else
      logger.logInfo("npm execution not added to cds-maven-plugin.");

    // Removal of the install-cdsdk execution runs whether or not the npm execution was added, and
    // nothing is logged when it was absent.
    boolean removed = PomUtils.removePluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "install-cdsdk");
    if (removed)
      logger.logInfo("Removed execution of goal install-cdsdk from the cds-maven-plugin.");
  }

  public void addPluginExecution(String groupId, String artifactId, String id, String goal, String configXML)
      throws MojoExecutionException {
    boolean added = PomUtils.addPluginExecution(doc, groupId, artifactId, id, goal, configXML);
    if (added) {
      logger.logInfo("Added execution of goal '%s' to cds-maven-plugin in '%s'.", goal, file);
    } else {
      logger.logInfo("Execution of goal '%s' already exists in '%s'.", goal, file);
    }
  }

  /**
   * The log line reports whether oldCmd was found and replaced by newCmd.
   */
  public void replaceCdsCommand(String oldCmd, String newCmd) throws MojoExecutionException {
    boolean replaced = PomUtils.replaceCdsCommand(doc, oldCmd, newCmd);
    if (replaced) {
      logger.logInfo("Replaced CDS command '%s' with '%s' in cds-maven-plugin configuration in %s.", oldCmd, newCmd,
          file);
    } else {
      logger.logInfo("CDS command '%s' not found in '%s'.", oldCmd, file);
    }
  }

  public void addProperty(String name, String value) throws MojoExecutionException {
    boolean added = PomUtils.addProperty(doc, name, value);
    if (added) {
      logger.logInfo("Added property '%s' with value '%s' to '%s'.", name, value, file);
    } else {
      logger.logInfo("Property '%s' already exists in '%s'.", name, file);
    }
  }

  /**
   * Returns the removed property's value, or null when no property with that name existed.
   */
  public String removeProperty(String name) throws MojoExecutionException {
    String value = PomUtils.removeProperty(doc, name);
    if (value != null) {
      logger.logInfo("Removed property '%s' with value '%s' from '%s'.", name, value, file);
    } else {
      logger.logInfo("Property '%s' not found in '%s'.", name, file);
    }
    return value;
  }

  /**
   * A false result from PomUtils is logged as the module already being present.
   */
  public void addModule(String module) throws MojoExecutionException {
    boolean added = PomUtils.addModule(doc, module);
    if (added) {
      logger.logInfo("Added module '%s' to '%s'.", module, file);
    } else {
      logger.logInfo("Module '%s' already exists in '%s'.", module, file);
    }
  }

}
