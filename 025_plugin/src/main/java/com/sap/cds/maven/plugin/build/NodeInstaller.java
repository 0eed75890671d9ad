/*
 * Installs one Node.js version into a directory and locates its node, npm and npx executables.
 * Callers set options through the setters and then call install(). install() fills in defaults and
 * executable paths in prepareInstall. If all three executables are already runnable and force is
 * off, it stops there. Otherwise it downloads the archive to the resolver's cache path, extracts
 * it under a lock file and validates the result. The executable getters return null until
 * install() has run, because only prepareInstall assigns those fields.
 */
package com.sap.cds.maven.plugin.build;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.maven.plugin.CdsMojoLogger;
import com.sap.cds.maven.plugin.util.ArchiveUtils;
import com.sap.cds.maven.plugin.util.Downloader;
import com.sap.cds.maven.plugin.util.Platform;
import com.sap.cds.maven.plugin.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.settings.Proxy;
import org.apache.maven.settings.Server;
import org.codehaus.plexus.util.StringUtils;

class NodeInstaller {

	private static final String EXEC_NOT_FOUND = "Executable '%s' not found in Node.js installation.";
	/**
	 * Used by prepareInstall when no download root is set. It ends in "/" so the platform download
	 * path can be appended directly.
	 */
	static final String DEFAULT_NODEJS_DOWNLOAD_ROOT = "https://nodejs.org/dist/";

	private String downloadRoot;
	private boolean force = false;
	private File installDirectory;
	private final CdsMojoLogger logger;
	private final NodeCacheResolver nodeResolver;
	private final String nodeVersion;
	private List<Proxy> proxies = Collections.emptyList();
	private File nodeExecFile;
	private File npmExecFile;
	private File npxExecFile;
	private Server server;
	private final int downloadRetries;

	NodeInstaller(String nodeVersion, NodeCacheResolver nodeResolver, CdsMojoLogger logger, int downloadRetries) {
		this.nodeResolver = Objects.requireNonNull(nodeResolver, "nodeResolver");
		this.nodeVersion = Objects.requireNonNull(nodeVersion, "nodeVersion");
		this.logger = Objects.requireNonNull(logger, "logger");
		this.downloadRetries = downloadRetries;
	}

	/**
	 * Returns the configured install directory or, if none was set, the resolver's unpacked path
	 * for this version. With force on, an install that already works is still downloaded again and
	 * extracted again.
	 */
	File install() throws MojoExecutionException {

		prepareInstall();

		if (nodeExecFile.canExecute() && npmExecFile.canExecute() && npxExecFile.canExecute() && !force) {
			logger.logInfo("Node.js %s already installed.", nodeVersion);
		} else {
			logger.logInfo("Installing Node.js %s", nodeVersion);
			installNode();
		}
		return installDirectory;
	}

	void setDownloadRoot(String downloadRoot) {
		if (downloadRoot != null && !downloadRoot.endsWith("/")) {
			this.downloadRoot = downloadRoot + "/";
		} else {
			this.downloadRoot = downloadRoot;
		}
	}

	void setForce(boolean force) {
		this.force = force;
	}

	void setInstallDirectory(File installDirectory) {
		this.installDirectory = installDirectory;
	}

	void setProxies(List<Proxy> proxies) {
		// A null list becomes an empty list, so the Downloader is never handed null proxies.
		this.proxies = proxies != null ? proxies : Collections.emptyList();
	}

	void setServer(Server server) {
		this.server = server;
	}

	File getNodeExec() {
		return nodeExecFile;
	}

	File getNpmExec() {
		return npmExecFile;
	}

	File getNpxExec() {
		return npxExecFile;
	}

	private void downloadIfMissing(File archive) throws IOException {
		// An archive that already exists is reused without any check. If it is corrupt, the
		// failure appears later as an IOException in installNode, which deletes it. With force on,
		// or after an earlier partial download, the old file is removed before downloading again.
		if (archive.exists() && !force) {
			logger.logInfo("Download not required, using Node.js from local cache: %s", archive);
			return;
		} else {
			// Clear any existing or partial download
			FileUtils.deleteQuietly(archive);
		}

		String downloadUrl = downloadRoot + Platform.CURRENT.getDownloadPath(nodeVersion);
		logger.logInfo("Downloading %s to %s", downloadUrl, archive);

		new Downloader(proxies, server, logger, downloadRetries).download(downloadUrl, archive);
	}

	private void extractFile(File archive) throws IOException {
		// The lambda cannot throw the checked IOException, so the error is stored in this
		// one-element array and rethrown after runIfLockable returns.
		IOException[] failure = new IOException[1];
		// The extraction is handed to Utils.runIfLockable together with a .lock file inside the
		// install directory.
		Utils.runIfLockable(new File(installDirectory, ".lock"), () -> {
			logger.logInfo("Unpacking %s into %s", archive, installDirectory);
			try {
				// Removes earlier contents so files from another version or a half-finished
				// extraction do not mix with the new ones.
				FileUtils.cleanDirectory(installDirectory);
				ArchiveUtils.extract(archive, installDirectory);

				// On non-Windows platforms the three files are flagged executable, because both
				// install() and validateInstallation decide success with canExecute.
				if (!Platform.CURRENT.isWindows()) {
					Utils.setExecutionFlag(nodeExecFile);
					Utils.setExecutionFlag(npmExecFile);
					Utils.setExecutionFlag(npxExecFile);
				}
			} catch (IOException e) {
				logger.logError(e);
				failure[0] = e;
			}
		}, 30);
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Any IOException from download, extraction or validation deletes both the cached archive and
	 * the install directory, so the next run starts from scratch. A missing executable also takes
	 * this path, because FileNotFoundException is an IOException.
	 */
	private void installNode() throws MojoExecutionException {
		File archive = nodeResolver.resolve(nodeVersion);

		try {
			downloadIfMissing(archive);
			extractFile(archive);
			validateInstallation();
		} catch (IOException e) {
			logger.logError("The archive %s is corrupted and will be deleted. Please try the build again.", archive.getPath());
			FileUtils.deleteQuietly(archive);
			FileUtils.deleteQuietly(installDirectory);
			throw new MojoExecutionException("Couldn't install Node", e);
		}
	}

	@VisibleForTesting
	void validateInstallation() throws FileNotFoundException {
		if (!nodeExecFile.canExecute()) {
			throw new FileNotFoundException(EXEC_NOT_FOUND.formatted(nodeExecFile));
		}

		if (!npmExecFile.canExecute()) {
			throw new FileNotFoundException(EXEC_NOT_FOUND.formatted(npmExecFile));
		}

		if (!npxExecFile.canExecute()) {
			throw new FileNotFoundException(EXEC_NOT_FOUND.formatted(npxExecFile));
		}
	}

	/**
	 * Must run before the executables are checked or read. For example, with no install directory
	 * and version "v22.21.1", the directory becomes the resolver's unpacked path for 22.21.1 and
	 * is created if absent. If mkdirs fails, a MojoExecutionException is thrown.
	 */
	private void prepareInstall() throws MojoExecutionException {

		if (StringUtils.isBlank(downloadRoot)) {
			downloadRoot = DEFAULT_NODEJS_DOWNLOAD_ROOT;
		}

		if (installDirectory == null) {
			installDirectory = nodeResolver.resolveUnpacked(nodeVersion);
		}

		if (!installDirectory.exists()) {
			if (!installDirectory.mkdirs()) {
				throw new MojoExecutionException("Failed to create directories " + installDirectory);
			}
		}

		// The executable locations inside the extracted tree come from the current Platform and
		// depend on the version.
		nodeExecFile = new File(installDirectory, Platform.CURRENT.getNodePath(nodeVersion));
		npmExecFile = new File(installDirectory, Platform.CURRENT.getNpmPath(nodeVersion));
		npxExecFile = new File(installDirectory, Platform.CURRENT.getNpxPath(nodeVersion));
	}
}
