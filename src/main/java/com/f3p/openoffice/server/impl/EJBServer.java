/*
 * Reaches a conversion server found through JNDI. The nested factory builds an instance only when
 * the parameter map carries a JNDI context. connect looks up the server object in that context,
 * and getDocument hands that server to a new EJBServerDocument. connect must run before
 * getDocument, because the document keeps whatever server reference is held at that moment.
 */
package com.f3p.openoffice.server.impl;

import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.f3p.openoffice.server.Const;
import com.f3p.openoffice.server.ServerConnection;
import com.f3p.openoffice.server.ServerConnectionFactory;
import com.f3p.openoffice.server.interfaces.OOServer;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Entry point of the OpenOffice components integration
 * for connection through EJB
 *
 */
public class EJBServer implements ServerConnection {

	private InitialContext m_ctx;
	private OOServer m_server = null;

	protected EJBServer(InitialContext ctx)
	throws RuntimeException {

		m_ctx = ctx;
	}


	/* (non-Javadoc)
	 * @see com.f3p.openoffice.server.ServerConnection#getDocument(java.net.URL)
	 */
	public OODocument getDocument(URL url) throws OOException {
		try {
			return new EJBServerDocument(url, m_server);
		} catch (URISyntaxException e) {
			throw new OOException(e);
		}
	}

	
	/* (non-Javadoc)
	 * @see com.f3p.openoffice.server.ServerConnection#connect()
	 */
	public void connect() throws OOException {
		try {
			// The lookup result is cast straight to OOServer. A NamingException, such as a missing
			// binding, becomes an OOException whose message carries the naming error text.
			m_server = (OOServer) m_ctx.lookup("ooserver/OOServer");
		} catch (NamingException e) {
			throw new OOException(e);
		}
	}

	/**
	 * Associated factory 
	 * @see ServerConnectionFactory
	 */
	public static class Factory implements ServerConnectionFactory {

		public ServerConnection getInstance(Map<String,Object> params) {
			// Returning null instead of throwing lets a caller that searches several factories
			// move on to the next one when no JNDI context was supplied.
			if (params.containsKey(Const.PARAM_JDNI_CTX)) {
				// this is a EJB connection
				InitialContext ctx = (InitialContext) params.get(Const.PARAM_JDNI_CTX);
				return new EJBServer(ctx);
			}
			return null;
		}
	}

}
