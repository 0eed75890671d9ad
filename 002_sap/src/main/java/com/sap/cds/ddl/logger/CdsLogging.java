package com.sap.cds.ddl.logger;

import com.sap.cds.ddl.internal.logger.CompositeLogger;

/** Class to get the CDS logger for logging which supports multiple logging backends. */
public final class CdsLogging {
  /**
   * Null until the first addLogger and again after dispose, so getLogger callers must handle null.
   */
  private static CompositeLogger logger;

  /**
   * Returns an instance of type <code>ICdsLogger</code> used for logging. The logging messages are forwarded to all
   * registered loggers.
   * 
   * @return the current logger used for logging, or <code>null</code> if no logger was added.
   */
  public static ICdsLogger getLogger() {
    return logger;
  }

  /**
   * Allows to provide an additional logger besides the already existing loggers.
   * 
   * @param log
   *          the logger which shall be added.
   * 
   * @return <code>true</code> if the logger was successfully added, <code>false</code> otherwise.
   */
  public static boolean addLogger(ICdsLogger log) {
    // The composite is created lazily on the first registration.
    if (logger == null) {
      logger = new CompositeLogger();
    }
    return logger.addLogger(log);
  }

  /** Drops all registered loggers. */
  public static void dispose() {
    // Discards every registered logger; the next addLogger starts a new, empty composite.
    logger = null;
  }

}
