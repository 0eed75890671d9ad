/*
 * Plugs the OData V2 adapter into the servlet adapter mechanism. Every method reads the runtime,
 * so setCdsRuntime has to run first. isEnabled and the base path come from configuration
 * properties with defaults. create initialises the shared query loader and the EDMX accessor, then
 * returns the servlet proxy. getServletPath describes the URL tree under the base path with its
 * public flags and public HTTP methods. For each service it emits four paths: $metadata, $batch,
 * the service path with entity and operation subpaths, and the service path with a trailing slash.
 */
package com.sap.cds.adapter.odata.v2;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.adapter.odata.v2.metadata.mtx.AbstractEdmxProviderAccessor;
import com.sap.cds.adapter.odata.v2.query.SystemQueryLoader;
import com.sap.cds.reflect.CdsAction;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsFunction;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.CdsResourcePath;
import com.sap.cds.services.utils.path.CdsServicePath;
import com.sap.cds.services.utils.path.UrlPathUtil;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.servlet.Servlet;

public class CdsODataV2ServletFactory implements ServletAdapterFactory, CdsRuntimeAware {

    /**
     * Selects the services served over this protocol; the service factory uses the same key to
     * resolve base paths at request time.
     */
    public static final String PROTOCOL_KEY = "odata-v2";

    private CdsRuntime runtime;

    @Override
    public void setCdsRuntime(CdsRuntime runtime) {
        this.runtime = runtime;
    }

    public boolean isEnabled() {
        // Enabled unless cds.odataV2.endpoint.enabled is set to false.
        return runtime.getEnvironment().getProperty("cds.odataV2.endpoint.enabled", Boolean.class, true);
    }
    
    @Override
    public Servlet create() {
        // Both initialisations happen before the proxy exists, so the shared state is ready for
        // its first request.
        SystemQueryLoader.initialize(runtime);
        AbstractEdmxProviderAccessor.initialize(runtime);
        return new ODataV2ServletProxy(runtime);
    }

    public String getBasePath() {
        return UrlPathUtil.normalizeBasePath(endpointPath(runtime));
    }

    static String endpointPath(CdsRuntime runtime) {
        // Defaults to "/odata/v2" when the property is unset; getBasePath normalizes the result.
        return runtime.getEnvironment().getProperty("cds.odataV2.endpoint.path", String.class, "/odata/v2");
    }

    /**
     * One recursive mapping under the configured base path, e.g. /odata/v2/*. The servlet takes the
     * service from the first segment of the path info.
     */
    public String[] getMappings() {
        return new String[] { UrlResourcePathBuilder.path(getBasePath()).recursive().build().getPath() };
    }

    public UrlResourcePath getServletPath() {
        // Off by default; when set, $metadata is public even for services that are not.
        final boolean openMetadataEndpoint = runtime.getEnvironment()
            .getProperty("cds.security.openMetadataEndpoints", Boolean.class, false);
        Stream<CdsResourcePath> cdsServicePaths = CdsServicePath.servicePaths(runtime.getServiceCatalog(), PROTOCOL_KEY);

        UrlResourcePath urlPath = UrlResourcePathBuilder.path(getBasePath()).recursive().subPaths(
            cdsServicePaths.flatMap(cdsServicePath -> {
                // $batch is public only when nothing under the service is restricted, since one
                // batch can reach every entity and operation of the service.
                final boolean servicePublic = cdsServicePath.isPublic()
                    && !cdsServicePath.subPaths().anyMatch(p -> !p.isPublic()); // if any of all subPaths non public,
                                                                                // service is not public

                return Stream.of(
                    // MetaData
                    UrlResourcePathBuilder
                        .path(cdsServicePath.getPath(), "$metadata")
                        .isPublic(openMetadataEndpoint || cdsServicePath.isPublic())
                        .build(),

                    // Batch
                    UrlResourcePathBuilder
                        .path(cdsServicePath.getPath(), "$batch")
                        .isPublic(servicePublic)
                        .build(),

                    // Service
                    UrlResourcePathBuilder
                        .path(cdsServicePath.getPath())
                        .isPublic(cdsServicePath.isPublic())
                        .subPaths(
                            cdsServicePath.subPaths().flatMap(cdsSubPath -> {
                                // Entities get collection, key and bound-operation paths; every
                                // other subpath goes through actionOrFunction, which yields
                                // nothing for types other than action or function.
                                if (cdsSubPath.hasType(CdsEntity.class)) {
                                    return getEntitySubPaths(cdsServicePath, cdsSubPath).stream();
                                }
                                else {
                                    return actionOrFunction(cdsSubPath, cdsSubPath.getPath(), cdsServicePath.isPublic());
                                }
                            })
                        )
                        .build(),

                    // Service root with trailing slash
                    UrlResourcePathBuilder
                        .path(cdsServicePath.getPath(), "/")
                        .isPublic(cdsServicePath.isPublic())
                        .build()
                );
            })
        ).build();

        return urlPath;
    }

    /**
     * An entity's paths are public only when both the service and the entity are public. Its
     * public events are mapped to HTTP method names, and events without a mapping are dropped.
     */
    private static List<UrlResourcePath> getEntitySubPaths(CdsResourcePath cdsServicePath, CdsResourcePath cdsSubPath) {
        final boolean isPublic = cdsServicePath.isPublic() && cdsSubPath.isPublic();
        ArrayList<UrlResourcePath> result = new ArrayList<>();

        result.add(
            // Entity
            UrlResourcePathBuilder
                .path(cdsSubPath.getPath())
                .recursive()
                .isPublic(isPublic)
                .publicEvents(cdsSubPath.publicEvents()
                    .map(UrlPathUtil::cdsEvent2HttpMethod)
                    .filter(Objects::nonNull))
                .build()
        );

        result.add(
            // Single entity
            UrlResourcePathBuilder
                .path(cdsSubPath.getPath() + "(*)")
                .recursive()
                .isPublic(isPublic)
                .publicEvents(cdsSubPath.publicEvents()
                        .map(UrlPathUtil::cdsEvent2HttpMethod)
                        .filter(Objects::nonNull))
                .build()
        );
        
        cdsSubPath.subPaths().forEach(p -> {
            // Bound operations are addressed as entity name, underscore, operation name, e.g.
            // "Books" and "order" give "Books_order".
            final String actionOrFunctionPath = cdsSubPath.getPath() + "_" + p.getPath();
            actionOrFunction(p, actionOrFunctionPath, isPublic).forEach(urlPath -> result.add(urlPath));
        });

        return result;
    }

    /**
     * The operation path itself is never marked public. Only POST for an action or GET for a
     * function is listed as a public event, and only when the parent and the operation are both
     * public. Any other type yields an empty stream.
     */
    private static Stream<UrlResourcePath> actionOrFunction(CdsResourcePath p, String actionOrFunctionPath, boolean parentIsPublic) {
        if (p.hasType(CdsAction.class)) {  // Action
            return Stream.of(
                UrlResourcePathBuilder
                    .path(actionOrFunctionPath)
                    .isPublic(false)
                    .publicEvents(parentIsPublic && p.isPublic()
                        ? Stream.of(UrlPathUtil.HttpMethod.POST.name())
                        : Stream.empty()
                    )
                    .build()
            );
        }
        else if (p.hasType(CdsFunction.class)) { // Function
            return Stream.of(
                UrlResourcePathBuilder
                    .path(actionOrFunctionPath)
                    .isPublic(false)
                    .publicEvents(parentIsPublic && p.isPublic()
                        ? Stream.of(UrlPathUtil.HttpMethod.GET.name())
                        : Stream.empty()
                    )
                    .build()
            );
        }

        return Stream.empty();
    }

}
