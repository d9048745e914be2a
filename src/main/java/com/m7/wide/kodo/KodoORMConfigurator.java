package com.m7.wide.kodo;

import com.m7.util.UrlUtil;
import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Configurator for a Kodo setup that acts only as the EJB3 provider. Mapping URL and class
 * operations are rejected or give empty sets, and property names follow the detected Kodo version.
 */
public class KodoORMConfigurator extends ORMConfigurator
{
	public KodoORMConfigurator(WebApp webApp)
	{
		super(webApp);
	}

	/**
	 * @return True if we are an EJB provider (kodo)
	 */
	public boolean isEJB3Provider()
	{
		// Requires the ORM plugin to be registered. This is true only when the ORM provider is an
		// EJB3 provider whose underlying provider is a KodoORMProvider.
		ORMProvider ormProvider = ((ORMPlugin)getWebApp().getPlugin("com.m7.webapp.plugin.orm")).getORMProvider();
		if(ormProvider instanceof EJB3ORMProvider)
			return (((EJB3ORMProvider)ormProvider).getEJB3Provider() instanceof KodoORMProvider);

		return false;
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#computeConfigFileUrl()
	 */
	protected URL computeConfigFileUrl()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#getPropertiesInfoUrl()
	 */
	public URL getPropertiesInfoUrl()
	{
		KodoPlugin plugin = ((KodoPlugin)getWebApp().getPlugin(KodoPlugin.PLUGIN_TYPE));

		//Ok, here's the skinny.  We are a wrapper around the actual provider.  So the config
		//we need is the actual providers info in the plugin
		String rfsSuffix;
		// KodoPlugin.KODO_4_1 has its own property description file. Anything lower uses the 4.0
		// file.
		if(plugin.getKodoVersion() >= KodoPlugin.KODO_4_1)
			rfsSuffix = "config/prop-info-4.1.xml";
		else
			rfsSuffix = "config/prop-info-4.0.xml";

		// The file is resolved against the Kodo plugin's own location, so the plugin must be
		// registered for this web app.
		URL rootUrl = plugin.getMetaData().getUrl();

		return UrlUtil.resolveUri(rootUrl, rfsSuffix);
	}

	/**
	 * @see com.m7.wide.orm.ORMConfigurator#getConnectionInfoPropNames()
	 */
	public ConfigConnectionInfoPropNames getConnectionInfoPropNames()
	{
		// Each name gets the version prefix. For example, "ConnectionURL" becomes
		// "openjpa.ConnectionURL" on 4.1 and "kodo.ConnectionURL" on 4.0.
		return new ConfigConnectionInfoPropNames(qualify("ConnectionURL"),
												 qualify("ConnectionDriverName"),
												 qualify("ConnectionUserName"),
												 qualify("ConnectionPassword"),
												 qualify("jdbc.Schema"));
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#setConnectionInfo(com.m7.wide.orm.config.ConfigConnectionInfo, com.m7.wide.orm.config.ORMConfigDoc)
	 */
	public boolean setConnectionInfo(ConfigConnectionInfo cci, ORMConfigDoc configDoc)
	{
		//For kodo, default tx mode to local
		boolean changed = false;
		final String TRANSACTION_MODE_PROP = qualify("TransactionMode");
		String val = configDoc.getORMPropertyValue(TRANSACTION_MODE_PROP);
		// Only a missing value is filled in. An existing transaction mode, even an empty one, is
		// left as it is.
		if(val == null)
		{
			configDoc.setORMPropertyValue(TRANSACTION_MODE_PROP, "local");
			changed = true;
		}
		// The non-short-circuit | makes sure the superclass always writes the connection info,
		// even when the transaction mode was already set here.
		return super.setConnectionInfo(cci, configDoc) | changed;
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#getDocUrlFromClass(java.lang.String)
	 */
	public URL getDocUrlFromClass(String className)
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#addMappingUrls(java.util.List)
	 */
	public void addMappingUrls(List urls)
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#deleteMappingUrl(java.net.URL)
	 */
	public void deleteMappingUrl(URL url)
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#addMappingClasses(java.util.List)
	 */
	public void addMappingClasses(List classNames)
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#deleteMappingClass(java.lang.String)
	 */
	public void deleteMappingClass(String className)
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		throw new UnsupportedOperationException("Should not be called since we are just an EJB3 provider.");
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#computeMappingUrls()
	 */
	protected Set computeMappingUrls()
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		return Collections.EMPTY_SET;
	}

	/* (non-Javadoc)
	 * @see com.m7.wide.orm.ORMConfigurator#computeMappingClasses()
	 */
	public Set computeMappingClasses()
	{
		//Since we are just a wrapper around ejb3, we shouldn't get called here
		return Collections.EMPTY_SET;
	}

	/**
	 * Prefixes a property name with "openjpa." for KODO_4_1 and up, and "kodo." otherwise. The
	 * version is asked for on each call, so it follows a reset in KodoPlugin.configurationChanged.
	 */
	private String qualify(String propertyName)
	{
		String result = null;
		KodoPlugin plugin = ((KodoPlugin)getWebApp().getPlugin(KodoPlugin.PLUGIN_TYPE));
		if(plugin.getKodoVersion() >= KodoPlugin.KODO_4_1)
			result = "openjpa."+propertyName;
		else
			result = "kodo."+propertyName;

		return result;
	}
}
