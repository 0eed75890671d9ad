/*
 * Each entry of type "edmx" is kept in a new array, and any other entry is dropped. process reads
 * the access strategy from the runtime, so setCdsRuntime must have been called first.
 */
package com.sap.cds.feature.ord.processor;

import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.cert.UclAuthUtils;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * Keeps only the resource definitions of type "edmx" in the resourceDefinitions node of the ORD
 * document and sets the configured access strategy on each of them.
 */
public class ResourceDefinitionsProcessor implements CdsOrdNodeProcessor {
  private CdsRuntime runtime;

  @Override
  public Predicate<String> predicate() {
    return nodeName -> "resourceDefinitions".equals(nodeName);
  }

  @Override
  public <T extends TreeNode> Optional<T> process(
      @Nullable String nodeName, @Nullable T resourceDefinitions) {
    // A missing or non-array node is rejected with a ServiceException instead of being passed
    // through.
    if (!(resourceDefinitions instanceof ArrayNode)) {
      throw new ServiceException("Expected 'resourceDefinitions' to be an array.");
    }

    ArrayNode newResourceDefinitions = JsonNodeFactory.instance.arrayNode();
    ((ArrayNode) resourceDefinitions)
        .forEach(
            resourceDefinition -> {
              // Kept entries are the same node objects as in the input array, so replacing
              // accessStrategies changes the input as well. For example, entries of type edmx and
              // openapi give a one-element array whose entry now has accessStrategies [{"type":
              // configured value}], replacing any earlier value.
              if (resourceDefinition.get("type").textValue().equals("edmx")) {
                newResourceDefinitions.add(resourceDefinition);
                ArrayNode accessStrategies = JsonNodeFactory.instance.arrayNode();
                ObjectNode accessStrategy = JsonNodeFactory.instance.objectNode();
                accessStrategy.put(
                    "type", UclAuthUtils.AccessStrategy.fromConfig(runtime).getValue());
                accessStrategies.add(accessStrategy);

                ((ObjectNode) resourceDefinition).set("accessStrategies", accessStrategies);
              }
            });

    // The result is never empty, so the node stays in the document even when no edmx entry is
    // left; in that case it becomes an empty array.
    return (Optional<T>) Optional.ofNullable(newResourceDefinitions);
  }

  @Override
  public void setCdsRuntime(CdsRuntime runtime) {
    this.runtime = runtime;
  }
}
