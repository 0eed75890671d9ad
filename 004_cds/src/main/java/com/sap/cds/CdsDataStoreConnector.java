package com.sap.cds;

import com.sap.cds.reflect.CdsModel;

/**
 * Connects to a data store that serves a CDS model.
 */
public interface CdsDataStoreConnector {

	/**
	 * @return the CDS model served by the data store
	 */
	CdsModel reflect();

	/**
	 * @return a data store that runs statements on this connection
	 */
	CdsDataStore connect();

}
