/*
 * Supplies the Spanish text for the upgrade and move wizard as key/value pairs in one static
 * two-column table. Java's ResourceBundle lookup picks this class when the requested locale is
 * Spanish, because the class name ends in the "_es" suffix. ListResourceBundle calls getContents,
 * turns the rows into a key-to-string map, and answers getString calls from that map. Keys missing
 * here are looked up along the bundle's parent chain. If no bundle in the chain has the key,
 * getString throws MissingResourceException.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * The class has no constructor logic or fields of its own beyond the table. ListResourceBundle
 * does the loading lazily on the first lookup for each bundle instance and caches the resulting
 * map. Changing the table after that first lookup is not seen by an already loaded instance.
 */
public class WizardResourceBundle_es extends ListResourceBundle
{
  /**
   * ListResourceBundle requires this method. It hands back the static array itself, with no copy,
   * so every instance of this class reads the same rows. Each row must have exactly two cells: a
   * String key followed by its value. When the map is built, a key that is not a String fails the
   * cast with ClassCastException. A null key or null value raises NullPointerException.
   */
  public Object[][] getContents()
  {
    // If a key appears in more than one row, the row read later overwrites the earlier one when
    // ListResourceBundle puts the rows into its map. To change a translation, edit the existing
    // row rather than appending a new one.
    return contents;
  }
  /**
   * Keys are matched exactly, including case, against the strings callers pass to getString.
   * Renaming a key here without renaming it in the other locale bundles and callers makes lookups
   * for that key fall back to the parent bundle. Values are returned verbatim. The leading tab in
   * LABEL_PASSWORD, LABEL_WINDOWS_SER_USER and LABEL_SYSDBA_USER_NAME is part of the text, as are
   * the eight leading spaces in LABEL_PARALLELISM_RECOMPILE, so keep them when editing. Several
   * values, such as SPECIFY_ABSOLUTE_PATH and UPGRADE_COMPLETION_MESSAGE, contain a {0} slot in
   * java.text.MessageFormat syntax. For example, passing SPECIFY_ABSOLUTE_PATH with the argument
   * "datos" to MessageFormat.format yields the path "datos" quoted inside the sentence. Under
   * MessageFormat a single quote starts a quoted section, so apostrophes in a value would
   * disappear if that value were formatted. The backslash-escaped double quotes are Java string
   * escapes and reach the caller as plain double quotes.
   */
  static Object[][] contents =
  {
    { "LABEL_DESC", "Seleccione la operación que desea realizar."
    }, 
    { "LABEL_UPGRADE_DB", "Actualizar Oracle Database"
    }, 
    { "LABEL_MIGRATE_DB", "Mueva la base de datos desde distintos directorios raíz de Oracle de la misma versión"
    }, 
    { "LABEL_ORACLE_HOME", "Directorio Raíz de Oracle de Destino"
    }, 
    { "LABEL_SELECT_DB", "Seleccionar Base de Datos"
    }, 
    { "LABEL_TARGET_ORACLE_HOME",  "Directorio Raíz de Oracle de la Base de Datos de Destino:"
    },
    { "LABEL_TARGET_ORACLE_HOME_VERSION", "Versión de la Base de Datos de Destino:"
    },
    { "LABEL_SOURCE_ORACLE_HOME", "Directorio Raíz de Oracle de Base de Datos Origen:"
    },
    { "LABEL_SOURCE_ORACLE_HOME_VERSION", "Versión de la Base de Datos Origen:"
    },
    {  "LABEL_SELECT",  "Seleccionar"
    }, 
    {  "LABEL_SELECT_SOURCE_DATABASE",  "Seleccionar Base de Datos."
    }, 
    {  "LABEL_NAME_SID",  "Nombre/SID"
    }, 
    {  "LABEL_VERSION",  "Versión"
    }, 
    { "LABEL_DB_STATUS",  "Estado"
    }, 
    { "LABEL_TYPE", "Tipo"
    },
    {
    "DB_TYPE_SI", "Instancia Única"
    },
    {
    "DB_TYPE_SIHA", "Oracle Restart"
    },
    {
    "DB_TYPE_RAC", "RAC"
    },
    {
    "DB_TYPE_RACONE", "RAC One"
    },
    {
    "DB_STATUS_UP", "Activo"
    },
    {
    "DB_STATUS_DOWN", "Inactivo"
    },
    { "LABEL_PASSWORD", "\tContraseña:"
    }, 
    { "LABEL_PASSWORD_TITLE", "Especificar Credenciales"
    }, 
    { "LABEL_WINDOWS_SER_USER", "\tUsuario de Directorio Raíz de Oracle:"
    }, 
    { "LABEL_SYSDBA_USER_NAME", "\tNombre de Usuario de SYSDBA:"
    }, 
    { "LABEL_PDB", "La base de datos seleccionada es una base de datos consolidada (CDB). Esta CDB contiene las siguientes bases de datos de conexión (PDB). Estas PDB también se actualizarían junto con la CDB."
    }, 
    { "PDB_INFO", "Lista de Bases de Datos de Conexión"
    }, 
    { "PDB_NAME", "Nombre de PDB"
    }, 
    { "SHOW_TYPE_ALL", "Mostrar Todo"
    }, 
    { "SHOW_TYPE_WARNING_AND_FAILURE", "Mostrar Advertencias y Errores"
    }, 
    { "SHOW_TYPE_FAILURE_ONLY", "Mostrar Solo Errores"
    }, 
    { "ACTION_FIX", "Corregir"
    }, 
    { "ACTION_IGNORE", "Ignorar"
    }, 
    { "ACTION_REVALIDATE", "Volver a Validar"
    }, 
    { "LABEL_SHOW", "Mostrar"
    }, 
    { "LABEL_SET_ACTION", "Definir Acción"
    }, 
    { "LABEL_VALIDATION", "Validación"
    }, 
    { "LABEL_STATUS", "Gravedad"
    }, 
    { "LABEL_FIXABLE", "Solución"
    }, 
    { "LABEL_ACTION", "Observación"
    }, 
    { "ABEL_VALIDATION_RESULT", "Resultados de Validación"
    }, 
    { "LABEL_VALIDATION_DETAIL", "Detalles de la Validación"
    }, 
    { "LABEL_CHECK_AGAIN", "Volver a Comprobar"
    }, 
    { "LABEL_FIX_CHECK", "Corregir y Comprobar de Nuevo"
    }, 
    { "STATUS_SUCCESS", "Correcto"
    }, 
    { "STATUS_WARNING", "Advertencia"
    }, 
    { "STATUS_FAILURE", "Error"
    }, 
    { "STATUS_ALERT", "Información"
    }, 
    { "FIXABLE_YES", "Sí"
    }, 
    { "FIXABLE_NO", "No"
    }, 
    { "FIXABLE_AUTO", "Automático"
    }, 
    { "FIXABLE_MANUAL", "Manual"
    }, 
    { "FIXUP_STAGE_VALIDATION", "Ahora"
    }, 
    { "FIXUP_STAGE_PREUPGRADE", "Preactualización"
    }, 
    { "FIXUP_STAGE_POSTUPGRADE", "Postactualización"
    }, 
    { "FIXUP_DETAIL_DESC", "Corregir"
    }, 
    { "FIXUP_DETAIL_STATUS", "Estado"
    }, 
    { "FIXUP_DETAIL_OUTPUT", "Salida"
    }, 
    { "RUN_PRE_UPGRADE_UTILITY", "Ejecutar Utilidad de Preactualización..."
    }, 
    { "TITLE_PRE_UPGRADE_UTILITY", "Comprobaciones de Utilidad de Preactualización"
    }, 
    { "TITLE_RAC_DB_CHECK", "Comprobaciones de Actualización de la Base de Datos RAC"
    }, 
    { "RUN_RAC_HOME_CHECK", "Ejecutar Comprobación del Directorio Raíz de RAC..."
    }, 
    { "RUN_RAC_LSNR_CHECK", "Ejecutar Comprobación del Listener de RAC..."
    }, 
    { "RUN_RAC_DB_CHECK", "Ejecutar Comprobación de Base de Datos RAC..."
    }, 
    { "TITLE_DB_UPGRADE_CHECK", "Comprobaciones de Subida de Nivel de la Base de Datos"
    }, 
    { "RUN_DB_OPTION_CHECK", "Ejecutar Comprobación de Opciones de Base de Datos..."
    }, 
    { "RUN_UPGRADE_PERMISSION_CHECK", "Ejecutar Comprobación de Permiso de Actualización..."
    }, 
    { "RUN_HOME_OWNER_CHECK", "Ejecutar Comprobación del Propietario de Directorio Raíz de Oracle..."
    }, 
    { "RUN_SUPPORTED_VERSION_CHECK", "Ejecutar Comprobación de Versión de Actualización Soportada..."
    }, 
    { "RUN_ASM_UPGRADE_FEASIBILITY_CHECK", "Ejecutar Comprobación de Actualización de ASM Posible..."
    }, 
    { "NEED_HANDLE_ERR_WARN", "Se deben manejar los errores y advertencias siguientes:"
    }, 
    { "NEED_HANDLE_ERR", "Se deben manejar los errores siguientes:"
    }, 
    { "NEED_HANDLE_WARN", "Se deben manejar las advertencias siguientes:"
    }, 
    { "NEED_HANDLE_MANUAL_ERROR", "Una o más de las comprobaciones anteriores a la actualización en la base de datos ha dado como resultado condiciones de error que necesitan intervención manual. Después de corregir los errores como se recomienda, haga clic en el botón 'Volver a Comprobar' para comprobar que no aparece ninguna condición de error."
    }, 
    { "NEED_HANDLE_MANUAL_WARNING", "Una o más de las comprobaciones posteriores a la actualización en la base de datos ha dado como resultado condiciones de advertencia que necesitan intervención manual. Antes de continuar, se recomienda que resuelva las advertencias. "
    }, 
    { "NEED_HANDLE_MANUAL_ERROR_IGNORE", "Una o más de las comprobaciones anteriores a la actualización en la base de datos ha dado como resultado condiciones de error que necesitan intervención manual. Antes de continuar, se recomienda que resuelva los errores como se recomienda."
    }, 
    { "DETAIL_WINDOW_TITLE", "Detalles de la Validación"
    }, 
    { "DETAIL_WINDOW_CLOSE", "Cerrar"
    }, 
    { "DETAIL", "Detalles: "
    }, 
    { "CAUSE", "Causa: "
    },
    { "ACTION", "Acción: "
    }, 
    { "EXPECTED", "Esperado: "
    }, 
    { "ACTUAL", "Real: "
    },
    { "SHOW_ALL_CONTAINERS", "Mostrar Todos los Contenedores"
    }, 
    { "CONTAINERS", "Contenedores"
    }, 
    { "LABEL_METHOD", "Paralelismo de Cambio de Versión"
    }, 
    { "LABEL_OPTION", "Opciones de Actualización"
    }, 
    { "LABEL_TIMEZONE", "Actualización de Zona Horaria"
    }, 
    { "LABEL_SCRIPTS", "Scripts SQL Personalizados"
    },
    { "LABEL_LOCATION", "Ubicación de los Archivos"
    },
    { "LABEL_PARALLELISM", "Seleccionar Paralelismo de Actualización:"
    },
    { "LABEL_PARALLELISM_RECOMPILE", "        Seleccionar Paralelismo de Recopilación:"
    },
    { "LABEL_STATISTICS", "Recopilar Estadísticas Antes de Actualizar"
    },
    { "LABEL_OFFLINE", "Definir Tablespaces de Usuario de Solo Lectura durante Actualización"
    },
    { "LABEL_RECOMPILE", "Recompilar objetos no válidos durante la postactualización"
    },
    { "LABEL_ARCHIVELOG", "Mantener Archive Log ACTIVADO Durante Actualización"
    },
    { "LABEL_TIMEZONE_UPGRADE", "Actualizar Datos de Zona Horaria"
    },
    { "LABEL_BEFORE_UPGRADE", "Antes de la Actualización"
    },
    {
    "LABEL_AFTER_UPGRADE", "Después de la Actualización"
    },
    {
    "LABEL_BROWSE", "Examinar..."
    },
    {
    "LABEL_DIAGDEST", "Destino de Diagnóstico"
    },
    {
    "LABEL_AUDITDEST", "Destino de Archivo de Auditoría"
    },
    {
    "LABEL_SCRIPTDESC", "Especifique los scripts SQL personalizados que desea que se ejecuten antes y/o después de la actualización:"
    },
    {
    "LABEL_BACKUP_RESTORE","Seleccione una opción para recuperar la base de datos en caso de un fallo de actualización."
    },
    {
    "LABEL_GRP", "Usar Flashback y Punto de Restauración Garantizado"
    },
    { "LABEL_BACKUP", "Usar Copia de Seguridad de RMAN"
    }, 
    { "LABEL_NOTHING", "Tengo mi propia copia de seguridad y estrategia de restauración"
    },
    { "LABEL_CREATE_GRP", "Crear un Nuevo Punto de Restauración Garantizado" 
    },
    { "LABEL_EXIST_GRP", "Usar Punto de Restauración Garantizado Disponible:" 
    },  
    { "LABEL_CREATE_BACKUP", "Crear una Nueva Copia de Seguridad de RMAN Fuera de Línea"
    },
    { "LABEL_BACKUP_LOC", "Ubicación de Copia de Seguridad:"
    },
    { "LABEL_EXIST_BACKUP", "Usar Última Copia de Seguridad de RMAN Disponible"
    },
    { "LABEL_RESTORE_LOC", "Ubicación de Script de Restauración"
    },
    { "LABEL_RESTORE_SCRIPT", "Ver/Editar Script de Restauración"
    },
    { "LABEL_BACKUP_TS", "Registro de Hora de Última Copia de Seguridad de RMAN: "
    },
    {  "OK_BUTTON", "Aceptar"
    },
    {  "CANCEL_BUTTON", "Cancelar"
    },
    {  "MORE_DETAILS", "más detalles"
    },
    {  "SPECIFY_BACKUP_LOCATION", "Especifique la ubicación de la copia de seguridad"
    }, 
    {  "SPECIFY_ABSOLUTE_PATH", "La ruta de acceso especificada \"{0}\" es relativa. Especifique una ruta de acceso absoluta"
    }, 
    { "MIGRATION_COMPLETION_MESSAGE", "La actualización ha terminado. Haga clic en \"Aceptar\" para ver los resultados de la misma."
    }, 
    { "DB_MOVE_COMPLETION_MESSAGE", "El movimiento de la base de datos ha terminado. Haga clic en \"Aceptar\" para ver los resultados del mismo."
    }, 
    { "UPGRADE_COMPLETION_MESSAGE", "La actualización ha terminado. Haga clic en \"{0}\" para ver los resultados de la misma."
    },
    { "DATABASE_MOVE_COMPLETION_MESSAGE", "El movimiento de la base de datos ha terminado. Haga clic en \"{0}\" para ver los resultados del mismo."
    },
    {"LABEL_FRA_SIZE", "Tamaño del Área de Recuperación Rápida:"},
    {"LABEL_FRA_LOCATION", "Ubicación del Área de Recuperación Rápida:"},
    {"LABEL_MAPPING_FILE_LOCATION", "Archivo de Asignación:"},
    { "LABEL_COMMON_DATABASE_FILES_LOCATION", "Usar Ubicación Común para Todos los Archivos de Base de Datos"},
    { "LABEL_MOVE_DATABASE_FILES", "Mover Archivos de Base de Datos como Parte de la Actualización"},
    { "LABEL_MOVE_DATABASE_FILES_TITLE", "Mover Archivos de Base de Datos"},
    {"LABEL_MOVE_FRA", "Mover Área de Recuperación Rápida como Parte de la Actualización"},
    { "LABEL_DATABASE_FILES_LOCATION", "Ubicación de los Archivos:"},
    { "LABEL_FILE_SYSTEM", "Sistema de Archivos"},
    { "LABEL_AUTOMATIC_STORAGE_MANAGEMENT", "Gestión Automática de Almacenamiento"},
    {"LABEL_MULTIPLEX_REDO_CNTL", "Multiplexar Archivos Redo Log y Archivos de Control"},
    {"LABEL_USE_OMF", "Usar Oracle Managed Files"},
    {"LABEL_SPECIFY_MAPPING_FILE", "Usar Archivo de Asignación para Especificar la Ubicación de Archivos de Base de Datos"},
    {"LABEL_RENAME_DATABASE", "Cambiar Nombre de Base de Datos"},
    {"LABEL_STORAGE_TYPE","Tipo de Almacenamiento:"},
    { "LABEL_GLOBAL_DATABASE_NAME", "Nombre de la Base de Datos Global:"},
    { "DIRECTORY_DATAFILELOC_NOT_EXITST", "El directorio \"{0}\" en la ubicación de los archivos de datos no existe" },
    { "DATAFILELOC_NOT_DIRECTORY", "\"{0}\" no es un directorio" },
    { "DIRECTORY_FRALOC_NOT_EXIST", "El directorio \"{0}\" en la ubicación FRA no existe" },
    { "FRALOC_NOT_DIRECTORY", "\"{0}\" en la ubicación FRA no es un directorio" },
    { "FILE_MAPFILELOC_NOT_EXIST", "El archivo \"{0}\" en la ubicación del archivo de asignación no existe" },
    { "MAPFILELOC_NOT_FILE", "\"{0}\" en la ubicación del archivo de asignación no es un archivo" },
    { "DATAFILELOC_NOT_FILE", "\"{0}\" no es un archivo" },
    { "DIRECTORY_DATAFILELOC_NOT_WRITABLE", "No se puede escribir en \"{0}\"" },
    { "SID_NULL", "El SID especificado está vacío" },
    { "GDBNAME_NULL", "El nombre de la base de datos global especificado está vacío"},
    { "MAPFILE_SOURCE_DEST_SAME_FILE", "La ubicación del archivo nuevo \"{0}\" en el archivo de asignación es la misma que la ubicación de origen. Cambie la ubicación del archivo de destino."},
    {"MOVE_DATABASE_ROLLING_FASHION", "Mover Base de Datos de Manera Sucesiva"},
    {"MOVE_DATABASE_CUSTOM_SCRIPTS_DESC", "Especifique que se ejecuten scripts SQL personalizados después de mover la base de datos"},
    {"MOVE_DATABASE_OPTIONS_TITLE", "Opciones de Movimiento de Base de Datos" },
    { "HOME_VERSION_DIFFERENT", "La versión del directorio raíz de la base de datos seleccionada debe ser la misma que la versión actual del directorio raíz de Oracle" },
    { "DB_INFO_MSG", "Obteniendo información sobre la base de datos, espere..." },
    { "RMAN_RESTORE_SCRIPT_NOTE", "Especifique el script de restauración para la copia de seguridad RMAN existente." },
    { "RMAN_RESTORE_SCRIPT_TITLE", "Script de Restauración de RMAN" },
    { "RMAN_CONTROL_FILE_NOT_ACCESSIBLE", "No se puede acceder al archivo de control de RMAN \"{0}\" especificado en el script de restauración"},
    { "RMAN_CONTROL_FILE_NOT_PARSEABLE", "Se ha producido un error al intentar analizar la ubicación del archivo de control de RMAN. Compruebe el script de restauración" },
    { "SPACE_USAGE_ERROR_MSG", "Puede ver el informe detallado de análisis de espacio detallado en el panel de detalles que aparece a continuación." },
    { "RESTORE_DB_BTN", "Restaurar Base de Datos" },
    { "RESTORE_SETTINGS_BTN", "Restaurar Sólo Valores" },
    { "APPLYING_ACTION", "Aplicando acciones seleccionadas" }
  };
}
