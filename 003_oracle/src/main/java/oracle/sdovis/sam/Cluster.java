package oracle.sdovis.sam;

/**
 * A cluster of point features that the clustering context merges with its nearest neighbor.
 */
public class Cluster
{
}
