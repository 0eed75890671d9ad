/*
 * Loads a JSON configuration file into a Jackson object tree, and fluent setters change nested
 * settings in memory. Nothing reaches disk until `save` writes the whole tree back to the same
 * file.
 */
package com.sap.cds.maven.plugin.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class CdsrcJson {

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode rootNode;
    private final CdsMojoLogger logger;
    private final File file;

    public CdsrcJson(File file, CdsMojoLogger logger) throws IOException {
        this.file = Objects.requireNonNull(file, "file must not be null");
        this.logger = Objects.requireNonNull(logger, "logger must not be null");
        JsonNode tree = mapper.readTree(this.file);
        // This rejects a file whose top level is not a JSON object, such as an array, a bare
        // value, or an empty file.
        if (tree == null || !tree.isObject()) {
            throw new IOException("Invalid %s file.".formatted(file.getAbsolutePath()));
        }
        rootNode = (ObjectNode) tree;
    }

    /**
     * Sets the OData version.
     *
     * @param version
     *            A valid OData version, e.g. v2, v4.
     *
     * @return The instance
     */
    public CdsrcJson withODataVersion(String version) {
        // On `{}` with `v4`, this produces `{"odata":{"version":"v4"}}` and replaces any existing
        // version.
        getNode("odata").set("version", TextNode.valueOf(version));
        logger.logInfo("Set OData version to '%s' in '%s'.", version, file);
        return this;
    }

    /**
     * Sets the requires.queue feature flag.
     *
     * @param enabled
     *            Enable or disable it
     *
     * @return The instance
     */
    public CdsrcJson withRequiresQueue(boolean enabled) {
        getNode("requires").set("queue", BooleanNode.valueOf(enabled));
        logger.logInfo("Set requires.queue to '%b' in '%s'.", enabled, file);
        return this;
    }

    /**
     * Save the changes to the underlying file.
     * 
     * @throws IOException
     *             If the writting fails
     */
    public void save() throws IOException {
        // The whole tree overwrites the file, pretty-printed, with keys in the order the tree
        // holds them.
        mapper.writerWithDefaultPrettyPrinter().writeValue(file, rootNode);
        logger.logInfo("Saved changes to '%s'.", file);
    }

    private ObjectNode getNode(String name) {
        // Creates and attaches an empty object when the key is absent; an existing non-object
        // value under the key fails this cast with a `ClassCastException`.
        ObjectNode node = (ObjectNode) rootNode.get(name);
        if (node == null) {
            node = mapper.createObjectNode();
            rootNode.set(name, node);
        }
        return node;
    }
}
