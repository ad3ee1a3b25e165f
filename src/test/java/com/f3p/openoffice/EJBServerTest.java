/*
 * Drives OOConnection through the JNDI context from OOServerBean.deploy(), converting a text file
 * to PDF and printing it through the bean. It also checks that a context with nothing bound makes
 * connect fail. After the class, it reuses LocalServerTest's stop helper to shut the office server
 * down.
 */
package com.f3p.openoffice;

import static org.junit.Assert.assertTrue;

import com.f3p.openoffice.server.ejb.OOServerBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The EJB path, with the OOServer bean of the stand-in application server
 */
public class EJBServerTest {

	/**
	 * The temporary folder is created once for the class and removed after its tests.
	 */
	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	@AfterClass
	public static void stopServer() throws Exception {
		// This stops the office server and waits for port 8100 to close.
		LocalServerTest.stopServer();
	}

	@Test
	public void convertsAndPrintsThroughTheBean() throws Exception {
		File fDoc = s_tmp.newFile("ejbnotes.txt");
		Files.write(fDoc.toPath(), "Hello through the bean\n".getBytes("UTF-8"));
		File pdf = new File(s_tmp.getRoot(), "ejbnotes.pdf");

		OOConnection conn = new OOConnection(OOServerBean.deploy());
		conn.connect();
		OODocument doc = conn.getDocument(fDoc.toURI().toURL());
		doc.convertToPdf(pdf.toURI().toURL());
		// ISO-8859-1 maps each byte to one char, so the raw header can be compared with "%PDF".
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

		// The helper prints on the printer named "PDF" and waits for exactly one new output file.
		LocalServerTest.assertPrints(doc, "PDF");
		doc.dispose();
	}

	@Test(expected=OOException.class)
	public void connectWithNothingBoundFails() throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		// This is a fresh memory context where nothing is bound, unlike deploy(), and the test
		// expects connect() to throw OOException.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		new OOConnection(new InitialContext(env)).connect();
	}

}
