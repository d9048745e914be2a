package com.m7.wide.kodo;

import com.m7.wide.kodo.resources.ResourceKeys;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.editor.ORMEditor;
import com.m7.wide.webapp.WebApp;

import java.net.URL;

/**
 * ORM provider for Kodo, acting only as an EJB3 provider.
 */
public class KodoORMProvider extends ORMProvider
{
	/**
	 * Create a new kodo orm provider for the specified web app
	 * @param webApp The web application
	 */
	public KodoORMProvider(WebApp webApp)
	{
		super(webApp);
	}

	/**
	 * @see com.m7.wide.orm.ORMProvider#getConfigurator()
	 */
	public ORMConfigurator getConfigurator()
	{
		KodoPlugin plugin = ((KodoPlugin)getWebApp().getPlugin(KodoPlugin.PLUGIN_TYPE));
		// Returns null when the Kodo plugin is not registered for this web app. Otherwise it
		// returns the plugin's single, lazily created configurator.
		return (plugin == null ? null : plugin.getConfigurator());
	}

	/**
	 * @see com.m7.wide.orm.ORMProvider#createORMEditor()
	 */
	public ORMEditor createORMEditor()
	{
		//Since we are here, this should be never called, given we are just a wrapper around ejb3 provider
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/**
	 * @see com.m7.wide.orm.ORMProvider#getDisplayName()
	 */
	public String getDisplayName()
	{
		return "BEA Kodo";
	}

	/**
	 * @see com.m7.wide.orm.ORMProvider#getIconUrl()
	 */
	public URL getIconUrl()
	{
		// The image is looked up relative to the class returned by ResourceKeys.baseClass().
		return ResourceKeys.baseClass().getResource("images/kodo.gif");
	}

}
