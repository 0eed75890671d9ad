/*
 * Defines a deprecated aggregator Maven goal that adds integration-test content: after
 * ensureCliExecuted, it builds an AddableIntegrationTest from the service project, application
 * package and test templates, then adds it.
 */
package com.sap.cds.maven.plugin.add;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

@Deprecated(forRemoval = true)
@Mojo(name = "addIntegrationTest", aggregator = true)
public class AddIntegrationTestMojo extends AbstractAddMojo {
    /**
     * Whether to overwrite existing files.
     */
    @Parameter(property = "overwrite", defaultValue = "false")
    private boolean overwrite;


    @Override
    public void execute() throws MojoExecutionException {
        ensureCliExecuted();

        AddableIntegrationTest addableSample = new AddableIntegrationTest(findSrvProject(), project, getApplicationPackage(), getIntegrationTestTemplates(), this);
        // Adds under the name "default"; overwrite stays false unless the overwrite property is
        // set.
        addableSample.add("default", overwrite);
    }

}
