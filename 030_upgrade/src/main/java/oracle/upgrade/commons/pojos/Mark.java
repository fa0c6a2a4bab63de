/*
 * Times one stage of a job. Making the object stamps the start, and setEnd stamps the end once the
 * stage is over.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Optional;

import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * When a job entered a stage and, once over, when it left it.
 */
public class Mark implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Stage stage;
    /**
     * The start is taken when the object is constructed, so a Mark should be made at the moment
     * the stage begins.
     */
    private final LocalDateTime start = LocalDateTime.now();
    private LocalDateTime end;

    public Mark(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public Optional<LocalDateTime> getStart() {
        // The start is never null, so this Optional is always present.
        return Optional.of(start);
    }

    public Optional<LocalDateTime> getEnd() {
        // Empty until setEnd is first called.
        return Optional.ofNullable(end);
    }

    public void setEnd() {
        // Each call takes a fresh timestamp and replaces the previous one, so the last call wins.
        end = LocalDateTime.now();
    }
}
