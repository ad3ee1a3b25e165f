package com.f3p.openoffice;

import java.net.URL;

/**
 * Access point for a document referred by an OOConnection
 *
 */
public interface OODocument {

	/**
	 * Convert to PDF the document
	 * @param destURl URl where the file have to be stored
	 */
	public void convertToPdf(URL destURl) throws OOException;

	/**
	 * Convert to HTML the document
	 * @param destURl URl where the file have to be stored
	 */
	public void convertToHtml(URL destURl) throws OOException;

	/**
	 * Convert to MS Word 95 format the document
	 * @param destURl URl where the file have to be stored
	 */
	public void convertToMSWord95(URL destURl) throws OOException;

	/**
	 * Convert to MS Word 97 format the document
	 * @param destURl URl where the file have to be stored
	 */
	public void convertToMSWord97(URL destURl) throws OOException;

	/**
	 * Print the document
	 * @param sPrinterName the name of the printer (null for default printer)
	 */
	public void print(String sPrinterName) throws OOException;

	/**
	 * Close eventually open resources
	 */
	public void dispose();

}
