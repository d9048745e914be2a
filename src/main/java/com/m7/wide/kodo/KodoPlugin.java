package com.m7.wide.kodo;

import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.webapp.DefaultWebAppPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

public class KodoPlugin extends DefaultWebAppPlugin
{
	/**
	 * The plugin type identifier
	 */
	public static final String PLUGIN_TYPE = "com.m7.webapp.plugin.kodo";

	/**
	 * The facet identifier
	 */
	public static final String FACET_ID = "workshop.kodo";

	/**
	 * These are version codes. Callers compare them with >=, so a newer version must get a larger
	 * number.
	 */
	public static final int KODO_4_0 = 1;
	public static final int KODO_4_1 = 2;

	/**
	 * Creates a new instance of <CODE>KodoPlugin</CODE>
	 * @param pluginMetaData The metadata for this plugin
	 * @param webApp The web app
	 */
	public KodoPlugin(WebAppPluginMetaData pluginMetaData, WebApp webApp)
	{
		super(pluginMetaData, webApp);
	}

	/**
	 * Retrieve the configurator for this plugin
	 * @return The configurator for this plugin
	 */
	public KodoORMConfigurator getConfigurator()
	{
		// Created on first use and then reused, so listeners added to it stay attached across
		// builds.
		if (mConfigurator == null)
			mConfigurator = new KodoORMConfigurator(getWebApp());
		return mConfigurator;
	}

	/**
	 * @return True if we are an EJB provider (kodo)
	 */
	public boolean isEJB3Provider()
	{
		ORMProvider ormProvider = ((ORMPlugin)getWebApp().getPlugin("com.m7.webapp.plugin.orm")).getORMProvider();
		if(ormProvider instanceof EJB3ORMProvider)
			return (((EJB3ORMProvider)ormProvider).getEJB3Provider() instanceof KodoORMProvider);

		return false;
	}

	public int getKodoVersion()
	{
		// Detected once per configuration by whether the web app can see the OpenJPA entity
		// manager factory class. Null means the version has not been detected yet.
		if(mKodoVersion == null)
		{
			JavaWebApp webApp = (JavaWebApp)getWebApp();
			//The newer kodo in 4.1, i.e. openjpa, does not use the same packages, so we need to work through different
			//class loading mechanism to get to the kodo configuration.
			mKodoVersion = (webApp.hasClass("org.apache.openjpa.persistence.OpenJPAEntityManagerFactory") ? KODO_4_1 : KODO_4_0);
		}

		return mKodoVersion;
	}

	/**
	 * @see com.m7.wide.webapp.WebAppPlugin#configurationChanged()
	 */
	public void configurationChanged()
	{
		// The version is cleared before the configurator is notified, so any lookup made from then
		// on re-detects it. Only a configurator that already exists is notified.
		mKodoVersion = null;
		if (mConfigurator != null)
			mConfigurator.configurationChanged();
		super.configurationChanged();
	}

	private KodoORMConfigurator mConfigurator;
	private Integer mKodoVersion;
}
