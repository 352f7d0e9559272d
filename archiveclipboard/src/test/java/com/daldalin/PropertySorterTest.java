/*
 * Copies the language files into a temporary tree with each file's lines reversed, then runs
 * resource.PropertySorter in a separate JVM from that copy. It then checks each rewritten file in
 * two ways: its non-comment keys must be in ascending order, and it must load to the same
 * properties as the untouched original. Together these checks let the sort reorder entries but not
 * drop or alter them.
 */
package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * resource.PropertySorter, run from a copy of the program's language files (it rewrites them in
 * place), sorts each file by key and keeps every entry.
 */
public class PropertySorterTest {

	@Test
	public void sortsTheLanguageFiles() throws Exception {
		File copy = Files.createTempDirectory("ac-sorter").toFile();
		File language = new File(copy, "src/resource/language");
		language.mkdirs();
		File[] originals = new File("src/resource/language").listFiles();
		for (File file : originals) {
			List<String> lines = Files.readAllLines(file.toPath());
			// Reversing the lines gives the sorter out-of-order input to fix.
			Collections.reverse(lines);
			Files.write(new File(language, file.getName()).toPath(), lines);
		}
		// The copy is the working directory, so the sorter's relative language path reaches the
		// reversed files rather than the real ones.
		Process sorter = Program.java(copy, new File(copy, "out.log"), "-cp", new File("target/classes").getAbsolutePath(),
				"resource.PropertySorter");
		assertTrue(sorter.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, sorter.exitValue());
		for (File original : originals) {
			File sorted = new File(language, original.getName());
			List<String> keys = Files.readAllLines(sorted.toPath()).stream().filter(line -> !line.startsWith("#"))
					.map(line -> line.substring(0, line.indexOf('='))).collect(Collectors.toList());
			List<String> expected = new ArrayList<String>(keys);
			Collections.sort(expected);
			assertEquals(expected, keys);
			// Loaded properties compare keys and values regardless of line order.
			assertEquals(load(original), load(sorted));
		}
	}

	private static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}
}
