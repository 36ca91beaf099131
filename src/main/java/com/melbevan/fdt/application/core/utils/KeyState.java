package com.melbevan.fdt.application.core.utils;

/** Key state support; its name is the logger name of the vehicle interface requests. */
public class KeyState {
}
