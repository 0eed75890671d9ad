/*
 * Stand-in for Eclipse Graphiti DefaultPersistencyBehavior (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.mm.pictograms.Diagram;

public class DefaultPersistencyBehavior {
	protected final DiagramBehavior diagramBehavior;

	public DefaultPersistencyBehavior(DiagramBehavior diagramBehavior) {
		this.diagramBehavior = diagramBehavior;
	}

	/** The diagram named by the URI's fragment, else the first diagram of the resource. */
	public Diagram loadDiagram(URI uri) {
		ResourceSet resourceSet = diagramBehavior.getEditingDomain().getResourceSet();
		if (uri.hasFragment()) {
			EObject object = resourceSet.getEObject(uri, true);
			if (object instanceof Diagram) {
				return (Diagram) object;
			}
		}
		Resource resource = resourceSet.getResource(uri.trimFragment(), true);
		for (EObject object : resource.getContents()) {
			if (object instanceof Diagram) {
				return (Diagram) object;
			}
		}
		return null;
	}

	/** Saves every loaded resource and marks the command stack saved. */
	public void saveDiagram(IProgressMonitor monitor) {
		TransactionalEditingDomain domain = diagramBehavior.getEditingDomain();
		try {
			for (Resource resource : domain.getResourceSet().getResources()) {
				if (resource.isLoaded()) {
					resource.save(Collections.emptyMap());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (domain.getCommandStack() instanceof BasicCommandStack) {
			((BasicCommandStack) domain.getCommandStack()).saveIsDone();
		}
	}

	public boolean isDirty() {
		CommandStack stack = diagramBehavior.getEditingDomain().getCommandStack();
		return stack instanceof BasicCommandStack && ((BasicCommandStack) stack).isSaveNeeded();
	}
}
