package com.sap.cds.impl;

import com.sap.cds.CdsException;

/** Checks that the CDS Compiler version is supported by this runtime */
public class RuntimeCompatibilityMode {

  public RuntimeCompatibilityMode(int majorVersion) {
    // Only compiler major versions 4 and 5 are accepted. Anything else throws at construction.
    if (majorVersion < 4 || majorVersion > 5) {
      throw new CdsException(
          "CDS Compiler version %s is not supported. Please use cds-dk 8 w/ cds-compiler 5"
              .formatted(majorVersion));
    }
  }
}
