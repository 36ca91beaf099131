/* Stand-in for the vehicle topology's specification categories: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.service.vehicle.topology.node;

public enum SpecificationCategory {
	GDS, GGDS, VW_GGDS, VW_GGDS_2, JMC_GGDS_2, JMC_GGDS_3, JMC_GGDS_4
}
