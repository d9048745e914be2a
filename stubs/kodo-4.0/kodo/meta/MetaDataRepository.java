// Stand-in for Kodo 4.0's MetaDataRepository, handing on to OpenJPA's.
package kodo.meta;

public class MetaDataRepository extends org.apache.openjpa.meta.MetaDataRepository
{
}
