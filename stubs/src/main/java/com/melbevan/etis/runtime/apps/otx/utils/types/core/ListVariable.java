/* Stand-in for the platform's OTX list variable: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.apps.otx.utils.types.core;

import java.util.Arrays;

public class ListVariable<T> {

	private final ListWrapper<T> value = new ListWrapper<T>();

	public ListVariable(Class<T> type) {
	}

	@SafeVarargs
	public final void addAll(T... items) {
		value.addAll(Arrays.asList(items));
	}

	public ListWrapper<T> getValue() {
		return value;
	}
}
