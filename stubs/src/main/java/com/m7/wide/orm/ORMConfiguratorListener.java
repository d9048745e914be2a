// Stand-in for the IDE's com.m7.wide.orm.ORMConfiguratorListener.
package com.m7.wide.orm;

import java.net.URL;

public interface ORMConfiguratorListener
{
    void mappingFileChanged( URL mappingFileUrl );

    void configurationChanged();
}
