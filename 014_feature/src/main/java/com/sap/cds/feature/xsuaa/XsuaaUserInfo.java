/*
 * Adds email, origin, given name, family name and subdomain accessors to UserInfo.
 */
package com.sap.cds.feature.xsuaa;

import com.sap.cds.services.request.UserInfo;

public interface XsuaaUserInfo extends UserInfo {

	String getEmail();

	String getOrigin();

	String getGivenName();

	String getFamilyName();

	String getSubDomain();

}
