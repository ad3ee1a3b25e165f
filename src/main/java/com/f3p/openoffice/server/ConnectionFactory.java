package com.f3p.openoffice.server;

import com.f3p.openoffice.server.impl.EJBServer;
import com.f3p.openoffice.server.impl.LocalServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This factory allows to obtain a connection to an
 * available OO server. It executes a sequential search
 * into the available connecting factories and the first
 * available is returned.  
 *
 */
public class ConnectionFactory {
	
	private List<ServerConnectionFactory> m_lstFactories;

	/**
	 * The order matters: the local factory is asked first, so a map holding both a URL and a JNDI
	 * context gives a local connection.
	 */
	public ConnectionFactory() {
		m_lstFactories = new ArrayList<ServerConnectionFactory>(2);
		m_lstFactories.add(new LocalServer.Factory());
		m_lstFactories.add(new EJBServer.Factory());
	}

	/**
	 * Search a server connection
	 * @param mapParams the connection parameters
	 * @return an instance which implements ServerConnection or null
	 */
	public ServerConnection getConnection(Map<String,Object> mapParams) {
		
		// Null is returned when no factory recognises the parameters; callers do not check this.
		ServerConnection connection = null;
		
		for (ServerConnectionFactory factory : m_lstFactories) {
			connection = factory.getInstance(mapParams);
			if (connection!=null) {
				break;
			}
		}
		return connection;
	}	
}
