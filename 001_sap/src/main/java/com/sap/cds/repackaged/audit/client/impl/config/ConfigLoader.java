package com.sap.cds.repackaged.audit.client.impl.config;

/**
 * Strategy to load environment variables and config.
 */
public interface ConfigLoader {

    /**
     * Retrieves an environment variable with the given name. Throws an exception is the value is not present.
     *
     * @param message reported in exception in cause the environment variable is not found.
     * @return the value of the environment variable.
     */
    String getRequiredEnvironmentVariable(String message);

    /**
     * Retrieves an environment variable with the given name.
     *
     * @param name         name of the environment variable; must not be <code>null</code>.
     * @param defaultValue is returned if no value is found for the given environment variable.
     * @return the value of the environment variable or default value if variable is not found.
     */
    String getEnvironmentVariable(String name, String defaultValue);

    /**
     * Retrieves a variable with the given name from the given configFile.
     *
     * @param configFile where to retrive value from.
     * @param key        name of the value that needs to be retrieved.
     * @return the value from config file or 'null' if variable is not found.
     * The value is not expected to be multi-line.
     */
    String getConfigFromFile(String configFile, String key);

    /**
     * Retrieves a variable with the given name from the given configFile.
     *
     * @param key name of the config variable that needs to be retrieved.
     * @return the value from config file.
     * The value is not expected to be multi-line.
     */
    String getRequiredConfigFromFile(String key);

}
