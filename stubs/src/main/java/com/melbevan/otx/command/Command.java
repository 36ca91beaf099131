/* Stand-in for the platform's command type: a plain replacement, not the real platform type. */
package com.melbevan.otx.command;

public interface Command<R> {

	R execute() throws Exception;
}
