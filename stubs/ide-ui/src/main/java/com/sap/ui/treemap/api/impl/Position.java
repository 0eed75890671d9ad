// Stand-in for the IDE's mapping viewer library (not served by any registry): the side of a tree.
package com.sap.ui.treemap.api.impl;

public enum Position {
	LEFT, RIGHT
}
