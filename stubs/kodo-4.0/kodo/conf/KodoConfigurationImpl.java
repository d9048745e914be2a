// Stand-in for Kodo 4.0's KodoConfigurationImpl, handing on to OpenJPA's.
package kodo.conf;

import org.apache.openjpa.conf.OpenJPAConfigurationImpl;

public class KodoConfigurationImpl extends OpenJPAConfigurationImpl implements KodoConfiguration
{
}
