/*
 * Callback contract with two result hooks: one receives a path and a name, the other a VedioItem.
 */
package com.sysalor.elivetv.nativeplayer;

public interface ResultCallback {

	public void callback(String path, String name);

	public void fmCallback(VedioItem item);
}
