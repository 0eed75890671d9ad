/*
 * Serves an ORD document read from a classpath resource whose path comes from the CDS
 * configuration. Node processors found by the service loader are gathered once at construction,
 * and each one is given the runtime. Every document stream is passed through these processors by
 * OrdJsonInputStream. When no resource exists at the configured path, both the path and the
 * document come back as null.
 */
package com.sap.cds.feature.ord.provider;

import com.sap.cds.feature.ord.processor.CdsOrdNodeProcessor;
import com.sap.cds.feature.ord.processor.OrdJsonInputStream;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.ExtendedServiceLoader;
import com.sap.cds.services.utils.CdsErrorStatuses;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticOrdProvider implements OrdProvider {

  private final Logger logger = LoggerFactory.getLogger(StaticOrdProvider.class);
  private final CdsRuntime runtime;
  private final List<CdsOrdNodeProcessor> nodeProcessors = new ArrayList<>();
  
  public StaticOrdProvider (CdsRuntime runtime){
    // Assigned before the processors are loaded because nodeProcessor hands this field to each of
    // them.
    this.runtime = runtime;
    ExtendedServiceLoader.loadAll(CdsOrdNodeProcessor.class, this.runtime).forEachRemaining(
        this::nodeProcessor);
  }
  
  private void nodeProcessor(CdsOrdNodeProcessor ordNodeProcessor) {
    ordNodeProcessor.setCdsRuntime(runtime);
    nodeProcessors.add(ordNodeProcessor);
  }

  @Override
  public InputStream getDocument() {
    String ordPath = getDocumentPath();
    if (ordPath != null) {
      ClassLoader classloader = Thread.currentThread().getContextClassLoader();
      logger.debug("Creating ORD document from {}", ordPath);
      try {
        return new OrdJsonInputStream(classloader.getResourceAsStream(ordPath), nodeProcessors);
      } catch (IOException e) {
        throw new ServiceException(CdsErrorStatuses.ERROR_READING_ORD_DOCUMENT, ordPath, e);
      }
    }
    return null;
  }

  @Override
  public String getDocumentPath() {
    String ordPath = runtime.getEnvironment().getCdsProperties().getOrd().getOrdPath();
    ClassLoader classloader = Thread.currentThread().getContextClassLoader();
    // The path is returned only when the context class loader finds a resource under it.
    // getDocument relies on this null to skip reading.
    return classloader.getResource(ordPath) != null ? ordPath : null;
  }

   
}
