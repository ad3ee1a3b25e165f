package com.f3p.openoffice;

import com.f3p.commons.Utils;
import com.f3p.openoffice.server.Const;
import com.f3p.openoffice.server.ServerConnection;
import com.f3p.openoffice.server.ServerConnectionFactory;
import com.f3p.openoffice.server.impl.LocalServer;

import java.util.HashMap;
import java.util.Map;

public class OOUtils {

	/**
	 * Create a default connection (no EJB deployment) to a local OOServer
	 * The server must have been already started
	 * @param sURL host:port
	 * @return an OOConnection wrapping the local server connection
	 */
	public static OOConnection getLocalConnection(String sURL) {
		// A null address means the default local port; it is expanded later by LocalServer into a
		// full UNO URL.
		if (sURL==null) sURL = "localhost:8100";
		Map<String,Object> mapParams = new HashMap<String,Object>();
		mapParams.put(Const.PARAM_URL, sURL);
		ServerConnectionFactory factory = new LocalServer.Factory();
		// Built straight from the local factory, so the EJB path is never tried and the server is
		// never started on failure.
		ServerConnection connection = factory.getInstance(mapParams);

		return new OOConnection(connection);
	}

	/**
	 * Divide a given string into block of paragraphs (or row)
	 * basing on the "<br>" string. If this is not found, try
	 * also "<br/>"; if this is not found too, try with "\n".
	 * If none of these is found, the method returns a string
	 * of array with the sole element being the given input string
	 *
	 * @param sIn input string
	 * @return a String array
	 */
	public static String[] splitIntoParagraphBlocks(String sIn) {
		// The separators are tried in a fixed order and only the first one found is used, so text
		// holding both "<br>" and "\n" is split on "<br>" only.
		if (!Utils.isEmptyString(sIn)) {
			if (sIn.contains("<br>"))
				return Utils.splitIntoArray(sIn, "<br>");
			if (sIn.contains("<br/>"))
				return Utils.splitIntoArray(sIn, "<br/>");
			if (sIn.contains("\n"))
				return Utils.splitIntoArray(sIn, "\n");
		}

		// return a single-element array
		String [] sRet = new String[1];
		// Null or empty input is returned as the sole element unchanged, so the array may hold a
		// null.
		sRet[0] = sIn;
		return sRet;
	}

}
