/*
 * Supplies Brazilian Portuguese text for the numbered messages of the 'mgmtua' command, as a
 * java.util.ListResourceBundle. getContents hands the static contents table to ListResourceBundle,
 * which builds its key lookup from it. A caller then fetches an entry by its numeric string key,
 * such as "1703", and gets back a three-element String array. The first element is the localized
 * message, with {0}-style slots for values the caller fills in; the Cause and Action lines stay in
 * English. The only state is the one static table, and nothing depends on the order of calls.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * The pt_BR suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle picks this
 * class when asked for the matching base name under a Brazilian Portuguese locale. A key missing
 * from this table is looked up in the parent bundle of the locale chain. If no bundle in the chain
 * has it, getObject throws MissingResourceException. Implementing MgtuaMsgID brings that
 * interface's members into scope, but every key in the table below is written as a plain string
 * literal, so none of the lookups here depend on the interface.
 */
public class MgtuaMsg_pt_BR extends ListResourceBundle implements MgtuaMsgID
{
   /**
    * ListResourceBundle calls this itself when the first lookup arrives; callers do not need to.
    * It copies each key/value row into an internal map, and a null key or value in any row would
    * make that step throw NullPointerException. If two rows share a key, the later row wins. The
    * values are String arrays, so callers must read them with getObject or getStringArray.
    * getString casts the value to String and would fail with ClassCastException on every key here.
    */
   public Object[][] getContents()
   {
      // Returns the static array itself, so every call yields the same object rather than a fresh
      // table. ListResourceBundle reads the array once, under its own synchronization, and answers
      // all later lookups from the map it built, so changes made to the array after the first
      // lookup are not seen by the bundle. Because the field is static and final and is set when
      // the class initializes, the array is already complete before any bundle instance can call
      // this method.
      return contents;
   }

   private static final Object[][] contents = 
   {
       {"1001",new String[]       {    /* Mensagem de funcionalidade inexistente */
                       "A funcionalidade n\u00e3o existe.",
                        "*Cause: None",
                        "*Action: None"
                                       }
        },
   
      {"1136",new String[]     {
                       "falha ao fazer upgrade do esquema de MGMTDB do sistema",
                       "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n         encountered an internal error.",
                       "*Action: Contact Oracle Support Services."
                    }
      },
      
      {"1141",new String[]       {
                       "n\u00e3o \u00e9 poss\u00edvel executar o comando como raiz",
                       "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n         because the command had to be run as the Grid Infrastructure\n         user.",
                       "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."
                       }
      },

      {"1151",new String[]       {    /* Mensagem de status de DSC NÃO possuir clusters membros */
                       "O Cluster de Servi\u00e7os de Dom\u00ednio n\u00e3o tem clusters membros",
                       "*Cause: Status Message",
                       "*Action: None"
                                  }
      },
   
      {"1700",new String[]       {
                       "Este utilit\u00e1rio \u00e9 usado para migrar o Oracle GIMR (Grid " +
                       "Infrastructure Management Repository).\n" +
                       "Uso: mgmtua [<verb> <options>]\n" +
                       "Os seguintes verbos s\u00e3o suportados no Cluster de Servi\u00e7os de " +
						"Dom\u00ednio:\n" +
                       "    upgrade - faz upgrade da vers\u00e3o do GIMR para o cluster " +
							"local ou para um cluster membro, conforme especificado pela " +
							"op\u00e7\u00e3o -local ou -member.\n" +
                       "    downgrade - faz downgrade da vers\u00e3o do GIMR para o cluster " +
							"local ou para um cluster membro, conforme especificado pela " +
							"op\u00e7\u00e3o -local ou -member.\n" +
                       " preupgradecheck -oracleHome <oracleHome> -node <nodeName> " +
							"-backupLocation <backupLocation> - verifica se o " +
							"backupLocation especificado no n\u00f3 em quest\u00e3o tem espa\u00e7o " +
							"suficiente para gerar o Backup antes de executar um " +
							"upgrade do " +
							"GIMR.",
                       "*Cause: None",
                       "*Action: None"
                                  }
      },
      
      {"1701",new String[]       {
                       "Este utilit\u00e1rio \u00e9 usado para fazer upgrade do Oracle GIMR " +
                       "(Grid Infrastructure Management Repository) mgmtua upgrade " +
                       "{-local -oldOracleHome <oracleHome> [-skipRMANBackup | " +
                       "-backupLocation <backupLocation>]| " +
                       "-member [-fromVersion <from_version>]} .\n" +
                                         " Uso: mgmtua upgrade <options>\n" +
                                         "    -local - faz upgrade da vers\u00e3o do " +
										"GIMR para o " +
                                         "cluster local -oldOracleHome - Oracle Home " +
										"original -backupLocation  - " +
                                         "Diret\u00f3rio de Backup do RMAN. \n" +
                       "   -skipRMANBackup - Se o Backup do RMAN n\u00e3o for necess\u00e1rio.\n" +
                       "    -member - faz upgrade da vers\u00e3o do GIMR para o cluster " +
									"membro correspondente.\n" +
                       "    -fromVersion <base version> - a vers\u00e3o base para uma " +
									"opera\u00e7\u00e3o de cluster membro.\n",
                       "*Cause: None",
                       "*Action: None"
                        }
      },

      {"1702",new String[]       {
                       "Este utilit\u00e1rio \u00e9 usado para fazer downgrade do Oracle Grid " +
                       "Infrastructure Management Repository(GIMR).\n" +
                       "Uso: mgmtua downgrade <options>\n" +
                       "    -local - faz downgrade da vers\u00e3o do GIMR para o cluster local.\n" +
                       "    -member - faz downgrade da vers\u00e3o do GIMR para o cluster " +
							"membro correspondente.\n" +
					   "    -oldOracleHome <downgrade_target_Home> - o Oracle Home da vers\u00e3o " +
							"do GIMR de destino.\n" +
					   "    -toVersion <target version> - vers\u00e3o de destino da opera\u00e7\u00e3o de " +
							"downgrade.\n ",
                       "*Cause: None",
                       "*Action: None"
                       }
      },
      
      {"1703",new String[]       {
                       "A sintaxe do comando 'mgmtua' est\u00e1 incorreta.",
                       "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n         was incorrect.",
                       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."
                                  }
      },

      {"1704",new String[]       {
                       "A vers\u00e3o especificada na op\u00e7\u00e3o -fromVersion do comando 'mgmtua' n\u00e3o foi reconhecida.",
                       "*Cause: The command 'mgmtua' was rejected because the version specified\n         in the '-fromVersion' option was not recognized.",
                       "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."
                                  }
      },

      {"1705",new String[]       {
                       "N\u00e3o \u00e9 obrigat\u00f3rio alterar a vers\u00e3o do GIMR",
                       "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n         already at GI stack version.",
                                         "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."
                                  }
      },

      {"1706",new String[]       {
                       "O comando 'mgmtua' n\u00e3o est\u00e1 em execu\u00e7\u00e3o no n\u00f3 atual.",
                       "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n         not running in current node.",
                       "*Action: Run the mgmtua at the node specified."
                                  }
      },
      
      {"1707",new String[]       {
                       "Ocorreu um erro interno.",
                       "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n         error. The accompanying messages provide detailed failure information.",
                       "*Action: Contact Oracle Support Services."
                       }
      },

      {"1708",new String[]       {
                       "A vers\u00e3o especificada na op\u00e7\u00e3o ''-fromVersion'' n\u00e3o corresponde \u00e0 vers\u00e3o no GIMR, que \u00e9 {0}.",
                       "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option did not match the version found in the\n         Grid Infrastructure Management Repository (GIMR).",
                       "*Action: Retry the operation, specifying the indicated version for the\n         value of the ''-fromVersion'' option."
                                  }
      },

      {"1709",new String[]       {
                       "A vers\u00e3o especificada na op\u00e7\u00e3o ''-fromVersion'' deve ser inferior \u00e0 vers\u00e3o " +
							"atual do software GI, que \u00e9 {0}.",
                       "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         " +
							"the ''-fromVersion'' option was not less than the current Grid\n         " +
							"Infrastructure(GI) software version.",
                       "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n         " +
							"option that is lower than the indicated current GI software\n         version."
                        }
      },

      {"1710",new String[]       {
                       "falha ao fazer upgrade do esquema de infraestrutura para o GIMR",
                       "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n         Management Repository (GIMR) failed because one or more Plugable\n         Databases were not in the OPEN state.",
                       "*Action: Ensure that all of the Plugable Databases are open and retry the\n         operation."
                       }
       },

      {"1711",new String[]  {
                    "vers\u00e3o inferior \u00e0 12.2.0.1 inv\u00e1lida especificada para 'mgmtua'",
                    "*Cause: The 'mgmtua' command was rejected because the version specified was\n         " +
							"less than 12.2.0.1.  The 'mgmtua' operation supports only version\n         " +
							"12.2.0.1 or later.",
                    "*Action: Retry the mgmtua command with proper version support."
                             }
       },

      {"1712",new String[]  {
                    "op\u00e7\u00e3o -force inv\u00e1lida",
                    "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n         " +
							"'mgmtua downgrade' operation was rejected because the command was\n         " +
							"reissued with the -force option.",
                    "*Action: To complete a partial upgrade or downgrade operation after\n         " +
							"addressing the issues that caused it to fail, reissue the original\n         " +
							"command."
                             }
       },
        
      {"1713",new String[]  {
                    "op\u00e7\u00e3o -resume inv\u00e1lida",
                    "*Cause: An attempt to undo the effects of a partially completed\n         " +
							"'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n         " +
							"command was reissued with the -resume option.",
                    "*Action: Retry the mgmtua command without the -resume option."
                              }
       },
       
      {"1714",new String[]  {
                    "op\u00e7\u00e3o -toVersion n\u00e3o encontrada para 'mgmtua'",
                    "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n         " +
							"was not specified.",
                    "*Action: Retry the mgmtua command with the -toVersion option."
                              }
       },

      {"1715",new String[]  {
                    "A vers\u00e3o do GIMR \u00e9 12.2.0.1; n\u00e3o \u00e9 poss\u00edvel fazer outro downgrade.",
                    "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n         " +
							"Infrastructure Management Repository (GIMR) version was already\n         " +
							"12.2.0.1, the minimum supported version.",
                    "*Action: None."
                              }
      },

      {"1716",new String[]  {
                    "Local de backup do GIMR j\u00e1 existe.",
                    "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n         " +
							"Infrastructure Management Repository (GIMR) backup already\n         " +
							"existed in the default location, and it would be overwritten.",
                    "*Action: Copy the existing backup to another location and then retry the\n         " +
							"operation."
                              }
      },
  
     {"1717",new String[]  {
                    "A opera\u00e7\u00e3o do GIMR para um cluster servidor foi iniciada em um cluster " +
							"que n\u00e3o \u00e9 um cluster DSC nem um cluster Stand-alone.",
                    "*Cause: The 'mgmtua' command was rejected because the Grid\n         " +
							"Infrastructure Management Repository (GIMR) operation for server\n         " +
							"cluster was initiated from a cluster that was neither a Domain\n         " +
							"Services Cluster nor a standalone cluster.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         " +
							"as described in the command usage."
                    }
      },
     
     {"1718",new String[]  {
                    "A opera\u00e7\u00e3o do GIMR para um cluster cliente foi iniciada em um cluster que " +
							"n\u00e3o \u00e9 um cluster membro.",
                    "*Cause: The 'mgmtua' command was rejected because the Grid\n         " +
							"Infrastructure Management Repository (GIMR) operation for client\n         " +
							"cluster was initiated from a cluster that was not a member cluster.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         " +
							"as described in the command usage."
                    }
      },
    
    {"1719",new String[]  {
                 "O local de backup do RMAN especificado no comando mgmtua upgrade -local n\u00e3o existe.",
                 "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n         " +
							"backup location specified in the command did not exist.",
                 "*Action: Retry the operation specifying an existing location for the\n         RMAN backup."
                  }
      },
    
    {"1720",new String[]  {
                    "Falha na verifica\u00e7\u00e3o do espa\u00e7o dispon\u00edvel no local especificado {0}.",
                    "*Cause: An attempt to check available space in the indicated location\n         " +
							"failed. This was an internal error.",
                    "*Action: Contact Oracle Support Services."
                          }
       },
   
    {"1721",new String[]  {
                  "Espa\u00e7o insuficiente para o backup do Grid Infrastructure Management Repository " +
							"no local especificado. O conjunto de backup do GIMR tem {0} MB. " +
							"O espa\u00e7o dispon\u00edvel no arquivo {1} \u00e9 {2} MB.",
                  "*Cause: None",
                  "*Action: None"
                     }
      },
      
    {"1722",new String[]  {
                  "Espa\u00e7o suficiente para o backup do Grid Infrastructure Management Repository " +
							"no local especificado. O conjunto de backup do GIMR tem {0} MB. " +
							"O espa\u00e7o dispon\u00edvel no arquivo {1} \u00e9 {2} MB.",
                "*Cause: None",
                "*Action: None"
                     }
        },
   
    {"1723",new String[]  {
                "A chave de n\u00edvel superior {0} n\u00e3o existe no OCR.",
                "*Cause: The indicated top level key was not created in the Oracle\n         " +
							"Clusterware Repository (OCR). This was an internal error.",
                "*Action: Contact Oracle Support Services."
                          }
        },
   
    {"1724",new String[]  {
                "Falha na opera\u00e7\u00e3o do OCR",
                "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n         " +
							"an internal error.",
                "*Action: Contact Oracle Support Services."
                }
       },
    
    {"1801",new String[]  {
                "Falha na verifica\u00e7\u00e3o de pr\u00e9-requisito para a opera\u00e7\u00e3o de upgrade do banco de " +
							"dados do GIMR",
                "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n         " +
							"Grid Infrastructure Management Repository (GIMR) database failed.\n         " +
							"This was an internal error.",
                "*Action: Contact Oracle Support Services."
                      }
        },
    
    {"1802",new String[]  {
                "falha na opera\u00e7\u00e3o de DBUA para a opera\u00e7\u00e3o de upgrade do banco de " +
							"dados do GIMR ",
                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         " +
							"(GIMR) failed while executing a Database Upgrade Assistant\n         " +
							"(DBUA) operation. This was an internal error.",
                "*Action: Contact Oracle Support Services."
                      }
        },

    {"1803",new String[]  {
                "falha no script de corre\u00e7\u00e3o pr\u00e9-upgrade",
                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         " +
							"(GIMR) was aborted because the pre-upgrade fix up script failed.\n         " +
							"This was an internal error.",
                "*Action: Contact Oracle Support Services."
                        }
        },
    
    {"1804",new String[]  {
                "falha no script de corre\u00e7\u00e3o p\u00f3s-upgrade",
                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         " +
							"(GIMR) was aborted because the post-upgrade fix up script failed.\n         " +
							"This was an internal error.",
                "*Action: Contact Oracle Support Services."
                }
        },
       /* 
        * Mensagens para tratamento de erro para tarefas de upgrade do GIMR
        * */
    {"1805",new String[]  {
                "o local de backup {0} indicado para o RMAN (Recovery Manager) n\u00e3o est\u00e1 vazio",
                "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         " +
							"indicated Recovery Manager (RMAN) backup location was not empty.",
                "*Action: Retry the operation, specifying an empty directory as the RMAN\n         " +
							"backup location."
                      }
        },

    {"1806",new String[]  {
                "O local de backup do RMAN {0} \u00e9 um arquivo, n\u00e3o um diret\u00f3rio.",
                "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         " +
							"indicated Recovery Manager (RMAN) backup location was a file, not\n         " +
							"a directory.",
                "*Action: Retry the operation, specifying an empty directory as the RMAN\n         " +
							"backup location."
                        }
        },
    
    {"1807",new String[]  {
                "falha ao criar o local de backup padr\u00e3o {0} do RMAN.",
                "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         " +
							"indicated default Recovery Manager (RMAN) backup location was not\n         " +
							"created. This was an internal error.",
                "*Action: Contact Oracle Support Services."
                }
        },

    {"1808",new String[]  {
        		"N\u00e3o \u00e9 poss\u00edvel determinar se o home atual \u00e9 um Home Protegido do Windows.",
                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         " +
							"failed while checking that the current home was secured. This\n         " +
							"was an internal error.",
                "*Action: Contact Oracle Support Services."
                }
        },
    
    {"1809",new String[]  {
                "N\u00e3o \u00e9 poss\u00edvel recuperar a senha do Home Protegido do Windows.",
                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         " +
							"failed because the password for the current secured home could not\n         " +
							"be retrieved. This was an internal error.",
                "*Action: Contact Oracle Support Services."
                }
        },    

      /* 
       * Mensagens específicas do downgrade usadas para relatar erro 
       */
    {"1900",new String[]    {
              "Os arquivos de backup do GIMR em {0} n\u00e3o est\u00e3o acess\u00edveis para o n\u00f3 {1}, que \u00e9 o n\u00f3 " +
							"no qual a opera\u00e7\u00e3o de downgrade foi iniciada. O upgrade que criou o backup " +
							"foi iniciado no n\u00f3 {2}.",
              "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         " +
							"Repository(GIMR) was rejected because the indicated backup file\n         " +
							"location was not accessible from the first indicated node. A backup\n         " +
							"was created at that location by a previous attempt to upgrade the\n         " +
							"GIMR, which was launched from the second indicated node.",
              "*Action: Either\n" +
                        "         - Retry the downgrade operation, initiating it from the node\n" +
								"         from which the prior upgrade was launched, or\n" +
                        "         - Continue the downgrade on the current node.\n" +
                        "         If the upgrade is continued on the current node, the GIMR will be\n" +
							     "         recreated, and all the data it previously contained will be lost."
                        }
        },
      
      {"1901",new String[]    {
              "Os arquivos de backup do GIMR no local {0} n\u00e3o est\u00e3o acess\u00edveis para o n\u00f3 {1}.",
              "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         " +
							"Repository(GIMR) could not access the GIMR backup files. The GIMR\n         " +
							"was recreated, and all data it previously contained was lost.",
               "*Action: None."
                }
        },

     /*
      * Mensagens genéricas para mensagens de informação/conclusão e de alerta
      */
     {"1902",new String[]    {
              "J\u00e1 houve o downgrade do GIMR para a vers\u00e3o {0}.",
              "*Cause: None",
               "*Action: None"
                }
        },
        
     {"1903",new String[]    {
              "J\u00e1 houve o downgrade do PDB do Cluster Membro para a vers\u00e3o {0}.",
              "*Cause: None",
               "*Action: None"
               }
        },
     {"1904",new String[]    {
               "O Banco de Dados do GIMR j\u00e1 est\u00e1 na vers\u00e3o desejada: {0}.",
               "*Cause: None",
               "*Action: None"
                }
        },
     {"1905",new String[]    {
               "O home de origem n\u00e3o cont\u00e9m nenhum PDB para migra\u00e7\u00e3o.",
               "*Cause: None",
               "*Action: None"
                }
        },
     {"1906",new String[]    {
               "Falha no upgrade do esquema do sistema do pdb conectado.",
               "*Cause: None",
               "*Action: None"
                }
        },
     {"1907",new String[]    {
              "Falha no plug-in do pdbs {0}.",
              "*Cause: None",
              "*Action: None"
                }
        },
     {"1908",new String[]    {
              "N\u00e3o foi poss\u00edvel plugar os PDBs listados, pois n\u00e3o h\u00e1 registro de uma " +
						"tentativa de upgrade com falha anterior.",
              "*Cause: None",
             "*Action: None"
                }
        },

    {"1909",new String[]    {
            "A lista de entrada dos PDBs sujeita a upgrade parcial est\u00e1 incorreta.",
            "*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
            "*Action: Provides names of the PDBs not plugged in."
                }
        },

    /* 
     * Mensagens específicas de downgrade usadas para gerar linhas de tarefa de downgrade
     */

   {"1910",new String[]  {
               "Falha ao modificar o recurso do GIMR.",
               "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n         " +
						"Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."
                }
       },

  {"1911",new String[]  {
               "Falha ao iniciar o GIMR.",
               "*Cause: An attempt to start up the  Grid Infrastructure Management\n         " +
						"Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."
                            }
       },

  {"1912",new String[]  {
               "Falha ao fazer downgrade do GIMR.",
               "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n         " +
						"Repository (GIMR) was failed. This was an internal error.",
               "*Action: Contact Oracle Support Services."
                        }
       },
       
  {"1913",new String[]  {
               "Como usu\u00e1rio do Grid Infrastructure, execute o comando a seguir em qualquer um dos n\u00f3s nos quais o script de downgrade tenha sido executado com sucesso ap\u00f3s a execu\u00e7\u00e3o das etapas ''rootcrs -downgrade'' e ''crsctl start crs''.\n"
    	  + "  {0}/bin/srvctl modify mgmtdb -spfile {1}",
               "*Cause: None",
               "*Action: None"
                     }
       },      

  {"1914",new String[]   {
               "O downgrade do DSC ap\u00f3s o upgrade do cluster membro n\u00e3o \u00e9 permitido.",
               "*Cause: None",
               "*Action: None"
                }
       },     
       
   {"99999",new String[]  {"Mensagem fict\u00edcia",
                        "Causa",
                        "A\u00e7\u00e3o"
                        }
         },  
    };

}
