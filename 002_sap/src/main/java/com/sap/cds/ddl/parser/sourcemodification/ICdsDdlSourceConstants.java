/*
 * Keyword strings that the source modification code compares with token lexems, ignoring case, and
 * also writes into generated join fragments.
 */
package com.sap.cds.ddl.parser.sourcemodification;

public interface ICdsDdlSourceConstants {
	
	String SQL_KEYWORD_FULL_OUTER_JOIN = "FULL OUTER JOIN";	
	String SQL_KEYWORD_INNER_JOIN = "INNER JOIN";	
	String SQL_KEYWORD_LEFT_OUTER_JOIN = "LEFT OUTER JOIN";
	String SQL_KEYWORD_RIGHT_OUTER_JOIN = "RIGHT OUTER JOIN";
	String SQL_KEYWORD_ON = "ON";
	String SQL_KEYWORD_UNION= "UNION";
	String SQL_KEYWORD_WHERE = "WHERE";
	String SQL_KEYWORD_NOT = "NOT";
	String SQL_KEYWORD_AND = "AND";
	String SQL_KEYWORD_ANNOTATION = "ANNOTATION";	
	String SQL_KEYWORD_FROM = "FROM";
	String SQL_KEYWORD_JOIN = "JOIN";
	String SQL_KEYWORD_AS = "AS";
	/**
	 * Holds the equals sign: generated ON conditions read left field = right field, and the scan
	 * for the join insert point passes over it.
	 */
	String SQL_KEYWORD_GE = "=";
	String SQL_KEYWORD_OR = "OR";
	String SQL_KEYWORD_GROUP_BY = "GROUP BY";
	String SQL_KEYWORD_ORDER_BY = "ORDER BY";	
	String SQL_KEYWORD_HAVING = "HAVING";
	

}
