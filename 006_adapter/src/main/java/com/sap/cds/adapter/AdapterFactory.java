package com.sap.cds.adapter;

/**
 * Interface to mark and also define an generic SPI interface for CAP CDS Runtime adapters. Adapters
 * adapt the {@link CdsRuntime} to targets like OData, GraphQL, ...
 */
public interface AdapterFactory {

    /**
     * Creates the adapter.
     *
     * @return The adapter instance.
     */
    Object create();

    /**
     * Whether the adapter is enabled.
     *
     * @return true, when the adapter is enabled.
     */
    boolean isEnabled();
}
