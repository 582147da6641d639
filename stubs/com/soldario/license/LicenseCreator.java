/*
 * Stand-in for the maker's licence library, which no registry serves. It verifies nothing and
 * never accepts a licence: every ChartEngine is refused.
 */
package com.soldario.license;

import java.math.BigInteger;

/** reads licence numbers into licence data. */
public final class LicenseCreator {
	/** the key licences are checked with. */
	private static BigInteger g_publicKey = null;

	/** @param key the key licences are checked with. */
	public static void setPublicKey(final BigInteger key) {
		g_publicKey = key;
	}

	/** records in data that the licence number was read; verifies nothing, so data never turns valid. */
	public static void generateLicenseData(final BigInteger licence, final LicenseData data) {
		data.m_licence = licence;
	}
}
