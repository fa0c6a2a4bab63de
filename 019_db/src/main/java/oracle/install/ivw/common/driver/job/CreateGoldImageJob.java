package oracle.install.ivw.common.driver.job;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.install.commons.util.Application;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.ProgressUI;
import oracle.install.commons.util.progress.Status;

/**
 * Creates a gold image: a zip of an Oracle home, named after the image, in the destination folder,
 * without the files that are excluded. An exclusion is a path relative to the home whose segments
 * may hold * for any text; an excluded folder leaves out all it holds. In the files marked to
 * replace reserved words, the home's path becomes the reserved word %ORACLE_HOME%, so that the image
 * holds no path of the home it was made from.
 */
public class CreateGoldImageJob extends Job {
    protected static final String sep = File.separator;
    protected static final String ORACLE_HOME_RESERVED_WORD = "%ORACLE_HOME%";
    protected String goldImageName;
    protected List<String> excludedFiles = new ArrayList<String>();
    protected List<String> filesMarkedToReplaceReservedWords = new ArrayList<String>();
    private final String sourceHome;
    private final String destinationLocation;
    private final String cmdLineExclFiles;
    private final ProgressUI<Void> progressUI;

    public CreateGoldImageJob(String sourceHome, String destinationLocation, String cmdLineExclFiles,
            ProgressUI<Void> progressUI) {
        this.sourceHome = sourceHome;
        this.destinationLocation = destinationLocation;
        this.cmdLineExclFiles = cmdLineExclFiles;
        this.progressUI = progressUI;
    }

    /** The files of the comma-separated exclusion list given on the command line. */
    protected List<String> getExcludedFiles(String sourceHome) {
        List<String> files = new ArrayList<String>();
        if (cmdLineExclFiles != null) {
            for (String line : cmdLineExclFiles.split(",")) {
                files.addAll(getFilesMatchingRegexLine(line, sourceHome));
            }
        }
        return files;
    }

    protected List<String> getFilesMarkedToReplaceReservedWords(String sourceHome) {
        return new ArrayList<String>();
    }

    /** The paths, relative to the home, of the files and folders that the line matches. */
    protected List<String> getFilesMatchingRegexLine(String regexLine, String sourceHome) {
        List<String> files = new ArrayList<String>();
        String line = regexLine.trim();
        if (!line.isEmpty()) {
            collect(new File(sourceHome), "", line.split(Pattern.quote(sep)), 0, files);
        }
        return files;
    }

    /** The files that the lines of a list file in the home match; none when the list is absent. */
    protected List<String> getExistentFilesFromRegexListFile(String sourceHome, String regexListFile) {
        List<String> files = new ArrayList<String>();
        Path list = Paths.get(sourceHome, regexListFile);
        if (Files.isRegularFile(list)) {
            try {
                for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
                    files.addAll(getFilesMatchingRegexLine(line, sourceHome));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + list, e);
            }
        }
        return files;
    }

    private void collect(File dir, String prefix, String[] segments, int index, List<String> files) {
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        Arrays.sort(names);
        Pattern pattern = Pattern.compile(Pattern.quote(segments[index]).replace("*", "\\E.*\\Q"));
        for (String name : names) {
            if (pattern.matcher(name).matches()) {
                if (index == segments.length - 1) {
                    files.add(prefix + name);
                } else {
                    collect(new File(dir, name), prefix + name + sep, segments, index + 1, files);
                }
            }
        }
    }

    private boolean isExcluded(String relativePath) {
        for (String excluded : excludedFiles) {
            if (relativePath.equals(excluded) || relativePath.startsWith(excluded + sep)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Callable<?> getWork() {
        return () -> {
            setStatus(Status.INPROGRESS);
            if (progressUI != null) {
                progressUI.showProgress(Application.getInstance()
                        .getResource("oracle.install.ivw.common.resource.StringResourceBundle")
                        .getString("CreateGoldImageJob.progress.createGoldImage", "Creating the Gold Image"));
            }
            Path home = Paths.get(sourceHome).toAbsolutePath();
            Path image = Paths.get(destinationLocation, goldImageName + ".zip");
            Files.createDirectories(image.getParent());
            try (OutputStream out = Files.newOutputStream(image);
                    ZipOutputStream zip = new ZipOutputStream(out);
                    Stream<Path> paths = Files.walk(home)) {
                for (Path path : (Iterable<Path>) paths.sorted()::iterator) {
                    String relative = home.relativize(path).toString();
                    if (Files.isRegularFile(path) && !isExcluded(relative)) {
                        zip.putNextEntry(new ZipEntry(relative.replace(File.separatorChar, '/')));
                        if (filesMarkedToReplaceReservedWords.contains(relative)) {
                            zip.write(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)
                                    .replace(home.toString(), ORACLE_HOME_RESERVED_WORD).getBytes(StandardCharsets.UTF_8));
                        } else {
                            Files.copy(path, zip);
                        }
                        zip.closeEntry();
                    }
                }
            }
            setStatus(Status.SUCCEEDED);
            return image.toString();
        };
    }
}
