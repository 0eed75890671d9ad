/*
 * Stand-in for Eclipse Graphiti DiagramEditorInput (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Carries the diagram URI and a provider id that can be changed later; the name and tooltip come
 * from the URI, and are empty when it is null.
 */
public class DiagramEditorInput implements IEditorInput {
	private final URI uri;
	private String providerId;

	public DiagramEditorInput(URI diagramUri, String providerId) {
		this.uri = diagramUri;
		this.providerId = providerId;
	}

	public URI getUri() {
		return uri;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public boolean exists() {
		return uri != null;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return uri == null ? "" : uri.lastSegment();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return uri == null ? "" : uri.toString();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
