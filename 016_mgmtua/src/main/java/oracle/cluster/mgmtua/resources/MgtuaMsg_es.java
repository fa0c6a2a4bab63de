/*
 * Supplies Spanish-language text for the mgmtua utility's numbered messages through the standard
 * Java ResourceBundle mechanism, where the _es suffix lets locale lookup pick this class for
 * Spanish. The single static table maps each message-number string to a three-element String
 * array: a localized message, then a "*Cause:" line and an "*Action:" line, which stay in English.
 * ListResourceBundle calls getContents when it first needs a key and builds its lookup from the
 * returned pairs. Callers then fetch an entry by its number and read the array positions they
 * need. Placeholders such as {0}, {1} and {2} are filled in by whatever code formats the chosen
 * string.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the only member it must supply is getContents; key lookup,
 * caching and fallback to a parent bundle come from the JDK base class. Because every value is a
 * String[], ResourceBundle.getString would fail with ClassCastException on any key here. Callers
 * need getObject or getStringArray, and index 0 gives the message text. A key that is absent from
 * this table and from any parent bundle makes the lookup throw MissingResourceException. The class
 * also implements MgtuaMsgID, which is the only link to that type shown here.
 */
public class MgtuaMsg_es extends ListResourceBundle implements MgtuaMsgID { 
  private static final Object [][] contents =
  { 
     { "1001",  new String[] 
      {"La funcionalidad no existe.",
       "*Cause: None",
       "*Action: None"}
     },  
     { "1136",  new String[] 
      {"fallo al cambiar de versi\u00f3n el esquema del sistema de MGMTDB",
       "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n         encountered an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1141",  new String[] 
      {"no se puede ejecutar el comando como ra\u00edz",
       "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n         because the command had to be run as the Grid Infrastructure\n         user.",
       "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}
     },  
     { "1151",  new String[] 
      {"El cluster de servicios de dominio no tiene clusters de miembros",
       "*Cause: Status Message",
       "*Action: None"}
     },  
     { "1700",  new String[] 
      {"Esta utilidad se utiliza para migrar el repositorio de gesti\u00f3n de infraestructura de grid de Oracle (GIMR).\nSintaxis: mgmtua [<verbo> <opciones>]\nLos siguientes verbos est\u00e1n soportados en el cluster de servicios del dominio:\n    upgrade: cambia la versi\u00f3n de GIMR para el cluster local o un cluster de miembros, tal y como especifica la opci\u00f3n -local o -member.\n    downgrade: baja de nivel la versi\u00f3n de GIMR para el cluster local o un cluster de miembros, tal y como especifica la opci\u00f3n -local o -member. \n preupgradecheck -oracleHome <directorio_ra\u00edz_oracle> -node <nombre_nodo> -backupLocation <ubicaci\u00f3n_copia_seguridad>: comprueba si la ubicaci\u00f3n de copia de seguridad especificada en el nodo especificado tiene suficiente espacio para realizar la copia de seguridad antes de realizar un cambio de versi\u00f3n de GIMR.",
       "*Cause: None",
       "*Action: None"}
     },  
     { "1701",  new String[] 
      {"Esta utilidad se utiliza para cambiar la versi\u00f3n del repositorio de gesti\u00f3n de infraestructura de grid de Oracle (GIMR). mgmtua upgrade {-local -oldOracleHome <directorio_ra\u00edz_oracle> [-skipRMANBackup | -backupLocation <ubicaci\u00f3n_copia_seguridad>]| -member [-fromVersion <versi\u00f3n_origen>]} .\n Sintaxis: mgmtua upgrade <opciones>\n    -local: cambia la versi\u00f3n de GIMR para el cluster local -oldOracleHome: directorio ra\u00edz de Oracle original - Directorio de copia de seguridad de RMAN. \n   -skipRMANBackup: si no es necesaria copia de seguridad de RMAN.\n    -member: cambia la versi\u00f3n de GIMR para el cluster de miembros correspondiente.\n    -fromVersion <versi\u00f3n_base>: versi\u00f3n base de una operaci\u00f3n de cluster de miembros.\n",
       "*Cause: None",
       "*Action: None"}
     },  
     { "1702",  new String[] 
      {"Esta utilidad se utiliza para bajar de nivel el repositorio de gesti\u00f3n de infraestructura de grid de Oracle (GIMR).\nSintaxis: mgmtua downgrade <opciones> \n    -local: baja de nivel la versi\u00f3n de GIMR para el cluster local.\n    -member: baja de nivel la versi\u00f3n de GIMR para el cluster de miembros correspondiente.\n    -oldOracleHome <bajar_nivel_directorio_ra\u00edz_destino>: directorio ra\u00edz de Oracle para versi\u00f3n GIMR de destino.\n    -toVersion <versi\u00f3n_destino>: versi\u00f3n de destino para la operaci\u00f3n de bajada de nivel.\n ",
       "*Cause: None",
       "*Action: None"}
     },  
     { "1703",  new String[] 
      {"La sintaxis del comando 'mgmtua' no es correcta.",
       "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n         was incorrect.",
       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}
     },  
     { "1704",  new String[] 
      {"No se reconoce la versi\u00f3n especificada en la opci\u00f3n-fromVersion del comando 'mgmtua'.",
       "*Cause: The command 'mgmtua' was rejected because the version specified\n         in the '-fromVersion' option was not recognized.",
       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}
     },  
     { "1705",  new String[] 
      {"El cambio de la versi\u00f3n de GIMR no es necesario",
       "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n         already at GI stack version.",
       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}
     },  
     { "1706",  new String[] 
      {"'mgmtua' no se est\u00e1 ejecutando en el nodo actual.",
       "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n         not running in current node.",
       "*Action: Run the mgmtua at the node specified."}
     },  
     { "1707",  new String[] 
      {"Se ha producido un error interno.",
       "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n         error. The accompanying messages provide detailed failure information.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1708",  new String[] 
      {"La versi\u00f3n especificada en la opci\u00f3n ''-fromVersion'' no coincide con la versi\u00f3n en el GIMR, que es {0}.",
       "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option did not match the version found in the\n         Grid Infrastructure Management Repository (GIMR).",
       "*Action: Retry the operation, specifying the indicated version for the\n         value of the ''-fromVersion'' option."}
     },  
     { "1709",  new String[] 
      {"La versi\u00f3n especificada en la opci\u00f3n ''-fromVersion'' debe ser anterior a la versi\u00f3n del software de GI actual, que es {0}.",
       "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option was not less than the current Grid\n         Infrastructure(GI) software version.",
       "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n         option that is lower than the indicated current GI software\n         version."}
     },  
     { "1710",  new String[] 
      {"fallo al cambiar de versi\u00f3n el esquema de infraestructura para el GIMR",
       "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n         Management Repository (GIMR) failed because one or more Plugable\n         Databases were not in the OPEN state.",
       "*Action: Ensure that all of the Plugable Databases are open and retry the\n         operation."}
     },  
     { "1711",  new String[] 
      {"se ha especificado una versi\u00f3n no v\u00e1lida anterior a la 12.2.0.1 en 'mgmtua'",
       "*Cause: The 'mgmtua' command was rejected because the version specified was\n         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n         12.2.0.1 or later.",
       "*Action: Retry the mgmtua command with proper version support."}
     },  
     { "1712",  new String[] 
      {"opci\u00f3n -force no v\u00e1lida",
       "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n         'mgmtua downgrade' operation was rejected because the command was\n         reissued with the -force option.",
       "*Action: To complete a partial upgrade or downgrade operation after\n         addressing the issues that caused it to fail, reissue the original\n         command."}
     },  
     { "1713",  new String[] 
      {"opci\u00f3n -resume no v\u00e1lida",
       "*Cause: An attempt to undo the effects of a partially completed\n         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n         command was reissued with the -resume option.",
       "*Action: Retry the mgmtua command without the -resume option."}
     },  
     { "1714",  new String[] 
      {"falta la opci\u00f3n -toVersion para 'mgmtua'",
       "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n         was not specified.",
       "*Action: Retry the mgmtua command with the -toVersion option."}
     },  
     { "1715",  new String[] 
      {"La versi\u00f3n de GIMR es la 12.2.0.1; no es posible volver a una versi\u00f3n anterior.",
       "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) version was already\n         12.2.0.1, the minimum supported version.",
       "*Action: None."}
     },  
     { "1716",  new String[] 
      {"Ya existe la ubicaci\u00f3n de copia de seguridad GIMR.",
       "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n         Infrastructure Management Repository (GIMR) backup already\n         existed in the default location, and it would be overwritten.",
       "*Action: Copy the existing backup to another location and then retry the\n         operation."}
     },  
     { "1717",  new String[] 
      {"Se ha iniciado la operaci\u00f3n GIMR para el cluster de servidor desde un cluster que no es ni DSC ni un cluster aut\u00f3nomo.",
       "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for server\n         cluster was initiated from a cluster that was neither a Domain\n         Services Cluster nor a standalone cluster.",
       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}
     },  
     { "1718",  new String[] 
      {"Se ha iniciado la operaci\u00f3n GIMR para el cluster de cliente desde un cluster que no es un cluster de miembros.",
       "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for client\n         cluster was initiated from a cluster that was not a member cluster.",
       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}
     },  
     {"1719",  new String[]
      {"La ubicaci\u00f3n de la copia de seguridad de RMAN especificada en el comando mgmtua upgrade -local no existe.",
      "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n         backup location specified in the command did not exist.",
      "*Action: Retry the operation specifying an existing location for the\n         RMAN backup."}
     },
     {"1720",  new String[] 
      {"Ha fallado la comprobaci\u00f3n del espacio disponible en la ubicaci\u00f3n {0} especificada.",
       "*Cause: An attempt to check available space in the indicated location\n         failed. This was an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     {"1721",  new String[]
      {"No hay suficiente espacio para la copia de seguridad del repositorio de gesti\u00f3n de infraestructura de grid en la ubicaci\u00f3n especificada. El juego de copias de seguridad de GIMR es de {0} MB. El espacio disponible en el archivo {1} es de {2} MB.",
      "*Cause: None",
      "*Action: None"}
     },
     {"1722",  new String[]
      {"Espacio suficiente para la copia de seguridad del repositorio de gesti\u00f3n de infraestructura de grid en la ubicaci\u00f3n especificada. El juego de copias de seguridad de GIMR es de {0} MB. El espacio disponible en el archivo {1} es de {2} MB.",
      "*Cause: None",
      "*Action: None"}
    },   
     { "1723",  new String[]
      {"La clave de nivel superior {0} no existe en el OCR.",
       "*Cause: The indicated top level key was not created in the Oracle\n         Clusterware Repository (OCR). This was an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1724",  new String[]
      {"Fallo de operaci\u00f3n del OCR",
      "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n         an internal error.",
      "*Action: Contact Oracle Support Services."}
     },  
     {"1801",  new String[] 
      {"Fallo de comprobaci\u00f3n de requisitos para la operaci\u00f3n de cambio de versi\u00f3n de la base de datos de GIMR",
       "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n         Grid Infrastructure Management Repository (GIMR) database failed.\n         This was an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1802",  new String[] 
      {"fallo de la operaci\u00f3n de DBUA para la operaci\u00f3n de cambio de versi\u00f3n de la base de datos de GIMR ",
       "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) failed while executing a Database Upgrade Assistant\n         (DBUA) operation. This was an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1803",  new String[] 
      {"fallo de script de correcci\u00f3n de cambio de versi\u00f3n anterior",
       "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the pre-upgrade fix up script failed.\n         This was an internal error.",
       "*Action: Contact Oracle Support Services."}
     },  
     { "1804",  new String[] 
      {"fallo de script de correcci\u00f3n de cambio de versi\u00f3n posterior",
       "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the post-upgrade fix up script failed.\n         This was an internal error.",
       "*Action: Contact Oracle Support Services."}
    },  
    { "1805",  new String[] 
      {"la ubicaci\u00f3n {0} de la copia de seguridad del gestor de recuperaci\u00f3n (RMAN) indicado no est\u00e1 vac\u00eda",
       "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was not empty.",
       "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}
    },  
    {"1806",  new String[] 
      {"La ubicaci\u00f3n {0} de la copia de seguridad de RMAN es un archivo, no un directorio.",
       "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was a file, not\n         a directory.",
       "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}
    },  
    {"1807",  new String[] 
      {"fallo al crear la ubicaci\u00f3n {0} de la copia de seguridad de RMAN por defecto.",
       "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated default Recovery Manager (RMAN) backup location was not\n         created. This was an internal error.",
       "*Action: Contact Oracle Support Services."}
    },  
    {"1808",  new String[] 
     {"No se ha podido determinar si el directorio ra\u00edz actual es un directorio seguro de Windows.",
      "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed while checking that the current home was secured. This\n         was an internal error.",
      "*Action: Contact Oracle Support Services."}
    },  
    {"1809",  new String[] 
     {"No se ha podido recuperar la contrase\u00f1a del directorio seguro de Windows.",
      "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed because the password for the current secured home could not\n         be retrieved. This was an internal error.",
      "*Action: Contact Oracle Support Services."}
    },  
    {"1900", new String[]
     {"No se puede acceder a los archivos de copia de seguridad de GIMR en la ubicaci\u00f3n {0} desde el nodo {1}, que es el nodo en el que se ha iniciado la operaci\u00f3n de bajada de nivel. El cambio de versi\u00f3n que ha creado la copia de seguridad se ha iniciado desde el nodo {2}.",
      "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) was rejected because the indicated backup file\n         location was not accessible from the first indicated node. A backup\n         was created at that location by a previous attempt to upgrade the\n         GIMR, which was launched from the second indicated node.",
      "*Action: Either\n         - Retry the downgrade operation, initiating it from the node\n         from which the prior upgrade was launched, or\n         - Continue the downgrade on the current node.\n         If the upgrade is continued on the current node, the GIMR will be\n         recreated, and all the data it previously contained will be lost."}
  },
    {"1901", new String[]
     {"Los archivos de copia de seguridad de GIMR en la ubicaci\u00f3n {0} no son accesibles desde el nodo {1}.",
      "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) could not access the GIMR backup files. The GIMR\n         was recreated, and all data it previously contained was lost.",
      "*Action: None."},
  },
    {"1902", new String[]
     {"Ya se ha bajado de nivel el GIMR a la versi\u00f3n {0}.",
      "*Cause: None",
      "*Action: None"},
  },
  {"1903", new String[]
    {"Ya se ha bajado de nivel el PDB de cluster de miembros a la versi\u00f3n {0}.",
     "*Cause: None",
     "*Action: None"},
  },
  {"1904", new String[]
   {"La base de datos de GIMR ya es de la versi\u00f3n deseada: {0}.",
    "*Cause: None",
    "*Action: None"},
  },
  {"1905", new String[]
   {"El directorio ra\u00edz de origen no contiene ninguna PDB para la migraci\u00f3n.",
      "*Cause: None",
      "*Action: None"},
  },
  {"1906", new String[]
   {"Fallo al cambiar de versi\u00f3n el esquema del sistema de la pdb conectada.",
      "*Cause: None",
      "*Action: None"},
  },
  {"1907", new String[]
    {"Fallo al conectar pdbs {0}.",
    "*Cause: None",
    "*Action: None"},
  },
  {"1908", new String[]
    {"No se han podido conectar las PDB mostradas porque no hay ning\u00fan registro que indique que se hayan producido fallos al actualizar anteriormente.",
    "*Cause: None",
    "*Action: None"},
   },
   {"1909", new String[]
     {"La lista de entradas de las PDB sometidas al cambio de versi\u00f3n parcial es incorrecta.",
     "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
     "*Action: Provides names of the PDBs not plugged in."},
    },
    {"1910", new String[]
      {"Fallo al modificar el recurso de GIMR.",
      "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.",
      "*Action: Contact Oracle Support Services."}
    },
    {"1911", new String[]
      {"Fallo al iniciar GIMR.",
      "*Cause: An attempt to start up the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.",
      "*Action: Contact Oracle Support Services."}
    },
    {"1912", new String[]
      {"Fallo al cambiar a una versi\u00f3n anterior GIMR.",
      "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.",
      "*Action: Contact Oracle Support Services."}
    }, 
    {"1913", new String[]
    {"Como usuario de infraestructura de cuadr\u00edcula, ejecute el siguiente comando en cualquiera de los nodos en los que el script de bajada de nivel se haya completado correctamente despu\u00e9s de la ejecuci\u00f3n de los pasos ''rootcrs -downgrade'' y ''crsctl start crs''\n  {0}/bin/srvctl modify mgmtdb -spfile {1}",
    "*Cause: None",
    "*Action: None"},  
     }, 
     {"1914", new String[]
    {"No se permite una bajada de nivel de DSC despu\u00e9s de un cambio de versi\u00f3n mc.",
    "*Cause: None",
    "*Action: None"},  
     },

/////// Special message for testing use.

      {"99999", new String[]
           {"Mensaje ficticio",
            "Causa",
            "Acci\u00f3n"}
      }
  };

  /**
   * Returns the message bundle contents
   *
   * @return the bundle
   */
  public Object [][] getContents ()
  {
     // Returns the shared static table itself rather than a copy, so any caller that writes into
     // an element changes it for every later reader. Under normal use, ListResourceBundle reads
     // the table once to build its own lookup map.
     return contents;
  }
}
