package oracle.sdovis.ds;

public class DSManager {
}
