package oracle.mapviewer.share;

public class XMLUtil {
}
