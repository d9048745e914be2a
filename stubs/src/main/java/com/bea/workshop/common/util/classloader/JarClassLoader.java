// Stand-in for the IDE's JarClassLoader: loads classes and resources from jars and folders, its
// parent the platform class loader. close() releases the open jar files; the loader stays usable
// and opens them again when next asked.
package com.bea.workshop.common.util.classloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.List;

public class JarClassLoader extends ClassLoader
{
    public JarClassLoader( List files )
    {
        super( ClassLoader.getPlatformClassLoader() );
        mFiles = files;
    }

    protected Class findClass( String name ) throws ClassNotFoundException
    {
        try( InputStream in = resources().getResourceAsStream( name.replace( '.', '/' ) + ".class" )) {
            if( in == null )
                throw new ClassNotFoundException( name );
            byte[] bytes = in.readAllBytes();
            return defineClass( name, bytes, 0, bytes.length );
        } catch( IOException e ) {
            throw new ClassNotFoundException( name, e );
        }
    }

    protected URL findResource( String name )
    {
        return resources().findResource( name );
    }

    protected Enumeration findResources( String name ) throws IOException
    {
        return resources().findResources( name );
    }

    public synchronized void close()
    {
        try {
            if( mResources != null )
                mResources.close();
        } catch( IOException e ) {
            // nothing more to release
        }
        mResources = null;
    }

    private synchronized URLClassLoader resources()
    {
        if( mResources == null ) {
            URL[] urls = new URL[mFiles.size()];
            try {
                for( int i = 0; i < urls.length; i++ )
                    urls[i] = ((File)mFiles.get( i )).toURI().toURL();
            } catch( MalformedURLException e ) {
                throw new IllegalArgumentException( e );
            }
            mResources = new URLClassLoader( urls, null );
        }
        return mResources;
    }

    private final List mFiles;
    private URLClassLoader mResources;
}
