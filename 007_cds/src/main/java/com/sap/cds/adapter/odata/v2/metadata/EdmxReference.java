package com.sap.cds.adapter.odata.v2.metadata;

/**
 * One edmx:Reference of an EDMX document: its URI, the namespace prefix and URI of the element and
 * the namespace and alias it includes.
 */
public class EdmxReference {

	private String namespacePrefix;
	private String namespaceUri;
	private String uri;
	private String namespace;
	private String alias;

	public String getNamespacePrefix() {
		return namespacePrefix;
	}

	public void setNamespacePrefix(String namespacePrefix) {
		this.namespacePrefix = namespacePrefix;
	}

	public String getNamespaceUri() {
		return namespaceUri;
	}

	public void setNamespaceUri(String namespaceUri) {
		this.namespaceUri = namespaceUri;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
