package com.sap.cds.maven.plugin.add;

import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.AppYamlUtils;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.maven.plugin.MojoExecutionException;

/** Shared steps of the addables: copy templates, add a profile to application.yaml. */
abstract class AbstractAddable implements Addable {

	protected final CdsMojoLogger logger;

	AbstractAddable(CdsMojoLogger logger) {
		this.logger = logger;
	}

	/** Copies a classpath template to the target, replacing ${package}; existing files stay unless overwrite. */
	protected void copyTemplate(String resource, File target, String appPackage, Boolean overwrite)
			throws MojoExecutionException {
		if (target.exists() && !Boolean.TRUE.equals(overwrite)) {
			logger.logInfo("File %s exists, skipped.", target);
			return;
		}
		try (InputStream in = getClass().getResourceAsStream(resource)) {
			if (in == null) {
				throw new MojoExecutionException("Template %s not found.".formatted(resource));
			}
			String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (appPackage != null) {
				content = content.replace("${package}", appPackage);
			}
			Utils.prepareDestination(target, false);
			Files.writeString(target.toPath(), content);
			logger.logInfo("Created %s", target);
		} catch (IOException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/** Adds (or merges) a profile document into src/main/resources/application.yaml of the project. */
	protected void addProfile(File projectDir, String profile, String content) throws MojoExecutionException {
		File resources = new File(projectDir, "src/main/resources");
		File yaml = new File(resources, "application.yaml");
		if (!yaml.exists() && new File(resources, "application.yml").exists()) {
			yaml = new File(resources, "application.yml");
		}
		try {
			String appYaml = yaml.exists() ? Files.readString(yaml.toPath()) : "";
			// added in the form that merging writes, so adding it again changes nothing
			String updated = AppYamlUtils.addProfileToAppYaml(appYaml, profile, AppYamlUtils.formatProfile(content), null, logger);
			if (!updated.equals(appYaml)) {
				Utils.prepareDestination(yaml, false);
				Files.writeString(yaml.toPath(), updated);
			}
		} catch (IOException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	static String packagePath(String appPackage) {
		return appPackage.replace('.', '/');
	}
}
