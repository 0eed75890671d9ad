/*
 * Maven goal that picks a platform-specific Addable from the targetPlatform parameter and runs it
 * against the srv project, after first calling ensureCliExecuted.
 */
package com.sap.cds.maven.plugin.add;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * 
 * @deprecated Scheduled for removal.
 *
 */
@Deprecated(forRemoval = true)
@Mojo(name = "addTargetPlatform", aggregator = true)
public class AddTargetPlatformMojo extends AbstractAddMojo {
   
   /**
    * The target platform to add artifacts for. Known values are 'cloudfoundry'/'cf' and
    * 'kubernetes'/'kyma'/'k8s'.
    */
   @Parameter(property = "targetPlatform", required = true)
   private String targetPlatform;
   
   @Override
   public void execute() throws MojoExecutionException, MojoFailureException {
      ensureCliExecuted();
      MavenProject srvProject = findSrvProject();
      // Lower-casing makes the match case-insensitive, so "CF" or "Kyma" select the same branch as
      // "cf" or "kyma".
      Addable addable = switch(targetPlatform.toLowerCase()) {
      case "cf", "cloudfoundry" -> new AddableCloudFoundry(srvProject, this);
      case "k8s", "kubernetes", "kyma" -> new AddableKubernetes(srvProject, this);
      // Any other value fails the goal, and the message quotes the input as given.
      default -> throw new MojoExecutionException("Target platform %s not supported.".formatted(targetPlatform));
      };
      // Both arguments to add are passed as null.
      addable.add(null, null);
   }
}
