/*
 * Wraps a document already loaded in an office process and drives it through UNO. The four
 * conversions differ only in the export filter name they pass to one shared store routine. print
 * goes through the document's printing interface, and dispose releases the loaded component.
 */
package com.f3p.openoffice.server.impl;

import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XPrintable;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the access to a document 
 * held by a local server
 *
 */
public class LocalServerDocument implements OODocument {

	private final static Log s_log = LogFactory.getLog(LocalServerDocument.class);

	/**
	 * These are office export filter names. The value passed as FilterName picks the output
	 * format, whatever extension the destination URL has.
	 */
	public static final String FILTER_PDF = "writer_pdf_Export";
	public static final String FILTER_XHTML = "XHTML Writer File";
	public static final String FILTER_WORD95 = "MS Word 95";
	public static final String FILTER_WORD97 = "MS Word 97";

	private XComponent m_xDoc;
	private String m_sDocName;

	// -------------------------------------------------------------------
	// !!!
	// WARNING!!! all the parameters passed to the constructor of this
	// class are passed around without performing any null/consistency check!
	// Take care of it by yourself!
	// !!!
	// -------------------------------------------------------------------

	/**
	 * Constructor forced protected
	 * @param xdoc the loaded document component
	 * @param sDocName the document name, used for logging
	 */
	protected LocalServerDocument(XComponent xdoc, String sDocName) {
		m_xDoc = xdoc;
		m_sDocName = sDocName;
	}

	/**
	 * Releases the office-side component. It is the only method here that ends the document's
	 * life, so call it after the last conversion or print.
	 */
	public void dispose() {
		m_xDoc.dispose();
	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#convertToPdf(java.net.URL)
	 */
	public void convertToPdf(URL destFile) throws OOException {
		if (s_log.isTraceEnabled()) {
			s_log.trace("[" + m_sDocName + "] converting to pdf: " + destFile.toString());
		}
		convertTo(destFile, FILTER_PDF);
	}

	public void convertToHtml(URL destFile) throws OOException{
		if (s_log.isTraceEnabled()) {
			s_log.trace("[" + m_sDocName + "] converting to html: " + destFile.toString());
		}
		convertTo(destFile, FILTER_XHTML);
	}

	public void convertToMSWord95(URL destFile) throws OOException{
		if (s_log.isTraceEnabled()) {
			s_log.trace("[" + m_sDocName + "] converting to MSWord95: " + destFile.toString());
		}
		convertTo(destFile, FILTER_WORD95);
	}

	public void convertToMSWord97(URL destFile) throws OOException{
		if (s_log.isTraceEnabled()) {
			s_log.trace("[" + m_sDocName + "] converting to MSWord97: " + destFile.toString());
		}
		convertTo(destFile, FILTER_WORD97);
	}

	private void convertTo(URL destFile, String sFilterName)
	throws OOException {

		try {
			PropertyValue storeProps[] = new PropertyValue[2];
			storeProps[0] = new PropertyValue();
			storeProps[0].Name = "InteractionHandler";
			storeProps[0].Value = "";
			storeProps[1] = new PropertyValue();
			storeProps[1].Name = "FilterName";
			storeProps[1].Value = sFilterName;

			// store to destination
			XStorable store = UnoRuntime.queryInterface( XStorable.class, m_xDoc);
			// storeToURL writes a copy to the destination without changing the document's own
			// location, so the same loaded document can be converted several times. If the
			// component lacks XStorable, queryInterface gives null and the NullPointerException is
			// wrapped too. An ErrorCodeIOException cause yields a message such as
			// "LocalServerDocument.convertToPdf - ErrorCodeIO=<code>", whatever the filter was.
			store.storeToURL(destFile.toString(), storeProps);

		} catch (Exception e) {
			throw new OOException("LocalServerDocument.convertToPdf", e);
		}

	}

	/* (non-Javadoc)
	 * @see com.f3p.openoffice.OODocument#print(java.lang.String)
	 */
	public void print(String sPrinterName) throws OOException {
		XPrintable xPrintable = null; 

		try {
			// request a print operation to the document
			xPrintable = UnoRuntime.queryInterface( XPrintable.class, m_xDoc);

			PropertyValue[] printOpts = new PropertyValue[1];
			printOpts[0] = new PropertyValue();
			printOpts[0].Name = "Wait";
			// With Wait set to true the office runs the print request synchronously, so this call
			// blocks until printing completes on the office side.
			printOpts[0].Value = new Boolean(true);

			// With a null name setPrinter is skipped and the document's currently configured
			// printer is used.
			if (sPrinterName!=null)	{
				PropertyValue printerOpts[] = new PropertyValue[1];
				printerOpts[0] = new PropertyValue();
				printerOpts[0].Name = "Name";
				printerOpts[0].Value = sPrinterName;
				xPrintable.setPrinter(printerOpts);
			}
			if (s_log.isTraceEnabled()) {
				s_log.trace("[" + m_sDocName + "] Printing on " + sPrinterName);
			}
			// If the component lacks XPrintable, xPrintable is null. The NullPointerException
			// raised here or at setPrinter is caught below and wrapped like any other failure.
			xPrintable.print(printOpts);			

		} catch (Exception e) {
			throw new OOException("OOConnectio.printDoc", e);
		}
	}
	
}
