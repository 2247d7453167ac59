/*
 * Single-method callback that receives a Long id through success.
 */
package com.sysalor.elivetv.nativeplayer;

public interface LongResultCallback
{

	public abstract void success(Long id);
}
