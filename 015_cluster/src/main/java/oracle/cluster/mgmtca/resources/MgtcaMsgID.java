package oracle.cluster.mgmtca.resources;

/** The ids of the Mgtca messages: the rows of MgtcaMsg name them by their number. */
public interface MgtcaMsgID
{
}
