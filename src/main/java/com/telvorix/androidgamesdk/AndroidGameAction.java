/*
 * A queued game action: an integer code, a delay in milliseconds that AndroidGame.work counts down
 * before running it, and an optional map payload; setMap returns this for chaining.
 */
package com.telvorix.androidgamesdk;

import java.io.Serializable;
import java.util.HashMap;

/**
*
* Represents the information that an AndroidThread needs to perform
* an action.
*/
public class AndroidGameAction implements Serializable 
{
	private static final long serialVersionUID = 8247756563377526668L;
	public long delay = 0;
	public Integer action;
	public HashMap<Object, Object> map;
	
	public AndroidGameAction(final Integer action){this.action = action;}
	public AndroidGameAction(final Integer action, long delay)
	{
		this(action);
		this.delay = delay;
	}
	
	public AndroidGameAction setMap(final HashMap<Object, Object> map)
	{
		this.map = map;
		return this;
	}
}
