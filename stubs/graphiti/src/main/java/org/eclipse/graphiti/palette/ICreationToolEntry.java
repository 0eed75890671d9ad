/*
 * Stand-in for Eclipse Graphiti ICreationToolEntry (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.palette;

public interface ICreationToolEntry extends IToolEntry {
}
