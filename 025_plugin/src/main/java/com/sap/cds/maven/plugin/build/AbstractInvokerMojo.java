package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.shared.invoker.CommandLineConfigurationException;
import org.apache.maven.shared.invoker.DefaultInvocationRequest;
import org.apache.maven.shared.invoker.InvocationRequest;
import org.apache.maven.shared.invoker.MavenCommandLineBuilder;
import org.apache.maven.shared.utils.cli.Commandline;

/** Base of the goals that start another Maven process. */
public abstract class AbstractInvokerMojo extends AbstractCdsMojo {

	/** A request to run the goals on the POM, with the given "key", "value", ... pairs as properties. */
	protected InvocationRequest createRequest(File pom, List<String> goals, String... keyValuePairs) {
		Properties properties = new Properties();
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
			properties.setProperty(keyValuePairs[i], keyValuePairs[i + 1]);
		}
		InvocationRequest request = new DefaultInvocationRequest();
		request.setPomFile(pom);
		request.setBaseDirectory(pom.getParentFile());
		request.setGoals(goals);
		request.setProperties(properties);
		request.setBatchMode(true);
		// the same local repository and settings as this build
		if (session != null && session.getRequest() != null) {
			if (session.getRequest().getLocalRepositoryPath() != null) {
				request.setLocalRepositoryDirectory(session.getRequest().getLocalRepositoryPath());
			}
			if (session.getRequest().getUserSettingsFile() != null && session.getRequest().getUserSettingsFile().isFile()) {
				request.setUserSettingsFile(session.getRequest().getUserSettingsFile());
			}
		}
		String mavenHome = System.getProperty("maven.home");
		if (mavenHome != null) {
			request.setMavenHome(new File(mavenHome));
		}
		return request;
	}

	protected Process executeMaven(InvocationRequest request) throws MojoExecutionException {
		return executeMaven(request, false);
	}

	/**
	 * Starts Maven without waiting for it; its output goes to this process's console. In
	 * simulation mode nothing is started and a finished process is returned.
	 */
	protected Process executeMaven(InvocationRequest request, boolean simulation) throws MojoExecutionException {
		try {
			MavenCommandLineBuilder builder = new MavenCommandLineBuilder();
			Commandline cl = builder.build(request);
			// the executable and arguments unquoted, as no shell runs them
			List<String> command = new ArrayList<>();
			command.add(builder.getMavenExecutable().getAbsolutePath());
			command.addAll(Arrays.asList(cl.getArguments()));
			logDebug("Executing %s", String.join(" ", command));
			if (simulation) {
				return new FinishedProcess();
			}
			ProcessBuilder process = new ProcessBuilder(command).inheritIO();
			if (cl.getWorkingDirectory() != null) {
				process.directory(cl.getWorkingDirectory());
			}
			for (String env : cl.getEnvironmentVariables()) {
				int idx = env.indexOf('=');
				if (idx > 0) {
					process.environment().put(env.substring(0, idx), env.substring(idx + 1));
				}
			}
			return process.start();
		} catch (CommandLineConfigurationException | IOException e) {
			throw new MojoExecutionException("Failed to start Maven: " + e.getMessage(), e);
		}
	}

	/** The process of a simulated run: already exited with 0. */
	private static final class FinishedProcess extends Process {
		@Override
		public OutputStream getOutputStream() {
			return new ByteArrayOutputStream();
		}

		@Override
		public InputStream getInputStream() {
			return new ByteArrayInputStream(new byte[0]);
		}

		@Override
		public InputStream getErrorStream() {
			return new ByteArrayInputStream(new byte[0]);
		}

		@Override
		public int waitFor() {
			return 0;
		}

		@Override
		public int exitValue() {
			return 0;
		}

		@Override
		public void destroy() {
			// nothing to stop
		}
	}

}
