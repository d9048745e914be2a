// Stand-in for the IDE's ConfigConnectionInfoPropNames: the property names of the five connection
// values, in the same order.
package com.m7.wide.orm.config;

public class ConfigConnectionInfoPropNames extends ConfigConnectionInfo
{
    public ConfigConnectionInfoPropNames( String url, String driverName, String userName, String password, String schema )
    {
        super( url, driverName, userName, password, schema );
    }
}
