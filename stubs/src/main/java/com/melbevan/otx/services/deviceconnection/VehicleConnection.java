/* Stand-in for the platform's vehicle connection: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.deviceconnection;

public class VehicleConnection {
}
