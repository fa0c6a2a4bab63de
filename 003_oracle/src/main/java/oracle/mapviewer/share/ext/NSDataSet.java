package oracle.mapviewer.share.ext;

public class NSDataSet {
}
