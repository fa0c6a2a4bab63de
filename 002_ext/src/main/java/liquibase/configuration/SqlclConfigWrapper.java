/*
 * Registers the hidden Liquibase setting "sqlcl.config" in a static initializer, so the definition
 * exists as soon as the class loads.
 */
package liquibase.configuration;

/**
 * Liquibase's setting "sqlcl.config": the SqlclConfig of the current run. A run sets its own as
 * the scope value of that key; without one, output goes to standard output.
 */
public class SqlclConfigWrapper implements AutoloadedConfigurations {

  public static final ConfigurationDefinition<SqlclConfig> SQLCL_CONFIG;

  static {
    ConfigurationDefinition.Builder builder = new ConfigurationDefinition.Builder("sqlcl");
    // The default SqlclConfig is built once, when the class loads, and every lookup that finds no
    // scoped value gets that same shared object.
    SQLCL_CONFIG = builder.define("config", SqlclConfig.class)
        .setDescription("Settings of the script runner's Liquibase run")
        .setDefaultValue(new SqlclConfig())
        .setHidden(true)
        .build();
  }
}
