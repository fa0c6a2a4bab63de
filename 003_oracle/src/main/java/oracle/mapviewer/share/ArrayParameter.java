package oracle.mapviewer.share;

public class ArrayParameter {
}
