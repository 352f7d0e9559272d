/*
 * Bootstraps the application: it finds the directory holding this jar, reads classpath.properties
 * there, and appends each listed jar to the system class loader through a reflective
 * URLClassLoader.addURL call. Jars keyed SWT_32 and SWT_64 are skipped in the general pass, and
 * exactly one of them is added afterwards, chosen by os.arch. Only then is com.daldalin.Start
 * loaded by name and run with the installation directory as its sole argument.
 */
package com.daldalin.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Start {
    
    /**
     * If the key chosen for this architecture is absent from the properties file, addJarFile
     * receives null and the launch fails.
     */
    private static final String SWT_32BIT = "SWT_32";
    private static final String SWT_64BIT = "SWT_64";

    public static void main(String[] args) {
        try {
            File filesPath = getInstallationPath();
            
            System.out.println("Installation Path: " + filesPath);
            
            // Check if system is 32 or 64 bit
            boolean is64bit = is64bit();
            
            // Load System ClassLoader
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            // Open the List of dependencies
            Map<String, File> listPaths = getFilesToLoad(filesPath);
            // Add all jar libraries to the classpath
            for (String key : listPaths.keySet()) {
                // Skip the SWT Jar, it should be added specifically,
                // according to the system architecture
                if (key.equals(SWT_32BIT) || key.equals(SWT_64BIT)) {
                    continue;
                }
                // Load library into classpath
                addJarFile(loader, listPaths.get(key));
            }
            
            // Add SWT Jar
            if (is64bit) {
                addJarFile(loader, listPaths.get(SWT_64BIT));
            } else {
                addJarFile(loader, listPaths.get(SWT_32BIT));
            }
            
            // Load Main Class
            Class<?> mainClassClass = Class.forName("com.daldalin.Start");
            Method method = mainClassClass.getMethod("main", new Class[] { String[].class });
            // Because main is static, the receiver is null. The String[] is wrapped in Object[] so
            // that it arrives as one argument rather than being spread as varargs.
            method.invoke(null, new Object[] { new String[] { filesPath.getAbsolutePath() } });
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure ends the process with status -1, including one thrown inside the invoked
            // main, which arrives wrapped in InvocationTargetException.
            System.exit(-1);
        }
    }
    
    private static void addJarFile(ClassLoader loader, File file) throws IOException {
        // Add file to URLClassLoader
        try {
            if (!file.exists()) {
                throw new IOException("File not found: " + file.getAbsolutePath());
            }
            System.out.print("Loading Dependency into ClassLoader: " + file.getAbsolutePath() + "...");
            // addURL is protected, so it is made accessible. Invoking it succeeds only if the
            // loader is a URLClassLoader.
            Method method = URLClassLoader.class.getDeclaredMethod("addURL", new Class[] { URL.class });
            method.setAccessible(true);
            method.invoke(loader, new Object[] { file.toURI().toURL() });
            System.out.println("DONE");
        } catch (Throwable e) {
            throw new IOException("Error, could not add URL to system classloader", e);
        }
    }

    private static boolean is64bit() {
        try {
            // Any value containing 64, such as amd64, selects 64-bit. A null property throws and
            // falls back to 32-bit.
            if (System.getProperty("os.arch").contains("64")) {
                System.out.println("Loading 64bit Version");
                return true;
            } else {
                System.out.println("Loading 32bit Version");
                return false;
            }
        } catch (Throwable e) {
            System.out.println("Loading 32bit version due to error: " + e.getMessage());
            return false;
        }
    }

    public static Map<String, File> getFilesToLoad(File filesPath) throws IOException {
        File dependenciesFile = new File(filesPath, "classpath.properties");
        
        FileInputStream stream = new FileInputStream(dependenciesFile);
        Properties properties = new Properties();
        properties.load(stream);
        stream.close();
        
        List<String> keysIndex = new ArrayList<>();
        for (Object key : properties.keySet()) {
            keysIndex.add(String.valueOf(key));
        }
        // Sorting fixes the load order by key, so keys b and a are added as a, then b. The
        // LinkedHashMap keeps that order for the caller.
        Collections.sort(keysIndex);
        
        Map<String, File> libraries = new LinkedHashMap<>();
        for (String key : keysIndex) {
            String value = String.valueOf(properties.get(key));
            // Values are relative to filesPath, so lib/x.jar resolves to filesPath/lib/x.jar.
            libraries.put(key, new File(filesPath, value));
            System.out.println(" - Path Identified: " + value);
        }
        return libraries;
    }
    
    private static File getInstallationPath() {
        try {
            String jarPath = Start.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            // The location path is percent-encoded, for example a space as %20, so it is decoded
            // before use as a file path.
            jarPath = URLDecoder.decode(jarPath, "UTF-8");
            return new File(jarPath).getParentFile();
        } catch (Throwable e) {
            return new File(".");
        }
    }
}
