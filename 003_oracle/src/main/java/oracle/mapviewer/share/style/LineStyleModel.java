package oracle.mapviewer.share.style;

public class LineStyleModel {
}
