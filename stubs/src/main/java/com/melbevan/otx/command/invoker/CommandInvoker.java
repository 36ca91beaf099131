/* Stand-in for the platform's command invoker: a plain replacement, not the real platform class. */
package com.melbevan.otx.command.invoker;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.command.exception.FdrsRuntimeException;

public class CommandInvoker {

	/** Runs the command; a checked failure comes out as an FdrsRuntimeException with it as cause. */
	public <R> R invoke(Command<R> command) {
		try {
			return command.execute();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new FdrsRuntimeException(command.getClass().getSimpleName() + " failed", e);
		}
	}
}
