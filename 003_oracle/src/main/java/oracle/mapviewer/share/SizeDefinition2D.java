package oracle.mapviewer.share;

public class SizeDefinition2D {
}
