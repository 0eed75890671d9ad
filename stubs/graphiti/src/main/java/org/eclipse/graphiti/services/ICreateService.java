/*
 * Stand-in for Eclipse Graphiti ICreateService (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.services;

public interface ICreateService extends IGaCreateService, IPeCreateService {
}
