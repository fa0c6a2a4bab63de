/*
 * Names the commands the password console accepts and formats their help lines. Input is matched
 * to a constant by its enum name, so renaming a constant changes the word the user must type,
 * while the usage and description texts only feed the help.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.Locale;
import java.util.Optional;

/**
 * The commands of the password console (-load_password), in the order the help lists them.
 */
enum PasswordConsoleOption {
    ADD("add SID [-pdb PDB]", "add the TDE password of a database (or of an isolated PDB)"),
    DELETE("delete SID [-pdb PDB]", "delete the password of a database"),
    LIST("list", "list the databases and whether their passwords are needed and set"),
    GROUP("group TDE|SECRET", "switch to the passwords of another group"),
    SAVE("save", "save the keystore"),
    HELP("help", "this help"),
    EXIT("exit", "leave the console (asks whether to save)");

    private final String usage;
    private final String description;

    PasswordConsoleOption(String usage, String description) {
        this.usage = usage;
        this.description = description;
    }

    /** The option the first word of a console line names. */
    static Optional<PasswordConsoleOption> getOptionFromInput(String word) {
        // Compares the trimmed word with each constant's name without regard to case, so " Add "
        // gives ADD; a word that names no command gives an empty Optional.
        for (PasswordConsoleOption o : values()) {
            if (o.name().toLowerCase(Locale.ROOT).equals(word.trim().toLowerCase(Locale.ROOT))) {
                return Optional.of(o);
            }
        }
        return Optional.empty();
    }

    String getOptionString() {
        // Pads the usage on the right to 26 characters and adds one space, so the descriptions
        // line up; a longer usage is not cut.
        return String.format("%-26s %s", usage, description);
    }
}
