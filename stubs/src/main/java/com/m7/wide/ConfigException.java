// Stand-in for the IDE's com.m7.wide.ConfigException.
package com.m7.wide;

public class ConfigException extends Exception
{
    public ConfigException( String message )
    {
        super( message );
    }
}
