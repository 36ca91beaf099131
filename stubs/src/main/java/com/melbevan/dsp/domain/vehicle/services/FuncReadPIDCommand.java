/* Stand-in for the DSP functional PID read command: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.dsp.domain.selftest.service.RetrieveDTCService;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.module.data.DSPReadPIDData;
import com.melbevan.otx.command.Command;
import com.melbevan.service.vehicle.topology.node.SpecificationCategory;

import java.util.ArrayList;
import java.util.List;

public class FuncReadPIDCommand implements Command<List<DSPReadPIDData>> {

	private final ReadMultiplePIDsInput input = new ReadMultiplePIDsInput(true);

	public void addModuleForPIDRequest(VehicleNetwork network, int moduleAddr, SpecificationCategory spec, int pid)
			throws VehicleCommsException {
		RetrieveDTCService.requireDevice();
		input.addReadPIDInputData(network, spec, moduleAddr, pid);
	}

	/** Reads through the self-test service, which keeps who responded. */
	@Override
	public List<DSPReadPIDData> execute() throws VehicleCommsException {
		RetrieveDTCService service = RetrieveDTCService.getSingleton(null);
		service.readPIDByIdentifier(input);
		return new ArrayList<DSPReadPIDData>(service.getReadPIDData());
	}
}
