/* Stand-in for the MDX DID types: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.etis.runtime.mdx;

public enum DidType {
	ANALOG, BITMAPPED, PACKETED
}
