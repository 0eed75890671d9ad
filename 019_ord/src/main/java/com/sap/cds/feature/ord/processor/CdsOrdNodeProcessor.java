package com.sap.cds.feature.ord.processor;

import com.fasterxml.jackson.core.TreeNode;
import com.sap.cds.services.runtime.CdsRuntimeAware;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

/**
 * Interface for a processor that modifies a node in the ORD document.
 */
public interface CdsOrdNodeProcessor extends CdsRuntimeAware {

  /**
   * Returns a predicate that matches the name of the node that should be processed.
   *
   * @return the predicate that matches the node name
   */
  Predicate<String> predicate();

  /**
   * Returns true if the processor is able to generate a node fragment that does not exist already
   * in the generated ORD document.
   *
   * @return true if the processor is able to generate a new node fragment
   */
  default boolean canGenerate() {
    // By default a processor only changes nodes that already exist in the document.
    return false;
  }

  /**
   * Returns the name of the node that can be generated.
   *
   * @see CdsOrdNodeProcessor#canGenerate()
   *
   * @return name of the node that can be generated.
   */
  default String getGeneratedNodeName() {
    // Stays null while canGenerate() is false; override both together.
    return null;
  }

  /**
   * Processes the node and returns the updated version.
   *
   * @param nodeName the name of the node to be processed
   * @param previousNode the tree node (JSON/XML) to be updated
   * @return the tree node (JSON/XML) to be set for the parent JSON Object or empty if the node
   *     should not be present
   */
  <T extends TreeNode> Optional<T> process(@Nullable String nodeName, @Nullable T previousNode);
}
