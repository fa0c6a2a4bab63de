/*
 * Plain getters and setters over independent fields, all null or false at construction. Nothing
 * stops registerWithDS and unregisterWithDS from both being true, so the code that reads them
 * decides which one wins.
 */
package oracle.assistants.common.bean;

import oracle.assistants.common.bean.enums.LDAPAccessType;

/** How a database is registered with, or removed from, a directory service. */
public class DSRegistrationSettings {
    /**
     * Both flags are set independently; neither setter clears the other.
     */
    private boolean registerWithDS;
    private boolean unregisterWithDS;
    private String userDN;
    private String DBCommonName;
    /**
     * A free string rather than an enum, so any text is accepted unchecked.
     */
    private String directoryServiceType;
    /**
     * The wallet and certificate locations are plain strings; the class does not check that the
     * paths exist.
     */
    private String directoryServiceWalletLocation;
    private String certificateFileLocation;
    /**
     * Only stored here; the class does nothing to any password.
     */
    private boolean regenerateDBPassword;
    private String dirServiceUser;
    /**
     * The field shares its type's simple name and is null until set.
     */
    private LDAPAccessType LDAPAccessType;

    public boolean isRegisterWithDS() {
        return registerWithDS;
    }

    public void setRegisterWithDS(boolean registerWithDS) {
        this.registerWithDS = registerWithDS;
    }

    public boolean isUnregisterWithDS() {
        return unregisterWithDS;
    }

    public void setUnregisterWithDS(boolean unregisterWithDS) {
        this.unregisterWithDS = unregisterWithDS;
    }

    public String getUserDN() {
        return userDN;
    }

    public void setUserDN(String userDN) {
        this.userDN = userDN;
    }

    public String getDBCommonName() {
        return DBCommonName;
    }

    public void setDBCommonName(String DBCommonName) {
        this.DBCommonName = DBCommonName;
    }

    public String getDirectoryServiceType() {
        return directoryServiceType;
    }

    public void setDirectoryServiceType(String directoryServiceType) {
        this.directoryServiceType = directoryServiceType;
    }

    public String getDirectoryServiceWalletLocation() {
        return directoryServiceWalletLocation;
    }

    public void setDirectoryServiceWalletLocation(String directoryServiceWalletLocation) {
        this.directoryServiceWalletLocation = directoryServiceWalletLocation;
    }

    public String getCertificateFileLocation() {
        return certificateFileLocation;
    }

    public void setCertificateFileLocation(String certificateFileLocation) {
        this.certificateFileLocation = certificateFileLocation;
    }

    public boolean isRegenerateDBPassword() {
        return regenerateDBPassword;
    }

    public void setRegenerateDBPassword(boolean regenerateDBPassword) {
        this.regenerateDBPassword = regenerateDBPassword;
    }

    public String getDirServiceUser() {
        return dirServiceUser;
    }

    public void setDirServiceUser(String dirServiceUser) {
        this.dirServiceUser = dirServiceUser;
    }

    public LDAPAccessType getLDAPAccessType() {
        return LDAPAccessType;
    }

    /**
     * Accepts null, which the getter then returns.
     */
    public void setLDAPAccessType(LDAPAccessType LDAPAccessType) {
        this.LDAPAccessType = LDAPAccessType;
    }
}
