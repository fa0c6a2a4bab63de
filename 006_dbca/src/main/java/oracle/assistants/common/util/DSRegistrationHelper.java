/*
 * Holds one shared helper that decides how a directory is reached, using the certificate path in
 * the registration settings. Callers get it through getInstance.
 */
package oracle.assistants.common.util;

import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.enums.LDAPAccessType;

/** Settles the registration settings of a database with a directory service. */
public class DSRegistrationHelper {
    private static final DSRegistrationHelper INSTANCE = new DSRegistrationHelper();

    public static DSRegistrationHelper getInstance() {
        return INSTANCE;
    }

    /** A directory other than OID is reached by SSL when a certificate is given, else by password. */
    public void setSSLConfigurationForDSI(DSRegistrationSettings settings) {
        // Only a null access type is filled in, so a value already given is kept. A null or empty
        // certificate path yields PASSWORD.
        if (settings.getLDAPAccessType() == null) {
            String certificate = settings.getCertificateFileLocation();
            settings.setLDAPAccessType(certificate != null && !certificate.isEmpty() ? LDAPAccessType.SSL : LDAPAccessType.PASSWORD);
        }
    }
}
