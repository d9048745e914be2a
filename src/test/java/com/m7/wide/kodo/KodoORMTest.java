/*
 * Tests of the Kodo plug-in's ORM side against new project folders, each made by TestProjects in a
 * JUnit temporary folder. The jar placed in WEB-INF/lib decides the version the plug-in detects:
 * the OpenJPA jar gives 4.1, the persistence API jar gives 4.0. The tests cover the provider
 * reached through the orm plug-in, the connection property names and property info file for each
 * version, and how setConnectionInfo treats the transaction mode. They also check that
 * configurationChanged re-detects the version and notifies listeners.
 */
package com.m7.wide.kodo;

import static org.junit.Assert.*;

import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.orm.ORMConfiguratorListener;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ORMConfigDoc;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ORM provider, the configurator and version detection. */
public class KodoORMTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/**
	 * Every call makes a new folder, so a test that asks for two jars gets two independent
	 * projects.
	 */
	private KodoPlugin plugin(File jar) throws Exception
	{
		return TestProjects.plugin(TestProjects.create(mTemp.newFolder(), jar));
	}

	@Test
	public void providerIsTheWrappedEJB3Provider() throws Exception
	{
		KodoPlugin plugin = plugin(TestProjects.OPENJPA);
		ORMPlugin orm = (ORMPlugin)plugin.getWebApp().getPlugin("com.m7.webapp.plugin.orm");
		// The orm plug-in's provider is an EJB3 wrapper; the Kodo provider is the object it wraps.
		KodoORMProvider provider = (KodoORMProvider)((EJB3ORMProvider)orm.getORMProvider()).getEJB3Provider();

		assertEquals("BEA Kodo", provider.getDisplayName());
		// Opening the stream fails if the icon resource is absent.
		provider.getIconUrl().openStream().close();
		assertSame(plugin.getConfigurator(), provider.getConfigurator());
		assertTrue(plugin.getConfigurator().isEJB3Provider());
		try
		{
			provider.createORMEditor();
			fail();
		}
		catch(UnsupportedOperationException expected)
		{
		}
	}

	@Test
	public void connectionNamesFollowTheVersion() throws Exception
	{
		ConfigConnectionInfoPropNames names = plugin(TestProjects.OPENJPA).getConfigurator().getConnectionInfoPropNames();
		// With the 4.1 jar the names carry the openjpa prefix; with the 4.0 jar they carry the
		// kodo prefix.
		assertArrayEquals(new String[] { "openjpa.ConnectionURL", "openjpa.ConnectionDriverName", "openjpa.ConnectionUserName",
			"openjpa.ConnectionPassword", "openjpa.jdbc.Schema" },
			new String[] { names.getUrl(), names.getDriverName(), names.getUserName(), names.getPassword(), names.getSchema() });
		assertEquals("kodo.ConnectionURL", plugin(TestProjects.JPA_API).getConfigurator().getConnectionInfoPropNames().getUrl());
	}

	@Test
	public void setConnectionInfoFillsOnlyAMissingTransactionMode() throws Exception
	{
		KodoORMConfigurator configurator = plugin(TestProjects.JPA_API).getConfigurator();
		ConfigConnectionInfo cci = new ConfigConnectionInfo("jdbc:h2:mem:a", "org.h2.Driver", "sa", "pw", "APP");
		ORMConfigDoc doc = new ORMConfigDoc();

		// The first call returns true and, because the mode is missing, adds TransactionMode
		// "local". A second call with the same info returns false, meaning nothing changed.
		assertTrue(configurator.setConnectionInfo(cci, doc));
		assertEquals("local", doc.getORMPropertyValue("kodo.TransactionMode"));
		assertEquals("jdbc:h2:mem:a", doc.getORMPropertyValue("kodo.ConnectionURL"));
		assertEquals("APP", doc.getORMPropertyValue("kodo.jdbc.Schema"));
		assertFalse(configurator.setConnectionInfo(cci, doc));

		// A mode that is present but empty counts as set, so it stays "" while the connection
		// values are still added.
		ORMConfigDoc emptyMode = new ORMConfigDoc();
		emptyMode.setORMPropertyValue("kodo.TransactionMode", "");
		assertTrue(configurator.setConnectionInfo(cci, emptyMode));
		assertEquals("", emptyMode.getORMPropertyValue("kodo.TransactionMode"));
	}

	@Test
	public void propertiesInfoFileFollowsTheVersion() throws Exception
	{
		URL url41 = plugin(TestProjects.OPENJPA).getConfigurator().getPropertiesInfoUrl();
		URL url40 = plugin(TestProjects.JPA_API).getConfigurator().getPropertiesInfoUrl();
		assertTrue(url41.getPath().endsWith("config/prop-info-4.1.xml"));
		assertTrue(url40.getPath().endsWith("config/prop-info-4.0.xml"));
		url41.openStream().close();
		url40.openStream().close();
	}

	@Test
	public void configurationChangedRedetectsTheVersion() throws Exception
	{
		File folder = mTemp.newFolder();
		IProject project = TestProjects.create(folder, TestProjects.JPA_API);
		KodoPlugin plugin = TestProjects.plugin(project);
		// A one-element array lets the anonymous listener count calls.
		final int[] told = new int[1];
		plugin.getConfigurator().addConfiguratorListener(new ORMConfiguratorListener()
			{
				public void mappingFileChanged(URL url)
				{
				}

				public void configurationChanged()
				{
					told[0]++;
				}
			});
		assertEquals(KodoPlugin.KODO_4_0, plugin.getKodoVersion());

		// Copying the OpenJPA jar in does not change the reported version until
		// configurationChanged is called. That call switches it to 4.1 and notifies the listener
		// exactly once.
		Files.copy(TestProjects.OPENJPA.toPath(), new File(folder, "WebContent/WEB-INF/lib/openjpa.jar").toPath());
		assertEquals(KodoPlugin.KODO_4_0, plugin.getKodoVersion());
		plugin.configurationChanged();
		assertEquals(KodoPlugin.KODO_4_1, plugin.getKodoVersion());
		assertEquals(1, told[0]);
	}
}
