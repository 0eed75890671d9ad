/*
 * Tests the wrapper model around a parsed view: parse builds the AST with a small in-memory
 * repository, and diagram fetches each AST object's wrapper through the single mapper of the test
 * instance. Cached columns and parameters are read only after retrieveColumnsForAllDataSources has
 * filled them, or after retrieveLocalColumns for a source that declares its entity itself. A
 * column's expressions are then collected on first access. The association test calls
 * calculateAssociationTargetProxies before it reads the target proxy.
 */
package com.sap.cds.ddl.diagram.ddlDiagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.parser.AbstractSemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.DdlDataSourceInformation;
import com.sap.cds.ddl.parser.IColumnSelectListEntry;
import com.sap.cds.ddl.parser.IDataSourceInformation;
import com.sap.cds.ddl.parser.IDataSourceParameter;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.SelectListEntryType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** Job 6: the wrapper model around the parsed AST, through DdlDiagramModelMapper. */
class DdlDiagramModelTest {

	/**
	 * Header's year column is never referenced, which the column-use test relies on. Customer is
	 * missing from the repository's tables, so the association target cannot be resolved.
	 */
	static final String VIEW = "define view Orders as select from Header as h\n"
			+ "  inner join Item as i on h.id = i.headerId\n"
			+ "  association [0..*] to Customer as _Customer on h.customerId = _Customer.id\n"
			+ "{ key h.id, i.amount as Amount, _Customer }\n"
			+ "union select from Archive as a { a.id, a.amount, a.customer };\n";

	/** A repository that knows the columns of a few tables; Item has a parameter. */
	static class Repository extends AbstractSemanticCodeCompletionRepositoryAccess {
		/**
		 * Keys are upper case because lookups upper-case the requested name, so Header and HEADER
		 * both find the same columns.
		 */
		static final Map<String, List<String>> TABLES = Map.of("HEADER", List.of("id", "customerId", "year"),
				"ITEM", List.of("headerId", "amount", "price"), "ARCHIVE", List.of("id", "amount", "customer"));

		@Override
		public List<IDataSourceInformation> getDataSourceInformation(IProgressMonitor monitor, ICompilationUnit unit,
				List<String> names) {
			// Answers one information object per requested name, in request order.
			List<IDataSourceInformation> result = new ArrayList<>();
			for (String name : names) {
				DdlDataSourceInformation info = new DdlDataSourceInformation();
				info.setFullyQualifiedPathName(name);
				// An unknown name still yields an information object, just with no columns, rather
				// than being left out.
				for (String c : TABLES.getOrDefault(name.toUpperCase(Locale.ENGLISH), List.of())) {
					info.getColumns().add(column(c));
				}
				// Only Item gets a parameter; the lambda supplies its name p_currency.
				if (name.equalsIgnoreCase("Item")) {
					IDataSourceParameter p = () -> "p_currency";
					info.getParameters().add(p);
				}
				result.add(info);
			}
			return result;
		}

		@Override
		public List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor monitor, ICompilationUnit unit,
				List<String> paths) {
			// Returning no types leaves entries the parser cannot type locally as they are; the
			// repository-types test overrides this.
			return new ArrayList<>();
		}

		/**
		 * Builds a select-list entry typed COLUMN that keeps the given name's case unchanged.
		 */
		static IColumnSelectListEntry column(String name) {
			return new IColumnSelectListEntry() {
				@Override
				public SelectListEntryType getType() {
					return SelectListEntryType.COLUMN;
				}

				@Override
				public String getName() {
					return name;
				}
			};
		}
	}

	/**
	 * JUnit creates a new test instance per test, so each test works with a fresh mapper and its
	 * wrappers all come from that one mapper.
	 */
	final DdlDiagramModelMapper mapper = new DdlDiagramModelMapper();

	/**
	 * Parses with no project and walks all contents of the compilation unit depth-first, returning
	 * the first view definition found; a source without a view fails the test.
	 */
	static IViewDefinition parse(String source, ISemanticCodeCompletionRepositoryAccess access) {
		DdlParserFactory factory = new DdlParserFactory();
		ICompilationUnit cu = factory.getOrCreateParser(null).parseAndGetAst(factory.createResolver((IProject) null),
				access, source);
		for (java.util.Iterator<org.eclipse.emf.ecore.EObject> it = cu.eAllContents(); it.hasNext();) {
			org.eclipse.emf.ecore.EObject o = it.next();
			if (o instanceof IViewDefinition) {
				return (IViewDefinition) o;
			}
		}
		throw new AssertionError("no view in " + source);
	}

	/**
	 * The unchecked cast lets callers assign the wrapper to whichever diagram interface they
	 * expect; a wrong type shows up as a ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	<T> T diagram(Object ast) {
		return (T) mapper.getDdlDiagramObjectForAstObject((org.eclipse.emf.ecore.EObject) ast);
	}

	private static List<String> names(List<? extends IDiagramColumn> columns) {
		List<String> result = new ArrayList<>();
		for (IDiagramColumn c : columns) {
			result.add(c.getName());
		}
		return result;
	}

	@Test
	void dataSourcesGetColumnsAndParametersFromTheRepository() {
		IViewDefinition view = parse(VIEW, new Repository());
		// The first select's from clause is the join, so its left side is Header and its right
		// side is Item.
		IJoinDataSource join = (IJoinDataSource) view.getSelects().get(0).getFrom();
		IDiagramDataSource header = diagram(join.getLeft());
		IDiagramDataSource item = diagram(join.getRight());

		IDiagramViewDefinition diagramView = diagram(view);
		// Fills the cached columns and parameters of every data source in the view, in the
		// repository's column order.
		diagramView.retrieveColumnsForAllDataSources(new NullProgressMonitor());
		assertEquals(List.of("id", "customerId", "year"), names(header.getCachedColumns()));
		assertEquals(List.of("headerId", "amount", "price"), names(item.getCachedColumns()));
		assertEquals("p_currency", item.getCachedParameters().get(0).getName());
		assertTrue(header.getCachedParameters().isEmpty());

		// asking again adds nothing twice
		diagramView.retrieveColumnsForAllDataSources(new NullProgressMonitor());
		assertEquals(3, header.getCachedColumns().size());
		assertEquals(1, item.getCachedParameters().size());
	}

	@Test
	void aColumnKnowsThePathExpressionsThatUseIt() {
		IViewDefinition view = parse(VIEW, new Repository());
		IDiagramViewDefinition diagramView = diagram(view);
		diagramView.retrieveColumnsForAllDataSources(new NullProgressMonitor());
		IJoinDataSource join = (IJoinDataSource) view.getSelects().get(0).getFrom();
		IDiagramDataSource header = diagram(join.getLeft());

		// Index 0 is id, given Header's order id, customerId, year.
		IDiagramColumn id = header.getCachedColumns().get(0);
		List<String> uses = new ArrayList<>();
		for (IPathExpression p : id.getExpressions()) {
			// Each use is rendered from its first two path entries, e.g. the lexemes h and id give
			// h.id.
			uses.add(p.getEntries().get(0).getNameToken().getM_lexem() + "." + p.getEntries().get(1).getNameToken().getM_lexem());
		}
		// in the select list and in the join condition
		assertEquals(2, uses.size(), uses.toString());
		assertTrue(uses.stream().allMatch("h.id"::equals), uses.toString());
		assertEquals(1, header.getCachedColumns().get(1).getExpressions().size()); // customerId, in the association
		assertTrue(header.getCachedColumns().get(2).getExpressions().isEmpty()); // year, unused
		// The path expression's own wrapper points back to the very column that lists it.
		IDiagramPathExpression first = diagram(id.getExpressions().get(0));
		assertSame(id, first.getDataSourceColumn());
	}

	@Test
	void quotedColumnNamesFindTheirDataSourceAndColumn() {
		// The replacement makes entry 1 an unqualified quoted "price" and entry 2 a quoted
		// i."amount". With no prefix, "price" has to be matched to Item, the only joined source
		// that has that column.
		IViewDefinition view = parse(VIEW.replace("i.amount as Amount", "\"price\", i.\"amount\""), new Repository());
		IDiagramViewDefinition diagramView = diagram(view);
		diagramView.retrieveColumnsForAllDataSources(new NullProgressMonitor());
		IViewSelect select = view.getSelects().get(0);
		IJoinDataSource join = (IJoinDataSource) select.getFrom();
		IDiagramDataSource item = diagram(join.getRight());
		IDiagramPathExpression price = diagram(select.getSelectList().getEntries().get(1).getExpression());
		IDiagramPathExpression amount = diagram(select.getSelectList().getEntries().get(2).getExpression());
		// The unqualified price is assigned to the Item data source itself.
		assertSame(join.getRight(), price.getTarget());
		// Item's columns are headerId, amount and price, so index 2 is price and index 1 is
		// amount.
		assertSame(item.getCachedColumns().get(2), price.getDataSourceColumn());
		assertSame(item.getCachedColumns().get(1), amount.getDataSourceColumn());
	}

	@Test
	void anEntryUnknownLocallyGetsItsTypeFromTheRepository() {
		// Types every requested path as COLUMN, so an entry that is not resolved locally takes its
		// type from here.
		Repository repository = new Repository() {
			@Override
			public List<IColumnSelectListEntry> getSelectListEntryTypes(IProgressMonitor monitor, ICompilationUnit unit,
					List<String> paths) {
				List<IColumnSelectListEntry> result = new ArrayList<>();
				for (String path : paths) {
					result.add(column(path));
				}
				return result;
			}
		};
		// discount is no column of Header or Item and no association; it becomes the fourth select
		// entry, index 3.
		IViewDefinition view = parse(VIEW.replace("_Customer }", "_Customer, discount }"), repository);
		IDiagramViewDefinition diagramView = diagram(view);
		diagramView.retrieveColumnsForAllDataSources(new NullProgressMonitor());
		ISelectListEntry discount = view.getSelects().get(0).getSelectList().getEntries().get(3);
		assertEquals(SelectListEntryType.COLUMN, discount.getType());
	}

	@Test
	void withoutRepositoryTheColumnsComeFromTheEntitiesInTheSameSource() {
		// The entity Header is declared in the same context as the view, so its elements can
		// supply the columns.
		IViewDefinition view = parse("context Sales {\n"
				+ "  entity Header { key id : Integer; customerId : Integer; };\n"
				+ "  define view Orders as select from Header as h { h.id };\n"
				+ "};\n", new AbstractSemanticCodeCompletionRepositoryAccess());
		IDiagramDataSource header = diagram(view.getSelects().get(0).getFrom());
		// Expected to return true because Header is declared locally; the names come back
		// upper-cased, ID then CUSTOMERID, in declaration order.
		assertTrue(header.retrieveLocalColumns());
		assertEquals(List.of("ID", "CUSTOMERID"), names(header.getCachedColumns()));
		// the select entry h.id uses the column
		assertEquals(1, header.getCachedColumns().get(0).getExpressions().size());
	}

	@Test
	void selectsOfAUnionFollowEachOther() {
		IViewDefinition view = parse(VIEW, new Repository());
		IViewSelect first = view.getSelects().get(0);
		IViewSelect second = view.getSelects().get(1);
		IDiagramViewSelect diagramFirst = diagram(first);
		assertSame(view, diagramFirst.getViewDefinition());
		// The first select links to the second select of the union, while the last one links to
		// nothing.
		assertSame(second, diagramFirst.getNextSelectInUnion());
		// The link also carries the union keyword as text.
		assertEquals("union", diagramFirst.getUnionType());
		assertNull(((IDiagramViewSelect) diagram(second)).getNextSelectInUnion());
	}

	@Test
	void associationsKnowTheirSourcesAndTarget() {
		IViewDefinition view = parse(VIEW, new Repository());
		IAssociationDeclaration assoc = view.getSelects().get(0).getAssociations().get(0);
		IDiagramAssociationDeclaration diagramAssoc = diagram(assoc);
		// Target proxies are computed for the whole compilation unit before the association's
		// proxy is read.
		DdlDiagramModelUtil.calculateAssociationTargetProxies(view.getCompilationUnit(), mapper);
		IJoinDataSource join = (IJoinDataSource) view.getSelects().get(0).getFrom();
		// The on condition uses only the alias h besides the association itself, so Header is the
		// only referenced source.
		assertEquals(List.of(join.getLeft()), diagramAssoc.getReferencedDataSources());
		assertEquals("Customer", diagramAssoc.getTargetProxy().getUnqualifiedName());
		// the target is not in the source and the repository does not know it
		assertFalse(diagramAssoc.getTargetProxy().resolveTargetEntity(new NullProgressMonitor()));
		IDiagramJoinDataSource diagramJoin = diagram(join);
		// A join references its left side first, then its right side.
		assertEquals(List.of(join.getLeft(), join.getRight()), diagramJoin.getReferencedDataSources());
	}
}
