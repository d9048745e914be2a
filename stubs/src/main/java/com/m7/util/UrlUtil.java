// Stand-in for the IDE's com.m7.util.UrlUtil: URL helpers the plug-in calls.
package com.m7.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class UrlUtil
{
    public static URL resolveUri( URL base, String relative )
    {
        try {
            return new URL( base, relative );
        } catch( MalformedURLException e ) {
            throw new IllegalArgumentException( e );
        }
    }

    public static File getUrlFile( URL url )
    {
        try {
            return new File( url.toURI() );
        } catch( URISyntaxException e ) {
            throw new IllegalArgumentException( e );
        }
    }
}
