/*
 * Derives the Node.js distribution classifier, archive type and executable names from an OS name
 * and architecture, then builds archive and executable paths from them. CURRENT takes the running
 * JVM's os.name and os.arch.
 */
package com.sap.cds.maven.plugin.util;

import java.util.Locale;

/** Names of the Node.js distribution and its executables on the running operating system. */
public class Platform {

	public static final Platform CURRENT = new Platform(System.getProperty("os.name"), System.getProperty("os.arch"));

	public final String node;
	public final String npm;
	public final String npx;
	public final String nodeClassifier;
	public final String archiveExtension;
	private final boolean windows;

	Platform(String osName, String osArch) {
		String os = osName.toLowerCase(Locale.ROOT);
		this.windows = os.contains("win");
		// Tests run in order "win", "mac", "aix"; any other OS name is treated as linux.
		String platform = windows ? "win" : os.contains("mac") ? "darwin" : os.contains("aix") ? "aix" : "linux";
		// Common JVM architecture names are mapped to Node.js names; unknown values pass through
		// unchanged.
		String arch = switch (osArch.toLowerCase(Locale.ROOT)) {
			case "amd64", "x86_64" -> "x64";
			case "aarch64", "arm64" -> "arm64";
			case "x86", "i386", "i686" -> "x86";
			case "ppc64le" -> "ppc64le";
			case "s390x" -> "s390x";
			default -> osArch;
		};
		// For example Linux on amd64 gives "linux-x64".
		this.nodeClassifier = platform + "-" + arch;
		this.archiveExtension = windows ? "zip" : "tar.gz";
		this.node = windows ? "node.exe" : "node";
		this.npm = windows ? "npm.cmd" : "npm";
		this.npx = windows ? "npx.cmd" : "npx";
	}

	public boolean isWindows() {
		return windows;
	}

	/** e.g. {@code v20.1.0/node-v20.1.0-linux-x64.tar.gz} */
	public String getDownloadPath(String version) {
		// E.g. "v20.1.0" on Windows x64 gives "v20.1.0/node-v20.1.0-win-x64.zip".
		return version + "/" + getFolderName(version) + "." + archiveExtension;
	}

	public String getNodePath(String version) {
		return getBinPath(version, node);
	}

	public String getNpmPath(String version) {
		return getBinPath(version, npm);
	}

	public String getNpxPath(String version) {
		return getBinPath(version, npx);
	}

	private String getFolderName(String version) {
		return "node-" + version + "-" + nodeClassifier;
	}

	/**
	 * E.g. npm for "v20.1.0" on linux-x64 is "node-v20.1.0-linux-x64/bin/npm", on win-x64
	 * "node-v20.1.0-win-x64/npm.cmd".
	 */
	private String getBinPath(String version, String executable) {
		// Windows archives hold the executables in the top folder, the others in bin/
		return getFolderName(version) + (windows ? "/" : "/bin/") + executable;
	}
}
