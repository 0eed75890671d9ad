/*
 * Parses the whole source into a JSON tree and closes the source. Processors then rewrite or drop
 * named nodes from the bottom up, and generated top-level nodes are added. The result is
 * serialized into an in-memory buffer, which the read methods serve. All of this happens in the
 * constructor, so read calls never reach the processors.
 */
package com.sap.cds.feature.ord.processor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The ORD document read from the source, with every node whose name a processor's predicate
 * matches replaced by what the processor returns (or removed on empty), at any depth; nodes that
 * a generating processor can add and the document lacks are added at the top level.
 */
public class OrdJsonInputStream extends InputStream {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final InputStream processed;

  public OrdJsonInputStream(InputStream source, List<CdsOrdNodeProcessor> processors)
      throws IOException {
    JsonNode document;
    try (InputStream in = source) {
      document = MAPPER.readTree(in);
    }
    if (document instanceof ObjectNode root) {
      processChildren(root, processors);
      for (CdsOrdNodeProcessor processor : processors) {
        String name = processor.getGeneratedNodeName();
        // Generation runs after the rewrite, so generated nodes are never offered to predicates,
        // and a name already present in the document is left as it is.
        if (processor.canGenerate() && name != null && !root.has(name)) {
          Optional<JsonNode> generated = processor.process(name, null);
          generated.ifPresent(node -> root.set(name, node));
        }
      }
    } else {
      // A root that is not an object, such as an array, is still walked but gets no generated
      // nodes.
      processChildren(document, processors);
    }
    processed = new ByteArrayInputStream(MAPPER.writeValueAsBytes(document));
  }

  private static void processChildren(JsonNode node, List<CdsOrdNodeProcessor> processors) {
    if (node instanceof ObjectNode object) {
      // The names are copied first because the loop below removes and replaces fields of this same
      // object.
      List<String> names = new ArrayList<>();
      object.fieldNames().forEachRemaining(names::add);
      for (String name : names) {
        JsonNode child = object.get(name);
        // Depth first: a processor sees the child with its own subtree already processed.
        processChildren(child, processors);
        for (CdsOrdNodeProcessor processor : processors) {
          if (child != null && processor.predicate().test(name)) {
            // Processors run in list order, each on the previous one's result. Once one returns
            // empty, the null child skips the rest and the field is removed; for example,
            // "policyLevel":"x" matched by a removing processor disappears.
            child = processor.process(name, child).orElse(null);
          }
        }
        if (child == null) {
          object.remove(name);
        } else {
          object.set(name, child);
        }
      }
    } else if (node instanceof ArrayNode array) {
      // Array items have no name, so they are only walked and never matched themselves.
      array.forEach(item -> processChildren(item, processors));
    }
  }

  @Override
  public int read() throws IOException {
    return processed.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return processed.read(b, off, len);
  }
}
