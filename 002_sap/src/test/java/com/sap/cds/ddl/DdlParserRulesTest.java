/*
 * Pins down the rules and error paths behind the parser jobs: recovery between statements, an
 * unfinished from clause, association cardinalities, expressions and unions with reflective EMF
 * access, unclosed tails, predefined-type regions, prefix filtering of completion, the formatter's
 * refusal on errors, source-modification edge cases, annotation names and grammar version checks.
 * Most tests parse a short literal with the parser and resolver from DdlTestSupport. The version
 * test instead builds its own DdlRndParserApi and feeds it a pad file written out by padFile.
 */
package com.sap.cds.ddl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.text.Region;
import org.junit.jupiter.api.Test;

import com.sap.cds.ddl.internal.formatter.ISapViewFormatter;
import com.sap.cds.ddl.internal.formatter.SapViewFormatter;
import com.sap.cds.ddl.internal.parser.AnnotationUtil;
import com.sap.cds.ddl.internal.parser.DdlParserVersionFactory;
import com.sap.cds.ddl.internal.parser.DdlRndParserApi;
import com.sap.cds.ddl.parser.PredefinedTypeUtil;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.ICaseExpression;
import com.sap.cds.ddl.parser.ast.ICastExpression;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.ISearchedCaseExpression;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.cds.ddl.parser.sourcemodification.DdlSourceModificationFactory;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.Token;

/** The rules and error paths that the parser jobs rest on. */
class DdlParserRulesTest {

	private final DdlTestSupport ddl = new DdlTestSupport();

	/**
	 * Casts the first statement to a view, so a source that does not start with a view throws
	 * ClassCastException.
	 */
	private IViewDefinition view(String source) {
		return (IViewDefinition) ddl.parse(source).getStatements().get(0);
	}

	@Test
	void aStatementWithAnErrorIsKeptAndTheNextOneIsParsed() {
		// Only the "=" right after where is expected to be marked erroneous. The entity after the
		// semicolon is still parsed as a second statement.
		String source = "define view V as select from T { a, } where = 1;\nentity E { key id : Integer; };";
		ICompilationUnit cu = ddl.parse(source);

		assertEquals(2, cu.getStatements().size());
		IViewDefinition view = (IViewDefinition) cu.getStatements().get(0);
		assertEquals("T", view.getSelects().get(0).getFrom().getName());
		assertEquals("E", ((IEntityDeclaration) cu.getStatements().get(1)).getName());
		List<Token> erroneous = new ArrayList<Token>();
		for (Token t : cu.getTokenList()) {
			if (t.m_err_state == ErrorState.Erroneous) {
				erroneous.add(t);
			}
		}
		assertEquals(1, erroneous.size());
		assertEquals("=", erroneous.get(0).m_lexem);
	}

	@Test
	void dataSourcesOfAnUnfinishedFromAreChainedAsLeftJoins() {
		// The source stops after "a.id =". The expected tree is an outer LEFT join with A on its
		// right, whose left side is a join with B on its right.
		IViewSelect select = view("define view V as select from A as a inner join B as b on a.id =").getSelects().get(0);

		IJoinDataSource outer = (IJoinDataSource) select.getFrom();
		assertEquals(JoinEnum.LEFT, outer.getJoinEnum());
		assertEquals("A", outer.getRight().getName());
		assertEquals("B", ((IJoinDataSource) outer.getLeft()).getRight().getName());
	}

	@Test
	void associationNamesAndCardinalities() {
		IViewSelect select = view("define view V as select from A association [1] to B on A.b = B.id"
				+ " association [*] to C as _C on A.c = _C.id association [1, 0..1] to x.D as _D on A.d = _D.id { A.id }")
				.getSelects().get(0);
		IAssociationDeclaration toB = select.getAssociations().get(0);
		IAssociationDeclaration toC = select.getAssociations().get(1);
		IAssociationDeclaration toD = select.getAssociations().get(2);

		// Without an alias, the association takes the target's name B, and the target data source
		// has no alias token.
		assertEquals("B", toB.getName());
		assertNull(toB.getTargetDataSource().getAliasToken());
		// A single number in brackets is read as the maximum only, so the minimum token stays
		// null.
		assertNull(toB.getMinToken());
		assertEquals("1", toB.getMaxToken().m_lexem);
		assertEquals("_C", toC.getTargetDataSource().getAlias());
		assertEquals("*", toC.getMaxToken().m_lexem);
		// In [1, 0..1], the first number is the source maximum, and the range gives min 0 and max
		// 1.
		assertEquals("1", toD.getSourceMaxCardinalityToken().m_lexem);
		assertEquals("0", toD.getMinToken().m_lexem);
		assertEquals("1", toD.getMaxToken().m_lexem);
		// The target name keeps its dotted prefix, "x.D".
		assertEquals("x.D", toD.getTargetEntityName());
	}

	@Test
	void expressionsAndUnions() {
		String source = "define view V as select from A { case when A.x > 1 then 'big' when A.x < 0 then 'neg' else 'small' end as Size,"
				+ " cast(A.y as abap.dec(10, 2)) as Y, concat(A.a, A.b) as Ab } where A.z in (1, 2) or A.w like 'a%'"
				+ " union all select from B { B.x, B.y, B.z }";
		IViewDefinition view = view(source);
		IViewSelect first = view.getSelects().get(0);

		ICaseExpression size = (ICaseExpression) first.getSelectList().getEntries().get(0).getExpression();
		// A case with when conditions and no operand is the searched form: two when branches plus
		// an else.
		assertTrue(size instanceof ISearchedCaseExpression);
		assertEquals(2, size.getWhenExpressions().size());
		assertNotNull(size.getElseExpression());
		ICastExpression cast = (ICastExpression) first.getSelectList().getEntries().get(1).getExpression();
		// abap.dec(10, 2) is split into tokens, with namespace "abap" and decimals "2".
		assertEquals("abap", cast.getTypeNamespace().m_lexem);
		assertEquals("2", cast.getDecimals().m_lexem);
		assertEquals(2, view.getSelects().size());
		// a union joins the selects in a select set: operator and "all" on the set
		IViewSelectSet union = view.getSelectSet();
		assertSame(first, union.getLeft());
		assertSame(view.getSelects().get(1), union.getRight());
		assertEquals("union all", union.getOperator().m_lexem + " " + union.getAll().m_lexem);
		assertEquals("B", view.getSelects().get(1).getFrom().getName());

		// the reflective API that editors use reaches every feature, derived ones included
		assertEquals(first.getSelectList(), first.eGet(IAstPackage.Literals.VIEW_SELECT__SELECT_LIST));
		// A top-level view has no qualified path, while the entity nested in context Master gets
		// "Master".
		assertNull(view.eGet(IAstPackage.Literals.DDL_STATEMENT__QUALIFIED_PATH));
		IEntityDeclaration nested = (IEntityDeclaration) ((IContextDeclaration) ddl.parse(DdlTestSupport.VIEW)
				.getStatements().get(2)).getStatements().get(0);
		assertEquals("Master", nested.eGet(IAstPackage.Literals.DDL_STATEMENT__QUALIFIED_PATH));
	}

	@Test
	void unclosedSkipOrSystemCommandAtTheEndIsScanned() {
		// Each tail opens a construct, "!{" or "%ABC(", that is never closed. The token list must
		// still end with the #EOF# token.
		for (String tail : List.of(" !{ skipped", " %ABC(x")) {
			List<Token> tokens = ddl.parse("define view V as select from T { a }" + tail).getTokenList();
			assertEquals("#EOF#", tokens.get(tokens.size() - 1).m_lexem);
		}
	}

	@Test
	void predefinedTypeRegionCoversTheWholePathFromAnyOfItsParts() {
		String source = "define view V as select from T { cast(a as abap.char(10)) as c }";
		List<Token> tokens = ddl.parse(source).getTokenList();
		// Whichever of abap, "." or char is the current token, the region starts at offset 43,
		// where "abap" begins, and has length 13, the length of "abap.char(10)".
		for (String part : List.of("abap", ".", "char")) {
			Token current = tokens.stream().filter(t -> part.equals(t.m_lexem)).findFirst().get();
			Region region = PredefinedTypeUtil.calculateReplacementRegionForPredefinedNames(current, tokens,
					Set.of("abap.char", "abap.char("));
			assertEquals(source.indexOf("abap"), region.getOffset(), part);
			assertEquals("abap.char(10)".length(), region.getLength(), part);
		}
	}

	@Test
	void completionProposesOnlyKeywordsStartingWithTheTypedText() {
		List<String> atStatementStart = ddl.parser.getCompletions(ddl.resolver, "define view V as select from T;\nd", 2, 2);
		assertEquals(List.of("define"), atStatementStart);

		// The line is 31 characters long, ending in a space, so column 32 is right after it. The
		// second assertion requires that every proposal starts with a letter.
		List<String> afterFrom = ddl.parser.getCompletions(ddl.resolver, "define view V as select from T ", 1, 32);
		assertTrue(afterFrom.containsAll(List.of("association", "join", "left", "where", "as")), afterFrom.toString());
		assertTrue(afterFrom.stream().allMatch(p -> Character.isLetter(p.charAt(0))), afterFrom.toString());
	}

	@Test
	void formatterRefusesSourceWithErrors() {
		String source = "define view V as selec from T { a };";
		// The formatter reports errors by throwing, with the first error's offset and length
		// encoded in the message. Here "selec" is at offset 17 and has length 5.
		OperationCanceledException e = assertThrows(OperationCanceledException.class,
				() -> new SapViewFormatter().format(source, ddl.parser, ddl.resolver));

		ISapViewFormatter.SapViewFormatterResult result = SapViewFormatter.stringToFormatterResult(e.getMessage());
		assertEquals(source.indexOf("selec"), result.firstErrorOffset);
		assertEquals(5, result.firstErrorLength);
	}

	@Test
	void sourceModificationRules() {
		IViewDefinition view = view("define view V as select from T { T.a, count(*) }");
		// A count(*) entry does not stop the append, and T.b goes after it.
		assertEquals("define view V as select from T { T.a, count(*), T.b }",
				DdlSourceModificationFactory.createAddToSelectListEntry(view, "T", "b"));
		// Naming a data source that is not in the view yields null instead of a changed source.
		assertNull(DdlSourceModificationFactory.createAddJoin(view, "Unknown", "S", "id", JoinEnum.INNER));
		// a table without alias is named in the condition, not the alias of a select list entry
		assertEquals("define view V as select from T  INNER JOIN S ON S.id = T.id { T.a as x }",
				DdlSourceModificationFactory.createAddJoin(view("define view V as select from T { T.a as x }"), "T", "S", "id", JoinEnum.INNER));
		assertEquals(JoinEnum.CROSS, JoinEnum.get("CROSS"));
	}

	@Test
	void annotationsWithEmptyStructuresAreListedByName() {
		// Structures with no elements still appear by name: Empty at the top level and Outer.inner
		// when nested.
		ICompilationUnit definitions = ddl.parser.parseAnnotationDefinition(ddl.resolver,
				"annotation Empty { };\nannotation Outer { inner { }; };");

		assertEquals(Set.of("Empty", "Outer.inner"),
				AnnotationUtil.getAnnotationsAsString(definitions.getStatements()).keySet());
	}

	@Test
	void grammarVersionsAreChecked() {
		// A version with no grammar is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new DdlParserVersionFactory().createPadFileResolver("7"));

		DdlRndParserApi parser = new DdlRndParserApi("6", new DdlParserVersionFactory());
		// A parser for grammar 6 refuses a pad file of release 7.0 with an Eclipse assertion
		// failure, but it accepts 5.1 below.
		assertThrows(AssertionFailedException.class, () -> parser.tokenize(padFile("7.0"), "view"));

		List<Token> tokens = new DdlRndParserApi("6", new DdlParserVersionFactory()).tokenize(padFile("5.1"), "view");
		assertEquals("view", tokens.get(0).m_lexem);
		// In the table, #ANYKW#, #EOF# and #ID# come before "view", which gives it number 3.
		assertEquals(3, tokens.get(0).m_num);
	}

	/** Byte code whose token table holds the scanner's names and one keyword, "view" (number 3). */
	private static IPadFileResolver padFile(String version) {
		// Each call to getPadFileContent opens a new stream over the same text, so the content can
		// be read more than once.
		return new IPadFileResolver() {
			@Override
			public InputStream getPadFileContent() {
				// The same version string appears here on the first line and is also returned by
				// getRelease.
				String content = "version " + version + "\n#ANYKW#\n#EOF#\n#ID#\nview\n";
				return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
			}

			@Override
			public String getRelease() {
				return version;
			}
		};
	}

}
