/*
 * Runs each job of the DDL parser library end to end: per-project parser creation, parsing to an
 * AST, colouring, completion, annotation definitions, formatting, source modification, AST queries
 * and relation models, markers and logging. Most tests use the parser and resolver held by the
 * DdlTestSupport fixture. The factory test builds its own parser from backend properties it
 * injects. After each test, the backend version cache and the logging registry are cleared, so
 * injected properties and added loggers do not carry over into later tests.
 */
package com.sap.cds.ddl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal;
import com.sap.cds.ddl.internal.datasourcerelation.DatasourceModel;
import com.sap.cds.ddl.internal.datasourcerelation.DatasourceRelationMapModel;
import com.sap.cds.ddl.internal.datasourcerelation.ElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.formatter.SapViewFormatter;
import com.sap.cds.ddl.internal.parser.AnnotationUtil;
import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.internal.parser.DdlStatementMatchUtil;
import com.sap.cds.ddl.logger.CdsLogging;
import com.sap.cds.ddl.logger.ICdsLogger;
import com.sap.cds.ddl.markers.CdsMarkerUtil;
import com.sap.cds.ddl.parser.DdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.cds.ddl.parser.sourcemodification.DdlSourceModificationFactory;
import com.sap.cds.ddl.parser.util.ParserUtil;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.Token;

/** One test for each job of the DDL parser library, through DdlParserFactory and IDdlParser. */
class DdlParserJobsTest {

	/**
	 * JUnit Jupiter creates a new test instance per method by default, so each test gets its own
	 * DdlTestSupport.
	 */
	private final DdlTestSupport ddl = new DdlTestSupport();

	/**
	 * Without this, the info injected for project p1 and the logger added in markersAndLogging
	 * would remain for later tests, because both are reached through static calls.
	 */
	@AfterEach
	void clearCaches() {
		DdlParserFactoryBackendVersion.clearAll();
		CdsLogging.dispose();
	}

	@Test
	void parserPerProjectIsCachedAndGetsTheBackendAnnotations() {
		IProject project = DdlTestSupport.project("p1");
		DdlParserFactoryBackendVersion.DdlParserBackendInfo info = new DdlParserFactoryBackendVersion.DdlParserBackendInfo();
		// The backend reports 6.2, but getVersion below is expected to give only the major part,
		// "6".
		info.version = "6.2";
		info.annotationDefinitions = DdlTestSupport.ANNOTATIONS;
		// The properties are injected before the first getOrCreateParser call, so the new parser
		// sees this version and these annotation definitions.
		DdlParserFactoryBackendVersion.injectXmlProperties(project, info);

		DdlParserFactory factory = new DdlParserFactory();
		IDdlParser parser = factory.getOrCreateParser(project);

		// The same project must yield the identical instance, not merely an equal parser.
		assertSame(parser, factory.getOrCreateParser(project));
		assertEquals("6", parser.getVersion());
		assertEquals(3, parser.getSupportedAnnotations().getStatements().size());
	}

	@Test
	void parseToAst() {
		ICompilationUnit cu = ddl.parse(DdlTestSupport.VIEW);

		List<IDdlStatement> statements = cu.getStatements();
		// DdlTestSupport.VIEW holds a namespace, a view and a context in that order, and the casts
		// below rely on that order.
		assertEquals(3, statements.size());
		assertEquals("sales", ((INamespaceDeclaration) statements.get(0)).getName());
		IViewDefinition view = (IViewDefinition) statements.get(1);
		assertEquals("Orders", view.getName());
		assertEquals("p_year", view.getParameters().get(0).getName());
		assertEquals("EndUserText.label", view.getAnnotationList().get(0).getFullPath());
		// The annotation value keeps its quotes, so they are stripped before comparing it with
		// Orders.
		assertEquals("Orders", view.getAnnotationList().get(0).getValueForPath("EndUserText.label").replace("'", ""));

		IViewSelect select = view.getSelects().get(0);
		// A join in the from clause is one IJoinDataSource; its left side is matched by alias h
		// and its right side by name Item.
		IJoinDataSource join = (IJoinDataSource) select.getFrom();
		assertEquals(JoinEnum.LEFT, join.getJoinEnum());
		assertEquals("h", join.getLeft().getAlias());
		assertEquals("Item", join.getRight().getName());
		IAssociationDeclaration assoc = select.getAssociations().get(0);
		assertEquals("_Customer", assoc.getName());
		assertEquals("Customer", assoc.getTargetEntityName());
		// Cardinality bounds are kept as tokens, so the test compares their lexemes: min "0" and
		// max "*".
		assertEquals("0", assoc.getMinToken().m_lexem);
		assertEquals("*", assoc.getMaxToken().m_lexem);
		assertNotNull(assoc.getTargetDataSource());

		List<ISelectListEntry> entries = select.getSelectList().getEntries();
		assertEquals(4, entries.size());
		// The first entry is a key element, which shows as a non-null key token.
		assertNotNull(entries.get(0).getKeyToken());
		assertEquals("DoubleAmount", entries.get(1).getAlias());
		assertNotNull(select.getWhere());
		assertEquals(3, select.getGroupBy().getEntries().size());
		assertNotNull(select.getHaving());

		// An entity inside a context is reached through the context's own statement list, not
		// through the compilation unit's.
		IEntityDeclaration customer = (IEntityDeclaration) ((IContextDeclaration) statements.get(2)).getStatements().get(0);
		assertEquals(3, customer.getElements().size());
		assertTrue(customer.getElements().get(2) instanceof IAssociationDeclaration);
		assertEquals("Master", ((IContextDeclaration) statements.get(2)).getName());
	}

	@Test
	void tokenizeAndParseForColouring() {
		// The typo "whre" makes the statement invalid, so error marking on a single token can be
		// checked.
		String source = "define view V as select from T { a } whre b = 1;";
		List<Token> scanned = ddl.parser.tokenize(ddl.resolver, source);
		// Scanning alone does not settle keywords, so "define" is only a maybe-keyword until
		// parsing decides.
		assertEquals(Category.CAT_MAYBE_KEYWORD, scanned.get(0).m_category);

		List<Token> parsed = ddl.parser.parseSource(ddl.resolver, source);
		assertEquals(Category.CAT_KEYWORD, parsed.get(0).m_category);
		// Index 2 is V, the view name, which parsing classes as an identifier.
		assertEquals(Category.CAT_IDENTIFIER, parsed.get(2).m_category);
		// The tokens are counted from 0: define, view, V, as, select, from, T, {, a, } take
		// indexes 0 to 9, so "whre" is at 10.
		Token typo = parsed.get(10);
		assertEquals("whre", typo.m_lexem);
		assertEquals(ErrorState.Erroneous, typo.m_err_state);

		List<Token> tokens = ddl.parser.tokenize(ddl.resolver, "define view V as select from T;");
		// The range is inclusive from the first to the last index, and the categories of the same
		// Token objects are updated in place. Index 4 of this list is select.
		ddl.parser.parseTokens(ddl.resolver, tokens, 0, tokens.size() - 1);
		assertEquals(Category.CAT_KEYWORD, tokens.get(4).m_category);
	}

	@Test
	void codeCompletion() {
		assertEquals(Collections.singletonList("select"),
				ddl.parser.getCompletions(ddl.resolver, "define view V as sel", 1, 21));

		// The line has 31 characters, so column 32 is just after "Or"; of Orders, Items and
		// OrderItems, only OrderItems and Orders start with "Or".
		String source = "define view V as select from Or";
		List<IDdlParser.DdlCompletion> typed = ddl.parser.getTypedCompletions(ddl.resolver,
				DdlTestSupport.repository("Orders", "Items", "OrderItems"), source, 1, 32);
		assertEquals("OrderItems", typed.get(0).name);
		assertEquals(IDdlParser.DdlCompletionType.DATASOURCE, typed.get(0).type);
		assertEquals("Orders", typed.get(1).name);

		List<AbstractDdlCodeCompletionProposal> proposals = ddl.parser.getTypedCodeCompletions(ddl.resolver,
				DdlTestSupport.repository("Orders"), "define view V as select from Orders { n }", 1, 40);
		List<String> names = new ArrayList<String>();
		for (AbstractDdlCodeCompletionProposal proposal : proposals) {
			names.add(proposal.getName());
		}
		assertTrue(names.contains("name"), names.toString());
		assertTrue(names.contains("not"), names.toString());
		assertFalse(names.contains("id"), names.toString());

		// Annotation completion needs supported annotations set first. "@EndUserText.l" is 14
		// characters long, so column 15 is right after its last letter.
		ddl.parser.setSupportedAnnotations(ddl.parser.parseAnnotationDefinition(ddl.resolver, DdlTestSupport.ANNOTATIONS));
		List<IDdlParser.DdlCompletion> annotations = ddl.parser.getTypedCompletions(ddl.resolver,
				"@EndUserText.l\ndefine view V as select from T { a }", 1, 15);
		assertEquals("EndUserText.label", annotations.get(0).name);
		assertEquals(IDdlParser.DdlCompletionType.ANNOTATION, annotations.get(0).type);
	}

	@Test
	void annotationDefinitionsAreReadByAnnotationUtil() {
		ICompilationUnit definitions = ddl.parser.parseAnnotationDefinition(ddl.resolver, DdlTestSupport.ANNOTATIONS);

		// The keys are full dotted paths, nested ones included, such as
		// ObjectModel.usageType.serviceQuality.
		Map<String, IAnnotationDeclaration> byName = AnnotationUtil.getAnnotationsAsString(definitions.getStatements());
		assertTrue(byName.keySet().containsAll(Arrays.asList("EndUserText.label", "EndUserText.quickInfo",
				"ObjectModel.usageType.serviceQuality", "Search.searchable")), byName.keySet().toString());
		IAnnotationDeclaration quality = byName.get("ObjectModel.usageType.serviceQuality");
		// The scope is returned as a list of values, while the default is a single string.
		assertEquals(Arrays.asList("#VIEW"), AnnotationUtil.getScopeValueForAnnotation(quality));
		assertEquals("#A", AnnotationUtil.getAnnotationDefaultValue(quality));
		// The enum-value map is keyed by the lower-cased path and holds lower-cased values, so #A
		// is looked up as #a.
		AnnotationUtil.AnnotationDefsResult defs = AnnotationUtil.getAnnotationDefsAndEnumValues(definitions, true);
		assertTrue(defs.enumValuesByAnnotDef.get("objectmodel.usagetype.servicequality").contains("#a"),
				defs.enumValuesByAnnotDef.toString());
	}

	@Test
	void formatSource() {
		String formatted = new SapViewFormatter().format("DEFINE VIEW Orders AS SELECT FROM Header { Key id };",
				ddl.parser, ddl.resolver);
		// Keywords such as DEFINE, VIEW and Key come out lower case, while the identifiers Orders,
		// Header and id keep their case.
		assertEquals("define view Orders as select from Header { key id };", formatted);
	}

	@Test
	void modifySource() {
		String source = "define view V as select from Header as h join Item as i on h.id = i.id { h.id, i.amount as Amount }";
		ICompilationUnit cu = ddl.parse(source);
		IViewDefinition view = (IViewDefinition) cu.getStatements().get(0);

		// The new column is appended after the last select list entry and qualified with the given
		// alias h.
		assertEquals("define view V as select from Header as h join Item as i on h.id = i.id { h.id, i.amount as Amount, h.name }",
				DdlSourceModificationFactory.createAddToSelectListEntry(view, "h", "name"));
		// The alias is written after the entry's path with an upper-case AS, while the existing
		// "as Amount" is left as it was.
		assertEquals("define view V as select from Header as h join Item as i on h.id = i.id { h.id AS Id, i.amount as Amount }",
				DdlSourceModificationFactory.modifyColumnListAlias(view,
						(com.sap.cds.ddl.parser.ast.IPathExpression) view.getSelects().get(0).getSelectList()
								.getEntries().get(0).getExpression(), "Id"));
		// The join is inserted after the existing one, with two spaces before it. Its condition
		// refers to Item by its alias i.
		assertEquals("define view V as select from Header as h join Item as i on h.id = i.id  LEFT OUTER JOIN Stock ON Stock.itemId = i.itemId { h.id, i.amount as Amount }",
				DdlSourceModificationFactory.createAddJoin(view, "Item", "Stock", "itemId", JoinEnum.LEFT));
		// The namespace goes in front of the source, followed by CRLF. The context and the schema
		// annotation go at its end.
		assertTrue(DdlSourceModificationFactory.addNamespaceDeclaration("sales", cu).startsWith("namespace sales;\r\n" + source));
		assertTrue(DdlSourceModificationFactory.addContextDeclaration("Master", cu).endsWith("context Master {\r\n \r\n};"));
		assertTrue(DdlSourceModificationFactory.addSchemaAnnotation("SALES", cu).endsWith("@Schema: 'SALES'\r\n"));
	}

	@Test
	void astQueriesAndRelationMappingModel() {
		ICompilationUnit cu = ddl.parse(DdlTestSupport.VIEW);
		IViewDefinition view = (IViewDefinition) cu.getStatements().get(1);
		// These are 0-based character offsets into the source, as String.indexOf returns them.
		int joinOffset = DdlTestSupport.VIEW.indexOf("join Item");
		int assocOffset = DdlTestSupport.VIEW.indexOf("to Customer");

		IJoinDataSource join = ParserUtil.getJoinDataSource(view, joinOffset);
		assertNotNull(join);
		assertEquals("_Customer", ParserUtil.getAssociation(view, assocOffset).getName());
		// joinOffset + 1 falls inside the word "join", and the whole token is still returned.
		assertEquals("join", TokenUtil.getTokenByOffset(cu.getTokenList(), joinOffset + 1).m_lexem);

		List<IDdlStatement> all = DdlStatementMatchUtil.getAllStatements(cu.getStatements());
		Map<String, IDdlStatement> byFqn = DdlStatementMatchUtil.createEntityDeclarationFqnIndexMap(all);
		// The lower-case name "customer" is expected to match the entity Customer declared inside
		// context Master.
		assertEquals("Customer", DdlStatementMatchUtil.findBestMatch("customer", byFqn, cu).getName());

		assertTrue(new IDatasourceRelationMapModel.JoinRelationAstModel(join).isSupported());
		// Each side gets a single element; the model lists the source side's element as a source
		// and the target side's as a target.
		List<IElementModel> header = new ArrayList<IElementModel>(Arrays.asList(new ElementModel("id", "Integer", null, true)));
		List<IElementModel> item = new ArrayList<IElementModel>(Arrays.asList(new ElementModel("headerId", "Integer", null, false)));
		// The first argument is an array of source data sources and the second is the single
		// target; the last two are passed as null.
		DatasourceRelationMapModel model = new DatasourceRelationMapModel(
				new DatasourceModel[] { new DatasourceModel("Header", "h", header) }, new DatasourceModel("Item", "i", item),
				null, null);
		assertEquals("id", model.getSources().get(0).getName());
		assertEquals("headerId", model.getTargets().get(0).getName());
	}

	@Test
	void markersAndLogging() {
		// Dynamic proxies implement only the calls the marker utility makes. The marker spans
		// characters 10 to 14, and any other attribute returns its message; every other method
		// returns null.
		IMarker marker = (IMarker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMarker.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						if (IMarker.CHAR_START.equals(args[0])) {
							return 10;
						}
						if (IMarker.CHAR_END.equals(args[0])) {
							return 14;
						}
						return "unknown data source";
					default:
						return null;
					}
				});
		IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> "findMarkers".equals(method.getName()) ? new IMarker[] { marker } : null);
		CdsMarkerUtil markers = new CdsMarkerUtil();
		// Offset 12 lies within 10 to 14 and offset 15 is past the end. The start offset 10 counts
		// as inside, as the message lookup below shows.
		assertEquals(1, markers.findMarkersForOffset(file, 12).size());
		assertEquals(0, markers.findMarkersForOffset(file, 15).size());
		assertEquals("unknown data source", markers.getMarkerMessages(markers.findMarkersForOffset(file, 10)));

		List<String> logged = new ArrayList<String>();
		// ICdsLogger can be written as a lambda, so it has one abstract method, taking the
		// location class and the error.
		ICdsLogger logger = (location, error) -> logged.add(location.getSimpleName() + ": " + error.getMessage());
		assertTrue(CdsLogging.addLogger(logger));
		CdsLogging.getLogger().error(getClass(), new IllegalStateException("parse failed"));
		assertEquals(1, logged.size());
		assertTrue(logged.get(0).contains("parse failed"), logged.toString());
	}
}
