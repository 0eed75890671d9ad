/*
 * Stand-in for Eclipse Graphiti IUiLayoutService (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.services;

import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.graphiti.services.IGaLayoutService;
import org.eclipse.graphiti.services.IPeLayoutService;

public interface IUiLayoutService extends IGaLayoutService, IPeLayoutService {
	IDimension calculateTextSize(String text, Font font);
}
