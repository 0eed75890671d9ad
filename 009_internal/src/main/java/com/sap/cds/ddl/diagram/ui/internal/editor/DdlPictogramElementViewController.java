/*
 * Keeps a Graphiti diagram in step with the text of a DDL document.
 * reloadDiagramFromDocumentInAJob schedules a background job that calls reloadDiagramFromDocument.
 * That method compares the document text with the source the diagram's root model was parsed from.
 * If they differ, or an error shape is shown, it runs a compound command on the editing domain's
 * command stack. The command re-parses through the inherited reloadModel and sets the new root
 * business object. It then either shows an error shape for the first erroneous token, or rebuilds
 * and lays out the diagram. The ignoreNextReload flag, set by that command's undo and redo, makes
 * the next reload request return early.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.i18n.Messages;
import com.sap.cds.ddl.diagram.ui.internal.layout.DdlDirectedGraphLayout;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelLoader;
import com.sap.cds.ddl.parser.IDdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.diagram.generic.features.GenericFeatureUtil;
import com.sap.cds.diagram.generic.providers.GenericLongActionCommand;
import com.sap.cds.diagram.generic.providers.IModelService;
import com.sap.cds.diagram.generic.service.IGenericJobHandler;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.jface.text.IDocument;

/**
 * The Ddl pictogram element view controller - takes care about reloading
 * ddl diagram ( re-parse model and adjust diagram) - triggered on changing
 * document..
 */
public class DdlPictogramElementViewController extends DdlModelLoader
{
  protected final IFeatureProvider featureProvider;
  protected final IDdlPictogramElementFactory pictogramElementFactory;
  private final Diagram diagram;
  protected final DdlDirectedGraphLayout layouter;

  /**
   * Constructs a new {@code DdlPictogramElementViewController} for the given constructor parameters.
   * 
   * @param editingDomain editingDomain
   * @param document document
   * @param project project
   * @param diagram diagram
   * @param featureProvider featureProvider
   * @param pictogramFactory pictogramFactory
   * @param layouter layouter
   * @param access access
   * @param parserFactory parserFactory
   */
  public DdlPictogramElementViewController(final TransactionalEditingDomain editingDomain,
      final IDocument document, final IProject project,
      final Diagram diagram, final IFeatureProvider featureProvider,
      final IDdlPictogramElementFactory pictogramFactory,
      final DdlDirectedGraphLayout layouter, ISemanticCodeCompletionRepositoryAccess access,
      IDdlParserFactoryBackendVersion parserFactory)
  {
    // The superclass keeps the editing domain, document and repository access used below as
    // editingDomain, document and getAccess().
    super(editingDomain, document, project, access, parserFactory);
    this.layouter = layouter;
    this.diagram = diagram;
    this.featureProvider = featureProvider;
    this.pictogramElementFactory = pictogramFactory;
  }

  public void reloadDiagramFromDocumentInAJob() {
    /* Synchronize the model change to the diagram while a job does run. */
    final Job job = new Job(Messages.JOBNAME_RELOADDIAGRAM_XTXT)
      {
      protected IStatus run(IProgressMonitor monitor) {
        // Passing false means a pending ignoreNextReload flag is honoured by this background
        // reload.
        DdlPictogramElementViewController.this.reloadDiagramFromDocument(false);
        return Status.OK_STATUS;
      }
      };

    // Every job gets its own SerialRule instance, but because any two SerialRules conflict, the
    // job manager runs these reload jobs one at a time.
    job.setRule(new SerialRule());
    job.schedule();
  }

  /**
   * Contains only itself and conflicts with every other SerialRule, which is enough to serialise
   * jobs without locking any resource.
   */
  private static final class SerialRule implements ISchedulingRule {
    public boolean contains(ISchedulingRule rule) {
      if (rule == this) {
        return true;
      }
      return false;
    }

    public boolean isConflicting(ISchedulingRule rule) {
      return rule instanceof SerialRule;
    }
  }

  /**
   * Reload the diagram with the current Doc/AST.
   * 
   * @param forceAndIgnoreReloadCheck
   */
  public void reloadDiagramFromDocument(boolean forceAndIgnoreReloadCheck)
  {
    /* Skip a reload that was requested to be ignored (e.g. by undo/redo). */
    if (ignoreNextReload && !forceAndIgnoreReloadCheck)
    {
      // The flag is cleared so that exactly one reload is skipped per set.
      ignoreNextReload = false;
      return;
    }

    // The root business object may be a compilation unit, a statement, or something else, which
    // getCompilationUnitFromRoot resolves to a unit or null.
    final Object root = featureProvider.getBusinessObjectForPictogramElement(diagram);
    /*
     * The root representation might not be a compilation unit.
     */
    ICompilationUnit compilationBefore =
        getCompilationUnitFromRoot(root);
    String source;
    if (compilationBefore != null) {
      source = compilationBefore.getParsedSource();
    } else {
      // Without a current model the previous source counts as empty, so any non-empty document
      // text triggers a reload.
      source = ""; //$NON-NLS-1$
    }

    String sourceAfter = this.document.get();

    // Unchanged text still reloads when some top-level shape carries the error-line property, so a
    // displayed error shape is re-evaluated.
    if (sourceAfter.equals(source))
    {
      boolean haveError = false;

      for (Shape item : diagram.getChildren()) {
        if (null != Graphiti.getPeService().getPropertyValue(
                  item, DiagramUtil.PROPERTY_KEY_ERRORLINE))
        {
          haveError = true;
          break;
        }
      }

      if (!haveError) {
        return;
      }
    }

    /* Cancel all pending job requests. */
    IDiagramBehavior bhv =
        featureProvider.getDiagramTypeProvider().getDiagramBehavior();

    // Pending job requests of the diagram behavior are cancelled before the reload command runs.
    if (bhv instanceof IGenericJobHandler) {
      ((IGenericJobHandler) bhv).cancelAllJobRequests();
    }

    /*
     * The diagram reload functionality must be executed inside the transactional editing domain.
     */

    final TransactionalEditingDomain domain = this.editingDomain;
    final CommandStack stack = domain.getCommandStack();

    // With no command stack nothing is reloaded.
    if (stack == null) {
      return;
    }
    // Synchronising on the stack object serialises callers of this block that share the same
    // stack.
    synchronized (stack) {
      final GenericLongActionCommand reloadCommand =
          new GenericLongActionCommand(domain)
            {
          @Override
          protected void doExecute() {
            DdlPictogramElementViewController.this.reloadDiagramFromDocumentInTransactionalEditingDomain();
          }
            };

      // The compound pairs the reload with a command that restores the document text on undo or
      // redo.
      final CompoundCommand subcommands = new CompoundCommand();

      subcommands.append(reloadCommand);
      subcommands
          .append(new AbstractCommand()
            {
              // The texts before and after the edit are captured when the command is built, so
              // later document edits do not change what undo and redo restore.
              String sourceBeforeModification = source;
              String sourceAfterModification = sourceAfter;

            // Executing does nothing, because the document already holds the new text.
            @Override
            public void execute() {
            }

            @Override
            public void redo() {
              // The flag is set before document.set so that the reload triggered by this text
              // change is skipped.
              DdlPictogramElementViewController.this.ignoreNextReload = true;
              DdlPictogramElementViewController.this.document.set(this
                  .sourceAfterModification);
            }

            @Override
            public void undo() {
              DdlPictogramElementViewController.this.ignoreNextReload = true;
              DdlPictogramElementViewController.this.document.set(this
                  .sourceBeforeModification);
            }

            @Override
            public boolean canExecute() {
              return true;
            }

            @Override
            public boolean canUndo() {
              return false;
            }
          }
          );

      stack.execute(subcommands);
    }
  }

  /**
   * A statement root resolves to its owning compilation unit; any other root, including null,
   * gives null.
   */
  private ICompilationUnit getCompilationUnitFromRoot(final Object root) {
    if (root instanceof ICompilationUnit) {
      return (ICompilationUnit) root;
    } else if (root instanceof IDdlStatement) {
      return ((IDdlStatement) root).getCompilationUnit();
    }
    return null;
  }

  /**
   * Removes any existing error shape first, so at most one error box is created per call. It then
   * creates one for the first erroneous token and returns true, or returns false when no token is
   * erroneous. A null unit returns false without touching the diagram.
   */
  public boolean createErrorShape(final ICompilationUnit compilationUnit) {
    if (compilationUnit == null) return false;
    Shape error = this.pictogramElementFactory.retrieveErrorShape(this.diagram);
    if (error != null) {
      DiagramUtil.remove(this.featureProvider, error);
    }
    if (this.containsErrorToken(compilationUnit.getTokenList())) {
      Token errorToken = this.getFirstErrorToken(compilationUnit.getTokenList());
      // The file is resolved from the unit's EMF resource and is used by the factory to look up
      // markers for the token.
      IFile file = WorkspaceSynchronizer.getFile(compilationUnit.eResource());
      this.pictogramElementFactory.createErrorShape(this.diagram, file, errorToken);
      return true;
    }
    return false;
  }

  /**
   * Reloads the model and adjusts the diagram; runs inside the transactional editing domain.
   */
  public void reloadDiagramFromDocumentInTransactionalEditingDomain() {
    // The repository cache is reset before re-parsing, so the parse does not reuse cached
    // repository data from before.
    ISemanticCodeCompletionRepositoryAccess access = this.getAccess();
    if (access != null) {
      access.resetCache();
    }
    ICompilationUnit compilationUnit = this.reloadModel();
    // A null parse result leaves both the root business object and the diagram unchanged.
    if (compilationUnit == null) return;
    final IModelService modelService = GenericFeatureUtil.getModelService(this.featureProvider);
    modelService.setRootBusinessObject(compilationUnit);

    // When an error shape is shown, the diagram is neither rebuilt nor laid out, so the previous
    // nodes stay under the error box.
    if (this.createErrorShape(compilationUnit)) {
      return;
    } else {
      this.pictogramElementFactory.adjustDiagramElements(this.diagram, compilationUnit);
      this.doLayout(this.diagram);
    }
  }

  /**
   * Returns the first token whose state is Erroneous, or null when none is.
   */
  private Token getFirstErrorToken(final List<Token> parsedTokens) {
    for (final Token token : parsedTokens) {
      if (ErrorState.Erroneous.equals(token.m_err_state)) {
        return token;
      }
    }
    return null;
  }

  public void doLayout(Diagram diag) {
    this.layouter.layout(null, this.featureProvider);
  }

  /**
   * Uses the same test as getFirstErrorToken, so when this returns true the token fetched
   * afterwards is never null.
   */
  private boolean containsErrorToken(final List<Token> parsedTokens) {
    for (final Token token : parsedTokens) {
      if (ErrorState.Erroneous.equals(token.m_err_state)) {
        return true;
      }
    }
    return false;
  }
}
