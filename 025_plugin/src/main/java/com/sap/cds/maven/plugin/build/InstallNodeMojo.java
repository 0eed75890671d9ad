package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.AbstractCdsMojo;
import com.sap.cds.maven.plugin.util.Platform;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.settings.Proxy;
import org.apache.maven.settings.Server;
import org.apache.maven.settings.crypto.DefaultSettingsDecryptionRequest;
import org.apache.maven.settings.crypto.SettingsDecrypter;
import org.apache.maven.shared.utils.logging.MessageUtils;
import org.codehaus.plexus.util.StringUtils;
import org.eclipse.aether.RepositorySystemSession;

/**
 * <p>
 * Goal that triggers the installation of Node.js.
 * </p>
 *
 * <p>
 * The installer downloads the configured Node.js version from
 * <a href="http://nodejs.org/">nodejs.org</a>, caches the archive in the local Maven repository
 * and unpacks it there, unless an install directory is configured.
 * </p>
 */
@Mojo(name = "install-node", defaultPhase = LifecyclePhase.INITIALIZE, requiresProject = false)
public class InstallNodeMojo extends AbstractCdsMojo {

	@Component(role = SettingsDecrypter.class)
	private SettingsDecrypter decrypter;

	/**
	 * URL to download Node.js executables.
	 */
	@Parameter(property = "cds.install-node.downloadUrl", defaultValue = NodeInstaller.DEFAULT_NODEJS_DOWNLOAD_ROOT, required = true)
	private String downloadUrl;

	/**
	 * Indicates whether the download of Node.js executables shall be forced (even if the executables
	 * already exist).
	 */
	@Parameter(property = "cds.install-node.force", defaultValue = "false")
	private boolean force = false;

	/**
	 * Select where to install Node.js executables.
	 */
	@Parameter(property = "cds.install-node.installDirectory")
	private File installDirectory;

	/**
	 * Select the version of Node.js to install.
	 */
	@Parameter(property = "cds.install-node.nodeVersion", defaultValue = "v22.21.1", required = true)
	private String nodeVersion;

	/**
	 * The id of the server from the active Maven settings to be used for basic authentication.
	 */
	@Parameter(property = "cds.install-node.serverId", required = false)
	private String serverId;

	/**
	 * Skip the installation of Node.js.
	 */
	@Parameter(property = "cds.install-node.skip", defaultValue = "false")
	private boolean skip;

	/**
	 * The number of retries if the download fails.
	 */
	@Parameter(property = "cds.install-node.downloadRetries", defaultValue = "3")
	private int downloadRetries;

	@Parameter(defaultValue = "${repositorySystemSession}", required = true, readonly = true)
	private RepositorySystemSession repositorySystemSession;

	/**
	 * Installs Node.js and sets the properties pointing to the node, npm and npx executables.
	 *
	 * @throws MojoExecutionException
	 *             installation of Node.js fails
	 */
	public void execute() throws MojoExecutionException {
		if (!skip()) {
			installNode();
		} else {
			logInfo("Skipping execution.");

			setProperty("cds.node.executable", Platform.CURRENT.node);
			setProperty("cds.npm.executable", Platform.CURRENT.npm);
			setProperty("cds.npx.executable", Platform.CURRENT.npx);
		}
	}

	private boolean skip() {
		return skip || Boolean.parseBoolean(System.getenv("NODEJS_GLOBAL"))
				|| Boolean.parseBoolean(System.getenv("CDSDK_GLOBAL"));
	}

	private List<Proxy> getProxyConfig() {
		if ((settings.getProxies() == null) || settings.getProxies().isEmpty()) {
			return Collections.emptyList();
		}
		List<Proxy> proxies = new ArrayList<>(settings.getProxies().size());
		for (Proxy mavenProxy : settings.getProxies()) {
			if (mavenProxy.isActive()) {
				DefaultSettingsDecryptionRequest decryptionRequest = new DefaultSettingsDecryptionRequest(mavenProxy);
				mavenProxy = decrypter.decrypt(decryptionRequest).getProxy();
				proxies.add(mavenProxy);
			}
		}
		return proxies;
	}

	/**
	 * Installs the specified Node.js version.
	 *
	 * @throws MojoExecutionException
	 *             if the download or installation of Node.js failed.
	 */
	private void installNode() throws MojoExecutionException {
		if (!nodeVersion.startsWith("v")) {
			throw new MojoExecutionException(
					"Configured Node.js version \"%s\" is required to start with prefix 'v'".formatted(nodeVersion));
		}

		NodeCacheResolver nodeResolver = new NodeCacheResolver(repositorySystemSession);
		NodeInstaller installer = new NodeInstaller(nodeVersion, nodeResolver, this, downloadRetries);
		installer.setProxies(getProxyConfig());
		installer.setForce(force);

		if (StringUtils.isNotBlank(serverId)) {
			logInfo("Using credentials from server %s for basic authentication.",
					MessageUtils.buffer().strong(serverId));
			Server server = Utils.decryptServer(serverId, session, decrypter, this);
			installer.setServer(server);
		}

		if (StringUtils.isNotBlank(downloadUrl)) {
			installer.setDownloadRoot(downloadUrl);
		}

		if (installDirectory != null) {
			installer.setInstallDirectory(installDirectory);
		}
		installDirectory = installer.install();

		setProperty("cds.node.executable", installer.getNodeExec());
		setProperty("cds.node.directory", installer.getNodeExec().getParentFile());
		setProperty("cds.npm.executable", installer.getNpmExec());
		setProperty("cds.npx.executable", installer.getNpxExec());

		logDebug("node install directory: " + installDirectory);
	}

}
