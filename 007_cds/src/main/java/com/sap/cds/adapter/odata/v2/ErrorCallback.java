/*
 * Turns an exception raised while serving an OData V2 request into the error response. It sets
 * status, error code and message on the Olingo error context according to the exception's kind,
 * logs it, and has EntityProvider write the error document from that context.
 */
package com.sap.cds.adapter.odata.v2;

import com.sap.cds.services.ServiceException;
import com.sap.cds.services.utils.ErrorStatusException;

import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderException;
import org.apache.olingo.odata2.api.exception.ODataApplicationException;
import org.apache.olingo.odata2.api.processor.ODataErrorCallback;
import org.apache.olingo.odata2.api.processor.ODataErrorContext;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorCallback implements ODataErrorCallback {
	private static final Logger LOG = LoggerFactory.getLogger(ErrorCallback.class);
	
	@Override
	public ODataResponse handleError(ODataErrorContext context) throws ODataApplicationException {
		// An unparsable payload shows up as the exception's cause and becomes 400 with code
		// "BAD_REQUEST", keeping the context's message. A null cause fails the test.
		if (context.getException().getCause() instanceof EntityProviderException) {
			context.setHttpStatus(HttpStatusCodes.BAD_REQUEST);
			context.setErrorCode(HttpStatusCodes.BAD_REQUEST.name());
		} else if (context.getException() instanceof ErrorStatusException){
			// Code and HTTP status come from the exception's error status. This branch is tried
			// before the ServiceException branch and uses getMessage.
			ErrorStatusException exp = (ErrorStatusException)context.getException();
			context.setErrorCode( String.valueOf(exp.getErrorStatus().getCode()));
			context.setHttpStatus(HttpStatusCodes.fromStatusCode(exp.getErrorStatus().getHttpStatus()));
			context.setMessage(exp.getMessage());
			context.setException(exp);
		} else if (context.getException() instanceof ServiceException){
			ServiceException exp = (ServiceException)context.getException();
			context.setErrorCode( String.valueOf( exp.getErrorStatus().getCode()));
			context.setException(exp);
			context.setHttpStatus(HttpStatusCodes.fromStatusCode(exp.getErrorStatus().getHttpStatus()));
			context.setMessage(exp.getLocalizedMessage());
		}
		// Exceptions of any other type keep the values already in the context.
		LOG.error(context.getMessage(),context.getException());
		return EntityProvider.writeErrorDocument(context);
	}

	

}
