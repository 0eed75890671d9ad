/*
 * Resolves names written in DDL source to the statement nodes that declare them, using static
 * methods and no shared state. getAllStatements flattens nested contexts into one list,
 * createEntityDeclarationFqnIndexMap keys those statements by lower-cased, context-qualified name,
 * and the lookup methods match a given name against those keys exactly or as a suffix after a ".";
 * findBestMatch also retries after removing the file's namespace. getFullyQualifiedNameInLowerCase
 * does not lower-case keys itself, so it relies on a map built by the index method.
 */
package com.sap.cds.ddl.internal.parser;

import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.INamespaceDeclaration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class DdlStatementMatchUtil {

    private static final String CONTEXT_SEPR = ".";

    public static List<IDdlStatement> getAllStatements(EList<IDdlStatement> statements) {
        List<IDdlStatement> result = new ArrayList<IDdlStatement>();
        if (statements != null) {
            for (IDdlStatement stmt : statements) {
                // Contexts are descended into but never added themselves, so for [A, context C {B,
                // context D {E}}] the result is [A, B, E] in source order; null input gives an
                // empty list.
                if (stmt instanceof IContextDeclaration) {
                    IContextDeclaration cd = (IContextDeclaration) stmt;
                    result.addAll(getAllStatements(cd.getStatements()));
                } else {
                    result.add(stmt);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    public static Map<String, IDdlStatement> createEntityDeclarationFqnIndexMap(List<IDdlStatement> allEntityDeclarations) {
        Map<String, IDdlStatement> result = new HashMap<String, IDdlStatement>();
        // Two statements whose qualified names differ only in case share one key, and the later
        // one in the list replaces the earlier.
        for (IDdlStatement e : allEntityDeclarations) {
            String fqn = getFqnInLowerCase(e);
            result.put(fqn, e);
        }
        return result;
    }

    private static String getFqnInLowerCase(IDdlStatement s) {
        String result = s.getName();
        StringBuilder fqn = new StringBuilder();
        EObject context = s.eContainer();
        // Climbs container by container while the parent is a context, prepending "name." each
        // time; for Customers inside context Sales inside context Shop this builds
        // "shop.sales.customers".
        while (context instanceof IContextDeclaration) {
            IContextDeclaration c = (IContextDeclaration) context;
            fqn.insert(0, new StringBuilder(String.valueOf(c.getName())).append(CONTEXT_SEPR).toString());
            context = context.eContainer();
        }
        result = fqn + result;
        return result.toLowerCase(Locale.ENGLISH);
    }

    public static String getFullyQualifiedNameInLowerCase(String name, Map<String, IDdlStatement> entityByFqn) {
        if (name != null) {
            String result = name;
            // An unqualified name takes the first key ending in "." plus the name, and since map
            // iteration order is unspecified, either of two matches may come back. A top-level key
            // such as "customers" has no dot and never matches, but the fallthrough below still
            // returns "customers", equal to that key.
            if (!result.contains(CONTEXT_SEPR)) {
                String lresult = new StringBuilder(CONTEXT_SEPR).append(result.toLowerCase(Locale.ENGLISH)).toString();
                Set<String> keys = entityByFqn.keySet();
                for (String key : keys) {
                    if (key.endsWith(lresult)) {
                        return key;
                    }
                }
            } else {
                // A name that already contains "." is only lower-cased, never checked against the
                // map.
                return result.toLowerCase(Locale.ENGLISH);
            }
            return result.toLowerCase(Locale.ENGLISH);
        }
        return null;
    }

    /**
     * Returns a statement only when exactly one key equals the lower-cased name or ends with "."
     * plus it. Two or more
     * matches give null, so an ambiguous short name is never resolved arbitrarily.
     */
    public static IDdlStatement findBestMatch(String givenFqn, Map<String, IDdlStatement> entityByFqn, ICompilationUnit cu) {
        /*
         * CASES: 1. givenFqn may not be fully qualified name. e.g. givenFqn =
         * Customers 2. givenFqn may be fully qualified name. e.g. namescpace =
         * acme.com namespace.Customers 3. givenFqn may be fully qualified name
         * but not using the namespace of the current file e.g. namescpace =
         * acme.com namescpace.Supplier.Customers
         */
        if (givenFqn != null && givenFqn.length() != 0) {
            givenFqn = givenFqn.toLowerCase(Locale.ENGLISH);
            String lastFoundFqn = null;
            Set<String> keys = entityByFqn.keySet();
            for (String key : keys) {
                String lfqn = key.toLowerCase(Locale.ENGLISH);
                // Keys are lowered again so matching stays case-insensitive, and the "." before
                // the suffix stops partial-word hits: "customers" matches "sales.customers" but
                // not "bigcustomers".
                if (lfqn.equals(givenFqn) || lfqn.endsWith(CONTEXT_SEPR + givenFqn)) {
                    if (lastFoundFqn != null) {
                        // multiple found this is a problem
                        // more than one match is found
                        return null;
                    } else {
                        lastFoundFqn = key;
                    }
                }
            }
            // Nothing matched: if the name starts with this file's namespace plus ".", that prefix
            // is stripped and the search retried; for namespace "acme.com" and
            // "acme.com.customers", substring(9) leaves "customers". Each retry gets a shorter
            // string, so the recursion ends.
            if (lastFoundFqn == null) {
                String ns = getNamespace(cu);
                if (ns != null && ns.length() > 0) {
                    if (givenFqn.startsWith(ns.toLowerCase(Locale.ENGLISH) + CONTEXT_SEPR)) {
                        String lfqn = givenFqn.substring(ns.length() + 1); // namespace
                                                                           // +
                                                                           // .
                        // try the short name
                        IDdlStatement stmt = findBestMatch(lfqn, entityByFqn, cu);
                        return stmt;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                IDdlStatement stmt = entityByFqn.get(lastFoundFqn);
                return stmt;
            }
        } else {
            return null;
        }
    }

    private static String getNamespace(ICompilationUnit cu) {
        // Only top-level statements are searched and the first namespace declaration found wins;
        // null means there is none.
        EList<IDdlStatement> stmts = cu.getStatements();
        for (IDdlStatement stmt : stmts) {
            if (stmt instanceof INamespaceDeclaration) {
                INamespaceDeclaration s = (INamespaceDeclaration) stmt;
                String name = s.getName();
                return name;
            }
        }
        return null;
    }
}
