/*
 * Holds mutable generator settings, starting from defaults that apply until a setter replaces
 * them. Cds4jCodegen reads the modes and the docs flag, NamesUtils reads the base package, and
 * Cds4jOperationGenerator reads the handler package.
 */
package com.sap.cds.generator;

import com.sap.cds.generator.util.GeneratorMode;
import com.sap.cds.generator.util.ParserMode;

import java.util.List;

/** Settings of the code generator, with the defaults of the Maven goal. */
public class ConfigurationImpl implements Configuration {

	/**
	 * With these defaults, Cds4jCodegen.failed counts ERROR issues as failing, because a STRICT
	 * generator mode alone makes the check strict.
	 */
	private GeneratorMode generatorMode = GeneratorMode.STRICT;
	private ParserMode parserMode = ParserMode.TOLERANT;
	private MethodStyle methodStyle = MethodStyle.BEAN;
	/**
	 * NamesUtils.packageName puts this in front of every namespace, so "my.bookshop.Books" lands
	 * in package "cds.gen.my.bookshop"; a null or blank value adds no prefix.
	 */
	private String basePackage = "cds.gen";
	private List<String> includes = List.of();
	private List<String> excludes = List.of();
	private String pluginInformation;
	private GeneratedAnnotationDetailLevel detailLevel = GeneratedAnnotationDetailLevel.MINIMAL;
	private boolean eventContext = true;
	private boolean docs = true;
	private boolean cqnServices = true;
	private boolean interfacesForAspects;
	private boolean strictSetters;
	private boolean betterNames;
	private boolean cqnServiceGetters;
	private boolean linkedInterfaces;
	/**
	 * Null until set; Cds4jOperationGenerator uses it as the package of every handler it writes.
	 */
	private String handlerPackageName;

	@Override
	public GeneratorMode getGeneratorMode() {
		return generatorMode;
	}

	public void setGeneratorMode(GeneratorMode generatorMode) {
		this.generatorMode = generatorMode;
	}

	@Override
	public ParserMode getParserMode() {
		return parserMode;
	}

	public void setParserMode(ParserMode parserMode) {
		this.parserMode = parserMode;
	}

	@Override
	public MethodStyle getMethodStyle() {
		return methodStyle;
	}

	public void setMethodStyle(MethodStyle methodStyle) {
		this.methodStyle = methodStyle;
	}

	@Override
	public String getBasePackage() {
		return basePackage;
	}

	public void setBasePackage(String basePackage) {
		this.basePackage = basePackage;
	}

	@Override
	public List<String> getIncludes() {
		return includes;
	}

	public void setIncludes(List<String> includes) {
		this.includes = includes;
	}

	@Override
	public List<String> getExcludes() {
		return excludes;
	}

	public void setExcludes(List<String> excludes) {
		this.excludes = excludes;
	}

	@Override
	public String getPluginInformation() {
		return pluginInformation;
	}

	public void setPluginInformation(String pluginInformation) {
		this.pluginInformation = pluginInformation;
	}

	@Override
	public GeneratedAnnotationDetailLevel getGenerationAnnotationDetailLevel() {
		return detailLevel;
	}

	public void setGenerationAnnotationDetailLevel(GeneratedAnnotationDetailLevel detailLevel) {
		this.detailLevel = detailLevel;
	}

	public boolean getEventContext() {
		return eventContext;
	}

	public void setEventContext(boolean eventContext) {
		this.eventContext = eventContext;
	}

	@Override
	public boolean getDocs() {
		return docs;
	}

	public void setDocs(boolean docs) {
		this.docs = docs;
	}

	public void setCqnServices(Boolean cqnServices) {
		// A null argument counts as true, so only an explicit FALSE switches CQN services off.
		this.cqnServices = cqnServices == null || cqnServices;
	}

	@Override
	public boolean getInterfacesForAspects() {
		return interfacesForAspects;
	}

	public void setInterfacesForAspects(boolean interfacesForAspects) {
		this.interfacesForAspects = interfacesForAspects;
	}

	@Override
	public boolean getStrictSetters() {
		return strictSetters;
	}

	public void setStrictSetters(boolean strictSetters) {
		this.strictSetters = strictSetters;
	}

	public void setBetterNames(boolean betterNames) {
		this.betterNames = betterNames;
	}

	public void setCqnServiceGetters(boolean cqnServiceGetters) {
		this.cqnServiceGetters = cqnServiceGetters;
	}

	public void setLinkedInterfaces(boolean linkedInterfaces) {
		this.linkedInterfaces = linkedInterfaces;
	}

	@Override
	public boolean fkAccessors() {
		// Returns false whatever the other settings are, so this configuration never asks for
		// foreign-key accessors.
		return false;
	}

	public String getHandlerPackageName() {
		return handlerPackageName;
	}

	public void setHandlerPackageName(String handlerPackageName) {
		this.handlerPackageName = handlerPackageName;
	}

	@Override
	public String toString() {
		// Lists only the naming and output settings; the modes, includes, excludes and handler
		// package are left out.
		return "[methodStyle=%s, basePackage=%s, docs=%b, cqnServices=%b, betterNames=%b, cqnServiceGetters=%b, linkedInterfaces=%b]"
				.formatted(methodStyle, basePackage, docs, cqnServices, betterNames, cqnServiceGetters, linkedInterfaces);
	}
}
