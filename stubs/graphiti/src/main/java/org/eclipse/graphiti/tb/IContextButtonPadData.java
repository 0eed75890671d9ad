/*
 * Stand-in for Eclipse Graphiti IContextButtonPadData (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

import java.util.List;
import org.eclipse.graphiti.datatypes.IRectangle;

public interface IContextButtonPadData {
	List<IContextButtonEntry> getGenericContextButtons();

	List<IContextButtonEntry> getDomainSpecificContextButtons();

	IContextButtonEntry getCollapseContextButton();

	void setCollapseContextButton(IContextButtonEntry button);

	IRectangle getPadLocation();
}
