/*
 * Edits Maven POM files as DOM trees while keeping comments and existing whitespace. parse loads a
 * file namespace-aware, which the lookups need because they query with an "ns" prefix bound to the
 * POM namespace. The add, remove and replace methods find their target through those XPath lookups
 * and insert new elements together with hand-built whitespace text nodes. store writes the tree
 * back to disk. Most mutators return false (removeProperty returns null) when the target is
 * already present or its container is missing, so callers can tell whether the document changed.
 * XPath and fragment-parsing failures are rethrown as MojoExecutionException.
 */
package com.sap.cds.maven.plugin.util;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.shared.utils.StringUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility to manipulate POMs as XML document preserving comments and manually set indentation.
 */
class PomUtils {

	/**
	 * Every created element is put in this namespace so later namespace-aware queries find it;
	 * PomNamespaceResolver binds the "ns" prefix in every expression to this URI.
	 */
	private static final String NS = "http://maven.apache.org/POM/4.0.0";
	/**
	 * Shared factory only; newXPath asks it for a fresh XPath object per query, so a variable
	 * resolver set for one lookup never leaks into another.
	 */
	private static final XPathFactory xPathFactory = XPathFactory.newInstance();
	private static final PomNamespaceResolver pomNsResolver = new PomNamespaceResolver(NS);

	private static final String GROUP_ID = "groupId";
	private static final String ARTIFACT_ID = "artifactId";

	/**
	 * New nodes always use a bare line feed and a tab per level, whatever line endings or indent
	 * characters the rest of the file uses.
	 */
	private static final String NEW_LINE = "\n";
	private static final String INDENT = "\t";

	private PomUtils() {
		// avoid instantiation
	}

	/**
	 * Namespace awareness is required here: a document parsed without it has no namespaced
	 * elements, and none of the "ns:" lookups would match anything.
	 */
	static Document parse(File file) throws ParserConfigurationException, SAXException, IOException {
		final DocumentBuilder documentBuilder = createDocumentBuilder(true);
		return documentBuilder.parse(file);
	}

	/**
	 * The stream truncates the file on open and is closed by try-with-resources even when the
	 * transform throws.
	 */
	static void store(File file, Document doc) throws TransformerFactoryConfigurationError, TransformerException, IOException {
		try (FileOutputStream fileOut = new FileOutputStream(file)) {
			store(fileOut, doc);
		}
	}

	/**
	 * No indent output property is set, so the serializer writes the whitespace text nodes exactly
	 * as they sit in the tree. The manual indentation added by the mutators is the only formatting
	 * applied.
	 */
	private static void store(OutputStream out, Document doc) throws TransformerFactoryConfigurationError, TransformerException {
		final TransformerFactory factory = TransformerFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		final Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
		// puts the root element on the line after the declaration (JDK serializer; others ignore it)
		transformer.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
		// Without this the declaration reads standalone="no".
		doc.setXmlStandalone(true);
		final DOMSource source = new DOMSource(doc);
		final StreamResult result = new StreamResult(out);
		transformer.transform(source, result);
	}

	/**
	 * Adds a property only when no element with that name exists and a project-level properties
	 * element is present; it never creates the container. Inserting before the last child,
	 * normally the whitespace before the closing tag, keeps that closing tag on its own line.
	 */
	static boolean addProperty(Document doc, String name, String value) throws MojoExecutionException {
		try {
			Element property = getProperty(doc, name);
			if (property != null) {
				return false;
			}
			Element properties = getElement(doc, "/ns:project/ns:properties", null);
			if (properties == null) {
				return false;
			}
			Node lastChild = properties.getLastChild();
			// If project's first child is "\n\t", getChildIndent yields "\t\t". The inserted
			// sequence is then "\n", "\t\t" and the element, placed ahead of the existing trailing
			// whitespace.
			String indent = getChildIndent(properties);
			properties.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			properties.insertBefore(doc.createTextNode(indent), lastChild);
			properties.insertBefore(createProperty(doc, name, value), lastChild);
			return true;
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the removed property's text, or null when absent. The node directly before the
	 * property is removed as well; in a formatted POM this is the line break and indent that led
	 * to it.
	 */
	static String removeProperty(Document doc, String name) throws MojoExecutionException {
		try {
			Element property = getProperty(doc, name);
			if (property == null) {
				return null;
			}
			Node parentNode = property.getParentNode();
			Node previous = property.getPreviousSibling();
			if (previous != null) {
				previous.getParentNode().removeChild(previous);
			}
			parentNode.removeChild(property);
			// The detached element still holds its text children, so its value can be read after
			// removal.
			return property.getTextContent();
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * The existing entry is matched on groupId and artifactId only, so a differing version or
	 * scope still counts as a duplicate. The two line feeds leave a blank line between dependency
	 * blocks.
	 */
	static boolean addDependency(Document doc, String groupId, String artifactId, String version, String scope) throws MojoExecutionException {
		try {
			if (getDependency(doc, groupId, artifactId) != null) {
				return false;
			}
			Element dependencies = getElement(doc, "/ns:project/ns:dependencies", null);
			if (dependencies == null) {
				return false;
			}
			Node lastChild = dependencies.getLastChild();
			String indent = getChildIndent(dependencies);
			dependencies.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			dependencies.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			dependencies.insertBefore(doc.createTextNode(indent), lastChild);
			dependencies.insertBefore(createDependency(doc, indent, groupId, artifactId, version, scope), lastChild);
			return true;
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Attaches a parsed exclusions element at the end of an existing dependency, after that
	 * dependency's own trailing whitespace. Returns false when the dependency is absent.
	 */
	static boolean addDependencyExclusions(Document doc, String groupId, String artifactId, String exclusionsXml) throws MojoExecutionException {
		try {
			Element dependency = getDependency(doc, groupId, artifactId);
			if (dependency == null) {
				return false;
			}
			Document exclusionsFragment = parseXMLFragment(exclusionsXml);
			// Deep import copies the fragment's root and all its children into this document.
			// importNode is required because nodes cannot move between documents.
			Element exclusionsElement = (Element) doc.importNode(exclusionsFragment.getDocumentElement(), true);
			// The dependency's last child is usually "\n\t\t", so appending a tab starts the
			// exclusions at "\n\t\t\t". The closing "\n" + "\t" + INDENT text re-creates "\n\t\t"
			// before the closing tag, which matches a dependency nested two levels deep.
			dependency.appendChild(doc.createTextNode(INDENT));
			dependency.appendChild(exclusionsElement);
			dependency.appendChild(doc.createTextNode(NEW_LINE + "\t" + INDENT));
			return true;
		} catch (XPathExpressionException | IOException | ParserConfigurationException | SAXException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Only /project/build/plugins is searched and extended, so plugins declared elsewhere, such as
	 * under pluginManagement, are not detected. Example: build's first child "\n\t\t" gives the
	 * new plugin an indent of "\t\t\t".
	 */
	static boolean addPlugin(Document doc, String groupId, String artifactId, String version, String goal,
			String id, String configuration) throws MojoExecutionException {
		try {
			if (getPlugin(doc, groupId, artifactId) != null) {
				return false;
			}
			Element plugins = getElement(doc, "/ns:project/ns:build/ns:plugins", null);
			if (plugins == null) {
				return false;
			}
			Node lastChild = plugins.getLastChild();
			String indent = getChildIndent(plugins);
			plugins.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			plugins.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			plugins.insertBefore(doc.createTextNode(indent), lastChild);
			plugins.insertBefore(createPlugin(doc, indent, groupId, artifactId, version, id, goal, configuration), lastChild);
			return true;
		} catch (XPathExpressionException | DOMException | ParserConfigurationException | SAXException | IOException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Duplicates are found by exact text equality of the module element with the given path.
	 */
	static boolean addModule(Document doc, String module) throws MojoExecutionException {
		try {
			if (getModule(doc, module) != null) {
				return false;
			}
			Element modules = getElement(doc, "/ns:project/ns:modules", null);
			if (modules == null) {
				return false;
			}
			Node lastChild = modules.getLastChild();
			String indent = getChildIndent(modules);
			modules.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			modules.insertBefore(doc.createTextNode(indent), lastChild);
			modules.insertBefore(createModule(doc, module), lastChild);
			return true;
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * An existing execution is detected by goal, not by id. The plugin must already have an
	 * executions element, because this method never creates one.
	 */
	static boolean addPluginExecution(Document doc, String groupId, String artifactId, String id, String goal,
			String configXML) throws MojoExecutionException {
		try {
			Element execution = getPluginExecution(doc, groupId, artifactId, goal);
			if (execution != null) {
				return false;
			}
			Element executions = getPluginExecutions(doc, groupId, artifactId);
			if (executions == null) {
				return false;
			}
			Node lastChild = executions.getLastChild();
			String indent = getChildIndent(executions);
			executions.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			executions.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			executions.insertBefore(doc.createTextNode(indent), lastChild);
			executions.insertBefore(createExecution(doc, indent, id, goal, configXML), lastChild);
			return true;
		} catch (XPathExpressionException | DOMException | ParserConfigurationException | SAXException | IOException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Only the first execution in document order with the goal is removed. Its preceding sibling,
	 * normally its indent text, is removed after it. The sibling is captured before removal
	 * because a detached node no longer has siblings.
	 */
	static boolean removePluginExecution(Document doc, String groupId, String artifactId, String goal) throws MojoExecutionException {
		try {
			Element execution = getPluginExecution(doc, groupId, artifactId, goal);
			if (execution != null) {
				Node previousSibling = execution.getPreviousSibling();
				Node parentNode = execution.getParentNode();
				parentNode.removeChild(execution);
				if (previousSibling != null) {
					parentNode.removeChild(previousSibling);
				}
				return true;
			}
			return false;
		} catch (XPathExpressionException | DOMException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Requires an execution with goal "cds" on the fixed plugin coordinates. Duplicates are
	 * detected by getCdsCommand, which searches across that plugin's matching executions.
	 */
	static boolean addCdsCommand(Document doc, String cmd) throws MojoExecutionException {
		try {
			Element execution = getPluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "cds");
			if (execution == null) {
				return false; // return silently
			}
			Element command = getCdsCommand(doc, cmd);
			if (command != null) {
				return false;
			}
			// getElementsByTagName matches the tag name at any depth under the execution, and
			// item(0) takes the first in document order. Nothing is added when no commands element
			// exists.
			NodeList commandsList = execution.getElementsByTagName("commands");
			if (commandsList.getLength() <= 0) {
				return false;
			}
			Element commands = (Element) commandsList.item(0);
			Node lastChild = commands.getLastChild();
			String indent = getChildIndent(commands);
			commands.insertBefore(doc.createTextNode(NEW_LINE), lastChild);
			commands.insertBefore(doc.createTextNode(indent), lastChild);
			commands.insertBefore(createCdsCommand(doc, cmd), lastChild);
			return true;
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * Rewrites the first command whose full text equals oldCmd. setTextContent replaces all
	 * children of that element with a single text node.
	 */
	static boolean replaceCdsCommand(Document doc, String oldCmd, String newCmd) throws MojoExecutionException {
		try {
			Element execution = getPluginExecution(doc, "com.sap.cds", "cds-maven-plugin", "cds");
			if (execution == null) {
				return false; // return silently
			}
			Element command = getCdsCommand(doc, oldCmd);
			if (command == null) {
				return false;
			}
			command.setTextContent(newCmd);
			return true;
		} catch (XPathExpressionException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	/**
	 * The name is spliced into the path without escaping, so it must form a valid XPath step. An
	 * invalid name surfaces as XPathExpressionException, which the public callers wrap.
	 */
	private static Element getProperty(Node node, String name) throws XPathExpressionException {
		String expression = "/ns:project/ns:properties/ns:%s".formatted(name);
		return getElement(node, expression, null);
	}

	@VisibleForTesting
	static Element getCdsCommand(Node node, String cdsCommand) throws XPathExpressionException {
		// Text is compared in Java with Objects.equals, exactly and without trimming: a command
		// written as " build " does not match "build".
		String expression = "/ns:project/ns:build/ns:plugins/ns:plugin"
				+ "[ns:groupId='com.sap.cds' and ns:artifactId='cds-maven-plugin']"
				+ "/ns:executions/ns:execution[ns:goals/ns:goal/text()='cds']"
				+ "/ns:configuration/ns:commands/ns:command";
		NodeList commands = getElements(node, expression, null);
		if (commands != null) {
			for (int i = 0; i < commands.getLength(); i++) {
				Element commandNode = (Element) commands.item(i);
				if (Objects.equals(commandNode.getTextContent(), cdsCommand)) {
					return commandNode;
				}
			}
		}
		return null;
	}

	@VisibleForTesting
	static Element getDependency(Node node, String groupId, String artifactId) throws XPathExpressionException {
		// Ids are bound as XPath variables rather than concatenated, so quotes or brackets in them
		// cannot change the expression. Each comparison uses the child element's string value.
		String expression = "/ns:project/ns:dependencies/ns:dependency[ns:groupId=$groupId and ns:artifactId=$artifactId]";
		XPathVariableResolver varResolver = new MapVariableResolver()
				.with(GROUP_ID, groupId)
				.with(ARTIFACT_ID, artifactId);
		return getElement(node, expression, varResolver);
	}

	@VisibleForTesting
	static Element getPlugin(Node node, String groupId, String artifactId) throws XPathExpressionException {
		String expression = "/ns:project/ns:build/ns:plugins/ns:plugin[ns:groupId=$groupId and ns:artifactId=$artifactId]";
		XPathVariableResolver varResolver = new MapVariableResolver()
				.with(GROUP_ID, groupId)
				.with(ARTIFACT_ID, artifactId);
		return getElement(node, expression, varResolver);
	}

	@VisibleForTesting
	static Element getModule(Node node, String module) throws XPathExpressionException {
		// text() compares against the module element's direct text nodes, so surrounding
		// whitespace inside the element prevents a match.
		String expression = "/ns:project/ns:modules/ns:module[text()=$module]";
		XPathVariableResolver varResolver = new MapVariableResolver()
				.with("module", module);
		return getElement(node, expression, varResolver);
	}

	@VisibleForTesting
	static Element getPluginExecution(Node node, String groupId, String artifactId, String goal) throws XPathExpressionException {
		// Matches an execution if any of its goals equals the goal; getElement then returns only
		// the first such execution.
		String expression = "/ns:project/ns:build/ns:plugins/ns:plugin[ns:groupId=$groupId and ns:artifactId=$artifactId]"
				+ "/ns:executions/ns:execution[ns:goals/ns:goal/text()=$goal]";
		XPathVariableResolver varResolver = new MapVariableResolver()
				.with(GROUP_ID, groupId)
				.with(ARTIFACT_ID, artifactId)
				.with("goal", goal);
		return getElement(node, expression, varResolver);
	}

	@VisibleForTesting
	static Element getPluginExecutions(Node node, String groupId, String artifactId) throws XPathExpressionException {
		String expression = "/ns:project/ns:build/ns:plugins/ns:plugin[ns:groupId=$groupId and ns:artifactId=$artifactId]" + "/ns:executions";
		XPathVariableResolver varResolver = new MapVariableResolver()
				.with(GROUP_ID, groupId)
				.with(ARTIFACT_ID, artifactId);
		return getElement(node, expression, varResolver);
	}

	/**
	 * NODE evaluation yields the first matching node in document order, or null when nothing
	 * matches. A match that is not an element, such as a text node, is also turned into null.
	 */
	private static Element getElement(Node node, String expression, XPathVariableResolver varResolver) throws XPathExpressionException {
		Object result = newXPath(varResolver).evaluate(expression, node, XPathConstants.NODE);
		if (result instanceof Element) {
			return (Element) result;
		}
		return null;
	}

	private static NodeList getElements(Node node, String expression, XPathVariableResolver varResolver) throws XPathExpressionException {
		Object result = newXPath(varResolver).evaluate(expression, node, XPathConstants.NODESET);
		if (result instanceof NodeList) {
			return (NodeList) result;
		}
		return null;
	}

	/**
	 * The namespace context is always set, because every expression here uses the "ns" prefix. The
	 * resolver is optional for expressions without variables.
	 */
	private static XPath newXPath(XPathVariableResolver varResolver) {
		XPath xPath = xPathFactory.newXPath();
		if (varResolver != null) {
			xPath.setXPathVariableResolver(varResolver);
		}
		xPath.setNamespaceContext(pomNsResolver);
		return xPath;
	}

	/**
	 * The name becomes the element's local name in the POM namespace. The value goes in as a text
	 * node, so markup characters in it are escaped on output rather than parsed.
	 */
	private static Element createProperty(Document doc, String name, String value) {
		final Element property = doc.createElementNS(NS, name);
		property.appendChild(doc.createTextNode(value));
		return property;
	}

	private static Element createCdsCommand(Document doc, String cdsCommand) {
		final Element commandElement = doc.createElementNS(NS, "command");
		commandElement.appendChild(doc.createTextNode(cdsCommand));
		return commandElement;
	}

	/**
	 * Example with indent "\t\t": each child sits on its own line at "\t\t\t", and the trailing
	 * "\t\t" aligns the closing tag. Version and scope are skipped when null, empty or
	 * whitespace-only.
	 */
	private static Element createDependency(Document doc, String indent, String groupId, String artifactId,
			String version, String scope) {
		final String indentChild = indent + INDENT;

		final Element depElement = doc.createElementNS(NS, "dependency");
		depElement.appendChild(doc.createTextNode(NEW_LINE));
		{
			depElement.appendChild(doc.createTextNode(indentChild));
			final Element groupIdElement = doc.createElementNS(NS, GROUP_ID);
			groupIdElement.setTextContent(groupId);
			depElement.appendChild(groupIdElement);
			depElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		{
			depElement.appendChild(doc.createTextNode(indentChild));
			final Element artifactIdElement = doc.createElementNS(NS, ARTIFACT_ID);
			artifactIdElement.setTextContent(artifactId);
			depElement.appendChild(artifactIdElement);
			depElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		if (StringUtils.isNotBlank(version)) {
			depElement.appendChild(doc.createTextNode(indentChild));
			final Element versionElement = doc.createElementNS(NS, "version");
			versionElement.setTextContent(version);
			depElement.appendChild(versionElement);
			depElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		if (StringUtils.isNotBlank(scope)) {
			depElement.appendChild(doc.createTextNode(indentChild));
			final Element versionElement = doc.createElementNS(NS, "scope");
			versionElement.setTextContent(scope);
			depElement.appendChild(versionElement);
			depElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		depElement.appendChild(doc.createTextNode(indent));
		return depElement;
	}

	/**
	 * With indent "\t\t\t", groupId, artifactId and version sit at "\t\t\t\t", and executions sits
	 * at the same level. The single execution is built at one level deeper, "\t\t\t\t\t". When
	 * goal is blank, no executions block is written, and executionId and configuration are
	 * ignored.
	 */
	private static Element createPlugin(Document doc, String indent, String groupId, String artifactId, String version,
			String executionId, String goal, String configuration)
					throws ParserConfigurationException, SAXException, IOException {
		final String indentChild = indent + INDENT;

		final Element pluginElement = doc.createElementNS(NS, "plugin");
		pluginElement.appendChild(doc.createTextNode(NEW_LINE));
		{
			pluginElement.appendChild(doc.createTextNode(indentChild));
			final Element groupIdElement = doc.createElementNS(NS, GROUP_ID);
			groupIdElement.setTextContent(groupId);
			pluginElement.appendChild(groupIdElement);
			pluginElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		{
			pluginElement.appendChild(doc.createTextNode(indentChild));
			final Element artifactIdElement = doc.createElementNS(NS, ARTIFACT_ID);
			artifactIdElement.setTextContent(artifactId);
			pluginElement.appendChild(artifactIdElement);
			pluginElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		if (StringUtils.isNotBlank(version)) {
			pluginElement.appendChild(doc.createTextNode(indentChild));
			final Element versionElement = doc.createElementNS(NS, "version");
			versionElement.setTextContent(version);
			pluginElement.appendChild(versionElement);
			pluginElement.appendChild(doc.createTextNode(NEW_LINE));
		}
		if (StringUtils.isNotBlank(goal)) {
			// The execution is built first with its own nesting indent, so that its closing tag
			// lines up with the indentation the executions element places before it.
			final Element executionElement = createExecution(doc, indentChild + INDENT, executionId, goal, configuration);
			{
				final Element executionsElement = doc.createElementNS(NS, "executions");
				{
					executionsElement.appendChild(doc.createTextNode(NEW_LINE));
					executionsElement.appendChild(doc.createTextNode(indentChild + INDENT));
					executionsElement.appendChild(executionElement);
					executionsElement.appendChild(doc.createTextNode(NEW_LINE));
					executionsElement.appendChild(doc.createTextNode(indentChild));
				}
				pluginElement.appendChild(doc.createTextNode(indentChild));
				pluginElement.appendChild(executionsElement);
				pluginElement.appendChild(doc.createTextNode(NEW_LINE));
			}
		}
		pluginElement.appendChild(doc.createTextNode(indent));
		return pluginElement;
	}

	private static Element createModule(Document doc, String module) {
		final Element moduleElement = doc.createElementNS(NS, "module");
		moduleElement.setTextContent(module);
		return moduleElement;
	}

	/**
	 * Produces id, then goals, then an optional configuration, each on its own line at indent plus
	 * one tab. The single goal sits at indent plus two tabs. Any non-null configuration string
	 * goes to the fragment parser and must be a well-formed document.
	 */
	private static Element createExecution(Document doc, String indent, String executionId, String goal, String configuration)
			throws ParserConfigurationException, SAXException, IOException {
		final String indentChild = indent + INDENT;

		final Element id = doc.createElementNS(NS, "id");
		id.setTextContent(executionId);

		final Element goalElement = doc.createElementNS(NS, "goal");
		goalElement.setTextContent(goal);

		final Element goalsElement = doc.createElementNS(NS, "goals");
		goalsElement.appendChild(doc.createTextNode(NEW_LINE));
		goalsElement.appendChild(doc.createTextNode(indentChild + INDENT));
		goalsElement.appendChild(goalElement);
		goalsElement.appendChild(doc.createTextNode(NEW_LINE));
		goalsElement.appendChild(doc.createTextNode(indentChild));

		final Element execElement = doc.createElementNS(NS, "execution");
		execElement.appendChild(doc.createTextNode(NEW_LINE));
		execElement.appendChild(doc.createTextNode(indentChild));
		execElement.appendChild(id);
		execElement.appendChild(doc.createTextNode(NEW_LINE));
		execElement.appendChild(doc.createTextNode(indentChild));
		execElement.appendChild(goalsElement);
		if (configuration != null) {
			final Element configElement = createConfiguration(doc, configuration, indentChild);
			execElement.appendChild(doc.createTextNode(NEW_LINE));
			execElement.appendChild(doc.createTextNode(indentChild));
			execElement.appendChild(configElement);
		}
		execElement.appendChild(doc.createTextNode(NEW_LINE));
		execElement.appendChild(doc.createTextNode(indent));

		return execElement;
	}

	/**
	 * Create element with configuration children and adjust indentation of text in
	 * configuration.
	 * 
	 * @param configurationXML configuration XML
	 * @param indent           parents indent
	 */
	private static Element createConfiguration(Document doc, String configurationXML, String indent)
			throws ParserConfigurationException, SAXException, IOException {
		// The fragment is parsed without namespace awareness and then deep-imported, since its
		// nodes belong to a separate document.
		final Document configurationFragment = parseXMLFragment(configurationXML);
		final Element configurationElement = (Element) doc.importNode(configurationFragment.getDocumentElement(), true);
		final NodeList childNodes = configurationElement.getChildNodes();
		// Only direct text children are shifted. Example with indent "\t\t\t\t": "\n\t" before a
		// child becomes "\n\t\t\t\t\t", and the final "\n" becomes "\n\t\t\t\t", which aligns the
		// closing tag. Deeper text keeps its own indent.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode instanceof Text childText) {
				final String newIndent = childText.getTextContent() + indent;
				childText.setTextContent(newIndent);
			}
		}
		return configurationElement;
	}

	/**
	 * The parent's first child is normally the whitespace before the parent's first element, which
	 * is this element's own indent. Example: "\n\t" with the line feed removed is "\t"; adding a
	 * tab gives "\t\t" for this element's children. If that first child is not whitespace, its
	 * text content is used as-is.
	 */
	private static String getChildIndent(Element element) {
		final Node indentNode = element.getParentNode().getFirstChild();
		String indent = indentNode.getTextContent();
		indent = indent.replace(NEW_LINE, "") + INDENT;
		return indent;
	}

	/**
	 * The fragment must have a single root element, because it is parsed as a complete document.
	 */
	private static Document parseXMLFragment(String fragment) throws ParserConfigurationException, SAXException, IOException {
		final DocumentBuilder builder = createDocumentBuilder(false);
		return builder.parse(new InputSource(new StringReader(fragment)));
	}

	/**
	 * The builder turns off external general and parameter entities and rejects any input
	 * containing a DOCTYPE declaration with a SAXException. This applies to both POM files and
	 * fragments.
	 */
	private static DocumentBuilder createDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setNamespaceAware(namespaceAware);
		// Comments must be kept as nodes so that store writes them back unchanged.
		factory.setIgnoringComments(false);
		factory.setIgnoringElementContentWhitespace(true);
		return factory.newDocumentBuilder();
	}

	/**
	 * Variables are looked up by local name only, so their namespace is ignored. An unknown name
	 * resolves to null, and calling with again on the same key overwrites the earlier value.
	 */
	static final class MapVariableResolver implements XPathVariableResolver {

		private final Map<String, Object> variables = new HashMap<>();

		MapVariableResolver with(String key, Object value) {
			variables.put(key, value);
			return this;
		}

		@Override
		public Object resolveVariable(QName variableName) {
			return variables.get(variableName.getLocalPart());
		}

	}

	/**
	 * Only the prefix "ns" maps to a URI, and every other prefix yields null. The reverse lookups
	 * always return null.
	 */
	static final class PomNamespaceResolver implements NamespaceContext {

		private final String namespaceUri;

		PomNamespaceResolver(String namespaceUri) {
			this.namespaceUri = namespaceUri;
		}

		@Override
		public String getNamespaceURI(String prefix) {
			return prefix.equals("ns") ? namespaceUri : null;
		}

		@Override
		public Iterator<String> getPrefixes(String val) {
			return null;
		}

		@Override
		public String getPrefix(String uri) {
			return null;
		}

	}

}
