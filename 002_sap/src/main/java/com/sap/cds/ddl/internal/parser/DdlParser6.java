/*
 * Parses DDL source into an AST built through the factory and callback methods of
 * AbstractDdlParser. parseInput loops over statements; each rule method matches tokens and
 * attaches its node to the parent before parsing the node's children, so a SyntaxError leaves the
 * node in place with what it had got so far. Every rule that calls enterRule calls exitRule in a
 * finally block, which keeps the rule stack balanced when an error unwinds it; range sets token
 * spans, also in finally blocks. Parsing state is shared with the completion hook: currentSelect
 * and the rule stack decide which repository names are proposed at the cursor.
 */
package com.sap.cds.ddl.internal.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.IAnnotationArrayValue;
import com.sap.cds.ddl.parser.ast.IAnnotationDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotationNameValuePair;
import com.sap.cds.ddl.parser.ast.IAnnotationRecordValue;
import com.sap.cds.ddl.parser.ast.IAnonymousTypeDeclaration;
import com.sap.cds.ddl.parser.ast.IAssociationContainer;
import com.sap.cds.ddl.parser.ast.IAssociationDeclaration;
import com.sap.cds.ddl.parser.ast.IAstFactory;
import com.sap.cds.ddl.parser.ast.IAttributeDeclaration;
import com.sap.cds.ddl.parser.ast.IBooleanExpression;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;
import com.sap.cds.ddl.parser.ast.IEntityDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationDeclaration;
import com.sap.cds.ddl.parser.ast.IEnumerationValue;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IExpressionContainer;
import com.sap.cds.ddl.parser.ast.IFuncExpression;
import com.sap.cds.ddl.parser.ast.IGroupBy;
import com.sap.cds.ddl.parser.ast.IJoinDataSource;
import com.sap.cds.ddl.parser.ast.INamedDeclaration;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;
import com.sap.cds.ddl.parser.ast.IOrderByEntry;
import com.sap.cds.ddl.parser.ast.IParameter;
import com.sap.cds.ddl.parser.ast.IPathDeclaration;
import com.sap.cds.ddl.parser.ast.IPathEntry;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IPostAnnotation;
import com.sap.cds.ddl.parser.ast.IPreAnnotation;
import com.sap.cds.ddl.parser.ast.ISelect;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.parser.ast.IStatementContainer;
import com.sap.cds.ddl.parser.ast.ITypeDeclaration;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.IViewSelectSet;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IParserScanner;
import com.sap.rnd.rndrt.IRNDContext;
import com.sap.rnd.rndrt.Token;
import com.sap.rnd.rndrt.resolver.base.IRNDPath;

/**
 * The DDL grammar, version 6, as a recursive-descent parser over the tokens of DdlScanner. Each
 * rule builds its part of the AST through the callbacks of AbstractDdlParser. Covered: namespace,
 * using, context, define view (parameters, select from with joins, associations with cardinality
 * and ON condition, select list with keys, aliases, paths, functions, case and cast, where, group
 * by, having, order by, union), entity and type declarations with elements and associations,
 * annotations (values, arrays, records, paths) and annotation definitions. A statement that does
 * not parse is kept as far as it got when actions on error are enabled (else it is dropped); its
 * first wrong token is marked erroneous and parsing goes on after the next ";" or "}".
 */
public class DdlParser6 extends AbstractDdlParser {

	/**
	 * Names pushed with enterRule; completion looks up RULE_DATA_SOURCE and RULE_SELECT_LIST_ENTRY
	 * in the rule hierarchy to decide what to propose.
	 */
	static final String RULE_COMPILATION_UNIT = "compilationUnit";
	static final String RULE_ANNOTATION_DEFINITIONS = "annotationDefintions";
	static final String RULE_STATEMENT = "statement";
	static final String RULE_VIEW = "viewDefinition";
	static final String RULE_SELECT = "select";
	static final String RULE_DATA_SOURCE = "dataSource";
	static final String RULE_ASSOCIATION = "association";
	static final String RULE_SELECT_LIST = "selectList";
	static final String RULE_SELECT_LIST_ENTRY = "selectListEntry";
	static final String RULE_EXPRESSION = "expression";
	static final String RULE_ELEMENT = "element";

	/**
	 * Checked one by one in comparison(); a comparison takes at most one of these operators.
	 */
	private static final String[] COMPARATORS = { "=", "<>", "!=", "<", ">", "<=", ">=" };
	/**
	 * Token names of the literal categories, checked by isConstant.
	 */
	private static final String[] CONSTANTS = { "#STR_CONST#", "#INT_CONST#", "#LINT_CONST#", "#DEC_CONST#",
			"#REAL_CONST#", "#DATE_CONST#", "#TIME_CONST#", "#TIMESTAMP_CONST#", "#BINARY_CONST#" };
	/**
	 * Compared with the lower-cased function name, so COUNT and Count are aggregates too.
	 */
	private static final String[] AGGREGATES = { "count", "sum", "min", "max", "avg" };

	/**
	 * The terminal passed to match and isNext wherever an identifier is expected; completion also
	 * compares it with the matched terminal.
	 */
	private final short id;

	public DdlParser6(IByteCode byteCode, IParserScanner scanner,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess) {
		super(byteCode, scanner, repositoryAccess);
		this.id = (short) byteCode.getActualNUMID();
	}

	@Override
	protected void parseInput(String startRuleName) {
		// Every parse starts from a fresh compilation unit.
		compilationUnit = IAstFactory.eINSTANCE.createCompilationUnit();
		// A null start rule means the whole compilation unit.
		String rule = startRuleName == null ? RULE_COMPILATION_UNIT : startRuleName;
		enterRule(rule);
		try {
			while (!isAtEnd()) {
				int start = getCurrentTokenIndex();
				// Remembers how many statements there were, so that everything the failing
				// statement added can be removed again.
				int statementCount = compilationUnit.getStatements().size();
				try {
					statement(null);
				} catch (SyntaxError e) {
					if (!areActionsEnabledOnError()) {
						// without actions on error, a statement with an error is not part of the AST
						while (compilationUnit.getStatements().size() > statementCount) {
							compilationUnit.getStatements().remove(statementCount);
						}
					}
					// Recovery: skip to the next ";" or "}" and consume it, so the next statement
					// starts after it.
					skipTo(getTokenIndex(";"), getTokenIndex("}"));
					if (!isAtEnd()) {
						consume();
					}
				}
				// If neither the statement nor the recovery consumed a token, one is consumed here
				// so that the loop cannot spin on the same token.
				if (getCurrentTokenIndex() == start && !isAtEnd()) {
					consume();
				}
			}
		} finally {
			exitRule();
		}
	}

	// ---- statements ---------------------------------------------------------------------

	private void statement(IStatementContainer container) {
		enterRule(RULE_STATEMENT);
		int start = getCurrentTokenIndex();
		// Compared in the finally block to tell whether this call added a statement that needs its
		// range.
		int statementCount = statementCount(container);
		try {
			// Annotations come before the keyword and are handed to whichever declaration follows.
			List<IPreAnnotation> annotations = preAnnotations();
			if (isNext("define")) {
				match("define");
			}
			if (isNext("view")) {
				view(container, annotations);
			} else if (isNext("entity")) {
				entity(container, annotations);
			} else if (isNext("type")) {
				typeDeclaration(container, annotations);
			} else if (isNext("context")) {
				context(container, annotations);
			} else if (isNext("annotation")) {
				annotationDeclaration(container, annotations);
			} else if (isNext("namespace")) {
				namespace(container);
			} else if (isNext("using")) {
				using(container);
			} else {
				// A token that starts no statement is reported; the finally block still runs, and
				// no statement was added.
				syntaxError();
				return;
			}
			if (isNext(";")) {
				match(";");
			}
		} finally {
			// also for a statement that ends in an error: it covers the tokens read so far
			List<IDdlStatement> statements = statementList(container);
			// Ranges the last statement only if this call added one, which also covers a node that
			// was attached before an error.
			if (statements.size() > statementCount) {
				range(statements.get(statements.size() - 1), start);
			}
			exitRule();
		}
	}

	private List<IDdlStatement> statementList(IStatementContainer container) {
		return container == null ? compilationUnit.getStatements() : container.getStatements();
	}

	private int statementCount(IStatementContainer container) {
		return statementList(container).size();
	}

	/**
	 * Top-level statements go through viewparser_setDDLStmt; nested ones are appended to their
	 * context and linked to the compilation unit. Callers add the node before parsing its body so
	 * a partial node stays in the AST.
	 */
	private void addStatement(IStatementContainer container, IDdlStatement stmt) {
		if (container == null) {
			viewparser_setDDLStmt(stmt);
		} else {
			container.getStatements().add(stmt);
			stmt.setCompilationUnit(compilationUnit);
		}
	}

	private IDdlStatement namespace(IStatementContainer container) {
		match("namespace");
		INamespaceDeclaration ns = IAstFactory.eINSTANCE.createNamespaceDeclaration();
		addStatement(container, ns);
		// The node is already attached, so a name path that fails to parse still leaves the
		// namespace in the AST.
		ns.setNamePath(pathDeclaration());
		return ns;
	}

	private IDdlStatement using(IStatementContainer container) {
		match("using");
		IPathDeclaration path = pathDeclaration();
		Token alias = null;
		if (isNext("as")) {
			match("as");
			alias = match(id);
		}
		// The alias is null when "as" is absent.
		IDdlStatement using = createUsingDirective(path, alias);
		addStatement(container, using);
		return using;
	}

	private IDdlStatement context(IStatementContainer container, List<IPreAnnotation> annotations) {
		match("context");
		IContextDeclaration ctx = IAstFactory.eINSTANCE.createContextDeclaration();
		addAnnotations(ctx, annotations);
		addStatement(container, ctx);
		name(ctx);
		match("{");
		// Nested statements recurse with this context as container; each one's range is set by its
		// own statement() call.
		while (!isNext("}")) {
			statement(ctx);
		}
		match("}");
		return ctx;
	}

	private IDdlStatement view(IStatementContainer container, List<IPreAnnotation> annotations) {
		enterRule(RULE_VIEW);
		try {
			match("view");
			// Created and attached before the name is parsed, so that a view with an error is
			// still in the AST.
			IViewDefinition vd = viewparser_startDefineView();
			addAnnotations(vd, annotations);
			addStatement(container, vd);
			name(vd);
			if (isNext("with")) {
				match("with");
				match("parameters");
				do {
					int start = getCurrentTokenIndex();
					// Parameters are comma separated; each one's range runs from its name to the
					// end of its type.
					IParameter param = addViewParameter(vd, match(id));
					visitParameterName(param.getNameToken());
					match(":");
					typeReference(param);
					range(param, start);
				} while (optional(","));
			}
			match("as");
			select(vd, null, null, null);
			while (isNext("union")) {
				Token union = match("union");
				Token all = isNext("all") ? match("all") : null;
				// previous is the select set if a union was already parsed, else the first select.
				// For a union b union all c the second call gets select a and builds set(a, b);
				// the third gets set(a, b).
				select(vd, vd.getSelectSet() != null ? vd.getSelectSet() : vd.getSelect(), union, all);
			}
			return vd;
		} finally {
			exitRule();
		}
	}

	/**
	 * A select, joined to the view before its parts are parsed, so that a select with an error is
	 * still part of the AST: the first select as the view's select; a select after "union [all]"
	 * as the right side of a new select set whose left side is what the view held so far
	 * (left-deep: a union b union all c is set(set(a, b), c)), the new set being the view's.
	 */
	private IViewSelect select(IViewDefinition vd, ISelect previous, Token union, Token all) {
		enterRule(RULE_SELECT);
		int start = getCurrentTokenIndex();
		IViewSelect select = null;
		IViewSelectSet set = null;
		try {
			match("select");
			select = viewparser_startSelect();
			if (previous == null) {
				viewparser_endSelect(vd, select);
			} else {
				set = createViewSelectSet(union, all, null, previous, select);
				vd.setSelectSet(set);
			}
			// Set before the from clause so that completion inside the select list can reach this
			// select's data sources.
			currentSelect = select;
			if (isNext("distinct")) {
				match("distinct");
				viewparser_distinct(select);
			}
			// Two forms: "select from X { list }", where the braced list may be left out, and
			// "select list from X".
			if (isNext("from")) {
				from(select);
				if (isNext("{")) {
					selectList(select, true);
				}
			} else {
				selectList(select, false);
				from(select);
			}
			if (isNext("where")) {
				match("where");
				viewparser_where(select, condition());
			}
			if (isNext("group")) {
				// The group by node's range starts at "group", not at its first expression.
				int groupStart = getCurrentTokenIndex();
				match("group");
				match("by");
				List<IExpression> expressions = new ArrayList<IExpression>();
				do {
					expressions.add(expression());
				} while (optional(","));
				IGroupBy groupBy = viewparser_groupBy(expressions);
				range(groupBy, groupStart);
				viewparser_groupBy(select, groupBy);
			}
			if (isNext("having")) {
				match("having");
				viewparser_having(select, condition());
			}
			if (isNext("order")) {
				int orderStart = getCurrentTokenIndex();
				match("order");
				match("by");
				List<IOrderByEntry> entries = new ArrayList<IOrderByEntry>();
				do {
					int entryStart = getCurrentTokenIndex();
					IOrderByEntry entry = viewparser_createOrderByEntry(expression());
					if (isNext("asc") || isNext("desc")) {
						// asc or desc is taken as is; after "nulls", "first" is matched if
						// present, otherwise "last" is required.
						entry.setOrderSequenceToken(consume());
					}
					if (isNext("nulls")) {
						entry.setNullsToken(match("nulls"));
						entry.setNullsFirstLastToken(isNext("first") ? match("first") : match("last"));
					}
					entries.add(range(entry, entryStart));
				} while (optional(","));
				select.setOrderBy(range(viewparser_createOrderBy(entries), orderStart));
			}
			return select;
		} finally {
			// Runs even after an error, so partial selects get ranges. A select set's range starts
			// where previous starts, so it covers every select that has been unioned so far.
			range(select, start);
			if (set != null) {
				range(set, previous.getStartTokenIndex());
			}
			exitRule();
		}
	}

	private IExpressionContainer condition() {
		int start = getCurrentTokenIndex();
		// Wraps the expression in a container that spans exactly its tokens.
		return range(createExpressionContainer(expression()), start);
	}

	private void from(IViewSelect select) {
		match("from");
		viewparser_from(select, dataSource());
		// Associations may follow the data source, one after another.
		while (isNext("association")) {
			association(select);
		}
	}

	private IDataSource dataSource() {
		enterRule(RULE_DATA_SOURCE);
		try {
			// One start index for the whole chain, so each join spans from the first source; a
			// join b join c builds join(join(a, b), c).
			int start = getCurrentTokenIndex();
			IDataSource left = primaryDataSource();
			while (true) {
				JoinEnum type;
				if (isNext("left")) {
					match("left");
					type = JoinEnum.LEFT;
				} else if (isNext("right")) {
					match("right");
					type = JoinEnum.RIGHT;
				} else if (isNext("full")) {
					match("full");
					type = JoinEnum.FULL;
				} else if (isNext("inner")) {
					match("inner");
					type = JoinEnum.INNER;
				} else if (isNext("cross")) {
					match("cross");
					type = JoinEnum.CROSS;
				} else if (isNext("join")) {
					type = JoinEnum.INNER;
				} else {
					return left;
				}
				// "outer" is accepted only after left, right or full.
				if (type == JoinEnum.LEFT || type == JoinEnum.RIGHT || type == JoinEnum.FULL) {
					optional("outer");
				}
				match("join");
				IDataSource right = primaryDataSource();
				IJoinDataSource join = IAstFactory.eINSTANCE.createJoinDataSource();
				Token on = null;
				IExpression onExpression = null;
				// Only a cross join has no "on" condition; on and onExpression stay null for it.
				if (type != JoinEnum.CROSS) {
					on = match("on");
					onExpression = expression();
				}
				viewparser_setDatasourcesForJoin(join, type, left, right, onExpression);
				join.setOnToken(on);
				// The join becomes the left side of the next join.
				left = range(join, start);
			}
		} finally {
			exitRule();
		}
	}

	private IDataSource primaryDataSource() {
		int start = getCurrentTokenIndex();
		// A parenthesized source is returned as its inner node; the parentheses themselves are not
		// part of any range.
		if (isNext("(")) {
			match("(");
			IDataSource inner = dataSource();
			match(")");
			return inner;
		}
		IDataSource ds = viewparser_tableDatasource(pathExpression());
		Token alias = alias();
		if (alias != null) {
			viewparser_datasourcealias(ds, alias);
		}
		// Every table source is pushed, including those inside joins and parentheses.
		lastFoundDataSources.push(ds);
		return range(ds, start);
	}

	/** An alias after "as", or a plain identifier that is no keyword. */
	private Token alias() {
		if (isNext("as")) {
			match("as");
			return match(id);
		}
		// A token of identifier category is taken as an alias without "as" only when isAtCursor is
		// false; a keyword such as "where" has another category and ends the source.
		if (!isAtCursor() && current().m_category == Category.CAT_IDENTIFIER) {
			return match(id);
		}
		return null;
	}

	private void association(IAssociationContainer container) {
		enterRule(RULE_ASSOCIATION);
		try {
			int start = getCurrentTokenIndex();
			match("association");
			IAssociationDeclaration assoc = createAssociation();
			// Attached before its body is parsed, so a failing target or condition still leaves
			// the association in the container.
			addAssociationToContainer(container, assoc);
			associationBody(assoc);
			Token alias = null;
			if (isNext("as")) {
				match("as");
				alias = match(id);
			}
			// Must follow associationBody, because without an alias the name is taken from the
			// target path parsed there.
			setAssociationName(assoc, alias);
			associationCondition(assoc);
			range(assoc, start);
		} finally {
			exitRule();
		}
	}

	/** Cardinality, "to" and the target; the association keyword is already matched. */
	private void associationBody(IAssociationDeclaration assoc) {
		if (isNext("[")) {
			cardinality(assoc);
		}
		match("to");
		assoc.setTargetEntityPath(pathExpression());
	}

	/**
	 * Either "on" and an expression, or a braced, comma-separated key list, or no condition at
	 * all.
	 */
	private void associationCondition(IAssociationDeclaration assoc) {
		if (isNext("on")) {
			assoc.setOnToken(match("on"));
			assoc.setOnExpression(expression());
		} else if (isNext("{")) {
			match("{");
			do {
				int start = getCurrentTokenIndex();
				IPathExpression keyPath = pathExpression();
				Token alias = null;
				if (isNext("as")) {
					match("as");
					alias = match(id);
				}
				range(addKey(assoc, keyPath, alias), start);
			} while (optional(","));
			match("}");
		}
	}

	/**
	 * Reads up to three values. For [*, 0..1]: "*" followed by "," becomes srcMaxStar, 0 followed
	 * by ".." becomes min, and 1 becomes max. [1] sets only max; [0..*] sets min 0 and maxStar.
	 */
	private void cardinality(IAssociationDeclaration assoc) {
		assoc.setCardinalityStartToken(match("["));
		Token srcMax = null;
		Token srcMaxStar = null;
		Token min = null;
		Token max = null;
		Token maxStar = null;
		Token value = cardinalityValue();
		if (isNext(",")) {
			match(",");
			if ("*".equals(value.m_lexem)) {
				srcMaxStar = value;
			} else {
				srcMax = value;
			}
			value = cardinalityValue();
		}
		if (isNext(".")) {
			// ".." arrives as two "." tokens.
			match(".");
			match(".");
			min = value;
			value = cardinalityValue();
		}
		if ("*".equals(value.m_lexem)) {
			maxStar = value;
		} else {
			max = value;
		}
		assoc.setCardinalityEndToken(match("]"));
		assoc.setCardinalityMinToken(min);
		// The max token is whichever of the number or the star was read.
		assoc.setCardinalityMaxToken(max != null ? max : maxStar);
		setCardinality(assoc, srcMax, srcMaxStar, min, max, maxStar);
	}

	private Token cardinalityValue() {
		return isNext("*") ? match("*") : match("#INT_CONST#");
	}

	private void selectList(IViewSelect select, boolean braces) {
		enterRule(RULE_SELECT_LIST);
		try {
			int start = getCurrentTokenIndex();
			ISelectList list = viewparser_startSelectList();
			viewparser_selectlist(select, list);
			// The braced form allows an empty list and a trailing comma; the unbraced form needs
			// at least one entry.
			if (braces) {
				match("{");
				while (!isNext("}")) {
					selectListEntry(list);
					if (!optional(",")) {
						break;
					}
				}
				match("}");
			} else {
				do {
					selectListEntry(list);
				} while (optional(","));
			}
			range(list, start);
		} finally {
			exitRule();
		}
	}

	private void selectListEntry(ISelectList list) {
		enterRule(RULE_SELECT_LIST_ENTRY);
		try {
			int start = getCurrentTokenIndex();
			List<IPreAnnotation> annotations = preAnnotations();
			// "key" is optional and comes before the expression; any pre-annotations come before
			// it.
			Token key = isNext("key") ? match("key") : null;
			ISelectListEntry entry = viewparser_selectListEntry(expression());
			entry.setKeyToken(key);
			Token alias = alias();
			if (alias != null) {
				viewparser_alias(entry, alias);
			}
			// Annotations before and after the entry both go to the entry.
			addAnnotations(entry, annotations);
			addAnnotations(entry, postAnnotations());
			range(entry, start);
			// Added to the list only once its range is set.
			viewparser_addSelectListEntry(list, entry);
		} finally {
			exitRule();
		}
	}

	private IDdlStatement entity(IStatementContainer container, List<IPreAnnotation> annotations) {
		match("entity");
		IEntityDeclaration entity = IAstFactory.eINSTANCE.createEntityDeclaration();
		// Every entity is collected here, including those nested in contexts.
		allEntityDeclarations.add(entity);
		addAnnotations(entity, annotations);
		addStatement(container, entity);
		name(entity);
		elements(entity.getElements(), false);
		return entity;
	}

	private IDdlStatement typeDeclaration(IStatementContainer container, List<IPreAnnotation> annotations) {
		match("type");
		ITypeDeclaration type = IAstFactory.eINSTANCE.createTypeDeclaration();
		addAnnotations(type, annotations);
		addStatement(container, type);
		name(type);
		// "type T : X" only records the use of X's identifier token; otherwise a braced element
		// list follows.
		if (isNext(":")) {
			match(":");
			Token typeName = pathExpression().getIdentifierToken();
			visitTypeUsage(null, typeName);
		} else {
			elements(type.getElements(), false);
		}
		return type;
	}

	private IDdlStatement annotationDeclaration(IStatementContainer container, List<IPreAnnotation> annotations) {
		enterRule("annotationDeclaration");
		try {
			match("annotation");
			int nameStart = getCurrentTokenIndex();
			IPathDeclaration path = pathDeclaration();
			// The declaration is named by the first token of the path; the full path is kept only
			// when it is dotted.
			IAnnotationDeclaration decl = createAnnotationDeclaration(getTokenAt(nameStart));
			if (path.getEntries().size() > 1) {
				decl.setNamePath(path);
			}
			addAnnotations(decl, annotations);
			addStatement(container, decl);
			if (isNext(":")) {
				match(":");
			}
			// true makes nested elements annotation declarations as well.
			typeSpecification(decl, true);
			return decl;
		} finally {
			exitRule();
		}
	}

	private void elements(List<IElementDeclaration> elements, boolean annotationElements) {
		match("{");
		while (!isNext("}")) {
			element(elements, annotationElements);
		}
		match("}");
	}

	private void element(List<IElementDeclaration> elements, boolean annotationElement) {
		enterRule(RULE_ELEMENT);
		try {
			int start = getCurrentTokenIndex();
			List<IPreAnnotation> annotations = preAnnotations();
			Token key = isNext("key") ? match("key") : null;
			// The "element" keyword is optional, like "key".
			Token element = isNext("element") ? match("element") : null;
			Token name = match(id);
			IElementDeclaration decl;
			// Ordinary elements need ":" before the type; annotation elements may leave it out.
			if (!annotationElement) {
				match(":");
				if (isNext("association")) {
					match("association");
					IAssociationDeclaration assoc = createAssociation();
					// An association element takes the element's name; it has no alias and goes
					// straight to its condition.
					elements.add(assoc);
					assoc.setNameToken(name);
					associationBody(assoc);
					associationCondition(assoc);
					decl = assoc;
				} else {
					IAttributeDeclaration attribute = IAstFactory.eINSTANCE.createAttributeDeclaration();
					attribute.setNameToken(name);
					elements.add(attribute);
					typeSpecification(attribute, false);
					decl = attribute;
				}
			} else {
				IAnnotationDeclaration attribute = createAnnotationDeclaration(name);
				elements.add(attribute);
				optional(":");
				typeSpecification(attribute, annotationElement);
				decl = attribute;
			}
			decl.setKeyToken(key);
			decl.setElementToken(element);
			addAnnotations(decl, annotations);
			// A trailing ";" is optional and, when present, is part of the element's range.
			optional(";");
			range(decl, start);
		} finally {
			exitRule();
		}
	}

	/** A type: a named type with length and decimals, an anonymous structure, or an array. */
	private void typeSpecification(IElementDeclaration element, boolean annotationElements) {
		if (isNext("{")) {
			// A braced type becomes an anonymous structure type holding its own elements.
			IAnonymousTypeDeclaration type = createAndSetAnonymousTypeDeclaration(element);
			elements(type.getElements(), annotationElements);
			return;
		}
		// "array of" recurses, so array of array of X is read the same way.
		if (isNext("array")) {
			element.setArrayToken(match("array"));
			element.setArrayOfToken(match("of"));
			typeSpecification(element, annotationElements);
			return;
		}
		IPathExpression type = pathExpression();
		element.setTypeIdPath(type);
		// In a dotted type path the first entry is passed as the namespace token, else null.
		visitTypeUsage(type.getEntries().size() > 1 ? type.getEntries().get(0).getNameToken() : null,
				type.getIdentifierToken());
		if (isNext("(")) {
			match("(");
			// Decimal(10, 2) sets length 10 and decimals 2; the decimals part is optional.
			setLength(element, match("#INT_CONST#"));
			if (optional(",")) {
				setDecimals(element, match("#INT_CONST#"));
			}
			match(")");
		}
		if (isNext("enum")) {
			match("enum");
			IEnumerationDeclaration enumeration = createAndSetEnumerationDeclaration(element);
			match("{");
			while (!isNext("}")) {
				int start = getCurrentTokenIndex();
				// Each value is a symbol with an optional ": literal", where any single token is
				// taken as the literal; ";" between values is optional.
				IEnumerationValue value = createAndSetEnumerationValue(enumeration);
				value.setSymbol(match(id));
				if (optional(":")) {
					value.setLiteral(viewparser_cliteral(consume()));
				}
				optional(";");
				range(value, start);
			}
			match("}");
		}
		// "not null" sets both tokens; a lone "null" sets only the nullable token.
		if (isNext("not")) {
			element.setNotToken(match("not"));
			element.setNullableToken(match("null"));
		} else if (isNext("null")) {
			element.setNullableToken(match("null"));
		}
		if (isNext("default")) {
			match("default");
			// Only a primary is read, so a default such as 1 + 2 must be in parentheses to be read
			// whole.
			viewparser_setElementDefault(element, primary());
		}
	}

	private void typeReference(IParameter param) {
		IPathExpression type = pathExpression();
		// In a dotted type path the first entry is the namespace; the identifier token is the type
		// name.
		if (type.getEntries().size() > 1) {
			param.setTypeNamespace(type.getEntries().get(0).getNameToken());
		}
		param.setTypeName(type.getIdentifierToken());
		visitTypeUsage(param.getTypeNamespace(), param.getTypeName());
		if (isNext("(")) {
			match("(");
			param.setLength(match("#INT_CONST#"));
			if (optional(",")) {
				param.setDecimals(match("#INT_CONST#"));
			}
			match(")");
		}
	}

	/** A simple or dotted name: one token goes to nameToken, a dotted one to namePath. */
	private void name(INamedDeclaration decl) {
		int start = getCurrentTokenIndex();
		IPathDeclaration path = pathDeclaration();
		// A single identifier gives the name token, a dotted or "::" path the name path.
		if (path.getEntries().size() == 1) {
			decl.setNameToken(getTokenAt(start));
		} else {
			decl.setNamePath(path);
		}
	}

	private IPathDeclaration pathDeclaration() {
		IPathDeclaration path = createPathDeclaration();
		addEntry(path, createPathEntry(match(id)));
		// Both "." and "::" separate entries; "::" marks the entries so far as namespace, as in
		// a.b::C.
		while (isNext(".") || isNext("::")) {
			if (isNext("::")) {
				match("::");
				markLastNamespacePathEntry(path);
			} else {
				match(".");
			}
			addEntry(path, createPathEntry(match(id)));
		}
		return path;
	}

	// ---- annotations --------------------------------------------------------------------

	private List<IPreAnnotation> preAnnotations() {
		// Each "@" annotation gets its own rule frame and range before it is collected.
		List<IPreAnnotation> annotations = createPreAnnotationList();
		while (isNext("@")) {
			enterRule(PRE_ANNOTATION_RULE);
			try {
				int start = getCurrentTokenIndex();
				match("@");
				IPreAnnotation annotation = createPreAnnotation();
				annotationBody(annotation);
				range(annotation, start);
				collectPreAnnotation(annotations, annotation);
			} finally {
				exitRule();
			}
		}
		return annotations;
	}

	private List<IPostAnnotation> postAnnotations() {
		List<IPostAnnotation> annotations = createPostAnnotationList();
		// Post-annotations start with "@<" and otherwise share the annotation body.
		while (isNext("@<")) {
			enterRule(POST_ANNOTATION_RULE);
			try {
				int start = getCurrentTokenIndex();
				match("@<");
				IPostAnnotation annotation = createPostAnnotation();
				annotationBody(annotation);
				range(annotation, start);
				collectPostAnnotation(annotations, annotation);
			} finally {
				exitRule();
			}
		}
		return annotations;
	}

	private void annotationBody(IAnnotationNameValuePair pair) {
		// The dots go into the path as entries too: @A.b yields A, ".", b.
		addAnnotationPath(pair, match(id));
		while (isNext(".")) {
			addAnnotationPath(pair, match("."));
			addAnnotationPath(pair, match(id));
		}
		// A value is optional; an annotation without ":" has none.
		if (isNext(":")) {
			match(":");
			annotationValue(pair);
		}
	}

	/**
	 * container is an annotation, an array or a record; each kind is nested through its own add
	 * method. Arrays and records allow an empty body and a trailing comma.
	 */
	private void annotationValue(Object container) {
		int start = getCurrentTokenIndex();
		if (isNext("[")) {
			match("[");
			IAnnotationArrayValue array = createAnnotationArrayValue();
			addAnnotationArrayValue(container, array);
			while (!isNext("]")) {
				annotationValue(array);
				if (!optional(",")) {
					break;
				}
			}
			match("]");
			range(array, start);
		} else if (isNext("{")) {
			match("{");
			IAnnotationRecordValue record = createAnnotationRecordValue();
			addAnnotationRecordValue(container, record);
			while (!isNext("}")) {
				enterRule(RECORD_COMPONENT_RULE);
				try {
					int componentStart = getCurrentTokenIndex();
					IAnnotationNameValuePair component = createAnnotationNameValuePair();
					annotationBody(component);
					range(component, componentStart);
					addAnnotationNameValuePair(record, component);
				} finally {
					exitRule();
				}
				if (!optional(",")) {
					break;
				}
			}
			match("}");
			range(record, start);
		} else if (isConstant() || isNext("true") || isNext("false") || isNext("null")) {
			range(addAnnotationValue(container, consume()), start);
		} else {
			// A single identifier is stored as a value token; a dotted name as a path value.
			IPathDeclaration path = pathDeclaration();
			if (path.getEntries().size() == 1) {
				range(addAnnotationValue(container, getTokenAt(start)), start);
			} else {
				range(addAnnotationPathValue(container, path), start);
			}
		}
	}

	// ---- expressions --------------------------------------------------------------------

	private IExpression expression() {
		enterRule(RULE_EXPRESSION);
		try {
			// Precedence from loosest to tightest: or, and, not, comparison, additive,
			// multiplicative, unary minus, primary.
			return or();
		} finally {
			exitRule();
		}
	}

	private IExpression or() {
		int start = getCurrentTokenIndex();
		IExpression left = and();
		if (!isNext("or")) {
			return left;
		}
		// Flattened: a or b or c is one boolean expression with three conditions, not a nested
		// one.
		IBooleanExpression or = (IBooleanExpression) viewparser_orExpression(left, null);
		while (isNext("or")) {
			match("or");
			or.addConditionExpression(and());
		}
		return range(or, start);
	}

	private IExpression and() {
		int start = getCurrentTokenIndex();
		IExpression left = not();
		if (!isNext("and")) {
			return left;
		}
		IBooleanExpression and = (IBooleanExpression) viewparser_andExpression(left, null);
		while (isNext("and")) {
			match("and");
			and.addConditionExpression(not());
		}
		return range(and, start);
	}

	private IExpression not() {
		int start = getCurrentTokenIndex();
		if (isNext("not")) {
			match("not");
			// Recursive, so not not a is two nested negations.
			return range(viewparser_notExpression(not()), start);
		}
		return comparison();
	}

	private IExpression comparison() {
		int start = getCurrentTokenIndex();
		IExpression left = additive();
		// At most one comparator: after it a single additive is read and the comparison returns,
		// so a = b = c stops before the second "=".
		for (String comparator : COMPARATORS) {
			if (isNext(comparator)) {
				Token op = consume();
				return range(viewparser_compExpression(op, left, additive()), start);
			}
		}
		if (isNext("is")) {
			match("is");
			boolean not = optional("not");
			match("null");
			return range(viewparser_nullExpression(left, not), start);
		}
		// A "not" here belongs to between, like or in, and wraps their result: a not in (1, 2)
		// becomes not(in(a, [1, 2])).
		Token not = isNext("not") ? match("not") : null;
		IExpression result;
		if (isNext("between")) {
			match("between");
			// Both bounds are additive, so the "and" of between is not taken as a boolean and.
			IExpression lower = additive();
			match("and");
			result = range(viewparser_betweenExpression(left, lower, additive()), start);
		} else if (isNext("like")) {
			Token op = match("like");
			IExpression right = additive();
			Token escape = null;
			if (optional("escape")) {
				// Any single token after "escape" is taken as the escape character.
				escape = consume();
			}
			result = range(viewparser_likeExpression(op, left, right, escape), start);
		} else if (isNext("in")) {
			match("in");
			match("(");
			List<IExpression> ins = new ArrayList<IExpression>();
			do {
				ins.add(expression());
			} while (optional(","));
			match(")");
			result = range(viewparser_inExpression(left, ins), start);
		} else {
			// A "not" with no between, like or in after it is an error.
			if (not != null) {
				syntaxError();
			}
			return left;
		}
		return not == null ? result : range(viewparser_notExpression(result), start);
	}

	private IExpression additive() {
		int start = getCurrentTokenIndex();
		IExpression left = multiplicative();
		while (true) {
			if (isNext("+") || isNext("-")) {
				Token op = consume();
				// Left-associative: a - b - c builds (a - b) - c, each node ranged from the first
				// operand.
				left = range(createArithmeticExpression(left, multiplicative(), op), start);
			} else if (isNext("|") && "|".equals(peek(1))) {
				Token op = match("|");
				match("|");
				left = range(viewparser_createConcatenationExpression(left, multiplicative(), op), start);
			} else {
				return left;
			}
		}
	}

	private IExpression multiplicative() {
		int start = getCurrentTokenIndex();
		IExpression left = unary();
		while (isNext("*") || isNext("/")) {
			Token op = consume();
			left = range(createArithmeticExpression(left, unary(), op), start);
		}
		return left;
	}

	private IExpression unary() {
		int start = getCurrentTokenIndex();
		if (isNext("-")) {
			Token op = consume();
			// A unary minus is an arithmetic expression with a null left side; it recurses, so - -
			// a is allowed.
			return range(createArithmeticExpression(null, unary(), op), start);
		}
		return primary();
	}

	private IExpression primary() {
		int start = getCurrentTokenIndex();
		if (isConstant() || isNext("true") || isNext("false") || isNext("null")) {
			return range(viewparser_cliteral(consume()), start);
		}
		if (isNext("(")) {
			Token open = match("(");
			IExpression inner = expression();
			Token close = match(")");
			// Only boolean expressions record their brackets; any other parenthesized expression
			// is returned as its inner node, whose range leaves out the parentheses.
			if (inner instanceof IBooleanExpression) {
				((IBooleanExpression) inner).setOpenBracket(open);
				((IBooleanExpression) inner).setCloseBracket(close);
			}
			return inner;
		}
		if (isNext("case")) {
			return caseExpression();
		}
		if (isNext("cast")) {
			match("cast");
			match("(");
			IExpression value = expression();
			match("as");
			IPathExpression type = pathExpression();
			Token namespace = type.getEntries().size() > 1 ? type.getEntries().get(0).getNameToken() : null;
			Token length = null;
			Token decimals = null;
			if (optional("(")) {
				length = match("#INT_CONST#");
				if (optional(",")) {
					decimals = match("#INT_CONST#");
				}
				match(")");
			}
			match(")");
			return range(createCastExpression(value, namespace, type.getIdentifierToken(), length, decimals), start);
		}
		// ":name" is a reference to a view parameter.
		if (isNext(":")) {
			match(":");
			return range(viewparser_parameter(match(id)), start);
		}
		// An identifier directly followed by "(" is a function call rather than a path.
		if (isNext(id) && "(".equals(peek(1))) {
			return function();
		}
		if (isNext("*")) {
			// A lone "*", as in "select *", becomes a path of that one token.
			return range(createPathExpressionWithOneToken(match("*"), start), start);
		}
		return pathExpression();
	}

	private IExpression function() {
		int start = getCurrentTokenIndex();
		Token name = match(id);
		match("(");
		String lower = name.m_lexem.toLowerCase(Locale.ENGLISH);
		for (String aggregate : AGGREGATES) {
			if (aggregate.equals(lower)) {
				Token distinct = isNext("distinct") ? match("distinct") : null;
				Token all = isNext("all") ? match("all") : null;
				// count(*) stores the star as a one-token path ranged at the star itself.
				IExpression argument = isNext("*") ? range(createPathExpressionWithOneToken(match("*"),
						getLastMatchedTokenIndex()), getLastMatchedTokenIndex()) : expression();
				match(")");
				return range(viewparser_createStdFunc(name, distinct, all, argument), start);
			}
		}
		IFuncExpression func = viewparser_funcExpression(name);
		// "f()" has no parameters; otherwise they are read comma separated.
		if (!isNext(")")) {
			do {
				viewparser_addFuncExprParameter(func, expression());
			} while (optional(","));
		}
		match(")");
		return range(func, start);
	}

	private IExpression caseExpression() {
		int start = getCurrentTokenIndex();
		match("case");
		// "case when" starts a searched case; anything else is the operand of a simple case. At
		// least one when/then pair follows.
		IExpression caseExpression = isNext("when") ? createSearchedCaseExpression()
				: createSimpleCaseExpression(expression());
		do {
			match("when");
			IExpression when = expression();
			match("then");
			addNewCaseWhenExpression(caseExpression, when, expression());
		} while (isNext("when"));
		if (optional("else")) {
			addElseExpression(caseExpression, expression());
		}
		match("end");
		return range(caseExpression, start);
	}

	private IPathExpression pathExpression() {
		int start = getCurrentTokenIndex();
		IPathExpression path = createPathExpression();
		pathEntry(path);
		while (isNext(".")) {
			match(".");
			pathEntry(path);
		}
		range(path, start);
		// Visited only after its range is set.
		visitPathExpression(path);
		return path;
	}

	private void pathEntry(IPathExpression path) {
		IPathEntry entry = createPathEntry(match(id));
		path.getEntries().add(entry);
		if (isNext("[")) {
			match("[");
			// "[1: x = 1]" has a cardinality restriction before the filter; peeking at the ":"
			// tells it apart from a filter that starts with a number.
			if (isNext("#INT_CONST#") && ":".equals(peek(1))) {
				int start = getCurrentTokenIndex();
				Token number = match("#INT_CONST#");
				Token colon = match(":");
				setCardinalityRestriction(entry, number, colon, start, getLastMatchedTokenIndex());
			}
			setFilter(entry, expression());
			match("]");
		}
	}

	// ---- completion ---------------------------------------------------------------------

	/**
	 * Besides the keyword paths, an identifier asked for in an annotation proposes the supported
	 * annotation names that start with the path typed so far, one asked for in a data source
	 * proposes the data source names of the repository, and one asked for in a select list entry
	 * proposes the columns of the select's first data source.
	 */
	@Override
	protected boolean onMatchCollectCompletionSuggestionsOrAbort(Token currentToken, short matchedTerminal,
			IRNDPath current, IRNDContext context) {
		if (matchedTerminal == id && supportedAnnotations != null && isCoCoAnnotation(context)) {
			// the annotation name typed so far: the tokens after "@" up to the cursor
			StringBuilder typed = new StringBuilder();
			// Concatenates the tokens after the stack frame's first token up to the current one
			// and lower-cases them: "@", "Catalog", ".", "ta" gives catalog.ta, matched
			// case-insensitively against the names' starts.
			for (int i = context.getStackframe().getFirstTokenIndex() + 1; i <= context.getTokenIndex(); i++) {
				typed.append(getTokenAt(i).m_lexem);
			}
			String prefix = typed.toString().toLowerCase(Locale.ENGLISH);
			List<String> names = new ArrayList<String>();
			for (String name : AnnotationUtil.getAnnotationsAsString(supportedAnnotations.getStatements()).keySet()) {
				if (name.toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
					names.add(name);
				}
			}
			addSemanticProposals(names, IDdlParser.DdlCompletionType.ANNOTATION,
					AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.ANNOTATION);
		} else if (matchedTerminal == id && repositoryAccess != null) {
			String prefix = currentToken.m_lexem;
			// Inside a data source the proposals are the repository's data source names that match
			// the current token.
			if (isRulenameInHierarchy(current.getStackframe(), RULE_DATA_SOURCE)) {
				addSemanticProposals(repositoryAccess.getDataSourceNames(prefix), IDdlParser.DdlCompletionType.DATASOURCE,
						AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.DATASOURCE);
			} else if (isRulenameInHierarchy(current.getStackframe(), RULE_SELECT_LIST_ENTRY)
					&& currentSelect != null && currentSelect.getFrom() != null) {
				IDataSource from = currentSelect.getFrom();
				// Follows the left sides of joins down to the first source, whose columns are then
				// proposed.
				while (from instanceof IJoinDataSource) {
					from = ((IJoinDataSource) from).getLeft();
				}
				if (from != null) {
					addSemanticProposals(repositoryAccess.getColumnNames(null, compilationUnit, from.getName(), prefix),
							IDdlParser.DdlCompletionType.COLUMN,
							AbstractDdlCodeCompletionProposal.DdlCodeCompletionType.COLUMN);
				}
			}
		}
		// The base class is always called, so keyword proposals are still collected, and its
		// result decides whether to abort.
		return super.onMatchCollectCompletionSuggestionsOrAbort(currentToken, matchedTerminal, current, context);
	}

	private void addSemanticProposals(List<String> names, IDdlParser.DdlCompletionType type,
			AbstractDdlCodeCompletionProposal.DdlCodeCompletionType codeType) {
		// A null list from the repository adds nothing.
		if (names == null) {
			return;
		}
		for (String name : names) {
			// Each name is added to both proposal lists, which stay in step.
			semanticCompletions.add(new IDdlParser.DdlCompletion(name, name, null, type, false));
			semanticCodeCompletionProposals.add(new AbstractDdlCodeCompletionProposal(name, codeType));
		}
	}

	// ---- helpers ------------------------------------------------------------------------

	private boolean optional(String tokenName) {
		if (isNext(tokenName)) {
			match(tokenName);
			return true;
		}
		return false;
	}

	private boolean isConstant() {
		for (String constant : CONSTANTS) {
			if (isNext(constant)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns a token name into the terminal index that skipTo expects.
	 */
	private short getTokenIndex(String name) {
		return getTokenIndexResolver().getTokenIndex(name);
	}

	/** The lexeme of the n-th token after the current one, comments and line breaks skipped. */
	private String peek(int n) {
		List<Token> tokens = getTokens();
		int index = getCurrentTokenIndex();
		while (n > 0 && index < tokens.size() - 1) {
			index++;
			Category category = tokens.get(index).m_category;
			if (category != Category.CAT_COMMENT && category != Category.CAT_WS) {
				n--;
			}
		}
		return n == 0 ? tokens.get(index).m_lexem : null;
	}

	/** Sets the node's range from the given token to the last matched one. */
	private <T extends ISourceRange> T range(T node, int start) {
		// Nodes can be null here, for example a select whose "select" keyword did not match.
		if (node != null) {
			// The end never precedes the start: starting at 10 with nothing matched since (last
			// matched 9), the range is 10 to 10.
			viewparser_setStartEndTokenIndex(node, start, Math.max(start, getLastMatchedTokenIndex()));
		}
		return node;
	}

	/** Association names: the alias, else the last entry of the target path. */
	private void setAssociationName(IAssociationDeclaration assoc, Token alias) {
		IPathExpression target = assoc.getTargetEntityPath();
		if (alias != null) {
			assoc.setNameToken(alias);
		} else if (target != null && !target.getEntries().isEmpty()) {
			// Without an alias the name is the target's last entry: "association to a.b.Customer"
			// is named Customer.
			assoc.setNameToken(target.getEntries().get(target.getEntries().size() - 1).getNameToken());
		}
	}
}
