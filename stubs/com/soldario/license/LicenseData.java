/*
 * Stand-in for the maker's licence library, which no registry serves. It verifies nothing and
 * never accepts a licence: every ChartEngine is refused.
 */
package com.soldario.license;

import java.math.BigInteger;

/** licence read from the licence file. */
public class LicenseData {
	/** the licence number read, <b>null</b> until one is read. */
	BigInteger m_licence = null;

	/** @return true until a licence number has been read. */
	public boolean isEmpty() {
		return m_licence == null;
	}

	/** @return false: this stand-in accepts no licence. */
	public boolean isValid() {
		return false;
	}

	/** @return false: a licence that was never accepted does not expire. */
	public boolean isExpired() {
		return false;
	}
}
