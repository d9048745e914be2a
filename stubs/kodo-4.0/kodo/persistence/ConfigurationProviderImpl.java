// Stand-in for Kodo 4.0's ConfigurationProviderImpl: loads a persistence.xml through OpenJPA.
package kodo.persistence;

import com.solarmetric.conf.Configuration;

import java.io.File;

import org.apache.openjpa.lib.conf.ConfigurationProvider;
import org.apache.openjpa.lib.conf.ProductDerivations;

public class ConfigurationProviderImpl
{
	public boolean load(File file)
	{
		mProvider = ProductDerivations.load(file, null, getClass().getClassLoader());
		return mProvider != null;
	}

	public void setInto(Configuration conf)
	{
		mProvider.setInto(conf);
	}

	private ConfigurationProvider mProvider;
}
