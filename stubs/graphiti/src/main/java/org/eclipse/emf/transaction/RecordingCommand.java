/*
 * Stand-in for EMF Transaction RecordingCommand (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.transaction.util.ConditionalRedoCommand;

public abstract class RecordingCommand extends AbstractCommand implements ConditionalRedoCommand {
	private final TransactionalEditingDomain domain;

	public RecordingCommand(TransactionalEditingDomain domain) {
		this(domain, null);
	}

	public RecordingCommand(TransactionalEditingDomain domain, String label) {
		super(label);
		this.domain = domain;
	}

	protected abstract void doExecute();

	@Override
	protected boolean prepare() {
		return true;
	}

	public void execute() {
		doExecute();
	}

	/** Changes are not recorded here, so a recording command can be neither undone nor redone. */
	@Override
	public boolean canUndo() {
		return false;
	}

	public boolean canRedo() {
		return false;
	}

	public void redo() {
		throw new UnsupportedOperationException("redo");
	}

	protected TransactionalEditingDomain getDomain() {
		return domain;
	}
}
