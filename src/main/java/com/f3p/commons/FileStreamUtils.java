package com.f3p.commons;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Helpers moving whole files to and from memory
 *
 */
public class FileStreamUtils {

	/**
	 * Read a whole file
	 * @param f the file to read
	 * @return its content
	 */
	public static byte[] fileToBytes(File f) throws IOException {
		// Reads the whole file into one array, so the file must fit in memory.
		return Files.readAllBytes(f.toPath());
	}

	/**
	 * Write the bytes to a file, replacing its content
	 * @param by the content
	 * @param f the file to write
	 */
	public static void bytesToFile(byte[] by, File f) throws IOException {
		// With no open options the file is created, or truncated if it exists.
		Files.write(f.toPath(), by);
	}

}
