/*
 * Parses version strings of the form major.minor.patch with optional pre-release and build parts,
 * and orders them. The constructor checks the input against one pattern and keeps the three
 * numbers, the pre-release text and the trimmed input. compareTo, equals and hashCode all work on
 * the numbers and the pre-release only.
 */
package com.sap.cds.maven.plugin.util;

import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A semantic version "major.minor.patch[-pre][+build]"; a leading "v" is accepted. */
public class Semver implements Comparable<Semver> {

	/**
	 * Build metadata is matched but not captured, so it never affects ordering or equality.
	 */
	private static final Pattern PATTERN = Pattern.compile("v?(\\d+)\\.(\\d+)\\.(\\d+)(?:-([0-9A-Za-z.-]+))?(?:\\+[0-9A-Za-z.-]+)?");

	private final int major;
	private final int minor;
	private final int patch;
	private final String preRelease;
	private final String text;

	public Semver(String version) {
		Matcher m = PATTERN.matcher(Objects.requireNonNull(version, "version").trim());
		if (!m.matches()) {
			throw new IllegalArgumentException("Invalid semantic version: " + version);
		}
		this.major = Integer.parseInt(m.group(1));
		this.minor = Integer.parseInt(m.group(2));
		this.patch = Integer.parseInt(m.group(3));
		this.preRelease = m.group(4);
		// Kept trimmed so that toString returns the input as written, including any leading v.
		this.text = version.trim();
	}

	@Override
	public int compareTo(Semver o) {
		int c = Integer.compare(major, o.major);
		if (c == 0) c = Integer.compare(minor, o.minor);
		if (c == 0) c = Integer.compare(patch, o.patch);
		if (c == 0) {
			// a pre-release ranks below the release
			if (preRelease == null) c = o.preRelease == null ? 0 : 1;
			else c = o.preRelease == null ? -1 : comparePreRelease(preRelease, o.preRelease);
		}
		return c;
	}

	private static int comparePreRelease(String a, String b) {
		String[] x = a.split("\\.", -1);
		String[] y = b.split("\\.", -1);
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			boolean nx = x[i].matches("\\d+");
			boolean ny = y[i].matches("\\d+");
			int c;
			if (nx && ny) {
				// BigInteger compares numeric identifiers of any length; equal values such as 01
				// and 1 then fall back to text order.
				c = new BigInteger(x[i]).compareTo(new BigInteger(y[i]));
				if (c == 0) c = x[i].compareTo(y[i]);
			} else if (nx || ny) c = nx ? -1 : 1;
			else c = x[i].compareTo(y[i]);
			if (c != 0) return c;
		}
		// When all shared identifiers tie, the longer list ranks higher, so alpha sorts before
		// alpha.1.
		return Integer.compare(x.length, y.length);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Semver s && compareTo(s) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(major, minor, patch, preRelease);
	}

	@Override
	public String toString() {
		return text;
	}
}
