/*
 * Runs queued diagram update requests one at a time on the UI thread. Each request becomes one
 * compound command on the editor's transactional command stack. Producers append to a shared FIFO
 * list under its own lock and schedule the job. Each run takes the head request, clears the target
 * container's child shapes and lets the request rebuild them. When that request empties the queue,
 * the run also lays out the whole diagram. The job reschedules itself while requests remain, and
 * executeAllRequests drives the same steps synchronously.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.internal.i18n.Messages;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.ui.progress.UIJob;

public class GenericLongActionUIJob extends UIJob {

	/**
	 * Editor whose editing domain, feature provider and alive state are read on every run; a null
	 * editing domain makes a run do nothing.
	 */
	protected GenericDiagramEditor ed;

	/**
	 * Pending requests in arrival order; each access is synchronized on this list because
	 * producers and the UI thread both use it.
	 */
	protected List<GenericJobRequest> handledRequests = new ArrayList<GenericJobRequest>();

	public GenericLongActionUIJob(GenericDiagramEditor ed) {
		super(Messages.PROVIDER_NAME_LONGUIJOB_XTOL);
		this.ed = ed;
	}

	public void addHandledJobRequest(GenericJobRequest jobRequest) {
		synchronized (handledRequests) {
			handledRequests.add(jobRequest);
		}
		// One run handles one request and reschedules while the list is non-empty, so a burst of
		// adds is worked off one per run.
		schedule();
	}

	public synchronized void cancelHandledJobRequest() {
		synchronized (handledRequests) {
			handledRequests.clear();
		}
	}

	/**
	 * Drains the queue on the calling thread by calling runInUIThread repeatedly until the list is
	 * empty after a run, the monitor is canceled or the editor has no editing domain.
	 */
	public void executeAllRequests(IProgressMonitor progress) {
		boolean finished = false;
		while (!finished && !progress.isCanceled() && ed.getEditingDomain() != null) {
			runInUIThread(progress);
			synchronized (handledRequests) {
				finished = handledRequests.isEmpty();
			}
		}
	}

	@Override
	public IStatus runInUIThread(final IProgressMonitor monitor) {
		// Cancellation discards the whole queue, not only the current request.
		if (monitor.isCanceled()) {
			synchronized (handledRequests) {
				handledRequests.clear();
			}
			return Status.CANCEL_STATUS;
		}
		final TransactionalEditingDomain domain = ed.getEditingDomain();
		// Without a domain nothing is taken from the list, so pending requests stay for a later
		// run.
		if (domain == null)
			return Status.OK_STATUS;

		GenericJobRequest nextRequest = null;
		boolean _lastRequest = false;
		// Removing the head and deciding whether it was the last happen in one locked step; a
		// request added afterwards gets its own run.
		synchronized (handledRequests) {
			if (!handledRequests.isEmpty()) {
				nextRequest = handledRequests.get(0);
				handledRequests.remove(0);
				if (handledRequests.isEmpty())
					_lastRequest = true;
				else
					_lastRequest = false;
			}
		}
		if (null != nextRequest) {
			final CommandStack stack = domain.getCommandStack();
			// The stack is locked while the compound command is built and executed;
			// GenericRefreshBehavior also locks its domain's command stack before executing.
			synchronized (stack) {
				final GenericJobRequest finalRequest = nextRequest;
				final IProgressMonitor finalMonitor = monitor;
				final IFeatureProvider fp = ed.getFeatureProvider();
				CompoundCommand subcommands = new CompoundCommand();
				// Empties the container's children so the request starts from an empty shape;
				// non-container targets are untouched. Each step checks isAlive when it executes
				// and logs its own exceptions, so one failing step does not stop the others.
				RecordingCommand commandClearSubShapes = new GenericLongActionCommand(
						domain) {
					@Override
					protected void doExecute() {
						try {
							if (ed.isAlive()
									&& finalRequest.getShape() instanceof ContainerShape) {
								final ContainerShape containerShape = (ContainerShape) finalRequest
										.getShape();
								containerShape.getChildren().clear();
							}
						} catch (Exception e) {
							CdsDiagramGenericPlugin.log(e);
						}
					}
				};
				subcommands.append(commandClearSubShapes);

				RecordingCommand commandUpdateShape = new GenericLongActionCommand(
						domain) {
					@Override
					protected void doExecute() {
						try {
							if (ed.isAlive()) {
								// update the chosen shape or connection
								DiagramUtil
										.debugLogInConsole(new StringBuilder(
												"Long Action Job UI: Executing ")
												.append(Integer
														.toString(finalRequest
																.hashCode()))
												.append(" ...").toString());
								finalRequest
										.executeInUiThread(fp, finalMonitor);
							}
						} catch (Exception e) {
							CdsDiagramGenericPlugin.log(e);
						} finally {
							DiagramUtil.debugLogInConsole(new StringBuilder(
									"Long Action Job UI: End of    ").append(
									Integer.toString(finalRequest.hashCode()))
									.toString());
						}
					}
				};
				subcommands.append(commandUpdateShape);

				// Example: with three queued requests, only the third run sees _lastRequest true
				// and appends the layout step, so the diagram is laid out once per burst.
				if (_lastRequest) {
					// redo the layout after the last request was handled
					RecordingCommand commandLayout = new GenericLongActionCommand(
							domain) {
						@SuppressWarnings("boxing")
						@Override
						protected void doExecute() {
							try {
								if (ed.isAlive()) {
									// A feature provider of another type throws ClassCastException
									// here, which the catch logs, skipping the layout.
									GenericDiagramFeatureProvider myfp = (GenericDiagramFeatureProvider) fp;
									ICustomFeature feat = myfp
											.createGraphLayoutFeature();
									IDiagramTypeProvider dtp = fp
											.getDiagramTypeProvider();
									Diagram diagram = dtp.getDiagram();
									// The whole diagram is the single context element; layout runs
									// only if the feature exists, is available and can execute.
									ICustomContext context = new CustomContext(
											new PictogramElement[] { diagram });
									if (feat != null
											&& feat.isAvailable(context)
											&& feat.canExecute(context)) {
										feat.execute(context);
									}
								}
							} catch (Exception e) {
								CdsDiagramGenericPlugin.log(e);
							}
						}
					};
					subcommands.append(commandLayout);
				}
				// All steps go onto the stack as one compound command, forming a single undoable
				// unit.
				stack.execute(subcommands);
			}
		}
		synchronized (handledRequests) {
			// Reschedules for the next request, also when called from executeAllRequests.
			if (!handledRequests.isEmpty()) {
				schedule();
			}
		}
		return Status.OK_STATUS;
	}
}
