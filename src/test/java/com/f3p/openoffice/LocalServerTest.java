/*
 * Checks the local path against an office server that the library starts in startServer. Setup
 * first asserts that port 8100 is free, writes a small text file, and connects with
 * OOConnection(null, true). The tests share that document URL and cover connecting, converting to
 * each format, printing, and connect or getDocument failures. listening and assertPrints are
 * package-visible so EJBServerTest can reuse them.
 */
package com.f3p.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.f3p.openoffice.server.impl.LocalServer;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the local path, against the office server that the library starts itself
 */
public class LocalServerTest {

	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	/**
	 * This is set once in startServer and read by every test.
	 */
	private static URL s_docUrl;

	/**
	 * The start job: nothing listens on 8100 until the library starts soffice
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Failing here makes sure the server under test is the one this class starts.
		assertFalse("an office server already listens on 8100", listening(8100));
		File doc = s_tmp.newFile("notes.txt");
		Files.write(doc.toPath(), "Hello from the notes\nSecond line\n".getBytes("UTF-8"));
		s_docUrl = doc.toURI().toURL();
		new OOConnection(null, true).connect();
		assertTrue(listening(8100));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		LocalServer.stopLocalOOServer();
		// This polls at most 100 times at 100 ms, about 10 seconds, for the port to close.
		for (int i=0; i<100 && listening(8100); i++) {
			Thread.sleep(100);
		}
		assertFalse("the office server still listens", listening(8100));
	}

	/**
	 * Opening a TCP connection is the probe: any IOException, such as a refused connection, counts
	 * as not listening. The try-with-resources closes the socket.
	 */
	static boolean listening(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void connectsToRunningServerAndOpensDocument() throws Exception {
		// The test expects both the no-argument constructor and
		// getLocalConnection("localhost:8100") to reach the running server.
		OOConnection[] conns = { new OOConnection(), OOUtils.getLocalConnection("localhost:8100") };
		for (OOConnection conn : conns) {
			conn.connect();
			OODocument doc = conn.getDocument(s_docUrl);
			assertTrue(doc!=null);
			doc.dispose();
		}
	}

	@Test
	public void convertsToEachFormat() throws Exception {
		OOConnection conn = new OOConnection("localhost:8100", false);
		conn.connect();
		OODocument doc = conn.getDocument(s_docUrl);
		File pdf = new File(s_tmp.getRoot(), "notes.pdf");
		File html = new File(s_tmp.getRoot(), "notes.html");
		File doc97 = new File(s_tmp.getRoot(), "notes.doc");
		doc.convertToPdf(pdf.toURI().toURL());
		doc.convertToHtml(html.toURI().toURL());
		doc.convertToMSWord97(doc97.toURI().toURL());
		try {
			// the office only imports Word 95
			doc.convertToMSWord95(new File(s_tmp.getRoot(), "notes95.doc").toURI().toURL());
			fail("Word 95 export is refused by the office");
		} catch (OOException e) {
			// This pins the message prefix that the document class puts on its conversion
			// failures.
			assertTrue(e.getMessage().startsWith("LocalServerDocument.convertToPdf - "));
		}
		doc.dispose();

		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("Hello from the notes"));
		byte[] ole2 = Files.readAllBytes(doc97.toPath());
		// The first four bytes are packed big-endian into an int. Masking with 0xff stops sign
		// extension: byte 0xCF is -49, and (-49)<<16 would set the high bits, while (-49&0xff)<<16
		// is 0xCF0000.
		assertEquals(0xD0CF11E0, ((ole2[0]&0xff)<<24) | ((ole2[1]&0xff)<<16) | ((ole2[2]&0xff)<<8) | (ole2[3]&0xff));
	}

	@Test
	public void printsOnNamedAndDefaultPrinter() throws Exception {
		OOConnection conn = new OOConnection("localhost:8100", false);
		conn.connect();
		OODocument doc = conn.getDocument(s_docUrl);
		// This prints first on the printer named "PDF", then on the default printer (null).
		assertPrints(doc, "PDF");
		assertPrints(doc, null);
		doc.dispose();
	}

	/**
	 * Print and wait for the one new file that cups-pdf writes for this user
	 */
	static void assertPrints(OODocument doc, String sPrinter) throws Exception {
		File fDir = new File(System.getProperty("user.home"), "PDF");
		// A missing output directory counts as zero files.
		int before = fDir.exists() ? fDir.list().length : 0;
		doc.print(sPrinter);
		// This polls at most 600 times at 100 ms, about 60 seconds, until the directory exists and
		// its file count has changed.
		for (int i=0; i<600 && (!fDir.exists() || fDir.list().length==before); i++) {
			Thread.sleep(100);
		}
		// Exactly one new file must appear, so a job that produced two files would also fail.
		assertEquals("printed on " + sPrinter, before+1, fDir.list().length);
	}

	@Test(expected=OOException.class)
	public void getDocumentBeforeConnectFails() throws Exception {
		// Calling getDocument before connect() must throw OOException.
		new OOConnection("localhost:8100", false).getDocument(s_docUrl);
	}

	@Test(expected=OOException.class)
	public void connectWhereNothingListensFails() throws Exception {
		// Nothing listens on 8199, so connect() must fail with OOException.
		new OOConnection("localhost:8199", false).connect();
	}

}
