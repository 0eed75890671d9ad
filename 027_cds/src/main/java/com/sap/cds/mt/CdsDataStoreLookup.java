/*
 * Keeps one data store connector per tenant in a Guava loading cache and creates it through the
 * supplied creator on first request. Entries are dropped when the cache is full or after going
 * unused for the configured time. evictIfOutDated removes a tenant's entry when the predicate
 * reports its model as outdated, so the next lookup builds a fresh connector.
 */
package com.sap.cds.mt;

import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.sap.cds.CdsDataStoreConnector;
import com.sap.cds.CdsException;
import com.sap.cds.mtx.CdsDataStoreConnectorCreator;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.reflect.CdsModel;

import java.util.function.BiPredicate;
import java.util.function.Function;

public class CdsDataStoreLookup {

	/**
	 * Receives the tenant id and the model reflected from that tenant's cached connector; true
	 * evicts the entry.
	 */
	private final BiPredicate<String, CdsModel> isModelOutDated;
	private final LoadingCache<String, CdsDataStoreConnector> tenantToConnector;

	public CdsDataStoreLookup(CdsDataStoreConnectorCreator cdsDataStoreConnectorCreator, BiPredicate<String, CdsModel> isModelOutDated, CacheParams cacheParams, Ticker cacheTicker) {
		this.isModelOutDated = isModelOutDated;
		tenantToConnector = buildCache(cacheParams, cacheTicker, cdsDataStoreConnectorCreator::create);
	}
	
	public CdsDataStoreConnector getCdsDataStoreConnector(
			final String tenantId) throws CdsException {
		try {
			// On a miss, getUnchecked runs the creator, and an exception thrown there arrives
			// wrapped in UncheckedExecutionException.
			return tenantToConnector.getUnchecked(tenantId);
		} catch (UncheckedExecutionException e) {
			throw new CdsException(e);
		}
	}
	
	public void evictIfOutDated(final String tenantId) {
		// This lookup loads a connector if none is cached, so a first call may create one only to
		// test it.
		final CdsDataStoreConnector connector = getCdsDataStoreConnector(tenantId);
		if(connector != null) {
			final CdsModel cdsModel = connector.reflect();
			if(isModelOutDated.test(tenantId, cdsModel)) {
				tenantToConnector.invalidate(tenantId);
			} 
		}
		
	}
	
	private static LoadingCache<String, CdsDataStoreConnector> buildCache(CacheParams params, Ticker cacheTicker,
            Function<String, CdsDataStoreConnector> loader) {
        CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder().maximumSize(params.getMaximumSize())
                .expireAfterAccess(params.getExpirationDuration(), params.getExpirationDurationUnit());
        // Without a ticker, Guava measures access expiry with the system clock.
        if(cacheTicker != null) {
        		builder.ticker(cacheTicker);
        }        

        return builder.build(new CacheLoader<String, CdsDataStoreConnector>() {
            @Override
            public CdsDataStoreConnector load(final String key) {
                return loader.apply(key);
            }
        });
    }

}
