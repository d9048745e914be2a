// Stand-in for the IDE's library config: a library descriptor file, its download area and label.
package com.m7.wide.eclipse.library;

import com.m7.wide.ConfigException;

import java.io.File;

public class WsLibraryConfig
{
    public WsLibraryConfig( File descriptor, String name ) throws ConfigException
    {
        if( !descriptor.isFile() )
            throw new ConfigException( "no library descriptor " + descriptor );
        mDescriptor = descriptor;
    }

    public File getDescriptor()
    {
        return mDescriptor;
    }

    public File getDownloadScratchLocation()
    {
        return mDownloadScratchLocation;
    }

    public void setDownloadScratchLocation( File location )
    {
        mDownloadScratchLocation = location;
    }

    public String getLibraryLabel()
    {
        return mLibraryLabel;
    }

    public void setLibraryLabel( String label )
    {
        mLibraryLabel = label;
    }

    private final File mDescriptor;
    private File mDownloadScratchLocation;
    private String mLibraryLabel;
}
