package com.sap.cds.adapter;

/**
 * Common specialization of {@link AdapterFactory} for modules that want to integrate with servlet
 * based feature (servlet paths, Servlet filters, deployment info, ...)
 */
public interface ServletAdapterFactory extends AdapterFactory {

    /**
     * Returns the default base path for the services of the adapter. This path is joined with the
     * service name to provide the full path to the service.
     *
     * @return Base path, always starting with a slash.
     */
    String getBasePath();

    /**
     * Returns a constant array of web.xml servlet mappings. Mapping for dynamic path rendering are
     * not supported.
     *
     * @return Array of servlet mappings.
     */
    String[] getMappings();

    /**
     * The paths that are added by the adapter. Contains all public and all protected paths that
     * are there to reach the public paths. For convenience the path also knows about the public
     * events.
     *
     * @return Path structure, null if the loaded adapter doesn't expose a servlet endpoint.
     */
    UrlResourcePath getServletPath();
}
