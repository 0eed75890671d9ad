/*
 * Maps a Node.js version to two paths in the local Maven repository: a cached download archive and
 * an unpacked install directory. Each path comes from a synthetic artifact under a fixed group,
 * with artifact id "archive" or "unpacked", the current platform's classifier and archive
 * extension, and the version without its leading "v". Only paths are derived here; nothing is read
 * or written.
 */
package com.sap.cds.maven.plugin.build;

import com.sap.cds.maven.plugin.util.Platform;

import java.io.File;
import java.util.Objects;

import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.LocalRepositoryManager;

public class NodeCacheResolver {

	/**
	 * Group id under which both cache entries are laid out.
	 */
	private static final String GROUP_ID = "com.sap.cds.cds-maven-plugin.cache";

	private final LocalRepositoryManager localRepoManager;

	/**
	 * Fails fast with a NullPointerException if either the session or its local repository manager
	 * is null, so the resolve methods can use the manager without checks.
	 */
	public NodeCacheResolver(RepositorySystemSession repositorySystemSession) {
		Objects.requireNonNull(repositorySystemSession, "repositorySystemSession");
		localRepoManager = repositorySystemSession.getLocalRepositoryManager();
		Objects.requireNonNull(localRepoManager, "localRepoManager");
	}

	public File resolve(String version) {
		Objects.requireNonNull(version, "version");
		return new File(localRepoManager.getRepository().getBasedir(),
				localRepoManager.getPathForLocalArtifact(createArtifact("archive", version)));
	}

	public File resolveUnpacked(String version) {
		Objects.requireNonNull(version, "version");
		return new File(localRepoManager.getRepository().getBasedir(),
				localRepoManager.getPathForLocalArtifact(createArtifact("unpacked", version)));
	}

	private static DefaultArtifact createArtifact(String artifactId, String version) {
		// The "^" anchor removes at most one leading "v": "v22.21.1" becomes "22.21.1", and
		// "22.21.1" is left unchanged.
		String newVersion = version.replaceAll("^v", ""); // remove leading v
		return new DefaultArtifact(GROUP_ID, artifactId, Platform.CURRENT.nodeClassifier,
				Platform.CURRENT.archiveExtension, newVersion);
	}
}
