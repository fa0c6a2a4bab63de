/*
 * Supplies Spanish text for the message keys defined in StringResourceBundle, and returns the
 * table to ApplicationResourceBundle through getData, just like the base and German classes. The
 * _es suffix follows Java's resource-bundle naming for Spanish-locale variants. Keys and braced
 * argument numbers match the base entries, so callers pass the same arguments whichever language
 * is chosen.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Spanish counterpart of StringResourceBundle. It holds only the translated table and the accessor
 * that returns it.
 */
public class StringResourceBundle_es extends ApplicationResourceBundle {
    /**
     * Each row is a {key, text} pair whose key must equal the base class key character for
     * character; otherwise the translation is not found under that key. Argument numbers keep the
     * base meaning. In the successful-nodes entry, {0} is the script name and {1} the node list,
     * so "Instalación de GI" with "node1" gives "La ejecución del script Instalación de GI es
     * correcta en los nodos: node1". The custom script log file entry holds the same text as the
     * base class. Long texts split across lines with + form one string.
     */
    private static final Object[][] contents =
    { { "RootScriptExecutor.upgrade.script.name", "Actualización de GI" },
      { "RootScriptExecutor.install.script.name", "Instalación de GI" }, 
      { "RootScriptExecutor.successful.nodes.message", "La ejecución del script {0} es correcta en los nodos: {1}" },
      { "RootScriptExecutor.failed.nodes.message", "Fallo al ejecutar el script {0} en los nodos: {1}" },
      { "RootScriptExecutor.exception.details", "Detalles de la Excepción" },
      { "RootScriptExecutor.exception.stackDetails", "Rastreo de Pila" },
      { "RootScriptExecutor.failed.node.execution.status", "Estado de ejecución del nodo con fallos:" },
      { "RootScriptExecutor.succeeded.node.execution.status", "Estado de ejecución del nodo correcto:" },
      { "RootScriptExecutor.errors.text", "Errores" },
      { "RootScriptExecutor.standard.output.text", "Salida Estándar" },
      { "RootScriptExecutor.custom.script.logFile.name", "<Script specific log file>" },
      { "status.perform.remote.operations.text", "Realizando operaciones remotas..." }, 
      { "LogSafetyChecker.copyLogsTo", "Se han movido los logs de sesión de instalación a:" },
      { "shared.home.info.message", "La ruta de acceso del directorio raíz {0} es común en todos los nodos." },
      { "CreateGoldImageJob.progress.createGoldImage", "Creación de la imagen principal" },
      { "validate.home.nonreadable.files.text", "Comprobando si hay archivos a los que no se puede acceder en el directorio raíz de Oracle..." },
      { "InstallerPatchJob.applyInstallerUpdates.start", "Aplicando la actualización del instalador de: {0}" },
      { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Número de archivos copiados: {0}" },
      { "InstallerPatchJob.logLocation", "El log está en: {0}" },
      { "InstallerPatchJob.revert.noActionRequired", "ERROR: nada que revertir." },
      { "InstallerPatchJob.revert.success", "Se ha revertido correctamente la actualización del instalador ({0})." },
      { "InstallerPatchJob.attachHome.start", "Preparando el directorio raíz para el parche..." },
      { "InstallerPatchJob.attachHome.failed", "Fallo al preparar el directorio raíz para aplicar el parche. Consulte los logs de {0} para obtener más información." },
      { "InstallerPatchJob.updateOpatch.moved", "Se ha movido el software de OPatch existente a ({0})." },
      { "InstallerPatchJob.updateOpatch.updated", "Se ha copiado correctamente el software de OPatch proporcionado de ({0}) al directorio raíz de Oracle ({1})." },
      { "InstallerPatchJob.applyPatch.start", "Aplicando el parche {0}..." },
      { "InstallerPatchJob.applyPatch.end", "El parche se ha aplicado correctamente." },
      { "InstallerPatchJob.applyPatch.failed", "Fallo en el comando de OPatch mientras se aplicaba el parche. Consulte los logs de {0} para obtener más información." },
      { "InstallerPatchJob.checkStatus.failedInstallerUpdate",
        "ERROR: El directorio raíz no está limpio. No se puede utilizar este directorio raíz al fallar la acción ({0}) para la actualización " +
        "del instalador ({1}). Utilice el indicador ({2}) solo para eliminar la actualización del instalador con fallos." },
      { "InstallerPatchJob.checkStatus.failedOpatch",
        "ERROR: el directorio raíz no está limpio. No se puede utilizar este directorio raíz porque se ha producido un fallo en la ejecución de OPatch en " +
        "este directorio raíz. Utilice un directorio raíz diferente para continuar." },
      { "Downgrade.crs.header", "Siga estas instrucciones para completar la bajada de nivel del cluster." },
      { "Downgrade.crs.user.root.manynodes", "Como usuario raíz, ejecute los siguientes comandos en los siguientes nodos." },
      { "Downgrade.crs.user.mgmtua.gridowner", "Como propietario de una cuadrícula, ejecute el siguiente comando en el nodo donde se ha realizado la copia de seguridad." },
      { "Downgrade.crs.user.root", "Como usuario raíz, ejecute los siguientes comandos en los siguientes nodos." },
      { "Downgrade.crs.user.root.onenode", "Como usuario raíz, ejecute el siguiente comando en cualquiera de los nodos en los que el script de bajada de nivel se haya completado correctamente." },
      { "Downgrade.crs.user.gridowner", "Como propietario de la cuadrícula, ejecute el siguiente comando en cualquiera de los nodos en los que el script de bajada de nivel se haya completado correctamente." },
      { "Downgrade.crs.sequence.steps",
                "Puede ejecutar el script de bajada de nivel en paralelo en todos los nodos del cluster, excepto en uno. "
                        + "Baje el nivel del último nodo después de haber realizado esta acción en el resto de nodos. Asegúrese de que el último nodo es un nodo de HUB." },
      { "Downgrade.crs.user.gridowner.deletemgmtdb", "Como propietario de la cuadrícula, ejecute el siguiente comando en el nodo local" },
      { "Downgrade.crs.user.gridowner.modifymgmtdb", "Como propietario de cuadrícula, ejecute los pasos que se enumeran en la consola por 'mgmtua downgrade' al final del paso 1." },
      { "Deletenode.crs.header", "Siga estas instrucciones para completar la operación de supresión de nodo en los nodos remotos seleccionados." },
      { "Deletenode.crs.user.root.deconfig", "Como usuario raíz, ejecute los siguientes comandos en los siguientes nodos de hub y de hoja:" },
      { "Deletenode.crs.user.root.deconfig.exec", "Ejecute {0} en los siguientes nodos de hub y de hoja:" },
      { "Deletenode.crs.sequence.steps", "En primer lugar, ejecute el script en todos los nodos de hoja, si los hay, y a continuación ejecútelo en todos los nodos de hub." },
      { "Deletenode.crs.user.gridowner.giclean",
        "Como propietario de la cuadrícula, ejecute el siguiente comando en todos los nodos remotos en los que el script de " +
        "anulación de configuración se haya completado correctamente para limpiar los bits de software." },
      { "Deletenode.crs.user.gridowner.detachhome",
        "Como propietario de la cuadrícula, ejecute el siguiente comando en todos los nodos remotos en los que el script de " +
        "anulación de configuración se haya completado correctamente para realizar la operación de desconexión del directorio raíz " +
        "de Oracle en el sistema de archivos compartido de la red." },
      { "Deletenode.crs.user.root.crsctl", "Como usuario raíz, ejecute el siguiente comando en el nodo local ({0})." } };

    /**
     * Overrides the parent's protected hook to supply the Spanish entries. The body is the same as
     * in the other locale classes, so only the returned data differs.
     */
    @Override
    protected Object[][] getData() {
        // Returns the shared static array directly, without copying, so every call yields the same
        // object. A change to a row through this reference is visible to all other holders.
        return contents;
    }
}
