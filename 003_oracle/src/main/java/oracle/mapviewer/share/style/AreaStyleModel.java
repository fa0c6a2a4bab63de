package oracle.mapviewer.share.style;

public class AreaStyleModel {
}
