package com.melbevan.example;

import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.fdt.application.core.comms.CommsServicesReadPCM;
import com.melbevan.fdt.application.core.tools.framework.ModulesAndSystems;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.stubs.SimulatedVehicle;

/**
 * Example host: fills the simulated vehicle with a running application and a PCM, then reads the
 * PCM through the application core.
 */
public final class ReadPcmExample {

	private ReadPcmExample() {
	}

	public static void main(String[] args) {
		// The host's part: what the platform and the vehicle would provide.
		SimulatedVehicle.application = new Application("Key States", "G0000001", "proc-1");
		// The module and the ECU share node 0x7E0. The module makes the PCM known, and the ECU
		// answers its reads.
		SimulatedVehicle.modules.add(new Module(0x7E0, "PCM", "GGDS"));
		// RPM DID 1F 40 = 8000 × 0.25 = 2000. Ignition bitmap starts with 80. Power pack 00 2A =
		// 42.
		SimulatedVehicle.addEcu(0x7E0)
				.did(0xF40C, DidType.ANALOG, 0.25, 0x1F, 0x40)
				.did(0xA45F, DidType.BITMAPPED, 1, 0x80, 0x00, 0x00, 0x00)
				.did(0x0599, DidType.ANALOG, 1, 0x00, 0x2A);

		// The application is set first, because the reads below and ModulesAndSystems take it from
		// SimulatedVehicle.
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		System.out.println("Engine RPM: " + pcm.getRPMKSM());
		System.out.println("Ignition: " + pcm.readIgnitionPid(0));
		System.out.println("Power pack: " + pcm.readPowerPackDID());
		for (Module module : new ModulesAndSystems(SimulatedVehicle.application).getModules()) {
			System.out.printf("Module %s at %X (%s)%n", module.getAcronym(), module.getNodeAddress(), module.getSpec());
		}
	}
}
