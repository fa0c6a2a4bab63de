/*
 * Static, process-wide sink for diagnostic output, writing to a report file, to standard output,
 * or to the trace log when no file is open. initialize opens the report file once and writes its
 * signature; reportMessage and reportError then share the private write routine, and closeReporter
 * closes the file and allows a later initialize. The public methods are synchronized on the class,
 * except turnOnErrorCollection, so threads writing at the same time do not interleave within a
 * line.
 */
package oracle.ops.verification.framework.diagnose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.cluster.logger.FileOutput;
import oracle.cluster.verification.VerificationError;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

public class DiagnosticsReporter
{

    /**
     * Null until initialize succeeds and again after closeReporter; while it is null, output goes
     * to Trace.
     */
    private static FileOutput               m_reportHandle     = null;
    private static boolean                  m_writeToStdOut    = true;
    private static boolean                  m_isInitialized    = false;
    /**
     * Becomes true on the first non-empty error and is never reset, not even by closeReporter.
     */
    private static boolean                  m_errorsReported   = false;
    private static boolean                  m_collectErrors    = false;
    private static List<VerificationError>  m_errors           = new ArrayList<VerificationError>();

    /**
     * Opens the report file at the path from DiagnosticsUtil and writes the signature to that file
     * only. If anything throws, m_isInitialized stays false, so a later call tries again.
     */
    public static synchronized void initialize() throws DiagnosticsException
    {
        if (!m_isInitialized)
        {
            m_reportHandle = new FileOutput(DiagnosticsUtil.getDiagnosticReportPath());
            reportMessageToFile(DiagnosticsUtil.getReportSignature());
            m_isInitialized = true;
        }
    }

    public static synchronized boolean isErrorReported()
    {
        return m_errorsReported;
    }

    public static synchronized void turnOffStdOut()
    {
        m_writeToStdOut = false;
    }

    /**
     * Keeps the error only when collection is on, then writes its message with no prefix to the
     * file and to standard output.
     */
    public static synchronized void reportError(VerificationError err)
    {
        if (m_collectErrors)
            m_errors.add(err);
        write(err.getErrorMessage(), false, true);
    }

    /**
     * Returns the live list, which keeps growing while errors are collected.
     */
    public static synchronized Collection<VerificationError> getCollectedErrors()
    {
        return m_errors;
    }

    /**
     * Only errors reported after this call are kept; there is no call that turns collection off.
     */
    public static void turnOnErrorCollection()
    {
        m_collectErrors = true;
    }

    /**
     * Plain messages carry a "#" prefix in the file: "Done" is written to the file as "#Done" and
     * to standard output as "Done".
     */
    public static synchronized void reportMessage(String message)
    {

        write(message, false, false);
    }

    public static synchronized void reportMessageToFile(String message)
    {

        write(message, true, false);
    }

    /**
     * A message that isStringGood rejects is dropped completely, so an error with such a message
     * does not set m_errorsReported either.
     */
    private static void write(String message, boolean toFileOnly, boolean error)
    {
        if (VerificationUtil.isStringGood(message))
        {
            if (error)
                m_errorsReported = true;
            if (m_reportHandle != null)
            {

                m_reportHandle.println((!error ? "#" : "") + message);
            }
            else
                Trace.out(message);
            if (!toFileOnly && m_writeToStdOut)
                System.out.println(message);
        }
    }

    /**
     * Also clears m_isInitialized, so the next initialize opens the report file again and writes
     * the signature again.
     */
    public static synchronized void closeReporter()
    {

        if (m_reportHandle != null)
        {
            m_reportHandle.close();
            m_reportHandle = null;
        }
        m_isInitialized = false;

    }
}
