/*
 * Command-line tool that rewrites each properties file under src/resource/language, relative to
 * the working directory, with its keys sorted. For each file it loads the properties, builds a map
 * in key order and stores it back through a Properties subclass that serves entries in that order.
 * It then prints the keys of the last file handled, one per line with a trailing comma.
 */
package resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertySorter {

	public static void main(String[] args) throws Throwable {
		// listFiles returns null when the directory is missing, and the loop then throws. An empty
		// directory leaves map null, so the printout throws.
		final File[] files = new File(".", "/src/resource/language").listFiles();
		Map<Object, Object> map = null;
		for(final File file : files) {
			System.out.println(file.getAbsolutePath());
			map = getOrdered(getProperties(file));
			setProperties(file, map);
		}
		// Only the map of the last file in listing order survives the loop.
		for(final Object key : map.keySet()) {
			System.out.println(key + ",");
		}
	}

	private static Properties getProperties(File file) throws Throwable {
		final FileInputStream fileInput = new FileInputStream(file);
		final Properties properties = new Properties();
		properties.load(fileInput);
		fileInput.close();
		return properties;
	}

	private static Map<Object, Object> getOrdered(Properties properties) {
		final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

		// Keys compare by String.valueOf in natural String order, so "B" precedes "a" and "key10"
		// precedes "key2".
		final List<Object> list = new ArrayList<Object>(properties.keySet());
		Collections.sort(list, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				return String.valueOf(o1).compareTo(String.valueOf(o2));
			}
		});

		// The LinkedHashMap keeps insertion order, which is the sorted order above.
		for(final Object key : list) {
			map.put(key, properties.get(key));
		}

		return map;
	}

	private static void setProperties(File file, final Map<Object, Object> map) throws Throwable {
		final Iterator<Object> iterator = map.keySet().iterator();
		// One shared iterator backs this enumeration, so keys() can be walked only once.
		final Enumeration<Object> enumeration = new Enumeration<Object>() {
			@Override
			public Object nextElement() {
				return iterator.next();
			}

			@Override
			public boolean hasMoreElements() {
				return iterator.hasNext();
			}
		};
		
		// Serves keys and values from the ordered map so they are stored in that order
		final Properties properties = new Properties() {

			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Enumeration<Object> keys() {
				return enumeration;
			}

			@Override
			public synchronized Object get(Object key) {
				return map.get(key);
			}

			// Properties.store reads the entries through entrySet.
			@Override
			public Set<Map.Entry<Object, Object>> entrySet() {
				return map.entrySet();
			}
		};

		// Opening truncates the file. That is acceptable only because getProperties already read
		// it fully and closed its stream.
		final FileOutputStream fileOutput = new FileOutputStream(file);
		// A null comment writes no comment line of its own, but store still writes its date line
		// first.
		properties.store(fileOutput, null);
		fileOutput.flush();
		fileOutput.close();
	}

}
