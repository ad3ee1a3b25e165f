package com.f3p.openoffice.server;

/**
 * Collect the identification constants shared by the OO Connection
 * classes
 */
public interface Const {
	// --------------------------------------------
	// Parameters list for subclasses of ServerConnection
	// --------------------------------------------
	public static final String PARAM_URL = "serverURL";
	/**
	 * The key is spelled "jdniCtx"; producers and consumers must use this constant rather than the
	 * literal.
	 */
	public static final String PARAM_JDNI_CTX = "jdniCtx";
	public static final String PARAM_START_SERVER = "serverStartOnFail";
}
