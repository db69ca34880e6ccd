/*
 * Image loader callback under the short name the code calls; a() runs once the picture is in.
 */
package com.b.a;

public interface e {
	void a();
}
