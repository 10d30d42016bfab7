/*
 * Callable whose shared instance a returns a new pl1, built with null, on every call.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public final class ll1 implements Callable
{
	public static final ll1 a = new ll1();

	@Override
	public final Object call()
	{
		return new pl1(null);
	}
}
