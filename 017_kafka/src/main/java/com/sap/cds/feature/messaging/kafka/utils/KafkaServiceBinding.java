/*
 * Reads Kafka connection settings out of a service binding's credentials map: broker addresses,
 * client certificate and key, token and root-certificate URLs, username, password, tenant and key
 * formats. Each getter looks up its fixed key on every call. Broker lookups go through the
 * "cluster.public" or "cluster" map, and URL lookups go through the "urls" map.
 */
package com.sap.cds.feature.messaging.kafka.utils;

import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the "kafka" service binding and can be used to extract relevant information from `credentials` object
 * in a more convenient manner.
 */
public class KafkaServiceBinding {

	private Map<String, ?> credentials;
	
	public KafkaServiceBinding(ServiceBinding binding) {
		credentials = binding.getCredentials();
	}
	
	public String getBootstrapServersClientSSL(){
		return getBootstrapServers().get("brokers.client_ssl");
	}	
	
	public String getBootstrapServersOauthSSL(){
		return getBootstrapServers().get("brokers.auth_ssl");
	}	
	
	@SuppressWarnings("unchecked")
	private Map<String, String> getBootstrapServers() {
		// Prefers "cluster.public" when it holds a map, else falls back to "cluster". If neither
		// holds a map, both broker getters throw ErrorStatusException instead of returning null.
		if (credentials.containsKey("cluster.public") && credentials.get("cluster.public") instanceof Map){
			return (Map<String, String>)credentials.get("cluster.public");
		} else if (credentials.containsKey("cluster") && credentials.get("cluster") instanceof Map){
			return (Map<String, String>)credentials.get("cluster");
		}
		throw new ErrorStatusException(CdsErrorStatuses.INVALID_KAFKA_CLUSTER_PROVIDED);
	}
	
	public String getClientCert(){
		// A missing key gives null, while a non-String value makes the cast throw
		// ClassCastException.
		return (String) credentials.get("clientcert");
	}
	
	public String getClientKey(){
		return (String) credentials.get("clientkey");
	}	
	
	public String getRootCertUrl(){
		return getUrls().get("certs");
	}

	public String getTokenUrl(){
		return getUrls().get("token");
	}	
	
	@SuppressWarnings("unchecked")
	private Map<String, String> getUrls(){
		// Without a "urls" entry an empty map is returned, so getRootCertUrl and getTokenUrl yield
		// null rather than failing.
		if (!credentials.containsKey("urls")){
			return new HashMap<>();
		}
		return (Map<String, String>)credentials.get("urls");
	}
	
	public String getUsername(){
		return (String)credentials.get("username");
	}
	
	public String getPassword(){
		return (String)credentials.get("password");
	}
	
	public String getTenant(){
		return (String)credentials.get("tenant");
	}
	
	public String getCertFormat(){
		return (String)credentials.get("certformat");
	}

	public String getKeyFormat(){
		return (String)credentials.get("keyformat");
	}

	public String getClientKeyAlg(){
		return (String)credentials.get("keyalg");
	}

}
