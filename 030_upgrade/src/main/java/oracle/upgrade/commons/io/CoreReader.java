/*
 * Reads an input stream and hands what it reads to registered consumers, so it can run on its own
 * thread as a Runnable. The constructor picks the mode. Line mode uses a BufferedReader and runs
 * when there are no char consumers and char mode is off. Char mode reads one char at a time, feeds
 * the char consumers, and builds lines split on a configurable separator. When reading stops,
 * normally or with an IOException, run cancels the registered futures and interrupts the
 * registered threads. close() then closes the readers and any extra closeables.
 * startAsynchronousReadThread wires this together to collect a process's output into a buffer and,
 * optionally, a file.
 */
package oracle.upgrade.commons.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import oracle.upgrade.autoupgrade.rest.Constants;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Reads an input stream either line by line or char by char and passes what was read to the registered consumers.
 * Objects are built by a {@link oracle.upgrade.commons.io.CoreReader.CoreReaderBuilder CoreReaderBuilder}
 */
public class CoreReader implements Runnable, Closeable {
    private final UpgLogger logger;

    /**
     * Wraps the stream with the platform default charset; in line mode lineReader wraps this same
     * reader, so both modes consume the one underlying stream.
     */
    private final InputStreamReader charReader;
    /**
     * Null exactly when char mode was chosen; run() uses this null check to decide which loop to
     * run.
     */
    private final BufferedReader lineReader;

    private final List<Consumer<String>> lineConsumers;
    private final List<Consumer<Character>> charConsumers;
    /**
     * Ordered as lineReader (when present), then charReader, then the caller's closeables, so the
     * outer reader is closed before the one it wraps.
     */
    private final List<Closeable> closeables;

    /**
     * Used only in char mode to detect line ends; line mode relies on BufferedReader.readLine's
     * own line terminators instead.
     */
    private final String newLine;

    /**
     * Cancelled with interruption in run()'s finally block, so they must be registered before
     * reading ends to be affected.
     */
    private final List<Future<?>> futruesToInterrupt = new ArrayList<>();

    private final List<Thread> threadsToInterrupt = new ArrayList<>();

    private static final Language lang = Language.getInstance();

    /**
     * builds CoreReader using builder
     *
     * @param builder {@link oracle.upgrade.commons.io.CoreReader.CoreReaderBuilder CoreReaderBuilder} instance
     */
    public CoreReader(CoreReaderBuilder builder) {
        this(builder.stream,
                builder.lineConsumers,
                builder.charConsumers,
                builder.closeables,
                builder.logger,
                builder.enableCharMode,
                builder.newLine);
    }

    protected CoreReader(InputStream stream,
                         List<Consumer<String>> lineConsumers,
                         List<Consumer<Character>> charConsumers,
                         List<Closeable> closeables,
                         UpgLogger logger,
                         boolean enableCharMode, String newLine) {
        charReader = new InputStreamReader(stream);
        // For example, no char consumers and enableCharMode false give line mode; a single char
        // consumer forces char mode even when line consumers are also set.
        lineReader = charConsumers.size() == 0 && !enableCharMode ? new BufferedReader(charReader) : null;

        this.lineConsumers = Collections.unmodifiableList(lineConsumers);
        this.charConsumers = Collections.unmodifiableList(charConsumers);

        // Closing the same reader twice is harmless under the Closeable contract, so listing
        // charReader after the BufferedReader that wraps it causes no error.
        List<Closeable> allCloseables = new ArrayList<>();
        if (lineReader != null) {
            allCloseables.add(lineReader);
        }
        allCloseables.add(charReader);
        allCloseables.addAll(closeables);

        this.closeables = Collections.unmodifiableList(allCloseables);

        this.logger = logger;
        this.newLine = newLine;

        this.lineConsumers.forEach(
                newConsumer -> logger.debug(lang.entxt("CR_ADDING_LINE_CONSUMER", newConsumer.getClass().getName()))
        );
        this.charConsumers.forEach(
                newConsumer -> logger.debug(lang.entxt("CR_ADDING_CHAR_CONSUMER", newConsumer.getClass().getName()))
        );
    }

    @Override
    public final void run() {
        try {
            if (lineReader != null) {
                runInLineMode();
            } else {
                // Created here rather than inside runInCharMode so the finally block can pass it
                // to clearStringBuilder even if reading fails partway.
                StringBuilder lineBuilder = new StringBuilder();
                try {
                    runInCharMode(lineBuilder);
                } finally {
                    TDEUtils.clearStringBuilder(lineBuilder);
                }
            }
            logger.info(lang.entxt("CR_FINISHED"));
        } catch (IOException e) {
            // The IOException is logged and swallowed, so run() returns normally and the finally
            // block still stops the dependent futures and threads.
            logger.warn(lang.entxt("CR_EXCEPTION", e.getMessage()), e);
        } finally {
            logger.info(lang.entxt("CR_INTERRUPTING"));
            futruesToInterrupt.forEach(future -> future.cancel(true));
            threadsToInterrupt.forEach(Thread::interrupt);
        }
    }

    private void runInLineMode() throws IOException {
        logger.info(lang.entxt("CR_LINE_MODE"));
        String line;
        while ((line = lineReader.readLine()) != null) {
            processLine(line);
        }
    }

    private void runInCharMode(StringBuilder lineBuilder) throws IOException {
        logger.info(lang.entxt("CR_CHAR_MODE"));
        // TODO: should we add scheduled queue processing for the inactive lengthy lines?
        int c;
        while ((c = charReader.read()) != -1) {
            // Once -1 has been ruled out, read() returns a single UTF-16 unit from 0 to 65535, so
            // the cast loses nothing.
            char chr = (char) c;
            lineBuilder.append(chr);
            processChar(chr);
            // The search starts at the last position where a complete separator could begin. With
            // separator "\r\n" and buffer "ab\r\n" (length 4), fromIndex is 2 and the match is at
            // 2. With "ab\r" (length 3), fromIndex is 1 and nothing is found yet.
            int newLineIdx = lineBuilder.lastIndexOf(newLine, lineBuilder.length() - newLine.length());
            if (newLineIdx != -1) {
                logger.debug(lang.entxt("CR_END_STRING"));
                // Removes the separator itself, so line consumers receive "ab" without the
                // trailing line break.
                lineBuilder.delete(newLineIdx, lineBuilder.length());
                processLine(lineBuilder);
                TDEUtils.clearStringBuilder(lineBuilder);
            }
        }
        // Text after the last separator is still delivered when the stream ends; for example,
        // input "x\r\nyz" yields the lines "x" and "yz".
        if (lineBuilder.length() > 0) {
            processLine(lineBuilder);
            TDEUtils.clearStringBuilder(lineBuilder);
        }
    }

    /**
     * Runs before the separator check, so char consumers also see every separator character. Each
     * consumer's exception is caught and logged so the remaining consumers still get the char.
     */
    private void processChar(char chr) {
        logger.debug(lang.entxt("CR_PROCESSING_CHAR_CONSUMERS", chr));

        for (Consumer<Character> charConsumer : charConsumers) {
            String className = charConsumer.getClass().getName();
            logger.debug(lang.entxt("CR_PROCESSING_CHAR_CONSUMER_CLASS", className));
            try {
                charConsumer.accept(chr);
            } catch (Exception e) {
                logger.warn(lang.entxt("CR_CONSUMER_FAILED", className, e.getMessage()), e);
            }
        }
    }

    /**
     * Run consumers for read input result line
     *
     * @param line line to process by consumers
     */
    protected final void processLine(String line) {
        // Consumers run in list order on the reading thread. A failing consumer is logged and
        // skipped, so one bad consumer neither stops the others nor ends reading.
        logger.debug(lang.entxt("CR_PROCESSING_LINE_CONSUMERS", line));
        // TODO: create forkjoin pool with all cpu etc, use parallel stream here?
        for (Consumer<String> lineConsumer : lineConsumers) {
            String className = lineConsumer.getClass().getName();
            logger.debug(lang.entxt("CR_PROCESSING_LINE_CONSUMER_CLASS", className));
            try {
                lineConsumer.accept(line);
            } catch (Exception e) {
                logger.warn(lang.entxt("CR_CONSUMER_FAILED", className, e.getMessage()), e);
            }
        }
    }

    /**
     * Not final, so a subclass can change how char-mode lines are delivered while the String
     * overload stays fixed.
     */
    protected void processLine(StringBuilder line) {
        processLine(line.toString());
    }

    /**
     * The list is read only in run()'s finally block, so a thread added after run() has finished
     * is never interrupted.
     */
    public final void addThreadToInterrupt(Thread writerThread) {
        threadsToInterrupt.add(writerThread);
    }

    public final void addFutureToInterrupt(Future<?> future) {
        futruesToInterrupt.add(future);
    }

    @Override
    public final void close() throws IOException {
        for (Closeable closeable : closeables) {
            closeable.close();
        }
    }

    /**
     * Starts a thread that reads the input stream line by line, appends every line to the output buffer and,
     * if a file name is given, also writes it to that file
     *
     * @param inputStream  input stream to read
     * @param outputBuffer string buffer to store the read lines
     * @param fileName     file to append the read lines to, may be null
     * @param logger       logger to use
     * @return read thread
     */
    public static Thread startAsynchronousReadThread(final InputStream inputStream,
                                                     final StringBuffer outputBuffer,
                                                     String fileName,
                                                     UpgLogger logger) {
        logger.info(lang.entxt("START"));
        List<Consumer<String>> lineConsumers = new ArrayList<>();
        // The buffer gets Constants.NEW_LINE after each line because readLine strips the original
        // terminator.
        lineConsumers.add(line -> outputBuffer.append(line).append(Constants.NEW_LINE));
        List<Closeable> closeables;
        if (fileName != null) {
            try {
                // Opened in append mode, so earlier content of the file is kept and new lines go
                // after it.
                BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, true));
                // Registering the writer as a closeable lets reader.close() close it once reading
                // ends.
                closeables = Collections.singletonList(writer);
                lineConsumers.add(line -> {
                    try {
                        writer.write(line);
                        writer.newLine();
                    } catch (IOException e) {
                        // Only the file write fails here; the line has already been appended to
                        // outputBuffer by the first consumer.
                        logger.warnBoth("IOEXCEPTION_ERROR");
                    }
                });
            } catch (IOException e) {
                // An open failure surfaces to the caller before any thread is started.
                throw new IllegalStateException(e);
            }
        } else { // In some cases fileName will be null, in that case, there is no use of writting anything to a log file
            closeables = Collections.emptyList();
        }

        // No char consumers are set and char mode stays off, so this reader always runs in line
        // mode.
        CoreReader reader = new CoreReaderBuilder(inputStream)
                .setLineConsumers(lineConsumers)
                .setCloseables(closeables)
                .setLogger(logger)
                .build();
        // Reading and closing happen on the new thread; a caller that joins it sees outputBuffer
        // complete and the file closed.
        Thread t = new Thread(() -> {
            reader.run();
            try {
                reader.close();
            } catch (IOException e) {
                logger.warn(lang.entxt("IOEXCEPTION_ERROR"), e);
            }
        });
        t.start();
        return t;
    }

    /**
     * CoreReader builder
     */
    public static class CoreReaderBuilder {
        /**
         * The remaining fields have defaults: empty consumer and closeable lists, a logger that
         * does not log, Constants.NEW_LINE as separator, and char mode off.
         */
        private final InputStream stream;
        private List<Consumer<String>> lineConsumers = Collections.emptyList();
        private List<Consumer<Character>> charConsumers = Collections.emptyList();
        private List<Closeable> closeables = Collections.emptyList();
        private UpgLogger logger = Utilities.getNoLoggingLogger();
        private String newLine = Constants.NEW_LINE;
        private boolean enableCharMode = false;

        public CoreReaderBuilder(InputStream stream) {
            this.stream = stream;
        }

        public CoreReaderBuilder setLineConsumers(List<Consumer<String>> lineConsumers) {
            this.lineConsumers = lineConsumers;
            return this;
        }

        public CoreReaderBuilder setCharConsumers(List<Consumer<Character>> charConsumers) {
            this.charConsumers = charConsumers;
            return this;
        }

        public CoreReaderBuilder setCloseables(List<Closeable> closeables) {
            this.closeables = closeables;
            return this;
        }

        public CoreReaderBuilder setLogger(UpgLogger logger) {
            this.logger = logger;
            return this;
        }

        public CoreReaderBuilder setNewline(String newLine) {
            this.newLine = newLine;
            return this;
        }

        /**
         * Forces char mode even without char consumers, so lines are split on the custom separator
         * instead of readLine's terminators.
         */
        public CoreReaderBuilder setEnableCharMode(boolean enableCharMode) {
            this.enableCharMode = enableCharMode;
            return this;
        }

        public CoreReader build() {
            return new CoreReader(this);
        }
    }
}
