/* Stand-in for the DSP PID read input: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.service.vehicle.topology.node.SpecificationCategory;

public class ReadPIDInput {

	private SpecificationCategory spec;
	private final int moduleAddr;
	private final int pid;

	public ReadPIDInput(SpecificationCategory spec, int moduleAddr, int pid) {
		this.spec = spec;
		this.moduleAddr = moduleAddr;
		this.pid = pid;
	}

	public void setSpec(SpecificationCategory spec) {
		this.spec = spec;
	}

	public int getModuleAddr() {
		return moduleAddr;
	}

	public int getPid() {
		return pid;
	}
}
