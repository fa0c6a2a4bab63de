package oracle.mapviewer.share;

public class RenderingRule {
}
