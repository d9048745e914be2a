// Stand-in for Kodo 4.0's KodoConfiguration, handing on to OpenJPA's configuration.
package kodo.conf;

import com.solarmetric.conf.Configuration;

import org.apache.openjpa.conf.OpenJPAConfiguration;

public interface KodoConfiguration extends OpenJPAConfiguration, Configuration
{
}
