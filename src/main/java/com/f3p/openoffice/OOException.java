package com.f3p.openoffice;

import com.sun.star.task.ErrorCodeIOException;
import com.sun.star.task.ErrorCodeRequest;

public class OOException extends Exception {

	private static final long serialVersionUID = 1L;

	private String m_sMessage;

	/**
	 * Constructor for OOException.
	 */
	public OOException() {
		super();
	}


	/**
	 * Constructor
	 * @param message custom error message
	 * @param cause the cause
	 */
	public OOException(String message, Throwable cause) {
		super(message, cause);
		determineMessage(message, cause);
	}

	/**
	 * Constructor
	 * @param message custom error message
	 */
	public OOException(String message) {
		super(message);
		determineMessage(message, null);
	}

	/**
	 * Constructor
	 * @param cause the cause exception
	 */
	public OOException(Throwable cause) {
		super(cause);
		determineMessage(null, cause);
	}

	/**
	 * Builds the text returned by getMessage: "message - cause text", either part left out when
	 * null. For UNO error-code exceptions the numeric code is shown instead of the cause text,
	 * e.g. "load failed - ErrorCodeIO=12".
	 */
	private void determineMessage(String message, Throwable cause) {
		StringBuilder sb = new StringBuilder();

		if (message!=null) {
			sb.append(message);
			if (cause!=null) {
				sb.append(" - ");
			}
		}

		if (cause!=null) {
			// add the custom OO error message, if it is the case
			if (cause instanceof ErrorCodeIOException) {
				ErrorCodeIOException ex = (ErrorCodeIOException) cause;
				sb.append("ErrorCodeIO=" + ex.ErrCode);
			} else if (cause instanceof ErrorCodeRequest) {
				ErrorCodeRequest ex = (ErrorCodeRequest) cause;
				sb.append("ErrorCodeRequest=" + ex.ErrCode);
			} else {
				sb.append(cause.getLocalizedMessage());
			}
		}

		// With both arguments null this leaves an empty string, not null.
		m_sMessage = sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		// Overrides Throwable's message so that callers see the combined text, not only the
		// message given to super.
		return m_sMessage;
	}

}
