package oracle.install.ivw.db.bean;

/** Settings of an add-node run on a database home. */
public class DBNodeScalerBean extends DBSetupBean {
}
