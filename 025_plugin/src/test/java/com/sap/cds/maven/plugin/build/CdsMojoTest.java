/*
 * Checks which version getCdsdkVersion picks from version output: a valid local entry beats the
 * global one wherever it appears, and an unparsable local entry falls back to the global one.
 */
package com.sap.cds.maven.plugin.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.jupiter.api.Test;

class CdsMojoTest {

	private final CdsMojo mojo = new CdsMojo();

	@Test
	void localVersionWinsAndInvalidLocalFallsBackToGlobal() throws Exception {
		assertEquals("8.1.0", mojo.getCdsdkVersion("@sap/cds-dk (global): 7.0.0\n@sap/cds-dk: 8.1.0").toString());
		assertEquals("7.0.0", mojo.getCdsdkVersion("@sap/cds-dk: broken\n@sap/cds-dk (global): 7.0.0").toString());
	}

	@Test
	void missingVersionFails() {
		// An entry for another package does not count.
		assertThrows(MojoExecutionException.class, () -> mojo.getCdsdkVersion("@sap/cds: 8.0.0"));
	}
}
