package oracle.mapviewer.share.statistics;

public class DBTableStatistics {
}
