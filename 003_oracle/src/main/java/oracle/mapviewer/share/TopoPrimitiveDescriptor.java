package oracle.mapviewer.share;

public class TopoPrimitiveDescriptor {
}
