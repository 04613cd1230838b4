package com.android.common.logger;

/**
 * Each implementation receives one LogCat-style message: priority, tag, text and an optional
 * throwable.
 */
public interface LogNode {
	/**
	 * This method consumes a LogCat message
	 */
	public void println(int priority, String tag, String msg, Throwable tr);
}
