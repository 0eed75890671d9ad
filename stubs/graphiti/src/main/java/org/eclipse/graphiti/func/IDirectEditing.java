/*
 * Stand-in for Eclipse Graphiti IDirectEditing (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.IDirectEditingContext;

public interface IDirectEditing {
	int TYPE_TEXT = 1;

	int getEditingType();

	boolean canDirectEdit(IDirectEditingContext context);

	String getInitialValue(IDirectEditingContext context);

	String checkValueValid(String value, IDirectEditingContext context);

	void setValue(String value, IDirectEditingContext context);
}
