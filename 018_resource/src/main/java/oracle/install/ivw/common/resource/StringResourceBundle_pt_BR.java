/*
 * Supplies the Brazilian Portuguese text for installer messages as a fixed table of key/value
 * pairs, which the class hands to its ApplicationResourceBundle base through getData. The table is
 * built once, when the class is initialized, and is held in a static field. getData returns that
 * same array, so the content never changes after loading. Keys are grouped by dotted prefixes:
 * root script runs, installer patching, cluster downgrade and node deletion. Some values hold
 * numbered placeholders that are filled with arguments when the message is shown.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Brazilian Portuguese strings used by the installer.
 */
public class StringResourceBundle_pt_BR extends ApplicationResourceBundle {
    /**
     * Each row is a two-element pair, with the lookup key first and the Portuguese text second.
     * The keys must match the other locale tables exactly; the Simplified Chinese table lists the
     * same keys in the same order. Placeholders are numbered by argument index, not by where they
     * appear in the text. In RootScriptExecutor.failed.nodes.message, {0} takes the script name
     * and {1} the node list, so the arguments ("GI", "n1,n2") produce a failure message for script
     * GI on nodes n1,n2. InstallerPatchJob.checkStatus.failedInstallerUpdate takes three
     * arguments: the action {0}, the installer update {1} and the flag {2}.
     * Downgrade.crs.user.root and Downgrade.crs.user.root.manynodes carry the same sentence under
     * separate keys, so each must be edited on its own.
     */
    private static final Object[][] contents = {
            { "RootScriptExecutor.upgrade.script.name", "Upgrade do GI" },
            { "RootScriptExecutor.install.script.name", "Instalação do GI" },
            { "RootScriptExecutor.successful.nodes.message", "A execução do script {0} foi bem-sucedida nos nós: {1}" },
            { "RootScriptExecutor.failed.nodes.message", "A execução do script {0} falhou nos nós: {1}" },
            { "RootScriptExecutor.exception.details", "Detalhes de exceção" },
            { "RootScriptExecutor.exception.stackDetails", "Stacktrace" },
            { "RootScriptExecutor.failed.node.execution.status", "Status de execução de falha no nó:" },
            { "RootScriptExecutor.succeeded.node.execution.status", "Status de execução de nó bem sucedido:" },
            { "RootScriptExecutor.errors.text", "Erros" },
            { "RootScriptExecutor.standard.output.text", "Saída padrão" },
            { "RootScriptExecutor.custom.script.logFile.name", "<Arquivo de log específico do script>" },
            { "status.perform.remote.operations.text", "Executando operações remotas..." },

            { "LogSafetyChecker.copyLogsTo", "Os logs de sessão de instalação foram movidos para:" },
            { "shared.home.info.message", "O caminho do home {0} é compartilhado entre os nós." },

            { "CreateGoldImageJob.progress.createGoldImage", "Criando a Gold Image" },
            { "validate.home.nonreadable.files.text", "Verificando a presença de arquivos inacessíveis no oracle home..." },

            { "InstallerPatchJob.applyInstallerUpdates.start", "Aplicando a atualização do instalador de: {0}" },
            { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Número de arquivos copiados: {0}" },
            { "InstallerPatchJob.logLocation", "O log pode ser encontrado em: {0}" },
            { "InstallerPatchJob.revert.noActionRequired", "ERRO: Nada a ser revertido." },
            { "InstallerPatchJob.revert.success", "Revertida com sucesso a atualização ({0}) do instalador que falhou." },
            { "InstallerPatchJob.attachHome.start", "Preparando o home para aplicação de patch..." },
            { "InstallerPatchJob.attachHome.failed", "Falha ao preparar o home para aplicar o patch. Verifique os detalhes nos logs de {0}." },
            { "InstallerPatchJob.updateOpatch.moved", "O software OPatch existente foi movido para ({0})." },
            { "InstallerPatchJob.updateOpatch.updated", "O software OPatch fornecido foi copiado de ({0}) para o Oracle home ({1})." },
            { "InstallerPatchJob.applyPatch.start", "Aplicando o patch {0}..." },
            { "InstallerPatchJob.applyPatch.end", "Patch aplicado com sucesso." },
            { "InstallerPatchJob.applyPatch.failed", "O comando do OPatch falhou ao aplicar o patch. Verifique os detalhes nos logs de {0}." },
            { "InstallerPatchJob.checkStatus.failedInstallerUpdate", "ERRO: O home não foi limpo. Não é possível utilizar esse home porque a ação ({0}) falhou na atualização do instalador ({1}). Use o flag ({2}) sozinho para remover a atualização do instalador que falhou." },
            { "InstallerPatchJob.checkStatus.failedOpatch", "ERRO: O home não foi limpo. Não é possível utilizar esse home porque houve uma execução do OPatch que falhou nele. Para continuar, use outro home." },

            { "Downgrade.crs.header", "Siga as instruções abaixo para concluir o downgrade do cluster." },
            { "Downgrade.crs.user.root.manynodes", "Como usuário root, execute o comando a seguir no(s) nó(s) abaixo." },
            { "Downgrade.crs.user.mgmtua.gridowner", "Como proprietário da grade, execute o comando a seguir no nó em que o backup foi feito." },
            { "Downgrade.crs.user.root", "Como usuário root, execute o comando a seguir no(s) nó(s) abaixo." },
            { "Downgrade.crs.user.root.onenode", "Como usuário root, execute o comando a seguir em qualquer um dos nós onde o script de downgrade foi concluído com sucesso." },
            { "Downgrade.crs.user.gridowner", "Como proprietário da grade, execute o comando a seguir em qualquer um dos nós onde o script de downgrade foi concluído com sucesso." },
            { "Downgrade.crs.sequence.steps", "Você pode executar o script de downgrade em paralelo em todos os nós do cluster, exceto um. Faça downgrade do último nó após o downgrade de todos os outros nós. Certifique-se de que o último nó seja um HUB." },
            { "Downgrade.crs.user.gridowner.deletemgmtdb", "Como proprietário da grade, execute o comando a seguir no nó local" },
            { "Downgrade.crs.user.gridowner.modifymgmtdb", "Como proprietário da grade, execute as etapas listadas na console por 'mgmtua downgrade' no final da etapa 1." },

            { "Deletenode.crs.header", "Siga as instruções abaixo para concluir a operação de exclusão de nó nos nós remotos selecionados." },
            { "Deletenode.crs.user.root.deconfig", "Como usuário root, execute o(s) seguinte(s) comando(s) neste(s) nó(s) folha e hub:" },
            { "Deletenode.crs.user.root.deconfig.exec", "Execute {0} nos seguintes nós folha e hub:" },
            { "Deletenode.crs.sequence.steps", "Execute o script em todos os nós folha primeiro, se houver; em seguida, execute-o nos nós hub." },
            { "Deletenode.crs.user.gridowner.giclean", "Como proprietário da grade, execute o comando a seguir em todos os nós remotos nos quais o script de desconfiguração foi concluído com sucesso para limpar os bits de software." },
            { "Deletenode.crs.user.gridowner.detachhome", "Como proprietário da grade, execute o comando a seguir em todos os nós remotos nos quais o script de desconfiguração foi concluído com sucesso para executar a operação desanexar home do Oracle home no sistema de arquivos de rede compartilhada." },
            { "Deletenode.crs.user.root.crsctl", "Como usuário root, execute o seguinte comando no nó local ({0})." }

    };

    /**
     * This method is implemented to provide the actual content of the resource
     * bundle.
     * 
     * @return the key/value pairs of this bundle
     */
    protected Object[][] getData() {
        // Returns the static table itself rather than a copy. Every call therefore sees the same
        // array instance, built at class initialization, and nothing is allocated per call.
        return contents;
    }
}
