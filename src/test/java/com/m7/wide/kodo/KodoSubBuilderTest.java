/*
 * Tests that JavaBuilder.build runs Kodo enhancement on the classes it compiles, judged by
 * isEnhanced reading the class files. Every test first compiles the project once and only then
 * turns the plug-in on, so any enhancement seen comes from a later build. A full build enhances
 * the listed entities under either version, and a changed .java file enhances only its own entity.
 * A changed persistence.xml enhances all the listed entities, while other files or a disabled
 * plug-in enhance nothing.
 */
package com.m7.wide.kodo;

import static com.m7.wide.kodo.TestProjects.isEnhanced;
import static org.junit.Assert.*;

import com.m7.wide.jwebapp.project.JavaBuilder;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Enhancement on build, through the stand-in Java builder that runs the Kodo build step. */
public class KodoSubBuilderTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	private File mFolder;
	private IProject mProject;

	/** A project compiled once with the Kodo plug-in disabled, which leaves every class as compiled. */
	private KodoPlugin compiled(File jar) throws Exception
	{
		mFolder = mTemp.newFolder();
		mProject = TestProjects.create(mFolder, jar);
		assertTrue(JavaBuilder.build(mProject, null));
		// Checks that the first build left Person plain, so later assertions measure only the
		// later build.
		assertFalse(isEnhanced(mFolder, "demo.Person"));
		KodoPlugin plugin = TestProjects.plugin(mProject);
		plugin.setEnabled(true);
		return plugin;
	}

	@Test
	public void fullBuildEnhancesTheListedEntitiesWith41() throws Exception
	{
		assertEquals(KodoPlugin.KODO_4_1, compiled(TestProjects.OPENJPA).getKodoVersion());
		assertTrue(JavaBuilder.build(mProject, null));
		assertTrue(isEnhanced(mFolder, "demo.Person"));
		assertTrue(isEnhanced(mFolder, "demo.Note"));
		// Plain is compiled but not listed in persistence.xml, so it stays plain.
		assertFalse(isEnhanced(mFolder, "demo.Plain"));
	}

	@Test
	public void fullBuildEnhancesThroughKodo40() throws Exception
	{
		assertEquals(KodoPlugin.KODO_4_0, compiled(TestProjects.JPA_API).getKodoVersion());
		assertTrue(JavaBuilder.build(mProject, null));
		assertTrue(isEnhanced(mFolder, "demo.Person"));
		assertTrue(isEnhanced(mFolder, "demo.Note"));
	}

	@Test
	public void changedJavaFileEnhancesOnlyItsRecompiledEntity() throws Exception
	{
		compiled(TestProjects.OPENJPA);
		assertTrue(JavaBuilder.build(mProject, new File[] { new File(mFolder, "src/demo/Person.java") }));
		assertTrue(isEnhanced(mFolder, "demo.Person"));
		// Note keeps the class from the first build, because only Person.java was given as
		// changed.
		assertFalse(isEnhanced(mFolder, "demo.Note"));
	}

	@Test
	public void changedPersistenceXmlEnhancesAllListedEntities() throws Exception
	{
		compiled(TestProjects.OPENJPA);
		assertTrue(JavaBuilder.build(mProject, new File[] { new File(mFolder, "src/META-INF/persistence.xml") }));
		assertTrue(isEnhanced(mFolder, "demo.Person"));
		assertTrue(isEnhanced(mFolder, "demo.Note"));
	}

	@Test
	public void otherFilesAndADisabledPluginEnhanceNothing() throws Exception
	{
		KodoPlugin plugin = compiled(TestProjects.OPENJPA);
		File notes = TestProjects.write(mFolder, "src/notes.txt", "not a source");
		assertTrue(JavaBuilder.build(mProject, new File[] { notes }));
		// A text file is neither source nor persistence.xml, so nothing is enhanced.
		assertFalse(isEnhanced(mFolder, "demo.Person"));

		plugin.setEnabled(false);
		assertTrue(JavaBuilder.build(mProject, null));
		assertFalse(isEnhanced(mFolder, "demo.Person"));
	}

	@Test
	public void buildAfterConfigurationChangedStillEnhances() throws Exception
	{
		KodoPlugin plugin = compiled(TestProjects.OPENJPA);
		assertTrue(JavaBuilder.build(mProject, null));
		// A configurationChanged between builds must not stop the next incremental build from
		// enhancing the changed entity.
		plugin.configurationChanged();
		File person = new File(mFolder, "src/demo/Person.java");
		assertTrue(JavaBuilder.build(mProject, new File[] { person }));
		assertTrue(isEnhanced(mFolder, "demo.Person"));
	}
}
