package com.m7.wide.kodo.resources;

import com.m7.util.ObjectUtil;

/**
 * Class <code><b>ResourceKeys</b></code> provides facilities for
 *  getting the base names used to identify <code>ResourceBundle</code>
 *  resources.
 * 
 */
public class ResourceKeys
{			

	
	
	
	/**
	 * <code><b>baseClass</b></code> returns the class the resources are located relative to.
	 * 
	 * @return Class<br>
	 * 
	 */
	 
	public static Class baseClass()
	{		
		return ResourceKeys.class;		
	} // END method	
	
	
	/* CONSTANTS */
	private static final String		FACET_RSRC_FILE_NAME	= "facet-resources";
	
	/**
	 * Base name is this class's package plus ".facet-resources", e.g.
	 * "com.m7.wide.kodo.resources.facet-resources"; moving the class changes which bundle loads.
	 */
	public static String facetBaseName()
	{
		return ObjectUtil.getPackageName(ResourceKeys.class.getName()) + "." + FACET_RSRC_FILE_NAME;
	}
	
	
} // END class
