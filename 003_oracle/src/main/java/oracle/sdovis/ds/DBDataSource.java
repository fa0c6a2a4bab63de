package oracle.sdovis.ds;

public interface DBDataSource extends DataSourceI {
}
