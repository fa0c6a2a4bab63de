package oracle.cluster.jwc.tomcat.security;

/**
 * This class is an enumeration of roles supported by Oracle Java Web Console .
 * 
 * 
 */
public enum JWCRoles {

	/**
	 * Oracle Java Web Console Administrator
	 */
	JWC_ADMIN,

	/**
	 * Oracle Java Web Console User
	 */
	JWC_USER,

}
