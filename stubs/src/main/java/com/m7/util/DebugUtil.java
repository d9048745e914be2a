// Stand-in for the IDE's com.m7.util.DebugUtil: debug builds are asked for with -Dwide.debug=true.
package com.m7.util;

public class DebugUtil
{
    public static boolean isDebugBuild()
    {
        return Boolean.getBoolean( "wide.debug" );
    }
}
