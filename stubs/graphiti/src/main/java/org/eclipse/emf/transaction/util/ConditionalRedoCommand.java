/*
 * Stand-in for EMF Transaction ConditionalRedoCommand (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.common.command.Command;

public interface ConditionalRedoCommand extends Command {
	boolean canRedo();
}
