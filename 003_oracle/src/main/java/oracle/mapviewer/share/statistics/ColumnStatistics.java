package oracle.mapviewer.share.statistics;

public class ColumnStatistics {
}
