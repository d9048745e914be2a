// Stand-in for Kodo 4.0's byte-code enhancer, handing on to OpenJPA's.
package kodo.enhance;

import com.solarmetric.util.BytecodeWriter;

import java.io.IOException;

import kodo.conf.KodoConfiguration;
import kodo.meta.MetaDataRepository;

public class PCEnhancer
{
	public static class Flags extends org.apache.openjpa.enhance.PCEnhancer.Flags
	{
	}

	public static boolean run(KodoConfiguration conf, String[] args, Flags flags, MetaDataRepository repos,
							  BytecodeWriter writer, ClassLoader loader)
		throws IOException
	{
		return org.apache.openjpa.enhance.PCEnhancer.run(conf, args, flags, repos, writer, loader);
	}
}
