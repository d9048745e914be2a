// Stand-in for Kodo 4.0's configuration type, handing on to OpenJPA's.
package com.solarmetric.conf;

public interface Configuration extends org.apache.openjpa.lib.conf.Configuration
{
}
