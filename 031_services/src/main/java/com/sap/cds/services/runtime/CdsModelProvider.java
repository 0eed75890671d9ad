/*
 * Supplies the model for a given user and the feature toggles enabled for the request.
 */
package com.sap.cds.services.runtime;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.request.FeatureTogglesInfo;
import com.sap.cds.services.request.UserInfo;

public interface CdsModelProvider extends CdsProvider<CdsModelProvider> {

  CdsModel get(UserInfo userInfo, FeatureTogglesInfo featureTogglesInfo);
}
