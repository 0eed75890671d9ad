/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads byte code in this runtime's text form. One entry a line: "version X.Y" names the grammar
 * version, "rule NAME" names a grammar rule, and every other line is a token name, numbered from 0
 * in the order given. Empty lines and lines starting with "//" are skipped.
 */
public class ByteCodeFactory {

	public static IByteCode readByteCode(InputStream in, String release) throws IOException {
		if (in == null) {
			throw new IOException("no byte code content");
		}
		String version = null;
		List<String> tokens = new ArrayList<String>();
		List<String> rules = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("//")) {
				continue;
			}
			if (line.startsWith("version ")) {
				version = line.substring(8).trim();
			} else if (line.startsWith("rule ")) {
				rules.add(line.substring(5).trim());
			} else {
				tokens.add(line);
			}
		}
		if (version == null || tokens.isEmpty()) {
			throw new IOException("byte code without version line or token table");
		}
		return new ByteCode(version, tokens, rules);
	}

	/** The token table and rule names of one grammar. */
	static final class ByteCode implements IByteCode, IByteCodeTokenInfo {
		private final VersionInfo versionInfo;
		private final List<String> names;
		private final Map<String, Short> numbers = new HashMap<String, Short>();
		private final Map<String, IRuleInfo> rules = new HashMap<String, IRuleInfo>();

		ByteCode(String version, List<String> names, List<String> ruleNames) {
			this.versionInfo = new VersionInfo(version);
			this.names = names;
			for (int i = 0; i < names.size(); i++) {
				numbers.putIfAbsent(names.get(i), Short.valueOf((short) i));
			}
			for (final String rule : ruleNames) {
				rules.put(rule, new IRuleInfo() {
					@Override
					public String getRuleName() {
						return rule;
					}
				});
			}
		}

		@Override
		public short getTokenIndex(String name) {
			Short n = numbers.get(name);
			return n == null ? -1 : n.shortValue();
		}

		@Override
		public int getActualNUMID() {
			return getTokenIndex("#ID#");
		}

		@Override
		public IRuleInfo getRuleInfo(String ruleName) {
			return rules.get(ruleName);
		}

		@Override
		public boolean containsLexem(String lexem) {
			return numbers.containsKey(lexem);
		}

		@Override
		public VersionInfo getVersionInfo() {
			return versionInfo;
		}

		@Override
		public String getTokenNameUS(short num) {
			return num >= 0 && num < names.size() ? names.get(num) : null;
		}
	}
}
