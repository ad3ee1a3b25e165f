package com.f3p.openoffice.server.impl;

import com.f3p.commons.Utils;
import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.f3p.openoffice.server.Const;
import com.f3p.openoffice.server.ServerConnection;
import com.f3p.openoffice.server.ServerConnectionFactory;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.NoConnectException;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entry point of the OpenOffice components integration
 * local connection, based on a server running on the local computer
 *
 */
public class LocalServer implements ServerConnection {

	public static final String DEFLOCALURL = "uno:socket,host=localhost,port=8100;urp;StarOffice.ServiceManager";
	/**
	 * The accept string matches DEFLOCALURL, so a server started with this command listens where
	 * the default URL connects.
	 */
	public static final String CMDLINE = "soffice -accept=socket,host=localhost,port=8100;urp;StarOffice.ServiceManager -nologo -headless ";

	private final static Log s_log = LogFactory.getLog(LocalServer.class);

	private XComponentContext m_xRemoteContext = null;
	private XMultiComponentFactory m_xRemoteServiceManager = null;
	private String m_sUrl;
	private boolean m_bStartServer;

	// process of the locally started server, if any
	private static Process g_ooProcess = null;

	// -------------------------------------------------------------------
	// !!!
	// WARNING!!! all the parameters passed to the constructor of this
	// class are passed around without performing any null/consistency check!
	// Take care of it by yourself!
	// !!!
	// -------------------------------------------------------------------

	/**
	 * Constructor protected for this class
	 */
	protected LocalServer(String sUrl, boolean bStartServer) {
		// prepare the url
		m_sUrl = toFullUrl(sUrl);
		// The guard skips building the message when trace is off.
		if (s_log.isTraceEnabled()) {
			s_log.trace("New connection: " + m_sUrl.toString());
		}
		m_bStartServer = bStartServer;
	}

	/**
	 * Obtain a class which allows to work on the indicated document.<br>
	 * 
	 * @param url  URL of the file document
	 * @return an instance for the document access, or null if it failed
	 * @throws OOException whether an error occurred loading the document
	 */
	public OODocument getDocument(URL url) throws OOException {

		try {
			// load the document
			XComponent xDoc = loadDocument(url);
			if (xDoc!=null) {
				// url.getFile() is the path part only and is used as the name in log messages.
				return new LocalServerDocument(xDoc, url.getFile());
			} else {
				s_log.warn("Failed " + url.toString());
				return null;
			}
		} catch (Exception e) {
			throw new OOException("OOConnection.printDoc", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.server.ServerConnection#connect()
	 */
	public void connect() throws OOException {
		connect(m_bStartServer);
	}

	/**
	 * Set up the connection to the OOServer
	 * @throws OOException whether an error occurred and is irrecoverable
	 */
	private void connect(boolean bTryStarting)
	throws OOException {

		// Connecting once is enough: a second call is a no-op while the remote context is set.
		if (m_xRemoteContext==null) {
			try {
				// get the remote office component context
				XComponentContext xLocalContext =
					Bootstrap.createInitialComponentContext(null);

				// create a URL resolver
				XMultiComponentFactory xLocalServiceManager = xLocalContext.getServiceManager();
				Object urlResolver = xLocalServiceManager.createInstanceWithContext(
						"com.sun.star.bridge.UnoUrlResolver", xLocalContext);
				XUnoUrlResolver xUnoUrlResolver = UnoRuntime
				.queryInterface(XUnoUrlResolver.class, urlResolver);
				// resolve the url
				Object initialObject = xUnoUrlResolver.resolve(m_sUrl);
				// get the remote context
				XPropertySet xPropertySet = UnoRuntime.queryInterface(
						XPropertySet.class, initialObject);
				Object context = xPropertySet.getPropertyValue("DefaultContext");
				m_xRemoteContext = UnoRuntime.queryInterface(
						XComponentContext.class, context);
				// get the remote service manager to work with
				m_xRemoteServiceManager = m_xRemoteContext.getServiceManager();

			} catch (NoConnectException e) {
				// Only a refused connection may start the server; other errors are final.
				s_log.error("Connection failed", e);
				// whether it is localhost and the start was required, then
				// reattempt real hard
				if (bTryStarting && (m_sUrl.indexOf("host=localhost")>0 || m_sUrl.indexOf("host=127.0.0.1")>0))
				{
					// start and connect
					try {
						s_log.trace("Starting local server");
						startLocalOOServer();
						// wait a bit and then connect
						Thread.sleep(1000);
						// The false flag stops the recursion after one start attempt.
						connect(false); // don't try again
					} catch (Exception e2) {
						s_log.error("Local server startup failed", e2);
						// too soon failure: there is something unrecoverable
						throw new OOException("OOConnectio.connect", e2);
					}
				} else {
					throw new OOException("OOConnectio.connect", e);
				}
			} catch (Exception e) {
				s_log.error("Connection failed", e);
				// others are irrecoverable
				throw new OOException("OOConnectio.connect", e);
			}
		}
	}

	/**
	 * Load the selected file and return the relative document component
	 * @param fUrl  Url of the document to open
	 * @return an instance to the document as component
	 */
	private XComponent loadDocument(URL fUrl)
	throws Exception {

		// Null until connect() succeeds, so loading without connecting throws OOException.
		if(m_xRemoteServiceManager != null)	{

			String sUrl = fUrl.toString();
			if (fUrl.getProtocol().equals("file")) {
				// local files are passed in the "file:///..." form
				if (sUrl.indexOf("file:///")<0) {
					sUrl = sUrl.replaceFirst("file:/", "file:///");
				}
			}

			// get the remote document loader
			Object desktop = m_xRemoteServiceManager.createInstanceWithContext(
					"com.sun.star.frame.Desktop", m_xRemoteContext);
			XComponentLoader xComponentLoader = UnoRuntime.queryInterface(
					XComponentLoader.class, desktop);

			PropertyValue[] loadProps = new PropertyValue[1];
			loadProps[0] = new PropertyValue();
			loadProps[0].Name = "Hidden";
			// The document is loaded visibly, in a new frame because of "_blank".
			loadProps[0].Value = Boolean.valueOf(false);

			// create the document
			if (s_log.isTraceEnabled()) {
				s_log.trace("Loading doc " + sUrl);
			}
			return (xComponentLoader.loadComponentFromURL(sUrl, "_blank", 0, loadProps));
		}
		throw new OOException("OOConnection.convertToPdf: Connessione non stabilita");
	}

	/**
	 * Allows to use also the "host:port" style, assuming the rest to be constant
	 * @param sUrl "host:port" or "host"; empty for the default local URL
	 * @return the full UNO connection URL
	 */
	private String toFullUrl(String sUrl) {
		// Examples: "srv:2002" gives
		// "uno:socket,host=srv,port=2002;urp;StarOffice.ServiceManager", and "srv" gives the same
		// with port 8100.
		StringBuilder buf = new StringBuilder();

		if (Utils.isEmptyString(sUrl)) {
			return DEFLOCALURL;
		}
		int i = sUrl.indexOf(':');
		String host = "localhost";
		String port = "8100"; // default
		if (i!=-1) {
			host = sUrl.substring(0, i);
			// Everything after the first colon is taken as the port without checking; "srv:" gives
			// an empty port.
			port = sUrl.substring(i+1);
		} else {
			host = sUrl;
		}
		buf.append("uno:socket,host=");
		buf.append(host);
		buf.append(",port=");
		buf.append(port);
		buf.append(";urp;StarOffice.ServiceManager");
		return buf.toString();
	}

	/**
	 * Launch the soffice command for starting an instance of OpenOffice
	 * @throws IOException
	 */
	static public void startLocalOOServer()
	throws IOException {
			// The process is started without reading its output; the command needs soffice on the
			// PATH.
			g_ooProcess = Runtime.getRuntime().exec(CMDLINE);
	}

	/**
	 * Stop the local instance of OpenOffice (if launched)
	 * @throws IOException
	 */
	static public void stopLocalOOServer()
	throws IOException {
		// Does nothing if no server was started by this JVM; a server started elsewhere is left
		// running.
		if (g_ooProcess != null) {
			g_ooProcess.destroy();
		}
	}

	/**
	 * Factory class which allows to obtain an instance of this class
	 * @see ServerConnectionFactory
	 */
	public static class Factory implements ServerConnectionFactory {

		public ServerConnection getInstance(Map<String,Object> params) {
			if (params.containsKey(Const.PARAM_URL)) {
				// this is a local server connection
				String sURL = (String) params.get(Const.PARAM_URL);
				// A missing start flag means false, so a map with a URL only never starts a
				// server.
				Boolean bStart = (Boolean) params.get(Const.PARAM_START_SERVER); 
				if (bStart==null) bStart = Boolean.FALSE;
				// The URL may be null here; toFullUrl turns it into the default local URL.
				return new LocalServer(sURL, bStart.booleanValue());
			}
			return null;
		}
	}

}
