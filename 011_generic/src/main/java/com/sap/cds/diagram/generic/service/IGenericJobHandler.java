package com.sap.cds.diagram.generic.service;

import com.sap.cds.diagram.generic.providers.GenericJobRequest;

/**
 * Queues GenericJobRequests for asynchronous execution and lets all queued requests be cancelled
 * at once, e.g. when the diagram shuts down.
 */
public interface IGenericJobHandler {

	/**
	 * The method manages the asynchronous execution of a {@link GenericJobRequest}. Asynchronous processing is sometimes
	 * needed to not receive a conflicting editing situation raised by {@link Job} which are running in parallel.
	 * 
	 * @param jobRequest
	 */
	public void addJobRequest(GenericJobRequest jobRequest);

	/**
	 * The method cancel all {@link GenericJobRequest}s which where added before to this service. It is implemented to
	 * cancel outstanding jobs if the diagram is shut down. It may be implemented to cancel every job if the running job
	 * raises a conflicting update before the current job is finished.
	 * 
	 */
	public void cancelAllJobRequests();
}
