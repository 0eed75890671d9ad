package com.sap.cds.generator.util;

import com.palantir.javapoet.JavaFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Where the generator writes: Java sources below {@code <root>/java}, other files below
 * {@code <root>/resources}. Nothing in the root is deleted.
 */
public class FileSystem {

	private final Path root;
	private final boolean createDirectories;
	private final boolean overwrite;

	public FileSystem(Path root, boolean createDirectories) {
		this(root, createDirectories, true);
	}

	/**
	 * @param createDirectories whether missing directories are created
	 * @param overwrite         whether existing files are replaced; else they are kept
	 */
	public FileSystem(Path root, boolean createDirectories, boolean overwrite) {
		this.root = root;
		this.createDirectories = createDirectories;
		this.overwrite = overwrite;
	}

	/** Writes the Java file; returns false if it exists and must not be overwritten. */
	public boolean write(JavaFile javaFile) throws IOException {
		Path javaRoot = root.resolve("java");
		Path target = javaRoot.resolve(javaFile.packageName().replace('.', '/')).resolve(javaFile.typeSpec().name() + ".java");
		if (Files.exists(target) && !overwrite) {
			return false;
		}
		if (createDirectories) {
			Files.createDirectories(target.getParent());
		}
		String content = javaFile.toString();
		if (!Files.exists(target) || !Files.readString(target).equals(content)) {
			Files.writeString(target, content);
		}
		return true;
	}
}
