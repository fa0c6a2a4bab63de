/*
 * A Spanish-language table of user-facing messages for a database upgrade assistant, served
 * through Java's ListResourceBundle lookup. The messages cover pre-upgrade validation results, RAC
 * and storage checks, restore progress and space-usage report labels. Each entry pairs a string
 * key with its Spanish text. getContents hands the single static table to the bundle machinery,
 * which indexes it by key on first lookup. Under the ResourceBundle naming convention, the _es
 * suffix makes this class the Spanish member of the DbuxMessageList family, so keys missing here
 * are looked up in its parent bundle.
 */
package oracle.sysman.assistants.dbma.dbux.resource;

import java.util.ListResourceBundle;

/**
 * Callers normally reach this class through ResourceBundle.getBundle with the base name and a
 * Spanish locale, not by constructing it directly. Lookups then go through getString or getObject,
 * which throw MissingResourceException when neither this table nor a parent bundle has the key.
 */
public class DbuxMessageList_es extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this once, when the first key is looked up, and copies every pair
	 * into its own lookup map. Each pair's first element becomes the key and its second the value.
	 * A null key or value there raises NullPointerException. If a key were listed twice, the later
	 * pair would win.
	 */
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a copy. After the first lookup has been
		// indexed, changing this array has no effect on what getString returns.
		return contents;
	}

	static final Object[][] contents =
	{
		{ "TIMEZONE_MISMATCH",
			"La versi" + "\u00F3n del archivo de zona horaria del directorio ra" + "\u00ED" + "z de Oracle"
					+ " de destino es inferior a la versi" + "\u00F3n del archivo de zona horaria"
					+ " de la base de datos que se est" + "\u00E1 actualizando. Antes de actualizar"
					+ " la base de datos, aplique un parche al directorio ra" + "\u00ED"
					+ "z de Oracle de destino con un archivo de datos de zona horaria" + " de la misma versi"
					+ "\u00F3n utilizada en el directorio ra" + "\u00ED" + "z de Oracle de origen." },

		{ "RDBMS_UTILITY_NOT_PRESENT",
			"No se han podido ejecutar las validaciones anteriores a la actualizaci" + "\u00F3n."
					+ " Falta el archivo necesario {0}. Compruebe que el archivo especificado est"
					+ "\u00E1"
					+ " presente y vuelva a ejecutar las validaciones." },

		{ "RDBMS_UTILITY_NOT_PRESENT_SHORT", "Falta la herramienta de validaci" + "\u00F3n previa"
				+ " a la actualizaci" + "\u00F3n" },

		{ "RDBMS_UTILITY_XSD_ERROR",
			"No se puede realizar la validaci" + "\u00F3n del esquema para el archivo"
					+ " upgrade.xml que ha generado la utilidad anterior a la actualizaci"
					+ "\u00F3n: {0}. Aseg" + "\u00FA" + "rese de que esta utilidad ha utilizado la versi"
					+ "\u00F3n correcta y vuelva a realizar las validaciones." },

		{ "RDBMS_UTILITY_XSD_ERROR_SHORT", "Fallo de validaci" + "\u00F3n del esquema de upgrade.xml" },

		{ "APEX_UPGRADE_MSG",
			"Oracle Application Express (APEX) se puede cambiar de versi" + "\u00F3n manualmente "
					+ "antes de cambiar de versi" + "\u00F3n la base de datos." },

		{ "APEX_UPGRADE_MSG_CAUSE",
			"APEX tiene actualmente la versi" + "\u00F3n 4.1.0 y se deber" + "\u00E1" + " cambiar"
					+ " de versi" + "\u00F3n." },

		{ "APEX_UPGRADE_MSG_ACTION",
			"Nota 1: Para reducir el tiempo de cambio de versi" + "\u00F3n de la base de datos,"
					+ " APEX se puede cambiar de versi" + "\u00F3n manualmente fuera y antes de cambiar de versi"
					+ "\u00F3n una base de datos.\nNota 2: Consulte la nota 1088970.1 de My Oracle Support"
					+ " para obtener informaci" + "\u00F3n"
					+ " sobre los cambios de versi" + "\u00F3n de la instalaci" + "\u00F3n de APEX." },

		{ "APEX_UPGRADE_MSG_SHORT",
			"Oracle Application Express (APEX) se puede cambiar de versi" + "\u00F3n manualmente "
					+ "antes de cambiar de versi" + "\u00F3n la base de datos." },

		{ "NOT_UPG_BY_STD_UPGRD", "La base de datos tiene componentes que no se actualizar"
				+ "" + "\u00E1" + "n." },

		{ "NOT_UPG_BY_STD_UPGRD_CAUSE", "La base de datos tiene componentes que no se actualizar"
				+ "" + "\u00E1" + "n." },

		{ "NOT_UPG_BY_STD_UPGRD_ACTION",
			"No es necesario realizar ninguna acci" + "\u00F3n, pero puede que desee cambiar"
					+ " de versi" + "\u00F3n esos componentes seg" + "\u00FA" + "n sea necesario "
					+ "con alg" + "\u00FA" + "n otro procedimiento adecuado para ese componente" },

		{ "NOT_UPG_BY_STD_UPGRD_SHORT", "La base de datos tiene componentes que no se actualizar"
				+ "" + "\u00E1" + "n." },

		{ "COMPONENT_SCRIPT_MISSING", "Los siguientes componentes no se pueden actualizar "
				+ "porque faltan los archivos de comandos de actualizaci" +

				"\u00F3n correspondientes: " },

		{ "COMPONENT_SCRIPT_MISSING_SHORT", "Faltan los scripts de actualizaci" + "\u00F3n"
				+ " de componentes" },

		{ "COMPONENT_TOBE_SKIPPED",

		"Si desea actualizar estos componentes, primero debe instalarlos utilizando OUI y "
				+ "despu" + "\u00E9"
				+ "s vuelva a ejecutar el Asistente de Actualizaci" + "\u00F3n." },

		{ "COMPONENT_TOBE_SKIPPED_NOTE",
			"Nota: si lo ignora, los componentes anteriores no se "
					+ "considerar" + "\u00E1"
					+ "n como parte del proceso de actualizaci" + "\u00F3n." },

		{ "DIP_USER_PRESENT",
			"El nombre de usuario DIP entra en conflicto con un usuario de la base de datos"
					+ " necesario con el mismo nombre. Para resolver el conflicto, borre"
					+ " el usuario, vuelva a crearlo con un nombre diferente y contin" + "\u00FA"
					+ "e con la actualizaci" + "\u00F3n. " },

		{ "DIP_USER_PRESENT_SHORT", "Conflicto de usuario DIP" },

		{ "CLUSTER_DATABASE", "El par" + "\u00E1" + "metro 'cluster_database' actualmente est"
				+ "" + "\u00E1"
				+ " definido en 'TRUE' y se debe definir en 'FALSE' antes de ejecutar"
				+ " la actualizaci" + "\u00F3n." },

		{ "CLUSTER_DATABASE_SHORT", "El par" + "\u00E1" + "metro 'cluster_database' es TRUE" },

		{ "DBLINKS_WITH_PASSWORDS", "Los enlaces de base de datos tienen contrase" + "\u00F1"
				+ "as. Las contrase" + "\u00F1"
				+ "as se cifrar" + "\u00E1" + "n durante la actualizaci" + "\u00F3n. No est"
				+ "\u00E1" + " soportada la instalaci" + "\u00F3n de una versi" + "\u00F3n"
				+ " anterior de los enlaces de base de datos con contrase" + "\u00F1" + "as." },

		{ "DBLINKS_WITH_PASSWORDS_SHORT", "Enlaces de base de datos con contrase" + "\u00F1"
				+ "a" },

		{ "CDC_CHANGE_SOURCE", "Cambie el origen para CDC antes de la actualizaci" + "\u00F3n." },

		{ "CDC_CHANGE_SOURCE_SHORT", "Cambie el origen de CDC" },

		{ "DESUPPORTED_CHARSET_AL24UTFFSS",
			"El juego de caracteres Unicode AL24UTFFSS ya no est" + "\u00E1"
					+ " soportado. Se debe"
					+ " convertir la base de datos a un juego de caracteres soportado "
					+ "antes de actualizar." },

		{ "DESUPPORTED_CHARSET_AL24UTFFSS_SHORT", "El juego de caracteres Unicode AL24UTFFSS"
				+ " ya no est" + "\u00E1" + " soportado" },

		{ "DESUPPORTED_CHARSET_AL24UTFFSS_CAUSE",
			"El juego de caracteres Unicode AL24UTFFSS ya no est"
					+ "" + "\u00E1" + " soportado, pero est" + "" + "\u00E1" + " en uso" },

		{ "DESUPPORTED_CHARSET_AL24UTFFSS_ACTION",
			"Se debe convertir la base de datos a un juego de caracteres soportado "
					+ "antes de actualizar" },

		{ "NCHAR_TYPE_NOT_SUPP",
			"La base de datos utiliza un tipo NCHAR no v" + "\u00E1" + "lido. Los "
					+ "tipos de dato NCHAR (NCHAR, NVARCHAR2 y NCLOB) s" + "\u00F3"
					+ "lo se pueden utilizar en la codificaci" + "\u00F3"
					+ "n de juego de caracteres Unicode (UTF8 y AL16UTF16). Consulte Oracle Database"
					+ " Upgrade Guide para cambiar las columnas NCHAR de las tablas de usuario "
					+ "a uno de los tipos soportados." },

		{ "NCHAR_TYPE_NOT_SUPP_SHORT", "Se utiliza un tipo NCHAR no v" + "\u00E1" + "lido" },

		{ "NCHAR_TYPE_NOT_SUPP_CAUSE", "Tipo de dato NCHAR no v" + "\u00E1" + "lido en uso." },

		{ "NCHAR_TYPE_NOT_SUPP_ACTION", "Se debe convertir la base de datos a un tipo de "
				+ "dato NCHAR soportado antes de actualizar" },

		{ "WMSYS_REPLICATION_PRESENT", "wmsys.wm$replication_table existe en la base de datos."
				+ " Borre el soporte de replicaci" + "\u00F3"
				+ "n antes actualizar a una versi" + "\u00F3"
				+ "n m" + "\u00E1"
				+ "s reciente. Ejecute el siguiente comando: EXECUTE dbms_wm.DropReplicationSupport;" },

		{ "WMSYS_REPLICATION_PRESENT_SHORT", "\"wmsys.wm$replication_table\" presente" },

		{ "CONNECT_ROLE_IN_USE",
			"Se han reducido los privilegios por defecto otorgados al rol de conexi" + "\u00F3"
					+ "n por motivos de seguridad. Como resultado, los usuarios a"
					+ " los que se hab" + "\u00ED" + "a otorgado el rol de conexi" + "\u00F3"
					+ "n s" + "\u00F3" + "lo tendr" + "\u00E1" + "n el privilegio"
					+ " \"CREATE SESSION\" despu" + "\u00E9" + "s de la actualizaci" + "\u00F3"
					+ "n. Si desea garantizar que los usuarios no pierdan "
					+ "ning" + "\u00FA" + "n privilegio que se les otorg" + "\u00F3"
					+ " anteriormente mediante el rol de conexi" + "\u00F3"
					+ "n, tendr" + "\u00E1" + " que otorg" + "\u00E1"
					+ "rselos manualmente despu" + "\u00E9" + "s de la actualizaci" + "\u00F3"
					+ "n" },

		{ "CONNECT_ROLE_IN_USE_SHORT", "Rol \"CONNECT\" en uso" },

		{ "INVALID_OBJECTS_EXIST",
			"La base de datos contiene objetos NO V" + "\u00C1" + "LIDOS antes de "
					+ "actualizar. La lista de objetos SYS/SYSTEM no v" + "\u00E1" + "lidos se ha escrito en"
					+ " registry$sys_inv_objs. La lista de objetos no SYS/SYSTEM se ha "
					+ "escrito en registry$nonsys_inv_objs a menos que hubiera m" + "\u00E1" + "s de 5000."
					+ " Utilice utluiobj.sql despu" + "\u00E9" + "s de la actualizaci" + "\u00F3" + "n"
					+ " para identificar cualquier objeto no v" + "\u00E1" + "lido"
					+ " nuevo debido a la actualizaci" + "\u00F3" + "n." },

		{ "INVALID_OBJECTS_EXIST_1", "La lista de objetos SYS/SYSTEM no v" + "\u00E1" + "lidos se ha "
				+ "guardado en registry$sys_inv_objs. La lista de objetos no SYS/SYSTEM "
				+ "se ha guardado en registry$nonsys_inv_objs." },

		{ "INVALID_OBJECTS_EXIST_2",
			"Utilice utluiobj.sql despu" + "\u00E9" + "s de la actualizaci" + "\u00F3"
					+ "n para identificar los objetos nuevos que no sean v"
					+ "\u00E1" + "lidos debido a la actualizaci" + "\u00F3" + "n." },

		{ "INVALID_OBJECTS_EXIST_SHORT", "Hay objetos no v" + "\u00E1" + "lidos" },

		{ "INVALID_OBJECTS_EXIST_CAUSE", "Se ha encontrado un objeto no v" + "\u00E1" + "lido en "
				+ "la base de datos." },

		{ "INVALID_OBJECTS_EXIST_ACTION", "Se recomienda ejecutar utlprp.sql para intentar validar"
				+ " los objetos" },

		{ "SSL_USERS_EXIST",
			"La base de datos contiene usuarios autenticados globalmente. Consulte Oracle "
					+ "Database Upgrade Guide para actualizar usuarios de SSL." },

		{ "SSL_USERS_EXIST_SHORT", "Hay usuarios de SSL en esta base de datos" },

		{ "WITH_TIME_ZONES_EXIST",
			"La base de datos contiene tipos de dato TIMESTAMP WITH TIME ZONE que est"
					+ "" + "\u00E1" + "n afectados por informaci" + "\u00F3" + "n de zona horaria"
					+ " actualizada. Consulte Upgrade Guide para identificar las "
					+ "columnas afectadas antes de actualizar la base de datos." },

		{ "STALE_STATISTICS",
			"La base de datos contiene estad" + "\u00ED" + "sticas del optimizador"
					+ " anticuadas. Consulte Upgrade Guide para obtener instrucciones "
					+ "sobre la actualizaci" + "\u00F3" + "n de estad" + "\u00ED"
					+ "sticas antes de actualizar la base de datos." },

		{ "STALE_STATISTICS_SHORT", "Estad" + "\u00ED" + "sticas anticuadas" },

		{ "ULTRASEARCH_DATA",
			"Ultra Search no est" + "\u00E1" + " soportado y se elimina durante la actualizaci"
					+ "\u00F3" + "n antes de actualizar ejecutando rdbms/admin/wkremov.sql. S"
					+ "i necesita conservar los datos de Ultra Search, realice una copia de seguridad en fr" + "\u00ED" + "o manual antes de la actualizaci" + "\u00F3" + "n." },

		{ "ULTRASEARCH_DATA_SHORT", "Ultra Search no soportado" },

		{ "ULTRASEARCH_DATA_CAUSE", "Los datos de Ultra Search est" + "\u00E1" + "n presentes"
				+ " en la base de datos" },

		{ "ULTRASEARCH_DATA_ACTION", "Opcionalmente, realice una copia de seguridad de Ultra Search" },

		{ "ULTRASEARCH_DATA_DETAIL", "Para verificar que existen los datos de Ultrasearch, ejecute"
				+ " la siguiente consulta: SELECT COUNT(*) FROM wksys.wk$instance" },

		{ "VERSION_MISMATCH", "La versi" + "\u00F3" + "n de la instancia no coincide con la "
				+ "versi" + "\u00F3"
				+ "n del diccionario. Puede pasar si la base de datos no tiene parches "
				+ "de la versi" + "\u00F3"
				+ "n. Para resolver este conflicto, ejecute catpatch.sql "
				+ "desde el directorio OracleHome/rdbms/admin/ antes de iniciar el proceso de actualizaci"
				+ "\u00F3"
				+ "n." },

		{ "VERSION_MISMATCH_SHORT",
			"La versi" + "\u00F3" + "n de la instancia y la versi" + "\u00F3"
					+ "n del diccionario no coinciden" },

		{ "OCM_USER_PRESENT", "El usuario \"ORACLE_OCM\" est" + "\u00E1" + " presente en la"
				+ " base de datos. Se trata de una cuenta interna utilizada por Oracle"
				+ " Configuration Manager. Oracle recomienda borrar este usuario antes "
				+ "de actualizar la base de datos." },

		{ "OCM_USER_PRESENT_SHORT", "El usuario \"ORACLE_OCM\" est" + "\u00E1" + " presente" },

		{ "OCM_USER_PRESENT_CAUSE", "Usuario de OCM presente en la base de datos" },

		{ "OCM_USER_PRESENT_ACTION", "Elimine el usuario de OCM de la base de datos antes de actualizar" },

		{ "OCM_USER_PRESENT_DETAIL", "La cuenta interna de OCM est" + "\u00E1" + " presente en la"
				+ " base de datos y se debe borrar antes de actualizar" },

		{ "INVALID_WARNING_ID",
			"Fallo del Asistente de Actualizaci" + "\u00F3" + "n de Bases de Datos al identificar "
					+ "algunas comprobaciones anteriores a la actualizaci" + "\u00F3" + "n. Ejecute preupgrd.sql "
					+ "desde el directorio OracleHome/rdbms/admin de origen antes de iniciar "
					+ "el proceso de actualizaci" + "\u00F3" + "n para identificar estas comprobaciones." },

		{ "PERCENT_PROGRESS", "{0} terminado \n" },

		{ "EM_PRESENT", "El repositorio de Enterprise Manager Database Control"
				+ " existe en la base de datos. En la versi" + "\u00F3" + "n 12.1, el repositorio"
				+ " de Enterprise Manager Database Control se elimina durante la actualizaci" + "\u00F3" + "n."
				+ " Para ahorrar tiempo durante la actualizaci" + "\u00F3" + "n, se puede realizar esta acci"
				+ "\u00F3"
				+ "n antes de actualizar de la siguiente forma: copie rdbms/admin/emremove.sql"
				+ " del nuevo directorio ra" + "\u00ED" + "z de Oracle y ejec" + "\u00FA" + "telo "
				+ "desde la cuenta SYS mientras est" + "\u00E1" + " conectado como DBA." },

		{ "EM_PRESENT_SHORT", "El repositorio de EM existe" },

		{ "EM_PRESENT_CAUSE", "Se elimina el repositorio de Enterprise Manager Database Control" },

		{ "EM_PRESENT_ACTION", "Los datos de Enterprise Manager se pueden migrar" },

		{ "EM_PRESENT_DETAIL", "Los datos de la base de datos de EM se pueden migrar/eliminar"
				+ " antes de actualizar" },

		{ "NACL_OBJECTS_EXIST", "La base de datos contiene esquemas con objetos dependientes de "
				+ "paquetes de red. Consulte Oracle Database Upgrade Guide (Gu" + "\u00ED" + "a"
				+ " de Actualizaci" + "\u00F3" + "n de Oracle Database) para obtener instrucciones "
				+ "sobre la configuraci" + "\u00F3" + "n de ACL de red. "
				+ "USER ORACLE_OCM tiene objetos dependientes." },

		{ "NACL_OBJECTS_EXIST_SHORT", "Existen ACL de red dependientes" },

		{ "NACL_OBJECTS_EXIST_CAUSE", "La base de datos contiene esquemas con objetos dependientes"
				+ " de paquetes de red" },

		{ "NACL_OBJECTS_EXIST_ACTION", "Consulte la gu" + "\u00ED" + "a de actualizaci" + "\u00F3"
				+ "n para obtener instrucciones sobre la configuraci" + "\u00F3" + "n de ACL de red" },

		{ "NACL_OBJECTS_EXIST_DETAIL", "Consulte la gu" + "\u00ED" + "a de actualizaci" + "\u00F3"
				+ "n para obtener instrucciones c" + "\u00F3" + "mo volver a configurar ACL de red" },

		{ "PURGE_RECYCLEBIN", "La papelera de reciclaje contiene objetos. Es necesario que la "
				+ "papelera de reciclaje est" + "\u00E9" + " vac" + "\u00ED" + "a antes de "
				+ "actualizar la base de datos. Ejecute el comando \"PURGE DBA_RECYCLEBIN\" "
				+ "antes de continuar con la actualizaci" + "\u00F3" + "n." },

		{ "PURGE_RECYCLEBIN_CAUSE", "La papelera de reciclaje contiene objetos." },

		{ "PURGE_RECYCLEBIN_ACTION", "Ejecute el comando \"PURGE DBA_RECYCLEBIN\" antes"
				+ " de continuar con la actualizaci" + "\u00F3" + "n." },

		{ "PURGE_RECYCLEBIN_SHORT", "La papelera de reciclaje no est" + "\u00E1" + " vac" + "\u00ED"
				+ "a" },

		{ "OLD_TIME_ZONES_EXIST", "La base de datos utiliza una versi" + "\u00F3" + "n antigua del"
				+ " archivo de zona horaria. Despu" + "\u00E9" + "s de la actualizaci" + "\u00F3"
				+ "n, aplique un parche a la versi" + "\u00F3"
				+ "n de archivo de zona horaria con el paquete DBMS_DST para registrar"
				+ " la versi" + "\u00F3" + "n m" + "\u00E1" + "s reciente del archivo de zona horaria." },

		{ "OLD_TIME_ZONES_EXIST_SHORT", "Versi" + "\u00F3" + "n de zona horaria anterior" },

		{ "OLD_TIME_ZONES_EXIST_CAUSE", "Se debe actualizar el archivo de zona horaria; esto se "
				+ "puede hacer despu" + "\u00E9" + "s de ejecutar la actualizaci" + "\u00F3" + "n" },

		{ "OLD_TIME_ZONES_EXIST_ACTION", "Ejecute el paquete dbms_dst despu" + "\u00E9"
				+ "s de que la base de datos se haya actualizado" },

		{ "OLD_TIME_ZONES_EXIST_DETAIL", "Ejecute el paquete dbms_dst despu" + "\u00E9"
				+ "s de que la base de datos se haya actualizado" },

		{ "NEW_TIME_ZONES_EXIST", "La base de datos utiliza una versi" + "\u00F3" + "n de archivo de"
				+ " zona horaria m" + "\u00E1" + "s reciente que la del directorio ra" + "\u00ED" + "z de"
				+ " Oracle. Aplique un parche a la versi" + "\u00F3" + "n de archivo de zona "
				+ "horaria del directorio ra" + "\u00ED" + "z de Oracle para que coincida con "
				+ "la versi" + "\u00F3"
				+ "n de la base de datos que se est" + "\u00E1" + " actualizando. La actualizaci"
				+ "\u00F3" + "n se abortar" + "\u00E1"
				+ " si no se aplica el parche al directorio ra" + "\u00ED" + "z de Oracle." },

		{ "NEW_TIME_ZONES_EXIST_SHORT", "Versi" + "\u00F3" + "n de zona horaria nueva" },

		{ "NEW_TIME_ZONES_EXIST_CAUSE", "La base de datos contiene un archivo de zona horaria"
				+ " m" + "\u00E1" + "s reciente que el del nuevo software de Oracle" },

		{ "NEW_TIME_ZONES_EXIST_ACTION", "Aplique el parche al nuevo directorio ra" + "\u00ED" + "z"
				+ " de Oracle con el archivo de zona horaria equivalente a la base de datos Oracle existente" },

		{ "NEW_TIME_ZONES_EXIST_DETAIL", "Versi" + "\u00F3" + "n de SELECT de v$timezone_file" },

		{ "REFRESHES_EXIST", "Hay refrescamientos de vista materializada en curso. Aseg"
				+ "\u00FA" + "rese de que se terminan todos los refrescamientos de vista "
				+ "materializada antes de actualizar." },

		{ "REFRESHES_EXIST_SHORT", "Existen actualizaciones de la vista materializada" },

		{ "REFRESHES_EXIST_CAUSE", "Refrescamientos de vistas materializadas en curso" },

		{ "REFRESHES_EXIST_ACTION", "Aseg" + "\u00FA" + "rese de que los refrescamientos"
				+ " han terminado antes de ejecutar la actualizaci" + "\u00F3" + "n" },

		{ "FILES_NEED_RECOVERY", "Hay archivos que necesitan recuperaci" + "\u00F3" + "n de medio f"
				+ "" + "\u00ED" + "sico. Aseg" + "\u00FA" + "rese de que ning" + "\u00FA" + "n "
				+ "archivo necesita recuperaci" + "\u00F3" + "n de medio f" + "\u00ED"
				+ "sico antes de actualizar." },

		{ "FILES_NEED_RECOVERY_SHORT", "Los archivos necesitan la recuperaci" + "\u00F3" + "n del "
				+ "medio f" + "\u00ED" + "sico" },

		{ "FILES_NEED_RECOVERY_CAUSE", "Hay archivos que necesitan la recuperaci" + "\u00F3" + "n del "
				+ "medio f" + "\u00ED" + "sico" },

		{ "FILES_NEED_RECOVERY_ACTION", "Aseg" + "\u00FA" + "rese de que ning" + "\u00FA"
				+ "n archivo necesita recuperaci" + "\u00F3" + "n" },

		{ "FILES_BACKUP_MODE", "Hay archivos en modo de copia de seguridad. Aseg" + "\u00FA"
				+ "rese de que no hay ning" + "\u00FA"
				+ "n archivo en modo de copia de seguridad antes de actualizar." },

		{ "FILES_BACKUP_MODE_SHORT", "Archivos en modo de copia de seguridad" },

		{ "FILES_BACKUP_MODE_CAUSE", "Aseg" + "\u00FA" + "rese de que no hay ning" + "\u00FA"
				+ "n archivo en modo de copia de seguridad antes de actualizar." },

		{ "FILES_BACKUP_MODE_ACTION", "Aseg" + "\u00FA" + "rese de que no hay ning" + "\u00FA"
				+ "n archivo en modo de copia de seguridad antes de actualizar" },

		{ "2PC_TXN_EXIST", "Hay transacciones distribuidas no resueltas pendientes"
				+ ". Resuelva las transacciones distribuidas pendientes antes de actualizar." },

		{ "2PC_TXN_EXIST_SHORT", "Existen transacciones distribuidas no resueltas" },

		{ "2PC_TXN_EXIST_CAUSE", "Resuelva las transacciones distribuidas pendientes antes "
				+ "de actualizar" },

		{ "2PC_TXN_EXIST_ACTION", "Resuelva las transacciones distribuidas pendientes "
				+ "antes de actualizar" },

		{ "SYNC_STANDBY_DB",
			"Sincronice la base de datos en espera antes de actualizar. Las bases de datos "
					+ "en espera se deben sincronizar antes de actualizar." },

		{ "SYNC_STANDBY_DB_SHORT", "Sincronizar Base de Datos en Espera" },

		{ "SYNC_STANDBY_DB_CAUSE", "Sincronice la base de datos en espera antes de actualizar" },

		{ "SYNC_STANDBY_DB_ACTION", "Sincronice la base de datos en espera antes de actualizar" },

		{ "HIDDEN_PARAMS", "La base de datos tiene definidos par" + "\u00E1" + "metros de inicializaci"
				+ "\u00F3" + "n ocultos. Oracle recomienda suprimir todos los par" + "\u00E1"
				+ "metros de inicializaci" + "\u00F3"
				+ "n ocultos antes de la actualizaci" + "\u00F3"
				+ "n. Estos par" + "\u00E1" + "metros se suprimir" + "\u00E1"
				+ "n autom" + "\u00E1"
				+ "ticamente como parte de esta actualizaci" + "\u00F3" + "n." },

		{ "HIDDEN_PARAMS_SHORT", "Par" + "\u00E1" + "metros Ocultos" },

		{ "NON_DEFAULT_EVENTS", "La base de datos tiene definidos par" + "\u00E1" + "metros de "
				+ "inicializaci" + "\u00F3" + "n EVENT o _TRACE_EVENT. Oracle recomienda la revisi" + "\u00F3" + "n"
				+ " de los eventos definidos antes de la actualizaci" + "\u00F3" + "n. "
				+ "Estos par" + "\u00E1" + "metros se conservar" + "\u00E1" + "n durante la actualizaci" + "\u00F3" + "n." },

		{ "NON_DEFAULT_EVENTS_SHORT", "No hay eventos por defecto" },

		{ "GATHER_STATS", "Oracle recomienda recopilar las estad" + "\u00ED" + "sticas del diccionario"
				+ " antes de actualizar la base de datos. Consulte la gu" + "\u00ED" + "a de actualizaci" + "\u00F3" + "n"
				+ " para obtener instrucciones sobre la recopilaci" + "\u00F3"
				+ "n de estad" + "\u00ED" + "sticas antes de actualizar la base de datos." },

		{ "GATHER_STATS_SHORT", "Recopilar Estad" + "\u00ED" + "sticas" },

		{ "DV_ENABLED_ERROR",
			"La opci" + "\u00F3" + "n Database Vault est" + "\u00E1" + " activada en el directorio"
					+ " ra" + "\u00ED" + "z de Oracle: \"{0}\". Esta opci" + "\u00F3" + "n se tiene que"
					+ " desactivar antes de la actualizaci" + "\u00F3" + "n." },

		{ "OLS_DISABLED_ERROR", "Su base de datos cuenta con Oracle Label Security, pero la opci" + "\u00F3"
				+ "n Oracle Label Security no est" + "\u00E1"
				+ " activada en el nuevo directorio ra" + "\u00ED"
				+ "z de Oracle. Es necesario que vuelva a enlazar el binario de Oracle con la opci" + "\u00F3"
				+ "n Oracle Label Security, de lo contrario se omitir" + "\u00E1"
				+ " el componente de Oracle Label Security durante la actualizaci" + "\u00F3" + "n." },

		{ "UNDOTBS2_SPACE", "Puede que el espacio en el tablespace UNDOTBS2 ( {0} bytes ) no"
				+ " sea suficiente para realizar la actualizaci" + "\u00F3" + "n. Se recomienda aumentar"
				+ " el espacio de los tablespaces UNDOTBS antes de llamar a DBUA. "
				+ "\u00BF" + "Desea continuar?" },

		{ "REMOVE_DMSYS", "El esquema DMSYS existe en la base de datos. Antes de realizar"
				+ " una actualizaci" + "\u00F3" + "n, Oracle recomienda eliminar "
				+ "de la base de datos el esquema DMSYS y sus objetos asociados. Consulte Oracle"
				+ " Data Mining Administration Guide para obtener instrucciones "
				+ "sobre c" + "\u00F3" + "mo realizar esta tarea." },

		{ "REMOVE_DMSYS_SHORT", "Existe el esquema DMSYS" },

		{ "REMOVE_DMSYS_CAUSE", "Existe el esquema DMSYS en la base de datos." },

		{ "REMOVE_DMSYS_ACTION", "Consulte Oracle Data Mining Administration Guide "
				+ "(Gu" + "\u00ED" + "a de Administraci" + "\u00F3" + "n de Oracle Data Mining) para obtener instrucciones sobre c"
				+ "\u00F3" + "mo realizar esta tarea" },

		{ "DBMS_LDAP_DEPENDENCIES_EXIST", "La base de datos contiene esquemas con objetos dependientes "
				+ "del paquete DBMS_LDAP. Consulte Oracle Database Upgrade Guide para obtener instrucciones sobre "
				+ "la configuraci" + "\u00F3" + "n de ACL de red." },

		{ "DBMS_LDAP_DEPENDENCIES_EXIST_SHORT", "Existen dependencias de DBMS LDAP" },

		{ "DBMS_LDAP_DEPENDENCIES_EXIST_CAUSE", "La base de datos contiene esquemas con objetos"
				+ " dependientes del paquete DBMS_LDAP" },

		{ "DBMS_LDAP_DEPENDENCIES_EXIST_ACTION", "Consulte la gu" + "\u00ED" + "a de actualizaci"
				+ "\u00F3" + "n para obtener instrucciones sobre la configuraci" + "\u00F3" + "n de ACL de red" },

		{ "APPQOSSYS_USER_PRESENT", "Usuario APPQOSSYS presente en la base de datos. Se trata"
				+ " de una cuenta interna utilizada por Gesti" + "\u00F3" + "n de Calidad del Servicio"
				+ " de la Aplicaci" + "\u00F3" + "n Oracle. Borre este usuario antes de actualizar." },

		{ "APPQOSSYS_USER_PRESENT_SHORT", "Usuario APPQOSSYS presente en la base de datos" },

		{ "APPQOSSYS_USER_PRESENT_CAUSE", "Usuario APPQOSSYS presente en la base de datos" },

		{ "APPQOSSYS_USER_PRESENT_ACTION", "Elimine el usuario APPQOSYS de la base de datos" },

		{ "APPQOSSYS_USER_PRESENT_DETAIL", "El usuario APPQOSSYS existe en la base de"
				+ " datos. Se trata de una cuenta interna y se debe eliminar antes de actualizar la base de datos" },

		{ "AUDSYS_USER_PRESENT", "Se ha encontrado el usuario AUDSYS en la base de datos. Se trata de una cuenta interna utilizada por la auditor" + "\u00ED" + "a de base de datos Oracle. Borre este usuario antes de actualizar." },

		{ "AUDSYS_USER_PRESENT_SHORT", "Se ha encontrado el usuario AUDSYS en la base de datos." },

		{ "AUDSYS_USER_PRESENT_CAUSE", "Se ha encontrado el usuario \"AUDSYS\" en la base de datos." },

		{ "AUDSYS_USER_PRESENT_ACTION", "BEGIN dbms_preup.AUDSYS_USER_PRESENT_fixup; END;" },

		{ "AUDIT_ADMIN_ROLE_PRESENT", "Se ha encontrado el rol \"AUDIT_ADMIN\" en la base de datos. Se trata de un rol definido por Oracle. Borre este rol antes de actualizar." },

		{ "AUDSYS_USER_PRESENT_DETAIL", "Para borrar el usuario \"AUDSYS\", utilice el comando DROP USER AUDSYS CASCADE, y para borrar el rol \"AUDSYS\", utilice el comando: DROP ROLE AUDSYS" },

		{ "AUDIT_ADMIN_ROLE_PRESENT_SHORT", "Se ha encontrado el rol AUDIT_ADMIN en la base de datos" },

		{ "AUDIT_ADMIN_ROLE_PRESENT_CAUSE", "Rol \"AUDIT_ADMIN\" en la base de datos." },

		{ "AUDIT_ADMIN_ROLE_PRESENT_ACTION", "BEGIN dbms_preup.AAR_PRESENT_fixup; END;" },

		{ "AUDIT_ADMIN_ROLE_PRESENT_DETAIL", "Para borrar el rol \"AUDIT_ADMIN\", utilice el comando: DROP ROLE AUDIT_ADMIN, y para borrar el usuario \"AUDIT_ADMIN\" utilice el comando: DROP USER AUDIT_ADMIN CASCADE" },

		{ "AUDIT_VIEWER", "Se ha encontrado el rol \"AUDIT_VIEWER\" en la base de datos. Se trata de un rol definido por Oracle. Borre este rol antes de actualizar." },

		{ "AUDIT_VIEWER_SHORT", "Se ha encontrado el rol AUDIT_VIEWER en la base de datos." },

		{ "AUDIT_VIEWER_CAUSE", "Rol \"AUDIT_VIEWER\" en la base de datos." },

		{ "AUDIT_VIEWER_ACTION", "BEGIN dbms_preup.AUDIT_VIEWER_fixup; END;" },

		{ "AUDIT_VIEWER_DETAIL", "Para borrar el rol \"AUDIT_VIEWER\", utilice el comando: DROP ROLE AUDIT_VIEWER, y para borrar el usuario \"AUDIT_VIEWER\" utilice el comando: DROP USER AUDIT_VIEWER CASCADE" },

		{ "DV_ENABLED", "Oracle Database Vault est" + "\u00E1" + " activado en esta base de datos. A partir de la versi" + "\u00F3" + "n 12.1, es NECESARIO que Database Vault est" + "\u00E9" + " desactivado antes de actualizar la base de datos. Para desactivar Database Vault, con" + "\u00E9" + "ctese como administrador de Database Vault y ejecute esta operaci" + "\u00F3" + "n: DVSYS.DBMS_MACAMD.DISABLE_DV()" },

		{ "DV_ENABLED_SHORT", "Database Vault activado" },

		{ "DV_ENABLED_CAUSE", "La opci" + "\u00F3" + "n Database Vault est" + "\u00E1" + " activada" },

		{ "DV_ENABLED_ACTION", "Desactive la opci" + "\u00F3" + "n Database Vault antes de actualizar" },

		{ "REMOTE_REDO", "Configuraci" + "\u00F3" + "n de REDO no soportada. La configuraci" + "\u00F3" + "n de REDO utiliza por defecto LOG_ARCHIVE_DEST_10 para el archivado local de datos de redo en el " + "\u00E1" + "rea de recuperaci" + "\u00F3" + "n y tambi" + "\u00E9" + "n tiene definido LOG_ARCHIVE_DEST_1 para el uso remoto. LOG_ARCHIVE_DEST_1 se utiliza para definir por defecto el archivado local de datos de redo. Debe especificar un destino para el archivado local, puesto que LOG_ARCHIVE_DEST_1 no est" + "\u00E1" + " disponible." },

		{ "REMOTE_REDO_SHORT", "Especifique el destino del archivado local" },

		{ "REMOTE_REDO_CAUSE", "Debe especificar un destino para el archivado local, puesto que LOG_ARCHIVE_DEST_1 no est" + "\u00E1" + " disponible" },

		{ "REMOTE_REDO_ACTION", "BEGIN dbms_preup.REMOTE_REDO_fixup; END" },

		{ "REMOTE_REDO_DETAIL", "Debe especificar un destino para el archivado local, puesto que LOG_ARCHIVE_DEST_1 no est" + "\u00E1" + " disponible" },

		{ "ORDIMAGEINDEX_SHORT", "Ordsys.OrdImageIndiex est" + "\u00E1" + " en uso" },

		{ "ORDIMAGEINDEX", "Ordsys.OrdImageIndiex est" + "\u00E1" + " en uso. El " + "\u00ED" + "ndice de dominio de imagen de Oracle Multimedia anticuado anteriormente, ORDSYS.OrdImageIndex, ya no est" + "\u00E1" + " soportado y se ha eliminado en Oracle Database 12c" },

		{ "ORDIMAGEINDEX_CAUSE", "Ordsys.OrdImageIndex est" + "\u00E1" + " en uso" },

		{ "ORDIMAGEINDEX_ACTION", "Las im" + "\u00E1" + "genes se limpian como parte del proceso de actualizaci" + "\u00F3" + "n" },

		{ "ENABLED_INDEXES_TBL", "Existe la tabla sys.enabled$indexes en la base de datos. Realice DROP TABLE sys.enabled$indexes antes de actualizar la base de datos." },

		{ "ENABLED_INDEXES_TBL_SHORT", "Existe la tabla sys.enabled$indexes en la base de datos" },

		{ "ENABLED_INDEXES_TBL_CAUSE", "Existe la tabla sys.enabled$indexes en la base de datos" },

		{ "ENABLED_INDEXES_TBL_ACTION", "Borre la tabla antes de actualizar" },

		{ "ENABLED_INDEXES_TBL_DETAIL", "Para ver si se ejecutan los " + "\u00ED" + "ndices activados, ejecute la siguiente consulta: SELECT COUNT(1) FROM SYS.ENABLED$INDEXES" },

		{ "INVALID_LOG_ARCHIVE_FORMAT", "Se debe actualizar log_archive_format. log_archive_format necesita un cualificador de formato %r presente en su cadena de formato. La configuraci" + "\u00F3" + "n actual es: log_archive_format='%t_%s_%r.dbf'. El archive log est" + "\u00E1" + " desactivado actualmente, pero si no se agrega %r a la cadena de formato, se impedir" + "\u00E1" + " que se inicie la base de datos actualizada." },

		{ "INVALID_LOG_ARCHIVE_FORMAT_SHORT", "Formato de archive log no v" + "\u00E1" + "lido" },

		{ "INVALID_LOG_ARCHIVE_FORMAT_CAUSE", "log_archive_format no es v" + "\u00E1" + "lido" },

		{ "INVALID_LOG_ARCHIVE_FORMAT_ACTION", "Actualice el par" + "\u00E1" + "metro de inicializaci" + "\u00F3" + "n a un valor v" + "\u00E1" + "lido." },

		{ "SYS_DEFAULT_TABLESPACE", "Se ha modificado el tablespace por defecto de los esquemas SYS y SYSTEM. Antes de actualizar la base de datos, aseg" + "\u00FA" + "rese de que el tablespace por defecto de ambos esquemas SYS y SYSTEM est" + "\u00E1" + " configurado en SYSTEM. Sintaxis: BEGIN dbms_preup.SYS_DEF_TABLESPACE_fixup;END;" },

		{ "SYS_DEFAULT_TABLESPACE_SHORT", "El tablespace SYSTEM ya no es el valor por defecto" },

		{ "SYS_DEFAULT_TABLESPACE_CAUSE", "Los esquemas SYSTEM o SYS se han modificado, as" + "\u00ED" + " como su tablespace por defecto" },

		{ "SYS_DEFAULT_TABLESPACE_ACTION", "BEGIN dbms_preup.SYS_DEF_TABLESPACE_fixup; END;" },

		{ "OLS_SYS_MOVE", "Para minimizar el tiempo de inactividad durante la actualizaci" + "\u00F3" + "n, se debe ejecutar un script anterior al procesamiento de OLS " + "\"" + "rdbms/admin/olspreupgrade.sql" + "\"" + " desde el nuevo directorio ra" + "\u00ED" + "z de Oracle antes de actualizar." },

		{ "OLS_SYS_MOVE_SHORT", "Ejecute el script anterior al procesamiento de OLS" },

		{ "OLS_SYS_MOVE_CAUSE", "Los datos de auditor" + "\u00ED" + "a relacionados con OLS en aud$ se han movido del esquema SYSTEM al esquema SYS en la versi" + "\u00F3" + "n 12c. Es necesario ejecutar este paso anterior al procesamiento antes de actualizar para minimizar el tiempo de actualizaci" + "\u00F3" + "n real." },

		{ "OLS_SYS_MOVE_ACTION", "Copie rdbms/admin/olspreupgrade.sql del nuevo directorio ra" + "\u00ED" + "z de Oracle y ejec" + "\u00FA" + "telo mediante la cuenta SYS." },

		{ "OLS_SYS_MOVE_DETAIL", "El script olspreupgrade.sql crea una tabla temporal PREUPG_AUD$ en el esquema SYS y mueve los registros de SYSTEM.aud$ a SYS.PREUPG_AUD$. Consulte Oracle Database Upgrade Guide (Gu" + "\u00ED" + "a de Actualizaci" + "\u00F3" + "n de Oracle Database) para obtener m" + "\u00E1" + "s informaci" + "\u00F3" + "n sobre la ejecuci" + "\u00F3" + "n de esto para bases de datos con Database Vault activado." },

		{ "AWR_DBIDS_PRESENT", "Se han encontrado DBID inactivos en AWR. Los DBID inactivos en AWR podr" + "\u00ED" + "an necesitar una actualizaci" + "\u00F3" + "n adicional." },

		{ "AWR_DBIDS_PRESENT_SHORT", "Se han encontrado DBID inactivos en AWR." },

		{ "AWR_DBIDS_PRESENT_CAUSE", "Se han encontrado DBID inactivos en AWR." },

		{ "AWR_DBIDS_PRESENT_ACTION", "Los DBID inactivos en AWR podr" + "\u00ED" + "an necesitar una actualizaci" + "\u00F3" + "n adicional." },

		{ "AWR_DBIDS_PRESENT_DETAIL", "Para actualizar los DBID inactivos en AWR, ejecute el script awrupd12.sql como SYSDBA." },

		{ "INVALID_USR_TABLEDATA", "La base de datos contiene datos de la tabla de usuario que no se han actualizado. Si se contin" + "\u00FA" + "a con una actualizaci" + "\u00F3" + "n de la base de datos antes de actualizar los datos de la tabla, se pueden perder datos" },

		{ "INVALID_USR_TABLEDATA_SHORT", "La base de datos contiene datos de la tabla de usuario que no se han actualizado." },

		{ "INVALID_USR_TABLEDATA_CAUSE", "Se han encontrado datos de la tabla de usuario no v" + "\u00E1" + "lidos en la base de datos." },

		{ "INVALID_USR_TABLEDATA_ACTION", "Revise los datos existentes y utilice " + "\"" + "ALTER TABLE .. UPGRADE INCLUDING DATA" + "\"" + " antes de la actualizaci" + "\u00F3" + "n." },

		{ "INVALID_USR_TABLEDATA_DETAIL", "Utilice " + "\"" + "ALTER TABLE ... UPGRADE INCLUDING DATA" + "\"" + " antes de la actualizaci" + "\u00F3" + "n." },

		{ "INVALID_SYS_TABLEDATA", "La base de datos contiene datos de tabla que no se han actualizado. Si se contin" + "\u00FA" + "a con una actualizaci" + "\u00F3" + "n antes de actualizar los datos de la tabla, se pueden perder datos" },

		{ "INVALID_SYS_TABLEDATA_SHORT", "Se han encontrado datos de tabla no v" + "\u00E1" + "lidos en la base de datos" },

		{ "INVALID_SYS_TABLEDATA_CAUSE", "Se han encontrado datos de tabla no v" + "\u00E1" + "lidos en la base de datos" },

		{ "INVALID_SYS_TABLEDATA_ACTION", "Revise los datos existentes y utilice " + "\"" + "ALTER TABLE .. UPGRADE INCLUDING DATA" + "\"" + " antes de la actualizaci" + "\u00F3" + "n." },

		{ "INVALID_SYS_TABLEDATA_DETAIL", "Utilice " + "\"" + "ALTER TABLE ... UPGRADE INCLUDING DATA" + "\"" + " antes de la actualizaci" + "\u00F3" + "n." },

		{ "EXF_RUL_EXIST", "Expression Filter (EXF) o Rules Manager (RUL) est" + "\u00E1" + "n en la base de datos. Expression Filter (EXF) y Rules Manager (RUL) ya no est" + "\u00E1" + "n soportados en la versi" + "\u00F3" + "n 12.1. Expression Filter (EXF) y Rultes Manager (RUL) se eliminar" + "\u00E1" + "n durante la actualizaci" + "\u00F3" + "n." },

		{ "EXF_RUL_EXIST_SHORT", "Expression Filter (EXF) o Rules Manager (RUL) est" + "\u00E1" + "n en la base de datos." },

		{ "EXF_RUL_EXIST_CAUSE", "Expression Filter (EXF) o Rules Manager (RUL) est" + "\u00E1" + "n en la base de datos. Expression Filter (EXF) y Rules Manager (RUL) ya no est" + "\u00E1" + "n soportados en la versi" + "\u00F3" + "n 12.1. Expression Filter (EXF) y Rultes Manager (RUL) se eliminar" + "\u00E1" + "n durante la actualizaci" + "\u00F3" + "n." },

		{ "EXF_RUL_EXIST_ACTION", "Para borrar EXF y RUL antes de la actualizaci" + "\u00F3" + "n, ejecute el script rdbms/admin/catnoexf.sql y rdbms/admin/catnorul.sql." },

		{ "EXF_RUL_EXIST_DETAIL", "Para borrar EXF y RUL antes de la actualizaci" + "\u00F3" + "n, ejecute el script rdbms/admin/catnoexf.sql y rdbms/admin/catnorul.sql." },

		{ "JOB_QUEUE_PROCESS", "Se debe definir el valor JOB_QUEUE_PROCESSES en el valor por defecto o se debe actualizar a un valor mayor que 64; de lo contrario, afectar" + "\u00E1" + " a la ejecuci" + "\u00F3" + "n de utlrp.sql tras la actualizaci" + "\u00F3" + "n." },

		{ "JOB_QUEUE_PROCESS_SHORT", "Se debe actualizar el valor de JOB_QUEUE_PROCESSES." },

		{ "JOB_QUEUE_PROCESS_CAUSE", "Se ha definido el par" + "\u00E1" + "metro JOB_QUEUE_PROCESSES que puede afectar a la ejecuci" + "\u00F3" + "n de utlrp.sql." },

		{ "JOB_QUEUE_PROCESS_ACTION", "Elimine el valor del par" + "\u00E1" + "metro JOB_QUEUE_PROCESSES o def" + "\u00ED" + "nalo en un valor mayor que 64." },

		{ "JOB_QUEUE_PROCESS_DETAIL", "JOB_QUEUE_PROCESSES se debe eliminar o actualizar a un valor mayor que 64." },

		{ "RDBMS_UTILITY_CHECK_SHORT", "Comprobaciones de herramientas previas a la actualizaci" + "\u00F3" + "n" },

		{ "RDBMS_UTILITY_CHECK_SUCCESS", "No se han encontrado errores ni advertencias." },

		{ "COMPONENT_SCRIPTS_AVAIL_CHECK_SHORT", "Disponibilidad de los scripts del componente" },

		{ "COMPONENT_SCRIPTS_AVAIL_CHECK_SUCCESS", "Est" + "\u00E1" + "n presentes todos los scripts de actualizaci" + "\u00F3" + "n de componentes." },

		{ "RDBMS_UTILITY_RUN_ERROR", "Error al ejecutar la herramienta previa a la actualizaci" + "\u00F3" + "n." },

		{ "RDBMS_UPGRADE_SCRIPT_NOT_PRESENT", "Falta el script SQL de actualizaci" + "\u00F3" + "n {0}." },

		{ "RDBMS_UPGRADE_SCRIPT_NOT_PRESENT_SHORT", "Disponibilidad del script SQL de actualizaci" + "\u00F3" + "n" },

		{ "DATABASE_READ_ONLY_SHORT", "Modo S" + "\u00F3" + "lo Lectura" },

		{ "DATABASE_READ_ONLY", "La base de datos se ha abierto en modo de solo lectura. Compruebe que su base de datos se puede volver a abrir en modo lectura/escritura antes de realizar la actualizaci" + "\u00F3" + "n real." },

		{ "RAC_UPGRADE_CHECK_VER_NOT_MATCH", "La versi" + "\u00F3" + "n del recurso de base de datos {0} no coincide con la versi" + "\u00F3" + "n del directorio ra" + "\u00ED" + "z de Oracle de origen {1}." },

		{ "RAC_UPGRADE_CHECK_VER_SUCCEED", "La comprobaci" + "\u00F3" + "n de la versi" + "\u00F3" + "n del recurso de base de datos se ha realizado correctamente." },

		{ "RAC_UPGRADE_CHECK_NO_RSC", "No hay ning" + "\u00FA" + "n recurso de CRS asociado a la base de datos." },

		{ "RAC_UPGRADE_CHECK_NOT_SUPPORTED_VER", "La actualizaci" + "\u00F3" + "n de la versi" + "\u00F3" + "n {0} no est" + "\u00E1" + " soportada." },

		{ "RAC_UPGRADE_CHECK_NODE_ERROR", "Error al validar los nodos de la base de datos RAC." },

		{ "RAC_UPGRADE_CHECK_NODE_SUCCEED", "La validaci" + "\u00F3" + "n de los nodos de la base de datos RAC se ha realizado correctamente." },

		{ "RAC_UPGRADE_CHECK_NO_LOCAL_SID", "La base de datos RAC no tiene ninguna instancia local." },

		{ "RAC_UPGRADE_CHECK_LOCAL_SID_SUCCEED", "Configuraci" + "\u00F3" + "n de la instancia local verificada para la base de datos RAC." },

		{ "RAC_UPGRADE_CHECK_USER_EQUIV_ERR", "Error de equivalencia de usuario: {0}" },

		{ "RAC_UPGRADE_CHECK_USER_EQUIV_SUCCEED", "La validaci" + "\u00F3" + "n de equivalencias de usuario se ha realizado correctamente." },

		{ "RAC_UPGRADE_CHECK_CANNOT_START_RACDB", "No se ha podido iniciar la base de datos RAC o sus instancias: {0}" },

		{ "RAC_UPGRADE_CHECK_RACDB_STARTED", "La base de datos RAC y sus instancias se est" + "\u00E1" + "n ejecutando." },

		{ "RAC_UPGRADE_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de actualizaci" + "\u00F3" + "n de la base de datos RAC" },

		{ "UNEXPECTED_ERROR", "No se ha podido realizar la operaci" + "\u00F3" + "n debido a un error inesperado: {0}" },

		{ "DB_UPGRADABLE_STATUS_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n del estado de actualizaci" + "\u00F3" + "n de la base de datos origen" },

		{ "DB_UPGRADABLE_STATUS_CHECK_PASSED", "Comprobaci" + "\u00F3" + "n del estado de actualizaci" + "\u00F3" + "n de la base de datos origen correcta." },

		{ "ERROR_UNSUPPORTED_SOURCE_VERSION", "La actualizaci" + "\u00F3" + "n desde la versi" + "\u00F3" + "n de base de datos {0} no est" + "\u00E1" + " soportada. Las versiones soportadas son 10.2.0.5, 11.1.0.7, 11.2.0.2, 11.2.0.3 o posteriores." },

		{ "ERROR_BACKUP_RUNNING", "La base de datos no se puede actualizar porque se est" + "\u00E1" + " realizando una copia de seguridad de la base de datos o est" + "\u00E1" + " pendiente." },

		{ "ERROR_UPGRADE_RUNNING", "La base de datos no se puede actualizar porque est" + "\u00E1" + " en estado " + "\"" + "Open Migrate" + "\"" + ". Puede que se est" + "\u00E9" + " realizando una actualizaci" + "\u00F3" + "n o instalaci" + "\u00F3" + "n de una versi" + "\u00F3" + "n anterior de la base de datos." },

		{ "UPGRADE_STORAGE_CHECK_SHORT", "Actualizar Informaci" + "\u00F3" + "n de Almacenamiento" },

		{ "UPGRADE_STORAGE_CHECK_SELECT_DB_ERROR", "No se puede definir la base de datos seleccionada." },

		{ "UPGRADE_STORAGE_CHECK_INIT_ERROR", "No se puede inicializar CompManager." },

		{ "UPGRADE_STORAGE_CHECK_XML_ERROR", "No hay ning" + "\u00FA" + "n archivo upgrade.xml." },

		{ "UPGRADE_STORAGE_CHECK_SPACEUSAGE_ERROR", "No se ha generado ning" + "\u00FA" + "n archivo SpaceUsage.txt." },

		{ "DB_OPTION_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de las opciones de la base de datos" },

		{ "DB_OPTION_CHECK_OLS_DISABLED_ERROR", "Su base de datos cuenta con Oracle Label Security, pero la opci" + "\u00F3" + "n Oracle Label Security no est" + "\u00E1" + " activada en el nuevo directorio ra" + "\u00ED" + "z de Oracle. Es necesario que vuelva a enlazar el binario de Oracle con la opci" + "\u00F3" + "n Oracle Label Security, de lo contrario se omitir" + "\u00E1" + " el componente de Oracle Label Security durante la actualizaci" + "\u00F3" + "n." },

		{ "DB_OPTION_CHECK_OLS_SUCCEED", "La comprobaci" + "\u00F3" + "n de Oracle Label Security se ha realizado correctamente." },

		{ "DB_OPTION_CHECK_OLS_FOR_DV_ERROR", "Esta base de datos tiene configurado Database Vault. Para actualizar esta base de datos es necesario que Oracle Label Security est" + "\u00E9" + " activada en el nuevo directorio ra" + "\u00ED" + "z de Oracle. Active Label Security en el nuevo directorio ra" + "\u00ED" + "z de Oracle antes de actualizar la base de datos." },

		{ "DB_OPTION_CHECK_DV_ENABLED_ERROR", "La opci" + "\u00F3" + "n Database Vault est" + "\u00E1" + " activada en el directorio ra" + "\u00ED" + "z de Oracle: \"{0}\". Para actualizar, debe desactivar esta opci" + "\u00F3" + "n. Puede activar la opci" + "\u00F3" + "n Database Vault despu" + "\u00E9" + "s de la actualizaci" + "\u00F3" + "n." },

		{ "DB_OPTION_CHECK_DV_SUCCEED", "La comprobaci" + "\u00F3" + "n de Database Vault se ha realizado correctamente." },

		{ "DIAG_DEST_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de Destino de Diagn" + "\u00F3" + "stico" },

		{ "DEFAULT_ADR_INFO_SHORT", "Informaci" + "\u00F3" + "n de Destino de Diagn" + "\u00F3" + "stico por Defecto" },

		{ "AUDIT_DEST_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de Destino de Auditor" + "\u00ED" + "a" },

		{ "DEFAULT_AUDIT_INFO_SHORT", "Informaci" + "\u00F3" + "n de Destino de Auditor" + "\u00ED" + "a por Defecto" },

		{ "CUSTOM_SCRIPTS_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de Scripts Personalizados" },

		{ "SCRIPTS_DO_NOT_EXIST", "El script personalizado " + "\"" + "{0}" + "\"" + " no existe o no es un archivo." },

		{ "ORACLE_HOME_OWNER_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n del Propietario de Directorio Ra" + "\u00ED" + "z de Oracle" },

		{ "ORACLE_HOME_OWNER_CHECK_SUCCEED", "Comprobaci" + "\u00F3" + "n del propietario de directorio ra" + "\u00ED" + "z de Oracle correcta." },

		{ "ASM_UPG_FEASIBLE_CHK_SHORT", "Comprobaci" + "\u00F3" + "n de Actualizaci" + "\u00F3" + "n de ASM Posible" },

		{ "ASM_UPG_FEASIBLE_CHK_SUCCEED", "Comprobaci" + "\u00F3" + "n de actualizaci" + "\u00F3" + "n de ASM posible correcta." },

		{ "NOT_ASM_DB", "La base de datos no utiliza el almacenamiento de ASM." },

		{ "SUPPORTED_VERSION_CHECK_SHORT", "Comprobaci" + "\u00F3" + "n de Versi" + "\u00F3" + "n de Actualizaci" + "\u00F3" + "n Soportada" },

		{ "SUPPORTED_VERSION_CHECK_SUCCEED", "Comprobaci" + "\u00F3" + "n de versi" + "\u00F3" + "n de actualizaci" + "\u00F3" + "n soportada correcta." },

		{ "DB_RESTORE_BACKUP_START", "Fallo al actualizar la base de datos. Se est" + "\u00E1" + " restaurando la base de datos desde la copia de seguridad obtenida antes de iniciar la actualizaci" + "\u00F3" + "n y se est" + "\u00E1" + "n anulando los cambios en la configuraci" + "\u00F3" + "n." },

		{ "DB_RESTORE_BACKUP_END", "La base de datos se ha restaurado correctamente a partir de la copia de seguridad y se han anulado los cambios en la configuraci" + "\u00F3" + "n." },

		{ "DB_RESTORE_SETTINGS_START", "Fallo al actualizar la base de datos. Se est" + "\u00E1" + "n anulando los cambios en la configuraci" + "\u00F3" + "n realizados durante el intento de actualizaci" + "\u00F3" + "n." },

		{ "DB_RESTORE_SETTINGS_END", "Los cambios en la configuraci" + "\u00F3" + "n se han anulado correctamente." },

		{ "DB_RESTORE_FAILED", "Fallo en la operaci" + "\u00F3" + "n de restauraci" + "\u00F3" + "n." },

		{ "SPACE_USAGE_SUMMARY", "Resumen de Uso de Espacio" },

		{ "SPACE_USAGE_REASON_UPGRADE", "Motivo de Uso de Espacio: Actualizaci" + "\u00F3" + "n" },

		{ "SPACE_USAGE_TABLESPACE_NAME", "Nombre de Tablespace: " + " " },

		{ "SPACE_USAGE_ADDITIONAL_SPACE", "Espacio Adicional Necesario: " + " " },

		{ "SPACE_USAGE_DATAFILE", "Archivo de Datos: " + " " },

		{ "SPACE_USAGE_DATAFILE_SIZE", "Espacio M" + "\u00E1" + "ximo Permitido en Archivo de Datos: " + " " },

		{ "SPACE_USAGE_BACKUP_LOCATION", "Motivo de Uso de Espacio: Copia de Seguridad " },

		{ "SPACE_USAGE_DIRECTORY", "Directorio: " + " " },

		{ "SPACE_USAGE_REQUIRED_SPACE", "Espacio Necesario: " + " " },

		{ "SPACE_USAGE_DISK_SUMMARY", "Resumen de Uso de Espacio en Disco" },

		{ "SPACE_USAGE_UNIT_MB", " MB" },

		{ "SPACE_USAGE_AUTOEXTENSIBLE_ON_MSG", "La extensi" + "\u00F3" + "n autom" + "\u00E1" + "tica debe estar activada para estos archivos de datos" },

		{ "SPACE_USAGE_ADDITIONAL_SPACE_MSG", "El espacio adicional necesario es mayor que el espacio m" + "\u00E1" + "ximo permitido para estos archivos de datos" },

		{ "SPACE_USAGE_ERROR_MESSAGE_COMMON", "No hay suficiente espacio libre en el tablespace o el disco para terminar la actualizaci" + "\u00F3" + "n." },

		{ "SPACE_USAGE_LOG_DIRECTORY", "Motivo de Uso de Espacio: Archivos Log y de Rastreo" },

		{ "SPACE_USAGE_AUTOEXTENSIBLE_YES", "Extensi" + "\u00F3" + "n Autom" + "\u00E1" + "tica: S" + "\u00ED" },

		{ "SPACE_USAGE_AUTOEXTENSIBLE_NO", "Extensi" + "\u00F3" + "n Autom" + "\u00E1" + "tica: No" },

		{ "SPACE_USAGE_FRA", "Motivo de Uso de Espacio: Archive Logs y Logs de Flashbacks" },

		{ "SPACE_USAGE_FRA_DEST", "\u00C1" + "rea de Recuperaci" + "\u00F3" + "n R" + "\u00E1" + "pida: " + " " },

		{ "SPACE_USAGE_ARCHIVE_DEST", "Destino de Archive Log:" },

		{ "SPACE_USAGE_ERROR_MESSAGE_COMMON2", "No hay suficiente espacio en disco para los archive logs y logs de flahsback generados durante la actualizaci" + "\u00F3" + "n." },

		{ "SPACE_USAGE_REQUIRED_SPACE2", "Espacio Estimado Necesario:" },

		{ "SPACE_USAGE_FRA_SIZE_MESSAGE", "El tama" + "\u00F1" + "o del " + "\u00E1" + "rea de recuperaci" + "\u00F3" + "n es menor que el tama" + "\u00F1" + "o necesario para los archive logs y logs de flashback generados durante la actualizaci" + "\u00F3" + "n. El tama" + "\u00F1" + "o necesario es {0}, el tama" + "\u00F1" + "o real es {1}" },

		{ "SPACE_USAGE_FRA_SUMMARY", "Resumen de uso de espacio de archive logs y logs de flashback" },

		{ "NEW_UPGRADE_STORAGE_CHECK_SHORT", "Actualizar Comprobaci" + "\u00F3" + "n de Almacenamiento" }
	};
}
