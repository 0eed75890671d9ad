package com.sap.cds.adapter;

/**
 * Marker interface for individual {@link IndexContentProvider} elements.
 */
public interface IndexContentProviderFactory {

    /**
     * Factory method. Creates the content provider for an index.html.
     *
     * @return Provider for HTML &lt;section&gt; elements. Might be <code>null</code> if the
     * provider is not enabled.
     */
    IndexContentProvider create();

    /**
     * Whether the index factory is enabled. A factory is maybe not enabled for on-the-fly provided
     * content that changes over time and the content of an index.html needs to get refreshed.
     *
     * @return true, when the factory is enabled.
     */
    boolean isEnabled();
}
