package oracle.mapviewer.share;

public class SizeDefinition {
}
