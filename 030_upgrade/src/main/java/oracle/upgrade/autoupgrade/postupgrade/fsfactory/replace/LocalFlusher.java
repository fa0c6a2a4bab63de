/*
 * Replaces the content of one local target file with the lines of one source file. Both paths come
 * from the setters and must be set before continueExecution. The target is rewritten in UTF-8 and
 * then read back so that both line counts appear in the log. An IOException is logged and stored
 * under the SID, and continueExecution returns true whether or not the copy worked.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class LocalFlusher implements Replaceable {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final String oracleSid;
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    private Path source = null;
    private Path target = null;

    public LocalFlusher(final UpgLogger logger, final String oracleSid) {
        this.logger = logger;
        this.oracleSid = oracleSid;
    }

    @Override
    public boolean continueExecution() {
        logger.info(lang.entxt("START"));
        // These checks run outside the try, so a missing path throws NullPointerException instead
        // of being recorded.
        Objects.requireNonNull(source);
        Objects.requireNonNull(target);
        try {
            final List<String> content = Files.readAllLines(source);
            logger.info(lang.entxt("FILE_IS_CONTENT", content.size(), source.toString()));
            // Because CREATE is not given, the target must already exist; otherwise the write
            // fails with an IOException.
            Files.write(target, content, StandardCharsets.UTF_8, StandardOpenOption.TRUNCATE_EXISTING);
            final List<String> content2 = Files.readAllLines(target);
            logger.info(lang.entxt("FILE_IS_CONTENT", content2.size(), target.toString()));
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            // The caller learns of the failure only through exceptions(), since the method still
            // returns true.
            exceptionMap.put(oracleSid, e);
        }
        logger.info(lang.entxt("END"));
        return true;
    }

    @Override
    public void setSource(Path source) {
        this.source = source;
    }

    @Override
    public void setTarget(Path target) {
        this.target = target;
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }
}
