/*
 * Stand-in for Eclipse Graphiti IContextMenuEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.tb;

public interface IContextMenuEntry extends IContextEntry {
}
