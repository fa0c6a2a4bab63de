/*
 * Supplies the French texts for installer messages as a fixed table of key and text pairs, kept in
 * one static array and handed out through getData. The keys fall into groups: root script runs,
 * remote operations and home checks, installer patching, cluster downgrade instructions and node
 * deletion. Nothing here looks up or formats a message; the table is only stored and returned.
 * Every key and every placeholder number must therefore match what the calling code asks for and
 * passes.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Keeps no state beyond the shared static table, so every instance yields the same French texts.
 * The Italian bundle in this package carries the same keys in the same order, which makes it easy
 * to check that a new entry has been added to both locales.
 */
public class StringResourceBundle_fr extends ApplicationResourceBundle {

    /**
     * Each row is a two-element pair, key first and text second, and no key appears twice. Texts
     * with placeholders such as {0} write an apostrophe as two quotes, the escape
     * java.text.MessageFormat patterns use, so logLocation with argument X formats as "Le journal
     * est disponible à l'emplacement : X". Texts without placeholders keep a single apostrophe. If
     * one of them gains a placeholder, its apostrophes must be doubled too, since under
     * MessageFormat a lone quote opens quoted text and the placeholder after it would print
     * literally.
     */
    private static final Object[][] contents = {
        // Root script related messages
        { "RootScriptExecutor.upgrade.script.name", "Mise à niveau de GI" },
        { "RootScriptExecutor.install.script.name", "Installation de GI" },
        { "RootScriptExecutor.successful.nodes.message", "Script {0} exécuté sur les noeuds : {1}" },
        { "RootScriptExecutor.failed.nodes.message", "Echec de l''exécution du script {0} sur les noeuds : {1}" },
        { "RootScriptExecutor.exception.details", "Détails de l'exception" },
        { "RootScriptExecutor.exception.stackDetails", "Trace de pile" },
        { "RootScriptExecutor.failed.node.execution.status", "Statut d'exécution du noeud en échec :" },
        { "RootScriptExecutor.succeeded.node.execution.status", "Statut d'exécution du noeud terminé :" },
        { "RootScriptExecutor.errors.text", "Erreurs" },
        { "RootScriptExecutor.standard.output.text", "Sortie standard" },
        { "RootScriptExecutor.custom.script.logFile.name", "<Fichier journal propre au script>" },

        { "status.perform.remote.operations.text", "Exécution d'opérations distantes..." },
        { "LogSafetyChecker.copyLogsTo", "Les journaux de session d'installation ont été déplacés vers :" },
        { "shared.home.info.message", "Le chemin de répertoire de base {0} est partagé entre les noeuds." },
        { "CreateGoldImageJob.progress.createGoldImage", "Création de l'image gold" },
        { "validate.home.nonreadable.files.text", "Recherche de fichiers inaccessibles dans le répertoire de base Oracle..." },

        // Installer patching job related messages
        { "InstallerPatchJob.applyInstallerUpdates.start", "Application de la mise à jour de programme d''installation à partir de : {0}" },
        { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Nombre de fichiers copiés : {0}" },
        { "InstallerPatchJob.logLocation", "Le journal est disponible à l''emplacement : {0}" },
        { "InstallerPatchJob.revert.noActionRequired", "Erreur : aucun élément à rétablir." },
        { "InstallerPatchJob.revert.success", "La mise à jour de programme d''installation ayant échoué a été rétablie : ({0})." },
        { "InstallerPatchJob.attachHome.start", "Préparation du répertoire de base auquel appliquer un patch..." },
        { "InstallerPatchJob.attachHome.failed", "Echec de la préparation du répertoire de base auquel appliquer le patch. Pour plus de détails, consultez les journaux à partir de {0}." },
        { "InstallerPatchJob.updateOpatch.moved", "Le logiciel OPatch existant a été déplacé vers ({0})." },
        { "InstallerPatchJob.updateOpatch.updated", "Le logiciel OPatch indiqué a été copié à partir de ({0}) vers le répertoire de base Oracle ({1})." },
        { "InstallerPatchJob.applyPatch.start", "Application du patch {0}..." },
        { "InstallerPatchJob.applyPatch.end", "Le patch a été appliqué." },
        { "InstallerPatchJob.applyPatch.failed", "Echec de la commande OPatch lors de l''application du patch. Pour plus de détails, consultez les journaux à partir de {0}." },
        { "InstallerPatchJob.checkStatus.failedInstallerUpdate", "Erreur : le répertoire de base n''est pas nettoyé. Impossible de l''utiliser en raison de l''échec de l''action ({0}) pour la mise à jour de programme d''installation ({1}). Utilisez l''indicateur ({2}) seul pour enlever la mise à jour de programme d''installation ayant échoué." },
        { "InstallerPatchJob.checkStatus.failedOpatch", "Erreur : le répertoire de base n'est pas nettoyé. Impossible de l'utiliser en raison de l'échec d'une exécution OPatch dans ce répertoire. Utilisez un autre répertoire de base pour continuer." },

        // Downgrade related messages
        {"Downgrade.crs.header", "Pour terminer l'opération de retour à la version antérieure du cluster, suivez les instructions ci-dessous."},
        {"Downgrade.crs.user.root.manynodes", "En tant qu'utilisateur root, exécutez la commande suivante sur les noeuds ci-dessous."},
        {"Downgrade.crs.user.mgmtua.gridowner", "En tant que propriétaire de Grid, exécutez la commande suivante sur le noeud sur lequel la sauvegarde a été réalisée."},
        {"Downgrade.crs.user.root", "En tant qu'utilisateur root, exécutez la commande suivante sur les noeuds ci-dessous."},
        {"Downgrade.crs.user.root.onenode", "En tant qu'utilisateur root, exécutez la commande suivante sur l'un des noeuds sur lesquels le script de retour à la version antérieure a été exécuté."},
        {"Downgrade.crs.user.gridowner", "En tant que propriétaire Grid, exécutez la commande suivante sur l'un des noeuds sur lesquels le script de retour à la version antérieure a été exécuté."},
        {"Downgrade.crs.sequence.steps", "Vous pouvez exécuter le script de retour à la version antérieure sur tous les noeuds de cluster, sauf un. Effectuez le retour à la version antérieure du dernier noeud après l'avoir effectué sur tous les autres noeuds. Assurez-vous que le dernier noeud est un noeud HUB."},
        {"Downgrade.crs.user.gridowner.deletemgmtdb", "En tant que propriétaire de Grid, exécutez la commande suivante sur le noeud local"},
        {"Downgrade.crs.user.gridowner.modifymgmtdb", "En tant que propriétaire Grid, exécutez les étapes répertoriées dans la console par 'mgmtua downgrade' à la fin de l'étape 1."},

        // Delete node related messages
        {"Deletenode.crs.header", "Pour terminer l'opération de suppression sur les noeuds distants sélectionnés, suivez les instructions ci-dessous."},
        {"Deletenode.crs.user.root.deconfig", "En tant qu'utilisateur root, exécutez les commandes ci-dessous sur les noeuds hub et feuille suivants :"},
        {"Deletenode.crs.user.root.deconfig.exec", "Exécutez {0} sur les noeuds hub et feuille suivants :"},
        {"Deletenode.crs.sequence.steps", "Exécutez d'abord le script sur tous les noeuds feuille, le cas échéant, puis exécutez-le sur les noeuds hub."},
        {"Deletenode.crs.user.gridowner.giclean", "En tant que propriétaire de Grid, exécutez la commande suivante sur tous les noeuds distants sur lesquels le script d'annulation de la configuration a été exécuté pour nettoyer les composants logiciels."},
        {"Deletenode.crs.user.gridowner.detachhome", "En tant que propriétaire de Grid, exécutez la commande suivante sur tous les noeuds distants sur lesquels le script d'annulation de la configuration a été exécuté pour effectuer l'opération de détachement du répertoire de base Oracle sur le système de fichiers réseau partagé."},
        {"Deletenode.crs.user.root.crsctl", "En tant qu''utilisateur root, exécutez la commande suivante sur le noeud local ({0})."}
    };

    /**
     * Returns the static table itself rather than a copy, so each call hands back the same array
     * and any write into it would change the texts for every instance; callers have to treat it as
     * read-only.
     */
    protected Object[][] getData()
    {
        // Placeholder numbers, not word order, bind the arguments. In failedInstallerUpdate the
        // action is {0}, the installer update is {1} and the flag is {2}, so a translation may
        // move them around the sentence, but callers must still pass them in that numbered order.
        return contents;
    }
}
