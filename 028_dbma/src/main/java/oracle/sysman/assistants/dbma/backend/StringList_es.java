/*
 * Supplies the Spanish display text for the database upgrade assistant backend, as a table of key
 * and text pairs. The text covers step and operation names for the pre-upgrade, upgrade,
 * post-upgrade, time zone, custom script, move and clone phases, summary and result page labels,
 * initialization parameter change headings, cluster and service details, and recovery option
 * messages. Lookup through ResourceBundle.getBundle with a Spanish locale resolves to this class
 * because of its "_es" suffix, reads the table once through getContents, and then answers each key
 * with its text. Values holding {0} or {1} are patterns whose numbered slots the caller fills, for
 * example with MessageFormat.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ListResourceBundle;

public class StringList_es extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when a key is first looked up and copies each pair into its own
   * lookup map, so a change to the table takes effect only for bundles loaded afterwards. Each
   * inner array must hold exactly two elements, a String key first and its value second, and
   * neither may be null, or loading the bundle fails.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a fresh copy, so every bundle instance
    // reads the same rows and no table is rebuilt per call.
    return contents;
  }

  /**
   * Keys are matched as exact, case-sensitive strings, so "NAME" and "NAME:" are two separate
   * entries, and a key absent here is looked for in the parent bundle of the lookup chain before
   * getObject throws MissingResourceException. When a key appears twice, as "STATUS" does, the
   * later row overwrites the earlier one in the lookup map; both rows hold "Estado", so the result
   * is the same. Values split with + are compile-time constants joined into one string, spaces
   * included, and embedded \n and <b> markup are returned as literal text. For example, formatting
   * "Consulte {0}." with the argument "A" gives "Consulte A.", while a pattern with {0} and {1}
   * needs two arguments in that order.
   */
  static final Object[][] contents =
      {
          {"OP_NAME", "Actualizando {0}"},
          {"BACKUP_NAME", "Copia de Seguridad de Base de Datos"},
          {"BACKUP_OP_NAME", "Realizando Copia de Seguridad de Base de Datos"},
          {"PRE_MIG_NAME", "Preactualizaci\u00f3n"},
          {"CDB_ROOT_PRE_MIG_NAME", "Preactualizaci\u00f3n de Ra\u00edz de CDB"},
          {"PDB_SEED_PRE_MIG_NAME", "Preactualizaci\u00f3n de Elemento Inicial de PDB"},
          {"PDBS_PRE_MIG_NAME", "Preactualizaci\u00f3n de PDBS"},
          {"CDB_ROOT_PRE_MIG_OP_NAME", "Realizando Preactualizaci\u00f3n de Ra\u00edz de CDB"},
          {"PDB_SEED_PRE_MIG_OP_NAME", "Realizando Preactualizaci\u00f3n de Elemento Inicial de PDB"},
          {"PDBS_PRE_MIG_OP_NAME", "Realizando Preactualizaci\u00f3n de PDBS"},
          {"PRE_MIG_OP_NAME", "Realizando Preactualizaci\u00f3n"},
          {"RDBMS_UPG_NAME", "Actualizaci\u00f3n de RDBMS"},
          {"CDB_ROOT_RDBMS_UPG_NAME", "Actualizaci\u00f3n RDBMS de Ra\u00edz de CDB"},
          {"PDB_SEED_RDBMS_UPG_NAME", "Actualizaci\u00f3n RDBMS de Elemento Ra\u00edz de PDB"},
          {"PDBS_RDBMS_UPG_NAME", "Actualizaci\u00f3n RDBMS de PDBS"},
          {"RDBMS_UPG_OP_NAME", "Realizando actualizaci\u00f3n de RDBMS"},
          {"CDB_ROOT_RDBMS_UPG_OP_NAME", "Realizando Actualizaci\u00f3n de RDBMS de Ra\u00edz de CDB"},
          {"PDB_SEED_RDBMS_UPG_OP_NAME", "Realizando Actualizaci\u00f3n de RDBMS de Elemento Inicial de PDB"},
          {"PDBS_RDBMS_UPG_OP_NAME", "Realizando Actualizaci\u00f3n de RDBMS de PDBS"},
          {"POST_MIG_OP_NAME", "Realizando Postactualizaci\u00f3n"},
          {"CDB_ROOT_POST_MIG_OP_NAME", "Realizando Postactualizaci\u00f3n de Ra\u00edz de CDB"},
          {"PDB_SEED_POST_MIG_OP_NAME", "Realizando Postactualizaci\u00f3n de Elemento Inicial de PDB"},
          {"PDBS_POST_MIG_OP_NAME", "Realizando Postactualizaci\u00f3n de PDBS"},
          {"POST_MIG_NAME", "Postactualizaci\u00f3n"},
          {"CDB_ROOT_POST_MIG_NAME", "Postactualizaci\u00f3n de Ra\u00edz de CDB"},
          {"PDB_SEED_POST_MIG_NAME", "Postactualizaci\u00f3n de Elemento Inicial de PDB"},
          {"PDBS_POST_MIG_NAME", "Postactualizaci\u00f3n de PDBS"},
          {"EM_CONFIGURATION_NAME", "Repositorio de Enterprise Manager"},
          {"EM_CONFIGURATION_LABEL", "Enterprise Manager"},
          {"EM_CONFIGURATION_OP_NAME", "Creando Repositorio de Enterprise Manager"},
          {"TZ_UPGRADE_LABEL", "Actualizaci\u00f3n de Zona Horaria"},
          {"CUSTOM_SCRIPT_NAME", "Script Personalizado"},
          {"CUSTOM_SCRIPT_OP_NAME", "Ejecutando archivos de comandos personalizados"},
          {"PRE_CUSTOM_SCRIPT_NAME", "Script Personalizado Anterior a Actualizaci\u00f3n"},
          {"PRE_CUSTOM_SCRIPT_OP_NAME", "Ejecutando scripts personalizados anteriores a la actualizaci\u00f3n"},
          {"POST_CUSTOM_SCRIPT_NAME", "Script Personalizado Posterior a Actualizaci\u00f3n"},
          {"POST_CUSTOM_SCRIPT_OP_NAME", "Ejecutando scripts personalizados posteriores a la actualizaci\u00f3n"},
          {"UPGRADE_ASM_NAME", "Actualizaci\u00f3n de ASM"},
          {"UPGRADE_ASM_OP_NAME", "Actualizando ASM"},
          {"UPGRADE_TZ_NAME", "Actualizaci\u00f3n de Zona Horaria"},
          {"CDB_ROOT_UPGRADE_TZ_NAME", "Actualizaci\u00f3n de Zona Horaria de Ra\u00edz de CDB"},
          {"PDB_SEED_UPGRADE_TZ_NAME", "Actualizaci\u00f3n de Zona Horaria de Elemento Inicial de PDB"},
          {"PDBS_UPGRADE_TZ_NAME", "Actualizaci\u00f3n de Zona Horaria de PDBS"},
          {"UPGRADE_TZ_OP_NAME", "Actualizando Zona Horaria"},
          {"CDB_ROOT_UPGRADE_TZ_OP_NAME", "Actualizaci\u00f3n de Zona Horaria de Ra\u00edz de CDB"},
          {"PDB_SEED_UPGRADE_TZ_OP_NAME", " Actualizaci\u00f3n de Zona Horaria de Elemento Inicial de PDB"},
          {"PDBS_UPGRADE_TZ_OP_NAME", "Actualizaci\u00f3n de Zona Horaria de PDBS"},
          {"EM_CONFIG_UPGRADE_NAME", "Configuraci\u00f3n de Enterprise Manager"},
          {"EM_CONFIG_UPGRADE_OP_NAME", "Configurando Base de Datos con Enterprise Manager"},
          {"GENERATE_SUMMARY_OP_NAME", "Generando Resumen"},
          {"GENERATE_SUMMARY_NAME", "Generar Resumen"},
          {"MOVE_DATABASE_FILES_NAME", "Mover Archivos de Base de Datos"},
          {"RENAME_DATABASE_NAME", "Cambiar Nombre de Base de Datos"},
          {"STEP_PRE_UPG_STEPS", "Pasos de Previos a la Actualizaci\u00f3n"},
          {"STEP_CDB_ROOT_PRE_UPG_STEPS", "Pasos Anteriores a la Actualizaci\u00f3n de Ra\u00edz de CDB"},
          {"STEP_CDB_ROOT_PRE_UPG_STEPS_DESC", "Anterior a Actualizaci\u00f3n (Ra\u00edz de CDB)"},
          {"STEP_PDB_SEED_PRE_UPG_STEPS", "Pasos Anteriores a la Actualizaci\u00f3n de Elemento Ra\u00edz de PDB"},
          {"STEP_PDB_SEED_PRE_UPG_STEPS_DESC", "Anterior a la Actualizaci\u00f3n (Elemento Inicial de PDB)"},
          {"STEP_PDBS_PRE_UPG_STEPS", "Pasos Anteriores a la Actualizaci\u00f3n de PDBS"},
          {"STEP_PDBS_PRE_UPG_STEPS_DESC", "Anterior a la Actualizaci\u00f3n (PDBS)"},
          {"STEP_PRE_UPG_SCRIPT", "Paso de Scripts Personalizados Anteriores a Actualizaci\u00f3n"},
          {"STEP_PRE_UPG", "Paso Anterior a la Actualizaci\u00f3n"},
          {"STEP_CDB_ROOT_PRE_UPG", "Paso Anterior a la Actualizaci\u00f3n de Ra\u00edz de CDB"},
          {"STEP_CDB_ROOT_PRE_UPG_DESC", "Realizando Tareas Anteriores a la Actualizaci\u00f3n"},
          {"STEP_PDB_SEED_PRE_UPG", "Paso Anterior a la Actualizaci\u00f3n de Elemento Ra\u00edz de PDB"},
          {"STEP_PDBS_PRE_UPG", "Paso Anterior a la Actualizaci\u00f3n de PDBS"},
          {"STEP_DB_UPG_STEPS", "Pasos de Actualizaci\u00f3n de Base de Datos"},
          {"STEP_CDB_ROOT_DB_UPG_STEPS", "Pasos de Actualizaci\u00f3n de Base de Datos de Ra\u00edz de CDB"},
          {"STEP_CDB_ROOT_DB_UPG_STEPS_DESC", "Actualizaci\u00f3n de la Base de Datos (Ra\u00edz de CDB)"},
          {"STEP_PDB_SEED_DB_UPG_STEPS", "Pasos de Actualizaci\u00f3n de Base de Datos de Elemento Inicial de PDB"},
          {"STEP_PDB_SEED_DB_UPG_STEPS_DESC", "Actualizaci\u00f3n de Base de Datos (Elemento Inicial de PDB)"},
          {"STEP_PDBS_DB_UPG_STEPS", "Pasos de Actualizaci\u00f3n de Base de Datos PDBS"},
          {"STEP_PDBS_DB_UPG_STEPS_DESC", "Actualizaci\u00f3n de la Base de Datos (PDBS)"},
          {"STEP_CFG_DB_IN_NEW_HOME", "Configurar Base de Datos en Nuevo Directorio Ra\u00edz de Oracle"},
          {"STEP_PDB_SEED_CFG_DB_IN_NEW_HOME", "Paso de Configuraci\u00f3n de Elemento Inicial de PDB en Nuevo " +
              "Directorio Ra\u00edz de Oracle"},
          {"STEP_PDBS_CFG_DB_IN_NEW_HOME", "Paso de Configuraci\u00f3n de PDBS en Nuevo Directorio Ra\u00edz de Oracle"},
          {"STEP_DB_COMP_UPG", "Actualizaci\u00f3n de Base de Datos y Componentes"},
          {"STEP_CDB_ROOT_DB_COMP_UPG", "Actualizaci\u00f3n de Componentes de Ra\u00edz de CDB"},
          {"STEP_PDB_SEED_DB_COMP_UPG", "Actualizaci\u00f3n de Componentes de Elemento Inicial de PDB"},
          {"STEP_PDBS_DB_COMP_UPG", "Actualizaci\u00f3n de Componentes de PDBS"},
          {"STEP_POST_DB_UPG_SCRIPTS", "Ejecuci\u00f3n de Scripts Posteriores a la Actualizaci\u00f3n de Base de Datos"},
          {"STEP_PDB_SEED_POST_DB_UPG_SCRIPTS", "Paso de Scripts Posteriores a Actualizaci\u00f3n de Elemento Inicial de PDB"},
          {"STEP_PDBS_POST_DB_UPG_SCRIPTS", "Paso de Scripts Posteriores a la Actualizaci\u00f3n de Base de Datos de PDBS"},
          {"STEP_POST_UPG_STEPS", "Pasos Posteriores a la Actualizaci\u00f3n"},
          {"STEP_CDB_ROOT_POST_UPG_STEPS", "Pasos Posteriores a la Actualizaci\u00f3n de Ra\u00edz de CDB"},
          {"STEP_CDB_ROOT_POST_UPG_STEPS_DESC", "Posterior a la Actualizaci\u00f3n (Ra\u00edz de CDB)"},
          {"STEP_PDB_SEED_POST_UPG_STEPS", "Pasos Posteriores a la Actualizaci\u00f3n de Elemento Inicial de PDB"},
          {"STEP_PDB_SEED_POST_UPG_STEPS_DESC", "Posterior a la Actualizaci\u00f3n (Elemento Inicial de PDB)"},
          {"STEP_PDBS_POST_UPG_STEPS", "Pasos Posteriores a la Actualizaci\u00f3n de PDBS"},
          {"STEP_PDBS_POST_UPG_STEPS_DESC", "Posterior a la Actualizaci\u00f3n (PDBS)"},
          {"STEP_POST_UPG", "Ejecuci\u00f3n de Tareas Posteriores a la Actualizaci\u00f3n"},
          {"STEP_CDB_ROOT_POST_UPG", "Paso Posterior a la Actualizaci\u00f3n de Ra\u00edz de CDB"},
          {"STEP_PDB_SEED_POST_UPG", "Paso Posterior a la Actualizaci\u00f3n de Elemento Inicial de PDB"},
          {"STEP_PDBS_POST_UPG", "Paso Posterior a la Actualizaci\u00f3n de PDBS"},
          {"STEP_POST_UPG_SCRIPT", "Paso de Scripts Personalizados de Posteriores a la Actualizaci\u00f3n"},
          {"STEP_TZ_UPG", "Actualizaci\u00f3n de Zona Horaria"},
          {"STEP_CDB_ROOT_TZ_UPG", "Paso de Actualizaci\u00f3n de Zona Horaria de Ra\u00edz de CDB"},
          {"STEP_PDB_SEED_TZ_UPG", "Paso de Actualizaci\u00f3n de Zona Horaria de Elemento Inicial de PDB"},
          {"STEP_PDBS_TZ_UPG", "Paso de Actualizaci\u00f3n de Zona Horaria de PDBS"},
          {"STEP_GEN_SUMMARY", "Generar Resumen"},
          {"STEP_MOVE_DATABASE_FILES", "Paso de Movimiento de Archivos de Base de Datos"},
          {"DATABASE_NAME_LABEL", "Nombre de la Base de Datos"},
          {"CURR_OHOME_LABEL", "Directorio Ra\u00edz de Oracle de Origen"},
          {"CURR_DB_VER_LABEL", "Versi\u00f3n de la Base de Datos Origen"},
          {"TARG_OHOME_LABEL", "Directorio Ra\u00edz de Oracle de Destino"},
          {"TARG_DB_VER_LABEL", "Versi\u00f3n de la Base de Datos de Destino"},
          {"BKUP_LOC_LABEL", "Ubicaci\u00f3n de la Copia de Seguridad"},
          {"BKUP_AVAIL_SPACE_LABEL", "Espacio Disponible (MB)"},
          {"BKUP_SPACE_NEEDED_LABEL", "Espacio Necesario (MB)"},
          {"BKUP_SUMMARY_LABEL", "La base de datos se puede restaurar ejecutando el siguiente " +
              "script \"{0}\" desde la copia de seguridad.\nNOTA: Esta operaci\u00f3n " +
              "eliminar\u00e1 todos los cambios de actualizaci\u00f3n realizados por el Asistente " +
              "de Actualizaci\u00f3n de Bases de Datos."},
          {"UPGRADE_TZ_SUMMARY_LABEL", "La versi\u00f3n de la zona horaria y los datos TIMESTAMP " +
              "WITH TIME ZONE de la base de datos se han actualizando correctamente de la versi\u00f3n {0} a la versi\u00f3n {1}."},
          {"NEW_DBNAME_LABEL", "Nuevo Nombre de la Base de Datos"},
          {"MIGRATION_COMPONENTS", "Componentes de la Base de Datos a Actualizar"},
          {"DATABASE_COMPONENTS", "Componentes de la Base de Datos"},
          {"MANUAL_MIGRATION", "Componentes de la Base de Datos que Necesitan " +
              "Actualizaci\u00f3n Manual:"},
          {"DEFAULT_MIGRATION_MANUAL_DOC", "Oracle Database Upgrade Guide"},
          {"INIT_CHANGES_TITLE", "Cambios de Par\u00e1metros de Inicializaci\u00f3n"},
          {"INIT_CHANGES", "Se realizar\u00e1n los siguientes cambios en los par\u00e1metros de " +
              "inicializaci\u00f3n:"},
          {"INIT_CHANGES_DONE", "Se han realizado los siguientes cambios en los par\u00e1metros " +
              "de inicializaci\u00f3n:"},
          {"ADD_PARAMS", "Par\u00e1metros a Agregar:"},
          {"ADD_PARAMS_DONE", "Par\u00e1metros Agregados:"},
          {"UPDATE_PARAMS", "Par\u00e1metros a Actualizar:"},
          {"UPDATE_PARAMS_DONE", "Par\u00e1metros Actualizados:"},
          {"RENAME_PARAMS", "Par\u00e1metros a Cambiar de Nombre:"},
          {"RENAME_PARAMS_DONE", "Par\u00e1metros Cambiados de Nombre:"},
          {"OBSOLETE_PARAMS", "Par\u00e1metros a eliminar:"},
          {"OBSOLETE_PARAMS_DONE", "Par\u00e1metros eliminados:"},
          {"UNHANDLED_PARAMS", "Par\u00e1metros que se comentar\u00e1n:"},
          {"UNHANDLED_PARAMS_DONE", "Par\u00e1metros Comentados:"},
          {"DEPRECATED_PARAMS", "Par\u00e1metros que estar\u00e1n anticuados:"},
          {"DEPRECATED_PARAMS_DONE", "Par\u00e1metros Anticuados:"},
          {"DATABASE_AREA_OPTION", "Usar Ubicaci\u00f3n Com\u00fan para Todos los Archivos de " +
              "Base de Datos"},
          {"DATABASE_FILE_LOCATION", "Ubicaci\u00f3n de Archivos de Base de Datos"},
          {"USE_OMF", "Usar Oracle Managed Files"},
          {"DB_CREATE_FILE_DEST_LABEL", "\u00c1rea de Base de Datos"},
          {"MAP_FILE_OPTION", "Usar Archivo de Asignaci\u00f3n para Especificar la Ubicaci\u00f3n " +
              "de Archivos de Base de Datos"},
          {"MAP_FILE_LOCATION", "Archivo de Asignaci\u00f3n"},
          {"DATABASE_IDENTIFICATION", "Identificaci\u00f3n de Bases de Datos"},
          {"GDB_NAME_LABEL", "Nombre de la Base de Datos Global"},
          {"RESTORE_CONFIRMATION_DATABASE", "\u00bfSeguro que desea restaurar la antigua base de datos?\n" +
              "Nota: Eliminar\u00e1 todos los cambios de actualizaci\u00f3n realizados por el " +
              "Asistente de Actualizaci\u00f3n de Bases de Datos."},
          {"RESTORE_CONFIRMATION_SETTINGS_ONLY", "\u00bfSeguro que desea revertir los cambios del " +
              "directorio ra\u00edz de Oracle realizados por el Asistente de Actualizaci\u00f3n de" +
              " Bases de Datos? \n\nNota: La base de datos no se restaurar\u00e1 ya que la copia " +
              "de seguridad no se ha realizado mediante el Asistente de Actualizaci\u00f3n de " +
              "Bases de Datos. Restaure la antigua base de datos a partir de la copia de " +
              "seguridad que ha realizado."},
          {"NAME", "Nombre"},
          {"VALUE", "Valor"},
          {"OLD_VALUE", "Valor Anterior"},
          {"OLD_VALUE_CONTENT", "[Ning\u00fan valor anterior]"},
          {"NEW_VALUE", "Nuevo Valor"},
          {"MANUAL_UPG_DETAIL", "Detalle para Actualizaci\u00f3n Manual"},
          {"MANUAL_COMP_STATUS", "Se necesita actualizaci\u00f3n manual. Consulte \"{0}\" para " +
              "obtener m\u00e1s informaci\u00f3n."},
          {"SOURCE_DB_NAME", "Nombre de la Base de Datos"},
          {"TARGET_DB_NAME", "Nombre de la Base de Datos Destino"},
          {"OLD_NAME", "Nombre Antiguo"},
          {"NEW_NAME", "Nuevo Nombre"},
          {"RESULT_PAGE_TITLE", "Resultados de la Actualizaci\u00f3n"},
          {"DB_DETAIL_TITLE", "Detalles de la Base de Datos"},
          {"UPGRADE_DETAIL_TITLE", "Detalles de la Actualizaci\u00f3n"},
          {"UPGRADE_STEPS_PERF_TITLE", "Informaci\u00f3n de Ejecuci\u00f3n de Paso:"},
          {"STEP_NAME", "Nombre del Paso"},
          {"LOG_FILE_NAME", "Nombre de Archivo Log"},
          {"STATUS", "Estado"},
          {"STEP_TIME", "Tiempo"},
          {"STATUS_SKIPPED", "Saltado"},
          {"STATUS_SUCC", "Correcto"},
          {"STATUS_FAILED", "Fallo"},
          {"SOME_DETAIL", "Hay informaci\u00f3n disponible sobre el paso."},
          {"GRAND_TOTAL_UPG_TIME", "Tiempo total de actualizaci\u00f3n"},
          {"GO_TOP", "Ir al Principio"},
          {"MIG_COMPLETION", "A continuaci\u00f3n, se muestra un resumen de los pasos realizados" +
              " durante el proceso de actualizaci\u00f3n. Los archivos log de todos los pasos y" +
              " este resumen est\u00e1n disponibles en \"{0}\"."},
          {"UPG_SUMMARY_LOG_MSG", "Hay un resumen detallado del cambio de versi\u00f3n de los " +
              "componentes de la base de datos disponible en \"{0}\"."},
          {"SOURCE_DB", "Base de Datos Origen"},
          {"TARGET_DB", "Base de Datos Destino"},
          {"VERSION", "Versi\u00f3n:"},
          {"VERSION_HEADER", "Versi\u00f3n"},
          {"NAME:", "Nombre:"},
          {"ORACLE_HOME", "Directorio Ra\u00edz de Oracle:"},
          {"UPGRADE_SUMMARY_TITLE", "Resumen de Actualizaci\u00f3n de Base de Datos"},
          {"DB_UP_MSG_SUCC", "La actualizaci\u00f3n de la base de datos ha terminado " +
              "correctamente y la base de datos est\u00e1 preparada para su uso.\n"},
          {"DB_UP_MSG_SUCC_WITH_SKIP", "La actualizaci\u00f3n de Oracle Database ha terminado " +
              "pero algunos de sus componentes han fallado. Consulte {0}."},
          {"DB_UP_MSG_SUCC_WITH_SKIP_CONSOLE", "La actualizaci\u00f3n de Oracle Database ha " +
              "terminado pero algunos de sus componentes han fallado. Consulte {0} para obtener " +
              "m\u00e1s informaci\u00f3n."},
          {"DB_UP_MSG_FAILURE", "DBUA no ha podido actualizar la base de datos o algunos de los" +
              " componentes. Consulte {0}."},
          {"DB_UP_MSG_FAILURE_CONSOLE", "DBUA no ha podido actualizar la base de datos o algunos" +
              " de los componentes. Consulte {0} para obtener m\u00e1s informaci\u00f3n."},
          {"GENERATE_MAP_FILE_DONE", "Se ha generado el archivo de asignaci\u00f3n de base de datos {0}."},

          {"ASM_MSG_FAILURE", "DBUA no ha podido actualizar ASM. Consulte {0}."},
          {"ASM_MSG_FAILURE_CONSOLE",
              "DBUA no ha podido actualizar ASM. Consulte la carpeta {0} para obtener m\u00e1s informaci\u00f3n."},
          {"UPGRADE_DETAIL_TITLE_LINK", "detalle del cambio de versi\u00f3n"},
          {"POST_MIG_SQLLOG_TITLE", "#Ejecutar el siguiente juego de comandos SQL despu\u00e9s de " +
              "actualizar la base de datos."},
          {"POST_MIG_DEL_DATAFILE", "#Suprimir el archivo de datos situado en \"{0}\"."},
          {"PDB_NAME", "Base de Datos de Conexi\u00f3n"},
          {"PDB_STRING", "Bases de Datos de Conexi\u00f3n"},
          {"POST_MIG_STARTUPDB", "#Iniciar la base de datos con la opci\u00f3n \"{0}\"."},
          {"POST_MIG_NEWUSER_LOCK", "#Usar el siguiente comando SQL para bloquear la cuenta para " +
              "cualquier usuario nuevo agregado a la base de datos."},
          {"PRE_MIGRATION_CHECKS", "Advertencias Ignoradas"},
          {"POST_MIGRATION_CHECKS", "Advertencias"},
          {"INSTANCE_LIST_SUMMARY", "Se actualizar\u00e1n las siguientes instancias de base de " +
              "datos de cluster:"},
          {"INSTANCE_LIST_RESULT", "Este es el estado de la instancia o instancias de base de " +
              "datos tras la actualizaci\u00f3n:"},
          {"VIRTUAL_IP_FOR_DBCLUA", "Direcci\u00f3n IP virtual introducida para el alias de " +
              "cluster de la base de datos"},
          {"VIRTUAL_IP_FOR_NODES", "Direcciones IP virtuales introducidas para nodos"},
          {"VIRTUAL_IP_DETAILS", "Direcciones IP virtuales introducidas"},
          {"IP_ADDRESS", "Direcci\u00f3n IP"},
          {"IP_NETMASK", "M\u00e1scara de Red IP"},
          {"CONFIG_TYPE", "Tipo de Configuraci\u00f3n:"},
          {"RAC", "Real Application Clusters"},
          {"PRIMARY_SECONDARY", "Primaria/Secundaria"},
          {"RAC_GUARD_ONE", "Oracle Real Application Clusters Guard"},
          {"INSTANCE_DETAILS", "Instancias de Base de Datos"},
          {"STATUS", "Estado"},
          {"ACTIVE", "Activo"},
          {"INACTIVE", "Inactivo"},
          {"SERVICES_DETAILS", "Servicios de Base de Datos"},
          {"SERVICES_CONFIGURED", "Servicios Configurados"},
          {"INSTANCE_NAME", "Nombre de la Instancia"},
          {"NODE_NAME", "Nombre del Nodo"},
          {"SERVICE_NAME", "Nombre del Servicio"},
          {"PREFERRED_INSTANCE", "Instancias Preferidas"},
          {"AVAILABLE_INSTANCE", "Instancias Disponibles"},
          {"INSTANCE_NOT_USED", "Instancias No Usadas"},
          {"TAF_POLICY", "Pol\u00edtica TAF"},
          {"NONE", "Ninguno"},
          {"BASIC", "B\u00e1sica"},
          {"PRECONNECT", "Preconectar"},
          {"PRE_CONVERSION_NAME", "Paso Anterior a la Conversi\u00f3n"},
          {"PRE_CONVERSION_OP_NAME", "Realizando Preconversi\u00f3n"},
          {"POST_CONVERSION_NAME", "Paso Posterior a la Conversi\u00f3n"},
          {"POST_CONVERSION_OP_NAME", "Realizando Postconversi\u00f3n"},
          {"LOCK_USERS_STEP_NAME", "Paso Definir base de datos para operaci\u00f3n exclusiva"},
          {"LOCK_USERS_STEP_OP_NAME", "Definiendo base de datos para operaci\u00f3n exclusiva"},
          {"UNLOCK_USERS_STEP_NAME", "Definir bases de datos para operaci\u00f3n normal"},
          {"UNLOCK_USERS_STEP_OP_NAME", "Definiendo base de datos para operaci\u00f3n normal"},
          {"CREATE_DBAPPS_NAME", "Crear recursos de base de datos de extensiones de alta " +
              "disponibilidad de RAC"},
          {"CREATE_DBAPPS_OP_NAME", "Creando recursos de base de datos"},
          {"UPDATE_NETCONFIG_NAME", "Actualizar configuraci\u00f3n de red"},
          {"UPDATE_NETCONFIG_OP_NAME", "Actualizando configuraci\u00f3n de red"},
          {"HA_HALT_PACKS_STEP_NAME", "Suprimir paquetes PFS"},
          {"HA_BOOT_PACKS_STEP_NAME", "Crear paquetes PFS"},
          {"HA_HALT_PACKS_STEP_OP_NAME", "Suprimiendo paquetes PFS"},
          {"HA_BOOT_PACKS_STEP_OP_NAME", "Creando paquetes PFS"},
          {"RESTART_DB_NAME", "Reiniciando la base de datos"},
          {"RESTART_DB_OP_NAME", "Reiniciando la base de datos"},
          {"CUSTOM_SCRIPT_NAME_LABEL", "Nombre del Script"},
          {"CUSTOM_SCRIPTS", "Los siguientes archivos de comandos SQL se ejecutar\u00e1n al " +
              "final de la actualizaci\u00f3n:"},
          {"POST_CUSTOM_SCRIPTS", "Los siguientes archivos de comandos SQL se han ejecutado " +
              "despu\u00e9s de la actualizaci\u00f3n:"},
          {"PRE_CUSTOM_SCRIPTS", "Los siguientes scripts SQL se ejecutar\u00e1n antes de la " +
              "actualizaci\u00f3n:"},
          {"PRE_UPG_CUSTOM_SCRIPTS", "Los siguientes scripts SQL se han ejecutado antes de la " +
              "actualizaci\u00f3n:"},
          {"EM_CONFIG_GRID_CONTROL", "La base de datos se gestionar\u00e1 de forma central con " +
              "Oracle Enterprise Manager Grid Control."},
          {"EM_CONFIG_CLOUD_CONTROL", "La base de datos se gestionar\u00e1 de forma central con " +
              "Oracle Enterprise Manager Cloud Control."},
          {"EM_CONFIG_DB_CONTROL", "La base de datos se gestionar\u00e1 de forma local con " +
              "Oracle Enterprise Manager Grid Control."},
          {"EM_CONFIG_EM_EXPRESS", "La base de datos se gestionar\u00e1 con Enterprise Manager " +
              "Database Express."},
          {"EM_CONFIG_UPGRADED", "Se ha actualizado la configuraci\u00f3n de Oracle Enterprise " +
              "Manager."},
          {"EM_CONFIG_EM_EXPRESS_PORT", "Puerto de Enterprise Manager Database Express: {0}"},
          {"SUMMARY_CONFIG_SETTING", "Valor"},
          {"TZ_UPGRADE_SUMMARY", "La versi\u00f3n de la zona horaria y los datos TIMESTAMP WITH " +
              "TIME ZONE de la base de datos se actualizar\u00e1n de la versi\u00f3n {0} a la " +
              "versi\u00f3n {1}."},
          {"VIEW_10G_DOC", "El siguiente documento describe importantes cambios de " +
              "comportamiento de versiones anteriores de la base de datos:\n{0}\n"},
          {"UPGRADE_ASM_SUMMARY_TITLE", "Resumen de Actualizaci\u00f3n de ASM"},
          {"SOURCE", "Origen"},
          {"TARGET", "Destino"},
          {"ASM_UPG_MSG_SUCC", "La actualizaci\u00f3n de ASM ha terminado correctamente y est\u00e1 preparado para su uso.\n"},
          {"LISTENER_REGISTRATION_NAME", "Registro de Listener"},
          {"LISTENER_REGISTRATION_NAME_LABEL", "Nombre de Listener"},
          {"LISTENER_REGISTRATION", "Los siguientes listeners se registrar\u00e1n con la base de " +
              "datos:"},
          {"POST_LISTENER_REGISTRATION", "Los siguientes listeners se han registrado con la " +
              "base de datos:"},
          {"TABLESPACE_CREATION_LABEL", "Tablespaces que se van a crear"},
          {"DATAFILE", "Archivo de Datos"},
          {"SIZE", "Tama\u00f1o"},
          {"TABLESPACE_CREATION_DESC", "Se crear\u00e1 el siguiente tablespace:"},
          {"POST_TABLESPACE_CREATION_DESC", "Se ha creado el siguiente tablespace:"},
          {"CLONE_DATA_GATHERING", "Recopilando informaci\u00f3n de la base de datos"},
          {"CLONE_INSTANCE", "Modificando e iniciando instancia Oracle"},
          {"CLONE_RMAN_COPY", "Copiando archivos de base de datos"},
          {"CLONE_DB_SWITCH", "Cambiando archivos de base de datos"},
          {"CLONE_POST_CLONING", "Limpiando la base de datos"},
          {"STEP_DBMOVE_STEPS", "Pasos de Movimiento de Base de Datos"},
          {"STEP_DB_MOVE", "Iniciando base de datos desde nuevo directorio ra\u00edz"},
          {"STEP_POST_DB_MOVE", "Realizando operaci\u00f3n posterior al movimiento de la base de datos"},
          {"DB_MOVE_NAME", "Iniciando base de datos desde nuevo directorio ra\u00edz"},
          {"DB_MOVE_OP_NAME", "Iniciando base de datos desde nuevo directorio ra\u00edz"},
          {"POST_DB_MOVE_OP_NAME", "Realizando operaci\u00f3n posterior al movimiento de la base de datos"},
          {"STEP_CUSTOM_SCRIPTS", "Paso de Scripts Personalizados"},
          {"MOVE_DATABASE_SUMMARY_TITLE", "Resumen de Movimiento de Base de Datos"},
          {"STEP_BACKUP_DATABASE", "Paso de Copia de Seguridad de Base de Datos"},
          {"STEP_LSNR_CONFIG", "Paso de Configuraci\u00f3n de Listener"},
          {"CANCEL", "Cancelar"},
          {"DIAGNOSTIC_DEST_WARNING", "El valor ORACLE_BASE del entorno \"{0}\" es diferente al " +
              "especificado durante la instalaci\u00f3n \"{1}\".  DBUA utiliza ORACLE_BASE " +
              "para derivar las ubicaciones de archivos por defecto para la actualizaci\u00f3n. " +
              "\u00bfSeguro que desea utilizar el nuevo valor ORACLE_BASE?"},
          {"DBMA_TITLE", "Asistente de Actualizaci\u00f3n de Bases de Datos"},
          {"RESTORE_DB_INFO_MSG", "Restaurando base de datos. Espere..."},
          {"MOVE_DATABASE_RESULT_TITLE", "Mover Resultados de Base de Datos"},
          {"MOVE_DB_DETAIL_TITLE_LINK", "mover detalle de base de datos"},
          {"DB_MOVE_MSG_SUCC_WITH_SKIP", "El desplazamiento de Oracle Database ha terminado pero algunos pasos han fallado. Consulte {0} para obtener m\u00e1s informaci\u00f3n"},
          {"DB_MOVE_MSG_FAILURE_CONSOLE", "DBUA no ha podido mover la base de datos o algunos de los pasos han fallado. Consulte {0} para obtener m\u00e1s informaci\u00f3n."},
          {"DB_MOVE_MSG_SUCC", "El desplazamiento de la base de datos ha terminado correctamente y la base de datos est\u00e1 preparada para su uso.\n"},
          {"MOVE_DATABASE_DETAIL_TITLE", "Mover Detalles de Base de Datos"},
          {"MOVE_DB_OPERATION_COMPLETION", "A continuaci\u00f3n, se muestra un resumen de los pasos realizados durante el proceso de movimiento de datos. <b>Los archivos log de todos los pasos y este resumen est\u00e1n disponibles en \"{0}\".</b>"},
          {"MOVE_DB_CUSTOM_SCRIPTS", "Los siguientes scripts SQL se ejecutar\u00e1n al final de movimiento de la base de datos:"},
          {"MOVE_DB_POST_CUSTOM_SCRIPTS", "Los siguientes scripts SQL se han ejecutado despu\u00e9s de mover la base de datos:"},
          {"WINDOWS_SECURITY_PASSOWRD_STORE_FAILURE", "Fallo al almacenar las credenciales de usuario del directorio ra\u00edz de Ora" +
                  "cle en la cartera. Problema subyacente: {0}"},
          {"STEP_EM_CONFIG", "Paso de Configuraci\u00f3n de Enterprise Manager"},
          {"RECOVERY_OPTIONS", "Opciones de Recuperaci\u00f3n "},
          {"NEW_BACKUP_RESTORE_OPTION", "Crear una nueva copia de seguridad RMAN fuera de l\u00ednea y restaurar la base de datos a partir de esa copia de seguridad en caso de fallo en la actualizaci\u00f3n."},
          {"EXISTING_BACKUP_RESTORE_OPTION", "Usar una copia de seguridad RMAN existente para restaurar la base de datos en caso de fallo en la actualizaci\u00f3n."},
          {"CREATE_GRP_RESTORE_OPTION", "Crear un nuevo punto de restauraci\u00f3n garantizado antes de actualizar y realizar un flashback de la base de datos en caso de fallo en la actualizaci\u00f3n."},
          {"EXISTING_GRP_RESTORE_OPTION", "Utilizar un punto de restauraci\u00f3n garantizado existente \"{0}\" para realizar un flashback de la base de datos en caso de fallo en la actualizaci\u00f3n."},
          {"RMAN_BACKUP", "Copia de Seguridad de RMAN"},
          {"GUARANTEED_RESTORE_POINT", "Punto de restauraci\u00f3n garantizado"},
          {"PREUPGRADE_WARNINGS_IGNORED", "Comprobaciones Previas al Cambio de Versi\u00f3n"},
          {"RESTORE_DB_WITH_OPTION_INFO_MSG", "Restaurando base de datos. Utilizando {0}. Espere..."},
          {"RESTORE_SETTINGS", "Restaurar Configuraci\u00f3n"}
      };
}
