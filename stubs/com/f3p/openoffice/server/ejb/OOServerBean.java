package com.f3p.openoffice.server.ejb;

import com.f3p.commons.FileStreamUtils;
import com.f3p.openoffice.OOConnection;
import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.f3p.openoffice.server.interfaces.OOServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for the application server that holds the OOServer bean:
 * the bean does its work through the local path of this library
 * (soffice is started when none listens), and deploy() binds it
 * in an in-memory JNDI context under "ooserver/OOServer".
 *
 */
public class OOServerBean implements OOServer {

	/**
	 * Bind a new bean under "ooserver/OOServer"
	 * @return the context to hand to OOConnection
	 */
	public static InitialContext deploy() throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		env.put("org.osjava.sj.jndi.shared", "true");
		env.put("org.osjava.sj.delimiter", "/");
		InitialContext ctx = new InitialContext(env);
		ctx.createSubcontext("ooserver").bind("OOServer", new OOServerBean());
		return ctx;
	}

	public byte[] convertToPdf(byte[] doc) throws OOException {
		return convert(doc, "pdf");
	}

	public byte[] convertToHtml(byte[] doc) throws OOException {
		return convert(doc, "html");
	}

	public byte[] convertToMSWord95(byte[] doc) throws OOException {
		return convert(doc, "doc95");
	}

	public byte[] convertToMSWord97(byte[] doc) throws OOException {
		return convert(doc, "doc97");
	}

	public void print(String sDocName, byte[] doc, String sPrinterName, boolean bWait) {
		File fDir = null;
		File fDoc = null;
		try {
			fDir = Files.createTempDirectory("ooserver").toFile();
			fDoc = new File(fDir, sDocName);
			FileStreamUtils.bytesToFile(doc, fDoc);
			OODocument ooDoc = open(fDoc);
			try {
				// LocalServerDocument.print always waits for the job to be handed off
				ooDoc.print(sPrinterName);
			} finally {
				ooDoc.dispose();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (fDoc!=null) fDoc.delete();
			if (fDir!=null) fDir.delete();
		}
	}

	/**
	 * Convert the document through temporary files
	 * @param doc the document's content
	 * @param sFormat pdf, html, doc95 or doc97
	 * @return the converted document's content
	 */
	private byte[] convert(byte[] doc, String sFormat) throws OOException {
		File fIn = null;
		File fOut = null;
		try {
			// no extension: the office finds the format from the content
			fIn = File.createTempFile("ooserver", "");
			fOut = File.createTempFile("ooserver", "");
			FileStreamUtils.bytesToFile(doc, fIn);
			OODocument ooDoc = open(fIn);
			try {
				URL out = fOut.toURI().toURL();
				if (sFormat.equals("pdf")) ooDoc.convertToPdf(out);
				if (sFormat.equals("html")) ooDoc.convertToHtml(out);
				if (sFormat.equals("doc95")) ooDoc.convertToMSWord95(out);
				if (sFormat.equals("doc97")) ooDoc.convertToMSWord97(out);
			} finally {
				ooDoc.dispose();
			}
			return FileStreamUtils.fileToBytes(fOut);
		} catch (IOException e) {
			throw new OOException(e);
		} finally {
			if (fIn!=null) fIn.delete();
			if (fOut!=null) fOut.delete();
		}
	}

	private OODocument open(File f) throws OOException, IOException {
		OOConnection conn = new OOConnection(null, true);
		conn.connect();
		return conn.getDocument(f.toURI().toURL());
	}

}
