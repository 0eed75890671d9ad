package com.sap.cds.services.utils.lib.tools.api;

import com.sap.cds.services.utils.lib.tools.exception.ServiceException;

/**
 * A prepared HTTP call to a service endpoint.
 */
public interface ServiceCall {

	/**
	 * Transport failures come as a {@link ServiceException} with an InternalException as cause.
	 */
	<T> ServiceResponse<T> execute(Class<T> responseType) throws ServiceException;
}
