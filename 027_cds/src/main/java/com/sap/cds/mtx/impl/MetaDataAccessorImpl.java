package com.sap.cds.mtx.impl;

import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.sap.cds.CdsException;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link MetaDataAccessor} accessing the sidecar. This
 * implementation holds a thread save map to cache the cds models and the edmx
 * models of the sidecar.
 *
 */
public class MetaDataAccessorImpl<M> implements MetaDataAccessor<M> {
	/**
	 * Multiplies seconds into nanoseconds to match Ticker.read(), e.g. 30 s becomes
	 * 30_000_000_000.
	 */
	private static final long NANOS_TO_SECONDS = 1_000_000_000;

	private static final Logger logger = LoggerFactory.getLogger(MetaDataAccessorImpl.class);

	private final SidecarAccess sidecarAccess;

	private final Cache<CdsModel> modelIdToCdsModel;

	private final Cache<M> modelIdToEdmxModel;
	
	private final EdmxModelCreator<M> strToEdmx;
	
	private final ExecutorService executorService;

	public MetaDataAccessorImpl(SidecarAccess sidecarAccess, CacheParams cacheParams,
			EdmxModelCreator<M> strToEdmx, Ticker cacheTicker) {
		this.strToEdmx = strToEdmx;
		this.sidecarAccess = sidecarAccess;
		
		// Cache reads this ticker directly for entry timestamps, so it must not stay null.
		if (cacheTicker == null) {
			cacheTicker = Ticker.systemTicker();
		}
		// A direct executor runs Guava reloads on the calling thread. Otherwise a single
		// background thread serializes the reloads of both caches.
		if (cacheParams.isSynchronousRefresh()) {
			this.executorService = MoreExecutors.newDirectExecutorService();
		} else {
			this.executorService = Executors.newSingleThreadExecutor();
		}
		modelIdToCdsModel = new CdsCache(cacheParams, cacheTicker);
		modelIdToEdmxModel = new EdmxCache(cacheParams, cacheTicker);
	}

	/**
	 * Returns an instance of {@link CdsModel}. SideCar delivers the csn model as a
	 * String. This string is mapped to a {@link CdsModel}. Whether the call goes to
	 * the cache, depends on maxAgeSeconds. The variable stores the rate of time,
	 * that may lapse, from storing the cdsModel in the cache and returning the
	 * cached model. If the max age expires, the method tries to get the cdsModel
	 * from sidecar again. If this is successful (the model has changed), the cache
	 * is updated otherwise the cached model is returned. If maxAgeSeconds is 0, the
	 * model is always refetched.
	 *
	 * @param key           - model id of the tenant.
	 * @param maxAgeSeconds - max rate of time that may lapse from storing in the
	 *                      cache and using the cached csnModel (in seconds).
	 * @return an instance of {@link CdsModel}.
	 */
	@Override
	public CdsModel getCdsModel(final ModelId key, final int maxAgeSeconds) {
		return modelIdToCdsModel.getOrLoadIfStale(key, maxAgeSeconds);
	}

	/**
	 * Returns An Edmx Model for a given tenant id and a given service. SideCar
	 * delivers the edmx model as a String. This string is mapped to a
	 * {@link M}. Whether the call goes to the cache, depends on
	 * maxAgeSeconds. The variable stores the rate of time, that may lapse, from
	 * storing the edmx model in the cache and returning the cached model. If the
	 * max age expires, the method tries to get the edmx model from sidecar again.
	 * If this is successful (the model has changed), the cache is updated otherwise
	 * the cached model is returned. If maxAgeSeconds is 0, the model is always
	 * refetched.
	 *
	 * @param key           - model id of the tenant.
	 * @param maxAgeSeconds - max rate of time that may lapse from storing in the
	 *                      cache and using the cached edmx Model (in seconds).
	 * @return An Edmx Model
	 * @throws CdsException if the model cannot be loaded
	 */
	@Override
	public M getEdmx(final ModelId key, final int maxAgeSeconds) throws CdsException {
		return modelIdToEdmxModel.getOrLoadIfStale(key, maxAgeSeconds);
	}

	@Override
	public void evict(String tenantId) {
		// Removes every cached model of the tenant, across all services and languages.
		modelIdToCdsModel.evict(tenantId);
		modelIdToEdmxModel.evict(tenantId);
	}

	@Override
	public void refresh(String tenantId, int maxAgeSeconds) {
		// Only touches entries already cached for the tenant, reloading those older than
		// maxAgeSeconds.
		modelIdToCdsModel.refresh(tenantId, maxAgeSeconds);
		modelIdToEdmxModel.refresh(tenantId, maxAgeSeconds);
	}

	/**
	 * Keeps a loading cache, i.e. if the cache doesn't contain the data, the
	 * loader is used to get the data. The loader maps a {@link ModelId} to a
	 * value of type V.
	 *
	 * @param <V> Type we want to cache
	 */
	private abstract class Cache<V> {
		private final Ticker ticker;

		private final LoadingCache<ModelId, Entry> guavaCache;

		protected Cache(CacheParams params, Ticker ticker) {
			// Guava's refreshAfterWrite reloads through reload() in the background;
			// getOrLoadIfStale adds a per-call max age on top of it.
			CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder().maximumSize(params.getMaximumSize())
					.expireAfterAccess(params.getExpirationDuration(), params.getExpirationDurationUnit())
					.refreshAfterWrite(params.getRefreshDuration(), params.getRefreshDurationUnit());
			if (ticker != null) {
				builder.ticker(ticker);
			}
			this.guavaCache = builder.build(getLoader(this::load, executorService));
			this.ticker = ticker;
		}

		public void evict(String tenantId) {
			forTenant(tenantId, guavaCache::invalidate);
		}

		public void refresh(String tenantId, int maxAgeSeconds) {
			forTenant(tenantId, k -> getOrLoadIfStale(k, maxAgeSeconds));
		}

		private void forTenant(String tenantId, Consumer<ModelId> action) {
			// Scans every key, so the cost grows with the cache size, not with the tenant's
			// entries.
			guavaCache.asMap().keySet().stream().filter(k -> k.getTenantId().equals(tenantId)) //
					.forEach(action);
		}

		public Entry getUnchecked(ModelId key) {
			return guavaCache.getUnchecked(key);
		}

		private void put(ModelId key, Entry entry) {
			guavaCache.put(key, entry);
		}

		public V getOrLoadIfStale(final ModelId key, final int maxAgeSeconds) {
			// An int times a long is computed in long, so large ages do not overflow int. With 0,
			// any entry older than one ticker tick is reloaded.
			final long maxAgeNanos = maxAgeSeconds * NANOS_TO_SECONDS;
			final long now = this.ticker.read();
			Entry entry;
			try {
				// The first access loads through load(key, null). Loader failures arrive wrapped
				// in UncheckedExecutionException and are rethrown as CdsException.
				entry = getUnchecked(key);
			} catch (UncheckedExecutionException e) {
				throw new CdsException(e);
			}
			// The reload runs on the calling thread with the stored ETag. Unlike the background
			// reload, exceptions from access propagate to the caller here.
			if (now - entry.refreshed() > maxAgeNanos) {
				final Entry loaded = load(key, entry);
				// The same instance means "not modified": its timestamp was already reset in load,
				// so there is nothing to put.
				if (loaded != entry) {
					put(key, loaded);
					entry = loaded;
				}
			}
			return entry.getEntry();
		}

		private Entry load(ModelId key, Entry oldEntry) {
			// oldEntry is null on the initial load, so no ETag is sent.
			String eTag = oldEntry != null ? oldEntry.getETag() : null;
			final ModelAndInformation model = access(key, eTag);
			if (oldEntry != null && model.isNotModified()) {
				// The entry is updated in place while other threads may read it, which is why
				// refreshed is an AtomicLong.
				oldEntry.refresh();
				return oldEntry;
			}
			return new Entry(parse(key, model.getModel()), model.getETag());
		}

		abstract ModelAndInformation access(ModelId key, String eTag);

		abstract V parse(ModelId key, String model);

		private class Entry {
			private final V entry;
			private final String eTag;
			private final AtomicLong refreshed;

			public Entry(V entry, String eTag) {
				this.refreshed = new AtomicLong(Cache.this.ticker.read());
				this.entry = entry;
				// Trimmed so the value sent back in If-None-Match has no surrounding whitespace.
				this.eTag = eTag != null ? eTag.trim() : null;
			}

			public V getEntry() {
				return this.entry;
			}

			public String getETag() {
				return this.eTag;
			}

			public void refresh() {
				this.refreshed.set(Cache.this.ticker.read());
			}

			public long refreshed() {
				return this.refreshed.get();
			}
		}

	}

	/**
	 * Adapts a (key, old value) function to Guava: the initial load passes null, and reload passes
	 * the current value.
	 */
	private static <K, V> CacheLoader<K, V> getLoader(BiFunction<K, V, V> loader,
			ExecutorService executorService) {
		return new CacheLoader<K, V>() {
			@Override
			public V load(K key) {
				return loader.apply(key, null);
			}

			@Override
			public ListenableFuture<V> reload(K key, V oldValue) {
				final ListenableFutureTask<V> readModelTask = ListenableFutureTask.create(() -> {
					try {
						return loader.apply(key, oldValue);
					} catch (Exception e) {
						logger.error("Error when model was reread: {}", e);
						return oldValue;
					}
				});
				// With the direct executor the task completes here, before the future is returned.
				executorService.execute(readModelTask);
				return readModelTask;
			}
		};
	}

	/**
	 * extension of Cache<CdsModel>.
	 */
	private class CdsCache extends Cache<CdsModel> {

		public CdsCache(CacheParams params, Ticker ticker) {
			super(params, ticker);
		}

		@Override
		CdsModel parse(ModelId key, String csn) {
			return CdsModelReader.read(csn, true);
		}

		@Override
		ModelAndInformation access(ModelId key, String eTag) {
			return sidecarAccess.getCsn(key, eTag);
		}

	}

	/**
	 * Extension of {@code Cache<M>}.
	 */
	private class EdmxCache extends Cache<M> {

		public EdmxCache(CacheParams params, Ticker ticker) {
			super(params, ticker);
		}

		@Override
		M parse(ModelId key, String model) {
			// An absent service name reaches the creator as null.
			return strToEdmx.parse(model, key.getServiceName().orElse(null));
		}

		@Override
		ModelAndInformation access(ModelId key, String eTag) {
			return sidecarAccess.getEdmx(key, eTag);
		}

	}

	@FunctionalInterface
	public interface EdmxModelCreator<M> {
		M parse(String model, String service);
	}
}
