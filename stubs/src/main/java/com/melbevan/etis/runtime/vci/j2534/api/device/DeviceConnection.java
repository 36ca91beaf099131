/* Stand-in for the vehicle interface device connection type: a plain replacement, not the real platform type. */
package com.melbevan.etis.runtime.vci.j2534.api.device;

public interface DeviceConnection {
}
