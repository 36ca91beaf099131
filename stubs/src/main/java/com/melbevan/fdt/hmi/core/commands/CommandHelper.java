/* Stand-in for the HMI's command helper: a plain replacement, not the real platform class. */
package com.melbevan.fdt.hmi.core.commands;

import com.melbevan.otx.command.invoker.CommandInvoker;

public final class CommandHelper {

	private static final CommandInvoker INVOKER = new CommandInvoker();

	private CommandHelper() {
	}

	public static CommandInvoker getCommandInvoker() {
		return INVOKER;
	}
}
