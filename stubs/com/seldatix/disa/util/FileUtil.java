/* Stand-in for the maker's DISA engine (cannot be had): UTF-8 readers and writers of files. */
package com.seldatix.disa.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileUtil {
	public static BufferedReader getFileReader(String file) throws FileNotFoundException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	/** Truncates the file, or creates it. */
	public static BufferedWriter getFileWriter(String file) throws IOException {
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
	}
}
