package com.f3p.openoffice;

import com.f3p.openoffice.server.ConnectionFactory;
import com.f3p.openoffice.server.Const;
import com.f3p.openoffice.server.ServerConnection;

import java.net.URL;
import java.util.HashMap;

import javax.naming.InitialContext;

/**
 * Entry point of the OpenOffice components integration.
 * 
 * Convenience methods are allowed through a uniformed interface to several ways
 * of connection:
 * 
 * - local server (an OO server is started on the same host running as same user
 * of the JVM and it is connected to locally through a socket)
 * 
 * - EJB (connection to a remote EJB on which is deployed an OOServer)
 * 
 */
public class OOConnection implements ServerConnection {

    /**
     * Factory of available connections methods
     */
    private final static ConnectionFactory s_factory = new ConnectionFactory();

    /**
     * The connection
     */
    private ServerConnection m_serverConnection;

    // -------------------------------------------------------------------
    // !!!
    // WARNING!!! all the parameters passed to the constructor of this
    // class and the constructors of the classes used to create the connection
    // are passed around without performing any null/consistency check!
    // Take care of it by yourself!
    // !!!
    // -------------------------------------------------------------------

    /**
     * Constructor for OOConnection, assuming a local server present
     * 
     */
    public OOConnection() {
        // Both values are put in the map, so a null URL still makes the local factory match;
        // LocalServer then falls back to its default socket URL on localhost port 8100.
        this(null, false);
    }

    /**
     * Constructor for OOConnection, base on a local server connection
     * 
     * @param sUrl  the URL of the OpenOffice Server
     * @param bStartServer  if the server has to be started locally whether a connection is not opened
     */
    public OOConnection(String sUrl, boolean bStartServer) {
        // set up the map
        HashMap<String, Object> mapParams = new HashMap<String, Object>(2);

        // The factory list is searched in order and the local factory matches on this key alone,
        // so its presence decides that a local connection is built.
        mapParams.put(Const.PARAM_URL, sUrl);
        // Autoboxed to Boolean; LocalServer.Factory casts it back and reads a missing value as
        // false.
        mapParams.put(Const.PARAM_START_SERVER, bStartServer); // Boolean

        // attempts to obtain a connection
        m_serverConnection = s_factory.getConnection(mapParams);
    }

    /**
     * Constructor for OOConnection using a remote EJB
     * 
     * @param jndictx   the JNDI context
     */
    public OOConnection(InitialContext jndictx) {
        // set up the map
        HashMap<String, Object> mapParams = new HashMap<String, Object>(2);

        // Only the context key is set, so the local factory returns null and the EJB factory is
        // the one that answers.
        mapParams.put(Const.PARAM_JDNI_CTX, jndictx);

        // search for a connection
        m_serverConnection = s_factory.getConnection(mapParams);
    }

    /**
     * Constructor for OOConnection using a ServerConnection
     * 
     * @param connection the prepared connection
     */
    public OOConnection(ServerConnection connection) {
        // The connection is kept as given; nothing is opened until connect() is called.
        m_serverConnection = connection;
    }

    /**
     * Obtain an access for a document
     * 
     * @param url URL of the document to open
     * @return an instance of an OODocument
     */
    public OODocument getDocument(URL url) throws OOException {
        // If no factory matched in the constructor, the connection is null and this call throws
        // NullPointerException.
        return m_serverConnection.getDocument(url);
    }

    /**
     * Open the required connection
     */
    public void connect() throws OOException {
        // Must be called before getDocument; neither implementation connects on its own.
        m_serverConnection.connect();
    }

}
