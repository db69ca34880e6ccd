/*
 * Holds one static string and one static input stream as shared fields.
 */
package com.bririvik.hindirochaktathy;

import java.io.InputStream;

public final class AssetHolder {
	static String text;
	static InputStream stream;
}
