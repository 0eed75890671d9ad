// Stand-in for the IDE's mapping viewer library (not served by any registry): the selected tree
// elements of both sides.
package com.sap.ui.treemap.api.impl;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

public class TreemapSelection extends StructuredSelection {

	public TreemapSelection(List<?> elements) {
		super(elements);
	}
}
