// Stand-in for Kodo 4.0's BytecodeWriter, handing on to OpenJPA's.
package com.solarmetric.util;

public interface BytecodeWriter extends org.apache.openjpa.lib.util.BytecodeWriter
{
}
