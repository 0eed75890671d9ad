/*
 * Unpacks zip, jar and tar.gz archives into a destination directory, choosing the format from the
 * lower-cased file extension. Zip and jar files are read through `ZipFile`; tar.gz is streamed
 * through a gzip and a tar decoder. For every entry the target path is built under the destination
 * and checked by `checkTraversal` before `Utils.prepareDestination` and any write. For tar
 * archives, the targets of hard and symbolic links are checked the same way.
 */
package com.sap.cds.maven.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.IOUtils;
import org.codehaus.plexus.util.FileUtils;

public class ArchiveUtils {

    private ArchiveUtils() {
    }

    /**
     * Extract the contents of an archive file to a specified destination directory.
     *
     * @param archiveFile
     *            The archive file to extract.
     * @param destinationDirectory
     *            The destination directory where the contents of the archive will be extracted to.
     * @throws IOException
     *             If an error occurs during extraction.
     */
    public static void extract(File archiveFile, File destinationDirectory) throws IOException {
        Objects.requireNonNull(destinationDirectory, "destinationDirectory must not be null");

        String archiveName = Objects.requireNonNull(archiveFile, "archiveFile must not be null").getName()
                .toLowerCase(Locale.ENGLISH);
        // Lower-casing first makes the match case-insensitive; for `App.TAR.GZ` the name becomes
        // `app.tar.gz` and the extension `gz`.
        String extension = FileUtils.extension(archiveName);

        // Only the tar.gz branch reads this stream; zip and jar entries are read through
        // `ZipFile`, which opens the file itself.
        try (FileInputStream fis = new FileInputStream(archiveFile)) {
            switch (extension) {
                case "zip" -> extractZip(destinationDirectory, archiveFile);
                case "jar" -> extractZip(destinationDirectory, archiveFile);
                case "gz" -> {
                    // Strips `.gz` to look at the inner extension; `app.tar.gz` gives `app.tar`
                    // and then `tar`, while `data.gz` gives `data` and an empty extension, which
                    // is rejected.
                    archiveName = FileUtils.basename(archiveName, "." + extension);
                    extension = FileUtils.extension(archiveName);
                    if ("tar".equals(extension)) {
                        extractTarGz(destinationDirectory, fis);
                    } else {
                        throw new IOException("Archives with extension %s not supported.".formatted(extension));
                    }
                }
                default -> throw new IOException("Archives with extension %s not supported.".formatted(extension));
            }
        }
    }

    /**
     * Canonical paths resolve `..` segments and symbolic links. An entry `../etc/x` under `/out`
     * becomes `/etc/x` and fails, while a path equal to the destination itself, such as an entry
     * `./`, is accepted.
     */
    private static void checkTraversal(File destinationDir, File destPath) throws IOException {
        String destinationDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destPath.getCanonicalPath();
        // the separator keeps sibling directories sharing the same name prefix out
        if (!destFilePath.equals(destinationDirPath) && !destFilePath.startsWith(destinationDirPath + File.separator)) {
            throw new IOException(
                    "Path traversal detected, extracting %s creates file outside of %s.".formatted(destPath, destinationDir));
        }
    }

    private static void extractTarGz(File destinationDir, FileInputStream fis) throws IOException {
        try (TarArchiveInputStream tarIn = new TarArchiveInputStream(new GzipCompressorInputStream(fis))) {
            for (TarArchiveEntry tarEntry = tarIn.getNextEntry(); tarEntry != null; tarEntry = tarIn.getNextEntry()) {
                // Entry names are appended to the destination verbatim, so the traversal check on
                // the next line is what keeps names such as `../x` out.
                File destPath = new File(destinationDir + File.separator + tarEntry.getName());

                checkTraversal(destinationDir, destPath);

                Utils.prepareDestination(destPath, tarEntry.isDirectory());
                if (tarEntry.isFile()) {
                    if (tarEntry.isLink()) {
                        // Create a hard link; its name is relative to the archive root
                        Path target = destinationDir.toPath().resolve(tarEntry.getLinkName())
                                .normalize();
                        // The link target is checked too, so an in-bounds link name cannot point
                        // outside the destination.
                        checkTraversal(destinationDir, target.toFile());
                        Files.createLink(destPath.toPath(), target);
                    } else if (tarEntry.isSymbolicLink()) {
                        // Create a symbolic link
                        Path target = destPath.toPath().getParent().resolve(tarEntry.getLinkName())
                                .normalize();
                        checkTraversal(destinationDir, target.toFile());
                        Files.createSymbolicLink(destPath.toPath(), target);
                    } else {
                        // `createNewFile` returns false when something already exists at the path,
                        // and that aborts the whole extraction.
                        if (!destPath.createNewFile()) {
                            throw new IOException("Error creating file %s".formatted(destPath));
                        }
                        // owner execute bit of the tar entry mode
                        boolean isExecutable = (tarEntry.getMode() & 0100) > 0;
                        if (!destPath.setExecutable(isExecutable)) {
                            throw new IOException("Failed to set execution flag on " + destPath);
                        }
                        try (OutputStream out = new FileOutputStream(destPath);) {
                            // `TarArchiveInputStream` reads only the current entry's bytes, and
                            // only the output is closed here so `tarIn` stays open for the next
                            // entry.
                            IOUtils.copy(tarIn, out);
                        }
                    }
                }
            }
        }
    }

    private static void extractZip(File destinationDir, File archiveFile) throws IOException {
        try (ZipFile zipFile = new ZipFile(archiveFile)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                File destPath = new File(destinationDir + File.separator + zipEntry.getName());

                checkTraversal(destinationDir, destPath);

                Utils.prepareDestination(destPath, zipEntry.isDirectory());
                // Directory entries only go through `prepareDestination`; every other entry gets
                // its own input stream from the `ZipFile`.
                if (!zipEntry.isDirectory()) {
                    try (InputStream in = zipFile.getInputStream(zipEntry);
                            OutputStream out = new FileOutputStream(destPath);) {
                        IOUtils.copy(in, out);
                    }
                }
            }
        }
    }
}
