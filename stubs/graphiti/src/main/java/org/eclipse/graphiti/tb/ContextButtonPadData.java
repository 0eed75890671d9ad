/*
 * Stand-in for Eclipse Graphiti ContextButtonPadData (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.graphiti.datatypes.IRectangle;

/**
 * Holds the pad rectangle, fixed at construction, and the button lists, which callers fill by
 * adding to the returned lists directly.
 */
public class ContextButtonPadData implements IContextButtonPadData {
	private final List<IContextButtonEntry> genericContextButtons = new ArrayList<>();
	private final List<IContextButtonEntry> domainSpecificContextButtons = new ArrayList<>();
	private final IRectangle padLocation;
	private IContextButtonEntry collapseContextButton;

	public ContextButtonPadData(IRectangle padLocation) {
		this.padLocation = padLocation;
	}

	public List<IContextButtonEntry> getGenericContextButtons() {
		return genericContextButtons;
	}

	public List<IContextButtonEntry> getDomainSpecificContextButtons() {
		return domainSpecificContextButtons;
	}

	public IContextButtonEntry getCollapseContextButton() {
		return collapseContextButton;
	}

	public void setCollapseContextButton(IContextButtonEntry button) {
		this.collapseContextButton = button;
	}

	public IRectangle getPadLocation() {
		return padLocation;
	}
}
