/*
 * Tests AppYamlUtils on multi-document YAML: merging into the leading global document, matching
 * profile names exactly, adding a profile idempotently, keeping list order after a merge, and
 * collapsing nested single-key maps into dotted keys.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.maven.plugin.TestLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AppYamlUtilsTest {

	/**
	 * One global document, then a cloud-foundry profile document whose comment mentions a cloud
	 * profile that does not exist.
	 */
	private static final String YAML = """
			server:
			  port: 8080
			---
			spring:
			  config.activate.on-profile: cloud-foundry
			# spring.config.activate.on-profile: cloud
			cds:
			  a: 1
			""";

	@Test
	void globalDocumentBeforeFirstBoundaryIsMerged() {
		String result = AppYamlUtils.addProfileToAppYaml(YAML, null, "server:\n  address: localhost\n", null, new TestLogger());
		// Two parts means a single boundary remains, so the content was merged into the global
		// document instead of being added as a new one.
		assertEquals(2, result.split("---\n", -1).length, result);
		assertTrue(result.startsWith("server:"), result);
		assertTrue(result.contains("address: localhost"), result);
		assertTrue(result.contains("port: 8080"), result);
	}

	@Test
	void profileMatchesWholeNameOnly() {
		// Neither the cloud-foundry prefix nor the commented line may match cloud.
		assertFalse(AppYamlUtils.findProfile(YAML, "cloud").isPresent());
		Optional<AppYamlUtils.Profile> profile = AppYamlUtils.findProfile(YAML, "cloud-foundry");
		assertTrue(profile.isPresent());
		assertTrue(profile.get().content().contains("a: 1"));
	}

	@Test
	void addingTheSameProfileTwiceChangesNothingMore() {
		String profile = AppYamlUtils.formatProfile("spring:\n  config.activate.on-profile: cloud\ncds:\n  b: 2\n");
		String once = AppYamlUtils.addProfileToAppYaml(YAML, "cloud", profile, null, new TestLogger());
		String twice = AppYamlUtils.addProfileToAppYaml(once, "cloud", profile, null, new TestLogger());
		assertTrue(once.contains("b: 2"), once);
		assertEquals(once, twice);
	}

	@Test
	void profileOnTheFirstLineIsUpdatedNotAddedAgain() {
		String yaml = "spring.config.activate.on-profile: cloud\ncds.a: 1\n";
		String result = AppYamlUtils.addProfileToAppYaml(yaml, "cloud", "spring.config.activate.on-profile: cloud\ncds.b: 2\n",
				null, new TestLogger());
		// A profile set on the first line, with no boundary before it, must still be found and
		// updated.
		assertEquals(1, result.split("on-profile", -1).length - 1, result);
	}

	@Test
	void mergedListKeepsItsOrder() {
		List<String> items = List.of("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l");
		String merged = AppYamlUtils.mergeProfiles("list:\n" + items.stream().map(i -> "- " + i + "\n").collect(Collectors.joining()),
				"", null);
		// Whitespace is removed before the check, so only the order of the items is tested.
		assertTrue(merged.replaceAll("\\s", "").contains("-a-b-c-d-e-f-g-h-i-j-k-l"), merged);
	}

	@Test
	void collapseJoinsSingleChildMaps() {
		// Mutable maps, since collapse rewrites them.
		Map<String, Object> inner = new HashMap<>(Map.of("c", 1));
		Map<String, Object> middle = new HashMap<>(Map.of("b", inner));
		Map<String, Object> tree = new HashMap<>(Map.of("a", middle, "x", 2));
		// collapse changes the map in place, joining keys along chains of single-entry maps.
		AppYamlUtils.collapse(tree);
		assertEquals(Map.of("a.b.c", 1, "x", 2), tree);
	}
}
