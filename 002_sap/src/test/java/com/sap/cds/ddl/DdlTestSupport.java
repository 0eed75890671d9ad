/*
 * Provides test helpers for the DDL parser: one factory, parser and resolver per instance, which
 * parse() reuses on every call. Two sample sources cover views with parameters, joins,
 * associations and aggregates, plus annotation definitions. Host objects are built as dynamic
 * proxies that answer only the few methods named in their handlers.
 */
package com.sap.cds.ddl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IProject;

import com.sap.cds.ddl.internal.parser.DdlParserFactory;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.IPadFileResolver;

/** The parser as a host gets it, plus the host's parts: a project and a repository. */
final class DdlTestSupport {

	static final String VIEW = "namespace sales;\n"
			+ "@EndUserText.label: 'Orders'\n"
			+ "define view Orders with parameters p_year : Integer as select from Header as h\n"
			+ "  left outer join Item as i on h.id = i.headerId and h.client = i.client\n"
			+ "  association [0..*] to Customer as _Customer on h.customerId = _Customer.id\n"
			+ "{ key h.id, i.amount * 2 as DoubleAmount, count(*) as Cnt, _Customer.name }\n"
			+ "where h.year = :p_year and not h.deleted is null\n"
			+ "group by h.id, i.amount, _Customer.name having count(*) > 1;\n"
			+ "context Master {\n"
			+ "  entity Customer { key id : Integer; name : String(80); orders : Association to Orders on orders.id = id; };\n"
			+ "};\n";

	static final String ANNOTATIONS = "@Scope:[#VIEW, #ENTITY]\n"
			+ "annotation EndUserText { label : String(60); quickInfo : String(100); };\n"
			+ "@Scope:[#VIEW]\n"
			+ "annotation ObjectModel.usageType.serviceQuality : String(1) enum { A; B; C; } default #A;\n"
			+ "annotation Search.searchable : Boolean default true;\n";

	final DdlParserFactory factory = new DdlParserFactory();
	final IDdlParser parser = factory.getOrCreateParser(null);
	/**
	 * The cast picks the resolver overload that takes an IProject.
	 */
	final IPadFileResolver resolver = factory.createResolver((IProject) null);

	ICompilationUnit parse(String source) {
		return parser.parseAndGetAst(resolver, source);
	}

	/**
	 * Equality is by identity, so two projects with the same name are unequal even though their
	 * hash codes match. Any method not listed throws.
	 */
	static IProject project(String name) {
		return (IProject) Proxy.newProxyInstance(DdlTestSupport.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName":
						return name;
					case "hashCode":
						return name.hashCode();
					case "equals":
						return proxy == args[0];
					case "toString":
						return "project " + name;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/** A repository that knows the given data sources and, for each, the columns "id" and "name". */
	static ISemanticCodeCompletionRepositoryAccess repository(String... dataSources) {
		return (ISemanticCodeCompletionRepositoryAccess) Proxy.newProxyInstance(DdlTestSupport.class.getClassLoader(),
				new Class<?>[] { ISemanticCodeCompletionRepositoryAccess.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getDataSourceNames":
						// The first argument is the typed prefix, filtered against the given
						// names.
						return startingWith((String) args[0], dataSources);
					case "getColumnNames":
						// The fourth argument is the prefix; every data source offers the same two
						// columns.
						return startingWith((String) args[3], "id", "name");
					default:
						// Every other method returns null.
						return null;
					}
				});
	}

	private static List<String> startingWith(String prefix, String... names) {
		List<String> result = new ArrayList<String>();
		for (String name : names) {
			// Matching ignores case under a fixed English locale. For example, prefix "or" keeps
			// "Orders", and an empty prefix keeps every name.
			if (name.toLowerCase(Locale.ENGLISH).startsWith(prefix.toLowerCase(Locale.ENGLISH))) {
				result.add(name);
			}
		}
		return result;
	}
}
