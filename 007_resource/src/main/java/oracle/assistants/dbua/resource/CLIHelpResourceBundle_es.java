/*
 * Supplies Spanish help text for the upgrade assistant's command-line options as key/value pairs
 * that Java's ResourceBundle machinery looks up by key. The _es suffix in the class name lets
 * ResourceBundle.getBundle pick this class when the requested locale's language is Spanish.
 * Callers then read entries through getString or getObject. The static table holds the pairs, and
 * getContents hands it to ListResourceBundle, which reads it on the first lookup and builds an
 * internal map. A key that is absent here is searched for in any parent bundle that getBundle
 * chains in, and MissingResourceException is thrown if no bundle has it.
 */
package oracle.assistants.dbua.resource;

import java.util.ListResourceBundle;

///
///Spanish command line help resource bundle for dbua
///
public class CLIHelpResourceBundle_es extends ListResourceBundle 
{

	/**
	 * Each row is a two-element array: a String key of the form
	 * application.commandline.cmdhelp.<option>, and the text shown for that option. The text
	 * usually begins with a dash and may show accepted values in angle brackets, such as <true |
	 * false>. Keys must be Strings and neither element may be null, or ListResourceBundle throws
	 * while loading the table. Row order matters only for repeated keys, because the map is filled
	 * row by row and a later row replaces an earlier one. keepHiddenParams appears twice, so
	 * lookups return the second row's text; the two silent rows carry identical text.
	 */
	static final Object[][] mesgKey = {	
			/**
			 * Command Line Help
			 */
			{"application.commandline.cmdhelp.silent", "- Este indicador permite continuar con la configuración en modo silencioso."},	
			{"application.commandline.cmdhelp.sid", "- <Especificar Identificador de Sistema>"},
			{"application.commandline.cmdhelp.oracleHome", "- <Especificar Ruta de Acceso de Directorio Raíz de Oracle de la Base de Datos>"},
			{"application.commandline.cmdhelp.dbName", "- <Especificar Nombre de Base de Datos>"},
			{"application.commandline.cmdhelp.diagnosticDest", "- <Especificar Destino de Diagnóstico de Base de Datos>"},
			{"application.commandline.cmdhelp.auditFileDest", "- <Especificar Destino de Archivo de Auditoría de Base de Datos>"},
			{"application.commandline.cmdhelp.sysDBAUserName", "- <Nombre de usuario con privilegios SYSDBA>"},
			{"application.commandline.cmdhelp.sysDBAPassword", "- <Contraseña para el nombre de usuario sysDBAUserName>"},			
			{"application.commandline.cmdhelp.silent", "- Este indicador permite continuar con la configuración en modo silencioso."},
			{"application.commandline.cmdhelp.newGlobalDbName", "- <Especificar Nuevo Nombre de Base de Datos Global. Esta opción solo se puede utilizar para actualizaciones de Oracle Express Edition>"},
			{"application.commandline.cmdhelp.newSid", "- <Especificar Nuevo Identificador de Sistema. Esta opción solo se puede utilizar para actualizaciones de Oracle Express Edition>"},
			{"application.commandline.cmdhelp.disableUpgradeScriptLogging", "- <true | false> Este comando desactiva la generación de logs detallados para la ejecución de scripts SQL durante el proceso de actualización. Por defecto, está activado. Para activar la generación de logs, no especifique este comando."},
			{"application.commandline.cmdhelp.backupLocation", "- <Especificar el directorio para realizar una copia de seguridad de la base de datos antes de iniciar el cambio de versión>"},
			{"application.commandline.cmdhelp.preUpgradeScripts", "- <Especificar una lista separada por comas de los scripts SQL con los nombres completos de sus rutas de acceso. Estos scripts se ejecutarán antes de la actualización>"},
			{"application.commandline.cmdhelp.postUpgradeScripts", "- <Especificar una lista separada por comas de los scripts SQL con los nombres completos de sus rutas de acceso. Estos scripts se ejecutarán al final de la actualización>"},
			{"application.commandline.cmdhelp.ignoreScriptErrors", "- <true | false> Especificar este indicador para ignorar los errores de ORA en los scripts personalizados."},
			{"application.commandline.cmdhelp.initParam", "- <Especificar una lista de los valores de parámetros de inicialización separados por comas con el formato nombre=valor,nombre=valor>"},
			{"application.commandline.cmdhelp.initParamsEscapeChar", "- <Especificar el carácter de escape para la coma cuando un initParam específico tenga varios valores. Si no se especifica el carácter de escape, la barra invertida es el carácter de escape por defecto>"},
			{"application.commandline.cmdhelp.excludeInitParams", "- <Especifique una lista separada por comas de los parámetros de inicialización que se van a excluir.>"},
			{"application.commandline.cmdhelp.secureCredentials", "- <Specify a comma separated list of passwords to be securely requested. The following passwords are supported for secureCredentials: asmsnmpPassword, cdbSysDBAPassword, dbsnmpPassword, emPassword, nonCDBSysDBAPassword, oracleHomeUserPassword, sysDBAPassword, targetPDBAdminPassword, dirServicePassword, walletPassword.>"},
			{"application.commandline.cmdhelp.newInitParam", "- <Especifique una lista de los valores de parámetros de inicialización separados por comas con el formato nombre=valor,nombre=valor. Esta opción se utiliza para especificar parámetros que solo están permitidos en el directorio raíz de Oracle de destino.>"},
			{"application.commandline.cmdhelp.changeUserTablespacesReadOnly", "- <true | false> Cambiar la capacidad de solo lectura de los tablespaces de los usuarios durante la actualización."},			
			{"application.commandline.cmdhelp.gatheringStatistics", "- <true | false> Recopilando estadísticas antes de actualizar la base de datos."},
			{"application.commandline.cmdhelp.upgrade_parallelism", "- <Especificar el número de CPU que se van a utilizar para la actualización en paralelo>"},
			{"application.commandline.cmdhelp.recompile_invalid_objects", "- <true | false> Recompilar objetos no válidos como parte de la actualización"},
			{"application.commandline.cmdhelp.upgradeTimezone", "- <true | false> Actualizar los archivos de zonas horarias de la base de datos."},
			{"application.commandline.cmdhelp.keepHiddenParams", "- <true | false> Mantener los parámetros ocultos durante la actualización de la base de datos."},
			{"application.commandline.cmdhelp.localListenerWithoutAlias", "-  Para definir LOCAL_LISTENER sin alias TNS."},
			{"application.commandline.cmdhelp.keepDeprecatedParams", "- <true | false> Mantener los parámetros anticuados durante la actualización de la base de datos."},
			{"application.commandline.cmdhelp.keepHiddenParams", "- <true | false> To keep hidden parameters during database upgrade."},
			{"application.commandline.cmdhelp.recoveryAreaDestination", "- <Especificar el directorio de destino de todos los archivos de recuperación>"},
			{"application.commandline.cmdhelp.localRacSid", "- <Especificar el Identificador del Sistema local de la base de datos de cluster si esta no está registrada en OCR>"},
			{"application.commandline.cmdhelp.emConfiguration", "- <DBEXPRESS | CENTRAL | BOTH | NONE>"},
			{"application.commandline.cmdhelp.dbsnmpPassword", "- <Especificar la contraseña de usuario DBSNMP>"},
			{"application.commandline.cmdhelp.asmsnmpPassword", "- <Especificar la contraseña de usuario ASMSNMP>"},
			{"application.commandline.cmdhelp.omsHost", "- <Especificar el nombre de host del servidor de gestión de EM>"},
			{"application.commandline.cmdhelp.omsPort", "- <Especificar el número de puerto del servidor de gestión de EM>"},
			{"application.commandline.cmdhelp.emUser", "- <Especificar el nombre de usuario administrador de EM para agregar o modificar destinos>"},
			{"application.commandline.cmdhelp.emPassword", "- <Especificar la contraseña de usuario del administrador de EM>"},
			{"application.commandline.cmdhelp.emExpressPort", "- <Especificar el puerto donde se va a configurar EM Express>"},
			{"application.commandline.cmdhelp.createGRP", "- <true | false> Para crear un punto de restauración garantizado cuando la base de datos está en archive log y modo de flashback."},
			{"application.commandline.cmdhelp.useGRP", "- <Especifique el nombre del punto de restauración garantizado existente> Para restaurar la base de datos mediante un punto de restauración garantizado especificado."},
			{"application.commandline.cmdhelp.useExistingBackup", "- <true | false> Para restaurar una base de datos mediante una copia de seguridad RMAN existente."},
			{"application.commandline.cmdhelp.listeners", "- Para registrar la base de datos con listeners existentes, especifique los listeners separados por comas con el formato listenerName:Oracle Home. Los listeners de un directorio raíz de una versión anterior se migrarán a un directorio raíz con una versión más reciente. Si especifica -listeners lsnrName1,lsnrName2 o -listeners lsnrName1:<ruta de acceso del directorio raíz de Oracle>,-listeners lsnrName2:<ruta de acceso del directorio raíz de Oracle>, DBUA busca listeners específicos del directorio raíz de GI (si se ha configurado), del directorio raíz de destino y del directorio raíz de origen."},
			{"application.commandline.cmdhelp.createListener", "- <true | false> Para crear un listener en una versión más reciente del directorio raíz de Oracle, especifique listenrName:lsnrPort."},
			{"application.commandline.cmdhelp.help", "- Muestra la ayuda de esta sintaxis."},			
			{"application.commandline.cmdhelp.logDir", "- <Especificar la ruta de acceso a un directorio de log personalizado>"},
			{"application.commandline.cmdhelp.ignorePreReqs", "- Ignorar las condiciones de error de las comprobaciones previas al cambio de versión."},
			{"application.commandline.cmdhelp.executePreReqs", "- Indicador para ejecutar las comprobaciones previas a la actualización solo para la base de datos especificada."},
			{"application.commandline.cmdhelp.oracleHomeUserPassword", "- <Especificar la contraseña de usuario de directorio raíz de Oracle>"},
			{"application.commandline.cmdhelp.performFixUp", "- <true | false> Activar o desactivar las correcciones para el modo de actualización silenciosa."},
			{"application.commandline.cmdhelp.disableParallelUpgrade", "- Indicador para desactivar la ejecución en paralelo de la actualización de base de datos."},
			{"application.commandline.cmdhelp.jreLoc", "- <Especificar la ruta donde está instalado Java Runtime Environment>"},
			{"application.commandline.cmdhelp.pdbs", "- <Especificar la lista de nombres separados por comas de las bases de datos de conexión (PDB) que se van a actualizar. Especificar ALL para seleccionar todas o NONE para que ninguna de las bases de datos se seleccione para actualizar>"},
			{"application.commandline.cmdhelp.pdbsWithPriority", "- <Especificar una lista de las bases de datos de conexión (PDB), separadas por comas, que se van a actualizar junto con las prioridades correspondientes de cada una (el 1 indica la prioridad máxima) con el formato <nombre pdb>:<prioridad actualización>,<nombre pdb>:<prioridad de actualización> >"},
			{"application.commandline.cmdhelp.enablePasswordProfile", "- <true | false> Active el perfil de contraseña de los usuarios administrativos como parte de la actualización de la base de datos."},			
			{"application.commandline.cmdhelp.upgradeXML", "- <Especificar ruta de acceso al archivo XML anterior al cambio de versión existente> Esta opción solo se aplica a los cambios de versión de la base de datos activa."},						
			{"application.commandline.cmdhelp.registerWithDirService", "<true | false>"},						
			{"application.commandline.cmdhelp.dirServiceUserName", "<Nombre de usuario para el servicio de directorios>"},
			{"application.commandline.cmdhelp.dirServicePassword", "<Contraseña para el servicio de directorios>"},
			{"application.commandline.cmdhelp.walletPassword", "<Contraseña para la cartera de base de datos>"},
			{"application.commandline.cmdhelp.databaseCN", "<Nombre común de la base de datos>"},						
			{"application.commandline.cmdhelp.createPartialBackup", "- Indicador para crear una nueva copia de seguridad de RMAN parcial fuera de línea mediante la definición de tablespaces de usuario en modo R/O."},
			{"application.commandline.cmdhelp.skipListenersMigration", "- Indicador para omitir el proceso de migración del listener como parte de la actualización de la base de datos."},
			{"application.commandline.cmdhelp.keepEvents" , "- Flag to keep the configured database events during upgrade."}
			};
	
    /**
     * ListResourceBundle calls this when the first key is looked up in this bundle and keeps the
     * resulting map, so it is not called again on each lookup. Changes to the table therefore
     * reach only bundles loaded afterward. ResourceBundle.getBundle also caches bundle instances,
     * so a loaded bundle is normally reused rather than rebuilt.
     */
    public Object[][] getContents() 
    {
        // Returns the shared static array itself, not a copy. The parent class copies the pairs
        // into its own map, so later edits to the array's rows do not alter a bundle that has
        // already been loaded.
        return mesgKey;
    }

}
