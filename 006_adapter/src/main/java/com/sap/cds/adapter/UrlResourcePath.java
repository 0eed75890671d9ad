package com.sap.cds.adapter;

import java.util.stream.Stream;

/**
 * Abstraction over a URL path of a service, that is used to mark public and non-public path
 * segments. E.g a package container object is returned for only one sub-service and all other
 * packages are protected. The URL path to the package is not marked as public, but all events to
 * the sub-service are.
 */
public interface UrlResourcePath {

    /**
     * Returns the URL path.
     *
     * @return URL path.
     */
    String getPath();

    /**
     * Whether the path is public and should get deployed to the web container as authenticated
     * resource.
     *
     * @return true, when the path is public.
     */
    boolean isPublic();

    /**
     * Returns the protected children of the URL path used for subscriptions. An empty stream
     * indicates, that the path shouldn't deployed to the web container.
     *
     * @return Protected children. Not <code>null</code>.
     */
    Stream<String> publicEvents();

    /**
     * Returns the sub-paths of the path.
     *
     * @return sub-paths. Not <code>null</code>.
     */
    Stream<UrlResourcePath> subPaths();

}
