/*
 * Handles multipart uploads of JSON layer and configuration files, either validating or
 * auto-fixing one uploaded layer, or storing several into a tenant repository and starting an
 * indexing job there. A request is parsed once into a map from field name to uploaded items,
 * turned into an MGRequest whose action picks a handler, and every handler writes its answer
 * through MGUtil, wrapping it in a JSONP callback when one is given. Index creation is
 * synchronized, so one servlet instance runs only one at a time.
 */
package oracle.maps.fileupload;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.maps.suggest.Action;
import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.repo.LayerConfig;
import oracle.maps.suggest.repo.RepositoryConfig;
import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.repo.TenantRepository;
import oracle.maps.suggest.util.LayerValidator;
import oracle.maps.suggest.util.MGUtil;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.lucene.queryparser.classic.ParseException;

public class FileUploaderServlet extends HttpServlet
{
    /**
     * Shared by every request and by the static validateFileName check; all messages go to the
     * logger named here.
     */
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * GET and POST share one path, so any exception that processRequest throws becomes a 500
     * response carrying the exception message.
     */
    @Override
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException
    {
        try {
            processRequest(request, response);
        } catch (Exception ex) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(),
                    MGUtil.cleanCallbackName(request.getParameter("callback")));
        }
    }

    @Override
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException
    {
        try {
            processRequest(request, response);
        } catch (Exception ex) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(),
                    MGUtil.cleanCallbackName(request.getParameter("callback")));
        }
    }

    @Override
    public String getServletInfo()
    {
        return "Oracle Map File Uploader Server";
    }

    @Override
    public void destroy()
    {
        log.info("*** Oracle Map File Uploader Server shutting down. ***");
        super.destroy();
    }

    /**
     * Handlers read parameters from the parsed multipart map rather than from
     * request.getParameter, so the map must be built before the MGRequest and the callback.
     */
    private void processRequest(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException,
            ParseException
    {
        Map<String, List<FileItem>> parameterMap;
        MGRequest mgr;
        String callback;

        // The encoding is set before parsing so that form fields are decoded as UTF-8.
        request.setCharacterEncoding("UTF-8");

        // A null map means Commons FileUpload rejected the body, for example because it was not
        // multipart/form-data, and the request ends with a 400.
        parameterMap = parseRequest(request);
        if (parameterMap == null) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    "The request doesn't contain multipart/form-data.",
                    MGUtil.cleanCallbackName(request.getParameter("callback")));
            return;
        }
        mgr = parseRequestFromMap(parameterMap);
        // The callback comes from the multipart fields; a null or empty callback leaves output
        // unwrapped in every handler below.
        callback = MGUtil.cleanCallbackName(getParamValue(parameterMap, "callback"));
        MGUtil.setResponseContentType(response, callback);

        Action action = mgr.getAction();

        switch (action) {
            case UPDATEBASEMAPS:
                doUpdateBaseMaps(response, mgr, callback, parameterMap);
                break;
            case CREATEINDEX:
                doCreateIndex(response, mgr, callback, parameterMap);
                break;
            case AUTOFIX:
                doAutoFix(response, mgr, callback);
                break;
            // VALIDATELAYER, and any other action not listed, falls through to layer validation.
            default:
                doValidateLayer(response, mgr, callback);
                break;
        }
    }

    /**
     * Parse the user request to get parameter map that includes the parameters
     * and uploaded files.
     *
     * @param request the multipart request
     * @return the parameter map or null if the request can't be parsed.
     */
    private Map<String, List<FileItem>> parseRequest(HttpServletRequest request)
    {
        Map<String, List<FileItem>> parameterMap = null;
        try {
            // Create a factory for disk-based file items
            DiskFileItemFactory factory = new DiskFileItemFactory();

            // Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload(factory);
            // Uploaded file names in part headers are decoded as UTF-8 so that names with
            // non-ASCII characters survive.
            upload.setHeaderEncoding("UTF-8");

            // Parse the request
            parameterMap = upload.parseParameterMap(request);
        } catch (FileUploadException e) {
            log.log(Level.WARNING, "Error parsing request: {0}", e.getMessage());
        }
        return parameterMap;
    }

    /**
     * Gives the first value sent for a field as trimmed UTF-8 text, so "  abc " becomes "abc"; a
     * missing field, an empty list or a failed decode all give null.
     */
    private String getParamValue(Map<String, List<FileItem>> parameterMap,
            String parameter)
    {
        if (!parameterMap.containsKey(parameter)) {
            return null;
        }

        List<FileItem> items = parameterMap.get(parameter);
        if ((items == null) || items.isEmpty()) {
            return null;
        }
        
        String paramValue = null;
        try {
            // Later values of a repeated field are ignored.
            paramValue = items.get(0).getString("UTF-8");
            paramValue = paramValue.trim();
        } catch (UnsupportedEncodingException ex) {
            log.severe("Parameter encoding to UTF-8 not supported!");
        }

        return paramValue;
    }

    
    /**
     * Like getParamValue but gives false for a missing or empty field; the text is not trimmed,
     * and Boolean.valueOf treats only "true", in any case, as true, so " true" is false.
     */
    private boolean getBooleanValue(Map<String, List<FileItem>> parameterMap,
            String parameter)
    {
        if (!parameterMap.containsKey(parameter)) {
            return false;
        }

        List<FileItem> items = parameterMap.get(parameter);
        if ((items == null) || items.isEmpty()) {
            return false;
        }
        
        boolean paramValue = false;
        try {
            paramValue = Boolean.valueOf(items.get(0).getString("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            log.severe("Parameter encoding to UTF-8 not supported!");
        }
        
        return paramValue;
    }

    /**
     * Gives only the first upload sent under this name; index creation reads the whole list from
     * the map itself so that it can store several files.
     */
    private FileItem getFileItem(Map<String, List<FileItem>> parameterMap,
            String parameter)
    {
        log.log(Level.INFO, "Parsing file item: {0}", parameter);
        if (!parameterMap.containsKey(parameter)) {
            log.log(Level.INFO, "Could not find file parameter: {0}, setting to null.", parameter);
            return null;
        } else {
            List<FileItem> items = parameterMap.get(parameter);
            if ((items == null) || items.isEmpty()) {
                return null;
            }
            log.log(Level.FINE, "Found file parameter {0}. Getting first instance: {1}",
                    new Object[]{parameter, items.get(0).getName()});
            return items.get(0);
        }
    }

    /**
     * Builds the request model from the multipart map, reading only the fields the chosen action
     * needs; the LayerConfig is attached first so the layer name can be set on it below.
     */
    private MGRequest parseRequestFromMap(Map<String, List<FileItem>> parameterMap)
    {
        String action = getParamValue(parameterMap, "action");
        MGRequest mgr = new MGRequest();
        LayerConfig layerConfig = new LayerConfig();
        mgr.setLayerConfig(layerConfig);

        // With no action field the request is treated as a layer validation.
        if (action == null) {
            mgr.setAction(Action.VALIDATELAYER);
        } else {
            mgr.setAction(action);
        }

        switch (mgr.getAction()) {
            case UPDATEBASEMAPS:
                break;
            case CREATEINDEX:
                mgr.setTenantId(getParamValue(parameterMap, "tenantId"));
                // A missing copybasemaps field gives null here, and Boolean.parseBoolean(null) is
                // false.
                mgr.setCopyBaseMaps(Boolean.parseBoolean(getParamValue(parameterMap, "copybasemaps")));
                mgr.setDeleteLayer(getParamValue(parameterMap, "deleteLayer"));
                break;
            default:
                mgr.setValidTypes(getParamValue(parameterMap, "validTypes"));
                mgr.setValidSRIDs(getParamValue(parameterMap, "validSRIDs"));
                mgr.setValidGeometryTypes(getParamValue(parameterMap, "validGeometryTypes"));
                mgr.setEnforceUniqueIds(getBooleanValue(parameterMap, "enforceUniqueIds"));
                // The uploaded layer is held as one UTF-8 string; if decoding fails the data stays
                // unset but the layer name is still taken.
                FileItem item = getFileItem(parameterMap, "layerFile");
                if (item != null) {
                    try {
                        mgr.setData(item.getString("UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                        log.warning("Parameter encoding to UTF-8 not supported!");
                    }
                    // getName drops any directory part a browser sends, so "C:\\data\\roads.json"
                    // gives "roads.json".
                    layerConfig.setLayerName(FilenameUtils.getName(item.getName()));
                }
                break;
        }
        return mgr;
    }

    /**
     * The writer opened here is closed in the finally block whether writing succeeds or fails.
     */
    private void doAutoFix(HttpServletResponse response, MGRequest mgr,
            String callback)
    {
        LayerValidator validator = new LayerValidator(mgr, true);

        // Only isLayerValid is checked here, whereas doValidateLayer also rejects a layer whose
        // configuration reports errors.
        if (validator.isLayerValid()) {
            PrintWriter out = null;
            try {
                out = response.getWriter();
                // With callback "cb" the body becomes "cb(" + content + ");", a JSONP call; with
                // no callback the raw content is sent.
                if (callback != null && callback.length() > 0) {
                    out.print(callback + "(");
                }

                validator.writeNewLayerContentsToWriter(out);
                if (callback != null && callback.length() > 0) {
                    out.print(");");
                }
            } catch (IOException ex) {
                log.log(Level.INFO, ex.toString(), ex);
                MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        ex.getMessage(), callback);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } else {
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    validator.getValidationMessage(), callback);
        }
    }

    /**
     * Answers 400 with the validator's message when the layer is invalid or its derived
     * configuration has errors, and otherwise sends that configuration string, JSONP-wrapped as in
     * doAutoFix.
     */
    private void doValidateLayer(HttpServletResponse response,
            MGRequest mgr, String callback)
    {
        LayerValidator validator = new LayerValidator(mgr);

        if (!validator.isLayerValid()
                || validator.getLayerConfiguration().hasErrors()) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    validator.getValidationMessage(), callback);
        } else {
            PrintWriter out = null;
            try {
                out = response.getWriter();
                if (callback != null && callback.length() > 0) {
                    out.print(callback + "(");
                }

                out.write(validator.getLayerConfiguration().getConfigurationString());
                if (callback != null && callback.length() > 0) {
                    out.print(");");
                }
            } catch (IOException ex) {
                log.log(Level.INFO, ex.toString(), ex);
                MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        ex.getMessage(), callback);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    private void doUpdateBaseMaps(HttpServletResponse response, MGRequest mgr,
            String callback, Map<String, List<FileItem>> parameterMap)
    {

    }

    /**
     * Steps run in a fixed order: check the tenant id, check there is something to index, pick a
     * fresh random folder in the repository, fill it from base maps, layer files and config files,
     * then hand the folder and the stored names to a new indexing job.
     */
    private synchronized void doCreateIndex(HttpServletResponse response,
            MGRequest mgr, String callback, Map<String, List<FileItem>> parameterMap)
    {
        log.fine("A new \"createindex\" request has been received.");
        List<FileItem> layers, configs;

        layers = parameterMap.get("layerFile");
        configs = parameterMap.get("configFile");

        // A null tenant id passes this check and goes on to RepositoryLoader as null; any other id
        // must be a single path segment, since it selects a repository.
        if (mgr.getTenantId() != null && !isSinglePathSegment(mgr.getTenantId())) {
            log.warning("Tenant id must not contain a path.");
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    "Invalid tenant id specified.", callback);
            return;
        }

        boolean repositoryExists = RepositoryLoader.exists(mgr.getTenantId());

        // A tenant with no repository yet needs at least base maps or uploaded layer files; an
        // existing repository may take a request with neither.
        if (!repositoryExists && !mgr.getCopyBaseMaps()
                && !parameterMap.containsKey("layerFile")) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    "Layer files not found.", callback);
            return;
        }

        TenantRepository repository = RepositoryLoader.getOrCreateRepository(mgr.getTenantId());

        // Each request writes into its own freshly chosen folder under the repository path.
        String indexFolder = RepositoryLoader.getNextRandomIndexFolder(repository.getRepositoryPath());

        List<String> filesToSkip = new ArrayList<>();

        String layerDestinationFolder = repository.getRepositoryPath()
                + File.separator + indexFolder;

        // Base maps are copied in before the uploads, so an upload with the same name as a base
        // map is written after it.
        if (mgr.getCopyBaseMaps()) {
            RepositoryLoader.copyBaseMapsToFolder(layerDestinationFolder);
        }

        if (layers != null) {
            try {
                // Uploaded layers go to the autofix folder inside the new index folder; mkdir
                // returns false when the folder already exists, which is not an error here.
                File autoFixFolder = new File(RepositoryConfig.getAutofixFolderFor(layerDestinationFolder));
                if (autoFixFolder.mkdir()) {
                    log.log(Level.FINE, "_autofix_ created");
                }
                // The first rejected name ends the request with a 400, and no indexing job is
                // created.
                for (FileItem item : layers) {
                    log.log(Level.INFO, "Processing file item for indexing: {0}", item.getName());
                    String fileName = FilenameUtils.getName(item.getName());

                    if (!validateFileName(fileName)) {
                        MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                                "Invalid file name specified.", callback);
                        return;
                    }

                    // Every stored layer and config name is collected and passed to the indexing
                    // job as filesToSkip.
                    filesToSkip.add(fileName);
                    MGUtil.storeLayerInFileSystem(autoFixFolder.getCanonicalPath(), item);
                }
            } catch (IOException e) {
                log.log(Level.SEVERE, "Error trying to save layer file: {0}", e.getMessage());
                MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "Error trying to save layer files.", callback);
                return;
            }
        }

        if (configs != null) {
            String configDestinationFolder = RepositoryConfig.getConfigFolderFor(layerDestinationFolder);
            try {
                for (FileItem item : configs) {
                    log.log(Level.INFO, "Processing config file item for indexing: {0}", item.getName());
                    String configFileName = FilenameUtils.getName(item.getName());

                    // Config files need only be a single path segment, with no json extension
                    // required, unlike layer files.
                    if (!isSinglePathSegment(configFileName)) {
                        MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                                "Invalid file name specified.", callback);
                        return;
                    }

                    filesToSkip.add(configFileName);
                    MGUtil.storeLayerInFileSystem(configDestinationFolder, item);
                }
            } catch (IOException e) {
                log.log(Level.SEVERE, "Error trying to save configuration file: {0}", e.getMessage());
                MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "Error trying to save configuration files.", callback);
                return;
            }
        }

        // A false result means the repository declined the job, which is reported as a 500 telling
        // the caller to retry later.
        if (repository.createNewIndexingJob(indexFolder, 0, mgr.getDeleteLayer(),
                filesToSkip)) {
            log.info("Indexing request processed successfully.");
            // The errorResponse helper also sends the success message, here with status 200.
            MGUtil.errorResponse(response, HttpServletResponse.SC_OK,
                    "Indexing request processed successfully.", callback);
        } else {
            log.log(Level.SEVERE, "Error starting indexing. High volume of requests at this time.");
            MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Indexing request rejected! High volume of requests at this time.", callback);
        }
        // The parsed map is emptied once the job is created, which drops its references to the
        // uploaded items.
        parameterMap.clear();
        parameterMap = null;
        mgr = null;
    }

    private static boolean isSinglePathSegment(String name)
    {
        // FilenameUtils.getName keeps only the part after the last slash or backslash, so "a/b"
        // gives "b" and fails the equality; ".", ".." and absolute names are refused as well.
        return name != null && name.equals(FilenameUtils.getName(name))
                && !name.equals(".") && !name.equals("..")
                && !new File(name).isAbsolute();
    }

    /**
     * Accepts only a relative name ending in ".json" whose base part holds no slash, backslash,
     * platform path separator or "..", so "roads.json" passes and "../roads.json" fails.
     */
    static boolean validateFileName(String fileName)
    {
        log.log(Level.FINE, "Validating File: {0}", fileName);
        File file = new File(fileName);

        if (file.isAbsolute()) {
            log.warning("Uploaded file name must not be absolute!");
            return false;
        }

        // The extension is the text after the last dot: for "roads.json" idx is 5, fileExt is
        // "json" and the base checked below is "roads".
        int idx = fileName.lastIndexOf(".");
        String fileExt = fileName.substring(idx + 1);

        if (fileExt == null || !fileExt.equals("json")) {
            log.warning("Uploaded file name does not have valid extension.");
            return false;
        }

        fileName = fileName.substring(0, idx);

        // File.pathSeparator is the list separator, ":" or ";", so those characters are refused
        // too, alongside both slash kinds and "..".
        if (fileName.contains(File.pathSeparator) || fileName.contains("/")
                || fileName.contains("\\") || fileName.contains("..")) {
            log.warning("Uploaded file name contains relative path.");
            return false;
        }

        return true;
    }
}
