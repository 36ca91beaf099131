/*
 * Loads system lists (from GetModuleGroups) and module lists (from GetModulesForComplexTool) for
 * one application, caches them, and answers lookups by node address and by self-test parameters.
 * getSystems and getModules fetch lazily: an empty cached list triggers a fetch, so a failed or
 * empty fetch is retried on the next call, while a non-empty result is kept. getAllSystems and
 * getAllModules copy that result once into a ListVariable and return the same object afterwards.
 * The self-test helpers read one module's parameters, split them on "~" with surrounding spaces
 * ignored, and fall back to default test ids when nothing valid is found.
 */
package com.melbevan.fdt.application.core.tools.framework;

import com.melbevan.etis.runtime.apps.otx.utils.types.core.ListVariable;
import com.melbevan.fdt.application.core.utils.CommandUtil;
import com.melbevan.fdt.application.core.utils.Common;
import com.melbevan.fdt.hmi.core.application.AuthorLogUtil;
import com.melbevan.otx.api.complextool.command.GetModuleGroups;
import com.melbevan.otx.api.complextool.command.GetModulesForComplexTool;
import com.melbevan.otx.api.complextool.exceptions.ComplexToolException;
import com.melbevan.otx.log.utils.Formatters;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.masterlists.mml.MmlServiceException;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.System;
import com.melbevan.service.application.model.ApplicationState;
import com.melbevan.service.application.model.ApplicationStateSubtype;
import com.melbevan.service.application.model.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModulesAndSystems {

	private static final Logger LOG = LoggerFactory.getLogger(ModulesAndSystems.class);
	/**
	 * Starts empty so the first getSystems call fetches; in offline mode it stays empty because no
	 * fetch is made.
	 */
	private List<System> systems = Collections.emptyList();
	/**
	 * Starts empty so the first getModules call runs invokeCommand.
	 */
	private List<Module> modules = Collections.emptyList();
	/**
	 * Built once by getAllSystems and returned as is afterwards, even if the list it copied was
	 * empty.
	 */
	private ListVariable<System> allSystems;
	private ListVariable<Module> allModules;
	protected Application application;
	/**
	 * Keys are the joined test-id string built so far by getValidModuleTestIds, values the
	 * matching subtest parameter value; that method replaces it with a new map whenever the field
	 * is not null.
	 */
	private Map<String, String> testAndSubtestMap = new HashMap<String, String>();

	public ModulesAndSystems(Application application) {
		this.application = application;
	}

	public Map<String, String> getTestAndSubtestMap() {
		return testAndSubtestMap;
	}
	
	public void setTestAndSubtestMap(Map<String, String> testAndSubtestMap){
		this.testAndSubtestMap = testAndSubtestMap;
	}
	
	/**
	 * Copies getSystems into a ListVariable on the first call only; the field is never reset, so a
	 * first call made offline or after a failed fetch leaves it empty for good.
	 */
	public ListVariable<System> getAllSystems() {
		LOG.trace("Reading all systems.");
		if (allSystems == null) {			
			List<System> currentSystems = getSystems();

			LOG.debug("LIST OF SYSTEMS LOADED.. : {} ", currentSystems.size());
			for (System system : currentSystems) {
				LOG.debug("SYSTEM [{}, {}]",system.getTitle(), system.getUid());
			}

			allSystems = new ListVariable<System>(System.class);
			allSystems.addAll(currentSystems.toArray(new System[currentSystems.size()]));
		}
		return allSystems;
	}
	
	public List<System> getSystems() {
		LOG.trace("Reading all systems.");
		if (systems != null) {
			// An empty list means not fetched yet; offline mode skips the fetch and returns the
			// empty list.
			if (systems.isEmpty() && !Common.checkOfflineMode()) {
				try {
					systems = CommandUtil.invokeCommand(new GetModuleGroups(application), true);

				} catch (Exception e) {
					// The failure is only logged; systems keeps its previous value, so the next
					// call tries again.
					LOG.error("DataLogger : Command failed to get moduleGroup ",e);
				}
			}
		}
		return systems;
	}
	
	public ListVariable<Module> getAllModules() {
		LOG.trace("Reading all modules.");
		
		// Stays null if getModules returns null, and then each later call tries again.
		if (allModules == null) {
			List<Module> currentModules = getModules();
			if(currentModules!=null){
			allModules = new ListVariable<Module>(Module.class);
			allModules.addAll(currentModules.toArray(new Module[currentModules.size()]));
			}
		}
		return allModules;
	}
	
	public List<Module> getModules() {
		LOG.trace("Reading all modules.");
		List<Module> tools = new ArrayList<Module>();
		// Fetches only while the cached list is empty; a failed fetch leaves it empty, so the next
		// call retries.
		if (modules != null && modules.isEmpty()) {
				invokeCommand();
		}
		
		// For one fixed application moidref, only modules whose TOOL_ENABLE parameter equals TRUE,
		// ignoring case, are returned, as a fresh list on each call; the cached list itself stays
		// unfiltered.
		if(modules != null && application.getMoidref().equalsIgnoreCase("G1906396")){
		for(Module mod:modules){
			String parameter = "TOOL_ENABLE";
			if(mod.getParameter(parameter).getValue().equalsIgnoreCase("TRUE")){
				tools.add(mod);
			}
		}
		return tools;
		}
		
		return modules;
	}

	private void invokeCommand() {
		try {
			modules = CommandUtil.invokeCommand(new GetModulesForComplexTool(application), true);
		} catch (ComplexToolException e) {
			// Only when the cause two levels down is an MmlServiceException are an author log
			// snapshot taken and a high-severity MML data error stored on the application; every
			// ComplexToolException is logged, and modules keeps its previous value.
			if(e.getCause()!=null)
				if(e.getCause().getCause()!=null)
					if(e.getCause().getCause() instanceof MmlServiceException){
						AuthorLogUtil.createAuthorErrorLogSnapshot(application, "MmlServiceException: MML is not available", e);
						AuthorLogUtil.storeApplicationError(application, e, ApplicationState.DATA_ERROR, Severity.HIGH, ApplicationStateSubtype.MML);						
					}
			LOG.error("Datalogger : Command failed to get module groups ",e);
		}
	}
	
	/**
	 * Linear search over getModules, so it may trigger a fetch and, for the filtered application,
	 * sees only enabled modules; returns the first match or null.
	 */
	public Module getModuleWithAddress(int address) {
		LOG.info("Reading module for node : {}", Formatters.hex4uc(address));
		for (Module module : getModules()) {
			if (module.getNodeAddress() == address) {
				return module;
			}
		}
		return null;
	}

	/**
	 * Keeps module order, not address order, and adds a module once per matching entry: addresses
	 * [0x726, 0x726] give the same module twice. Null or empty input returns an empty list without
	 * fetching.
	 */
	public List<Module> getModules(List<Integer> nodeAddresses) {
		List<Module> requiredModules = new ArrayList<Module>();
		LOG.info("Reading selected modules.");
		if (nodeAddresses != null && !nodeAddresses.isEmpty()) {
			List<Module> allModules = getModules();
			if (allModules != null) {
				for (Module module : allModules) {
					for (int nodeAddress : nodeAddresses) {
						if (module.getNodeAddress() == nodeAddress) {
							requiredModules.add(module);
						}
					}
				}
			}
		}
		return requiredModules;
	}
	
	public String getValidModuleTestIds(Module module){
		if(testAndSubtestMap != null){
			testAndSubtestMap = new HashMap<String, String>();
		}
		StringBuffer sb = new StringBuffer();
		String primaryTestUIDs = "SELF_TEST_PRIMARY_MENU_SELECTIONS";
		String DELIMITER = "~";
		// Returns an empty string when module is null or lacks SELF_TEST_PRIMARY_MENU_SELECTIONS.
		if  (module!= null && module.getParameter(primaryTestUIDs)!=null){
			// The regex drops spaces around each ~, so "A ~ B" yields ["A", "B"].
			String[] primaryTestId = module.getParameter(primaryTestUIDs).getValue().split("\\s*"+DELIMITER+"\\s*");
			List<String> uidList = Arrays.asList(primaryTestId);
			for(String uid : uidList){
				String subtests="SELF_TEST_"+ uid;
				if(module.getParameter(subtests)!=null){
				String subUID =  module.getParameter("SELF_TEST_"+ uid).getValue();
					// A primary id counts only if SELF_TEST_<id> exists and its value is non-empty
					// and not NULL in any letter case.
					if(subUID != null && subUID.length() > 0 && !subUID.equalsIgnoreCase("NULL")){
						if(sb.length() > 0){
							sb.append(DELIMITER+uid);
						}else{
							sb.append(uid);
						}
						// The key is the whole id string joined so far, not the single id: valid
						// ids A then B store "A" mapped to A's subtests and "A~B" mapped to B's
						// subtests.
						testAndSubtestMap.put(sb.toString(),subUID);
					}
				}
			}
			// Reached only when the primary parameter exists, so CMDTCs replaces what would
			// otherwise be an empty result.
			if(sb.length() == 0){
				LOG.info("No valid Test ID is present for module ::{} Setting default test Id as ::CMDTCs",module.getAcronym());
				sb.append("CMDTCs");// set Continuous DTC's as Default Test
			}
		}
		return sb.toString();
	}
	
	/**
	 * Splits SELF_TEST_<uid> on ~, trims each entry, and drops empty entries and NULL in any case;
	 * "CONT ~ NULL ~ Snapshot" gives [CONT, Snapshot].
	 */
	public List<String> getValidListOfTests(Module module,String uid){
		List<String> testList = new ArrayList<String>();
		if (uid != null) {
			String parameter = "SELF_TEST_"+uid;
			String DELIMITER = "~";
			if  (module!= null && module.getParameter(parameter)!=null){
				String[] tests = module.getParameter(parameter).getValue().split("\\s*"+DELIMITER+"\\s*");
				List<String> uidList = Arrays.asList(tests);
				for(String uids : uidList){
					if(uids!=null && !uids.equalsIgnoreCase("NULL")){
						if(uids.trim().length() > 0)
						testList.add(uids.trim());
					}
				}
			} 
		}
		// Defaults also apply when uid is null or the parameter is missing, but not when module is
		// null, which yields an empty list.
		if(testList.size() == 0 && module!=null){
			LOG.info("No valid list of tests is present for module ::{} Setting default tests as ::CONT~Snapshot",module.getAcronym());
			testList.add("CONT");// set Continuous DTC's as Default Test
			testList.add("Snapshot");
		}
		return testList;
	}
}
