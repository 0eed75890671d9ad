/*
 * Builds a project's resolved dependency graph with DependencyGraphBuilder and indexes the
 * artifacts a filter accepts by "groupId:artifactId". scanDependencyGraph is the only way to get
 * an instance: it walks the whole tree depth-first from the root once, after which getArtifact is
 * a map lookup.
 */
package com.sap.cds.maven.plugin.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.DefaultProjectBuildingRequest;
import org.apache.maven.project.MavenProject;
import org.apache.maven.shared.dependency.graph.DependencyGraphBuilder;
import org.apache.maven.shared.dependency.graph.DependencyGraphBuilderException;
import org.apache.maven.shared.dependency.graph.DependencyNode;
import org.eclipse.aether.RepositorySystemSession;

/** The artifacts of a project's dependency graph that a filter accepts, by groupId:artifactId. */
public class DependencyFinder {

	/**
	 * Keys have the form "groupId:artifactId", with no version, type or classifier.
	 */
	private final Map<String, Artifact> artifacts = new HashMap<>();

	private DependencyFinder() {
	}

	public static DependencyFinder scanDependencyGraph(MavenProject project, DependencyGraphBuilder builder,
			RepositorySystemSession repoSession, BiPredicate<String, String> filter) throws MojoExecutionException {
		DefaultProjectBuildingRequest request = new DefaultProjectBuildingRequest();
		request.setRepositorySession(repoSession);
		request.setProject(project);
		try {
			// No artifact filter is given to the builder; filtering happens only in collect.
			DependencyNode root = builder.buildDependencyGraph(request, null);
			DependencyFinder finder = new DependencyFinder();
			finder.collect(root, filter);
			return finder;
		} catch (DependencyGraphBuilderException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	private void collect(DependencyNode node, BiPredicate<String, String> filter) {
		Artifact artifact = node.getArtifact();
		// The root node is tested as well, and the filter receives the groupId and artifactId
		// only.
		if (artifact != null && filter.test(artifact.getGroupId(), artifact.getArtifactId())) {
			// putIfAbsent keeps the first artifact reached in depth-first order, so when one
			// groupId:artifactId appears under several nodes, the version found first stays.
			artifacts.putIfAbsent(artifact.getGroupId() + ":" + artifact.getArtifactId(), artifact);
		}
		node.getChildren().forEach(child -> collect(child, filter));
	}

	public Artifact getArtifact(String groupId, String artifactId) {
		// Returns null for artifacts the graph lacks or the filter rejected.
		return artifacts.get(groupId + ":" + artifactId);
	}
}
