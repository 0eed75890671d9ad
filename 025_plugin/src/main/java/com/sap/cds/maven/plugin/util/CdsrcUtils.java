/*
 * Reads a JSON file into an in-memory tree, lets callers set a version value under its "odata"
 * object, and writes the tree back to the same file only when save is called.
 */
package com.sap.cds.maven.plugin.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.File;
import java.io.IOException;

public class CdsrcUtils {
    private final ObjectNode rootNode;
    private final File cdsrcJson;
    private final ObjectMapper mapper = new ObjectMapper();

    public CdsrcUtils(File cdsrcJson) throws IOException {
        this.cdsrcJson = cdsrcJson;
        // The cast requires the file's top level to be a JSON object; an array or other value
        // throws ClassCastException.
        this.rootNode = (ObjectNode) mapper.readTree(this.cdsrcJson);
    }

    public CdsrcUtils withODataVersion(String version) {
        getODataNode().set("version", TextNode.valueOf(version));

        // Returning this allows chaining, e.g. withODataVersion("v4").save().
        return this;
    }

    public void save() throws IOException {
        mapper.writerWithDefaultPrettyPrinter().writeValue(cdsrcJson, rootNode);
    }

    private ObjectNode getODataNode() {
        // A missing "odata" key gets a new empty object.
        ObjectNode odataNode = (ObjectNode) rootNode.get("odata");
        if (odataNode == null) {
            odataNode = mapper.createObjectNode();
            rootNode.set("odata", odataNode);
        }

        return odataNode;
    }
}
