/* Stand-in for the MDX resolver: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.etis.runtime.mdx.resolver;

public class MdxResolutionException extends Exception {

	private static final long serialVersionUID = 1L;

	public MdxResolutionException(String message) {
		super(message);
	}
}
