/*
 * Preference page for the Kodo library. It builds its WsLibraryConfig from the kodo.jarlib file in
 * the new-app folder of the Kodo web app plugin bundle, places downloads in a kodo subfolder of
 * the scratch area, and sets a localized label.
 */
package com.m7.wide.kodo.facet;

import com.m7.util.UrlUtil;
import com.m7.wide.ConfigException;
import com.m7.wide.LogMgr;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.library.WsLibraryPreferencePage;
import com.m7.wide.kodo.KodoResourceUtil;
import com.m7.wide.kodo.resources.ResourceKeys;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.net.URL;

public class KodoLibrariesPreferencePage
    extends WsLibraryPreferencePage
{
    protected WsLibraryConfig getPropertiesConfig()
    {
        // Built lazily and cached per page. If createConfig fails it returns null, so mConfig
        // stays null and the next call tries again.
        if( mConfig == null ) {
            mConfig = createConfig();
        }
        return mConfig;
    }
    
    
    private static WsLibraryConfig createConfig()
    {
        try {
            URL         kodoBundleUrl = WebAppPluginMetaData.getMetaDataByType( 
                                                "com.m7.webapp.plugin.kodo" ).getUrl();
            File        newAppDir = UrlUtil.getUrlFile( 
                                            UrlUtil.resolveUri( kodoBundleUrl, 
                                                                "new-app/" ));
            // KODO_MANAGER_NAME serves both as the manager name passed to the config and as the
            // last segment of the scratch path.
            File        jarlibFile = new File( newAppDir, "kodo.jarlib" ); 
            WsLibraryConfig config = new WsLibraryConfig( jarlibFile, KODO_MANAGER_NAME );

            // download area = {scratch folder}/.jarlib/kodo
            File scratchArea = new File( WideEnv.getEnv().getScratchFolder(), 
                ".jarlib/" + KODO_MANAGER_NAME
            );
    
            config.setDownloadScratchLocation( scratchArea );
            config.setLibraryLabel( KodoResourceUtil.getInstance().getMessage( 
                ResourceKeys.facetBaseName(), "facet.title" ));
            
            return config;
        } catch( ConfigException ex ) {
            // Only ConfigException is caught. It is logged as a warning and reported to the caller
            // as a null config.
            LogMgr.getUnhandledExceptionLogger().warn( 
                "KodoLibrariesPreferencePage.createConfig", ex );
            return null;
        }
    }

    
    private WsLibraryConfig     mConfig;
    
    private static final String KODO_MANAGER_NAME = "kodo";
}
