package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Queues requests and processes one per run of a single Eclipse job, delivering finished requests
 * to the editor in batches.
 */
public class GenericLongActionJob {

	/**
	 * a jobs that checks some preconditions before requesting the background thread
	 *
	 */
	class JobWithPreconditions extends Job {

		protected GenericJobRequest currentJobRequest;
		protected IProgressMonitor progress;

		public JobWithPreconditions(String name) {
			super(name);
			setPriority(Job.LONG);
		}

		@Override
		public boolean shouldSchedule() {
			// Neither scheduled nor run while the queue is empty.
			if (super.shouldSchedule() && checkJobPreconditions()){
				return true;
			}
			return false;
		}
		
		@Override 
		public boolean shouldRun() {
			if(super.shouldRun() && checkJobPreconditions()) {
				return true;				
			}
			return false;
		}
			
		boolean checkJobPreconditions() {
			return !lstRequests.isEmpty();
		}

		@Override
		protected synchronized IStatus run(IProgressMonitor monitor) {
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			
			GenericJobRequest jobRequest = null;
			// Takes the oldest request under the same lock that addRequest uses.
			synchronized (lstRequests) {
				if (lstRequests.isEmpty()) {
					return Status.OK_STATUS;
				}
				jobRequest = lstRequests.get(0);
				lstRequests.remove(0);				
			}
			//add synchonization so that two requests for the same business object are handled one after the other
			//the second waits until the first is done and than takes over 
			if(jobRequest != null && jobRequest.getBusinessObject() != null) {
				// Locks on the business object itself, so requests for the same object run one
				// after the other.
				synchronized(jobRequest.getBusinessObject()) {
					currentJobRequest = jobRequest;
					progress = monitor;
					final GenericJobRequest finalRequest = jobRequest;
					final IProgressMonitor finalMonitor = monitor;
					try {
						TransactionalEditingDomain domain = ed.getEditingDomain();
						if (domain != null) {
							synchronized(domain.getCommandStack()) {
								RecordingCommand command = new GenericLongActionCommand(domain) {
									@Override
									protected void doExecute() {
										try {
											ed.doLongJobRequest(finalRequest, finalMonitor);
										} catch (Exception ex) {
											CdsDiagramGenericPlugin.log(ex);
										}
										currentJobRequest = null;
										progress = null;
									}
								};
								// Runs inside a recording command so model changes happen in a
								// transaction. Exceptions from the request are logged there, and
								// the command still completes.
								domain.getCommandStack().execute(command);
							}
						}					
						
						synchronized (lstDoneRequests) {
							lstDoneRequests.add(jobRequest);
						}
						
						// Done requests go to the editor when the queue is empty, or once at least
						// 1000 ms have passed since the last delivery. The first non-empty check
						// only starts the clock, for example at 0 ms with no delivery.
						boolean bFetch = false;
						
						if (lstRequests.isEmpty()) {
							bFetch = true;
						}
						else {
							Date currentDate = new Date();
							long currentTime = currentDate.getTime();								
							if (timeLastFetch == 0) {
								timeLastFetch = currentTime;
							}
							else if ((currentTime - timeLastFetch) >= 1000L) { 
								bFetch = true;
							}
						}
						if (bFetch) {
							synchronized (lstDoneRequests) {
								for(GenericJobRequest iterRequest : lstDoneRequests) {
									ed.addHandledJobRequest(iterRequest);
								}
								lstDoneRequests.clear();
							}
							Date currentDate = new Date();
							timeLastFetch = currentDate.getTime();
						}
					} catch (Exception ex) {
						CdsDiagramGenericPlugin.log(ex);
					}
					currentJobRequest = null;
					progress = null;
				}
			}

			// Handles one request per run, then reschedules itself while requests remain.
			synchronized (lstRequests) {
				if (!lstRequests.isEmpty()) {
					schedule();
				}
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * the job that handles the background requests
	 */
	private final JobWithPreconditions job;
	private GenericDiagramEditor ed;
	private final ArrayList<GenericJobRequest> lstRequests = new ArrayList<GenericJobRequest>();
	private final ArrayList<GenericJobRequest> lstDoneRequests = new ArrayList<GenericJobRequest>();
	private long timeLastFetch;
	
	/**
	 * Construct the job
	 * @param ed the diagram editor that can handle the job's requests
	 */
	public GenericLongActionJob(GenericDiagramEditor ed) {
		job =  new JobWithPreconditions(Messages.PROVIDER_NAME_LONGJOB_XTOL);
		this.ed = ed;
		timeLastFetch = 0;
	}

	/**
	 * the editor that handles the job's requests 
	 * @return the editor  
	 */
	public IGenericJobHandler getDiagramEditor() {
		return ed;
	}
	
	/**
	 * add a request to the list
	 * @param jobRequest the request to add 
	 */
	public synchronized void addRequest(GenericJobRequest jobRequest) {
		synchronized(lstRequests) {
			boolean found = false;
			for (GenericJobRequest anotherJob : lstRequests) {
				// A request matching a queued one is dropped.
				if (anotherJob.isMatching(jobRequest)) {
					found = true;
					break;
				}				
			}
			if (!found) {
				lstRequests.add(jobRequest);
			}
		}
		// A running job is scheduled again as well; it then runs once more after the current run
		// finishes.
		job.schedule();
	}

	/**
	 * cancel the current request and clear all queued requests 
	 */
	public synchronized void cancelRequest() {
		synchronized(lstRequests) {
			// Clears the queue. A request already inside doExecute keeps running until it checks
			// its monitor.
			lstRequests.clear();
		}
		job.cancel();
	}
	
	public void executeAllRequests(IProgressMonitor progress) {
		if(job != null) {
			// Runs requests on the caller's thread until the queue is empty or the monitor is
			// canceled. Each run may also schedule the background job while requests remain.
			while(job.shouldRun() && !progress.isCanceled()) {
				job.run(progress);
			}
		}
	}
}
