// Stand-in for the IDE's com.m7.util.ObjectUtil.
package com.m7.util;

public class ObjectUtil
{
    public static String getPackageName( String className )
    {
        int dot = className.lastIndexOf( '.' );
        return dot < 0 ? "" : className.substring( 0, dot );
    }
}
