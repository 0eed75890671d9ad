/*
 * Deprecated Maven goal that calls ensureCliExecuted, then builds an AddableTinySample from the
 * service project and adds it under the name "default".
 */
package com.sap.cds.maven.plugin.add;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

@Mojo(name = "addSample", aggregator = true)
@Deprecated(forRemoval = true)
public class AddSampleMojo extends AbstractAddMojo {
	
	/**
	 * Read from the overwrite property and passed on to add; false unless the build sets it.
	 */
	@Parameter(property="overwrite", defaultValue = "false")
	private boolean overwrite;

	@Override
	public void execute() throws MojoExecutionException {

		ensureCliExecuted();

		AddableTinySample addableSample = new AddableTinySample(findSrvProject(), project, getApplicationPackage(), getIntegrationTestTemplates(), this);
		addableSample.add("default", overwrite);
	}
}
