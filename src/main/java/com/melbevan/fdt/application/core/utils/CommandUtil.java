package com.melbevan.fdt.application.core.utils;

import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.otx.api.complextool.exceptions.ComplexToolException;
import com.melbevan.otx.command.Command;
import com.melbevan.otx.command.exception.FdrsRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invokes platform commands for the applications.
 */
public class CommandUtil {

	private static final Logger LOG = LoggerFactory.getLogger(CommandUtil.class);

	/**
	 * Invokes the command.
	 *
	 * @param command command to invoke
	 * @param rethrow true to rethrow a failure as ComplexToolException with it as cause
	 * @return result of the command, null if it failed and rethrow is false
	 */
	public static <R> R invokeCommand(Command<R> command, boolean rethrow) {
		try {
			// Only FdrsRuntimeException is handled here; any other exception propagates.
			return CommandHelper.getCommandInvoker().invoke(command);
		} catch (FdrsRuntimeException e) {
			if (rethrow) {
				// The failure is kept as the cause and is not logged here, so the caller decides
				// what to report.
				throw new ComplexToolException("Command failed: " + command.getClass().getSimpleName(), e);
			}
			LOG.error("Command failed: {}", command.getClass().getSimpleName(), e);
			// This null cannot be told apart from a command whose own result is null.
			return null;
		}
	}
}
