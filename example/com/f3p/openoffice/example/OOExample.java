/*
 * Converts one document to PDF, HTML or a Word format, or prints it, from the command line. The
 * first argument picks the connection: "ejb" deploys the OOServer bean into an in-memory JNDI
 * context, and anything else takes the local path. The program opens the input as a file URL, runs
 * the action, and disposes the document. It then stops the local office server and exits with 0 on
 * success or 1 on an OOException.
 */
package com.f3p.openoffice.example;

import com.f3p.openoffice.OOConnection;
import com.f3p.openoffice.OODocument;
import com.f3p.openoffice.OOException;
import com.f3p.openoffice.server.ejb.OOServerBean;
import com.f3p.openoffice.server.impl.LocalServer;

import java.io.File;
import java.net.URL;

/**
 * Example: convert or print one document
 * 
 * Arguments: local|ejb input pdf|html|doc95|doc97 output
 *        or: local|ejb input print [printer]
 */
public class OOExample {

	public static void main(String[] args) throws Exception {
		// Usage errors exit with status 2, so they stay distinct from status 1, which the code
		// uses for OOException failures.
		if (args.length<3) {
			System.err.println("usage: local|ejb input (pdf|html|doc95|doc97 output | print [printer])");
			System.exit(2);
		}
		String sAction = args[2];
		// This holds the printer name or the output path and is null when absent, so it is
		// optional only for print.
		String sTarget = args.length>3 ? args[3] : null;
		int rc = 0;
		try {
			// Only the exact string "ejb" selects the bean, and any other first argument takes the
			// local path.
			OOConnection conn = args[0].equals("ejb") ? new OOConnection(OOServerBean.deploy()) : new OOConnection(null, true);
			conn.connect();
			// A relative input path resolves against the working directory before it becomes a
			// file URL.
			OODocument doc = conn.getDocument(new File(args[1]).toURI().toURL());
			try {
				if (sAction.equals("print")) {
					doc.print(sTarget);
					System.out.println("Printed " + args[1] + " on " + (sTarget==null ? "the default printer" : sTarget));
				} else {
					URL out = new File(sTarget).toURI().toURL();
					// The actions are tested one by one, and at most one of them matches.
					if (sAction.equals("pdf")) doc.convertToPdf(out);
					if (sAction.equals("html")) doc.convertToHtml(out);
					if (sAction.equals("doc95")) doc.convertToMSWord95(out);
					if (sAction.equals("doc97")) doc.convertToMSWord97(out);
					System.out.println("Converted " + args[1] + " to " + out);
				}
			} finally {
				// The document is released even when the print or conversion throws.
				doc.dispose();
			}
		} catch (OOException e) {
			System.err.println(e.getMessage());
			// Only an OOException is turned into an exit code, and any other exception leaves main
			// after the finally block.
			rc = 1;
		} finally {
			// This runs before System.exit, which would otherwise skip it, so the server is
			// stopped on success and on failure alike.
			LocalServer.stopLocalOOServer();
		}
		System.exit(rc);
	}

}
