/*
 * Checks how OOUtils.splitIntoParagraphBlocks picks its separator and how OOException builds its
 * message from a text and a cause.
 */
package com.f3p.openoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.star.task.ErrorCodeIOException;
import com.sun.star.task.ErrorCodeRequest;

import java.io.IOException;

import org.junit.Test;

public class OOUtilsTest {

	@Test
	public void splitsOnFirstSeparatorFoundInOrder() {
		// "<br>" is found and used alone, giving "brb" and "b<br/>c\nd". The "br" inside "brb"
		// does not match, and the later "<br/>" and "\n" stay in place.
		assertArrayEquals(new String[] { "brb", "b<br/>c\nd" }, OOUtils.splitIntoParagraphBlocks("brb<br>b<br/>c\nd"));
		assertArrayEquals(new String[] { "a", "b\nc" }, OOUtils.splitIntoParagraphBlocks("a<br/>b\nc"));
		assertArrayEquals(new String[] { "a", "b", "c" }, OOUtils.splitIntoParagraphBlocks("a\nb\nc"));
	}

	@Test
	public void keepsTextWithoutSeparatorWhole() {
		assertArrayEquals(new String[] { "a br b" }, OOUtils.splitIntoParagraphBlocks("a br b"));
		// A null input yields a one-element array holding null, not an empty array or an
		// exception.
		assertArrayEquals(new String[] { null }, OOUtils.splitIntoParagraphBlocks(null));
	}

	@Test
	public void exceptionMessageJoinsMessageAndCause() {
		// A text and a cause are joined with " - ", and a cause alone gives just the cause's
		// message.
		assertEquals("load failed - disk full", new OOException("load failed", new IOException("disk full")).getMessage());
		assertEquals("load failed", new OOException("load failed").getMessage());
		assertEquals("disk full", new OOException(new IOException("disk full")).getMessage());
		// UNO error-code exceptions are shown by their code, not their message "x", so code 12
		// becomes "ErrorCodeIO=12".
		assertEquals("load failed - ErrorCodeIO=12",
				new OOException("load failed", new ErrorCodeIOException("x", null, 12)).getMessage());
		assertEquals("ErrorCodeRequest=7", new OOException(new ErrorCodeRequest("x", null, 7)).getMessage());
	}

}
