package com.f3p.openoffice.server;

import java.util.Map;

/**
 * Factory class which create a ServerConnection object
 *
 */
public interface ServerConnectionFactory {
	/**
	 * Returns null when the parameters are not meant for this kind of connection, which lets
	 * ConnectionFactory move on to the next one.
	 */
	public ServerConnection getInstance(Map<String, Object> params);
}
