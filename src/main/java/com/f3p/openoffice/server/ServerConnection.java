package com.f3p.openoffice.server;

import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;

import java.net.URL;

/**
 * The access to a OpenOffice Server
 *
 */
public interface ServerConnection {
	/**
	 * Obtain an access for a document
	 * @param url URL of the document to open
	 * @return an instance of an OODocument
	 */
	public OODocument getDocument(URL url) throws OOException;
	
	/**
	 * Open the required connection
	 */
	public void connect() throws OOException;
}
