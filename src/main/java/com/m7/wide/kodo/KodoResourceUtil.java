/*
 * Creates one shared instance on first request, and looks up message strings by key in the named
 * ResourceBundle for the default locale.
 */
package com.m7.wide.kodo;

import com.m7.wide.ResourceUtil;

import java.util.ResourceBundle;

public class KodoResourceUtil extends ResourceUtil{

	private static KodoResourceUtil instance = null;

	public static synchronized KodoResourceUtil getInstance(){
			if(instance == null){
					instance = new KodoResourceUtil();
			}
			return instance;
	}

	public String getMessage(String baseName, String key){
			return ResourceBundle.getBundle(baseName).getString(key);
	}

}
