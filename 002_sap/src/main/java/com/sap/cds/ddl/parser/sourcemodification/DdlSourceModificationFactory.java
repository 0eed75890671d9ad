package com.sap.cds.ddl.parser.sourcemodification;

import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.ISelectList;
import com.sap.cds.ddl.parser.ast.ISelectListEntry;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;
import com.sap.cds.ddl.parser.ast.JoinEnum;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * Builds modified DDL text by splicing strings into the compilation unit's parsed source. The AST
 * is only read, and each method returns a new string.
 */
public class DdlSourceModificationFactory {



	/**
	 * Add a field to the select list entry of the given {@link IViewDefinition}, by modifying
	 * the parsed source directly. If no select list is present, the field is added to a new select list.
	 * In that case, the select list is created as follows: { table_name/alias . fieldname }
	 * 
	 * The table/alias name is the given tableOrAliasName.
	 * 
	 * If the select list already exists, the following formatting is assumed:
	 * 
	 * "Row Count" as RowCount, XXX.sales_count AS SalesCount
	 * 
	 * The last entry is used as the insertion marker for the field name, which is
	 * appended after a comma.
	 * 
	 * @param viewDef
	 * @param tableOrAliasName
	 * @param columnName
	 * @return the modified source, or <code>null</code> if the select list has no entries
	 */
	public static String createAddToSelectListEntry( IViewDefinition viewDef, String tableOrAliasName, String columnName ) {
		List<IViewSelect> selects = viewDef.getSelects();
		// Only the first select is considered. With no selects, or a select without a select list,
		// a new braced list is appended instead.
		ISelectList selectList = ( selects.size() == 0 ) ? null : selects.get( 0 ).getSelectList();
		if( selectList == null ) {
			StringBuilder source = new StringBuilder( viewDef.getCompilationUnit().getParsedSource() );
			// A nonexistent select list would be a given in the case of CREATE VIEW <name> AS SELECT FROM <table>
			source.append( "{ " ).append( tableOrAliasName ).append( "." ).append( columnName ).append( " }" );
			return source.toString();
		}
		// Identify the end position of the last select list entry in order to insert
		// the new entry at this position
		List<ISelectListEntry> entries = selectList.getEntries();
		if( entries.size() > 0 ) {
			ISelectListEntry last = entries.get( entries.size() - 1 );
			IExpression expression = last.getExpression();
			Token t = null;
			if( expression == null ) {
				// The select list entry is an alias entry - but of type "expression as name"
				t = last.getAliasToken();
			} else if( expression instanceof IPathExpression ) {
				// The select list entry is on this tableOrAliasName.column level
				t = ((IPathExpression) expression).getIdentifierToken();
			} else {
				// Any other expression (literal, function, ...) ends with the entry's last token
				t = viewDef.getCompilationUnit().getTokenList().get( last.getEndTokenIndex() );
			}
			// In general, here we assume a structure like <expression> AS <alias>
			// Select list entries must be qualified with an alias or they must specify a alias
			// to avoid duplicate name.
			// So we can always assume here that we reach this point with a qualified name + alias
			// or an unqualified name (including duplicate name error) or only an alias.
			Token alias = last.getAliasToken();
			// An alias comes last in "<expression> AS <alias>", so its token takes precedence as
			// the insertion anchor.
			if( alias != null ) {
				t = alias;
			}
			// Now insert the new select list entry at the end of the identified token
			int insertOffset = t.m_offset + t.m_lexem.length();
			StringBuilder source = new StringBuilder( viewDef.getCompilationUnit().getParsedSource() );
			// Replacing an empty range inserts without removing anything.
			source.replace( insertOffset, insertOffset, new StringBuilder( ", " ).append( tableOrAliasName ).append( "." ).append( columnName ).toString() );
			return source.toString();
		}
		return null;
	}

	/**
	 * Inserts a join expression into the source of the provided {@link IViewDefinition}.
	 * 
	 * The insertion is done directly into the source.
	 * 
	 * It is assumed that the provided nameTableForJoin is not available in viewDef.
	 * Failures may arise in the compilation phase if this is not the case.
	 * 
	 * @param viewDef The {@link IViewDefinition} whose DDL source is to be modified.
	 * @param nameTable The name of the table already in the source after which the join is inserted.
	 * @param nameTableForJoin The name of the table to join with nameTable.
	 * @param fieldNameForJoin The name of the join field to be used in the join condition.
	 * @param joinType The join type. Supported types are LEFT, RIGHT, FULL and INNER
	 */
	
	public static String createAddJoin(IViewDefinition viewDef,
			  String nameTable,
			  String nameTableForJoin,
			  String fieldNameForJoin,
			  JoinEnum joinType)
	{
		
		
		List<Token> tokens= viewDef.getCompilationUnit().getTokenList();;
		
		int indexTokenTable = 0;
		Token t;
		
		
		// FROM and JOIN are matched case-insensitively, and so is the table name.
		for (int i = 0; i < tokens.size(); i++) {
			t = tokens.get(i);
			if (ICdsDdlSourceConstants.SQL_KEYWORD_FROM.equalsIgnoreCase(t.m_lexem) && nameTable.equalsIgnoreCase(tokens.get(i + 1).m_lexem)) {
				indexTokenTable = i;
				break;
			} else if (ICdsDdlSourceConstants.SQL_KEYWORD_JOIN.equalsIgnoreCase(t.m_lexem) && nameTable.equalsIgnoreCase(tokens.get(i + 1).m_lexem)) {
				indexTokenTable = i;
				break;
			}
		}
		
		// Index 0 doubles as the not-found marker.
		if (indexTokenTable == 0) {
			// table not found
			return null;			
		}
		
		// Takes the token after an AS that directly follows the table token. If there is none, the
		// table name itself qualifies the join field.
		String aliasTableName = getAliasForTableName(indexTokenTable + 1, tokens);
		// The join goes before the first keyword that cannot belong to the current table
		// reference, or before "{". This places it after the table, its alias and any existing ON
		// condition.
		int endPos = getEndPositionCurrentExpression(indexTokenTable +1, tokens);
		if (endPos < 0) {
			return null;			
		}
		int insertOffset = endPos;
		
		if (aliasTableName == null) {
			aliasTableName = nameTable;
		}
		
		// Example: nameTableForJoin "B", field "id" and alias "a" give the condition "B.id =
		// a.id".
		String nameQualifiedFieldLeft = nameTableForJoin + "." + fieldNameForJoin;
		String nameQualifiedFieldRight = aliasTableName + "." + fieldNameForJoin;
		
		String strJoin = null;
		
		switch (joinType) {
		case LEFT:
			strJoin = ICdsDdlSourceConstants.SQL_KEYWORD_LEFT_OUTER_JOIN;
			break;
		case RIGHT:
			strJoin = ICdsDdlSourceConstants.SQL_KEYWORD_RIGHT_OUTER_JOIN;
			break;
		case FULL:
			strJoin = ICdsDdlSourceConstants.SQL_KEYWORD_FULL_OUTER_JOIN;
			break;
		case INNER:
			strJoin = ICdsDdlSourceConstants.SQL_KEYWORD_INNER_JOIN;
			break;		
		default:
			return null;
		}
		
		// Surrounding spaces keep the fragment from fusing with neighbouring tokens. Example: "
		// LEFT OUTER JOIN B ON B.id = a.id ".
		String srcJoinFragment = " " + strJoin + " " + nameTableForJoin + " " + ICdsDdlSourceConstants.SQL_KEYWORD_ON + " " + nameQualifiedFieldLeft + 
				" " + ICdsDdlSourceConstants.SQL_KEYWORD_GE 
				+ " " + nameQualifiedFieldRight + " ";
		
		StringBuilder source = new StringBuilder( viewDef.getCompilationUnit().getParsedSource() );
		
		// Token offsets index the parsed source, so the insert lands at the token boundary found
		// above.
		source.insert(insertOffset, srcJoinFragment);
		
		return source.toString();
	}

	/**
	 * Returns the lexem after an AS that directly follows the table-name token at indexBeging, or
	 * null if no such AS follows.
	 */
	private static String getAliasForTableName(int indexBeging, List<Token> tokens) {
		
		for (int i = indexBeging; i < tokens.size(); i++) {
			Token t = tokens.get(i);
			if (ICdsDdlSourceConstants.SQL_KEYWORD_AS.equalsIgnoreCase(t.m_lexem)) {
				return tokens.get(i +1).m_lexem;			
			} else if (i > indexBeging) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Scanning starts one past indexOn, so the table-name token itself is skipped. Returns -1 if
	 * no stopping token follows.
	 */
	private static int getEndPositionCurrentExpression(int indexOn, List<Token> tokens) {
		
		for (int i = indexOn +1; i < tokens.size(); i++) {
			Token t = tokens.get(i);
			if (Category.CAT_KEYWORD == t.m_category) {			
				// These tokens may appear inside "<table> AS <alias> ON a = b AND ..." and so do
				// not end the table reference.
				if (!ICdsDdlSourceConstants.SQL_KEYWORD_AS.equalsIgnoreCase(t.m_lexem) 
						&& !ICdsDdlSourceConstants.SQL_KEYWORD_ON.equalsIgnoreCase(t.m_lexem) 
						&& !ICdsDdlSourceConstants.SQL_KEYWORD_GE.equalsIgnoreCase(t.m_lexem)
						&& !ICdsDdlSourceConstants.SQL_KEYWORD_AND.equalsIgnoreCase(t.m_lexem)
						&& !ICdsDdlSourceConstants.SQL_KEYWORD_OR.equalsIgnoreCase(t.m_lexem)) {					
						return t.m_offset;
				}
			} else if (Category.CAT_OPERATOR == t.m_category) {
				if ("{".equalsIgnoreCase(t.m_lexem)) {
					return t.m_offset;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Modifies the column alias for a given column.
	 * 
	 * The operation is applied to the {@link IViewDefinition}'s parsed source directly.
	 * 
	 * If an alias already exists, it is replaced by the new aliasName. Otherwise
	 * the alias is added at the end of the select list expression.
	 * 
	 * @param pe The column to be aliased 
	 * @param aliasName The alias name. 
	 * 
	 * @return the new parsed source for viewDef, after insertion of the alias.
	 */
	public static String modifyColumnListAlias( IViewDefinition viewDef, IPathExpression pe, String aliasName ) {
		if( pe == null ) {
			return null;
		}
		// first get the select list entry
		ISelectListEntry entry = (ISelectListEntry)pe.getParent();
		// Precondition: pe must be the direct child of a select list entry.
		Token alias = entry.getAliasToken();
		int start = 0;
		int end = 0;
		if( alias == null ) {
			Token tok = pe.getIdentifierToken();
			// There is no existing alias. Append the alias name at the end of the select list entry.
			start = tok.m_offset + tok.m_lexem.length();
			end = start;
			// alias name is assumed to consist only of <identifier>!
			aliasName = new StringBuilder( " " ).append( ICdsDdlSourceConstants.SQL_KEYWORD_AS ).append( " " ).append( aliasName ).toString();
		} else {
			// Only the alias text is replaced; the existing AS keyword stays.
			start = alias.m_offset;
			end = start + alias.m_lexem.length();
		}
		// replace the string range for the alias (existing/not existing)
		StringBuilder source = new StringBuilder( viewDef.getCompilationUnit().getParsedSource() );
		source.replace( start, end, aliasName );
		return source.toString();
	}

	public static String addNamespaceDeclaration(String namespaceName, ICompilationUnit cu) {
		// Eclipse Assert throws on a null or empty name.
		Assert.isNotNull(namespaceName);
		Assert.isTrue(namespaceName.length()>0);
		StringBuilder result = new StringBuilder();
		String source = null;
		if (cu != null) {
			source = cu.getParsedSource();
		}
		
		// The declaration is placed before the existing source. With a null compilation unit, only
		// the declaration is returned.
		result.append("namespace ").append(namespaceName).append(";\r\n");
		if (source!= null) result.append(source);
		
		return result.toString();
	}
	
	public static String addContextDeclaration(String contextName, ICompilationUnit cu) {
		Assert.isNotNull(contextName);
		Assert.isTrue(contextName.length()>0);
		StringBuilder result = new StringBuilder();
		
		String source = null;
		if (cu != null) {
			source = cu.getParsedSource();
		}
		
		if (source!= null) {
			result.append(source);			
			// Starts the context on its own line without doubling a break the source already ends
			// with.
			if (!source.endsWith("\n")) {
				result.append("\r\n");
			}
		}
		// Produces an empty block: "context X {\r\n \r\n};".
		result
			.append("context ")
			.append(contextName)
			.append(" {\r\n")
			.append(" ")
			.append("\r\n}")
			.append(";");

		return result.toString();
	}

	public static String addSchemaAnnotation(String userName, ICompilationUnit cu) {
		Assert.isNotNull(userName);
		Assert.isTrue(userName.length()>0);
		StringBuilder result = new StringBuilder();
		
		String source = null;
		if (cu != null) {
			source = cu.getParsedSource();
		}

		if ( source != null ) {
			result.append(source);
		}
		// Appended after the source. Example: userName "U" adds "\r\n@Schema: 'U'\r\n", keeping
		// the annotation off the source's last line.
		result
			.append("\r\n@Schema: '")
			.append(userName)
			.append("'\r\n");

		return result.toString();
	}
	
}
