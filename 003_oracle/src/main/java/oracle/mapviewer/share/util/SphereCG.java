package oracle.mapviewer.share.util;

public class SphereCG {
}
