/*
 * Stand-in for the maker's licence library, which no registry serves. It verifies nothing and
 * never accepts a licence: every ChartEngine is refused.
 */
package com.soldario.license;

/** thrown when the chart licence is missing, invalid or expired. */
public class LicenseValidationException extends RuntimeException {
	/** the serial identification. */
	private static final long serialVersionUID = 1L;

	/** @param message what is wrong with the licence. */
	public LicenseValidationException(final String message) {
		super(message);
	}
}
