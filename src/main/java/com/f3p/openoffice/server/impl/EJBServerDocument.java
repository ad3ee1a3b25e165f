/*
 * Converts or prints a local file through a remote server by moving whole file contents as byte
 * arrays. Each call reads the source file fully and sends the bytes to the server; each conversion
 * then writes the returned bytes to the destination file. The source path is fixed at
 * construction, and the server reference comes from the connection that created the document.
 */
package com.f3p.openoffice.server.impl;

import com.f3p.commons.FileStreamUtils;
import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.f3p.openoffice.server.interfaces.OOServer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public class EJBServerDocument implements OODocument {

	private File m_fDocument;
	private OOServer m_server; 

	// -------------------------------------------------------------------
	// !!!
	// WARNING!!! all the parameters passed to the constructor of this
	// class are passed around without performing any null/consistency check!
	// Take care of it by yourself!
	// !!!
	// -------------------------------------------------------------------

	protected EJBServerDocument(URL url, OOServer server)
	throws URISyntaxException {
		m_server = server; 
		// URL.toURI throws URISyntaxException for a URL that is not a valid URI, and File(URI)
		// throws IllegalArgumentException for any URI that is not an absolute file: URI. So only
		// local file URLs produce a document, and the destination URLs in the conversions follow
		// the same rule.
		m_fDocument = new File(url.toURI());
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#convertToPdf(java.net.URL)
	 */
	public void convertToPdf(URL destURl) throws OOException {
		byte[] byDoc = null;
		byte[] byOut = null;
		try {
			byDoc = FileStreamUtils.fileToBytes(m_fDocument);
			byOut = m_server.convertToPdf(byDoc);
			byDoc = null;
			FileStreamUtils.bytesToFile(byOut, new File(destURl.toURI()));
			byDoc = null; byOut = null;
		} catch (Exception e) {
			// Unlike the other conversions, this one folds the failure into the message text and
			// sets no cause. A failure reading "disk full" ends up as getMessage "OOServer: disk
			// full".
			throw new OOException("OOServer: " + e.getLocalizedMessage());
		} finally {
			byDoc = null; byOut = null;
		}

	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#convertToHtml(java.net.URL)
	 */
	public void convertToHtml(URL destURl) throws OOException {
		byte[] byDoc = null;
		byte[] byOut = null;
		try {
			byDoc = FileStreamUtils.fileToBytes(m_fDocument);
			byOut = m_server.convertToHtml(byDoc);
			byDoc = null;
			FileStreamUtils.bytesToFile(byOut, new File(destURl.toURI()));
			byDoc = null; byOut = null;
		} catch (Exception e) {
			throw new OOException(e);
		} finally {
			byDoc = null; byOut = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#convertToMSWord95(java.net.URL)
	 */
	public void convertToMSWord95(URL destURl) throws OOException {
		byte[] byDoc = null;
		byte[] byOut = null;
		try {
			byDoc = FileStreamUtils.fileToBytes(m_fDocument);
			byOut = m_server.convertToMSWord95(byDoc);
			byDoc = null;
			FileStreamUtils.bytesToFile(byOut, new File(destURl.toURI()));
			byDoc = null; byOut = null;
		} catch (Exception e) {
			throw new OOException(e);
		} finally {
			byDoc = null; byOut = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#convertToMSWord97(java.net.URL)
	 */
	public void convertToMSWord97(URL destURl) throws OOException {
		byte[] byDoc = null;
		byte[] byOut = null;
		try {
			byDoc = FileStreamUtils.fileToBytes(m_fDocument);
			byOut = m_server.convertToMSWord97(byDoc);
			byDoc = null;
			FileStreamUtils.bytesToFile(byOut, new File(destURl.toURI()));
			byDoc = null; byOut = null;
		} catch (Exception e) {
			throw new OOException(e);
		} finally {
			byDoc = null; byOut = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#print(java.lang.String)
	 */
	public void print(String sPrinterName) throws OOException {
		byte[] byDoc = null;
		try {
			byDoc = FileStreamUtils.fileToBytes(m_fDocument);
			// The file name is sent along with the bytes, together with a literal true whose
			// meaning belongs to the server interface. sPrinterName is forwarded unchanged,
			// including null.
			m_server.print(m_fDocument.getName(), byDoc, sPrinterName, true);		
			byDoc = null;
		} catch (IOException e) {
			throw new OOException(e);
		} finally {
			byDoc = null;
		}

	}

	/**
	 * Every operation rereads the source file and keeps no open resource between calls, so there
	 * is nothing to release here.
	 */
	public void dispose() {
	}

}
