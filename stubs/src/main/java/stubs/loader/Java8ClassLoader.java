package stubs.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * STAND-IN for the Java 8 application class loader, which was a URLClassLoader: the launcher
 * (com.daldalin.loader.Start) adds its jars to the system class loader with URLClassLoader.addURL.
 * Installed with -Djava.system.class.loader=stubs.loader.Java8ClassLoader (and
 * --add-opens java.base/java.net=ALL-UNNAMED); its URLs start as the first class path entry, and
 * it looks in its own URLs before its parent, so the launcher and the jars it adds share it.
 */
public class Java8ClassLoader extends URLClassLoader {

	public Java8ClassLoader(ClassLoader parent) throws MalformedURLException {
		super(new URL[] { new File(System.getProperty("java.class.path").split(File.pathSeparator)[0]).toURI().toURL() }, parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				try {
					type = findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
			return type;
		}
	}

	@Override
	public URL getResource(String name) {
		URL url = findResource(name);
		return url != null ? url : super.getResource(name);
	}
}
