package com.sap.cds.ddl.internal.parser.testaccess;

/**
 * Test access class for parser.
 * 
 * PRIVATE API.
 * 
 * Holds a flag to disable the Rnd version check. See {@link #setRndVersionCheckDisabled(boolean)}.
 * 
 */
public class TestAccessDdlParser {

  /** Flag that disables the Rnd version check. */
  public static boolean rndVersionCheckDisabled = false;

  /**
   * Disable Rnd Version check.
   * 
   * PRIVATE API.
   * 
   * @param disabled
   *          - if {@code true} the version check is disabled.
   */
  public static void setRndVersionCheckDisabled(boolean disabled) {
    // Static, so the setting applies to every parser in the same JVM until it is set back to
    // false.
    TestAccessDdlParser.rndVersionCheckDisabled = disabled;
  }

}
