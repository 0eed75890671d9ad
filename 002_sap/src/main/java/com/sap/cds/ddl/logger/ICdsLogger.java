package com.sap.cds.ddl.logger;

/** Logger interface for logging. */
public interface ICdsLogger {
  /**
   * Logging method for error messages.
   * 
   * @param clazz
   *          the class where the error occured.
   * @param throwable
   *          the exception which is related with the error.
   */
  public void error(Class<?> clazz, Throwable throwable);
}
