/*
 * The running application's id, name and URL.
 */
package com.sap.cds.services.environment;

public interface ApplicationInfo {

  String getId();

  String getName();

  String getUrl();
}
