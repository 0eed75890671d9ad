/*
 * Builds service bindings from credentials stored as files on disk, in the folder layout used for
 * mounted Kubernetes secrets. On its first call, get() reads two sources. One is a root folder
 * whose subfolders name services and whose sub-subfolders name instances. The other is a
 * configured set of bindings, each pointing at its own folder. Each instance folder becomes one
 * binding whose credentials map file names to trimmed file contents, parsed as JSON where
 * possible, and the resulting list is cached for later calls.
 */
package com.sap.cds.feature.k8s;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads service bindings from file system and mounted secrets folder.
 */
public class K8sServiceBindingProvider implements ServiceBindingProvider {
	private static final ObjectMapper mapper = new ObjectMapper();
	private static final Logger logger = LoggerFactory.getLogger(K8sServiceBindingProvider.class);

	private final CdsProperties.Environment.K8s config;
	private final File secretRoot;
	/**
	 * Null until get() first completes, then the cached list that every later call streams without
	 * touching the disk again.
	 */
	private List<ServiceBinding> serviceBindings;

	/**
	 * Reads the bindings configured in {@code cds.environment.k8s} and those mounted below the folder
	 * {@code cds.environment.k8s.secretsPath}, if set.
	 */
	public K8sServiceBindingProvider(CdsEnvironment environment) {
		// If secretsPath is not set, secretRoot stays null and get() skips the mounted-folder
		// scan, using only configured bindings.
		this(environment.getCdsProperties().getEnvironment().getK8s(), Optional
				.ofNullable(environment.getProperty("cds.environment.k8s.secretsPath", String.class, null))
				.map(File::new).orElse(null));
	}

	public K8sServiceBindingProvider(CdsProperties.Environment.K8s config, File secretRoot) {
		this.config = config;
		this.secretRoot = secretRoot;
	}

	@Override
	public Stream<ServiceBinding> get() {
		// The check and the assignment below are not synchronized, so concurrent first calls may
		// each scan the disk.
		if (serviceBindings == null) {
			List<ServiceBinding> theServiceBindings = new ArrayList<>();
			// from mounted k8s secrets
			if (secretRoot != null && secretRoot.isDirectory()) {
				// For example, root/hana/my-db/ gives a binding named my-db for service hana;
				// plain files directly under the root are ignored.
				Arrays
					.stream(secretRoot.listFiles())
					.filter(File::isDirectory)
					.map(this::findServiceInstances)
					.forEach(theServiceBindings::addAll);
			}
			// from configured service bindings with their own secrets paths
			for (CdsProperties.Environment.K8s.ServiceBindingConfig info : config.getServiceBindings().values()) {
				// Unlike scanned instances, these bindings also carry plan and tags, with null
				// tags replaced by an empty list.
				File serviceInstanceDirectory = new File(info.getSecretsPath());
				if (serviceInstanceDirectory.isDirectory()) {
					theServiceBindings.add(DefaultServiceBinding.builder()
						.copy(Collections.emptyMap())
						.withName(info.getName())
						.withServiceName(info.getService())
						.withServicePlan(info.getPlan())
						.withTags((info.getTags() != null) ? info.getTags() : Collections.<String> emptyList())
						.withCredentials(getCredentials(serviceInstanceDirectory))
						.build());
				} else {
					// A missing or non-folder path aborts the whole get(); nothing is cached, so
					// the next call scans both sources again.
					throw new ErrorStatusException(CdsErrorStatuses.INVALID_SECRETS_PATH,
							info.getSecretsPath(), info.getName());
				}
			}
			// Assigned only after both sources succeed, so a failure never leaves a partial list
			// cached.
			serviceBindings = theServiceBindings;
		}
		return serviceBindings.stream();
	}

	/**
	 * Each subdirectory of a service folder is one instance; files at this level are skipped, and
	 * the bindings carry no plan or tags.
	 */
	private List<ServiceBinding> findServiceInstances(File serviceDirectory) {
		return Arrays
			.stream(serviceDirectory.listFiles())
			.filter(File::isDirectory)
			.map(instanceDirectory -> {
				logger.debug("Found binding for service '{}' in instance directory '{}'", serviceDirectory.getName(),
						instanceDirectory.getAbsolutePath());
				return DefaultServiceBinding.builder()
					.copy(Collections.emptyMap())
					.withName(instanceDirectory.getName())
					.withServiceName(serviceDirectory.getName())
					.withCredentials(getCredentials(instanceDirectory))
					.build();
			})
			.collect(Collectors.toList());
	}

	private Map<String, Object> getCredentials(File serviceInstanceDirectory) {
		Map<String, Object> credentials = new HashMap<>();
		// Subfolders and names starting with a dot are skipped; each remaining file name becomes a
		// credential key.
		Arrays
			.stream(serviceInstanceDirectory.listFiles())
			.filter(File::isFile)
			.filter(propertyFile -> !propertyFile.getName().startsWith("."))
			.forEach(propertyFile -> {
				credentials.put(propertyFile.getName(), getValue(propertyFile));
			});
		return credentials;
	}

	private Object getValue(File propertyFile) {
		String content;
		try {
			 // Trimming drops surrounding whitespace such as a trailing newline; any read error is
			 // rethrown as an ErrorStatusException naming the file.
			 content = new String(Files.readAllBytes(propertyFile.toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_PROPERTY_FILE, propertyFile.getAbsolutePath(), e);
		}
		// try to transform JSON credentials into objects. if it is not JSON then keep value as is
		if (content.startsWith("[") || content.startsWith("{")) {
			try {
				return mapper.readValue(content, new TypeReference<Object>() {});
			} catch (JsonProcessingException e) {
				// keep content
				return content;
			}
		}
		return content;
	}
}
