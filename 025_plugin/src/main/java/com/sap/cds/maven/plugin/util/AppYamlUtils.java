package com.sap.cds.maven.plugin.util;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.io.ByteArrayResource;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Utility related with the appication.yaml
 * <p>
 * Rules implementing multiple documents into one file:
 * <ul>
 * <li>Documents start with <code>---</code> and any document without profile is the global one</li>
 * <li>The <code>spring.config.activate.on-profile</code> property sets the document to be applied for a specific profile</li>
 * <li>The document after a line starting with <code>---</code> ends the previous one</li>
 * <li>The content of the documents can be YAML or properties</li>
 * </ul>
 */
public class AppYamlUtils {

    /**
     * Documents are only recognized when "---" is followed directly by "\n". A "---\r\n" separator
     * is not matched.
     */
    private static final char[] BOUNDARY = new char[] { '-', '-', '-', '\n' };
    private static final String BOUNDARY_STR = new String(BOUNDARY);
    /**
     * Matches a leaf segment with a numeric index, e.g. "list[0]".
     */
    private static final Pattern SEGMENT_WITH_INDEX = Pattern.compile("(\\w+)\\[(\\d+)\\]");
    /**
     * Matches a name followed by a bracketed key that does not start with a digit, e.g.
     * "map[my.key]".
     */
    private static final Pattern SEGMENT_WITH_BRAKETS = Pattern.compile("(\\w+)\\[(\\D[\\w.-]*)\\]");
    /**
     * Splits on dots outside brackets: "a.[x.y].b" gives "a", "[x.y]", "b".
     */
    private static final Pattern SPLIT_PROPERTY_INTO_SEGMENTS = Pattern.compile("\\.(?![\\w.]+\\])");

    private AppYamlUtils() {
    }

    /**
     * The boundaries define the start index and the end index (exclusive) for a YAML document in {@literal application.yaml}
     */
    public static record Boundaries(int beginIndex, int endIndex) {
    };

    /**
     * The profile relevant information, which is the profile instructions as YAML (properties) and the boundaries
     */
    public static record Profile(String content, Boundaries boundaries) {
    }

    /**
     * Adds a new profile or modify an existing one with different properties or value.
     *
     * @param appYamlContent
     *            The content of the application.yaml file
     * @param profileName
     *            The profile name. The global profile is the one without a name
     * @param profileContent
     *            The profile properties as YAML
     * @param toBeRemoved
     *            A list of property paths to be removed from the profile. Use ".*" at the end to include child properties
     * @param logger
     *            The CDS logger
     * @return The new {@literal application.yaml}
     */
    public static String addProfileToAppYaml(String appYamlContent, String profileName, String profileContent, String[] toBeRemoved, CdsMojoLogger logger) {
        Optional<Profile> profileOpt = findProfile(appYamlContent, profileName);

        if (profileOpt.isPresent()) {
            Profile existingProfile = profileOpt.get();
            profileContent = mergeProfiles(existingProfile.content(), profileContent, toBeRemoved);
            appYamlContent = replaceProfile(appYamlContent, existingProfile.boundaries(), profileContent);
            logger.logWarn("Profile '%s' exists and has been updated.", profileName != null ? profileName : "none");
        } else {
            // A new profile is appended as its own document, so it must start with a boundary.
            if (!profileContent.startsWith(BOUNDARY_STR)) {
                profileContent = BOUNDARY_STR + profileContent;
            }
            // The boundary must start on a new line, or "---" would be glued to the last line.
            if (appYamlContent.endsWith("\n")) {
                appYamlContent += profileContent;
            } else {
                appYamlContent += "\n" + profileContent;
            }
            logger.logInfo("Added profile '%s'.", profileName != null ? profileName : "none");
        }
        return appYamlContent;
    }

    /**
     * Find a profile by name
     *
     * @param appYaml
     *            The content of the YAML file
     * @param profile
     *            The profile to find
     * @return The profile information
     */
    public static Optional<Profile> findProfile(String appYaml, String profile) {
        if (profile == null || profile.isEmpty()) {
            return findGlobalProfile(appYaml);
        }
        // search for a profile: the whole value must match, and commented-out lines don't count
        Matcher matcher = Pattern.compile("(?m)^[^#\\n]*on-profile:[ \\t]*[\"']?" + Pattern.quote(profile) + "[\"']?[ \\t]*$")
                .matcher(appYaml);
        int index = matcher.find() ? matcher.start() : -1;
        if (index >= 0) {
            // we found the profile, now lets get the boundaries
            Boundaries boundaries = findBoundaries(appYaml, index);
            // Boundaries exclude the "---\n" itself, so the replaced content keeps its separator.
            String profileContent = appYaml.substring(boundaries.beginIndex, boundaries.endIndex);
            return Optional.of(new Profile(profileContent, boundaries));
        }
        return Optional.empty();
    }

    /**
     * Merges the existing profile instructions with the new one and deletes any instructions
     *
     * @param existingProfile
     *            The current YAML instructions of the profile
     * @param newProfile
     *            The new YAML instructions to merge with the current ones
     * @param toBeRemoved
     *            The property paths to be removed.
     * @return The updated profile instructions
     */
    public static String mergeProfiles(String existingProfile, String newProfile, String[] toBeRemoved) {
        // Both sides are flattened to property paths before merging. Removal happens before the
        // new values are put, so a path that is both removed and supplied keeps the new value.
        Map<String, Object> existingProfileProps = parseProfile(existingProfile);
        Map<String, Object> newProfileProps = parseProfile(newProfile);

        // delete entries
        if (toBeRemoved != null) {
            for (String path : toBeRemoved) {
                // remove entry and children
                if (path.endsWith(".*")) {
                    // "a.b.*" gives the prefix "a.b.". This removes "a.b.c" and "a.b.d.e", but not
                    // "a.b" itself.
                    String prefix = path.substring(0, path.length() - 1);
                    // Removing entries while iterating relies on parseProfile returning a
                    // ConcurrentHashMap. A HashMap would throw ConcurrentModificationException
                    // here.
                    existingProfileProps.forEach((key, value) -> {
                        if (key.startsWith(prefix)) {
                            existingProfileProps.remove(key);
                        }
                    });
                } else {
                    // just remove the entry
                    existingProfileProps.remove(path);
                }
            }
        }
        newProfileProps.forEach(existingProfileProps::put);

        // dump the new properties in YAML
        Map<String, Object> profileTree = createProfileTree(existingProfileProps);
        // Key order in the output follows HashMap iteration, not the order of the input.
        return dump(profileTree);
    }

    /**
     * Converts the instructions or properties into a map
     *
     * @param profileContent
     *            The profile content maybe in YAML instructions or properties
     * @return The profile instructions or properties as a map
     */
    public static Map<String, Object> parseProfile(String profileContent) {
        // ConcurrentHashMap lets mergeProfiles remove entries while it iterates.
        final Map<String, Object> propertyMap = new ConcurrentHashMap<>();

        final YamlPropertiesFactoryBean yamlPropsParser = new YamlPropertiesFactoryBean();
        yamlPropsParser.setResources(new ByteArrayResource(profileContent.getBytes(StandardCharsets.UTF_8)));

        // Null when nothing could be read, which yields an empty map.
        final Properties props = yamlPropsParser.getObject();
        if (props != null) {
            props.forEach((final Object key, final Object value) -> {
                final Matcher matcher = SEGMENT_WITH_BRAKETS.matcher(key.toString());
                // Only the first bracketed segment of a key is rewritten. For example,
                // "a.map[x.y]" becomes "a.map.[x.y]", so the splitter keeps "[x.y]" as one
                // segment.
                if (matcher.find() && matcher.groupCount() == 2) {
                    final String oldKeySegment = matcher.group(0);
                    final String newKeySegment = "%s.[%s]".formatted(matcher.group(1), matcher.group(2));
                    final String newKey = key.toString().replace(oldKeySegment, newKeySegment);
                    propertyMap.put(newKey, value);
                } else {
                    propertyMap.put(key.toString(), value);
                }
            });
        }

        return propertyMap;
    }

    /**
     * Formats the YAML instructions or properties to nicely structured YAML instructions
     *
     * @param profileContent
     *            The profile content
     * @return The formatted content
     */
    public static String formatProfile(String profileContent) {
        // create profile tree
        final Map<String, Object> profileTree = createProfileTree(parseProfile(profileContent));
        return dump(profileTree);
    }

    /**
     * Produces nested block style with two-space indentation instead of inline flow maps.
     */
    private static String dump(Map<String, Object> profileTree) {
        final DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setPrettyFlow(true);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(profileTree);
    }

    /**
     * Finds the location of a profile document in {@literal application.yaml}
     *
     * @param appYamlContent
     *            The content of {@literal application.yaml}
     * @param startIndex
     *            The index in the content where we have found the value for on-profile
     * @return The boundaries of the document
     */
    @VisibleForTesting
    static Boundaries findBoundaries(String appYamlContent, int startIndex) {
        // Scans backwards from the match for the closest boundary. Without one, the document
        // starts at 0.
        int beginIndex = 0;
        for (int i = startIndex; i >= 0; i--) {
            if (appYamlContent.charAt(i) == BOUNDARY[0] &&
                    appYamlContent.charAt(i + 1) == BOUNDARY[1] &&
                    appYamlContent.charAt(i + 2) == BOUNDARY[2] &&
                    appYamlContent.charAt(i + 3) == BOUNDARY[3]) {

                beginIndex = i + BOUNDARY.length;
                break;
            }
        }
        // The end excludes the next boundary, so splicing keeps the following document's "---".
        int endIndex = appYamlContent.indexOf(BOUNDARY_STR, beginIndex + BOUNDARY.length);
        if (endIndex < 0) {
            // document goes till the end
            endIndex = appYamlContent.length();
        }
        return new Boundaries(beginIndex, endIndex);
    }

    /**
     * Finds the profile which doesn't have a name.
     *
     * @param appYamlContent The content of {@literal application.yaml}
     * @return The global profile
     */
    @VisibleForTesting
    static Optional<Profile> findGlobalProfile(String appYamlContent) {
        // The text before the first boundary is the first document. For "---\na: 1\n---\n…on-profile:
        // x\n", the result is content "a: 1\n" with Boundaries(4, 9).
        int beginIndex = appYamlContent.startsWith(BOUNDARY_STR) ? BOUNDARY.length : 0;

        while (beginIndex <= appYamlContent.length()) {
            int endIndex = appYamlContent.indexOf(BOUNDARY_STR, beginIndex);
            if (endIndex < 0) {
                // document goes till the end
                endIndex = appYamlContent.length();
            }

            Boundaries boundaries = new Boundaries(beginIndex, endIndex);
            String document = appYamlContent.substring(boundaries.beginIndex, boundaries.endIndex);
            if (!document.contains("on-profile:")) {
                return Optional.of(new Profile(document, boundaries));
            }
            if (endIndex == appYamlContent.length()) {
                break;
            }
            beginIndex = endIndex + BOUNDARY.length;
        }

        return Optional.empty();
    }

    /**
     * Collapses a map or profile tree with only one value in the object hierarchy
     *
     * @param profileTree
     *            The map with the entries
     */
    @VisibleForTesting
    static void collapse(Map<String, Object> profileTree) {
        // collapse if needed
        // example:
        // key: {
        // key1: {
        // key2: 1,
        // key3: 2
        // }
        // }
        // becomes to:
        // key.key1: {
        // key2: 1,
        // key3: 2
        // }
        // iterates over a copy, since entries are replaced below
        for (Map.Entry<String, Object> entry : new ArrayList<>(profileTree.entrySet())) {
            Object value = entry.getValue();
            // Post-order: {a:{b:{c:1}}} first becomes {a:{b.c:1}} and then {a.b.c:1}.
            if (value instanceof Map<?, ?> childMap) {
                AppYamlUtils.collapse((Map<String, Object>) value);
                if (childMap.size() == 1) {
                    Map.Entry<String, Object> childEntry = (Map.Entry<String, Object>) childMap.entrySet().iterator().next();
                    String newKey = "%s.%s".formatted(entry.getKey(), childEntry.getKey());
                    profileTree.put(newKey, childEntry.getValue());
                    profileTree.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Creates a profile tree from a map. An entry with a map child will become a parent of its children.
     *
     * @param properties
     *            The properties to produce a tree
     * @return A tree representing the profile
     */
    static Map<String, Object> createProfileTree(Map<String, Object> properties) {
        final Map<String, Object> profileTree = new HashMap<>();

        properties.forEach((key, value) -> {
            final String[] segments = SPLIT_PROPERTY_INTO_SEGMENTS.split(key);
            if (segments.length > 0) {
                writeDeep(profileTree, segments, value);
            }
        });

        return profileTree;
    }

    /**
     * Populates the profileTree with the segments hierarchy and the value at last segment.
     *
     * @param profileTree
     *            The object getting populated
     * @param pathSegments
     *            The segment. A segment is in the form of e.g. node1.subnode1.keyN
     * @param value
     *            The value which is associated with the last segment in the path
     */
    private static void writeDeep(Map<String, Object> profileTree, String[] pathSegments, Object value) {
        if (pathSegments.length > 1) {
            // Every segment except the last becomes a nested map, created on first use.
            Map<String, Object> object = (Map<String, Object>) profileTree.computeIfAbsent(pathSegments[0], key -> new HashMap<>());
            writeDeep(object, Arrays.copyOfRange(pathSegments, 1, pathSegments.length), value);
        } else {
            final Matcher matcher = SEGMENT_WITH_INDEX.matcher(pathSegments[0]);
            // Indexed leaves are placed at their index, whatever order the entries arrive in.
            if (matcher.matches()) {
                final String key = matcher.group(1);
                final List<Object> values = (List<Object>) profileTree.computeIfAbsent(key, k -> new ArrayList<>());
                final int position = Integer.parseInt(matcher.group(2));
                while (values.size() <= position) {
                    values.add(null);
                }
                values.set(position, value);
            } else {
                profileTree.put(pathSegments[0], value);
            }
        }
    }

    private static String replaceProfile(String yamlContent, Boundaries boundaries, String newProfile) {
        // Everything outside the boundaries stays unchanged, including both separators.
        return yamlContent.substring(0, boundaries.beginIndex()) + newProfile + yamlContent.subSequence(boundaries.endIndex(), yamlContent.length());
    }
}
