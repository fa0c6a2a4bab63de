/*
 * Supplies the Spanish user-interface text for the database upgrade assistant's pages and dialogs
 * as a Java resource bundle. A static two-column table maps string keys to translated messages,
 * and getContents hands that table to ListResourceBundle, which builds its key lookup from it the
 * first time a string is requested. Callers reach these strings through ResourceBundle lookups
 * under the StringList base name with a Spanish locale, and the "_es" suffix is what selects this
 * class. Some values carry numbered placeholders such as {0} and {1}, or embedded "\n" line
 * breaks, which the code that shows the text must fill in and render.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so only getContents needs implementing, and the superclass supplies
 * getString, getObject and getKeys over the returned pairs. ResourceBundle.getBundle finds this
 * class by its name, the base name plus "_es" for the language "es", so the class name and package
 * must not change. A key missing from this table is looked up next in the parent bundle in the
 * chain, such as the base StringList bundle if one exists. A key found in no bundle raises
 * MissingResourceException.
 */
public class StringList_es extends ListResourceBundle
{

  /**
   * Each row is a pair whose first element is the lookup key and whose second is the Spanish text
   * shown for it. The key must match the one the UI code requests and the keys used in the other
   * language bundles, so keys are never translated or renamed here. Keys must be Strings and
   * values non-null, or ListResourceBundle throws an exception when it loads the table.
   * Placeholder indices are positional: formatting SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES with
   * the arguments 2 and 30 gives "...tardará 2 horas y 30 minutos...". A translation may move {0}
   * and {1} within the sentence but must keep what each one stands for. The inline comments group
   * the rows by the page or dialog that uses them.
   */
  final static Object[][] contents =
  {
    // Title bar

    {"DBMA_TITLE", "Asistente de Actualización de Bases de Datos {0}"},

    {"WELCOME_TITLE", "Bienvenido"},

    // Welcome page

    {"WELCOME_MESSAGE",
     "El Asistente de Actualización de Bases de Datos (DBUA) le guiará de forma interactiva a través del proceso de actualización de la base de datos a Oracle Database 11g versión 2 (11.2).\n\nSe puede utilizar para realizar las actualizaciones de versiones importantes de Oracle9i versión 9.2.0 y posteriores a 11g versión 2 (11.2), así como para aplicar nuevos juegos de parches. Asimismo, DBUA se puede utilizar para actualizar bases de datos creadas con cualquier edición del software de Oracle Database, incluidas las bases de datos Express Edition (XE)."},

    {"WELCOME_AGAIN", "No volver a mostrar esta página"},
    {"SKIP_WELCOME", "Este archivo indica la presencia de la pantalla de bienvenida"},

    // Page titles

    {"DATABASEPAGE_TITLE", "Seleccionar Base de Datos"},

    {"RECOVERYDIAG_PAGE_TITLE",  "Ubicaciones de Recuperación y Diagnóstico"},

    // Database page

    {"DATABASES_AVAILABLE", "Seleccione la base de datos que desea actualizar."},
    {"DATABASE_LABEL", "Bases de Datos Disponibles:"},

    {"ORATAB_FILE_LOCATION", " Si no puede ver la base de datos que desea, asegúrese de que existe una entrada con el nombre de la base de datos en el archivo {0}."},
    {"SYSDBA_TITLE", "Usuario SYSDBA"},
    {"SYSDBA_PARA", "No tiene la autenticación del sistema operativo. Especifique un usuario con privilegios de SYSDBA."},
    {"SYSDBA_USERNAME", "Usuario:"},
    {"ARCHIVE_ON_WARNING", "Desactivar el archivado y el registro de flashback durante el proceso de actualización reduce el tiempo y el espacio en disco necesarios para la actualización. Si decide dejar activados el archive log y el modo de flashback, asegúrese de que dispone de suficiente espacio en disco en las ubicaciones del archive log y flashback.\n\n ¿Desea continuar?"},
    {"ARCHIVE_ON_WARNING_NO_FRA", "Desactivar el archive log durante el proceso de actualización reduce el tiempo y el espacio en disco necesarios para la actualización. Si decide dejar activado el modo Archive Log, asegúrese de que dispone de suficiente espacio en disco en las ubicaciones del archive log.\n\n ¿Desea continuar?"},
    {"SYSDBA_PASSWORD", "Contraseña:"},
    {"DATABASENAME_TITLE", "Nombre de la Base de Datos"},
    {"DATABASE_SELECTION", "Seleccionar"},
    {"DATABASE_SID_LABEL", "Base de Datos"},
    {"VERSION_LABEL", "Versión"},
    {"DATABASE_HOME_LABEL", "Directorio Raíz de Oracle"},
    {"UPGRADE_OPTIONS_TITLE", "Opciones de Actualización"},
    {"USERNAME", "Nombre de Usuario"},
    {"PASSWORD", "Contraseña"},

    // Progress Messages

    {"USER_INFO_MSG", "Comprobando contraseñas, espere..."},
    {"ORACLE_ALERT_TITLE", "Asistente de Actualización de Bases de Datos"},
    {"ORACLE_ALERT_TITLE_ERROR", "Asistente de Actualización de Bases de Datos: Error"},
    {"DB_INFO_MSG", "Obteniendo información sobre la base de datos, espere..."},
    {"DB_SPACE_INFO_MSG", "Comprobando si hay espacio en disco adecuado. Espere..."},
    {"ASM_INFO_MSG", "Obteniendo información sobre ASM, espere..."},
    {"VALIDATION_MSG", "Validando selecciones. Espere..."},

    // Backup Page

    {"BACKUP_PAGE_TITLE", "Realizar Copia de Seguridad"},
    {"BACKUP_PARA1", "Oracle Corporation recomienda que se realice una copia de seguridad de la base de datos antes de iniciar la actualización. Si se producen errores durante la actualización, deberá restaurar la base de datos a partir de la copia de seguridad."},
    {"BACKUP_PARA2", "¿Desea realizar una copia de seguridad de la base de datos?"},
    {"BACKUP_CHOICE1", "Realizar Copia de Seguridad de Base de Datos"},
    {"BACKUP_CHOICE2", "Desearía que esta herramienta realizara la copia de seguridad de la base de datos."},
    {"BACKUP_PARA3", "Si selecciona esta opción, el Asistente de Actualización de Bases de Datos realizará una copia de seguridad offline de la base de datos. Se creará un script para restaurar la base de datos. Todos los archivos se ubicarán en el directorio de copia de seguridad especificado."},
    {"BACKUP_DIRECTORY_LABEL", "Directorio de Copia de Seguridad:"},
    {"BACKUP_DIALOG_MSG", "Seleccione un directorio de copia de seguridad:"},
    {"DIRECTORY_INVALID", "Ha introducido una ubicación no válida para la copia de seguridad."},
    {"DIRECTORY_EXISTS", "El directorio de copia de seguridad ya existe. ¿Desea continuar?"},

    {"BROWSE_BTN", "Examinar..."},
    {"TZUPGRD_PARA1", "Oracle recomienda actualizar la versión de la zona horaria y los datos TIMESTAMP WITH TIME ZONE de la base de datos. Oracle gestionará los errores semánticos de forma automática. Si se producen errores durante la actualización de la zona horaria, deberá restaurar la base de datos a partir de la copia de seguridad."},
    {"TZUPGRD_CHOICE1", "Actualizar Versión de Zona Horaria y Datos TIMESTAMP WITH TIME ZONE"},
    {"CANCEL", "Cancelar"},
    {"OK", "   OK   "},
    {"Ignore", "Ignorar"},
    {"Abort", "Abortar"},
    {"Yes", "Sí"},
    {"No", "No"},
    {"Help", "Ayuda"},

    // Result page

    {"RESULT_PAGE_TITLE", "Asistente de Actualización de Bases de Datos: Resultados de la Actualización"},
    {"RESULTS_GROUP", "Resultados de la Actualización"},

    {"USER_ACCONT_CONFIG", "Todos los usuarios agregados a la base de datos como parte de la actualización se han bloqueado y sus contraseñas han vencido. Puede desbloquear y definir las contraseñas de los usuarios desde el cuadro de diálogo Configuración de Contraseñas."},
    {"DB_RESTORE_DATABASE", "Si no está satisfecho con los resultados de la actualización, haga clic en Restaurar Base de Datos para restaurar la base de datos antigua. Se revertirán todos los cambios realizados durante la actualización."},
    {"MIG_SUMMARY_BTN", "Resumen de la Actualización"},
    {"CONFIG_PSSWD_BTN", "Configurar Contraseñas de Base de Datos..."},
    {"RESTORE_DB_BTN", "Restaurar Base de Datos"},
    {"RESTORE_SETTINGS_BTN", "Restaurar Sólo Valores"},
    {"CONFIG_PASSWD_GROUP", "Gestión de Contraseñas"},

    // Other

    {"CANCEL_MESSAGE", "¿Seguro que desea salir de esta aplicación?"},
    {"DBMA_MESSAGE_TITLE", "Asistente de Actualización de Bases de Datos"},
    {"DBMA_ERROR_MESSAGE_TITLE", "Asistente de Actualización de Bases de Datos: Error"},
    {"PROGRESS_SUBTITLE", ": Progreso"},
    {"EXIT_BUTTON", "Cerrar"},

    // Migration Summary dialog

    {"MIG_SUMMARY_TITLE", "Resumen de la Actualización"},
    {"MIG_SUMM_LOAD_MSG", "Cargando resumen de la actualización. Espere..."},

    // Network Configuration Page

    {"NET_CONF_PAGE_TITLE", "Configuración de Red para la Base de Datos"},

    {"DB_RESTORE_SETTINGS_ONLY", "Si no está satisfecho con los resultados de la actualización, haga clic en Restaurar Sólo Valores. Se revertirán sólo los cambios realizados en cualquier archivo de configuración durante la actualización.\nNota: Esta acción no restaurará la base de datos, ya que la copia de seguridad no se ha realizado con el Asistente de Actualización de Bases de Datos."},
    {"RESTORE_DB_INFO_MSG", "Restaurando base de datos. Espere..."},

    // Summary Page

    {"SUMMARY_PAGE_TITLE", "Resumen"},

    {"SUMMARY_NOTE", "DBUA cerrará la base de datos durante el proceso de actualización. La base de datos no estará disponible para uso general durante este proceso."},

    {"SUMMARY_DB_PLUS_ASM_NOTE", "DBUA cerrará la base de datos y ASM durante el proceso de actualización. La base de datos no estará disponible para uso general durante este proceso. "},
    {"RECOMMEND_DB_USES_ASM_TAKE_BKUP", "Oracle recomienda que se realice una copia de seguridad de la base de datos antes de iniciar la actualización. Si falla la actualización por algún motivo, deberá restaurar la base de datos a partir de la copia de seguridad."},
    {"ASM_SUMMARY_NOTE", "DBUA cerrará ASM durante el proceso de actualización. ASM y las bases de datos que utilizan ASM no estarán disponibles para uso general durante este proceso."},

    {"SUMMARY_NOTE_UPGRADE_IN_HOURS", "La actualización tardará {0} horas aproximadamente. Este cálculo no incluye el tiempo necesario para volver a compilar los objetos no válidos."},

    {"SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES", "La actualización tardará {0} horas y {1} minutos aproximadamente. Este cálculo no incluye el tiempo necesario para volver a compilar los objetos no válidos."},

    // Warning Dialog for Init Param Substitution

    {"ENV_VAR_SUBSTN_DLG_TITLE", "Parámetros de Inicialización con Variables de Entorno"},
    {"INIT_PARAMETER", "Parámetro"},
    {"ENV_VARIABLE", "Valor Encontrado"},
    {"ENV_VARIABLE_VALUE", "Valor a Usar"},
    {"HELP_BUTTON", "Ayuda"},
    {"ENV_VAR_SUBSTN_DLG_DESC", "La base de datos tiene los siguientes parámetros de inicialización en los que las variables de entorno se han utilizado en el valor. Puede que estos parámetros produzcan errores al iniciar la base de datos en la nueva versión. Especifique los valores de los respectivos parámetros de inicialización después de sustituir las variables de entorno."},
    {"CONF_OBS_INIT_PARAMS", "Los siguientes parámetros se eliminarán de la lista Parámetro de Inicialización."},
    {"ENV_VAR_SUBSTN_DLG_NOTE", "Si se deja algún valor vacío, el parámetro se eliminará del archivo de parámetros de inicialización."},

    {"WELCOME_MESSAGE_DETAIL_1", "El asistente automatiza el proceso de actualización ejecutando todas las tareas que normalmente realiza manualmente. El asistente:\n- Identifica las opciones de la base de datos que necesitan actualización\n- Comprueba el espacio en disco y los requisitos de tablespace\n- Opcionalmente, mueve archivos de base de datos\n- Opcionalmente, realiza copias de seguridad de los archivos necesarios\n\nDurante el proceso de actualización, el asistente:\n- Ejecuta todos los archivos de comandos necesarios\n- Actualiza los parámetros de inicialización obsoletos\n- Muestra el progreso de actualización\n- Escribe archivos de rastreo y registro detallados\n- Opcionalmente, configura la base de datos con Oracle Enterprise Manager\n\nCuando termina la actualización, el asistente proporciona un recuadro de diálogo con los resultados, describiendo todos los detalles de la actualización."},
    {"WELCOME_MESSAGE_HA_DETAIL_1", "El asistente automatiza el proceso de actualización ejecutando todas las tareas que normalmente realiza manualmente. El asistente:\n- Identifica las opciones de base de datos que se deben actualizar\n- Comprueba el espacio en disco y los requisitos de tablespace\n- Opcionalmente, realiza copias de seguridad de los archivos necesarios\n\nDurante el proceso de actualización, el asistente:\n- Ejecuta todos los archivos de comandos necesarios\n- Actualiza los parámetros de inicialización obsoletos\n- Muestra el progreso de actualización\n- Escribe archivos de rastreo y registro detallados\n\nCuando termina la actualización, el asistente proporciona un recuadro de diálogo con los resultados, describiendo todos los detalles de la actualización."},

    // Enter Cluster SID Dialog

    {"USER_INPUT_MESSAGE", "Esperando la entrada..."},
    {"LOCALSID_DIALOG_TITLE", "Introduzca un nombre de instancia local"},
    {"ENTER_LOCAL_SID_DESC", "Asegúrese de que se están ejecutando todas las instancias de la \nbase de datos de cluster \"{0}\" e introduzca el nombre de la instancia\nlocal."},
    {"ENTER_LOCAL_SID_NAME", "Nombre de la Instancia Local"},

    // Enter RAC Guard Environment Variables Dialog

    {"GET_RACG1_ENV", "Introducir Entorno de RAC Guard"},
    {"RACG1_ENV_DESC", "Introducir Valores para Variables de Entorno de RAC Guard"},

    {"CHECK_PFS_PACKS",  "Comprobando el estado de los paquetes PFS para la base de datos \"{0}\".\nEspere..."},
    {"START_PFS_PACKS", "Iniciando los paquetes PFS para la base de datos \"{0}\".\nEspere..."},

    // Database Selection Page

    {"DATABASE_SELECTED", "Base de Datos Seleccionada"},
    {"INSTANCE_NAME", "Nombre de la Instancia"},
    {"NODE_NAME", "Nombre del Nodo"},
    {"STATUS_LABEL", "Estado"},
    {"ACTIVE", "activa"},
    {"INACTIVE", "inactiva"},

    // Sysaux Tablespace

    {"SYSAUX_TABLESPACE_NAME_TITLE", "Tablespace SYSAUX"},
    {"SYSAUX_PARA", "La base de datos Oracle 11g necesita un tablespace SYSAUX, que sirve como tablespace auxiliar del tablespace SYSTEM. La mayoría de las propiedades del tablespace SYSAUX se definen automáticamente y no se pueden modificar. Sin embargo, puede especificar las siguientes propiedades:"},
    {"SYSAUX_DATAFILE", "Archivo de Datos:"},

    {"BYTES_LABEL", "Bytes"},
    {"KBYTES_LABEL", "KB"},
    {"MBYTES_LABEL", "MB"},
    {"GBYTES_LABEL", "GB"},
    {"DATAFILE_AUTOEXTEND", "Ampliar automáticamente el archivo de datos cuando esté lleno (AUTOEXTEND)"},
    {"DATAFILE_REUSE", "Reutilizar Nombre de Archivo Existente"},
    {"DATAFILE_SIZE", "Tamaño"},
    {"DATAFILE_INCREMENT", "Incremento:"},
    {"DATAFILE_MAX_SIZE", "Tamaño Máximo"},
    {"DATAFILE_SIZE_UNLIMITED", "Ilimitado"},
    {"DATAFILE_SIZE_VALUE", "Valor"},

    {"REDO_LOGS_NAME_TITLE", "Redo Logs"},
    {"REDOLOGS_PARA", "Oracle Database 11g necesita que los redo logs tengan un tamaño de al menos 4 MB para mejorar el rendimiento."},
    {"OLD_FILE_NAME", "Antiguo Nombre de Archivo"},
    {"NEW_FILE_NAME", "Nuevo Nombre de Archivo"},
    {"THREAD_NUMBER", "Número de Thread"},
    {"GROUP_NUMBER", "Número de Grupo"},

    // Initialization Parameter Page

  {"SERVER_PARAMETER_FILE_PAGE_TITLE", "Archivo de Parámetros del Servidor"},

    {"SPFILE_PARA", "Oracle recomienda que utilice un archivo de parámetros del servidor (SPFILE) para almacenar los valores de parámetro de la base de datos. Los valores de parámetro de SPFILE se almacenan en formato binario, eliminando la necesidad de archivos init.ora del cliente."},

    {"USE_SPFILE", "Usar Archivo de Parámetros del Servidor (SPFILE)"},
    {"SPFILE_DATAFILE", "Nombre Archivo:"},

    // Parallel Recompilation

    {"PARALLEL_RECOMPILE_TITLE", "Recompilar Objetos No Válidos"},
    {"PARALLEL_LABEL_NO", "No Usar Paralelismo"},
    {"PARALLEL_LABEL_YES", "Usar Paralelismo"},
    {"RECOMPILE_PARA", "El proceso de actualización invalidará objetos de la base de datos. Oracle recomienda recompilar objetos no válidos como parte de la actualización. Según el número de CPU, Oracle ha definido el siguiente grado de paralelismo por defecto. La recompilación paralela reduce el tiempo de recompilación."},
    {"RUN_UTLRP", "Recompilar Objetos No Válidos al Final de la Actualización"},
    {"PARALLEL_RECOMPILE_PARA", "La recompilación paralela reduce el tiempo empleado en recompilar los objetos no válidos. Según el número de CPU, Oracle ha definido el siguiente grado de paralelismo por defecto."},
    {"CPU", "Grado de Paralelismo:"},

    // Service Configuration Dialog

    {"HA_CONFIG_SERVICE_DESC", "Está actualizando una base de datos de cluster. Agregue todos los servicios de base de datos que desee en el panel izquierdo. Para cada servicio de base de datos, utilice el panel derecho para especificar los valores de configuración de alta disponibilidad y la política TAF."},

    // Archive Mode Warning

    {"DISABLE_ARCHIVE_LOG_MODE", "Desactive el archivado y el registro de flashback durante la actualización"},
    {"DISABLE_ARCHIVE_LOG_NO_FLASH", "Desactive el archivado durante la actualización"},
    {"DISABLE_ARCHIVE_LOG_MODE_DESC", "La base de datos se está ejecutando en modo de archivado y registro de flashback. Si desactiva estas funciones durante la actualización, se reduce el tiempo y el espacio en disco necesarios para la actualización. Si selecciona desactivarlas, Oracle recomienda realizar una copia de seguridad fuera de línea inmediatamente después de la actualización."},
    {"DISABLE_ARCHIVE_NO_FRA_DESC", "La base de datos se está ejecutando en modo Archive Log. Si desactiva esta función durante la actualización, se reduce el tiempo y el espacio en disco necesarios para la actualización. Si selecciona desactivarla, Oracle recomienda realizar una copia de seguridad fuera de línea inmediatamente después de la actualización."},

    // Database upgradeable column values

    {"DATABASE_UPGRADEABLE_LABEL", "Actualizable"},
    {"YES_LABEL", "Sí"},
    {"NO_LABEL", "No"},
    {"UPGRADE_INFORMATION_TITLE", "Información de Cambio de Versión"},
    {"WELCOME_FROM_OUI_MESSAGE", "El Asistente de Actualización de Bases de Datos le guiará a través del proceso de actualización de la base de datos a Oracle 11g versión 2 (11.2). Confirme la información sobre la actualización de la base de datos que aparece a continuación:\n\n"},
    {"DATABASE_SID_PASSED", "Base de Datos Oracle = {0} "},
    {"DATABASE_HOME_PASSED", "Directorio Raíz de Oracle = {0} "},
    {"ORACLE_BASE_PASSED", "Directorio Base de Oracle = {0} "},
    {"UPG_OPERATIONS_PAGE_TITLE",  "Operaciones de Actualización"},
    {"UPG_OPERATIONS_PAGE_DESC",  "Seleccione la operación que desea realizar:"},
    {"DB_UPG_OPERATION",  "Actualizar Base de Datos"},
    {"DB_UPG_OPERATION_DESC",  "Esta operación actualiza la base de datos a la versión 11g, 1 (11.1)."},
    {"ASM_UPG_OPERATION",  "Actualizar Instancia de Gestión Automática de Almacenamiento"},
    {"ASM_UPG_OPERATION_DESC",  "Esta operación sólo actualiza la instancia de Gestión Automática de Almacenamiento en el sistema a 11g versión 1 (11.1) "},

    {"ORACLE_BASE_PAGE_TITLE", "Destino de Diagnóstico"},
    {"DIAGNOSTIC_DEST_PAGE_TITLE", "Destino de Diagnóstico"},
    {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE especifica la base."},
    {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE especifica el directorio de nivel superior para instalaciones compatibles con OFA."},
    {"ORACLE_BASE_LABEL", "Directorio Base de Oracle:"},

    {"DIAGNOSTIC_DEST_WARNING", "El valor ORACLE_BASE del entorno \"{0}\" es diferente al especificado durante la instalación \"{1}\".  DBUA utiliza ORACLE_BASE para derivar las ubicaciones de archivos por defecto para la actualización. ¿Seguro que desea utilizar el nuevo valor ORACLE_BASE?"},

    {"DIAGNOSTIC_DEST_DESC", "El destino de diagnóstico es la ubicación por defecto para almacenar los archivos de diagnóstico y rastreo de Oracle. Sustituye los valores de parámetros de inicialización para destinos de volcado de segundo plano, de usuarios y de memoria de versiones anteriores."},
    {"DIAGNOSTIC_DEST_LABEL", "Destino de Diagnóstico:"},

    {"INITFILE_DIALOG_TITLE", "Nombre del Archivo de Parámetros de Inicialización"},
    {"ENTER_PFILE_DESC", "Fallo del Asistente de Actualización al activar la base de datos {0}. El directorio raíz de Oracle {1} obtenido del archivo {2} se ha utilizado para conectar a la base de datos. La base de datos no se está ejecutando desde el directorio raíz de Oracle {1} o no se ha encontrado el archivo de parámetros de inicialización (pfile).\nPara iniciar la base de datos, Oracle necesita el pfile. Proporcione el nombre de ruta de acceso completa del archivo de inicialización para la base de datos {0}.\n"},
    {"ENTER_PFILE_NAME", "Nombre del Archivo de Inicialización"},

    {"DATABASE_AREA_TITLE", "Ubicaciones de Archivos de Base de Datos"},
    {"DATABASE_AREA_OPTION", "Usar Ubicación Común para Todos los Archivos de Base de Datos"},
    {"MAP_FILE_OPTION", "Usar Archivo de Asignación para Especificar la Ubicación de Archivos de Base de Datos"},
    {"NO_REMAP_OPTION", "No Mover Archivos de Base de Datos como Parte de la Actualización"},
    {"DATABASE_AREA", "Área de Base de Datos:"},
    {"DATABASE_AREA_DESC", "Si desea especificar ubicaciones diferentes para los archivos de base de datos, seleccione la opción 'Usar Archivo de Asignación para Especificar la Ubicación de Archivos de Base de Datos'. Se ha generado un archivo de asignación de ejemplo en la ubicación de registro. Puede editar los valores de propiedad del archivo de asignación para especificar una ubicación para cada archivo de base de datos."},
    {"FILE_LOCATIONS_DESC", "Especifique las ubicaciones en las que desea crear los archivos de base de datos:"},
    {"TEMPALTE_LOCATIONS_OPTION", "Usar Ubicaciones de Archivos de Base de Datos de Plantilla"},

    {"DATABASE_FILE_LOCATION", "Ubicación de Archivos de Base de Datos:"},
    {"MAP_FILE_LOCATION", "Archivo de Asignación:"},
    {"USE_OMF", "Usar Oracle Managed Files"},
    {"VARIABLES_BUTTON", "Variables de Ubicación de Archivos..."},
    {"DB_CREATE_FILE_DEST_LABEL", "Área de Base de Datos"},
    {"DATABASE_DEST_LABEL", "Ubicación de Archivos de Base de Datos"},
    {"MULTIPLEX_REDO", "Multiplexar Archivos Redo Log y Archivos de Control..."},
    {"MAP_FILE_BROWSE_TITLE", "Archivo de Asignación de Archivos de Base de Datos"},
    {"USER_ASM_LABEL", "Usar Gestión Automática de Almacenamiento"},

    {"DB_NAME_PAGE_TITLE", "Cambiar Nombre de Base de Datos"},
    {"DB_NAME_PAGE_DESC", "El nombre de esta base de datos Express Edition es \"{0}\". Es necesario cambiar el nombre de la base de datos como parte de la actualización a Standard o Enterprise Edition."},

    {"GDB_NAME_DESC", "Oracle Database se identifica como única mediante el nombre de la base de datos global, normalmente con el formato \"nombre.dominio\"."},
    {"GDB_NAME_LABEL", "Nombre de la Base de Datos Global:"},
    {"SID_DESC", "Al menos una instancia Oracle identificada como única desde cualquier otra instancia de esta computadora mediante un identificador del sistema Oracle (SID) hace referencia a la base de datos."},
    {"OPS_SID_LABEL", "Prefijo SID:"},
    {"OPS_SID_DESC", "Una instancia Oracle de cada nodo de la base de datos de cluster hace referencia a una base de datos. Cada instancia se identifica de forma única mediante un identificador del sistema Oracle (SID). Para cada instancia de base de datos de cluster, el SID está formado por un prefijo común para la base de datos y un número para cada instancia que se genera automáticamente. Se ha introducido un SID recomendado que puede aceptar o cambiar por otro valor."},

    {"APEX_CREDENTIAL_TITLE", "Credenciales de Application Express"},
    {"APEX_PASSWORD_USAGE", "Especifique una nueva contraseña para el administrador de Application Express."},
    {"APEX_PASSWORD_LABEL", "Contraseña:"},
    {"APEX_CONFIRM_PASSWORD_LABEL", "Confirmar Contraseña:"},
    {"MOVE_DATABASE_FILES_TITLE", "Mover Archivos de Base de Datos"},
    {"MOVE_DATABASE_FILES_DESC", "Especifique si desea mover los archivos de base de datos durante el proceso de actualización."},
    {"MOVE_OPTION", "Mover Archivos de Base de Datos durante Actualización"},
    {"MOVE_OPTION_INSTRUCTION", "Seleccione el mecanismo de almacenamiento que desea utilizar para la base de datos."},
    {"FILE_SYSTEM", "Sistema de Archivos"},
    {"FILE_SYSTEM_DESC", "Utilice el sistema de archivos para el almacenamiento en la base de datos."},
    {"AUTOMATIC_STORAGE_MANAGEMENT", "Gestión de Almacenamiento Automatizada (ASM)"},
    {"AUTOMATIC_STORAGE_MANAGEMENT_DESC", "La gestión automática de almacenamiento simplifica la administración de almacenamiento de la base de datos y optimiza el diseño de la misma para el rendimiento de E/S. Para utilizar esta opción, debe existir una instancia de ASM con grupos de discos configurados. Si no existe ninguna instancia de ASM, utilice el Asistente de Configuración de Gestión de Almacenamiento Automático (ASMCA) del directorio raíz de la infraestructura de grid de Oracle para crear ASM y los grupos de discos necesarios y, a continuación, reinicie DBUA. Si el directorio raíz de infraestructura de grid de Oracle no existe, es necesario instalarlo."},

    {"OLD_EM_DESC", "Database Upgrade Assistants ha detectado una configuración existente de Enterprise Manager."},
   {"OSM_PASSWORD_DESC", "Especifique la contraseña ASMSNMP para la instancia de ASM. Enterprise Manager utiliza ASMSNMP para supervisar la instancia de ASM."}
};

  /**
   * ListResourceBundle calls this itself, not application code, when the first key lookup or key
   * enumeration happens on the bundle. The returned rows are then copied into an internal map, and
   * later lookups read that map instead of calling this method again.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every instance of this bundle
    // reads the same table. The bundle only reads the array, so the text shown is exactly the
    // literals written above.
    return contents;
  }
}
