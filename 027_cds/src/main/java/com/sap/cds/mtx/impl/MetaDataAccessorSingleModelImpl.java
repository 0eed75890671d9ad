/*
 * Serves metadata from classpath resources rather than from a remote source. The CDS model is read
 * once in the constructor, and that same instance is returned for every ModelId, whatever the
 * tenant or maxAgeSeconds. EDMX is loaded lazily for each service and language pair. Each one is
 * parsed with the supplied creator and kept in a concurrent map. Because evict and refresh do
 * nothing, cached EDMX stays for the life of the instance.
 */
package com.sap.cds.mtx.impl;

import com.sap.cds.CdsException;
import com.sap.cds.services.utils.lib.mtx.MetaDataAccessor;
import com.sap.cds.services.utils.lib.mtx.ModelId;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single model implementation of {@link MetaDataAccessor}.
 */
public class MetaDataAccessorSingleModelImpl<M> implements MetaDataAccessor<M> {
	private static final Logger logger = LoggerFactory.getLogger(MetaDataAccessorSingleModelImpl.class);

	private final CdsModel cdsModel;

	private final String edmxFolder;

	/**
	 * Keyed only by language and service; tenant is not part of the key, so every tenant shares
	 * the same entries.
	 */
	private final ConcurrentHashMap<ServiceAndLanguage, M> keyToEdmx = new ConcurrentHashMap<>();

	private final MetaDataAccessorImpl.EdmxModelCreator<M> edmxstrAndServiceToEdmxModel;

	public MetaDataAccessorSingleModelImpl(String cdsModelPath, String edmxFolder,
			MetaDataAccessorImpl.EdmxModelCreator<M> edmxstrAndServiceToEdmxModel) throws IOException {
		// A null or empty path leaves the model null, so getCdsModel then returns null; a
		// non-empty path that is not found throws IOException.
		if (cdsModelPath == null || cdsModelPath.isEmpty()) {
			logger.warn("No model path provided");
			this.cdsModel = null;
		} else {
			try (InputStream is = MetaDataAccessorSingleModelImpl.class.getClassLoader().getResourceAsStream(cdsModelPath)) {
				if (is == null) {
					throw new IOException("Cds model " + cdsModelPath + " not found");
				}
				this.cdsModel = CdsModelReader.read(is);
			}
		}

		this.edmxFolder = edmxFolder;
		this.edmxstrAndServiceToEdmxModel = edmxstrAndServiceToEdmxModel;
	}

	@Override
	public CdsModel getCdsModel(final ModelId modelId, int maxAgeSeconds) throws CdsException {
		return this.cdsModel;
	}

	@Override
	public M getEdmx(final ModelId id, int maxAgeSeconds) throws CdsException {
		String serviceName = id.getServiceName().orElseThrow(() -> new CdsException("No service name specified"));
		// A missing language becomes "", which getResourceName treats as no suffix; a missing
		// service name fails before any lookup.
		String language = id.getLanguage().orElse("");

		ServiceAndLanguage key = new ServiceAndLanguage(language, serviceName);
		try {
			// If the loader throws, computeIfAbsent stores nothing, so the next call retries the
			// read; the failure is rethrown as CdsException.
			return keyToEdmx.computeIfAbsent(key, this::readEmdxFromResource);
		} catch (RuntimeException e) {
			throw new CdsException(e);
		}
	}

	private M readEmdxFromResource(ServiceAndLanguage key) throws RuntimeException {
		// A missing creator is only detected on the first EDMX lookup, not at construction.
		if (this.edmxstrAndServiceToEdmxModel == null) {
			throw new RuntimeException("No function to convert string into edmx model provided");
		}
		String edmxAsString;
		try (InputStream is = MetaDataAccessorSingleModelImpl.class.getClassLoader()
				.getResourceAsStream(getResourceName(key.service, key.language))) {
			if (is == null) {
				throw new IOException("Edmx file " + getResourceName(key.service, key.language) + " not found");
			}
			edmxAsString = IOUtils.toString(is, StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Wrapped unchecked because the computeIfAbsent mapping function cannot throw checked
			// exceptions.
			throw new RuntimeException(e);
		}
		return this.edmxstrAndServiceToEdmxModel.parse(edmxAsString, key.service);
	}

	/**
	 * For example, folder "edmx", service "CatalogService", language "DE" gives
	 * "edmx/CatalogService_de.xml"; with no folder and no language it gives "CatalogService.xml".
	 */
	private String getResourceName(String serviceName, String language) {
        String completePathStr;
        if (edmxFolder != null && !edmxFolder.isEmpty()) {
            completePathStr = edmxFolder + "/" + serviceName;
        } else {
            completePathStr = serviceName;
        }
        if (language != null && !language.isEmpty()) {
            completePathStr += "_" + language
                .toLowerCase(Locale.ENGLISH);
        }
        completePathStr += ".xml";
        return completePathStr;
	}

	@Override
	public void evict(String tenantId) {
		// ignore
	}

	@Override
	public void refresh(String tenantId, int maxAgeSeconds) {
		// ignore
	}

	private static class ServiceAndLanguage {
		private final String language;
		private final String service;

		public ServiceAndLanguage(String language, String service) {
			this.language = language;
			this.service = service;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			ServiceAndLanguage that = (ServiceAndLanguage) o;
			// Language is compared null-safely, while service is assumed non-null, which getEdmx
			// ensures through orElseThrow.
			return Objects.equals(language, that.language) &&
					service.equals(that.service);
		}

		@Override
		public int hashCode() {
			return Objects.hash(language, service);
		}
	}
}
