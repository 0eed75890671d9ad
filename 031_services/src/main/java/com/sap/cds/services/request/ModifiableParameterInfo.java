package com.sap.cds.services.request;

/** Parameters that can be changed, in {@code RequestContextRunner.modifyParameters}. */
public interface ModifiableParameterInfo extends ParameterInfo {

  void setLocale(java.util.Locale locale);
}
