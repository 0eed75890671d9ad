package com.sap.cds.services.runtime;

import com.sap.cds.services.request.UserInfo;

public interface UserInfoProvider extends CdsProvider<UserInfoProvider> {

  /** The user of the current request, or null if this provider knows none. */
  UserInfo get();
}
