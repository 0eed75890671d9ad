package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the encryption mode of a HANA container to its provisioning parameters.
 */
public class HanaEncryptionTool {

	static final String DATA_ENCRYPTION = "dataEncryption";
	static final String MODE = "mode";

	public enum DbEncryptionMode {
		DEFAULT, DEDICATED_KEY
	}

	private HanaEncryptionTool() {
	}

	/**
	 * Nothing is added without a mode or when the parameters already hold one.
	 */
	public static void addEncryptionParameter(ServiceCreateOptions options, DbEncryptionMode mode,
			SubscriptionPayloadAccess payloadAccess) {
		if (options == null || mode == null || options.getProvisioningParameters().containsKey(DATA_ENCRYPTION)) {
			return;
		}
		Map<String, Object> encryption = new HashMap<>();
		encryption.put(MODE, mode.name());
		options.getProvisioningParameters().put(DATA_ENCRYPTION, encryption);
	}
}
