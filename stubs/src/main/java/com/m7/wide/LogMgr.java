// Stand-in for the IDE's com.m7.wide.LogMgr: its loggers write to java.util.logging.
package com.m7.wide;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogMgr
{
    public static LogMgr getUnhandledExceptionLogger()
    {
        return sUnhandled;
    }

    public void error( String message, Throwable t )
    {
        mLogger.log( Level.SEVERE, message, t );
    }

    public void warn( String message, Throwable t )
    {
        mLogger.log( Level.WARNING, message, t );
    }

    private final Logger mLogger = Logger.getLogger( "com.m7.wide.unhandled" );
    private static final LogMgr sUnhandled = new LogMgr();
}
