/* Stand-in for the platform's OTX list value: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.apps.otx.utils.types.core;

import java.util.ArrayList;

public class ListWrapper<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
}
