package com.sap.cds.adapter;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.ExtendedServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Helper class that gets all {@link ServletAdapterFactory} from the SPI loader and merges the
 * public paths to a data structure, that can be easily queried.
 *
 * <p>By convention the adapter factories should return the partial path to the adapter without any
 * base path.</p>
 */
public class ServletUrlResourcePaths {

    private List<UrlResourcePath> servletPaths = new ArrayList<>();

    /**
     * Creates the wrapper from the given adapter factories.
     *
     * @param runtime CDS runtime to query for adapter factories.
     */
    public ServletUrlResourcePaths(CdsRuntime runtime) {
        Objects.requireNonNull(runtime, "runtime must not be null");

        Iterator<AdapterFactory> factoryIterator = ExtendedServiceLoader.loadAll(AdapterFactory.class, runtime);

        factoryIterator.forEachRemaining(factory -> {
            // Factories that are not servlet factories are loaded but contribute no path.
            if (factory instanceof ServletAdapterFactory){
                ServletAdapterFactory servletFactory = (ServletAdapterFactory) factory;
                if(servletFactory.isEnabled()) {
                    UrlResourcePath servletPath = servletFactory.getServletPath();
                    if (servletPath != null) {
                        servletPaths.add(servletPath);
                    }
                }
            }
        });

        // order by number of path segments, most segments first; for equal segment counts a path
        // that is a prefix of the other one comes first
        Collections.sort(servletPaths, (p1, p2) -> {
            // The negation puts paths with more segments first, so "/odata/v4/x" (3) sorts before
            // "/odata" (1).
            int comparison = -1 * Integer.compare(countSegments(p1), countSegments(p2));
            if(comparison == 0){
                // For equal segment counts, the prefix comes first: "/odata" sorts before
                // "/odatav2", since both have one segment.
                if(p1.getPath().startsWith(p2.getPath())){
                    return 1;
                }
                if(p2.getPath().startsWith(p1.getPath())){
                    return -1;
                }
            }
            return comparison;
        });
    }

    /**
     * Returns the base paths where the servlets are mounted.
     *
     * @return base paths.
     */
    public Stream<UrlResourcePath> getBasePaths() {
        // The stream follows the order established in the constructor.
        return servletPaths.stream();
    }

    /**
     * Visits all servlet paths and their sub-paths with the given visitor.
     *
     * @param visitor Visitor, not <code>null</code>.
     */
    public void visit(UrlResourcePathVisitor visitor){
        Objects.requireNonNull(visitor, "visitor is required to handle public endpoints");
        servletPaths.forEach(p -> visitServletPath(p, visitor));
    }

    private void visitServletPath(UrlResourcePath servletPath, UrlResourcePathVisitor visitor) {
        // Sub-paths are visited before their parent, so within one servlet path the deepest
        // entries reach the visitor first.
        servletPath.subPaths().forEach(subPath -> {
            visitServletPath(subPath, visitor);
        });

        if(servletPath.isPublic()) {
            visitor.foundPublicPath(servletPath);
        } else {
            // A non-public path is never reported as a path. Only its public events are handed on,
            // with the path as their prefix.
            visitor.foundPublicEvents(servletPath, servletPath.publicEvents());
        }
    }

    private int countSegments(UrlResourcePath path) {
        int count = 0;
        // Every slash counts, including a trailing one: "/a/b" and "/a/" both give 2.
        for (char c : path.getPath().toCharArray()) {
            if (c == '/') {
                count++;
            }
        }

        return count;
    }

    /**
     * Visits servlet paths and events.
     */
    public interface UrlResourcePathVisitor {

        /**
         * Visitor function for a public path.
         *
         * @param path Public path, not <code>null</code>.
         */
        void foundPublicPath(UrlResourcePath path);

        /**
         * Visitor for public events. Public events for a not accessible prefix are visited.
         *
         * @param prefix Path prefix for the events.
         * @param publicEvents Public events. Not <code>null</code>.
         */
        void foundPublicEvents(UrlResourcePath prefix, Stream<String> publicEvents);
    }

}
