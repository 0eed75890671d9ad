/*
 * A RecordingCommand that can never be undone or redone; subclasses provide doExecute.
 */
package com.sap.cds.diagram.generic.providers;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class GenericLongActionCommand extends RecordingCommand {

	public GenericLongActionCommand(TransactionalEditingDomain domain) {
		super(domain);
	}

	@Override
	public boolean canUndo() {
		return false;
	}
	@Override
	public boolean canRedo() {
		return false;
	}
}
