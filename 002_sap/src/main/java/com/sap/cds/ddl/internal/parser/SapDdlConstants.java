/*
 * Defines two families of public constants with no behaviour: string spellings and short numeric
 * codes. Punctuation and operators are spelled as their literal characters, while other kinds use
 * a name enclosed in '#' characters, so those names never equal any literal punctuation string
 * here. The numeric codes run from 0 to 44 without gaps, each value used once.
 */
package com.sap.cds.ddl.internal.parser;

public class SapDdlConstants {

    /**
     * These '#'-delimited strings are not literal source text, so none of them equals a
     * punctuation constant such as DOT or COMMA.
     */
    public final static String ANY_KW        = "#ANYKW#";
    public final static String EOF           = "#EOF#";
    public final static String NL             = "#NL#";
    public final static String COMMENT1      = "#COMMENT1#";
    public final static String COMMENT2      = "#COMMENT2#";
    /**
     * From DOT onward literal characters are mixed with '#'-names such as COLON_FOLLOWED_BY_ID and
     * PIPE_PIPE, so a constant's name alone does not show which form its value takes.
     */
    public final static String DOT            = ".";
    public final static String COMMA          = ",";
    public final static String COLON          = ":";
    public final static String COLON_FOLLOWED_BY_ID = "#COLON_FOLLOWED_BY_ID#";
    public final static String PIPE_PIPE          = "#PIPE_PIPE#";
    public final static String LPAREN         = "(";
    public final static String RPAREN         = ")";
    public final static String LT             = "<";
    public final static String GT             = ">";
    public final static String LBRACK         = "[";
    public final static String RBRACK         = "]";
    public final static String LBRACE         = "{";
    public final static String RBRACE         = "}";
    public final static String STRING_CONST   = "#STR_CONST#";
    public final static String BINARY_CONST   = "#BINARY_CONST#";
    public final static String INT_CONST      = "#INT_CONST#";
    /**
     * The field is LONG_INT_CONST but its value is "#LINT_CONST#", which lines up with
     * NUM_LINT_CONST rather than with its own field name.
     */
    public final static String LONG_INT_CONST = "#LINT_CONST#";
    public final static String DEC_CONST      = "#DEC_CONST#";
    public final static String REAL_CONST     = "#REAL_CONST#";
    public final static String DATE_CONST     = "#DATE_CONST#";
    public final static String TIME_CONST     = "#TIME_CONST#";
    public final static String TIMESTAMP_CONST = "#TIMESTAMP_CONST#";
    public final static String AT             = "@";
    public final static String PIPE           = "|";
    public final static String STAR           = "*";
    public final static String PLUS           = "+";
    /**
     * These operators are two characters long, so comparing against them needs the whole string,
     * not a single character.
     */
    public final static String GE             = ">=";
    public final static String SE             = "<=";
    public final static String DASH_ARROW     = "=>";
    public final static String DASH_ARROW_NONE_WS = "#DASH_ARROW_NONE_WS#";
    public final static String NE             = "<>";
    public final static String COLONCOLON = "::";
    public final static String ID             = "#ID#";
   
    // technical keyword for enum value id parsing only
    public final static String ENUM_ID             = "#ENUM_ID#";

    /**
     * The codes do not pair one-to-one with the strings above: PIPE_PIPE, DASH_ARROW and ENUM_ID
     * have no code, while NUM_ANYLIT, NUM_DUMMY, NUM_HASH and NUM_QUESTION have no string, so the
     * two families cannot be matched up by name alone.
     */
    public final static short NUM_ANYKW       = 0;
    public final static short NUM_ANYLIT      = 1;
    public final static short NUM_EOF         = 2;
    public final static short NUM_NL          = 3;
    public final static short NUM_COMMENT1    = 4;
    public final static short NUM_COMMENT2    = 5;
    public final static short NUM_DOT         = 6;
    public final static short NUM_COMMA       = 7;
    public final static short NUM_COLON       = 8;
    public final static short NUM_DUMMY       = 9;
    public final static short NUM_LPAREN      = 10;
    public final static short NUM_RPAREN      = 11;
    /**
     * NUM_PARAM_LPAREN and NUM_PARAM_RPAREN are codes 12 and 13, distinct from NUM_LPAREN and
     * NUM_RPAREN at 10 and 11, and no string constant is defined for them.
     */
    public final static short NUM_PARAM_LPAREN= 12;
    public final static short NUM_PARAM_RPAREN= 13; 
    public final static short NUM_LT          = 14;
    public final static short NUM_GT          = 15;
    public final static short NUM_LBRACK      = 16;
    public final static short NUM_RBRACK      = 17;
    public final static short NUM_LBRACE      = 18;
    public final static short NUM_RBRACE      = 19;
    public final static short NUM_STR_CONST   = 20;
    public final static short NUM_INT_CONST   = 21;
    public final static short NUM_LINT_CONST  = 22;
    public final static short NUM_DEC_CONST   = 23;
    public final static short NUM_REAL_CONST  = 24;
    public final static short NUM_DATE_CONST  = 25;
    public final static short NUM_TIME_CONST  = 26;
    public final static short NUM_TIMESTAMP_CONST = 27;
    public final static short NUM_ACTION      = 28;
    public final static short NUM_ACTIONI     = 29;
    public final static short NUM_HASH        = 30;
    public final static short NUM_AT          = 31;
    public final static short NUM_PIPE        = 32;
    public final static short NUM_STAR        = 33;
    public final static short NUM_QUESTION    = 34;
    public final static short NUM_PLUS        = 35;
    public final static short NUM_BANG        = 36;
    public final static short NUM_DOLLAR      = 37;
    public final static short NUM_GE          = 38;
    public final static short NUM_NE          = 39;
    public final static short NUM_COLONCOLON  = 40;
    /**
     * NUM_BINARY_CONST sits at 41, apart from the other constant codes 20 to 27, so a range test
     * over 20 to 27 leaves it out.
     */
    public final static short NUM_BINARY_CONST = 41;
    public final static short NUM_ERROR       = 42;
    public final static short NUM_SYS         = 43;
    /**
     * NUM_ID holds the highest value, 44; every code from 0 to 44 is already taken exactly once,
     * so a new code must avoid all of them to stay distinct.
     */
    public final static short NUM_ID          = 44;
}
