/*
 * Serializable base for a unit of work whose body subclasses supply in run().
 */
package com.telvorix.androidgamesdk;

import java.io.Serializable;

public abstract class AndroidActionRunner implements Serializable
{
	private static final long serialVersionUID = -22325231930242911L;
	
	public AndroidActionRunner()
	{
	}
	
	public abstract void run();
}
