/*
 * Supplies the Brazilian Portuguese help text for the command-line options through the standard
 * Java resource bundle mechanism. ResourceBundle.getBundle chooses this class by its _pt_BR suffix
 * for the pt_BR locale, before trying a pt bundle and then the base family name. On first use, the
 * bundle calls getContents to load the pairs in mesgKey into a lookup map. After that, getString
 * answers from the map, falling back to parent bundles only for keys missing here. For example,
 * getString on the key ending in sid returns "- <Especifique o Identificador do Sistema>", and the
 * key ending in help returns "- Mostra a ajuda sobre este uso.".
 */
package oracle.assistants.dbua.resource;

import java.util.ListResourceBundle;

/**
 * CLIHelpResourceBundle for Brazilian Portuguese.
 */
public class CLIHelpResourceBundle_pt_BR extends ListResourceBundle
{
    static final Object[][] mesgKey = {

            {"application.commandline.cmdhelp.silent",      "- Este flag permite que voc\u00EA continue a configura\u00E7\u00E3o no modo silencioso."},
            {"application.commandline.cmdhelp.sid", "- <Especifique o Identificador do Sistema>"},
            {"application.commandline.cmdhelp.oracleHome",  "- <Especifique o caminho do Oracle home do banco de dados>"},
            {"application.commandline.cmdhelp.dbName", "- <Especifique o Nome do Banco de Dados>"},
            {"application.commandline.cmdhelp.diagnosticDest", "- <Especifique o Destino de Diagn\u00F3stico do Banco de Dados>"},
            {"application.commandline.cmdhelp.auditFileDest", "- <Especifique o Destino do Arquivo de Auditoria do Banco de Dados>"},
            {"application.commandline.cmdhelp.sysDBAUserName", "- <Nome do usu\u00E1rio com privil\u00E9gios de SYSDBA>"},
            {"application.commandline.cmdhelp.sysDBAPassword", "- <Senha do nome de usu\u00E1rio sysDBAUserName>"},
 
            {"application.commandline.cmdhelp.silent",      "- Este flag permite que voc\u00EA continue a configura\u00E7\u00E3o no modo silencioso."},
            {"application.commandline.cmdhelp.newGlobalDbName", "- <Especifique o Nome do Novo Banco de Dados Global. Essa op\u00E7\u00E3o s\u00F3 pode ser usada "
                    + "para upgrade do Oracle Express Edition>"},
            {"application.commandline.cmdhelp.newSid", "- <Especifique o Novo Identificador do Sistema. Essa op\u00E7\u00E3o s\u00F3 pode ser usada para upgrades do Oracle Express Edition>"},
            {"application.commandline.cmdhelp.disableUpgradeScriptLogging",
                "- <true | false> Este comando desativa a gera\u00E7\u00E3o de log detalhado para a execu\u00E7\u00E3o de scripts SQL durante o processo de "
                + "upgrade. Por padr\u00E3o, a gera\u00E7\u00E3o fica ativada. Para ativar a gera\u00E7\u00E3o de log, n\u00E3o especifique esse comando."},
            {"application.commandline.cmdhelp.backupLocation", 
                "- <Especifique o diret\u00F3rio para fazer backup do seu banco de dados antes de iniciar o upgrade>"},
            {"application.commandline.cmdhelp.preUpgradeScripts", 
                    "- <Especifique uma lista de scripts SQL separados por v\u00EDrgulas com caminhos completos. Esses scripts ser\u00E3o executados antes do upgrade>"},
            {"application.commandline.cmdhelp.postUpgradeScripts", 
                    "- <Especifique uma lista de scripts SQL separados por v\u00EDrgulas com caminhos completos. Os scripts ser\u00E3o executados ao final do upgrade>"},
            {"application.commandline.cmdhelp.ignoreScriptErrors", 
                "- <true | false> Especifique este flag para ignorar os erros ORA durante scripts personalizados."},
            {"application.commandline.cmdhelp.initParam",   
                "- <Especifique uma lista de valores de par\u00E2metros de inicializa\u00E7\u00E3o separados por v\u00EDrgulas no formato nome=valor,nome=valor>"},
            {"application.commandline.cmdhelp.initParamsEscapeChar",    
                "- <Especifique o caractere de escape como v\u00EDrgula quando um initParam espec\u00EDfico tiver diversos valores. Se o caractere de escape n\u00E3o "
                + "for especificado, a barra invertida ser\u00E1 o caractere de escape padr\u00E3o>"},
            {"application.commandline.cmdhelp.excludeInitParams",   
                "- <Especifique uma lista separada por v\u00EDrgulas dos par\u00E2metros de inicializa\u00E7\u00E3o a serem exclu\u00EDdos.>"},
            {"application.commandline.cmdhelp.secureCredentials",   "- <Specify a comma separated list of passwords to be securely requested. The following passwords are supported for secureCredentials: " +
                        "asmsnmpPassword, cdbSysDBAPassword, dbsnmpPassword, emPassword, nonCDBSysDBAPassword, oracleHomeUserPassword, sysDBAPassword, " +
                        "targetPDBAdminPassword, dirServicePassword, walletPassword.>"},

       
            {"application.commandline.cmdhelp.newInitParam","- <Especifique uma lista de valores de par\u00E2metros de inicializa\u00E7\u00E3o separados por v\u00EDrgulas "
                + "no formato nome=valor,nome=valor. Use essa op\u00E7\u00E3o para especificar par\u00E2metros que sejam permitidos somente no Oracle home de destino>"},
            {"application.commandline.cmdhelp.changeUserTablespacesReadOnly", "- <true | false> Altere tablespaces de usu\u00E1rio somente para leitura durante o upgrade."},
            {"application.commandline.cmdhelp.gatheringStatistics", "- <true | false> Reunindo estat\u00EDsticas antes do upgrade do banco de dados."},
            {"application.commandline.cmdhelp.upgrade_parallelism", 
                    "- <Especifique o n\u00FAmero de CPUs a serem usadas para upgrade paralelo>"},
            {"application.commandline.cmdhelp.recompile_invalid_objects",   
                "- <true | false> Recompile objetos inv\u00E1lidos como parte do upgrade."},
            {"application.commandline.cmdhelp.upgradeTimezone", 
                    "- <true | false> Fa\u00E7a upgrade dos arquivos de fuso hor\u00E1rio do banco de dados."},
            {"application.commandline.cmdhelp.keepHiddenParams", 
                    "- <true | false> Para manter par\u00E2metros ocultos durante o upgrade do banco de dados."},
            {"application.commandline.cmdhelp.localListenerWithoutAlias", "- "
                + " Para definir LOCAL_LISTENER sem o Alias do TNS."},
            {"application.commandline.cmdhelp.keepDeprecatedParams", 
                    "- <true | false> Para manter par\u00E2metros obsoletos durante o upgrade do banco de dados."},
            {"application.commandline.cmdhelp.keepHiddenParams", "- <true | false> To keep hidden parameters during database upgrade."},
            {"application.commandline.cmdhelp.recoveryAreaDestination",   
                    "- <Especifique o diret\u00F3rio de destino de todos os arquivos de recupera\u00E7\u00E3o>"},
            {"application.commandline.cmdhelp.localRacSid", "- <Especifique o Identificador do Sistema local do banco de "
                + "dados de cluster se o banco de dados de cluster n\u00E3o estiver registrado no OCR>"},  
            {"application.commandline.cmdhelp.emConfiguration", 
                "- <DBEXPRESS | CENTRAL | BOTH | NONE>"},        
            {"application.commandline.cmdhelp.dbsnmpPassword", 
                "- <Especifique a senha do usu\u00E1rio DBSNMP>"},        
            {"application.commandline.cmdhelp.asmsnmpPassword", 
                "- <Especifique a senha do usu\u00E1rio ASMSNMP>"},        
            {"application.commandline.cmdhelp.omsHost",         
                "- <Especifique o nome do host do servidor de gerenciamento do EM>"},
            {"application.commandline.cmdhelp.omsPort", 
                "- <Especifique o n\u00FAmero da porta do servidor de gerenciamento do EM>"},
            {"application.commandline.cmdhelp.emUser", 
                "<Especifique o nome do usu\u00E1rio administrador do EM para adicionar ou modificar destinos>"},
            {"application.commandline.cmdhelp.emPassword", 
                "- <Especifique a senha do usu\u00E1rio administrador do EM>"},
            {"application.commandline.cmdhelp.emExpressPort", 
                "- <Especifique a porta na qual o EM Express ser\u00E1 configurado>"},
            {"application.commandline.cmdhelp.createGRP", 
                "- <true | false> Para criar um ponto de restaura\u00E7\u00E3o garantido quando "
                + "o banco de dados estiver no modo de log de arquivamento e flashback."},
            {"application.commandline.cmdhelp.useGRP", 
                "- <Especifique o nome do ponto de restaura\u00E7\u00E3o garantido "
                + "existente> Para restaurar o banco de dados usando o ponto de restaura\u00E7\u00E3o garantido especificado."},    
            {"application.commandline.cmdhelp.useExistingBackup", 
                "- <true | false> Para restaurar o banco de dados usando backup de RMAN existente."},
            {"application.commandline.cmdhelp.listeners", 
                "- <Para registrar o banco de dados nos listeners "
                + "existentes, especifique os listeners por listenerName:Oracle Home separados por v\u00EDrgulas. "
                + "Os listeners do home de releases inferiores s\u00E3o migrados para um home de release mais recente. A especifica\u00E7\u00E3o "
                + "de lsnrName1:<caminho do Oracle home>,-listeners lsnrName2:<caminho do Oracle home>, DBUA pesquisa listeners especificados do home de "
                + "GI (se estiver configurado), home de destino e home de origem>"},
            {"application.commandline.cmdhelp.createListener", 
                "- <true | false> Para criar um listener em uma release mais recente do Oracle home, "
                + "especifique listenrName:lsnrPort."},
            {"application.commandline.cmdhelp.help", "- Mostra a ajuda sobre este uso."},

            {"application.commandline.cmdhelp.logDir", "- <Especifique o caminho para um diret\u00F3rio de log personalizado>"},

            {"application.commandline.cmdhelp.ignorePreReqs", "- Ignore "
                + "as condi\u00E7\u00F5es de erro em verifica\u00E7\u00F5es pr\u00E9-upgrade."},

            {"application.commandline.cmdhelp.executePreReqs", "- Flag "
                + "para executar somente as verifica\u00E7\u00F5es pr\u00E9-upgrade do banco de dados especificado."},

            {"application.commandline.cmdhelp.oracleHomeUserPassword", "- <Especifique a senha do "
                + "usu\u00E1rio do Oracle Home>"},

            {"application.commandline.cmdhelp.performFixUp", 
                "- <true | false> Ative ou desative corre\u00E7\u00F5es no modo de upgrade silencioso."},

            {"application.commandline.cmdhelp.disableParallelUpgrade", 
                        "- Flag para desativar a execu\u00E7\u00E3o paralela do upgrade do banco de dados."},
            {"application.commandline.cmdhelp.jreLoc", 
                        "- <Especifique o caminho no qual o Java Runtime Environment est\u00E1 instalado>"},                
            {"application.commandline.cmdhelp.pdbs",
                "- <Especifique uma lista separada por v\u00EDrgulas com os nomes "
                + "dos bancos de dados plug\u00E1veis (PDB) que ser\u00E3o submetidos a upgrade. Especifique TODOS para selecionar "
                + "todos ou NENHUM para n\u00E3o selecionar qualquer banco de dados plug\u00E1vel para upgrade>"},                
            {"application.commandline.cmdhelp.pdbsWithPriority", "- "
                      + "<Especifique uma lista separada por v\u00EDrgulas de bancos de dados plug\u00E1veis (PDB) que ser\u00E3o submetidos a upgrade "
                        + "com suas prioridades correspondentes (sendo 1 a prioridade m\u00E1xima) "
                        + "no formato <nome do pdb>:<prioridade de upgrade>,<nome do pdb>:<prioridade do upgrade> >"},
            {"application.commandline.cmdhelp.enablePasswordProfile",
                "- <verdadeiro | falso> Ative o perfil de senha para usu\u00E1rios administrativos como parte do upgrade do banco de dados."},
            {"application.commandline.cmdhelp.upgradeXML", 
                "- <Especifique o caminho para o arquivo XML de pr\u00E9-upgrade existente> Essa op\u00E7\u00E3o s\u00F3 se aplica a upgrades de "
                + "banco de dados em vigor."},
            {"application.commandline.cmdhelp.registerWithDirService",
                "<verdadeiro | falso>"},
            {"application.commandline.cmdhelp.dirServiceUserName", 
                "<Nome do usu\u00E1rio do servi\u00E7o de diret\u00F3rio>"},            
            {"application.commandline.cmdhelp.dirServicePassword", 
                "<Senha do servi\u00E7o de diret\u00F3rio>"},             
            {"application.commandline.cmdhelp.walletPassword", 
                "<Senha da wallet do banco de dados>"},                  
            {"application.commandline.cmdhelp.databaseCN", 
                "<Nome comum do banco de dados>"},
            {"application.commandline.cmdhelp.createPartialBackup", 
                "- Sinalize para criar um novo backup parcial off-line do RMAN definindo "
                + "os tablespaces do usu\u00E1rio no modo R/O."},
            {"application.commandline.cmdhelp.skipListenersMigration",
                    "- Flag para ignorar o processo de migra\u00E7\u00E3o do listener como parte do upgrade do banco de dados."},
            {"application.commandline.cmdhelp.keepEvents", "- Flag to keep the configured database events during upgrade."}
        
             
        };
        

    /**
     * ListResourceBundle invokes this method lazily, when a key is first looked up or the keys are
     * first listed. It then stores the rows in a map in array order and keeps that map for the
     * rest of the bundle's life, so later edits to mesgKey do not reach a loaded bundle. The keys
     * silent and keepHiddenParams each occur twice. Since rows are stored one after another under
     * their key, the later row for a repeated key comes after the earlier one, and each lookup
     * yields one string. Moving a repeated row can therefore change the text a user sees.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the same static array on every call and for every instance, without copying
        // it. The result cannot be null or empty, because mesgKey is initialised once with a fixed
        // list of rows when the class loads and is declared final.
        return mesgKey;
    }


}
