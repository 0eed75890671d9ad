package com.sap.cds.feature.ucl.services;

import com.sap.cds.CdsData;

/**
 * A tenant of a UCL tenant-mapping request (receiver or assigned tenant), as the request carries
 * it.
 */
public interface SpiiTenant extends CdsData {

}
