/*
 * Gives each engine subclass instance its own FinalHttp client, created with the instance.
 */
package com.talnerex.licaifan.engine;

import net.tsz.afinal.FinalHttp;

public abstract class BaseEngine {
	protected FinalHttp fh = new FinalHttp();
}
