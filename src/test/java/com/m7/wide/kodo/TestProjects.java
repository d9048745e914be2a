/*
 * Lays out web project folders on disk for the tests and reads results back. create places the
 * given jar in WEB-INF/lib and three sources plus persistence.xml under src, then asks Util for
 * the IProject. plugin fetches the Kodo plug-in of web app 0. isEnhanced inspects the compiled
 * output under build/classes.
 */
package com.m7.wide.kodo;

import com.m7.wide.eclipse.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;

/**
 * Web project folders for the tests: entities demo.Person and demo.Note listed in persistence.xml,
 * demo.Plain not listed, and one library jar.
 */
public class TestProjects
{
	/**
	 * These are relative paths resolved against the working directory, so the tests must run where
	 * target/ holds these jars.
	 */
	public static final File OPENJPA = new File("target/classes/lib/4.1/openjpa-all-3.2.2.jar");
	public static final File JPA_API = new File("target/jpa/persistence-api-1.0.2.jar");

	public static IProject create(File folder, File jar) throws IOException
	{
		File lib = new File(folder, "WebContent/WEB-INF/lib");
		lib.mkdirs();
		// Files.copy throws FileAlreadyExistsException if the jar is already in the folder, so
		// create expects a new folder.
		Files.copy(jar.toPath(), new File(lib, jar.getName()).toPath());
		write(folder, "src/demo/Person.java", "package demo; @javax.persistence.Entity public class Person { @javax.persistence.Id long id; String name; }");
		write(folder, "src/demo/Note.java", "package demo; @javax.persistence.Entity public class Note { @javax.persistence.Id long id; String text; }");
		write(folder, "src/demo/Plain.java", "package demo; public class Plain { int x; }");
		write(folder, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"1.0\">"
			+ "<persistence-unit name=\"demo\"><class>demo.Person</class><class>demo.Note</class></persistence-unit></persistence>");
		return Util.getProject(folder);
	}

	public static File write(File folder, String path, String text) throws IOException
	{
		File file = new File(folder, path);
		// Parent folders are made first, so nested paths work; an existing file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static KodoPlugin plugin(IProject project)
	{
		return (KodoPlugin)Util.getWebProject(project).getWebApp(0).getPlugin(KodoPlugin.PLUGIN_TYPE);
	}

	/** True when the compiled class implements OpenJPA's PersistenceCapable, as the enhancer makes it. */
	public static boolean isEnhanced(File folder, String className) throws IOException
	{
		byte[] bytes = Files.readAllBytes(new File(folder, "build/classes/" + className.replace('.', '/') + ".class").toPath());
		// ISO-8859-1 maps each byte to one char, so the internal class name in the constant pool
		// can be searched as plain text. A missing class file throws an IOException instead of
		// returning false.
		return new String(bytes, StandardCharsets.ISO_8859_1).contains("org/apache/openjpa/enhance/PersistenceCapable");
	}
}
