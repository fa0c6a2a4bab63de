package oracle.sdovis.ds;

public class DSUtil {
}
