// Stand-in for the IDE's com.m7.wide.orm.config.ConfigConnectionInfo: the five connection values.
package com.m7.wide.orm.config;

public class ConfigConnectionInfo
{
    public ConfigConnectionInfo( String url, String driverName, String userName, String password, String schema )
    {
        mUrl = url;
        mDriverName = driverName;
        mUserName = userName;
        mPassword = password;
        mSchema = schema;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public String getDriverName()
    {
        return mDriverName;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public String getSchema()
    {
        return mSchema;
    }

    private final String mUrl, mDriverName, mUserName, mPassword, mSchema;
}
