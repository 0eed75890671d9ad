/*
 * UI job that runs queued long-action requests through the generic base job and, once the last
 * queued request finishes without error, refreshes shapes and applies auto layout. Whether a run
 * is the last is decided from the shared handledRequests collection, read under its own lock
 * before the base job runs. The refresh and layout are wrapped in a GenericLongActionCommand
 * inside a CompoundCommand on the editing domain's command stack. postProcess is public and
 * static, so the same sequence can be run from anywhere that has a generic feature provider.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.diagram.generic.providers.GenericDiagramEditor;
import com.sap.cds.diagram.generic.providers.GenericDiagramFeatureProvider;
import com.sap.cds.diagram.generic.providers.GenericLongActionCommand;
import com.sap.cds.diagram.generic.providers.GenericLongActionUIJob;
import com.sap.cds.diagram.generic.providers.IGenericDiagramBehavior;
import com.sap.cds.diagram.generic.util.DiagramUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.impl.CustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramBehavior;

public class DdlLongActionUIJob extends GenericLongActionUIJob
{
  /**
   * Package-private, so only code in this package can create the job for an editor.
   */
  DdlLongActionUIJob(GenericDiagramEditor ed)
  {
    super(ed);
  }
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
   */
  @Override
  public IStatus runInUIThread( IProgressMonitor monitor)
  {
    // On cancel, every pending request is dropped under the lock and CANCEL_STATUS is returned;
    // the base job and post-processing do not run, and changes already applied stay in place.
    if( monitor.isCanceled())
    {
        synchronized(handledRequests)
        {
          handledRequests.clear();
        }
        //TODO : Perhaps  we should undo the changes that were already done ?
        //Deactivate diagram to indicate user that a refresh is needed ?
        return Status.CANCEL_STATUS;
    }

    // The count is read before the base job runs: exactly one pending entry marks this run as the
    // last, while two or more skip post-processing in this run.
    boolean lastRequest = false;

    synchronized(handledRequests)
    {
      if( handledRequests.size() ==  1 )
        lastRequest = true;
    }

    // The check below compares by identity, so post-processing runs only when the base returns the
    // shared Status.OK_STATUS instance itself.
    IStatus status = super.runInUIThread(monitor);

    /* status == Status.OK_STATUS : means there was not an exception.
     * The post processing is executed only if it is the last request in the queue.
     */

    if(  status == Status.OK_STATUS && lastRequest  )
    {
        TransactionalEditingDomain domain = ed.getEditingDomain();
        CommandStack stack = domain.getCommandStack();

        // Holds the stack's monitor while the command is built and executed, serialising with any
        // other code that synchronises on the same stack object.
        synchronized(stack)
        {
          CompoundCommand subcommands = new CompoundCommand();

          subcommands.append(new GenericLongActionCommand(domain)
          {
              @Override
              protected void doExecute()
              {
                try
                {
                  /*
                   *  Executed after the last request: refreshes the shapes
                   *  and applies the auto layout inside a nested command.
                   */


                  DiagramUtil.debugLogInConsole("Long Action Job UI: Executing autolayout after last action");

                    // Skips the work when the editor is no longer alive, such as when it was
                    // closed while the job waited.
                    if ( ed.isAlive() )
                    {
                      IFeatureProvider fp = ed.getFeatureProvider();
                      postProcess(fp);
                    }

                }
                catch(Exception e)
                {
                  // Exceptions are logged and not rethrown, so the command finishes and the end
                  // message in the finally block is still printed.
                  DdlDiagramUiPlugin.log(e);
                }
                finally
                {
                  DiagramUtil.debugLogInConsole("Long Action Job UI: End of autolayout");
                }
              }
          });

          stack.execute(subcommands);
        }
      }

    return status;
  }

    /**
     * Steps run in order: shapes are refreshed, then the graph layout feature runs on a context
     * whose only element is the whole diagram, then the view scrolls to the first element. fp must
     * be a GenericDiagramFeatureProvider for the cast, and the layout runs only if the feature
     * exists, is available and can execute.
     */
    public static void postProcess(IFeatureProvider fp)
    {
        DdlPictogramElementFactory.refreshShapesAfterModelUpdate(fp);

        ICustomFeature feat = ((GenericDiagramFeatureProvider) fp).createGraphLayoutFeature();

        IDiagramTypeProvider dtp = fp.getDiagramTypeProvider();

        Diagram diagram = dtp.getDiagram();
        ICustomContext context = new CustomContext(new PictogramElement[] { diagram });

        if (feat != null && feat.isAvailable(context) && feat.canExecute(context))
            feat.execute(context);

        IDiagramBehavior diagramBehavior = dtp.getDiagramBehavior();

        if(diagramBehavior instanceof IGenericDiagramBehavior)
        {
            IGenericDiagramBehavior genericDiagBehavior = (IGenericDiagramBehavior) diagramBehavior;
            genericDiagBehavior.scrollToFirstElement(dtp);
        }
    }
}
