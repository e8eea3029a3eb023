/*
 * Turns the package name into a resource folder, asks the test class loader for every class path
 * root that holds it, and collects the .class files lying directly in that folder as fully
 * qualified names. Roots that are neither a directory nor a jar add nothing.
 */
package com.quaronix.test;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On a phone ARouter lists the route table classes from the APK's dex files. Under Robolectric
 * there is no dex: this lists the classes of the package from the class path instead.
 */
@Implements(ClassUtils.class)
public class ShadowRouteClassList {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // One URL comes back per root, so a package split across a folder and a jar is gathered
        // from both, and the set drops repeats.
        Enumeration<URL> roots = ShadowRouteClassList.class.getClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The URL path is percent-encoded, so it is decoded before use. A null listing
                // counts as empty.
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        names.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Entry names use '/'. Entries with a further '/' after the package folder are
                    // subpackages and are skipped: for com/a, com/a/B.class passes but
                    // com/a/b/C.class does not.
                    if (name.startsWith(dir + "/") && name.endsWith(".class") && name.indexOf('/', dir.length() + 1) < 0) {
                        names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
