package com.f3p.openoffice.server.interfaces;

import com.f3p.openoffice.OOException;

/**
 * Remote business interface of the OOServer bean, bound
 * in JNDI under "ooserver/OOServer"
 *
 */
public interface OOServer {

	/**
	 * Convert to PDF the document
	 * @param doc the document's content
	 * @return the converted document's content
	 */
	public byte[] convertToPdf(byte[] doc) throws OOException;

	/**
	 * Convert to HTML the document
	 * @param doc the document's content
	 * @return the converted document's content
	 */
	public byte[] convertToHtml(byte[] doc) throws OOException;

	/**
	 * Convert to MS Word 95 format the document
	 * @param doc the document's content
	 * @return the converted document's content
	 */
	public byte[] convertToMSWord95(byte[] doc) throws OOException;

	/**
	 * Convert to MS Word 97 format the document
	 * @param doc the document's content
	 * @return the converted document's content
	 */
	public byte[] convertToMSWord97(byte[] doc) throws OOException;

	/**
	 * Print the document
	 * @param sDocName the document's name
	 * @param doc the document's content
	 * @param sPrinterName the name of the printer (null for default printer)
	 * @param bWait whether to wait for the end of the print
	 */
	public void print(String sDocName, byte[] doc, String sPrinterName, boolean bWait);

}
