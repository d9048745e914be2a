// Stand-in for the IDE's com.m7.util.FileUtil.
package com.m7.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil
{
    /** The files in dir whose names end with suffix, in sub-folders too when recurse is set. */
    public static List getFiles( File dir, String suffix, boolean recurse )
    {
        List result = new ArrayList();
        File[] files = dir.listFiles();
        if( files == null )
            return result;
        for( int i = 0; i < files.length; i++ ) {
            if( files[i].isDirectory() ) {
                if( recurse )
                    result.addAll( getFiles( files[i], suffix, true ));
            } else if( files[i].getName().endsWith( suffix ))
                result.add( files[i] );
        }
        return result;
    }
}
