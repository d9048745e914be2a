// Stand-in for the IDE's com.m7.wide.WideEnv. The scratch folder is -Dwide.scratch, else
// {java.io.tmpdir}/wide-scratch; a refresh has no workspace to update here.
package com.m7.wide;

import java.io.File;

public class WideEnv
{
    public static WideEnv getEnv()
    {
        return sEnv;
    }

    public void refreshPath( File path )
    {
    }

    public File getScratchFolder()
    {
        return new File( System.getProperty( "wide.scratch",
                                             new File( System.getProperty( "java.io.tmpdir" ), "wide-scratch" ).getPath() ));
    }

    private static final WideEnv sEnv = new WideEnv();
}
