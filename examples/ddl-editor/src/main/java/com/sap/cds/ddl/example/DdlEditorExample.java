package com.sap.cds.ddl.example;

import com.sap.cds.ddl.internal.datasourcerelation.DatasourceModel;
import com.sap.cds.ddl.internal.datasourcerelation.ElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.DatasourceRelation;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.RelationTypeEnum;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.Strategy;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;
import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.internal.parser.DdlParserVersionFactory;
import com.sap.cds.ddl.ui.editor.CdsBracketInserter;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.cds.ddl.ui.viewer.AbstractDdlSourceViewer;
import com.sap.cds.ddl.ui.wizards.datasourcerelation.DataSourceRelationMappingWizard;
import com.sap.cds.ddl.ui.wordcompletion.AbstractDdlWordCompletion;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.quickassist.IQuickAssistProcessor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractTextEditor;

import stubs.ide.workbench.WorkbenchHost;

/**
 * Does the host's part for the DDL editor UI: starts the workbench (stubs.ide.workbench), then
 * opens a shell with a concrete AbstractDdlSourceViewer on the DDL parser of 002: colouring from
 * the bundle's theme colours, content assist (Ctrl+Space), hover, double-click, word completion
 * (Tab), find/replace, undo/redo and bracket closing. With "wizard" as first argument it opens the
 * relation-mapping wizard on the two data sources of sample.ddl instead and prints the ON clause of
 * the elements mapped there.
 */
public class DdlEditorExample {

	/** The source viewer as a host editor would subclass it: the DDL parser, no quick assist. */
	static class DdlSourceViewer extends AbstractDdlSourceViewer {

		DdlSourceViewer(Composite parent, IRndParser parser, IPadFileResolver resolver, String text) {
			super(parent, parser, resolver, new Document(text), SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, 12);
		}

		@Override
		protected AbstractHandler getSourceCodeNavigationHandler() {
			return null;
		}

		@Override
		public IRndParser getParser() {
			return rndParser;
		}

		@Override
		public IPadFileResolver getPadFileResolver() {
			return padFileResolver;
		}

		@Override
		public RndWordCompletion getWordCompletion() {
			return new AbstractDdlWordCompletion(getDocument(), this, Activator.getDefault().getPreferenceStore()) {
			};
		}

		@Override
		public IQuickAssistProcessor getQuickAssistProcessor() {
			return null;
		}
	}

	/** A data source with the given elements, as a host's repository would describe it. */
	static DatasourceModel dataSource(String name, String alias, boolean target, String... elements) {
		ElementModel root = new ElementModel(name, alias, ModelEnum.DATASOUCE.toString(), "", false);
		root.setTargetModel(target);
		for (String element : elements) {
			ElementModel child = new ElementModel(element, "INT4", "", false);
			child.setParent(root);
			child.setTargetModel(target);
			root.getChildren().add(child);
		}
		return new DatasourceModel(name, alias, List.of(root));
	}

	/** The relation-mapping wizard on the join of sample.ddl; Finish prints the ON clause. */
	static void openWizard(Display display, String[] args) {
		DatasourceModel orders = dataSource("SalesOrder", "so", false, "id", "customer");
		DatasourceModel items = dataSource("SalesOrderItem", "item", true, "orderId", "product", "quantity");
		DatasourceRelation relation = new DatasourceRelation(RelationTypeEnum.JOIN);
		relation.addStrategy(new Strategy("NULL", "User-defined"));
		DataSourceRelationMappingWizard wizard = new DataSourceRelationMappingWizard(
				new DatasourceModel[] { orders }, items, relation, null, null);
		WizardDialog dialog = new WizardDialog(new Shell(display), wizard);
		if (args.length > 1) {
			display.timerExec(Integer.parseInt(args[1]) * 1000, dialog::close);
		}
		if (dialog.open() == Window.OK) {
			System.out.println(wizard.getOnClauseConfigured());
		}
	}

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		if (args.length > 0 && args[0].equals("wizard")) {
			WorkbenchHost.run(display, () -> openWizard(display, args));
			return;
		}
		String text;
		if (args.length > 0) {
			text = Files.readString(Path.of(args[0]));
		} else {
			try (InputStream in = DdlEditorExample.class.getResourceAsStream("/sample.ddl")) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		WorkbenchHost.run(display, () -> {
			Shell shell = new Shell(display);
			shell.setText("DDL editor - " + (args.length > 0 ? args[0] : "sample.ddl"));
			shell.setLayout(new FillLayout());
			DdlSourceViewer viewer = new DdlSourceViewer(shell, new DdlParserFactory().createParser("6"),
					new DdlParserVersionFactory().createPadFileResolver("6"), text);
			viewer.dontCloseWidgetOnFocusLost();
			viewer.configureSourceViewerConfiguration();
			AbstractTextEditor editor = new AbstractTextEditor() {
				{
					enableStateValidation(false);
				}

				@Override
				public boolean isEditorInputReadOnly() {
					return false;
				}
			};
			viewer.getTextWidget().addVerifyKeyListener(new CdsBracketInserter(editor, viewer, null,
					new CdsBracketInserter.AbstractSyntaxKnowledge()));

			shell.setSize(800, 500);
			shell.open();
			if (args.length > 1) {
				display.timerExec(Integer.parseInt(args[1]) * 1000, shell::close);
			}
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		});
	}
}
