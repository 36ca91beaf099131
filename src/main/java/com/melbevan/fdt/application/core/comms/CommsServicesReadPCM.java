package com.melbevan.fdt.application.core.comms;

import com.melbevan.dsp.domain.selftest.service.RetrieveDTCService;
import com.melbevan.dsp.domain.utilities.helpers.ServiceHelper;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.module.data.DSPReadPIDData;
import com.melbevan.dsp.domain.vehicle.services.FuncReadPIDCommand;
import com.melbevan.dsp.domain.vehicle.services.ReadMultiplePIDsInput;
import com.melbevan.dsp.domain.vehicle.services.SelftestService;
import com.melbevan.etis.runtime.apps.otx.utils.types.core.ListWrapper;
import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.mdx.resolver.MdxResolutionException;
import com.melbevan.etis.runtime.services.vehicle.comms.core.data.DidValue;
import com.melbevan.etis.runtime.services.vehicle.comms.core.exception.NoSuchDataException;
import com.melbevan.etis.runtime.services.vehicle.comms.core.transaction.KeyedDataResponse;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.etis.vehicle.manufacturer.VehicleManufacturer;
import com.melbevan.fdt.application.core.iocontrol.DSPServiceUtils;
import com.melbevan.fdt.application.core.utils.Common;
import com.melbevan.fdt.application.core.utils.DataErrorPopup;
import com.melbevan.fdt.application.core.utils.SimplePopupRunnable;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.exceptions.NoResponseException;
import com.melbevan.fdt.comms.services.FunctionalModuleServices;
import com.melbevan.fdt.hmi.core.application.AuthorLogUtil;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.fdt.hmi.core.device.DeviceHandlingResponse;
import com.melbevan.fdt.hmi.core.translation.Translator;
import com.melbevan.fdt.hmi.core.widgets.PropertyManager;
import com.melbevan.fdt.hmi.host.moduletoolbox.ToolboxManagerSingleton;
import com.melbevan.otx.api.complextool.exceptions.ComplexToolException;
import com.melbevan.otx.command.invoker.CommandInvoker;
import com.melbevan.otx.resource.exception.ResourceException;
import com.melbevan.otx.services.deviceconnection.exception.BatteryVoltageException;
import com.melbevan.otx.services.vehicle.VehicleData;
import com.melbevan.otx.services.vehicle.command.GetVehicleData;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.otx.services.vehicle.model.Signal;
import com.melbevan.service.application.model.ApplicationState;
import com.melbevan.service.application.model.ApplicationStateSubtype;
import com.melbevan.service.application.model.Severity;
import com.melbevan.service.vehicle.topology.node.SpecificationCategory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads engine RPM, ignition state and diagnostic session data from the PCM.
 *
 */
public class CommsServicesReadPCM extends CommsServices
{	/** Rotation Per Minute did on GGDS */
    static final int RPM_DID = 0xF40C;

    /** Rotation Per Minute did on GGDS_MEB */
    static final int MEB_RPM_DID = 0x2C2E;

    /** Rotation Per Minute did on GGDS on JMC vehicle for GGDS2 */
    static final int JMC_GGDS_2_RPM_DID = 0x0101;

    /** Rotation Per Minute did on GGDS on JMC vehicle for GGDS4 */
    static final int JMC_GGDS_4_RPM_DID = 0x0104;

    /** Rotation Per Minute did on GGDS  on JMC vehicle for GGDS3*/
    static final int JMC_GGDS_3_RPM_DID = 0x0104;


    private static int pcmNodeAddr = 0x07E0;
    
    /** Node Address of the PCM on VW Vehicles */
    static final int VW_PCM_NODE_ADDRESS = 0x17FC0076;
    static final int VW_BCM_NODE_ADDRESS = 0x070E;

    private static final int VW_PCM_NODE_ADDR = 0x17FC0076;

    static final String FAILED_RPM = "Failed to readRPMDID";

    protected ModuleController moduleController = null;

    /** RPM signal of the PCM */
    private Signal rpmSignal = null;

    /** Module data for PCM */
    protected Module pcmModule = null;

    static final int NORESPONSE_RPM_VAL = -1;
    static final int NEGATIVERESPONSE_RPM_VAL = -2;
    
    /** Override if OTA NRC is received */
    public static final int OTA_NEGATIVERESPONSE_RPM_VAL = -5;
    
    static final int UNSUPPORTED_SPEC_VALUE = 0;
    
	/** RPM value if the user chose to retry after a device loss */
	public static final int OK_RETRY_DEVICE_RPM_VAL = -300;
	
	/** RPM value is cancel device Key States */
    public static final int CANCEL_DEVICE_RPM_VAL = -400;

	/** Value of rpm if data could not be read due to MDX errors */
	public static final int MDX_ERROR_RPM_VAL = -500;

	/** Value of rpm if there are data errors */
	public static final int DATA_ERROR_RPM_VAL = -2000;

    
	/** boolean True if RPM value retry is needed */
	private boolean retryRPM = false;
	
	static final int RPM_ADDRESS = 0xF40C;
	
	/** Diag Session DID */
	static final int DIAG_SESSION_ADDRESS = 0xD100;
	
	/** Diag Session DID - JMC Vehicle */
	static final int DIAG_SESSION_ADDRESS_JMC = 0xF197;
	
	/** Diag Session DID - VW Vehicle */
	static final int DIAG_SESSION_ADDRESS_VW = 0xF197;
	
	/** Diag Session DID to be used for different Make vehicles */
	private static int diagSessionAddress = DIAG_SESSION_ADDRESS;
	
	/** True if atleast one module has reponded to the request */
	private boolean  atleastOneModuleResponded = false;
	
	/** Module currently under test */
	protected Module currentModuleUnderTest = null;
	
	/** True if the module under interest has respond */
	private boolean interestedModuleResponded = false;
	
/* Power Pack DID */
	static final int POWERPACK_DID =0x599;
	/* Default retry Timeout */
	private static final int DEFAULT_TIMEOUT = 500;
	

	private static final transient Logger LOG = LoggerFactory.getLogger(CommsServicesReadPCM.class);
	
	/** Defines if the specification is supported for JMC or not */
	private boolean unSupportedSpec = false;
	
	/** RPM did address on JMC for GGDS */
	static final int JMC_RPM_ADDRESS = 0x0101;	
	/**
	 * The delay before the no-response retry comes from the keystate.retry.timeout property and
	 * defaults to 500 ms.
	 */
	private long retryTimeoutMs = PropertyManager.getIntProperty("keystate.retry.timeout", DEFAULT_TIMEOUT);

	
	private static final String SERVICE_22_ERROR ="SERVICE[NUMBER='34']";

	private static boolean vw = false;

	private static boolean jmc = false;

private static boolean meb = false;

	/**
	 * Constructor.
	 */
	public CommsServicesReadPCM() {
		//VW check
		VehicleData data = CommandHelper.getCommandInvoker().invoke(new GetVehicleData());
		LOG.info("Vehicle manufacturer is: {}", data.getVehicleManufacturer());
		// The manufacturer flags and the PCM node address are static, so each construction sets the
		// state shared by all instances from the current vehicle.
		setVw(data.getVehicleManufacturer() == VehicleManufacturer.VW);
		setJmc(data.getVehicleManufacturer() == VehicleManufacturer.JMC);
		setMeb(data.isMEBVehicle());
		setPcmNodeAddr(0x07E0);
	}

	/**
	 * Creates the ModuleController object for the PCM.
	 *
	 * @return true if the ModuleController has been set for the PCM
	 */
	protected boolean loadPCMModuleContr()
	{	boolean loaded = false;

		try
		{	moduleController = getModuleController(pcmNodeAddr);
			loaded = true;
		}
		catch (FdtCommsException e)
		{
			// KSM module is not loaded, store as an error/expecion
			DataErrorPopup.setException(e);

			try
			{
				// create an application error result

				AuthorLogUtil.createAuthorErrorLogSnapshot(getComplexToolApplication().getApplication(),
						"KSM: Couldn't load PCM", e);
				
				if ( e.getCause() != null && e.getCause().getCause() instanceof ResourceException ) {
					AuthorLogUtil.storeApplicationError(getComplexToolApplication().getApplication(),e, 
							ApplicationState.DATA_ERROR, Severity.LOW, ApplicationStateSubtype.ODX);
				}
			}
			catch (ComplexToolException e1)
			{
				LOG.error("KSM: unable to get complex tool application.", e1);
			}

			LOG.error("KSM: Couldn't load PCM", e);
		}

		return loaded;
	}
	
	public boolean isRetryRPM ()
	{
		return this.retryRPM;
	}
	
	public boolean loadPCMModule()
	{	
		if (useDataNeutralSupport()) {
			return true;
		}

		boolean loaded = true;

		// Lookups run in order: first the current node address, then the VW PCM address. The diag
		// session address is reset before each attempt so that a failed lookup leaves it at 0.
		if ( pcmModule == null ) {
			setDiagSessionAddr(0);
			getPCMModuleAndSetDiagSessionAddr(pcmNodeAddr);
		}
		
		if ( pcmModule == null ) {
			setDiagSessionAddr(0);
			getPCMModuleAndSetDiagSessionAddr(VW_PCM_NODE_ADDR);
		}
		if ( pcmModule == null ) {
			setDiagSessionAddr(0);
			LOG.info("There is no PCM module");
			loaded = false;
		}
		

		return loaded;
	}
	
	/** Gets the PCM module and diagnostic session address based on Vehicle Manufacturer.
	 * @param pcmNodeAddr Node address to search for
	 */
	private void getPCMModuleAndSetDiagSessionAddr(Integer pcmNodeAddr)
    {	
		VehicleData data = CommandHelper.getCommandInvoker().invoke(new GetVehicleData());
		LOG.info("Vehicle manufacturer is: {}", data.getVehicleManufacturer());
		List<Integer>  addresses = new ArrayList<Integer>();
		addresses.add(pcmNodeAddr);
		List<Module> pcmModules = getModulesAndSystems().getModules(addresses);

		if (!pcmModules.isEmpty())
		{
			pcmModule = pcmModules.get(0);
			// Default diagSessionAddress is set to 0xD100
			setDiagSessionAddr(DIAG_SESSION_ADDRESS);
			if(data.getVehicleManufacturer() == VehicleManufacturer.JMC)
			{
				// Update diagSessionAddress as 0xF197
				setDiagSessionAddr(DIAG_SESSION_ADDRESS_JMC);
				LOG.info("JMC Diag Session Address is : {}", getDiagSessionAddr());
			}
			else if(data.getVehicleManufacturer() == VehicleManufacturer.VW)
			{
				// Reads through the shared static node address go to the VW PCM until the next
				// construction sets it back.
				setPcmNodeAddr(VW_PCM_NODE_ADDRESS);
				// Update diagSessionAddress as 0xF197
				setDiagSessionAddr(DIAG_SESSION_ADDRESS_VW);
				LOG.info("VW Diag Session Address is : {}",  getDiagSessionAddr());
			}
		}
    }
	
	/**
	 * Set the PCM Diagnostic Session Address
	 * @param diagSessionAddress
	 */
	private static void setDiagSessionAddr(int diagSessionAddress)
	{
		CommsServicesReadPCM.diagSessionAddress = diagSessionAddress;
	}

	/**
	 * Get the PCM Diagnostic Session Address
	 * @return diagSessionAddress
	 */
	public static int getDiagSessionAddr()
	{
		return diagSessionAddress;
	}
	
	
	public static int getPcmNodeAddr() {
		return pcmNodeAddr;
	}

	/**
	 * set the PCM Node Address
	 */
	public static void setPcmNodeAddr(int pcmNodeAddress) {
		pcmNodeAddr = pcmNodeAddress;
	}

	 /**
	 * Returns the Engine RPM as an integer.
	 *
	 * @return engine RPM as integer, returns -1 if RPM was not obtained.
	 */
	private int readRPMDID()
	{	int rpm = NORESPONSE_RPM_VAL;
		
		// Is cancel already pressed?
	 	 DeviceHandlingResponse deviceResponse =
				getComplexToolApplication().getDeviceConnection();
	 	 setDeviceHandlingResponse(deviceResponse);
	 	 
	 	 if (deviceResponse == DeviceHandlingResponse.CANCEL)
	 	 {
			return CANCEL_DEVICE_RPM_VAL;
		}

		VehicleData data = CommandHelper.getCommandInvoker().invoke(new GetVehicleData());
		int rpmAddress =getRPMAddress(data);
		
		try
		{
			List<KeyedDataResponse> datas = (List<KeyedDataResponse>) getModuleController(getPCMnodeAddress(data))
					.readDidByIdentifier(new Integer[] { rpmAddress });
			
			// An unsupported JMC spec reports 0; a null or empty list keeps the no-response value.
			if(!unSupportedSpec && datas != null && !datas.isEmpty()){
				KeyedDataResponse did = datas.get(0);

				if (did != null && did.getDataKeys() != null)
				{
					rpm = getRPMValueFromResponse(did);
				}	
			}
			else if (unSupportedSpec)
			{
				rpm = UNSUPPORTED_SPEC_VALUE;
			}
		}
		catch (FdtCommsException e)
		{
			if (e instanceof NegativeResponsesException)
			{
				rpm = NEGATIVERESPONSE_RPM_VAL;
				List<Integer> nrcs = ((NegativeResponsesException) e).getNegativeResponses();
				if (checkOTANegativeResponse(nrcs))
				{
					rpm = OTA_NEGATIVERESPONSE_RPM_VAL;
				}
			}
			else if (e instanceof NoResponseException)
			{
				rpm = NORESPONSE_RPM_VAL;
			}else if(e.getCause() instanceof MdxResolutionException)
			{
				rpm = MDX_ERROR_RPM_VAL;
				LOG.info("MDX error for data");
				submitMdxDataIssue(e);
			}
			else if (handleDeviceLoss(e) == DeviceHandlingResponse.OK_RETRY)
			{
				rpm = OK_RETRY_DEVICE_RPM_VAL;
			}
			else
			{
				rpm = CANCEL_DEVICE_RPM_VAL;
			}

			LOG.error(FAILED_RPM, e);
		}

		// no response, negative response, return no response negative rpm
		return rpm;
	}
	
	/**
	 * Determines the RPM DID for the vehicle; for JMC vehicles it depends on the PCM specification.
	 * @param data vehicle data
	 * @return RPM DID to read
	 */
	private int getRPMAddress(VehicleData data)
	{
		// This flag is reset on every call, so the unsupported-spec result reflects only the
		// latest lookup. readRPMDID and getRPMLevel read it after this method runs.
		unSupportedSpec = false;
		
		int rpmAddress = RPM_ADDRESS;
		if(data.getVehicleManufacturer() == VehicleManufacturer.JMC)
		{	
			rpmAddress = JMC_RPM_ADDRESS;
			Module module = null;
			List<Integer>  addresses = new ArrayList<Integer>();
			// The JMC spec lookup always uses node 0x07E0, regardless of the current pcmNodeAddr.
			addresses.add(0x07E0);
			List<Module> pcmModules = getModulesAndSystems().getModules(addresses);

			if (!pcmModules.isEmpty())
			{
				module = pcmModules.get(0);	
			}
		
			if(module != null)
			{
				if(module.getSpec().equalsIgnoreCase("JMC_GGDS_2")){	
					rpmAddress = JMC_GGDS_2_RPM_DID;
				}
				else if(module.getSpec().equalsIgnoreCase("JMC_GGDS_3")){		
					rpmAddress = JMC_GGDS_3_RPM_DID;
				}
				else if(module.getSpec().equalsIgnoreCase("JMC_GGDS_4")){
					rpmAddress = JMC_GGDS_4_RPM_DID;
				}
				else
				{
					LOG.info("Unsupported Specification category for the module spec");
					unSupportedSpec = true;
				}
			}
			else
			{
				LOG.info("PCM module is not present");
				unSupportedSpec = true;
			}			
		}
		
		// The MEB check comes last, so it overrides any manufacturer-specific DID chosen above.
		if(data.isMEBVehicle()){
			rpmAddress =MEB_RPM_DID;
		}
		return rpmAddress;
	}

	/**
	 * Get PCM Node address from Vehicle Data
	 * @param data
	 * @return
	 */
	private int getPCMnodeAddress(VehicleData data)
	{
		if (data.getVehicleManufacturer() == VehicleManufacturer.VW)
		{
			if (data.isMEBVehicle())
			{
				return VW_BCM_NODE_ADDRESS;
			}
			return VW_PCM_NODE_ADDRESS;
		}
		return pcmNodeAddr;
	}
	
	/*
	 * Returns the PowerPack DID.
	 */
	
	public int readPowerPackDID()
	{	int value =  NORESPONSE_RPM_VAL ;
		
		// Is cancel already pressed?
	 	 DeviceHandlingResponse deviceResponse =
				getComplexToolApplication().getDeviceConnection();
	 	 setDeviceHandlingResponse(deviceResponse);
	 	 
	 	 if (deviceResponse == DeviceHandlingResponse.CANCEL)
	 	 {
			return CANCEL_DEVICE_RPM_VAL;
		}
		
		try
		{
			
			List<KeyedDataResponse> datas = (List<KeyedDataResponse>) getModuleController(pcmNodeAddr)
					.readDidByIdentifier(new Integer[] { POWERPACK_DID });
			
			if(datas != null && !datas.isEmpty()){
				KeyedDataResponse did = datas.get(0);

				if (did != null && did.getDataKeys() != null)
				{
					value = getPowerPackValueFromResponse(did);
				}	
			}
		}
		catch (FdtCommsException e)
		{
			if (e instanceof NegativeResponsesException)
			{
				value = NEGATIVERESPONSE_RPM_VAL;
			}
			else if (e instanceof NoResponseException)
			{
				value = NORESPONSE_RPM_VAL;
			}else if(e.getCause() instanceof MdxResolutionException)
			{
				value = MDX_ERROR_RPM_VAL;
				LOG.info("MDX error for data");
				submitMdxDataIssue(e);
			}
			else if (handleDeviceLoss(e) == DeviceHandlingResponse.OK_RETRY)
			{
				value = OK_RETRY_DEVICE_RPM_VAL;
			}
			else
			{
				value = CANCEL_DEVICE_RPM_VAL;
			}

			LOG.error(FAILED_RPM, e);
		}

		// no response, negative response, return no response negative rpm
		LOG.info("PowerPackvalue is : " + value);
		return value;
	}
	
	/**
	 * This API will read the Engine speed in RPM from the PCM
	 * @return Engine Speed value in RPM
	 */
	private int readRPMDIDService() {
		SelftestService selftestService = ServiceHelper.getService(SelftestService.class);
		int rpm = NORESPONSE_RPM_VAL;
		VehicleData data = CommandHelper.getCommandInvoker().invoke(new GetVehicleData());
		int rpmAddress = getRPMAddress(data);
		
		try {
			ReadMultiplePIDsInput requestData = constructReadPidRequest( data, rpmAddress); 
			selftestService.readPIDByIdentifier(requestData);
			List<DSPReadPIDData> readPIDList = selftestService.getReadPIDData();
			synchronized(readPIDList){  
				for(DSPReadPIDData readPIDResponse: readPIDList) {
					// An OTA negative response on any entry returns immediately. Otherwise the
					// last entry in the list determines the RPM.
					if(readPIDResponse.getNRC() != null && checkIfOTANRC(readPIDResponse.getNRC().getCode())){
						return OTA_NEGATIVERESPONSE_RPM_VAL;
					}
					rpm = getRPMLevel(data, readPIDResponse);
				}
			}
		} catch (VehicleCommsException ex) {
			rpm = getRPMAndlogException(ex);
			LOG.error(FAILED_RPM, ex);
		}
		return rpm;
	}

	/**
	 * Converts a read PID response into an RPM value.
	 * @param data vehicle data
	 * @param readPIDResponse response of the RPM read
	 * @return RPM value
	 */
	private int getRPMLevel(VehicleData data, DSPReadPIDData readPIDResponse) {
		// The negative-response value stays unless a converted value exists and the NRC is not
		// requestOutOfRange.
		int rpm=NEGATIVERESPONSE_RPM_VAL;

		if(data.isMEBVehicle()){
			if(readPIDResponse.getConvertedValue() != null && (readPIDResponse.getNRC() == null
					   || !readPIDResponse.getNRC().name().equals("requestOutOfRange"))){
				rpm =getMebRpmlevel(readPIDResponse);
			}
			else{
				// On MEB vehicles a missing value or a requestOutOfRange NRC reports level 1, not
				// a failure code.
				rpm=1;
			}
			LOG.info("Converted value of RPM is : "+ rpm);
			AuthorLogUtil.createAuthorLogInfo(getApplication(), "Converted value of RPM is : "+ rpm);
		}else if(readPIDResponse.getConvertedValue() != null && (readPIDResponse.getNRC() == null
				   || !readPIDResponse.getNRC().name().equals("requestOutOfRange"))) {
			if(!unSupportedSpec)
			{
				rpm =Double.valueOf(readPIDResponse.getConvertedValue()).intValue();				
			
				LOG.info("Converted value of RPM is : "+ rpm);
				AuthorLogUtil.createAuthorLogInfo(getApplication(), "Converted value of RPM is : "+ rpm);
			}
			else
			{
				rpm = UNSUPPORTED_SPEC_VALUE;
				LOG.info("Unsupported specification for the module spec or PCM module is not present, default RPM value: "+ rpm);
			}
		}else{
			LOG.info("Negative response RPM value is : "+ rpm);
		}
		return rpm;
	}
	
	/**
	 * This method will get the RPM information and log the exception information
	 * @param ex
	 * @return
	 */
	private int getRPMAndlogException(VehicleCommsException ex) {
		int rpm = NORESPONSE_RPM_VAL;
		// Device problems are recognised by text in the cause message. Any other failure keeps the
		// no-response value.
		if (ex.getCause() != null && StringUtils.contains(ex.getCause().getMessage(), "Unable to obtain device connection")) {
			rpm = CANCEL_DEVICE_RPM_VAL;
			LOG.info("Unable to obtain device connection, default RPM value : "+ rpm);
		} else if (ex.getCause() != null  && StringUtils.contains(ex.getCause().getMessage(), "[J2534_ERROR:ERR_CHANNEL_IN_USE]")) {
			String message[] = new String[1];
			message[0] =  Translator.getMessage("disconnect.and.reconnect.vci.device");
			SimplePopupRunnable.showPopup(Translator.getMessage("disconnect.and.reconnect.vci.device.title"), message, "fdt.continue", true);
			rpm = OK_RETRY_DEVICE_RPM_VAL;
		} else if (ex.getCause() != null  && (ex.getCause() instanceof J2534Exception || ex.getCause() instanceof BatteryVoltageException)) {
			DeviceHandlingResponse response;
			if(ex.getCause() instanceof BatteryVoltageException) {
				// A battery-voltage cause is wrapped as an FdtCommsException so that
				// handleDeviceLoss treats it the same as a J2534 loss.
				response = handleDeviceLoss(new FdtCommsException("J2534Exception", ex.getCause()));
			}else {
				response = handleDeviceLoss(ex);
			}
			if (response == DeviceHandlingResponse.OK_RETRY) 
			{
				rpm = OK_RETRY_DEVICE_RPM_VAL;
				LOG.info("Retry RPM value : "+ rpm);
			} 
			else 
			{
				rpm = CANCEL_DEVICE_RPM_VAL;
				LOG.info("User does not want to retry, default RPM value : "+ rpm);
			}
	
		}
		return rpm;
	}

	/**
	 * Construct ReadMultiplePIDsInput
	 * @param data
	 * @param rpmAddress
	 * @return
	 */
	private ReadMultiplePIDsInput constructReadPidRequest( VehicleData data, int rpmAddress) {
		ReadMultiplePIDsInput requestData = new ReadMultiplePIDsInput(false);
		addreadMultiplePIDsInput(rpmAddress, data, requestData);
		// JMC_GGDS_3_RPM_DID and JMC_GGDS_4_RPM_DID share the value 0x0104, so GGDS_4 reads are
		// tagged with the GGDS_3 spec because that branch is tested first. This assumes the
		// request holds at least one module entry.
		if(rpmAddress == JMC_GGDS_3_RPM_DID){
			requestData.getAllModuleData().get(0).setSpec(SpecificationCategory.JMC_GGDS_3);
		}else if(rpmAddress == JMC_GGDS_2_RPM_DID){
			requestData.getAllModuleData().get(0).setSpec(SpecificationCategory.JMC_GGDS_2);
		}else if(rpmAddress == JMC_GGDS_4_RPM_DID){
			requestData.getAllModuleData().get(0).setSpec(SpecificationCategory.JMC_GGDS_4);
		}
		return requestData;
	}

	private void addreadMultiplePIDsInput(int rpmAddress, VehicleData data, ReadMultiplePIDsInput requestData)
	{
		if(data.getVehicleManufacturer() == VehicleManufacturer.VW){
			if(data.isMEBVehicle()){
				requestData.addReadPIDInputData(VehicleNetwork.HS, SpecificationCategory.VW_GGDS_2, VW_BCM_NODE_ADDRESS, MEB_RPM_DID);
			}else{
				requestData.addReadPIDInputData(VehicleNetwork.HS, SpecificationCategory.VW_GGDS, VW_PCM_NODE_ADDRESS, rpmAddress);
			}
		}else{
			requestData.addReadPIDInputData(VehicleNetwork.HS, SpecificationCategory.GGDS, 0x7E0,rpmAddress);
		}
	}
	
	public int getDiagSessionValue()
	{
		return readDiagSessionValue(0);
	}
	
	/** This method will get the Diag session value with retry support
	 * @param retryCount Number of retries.
	 * @return Current Diag session value
	 */
	public int readDiagSessionValue(int retryCount) 
	{
		int diagValue = -1;
		
		if(useDataNeutralSupport()) { 
			diagValue = readDiagSessionDid();
		}else {
			LOG.info("Diag session read for other apps needs to be handled");
		}
		
		// The device-loss retry follows the same pattern as readRPMModule: one recursive attempt,
		// and a second OK_RETRY becomes a cancel.
		if(diagValue == OK_RETRY_DEVICE_RPM_VAL) {
			if(retryCount ==0) {	
				diagValue = readDiagSessionValue(1);
			}else {
				diagValue = CANCEL_DEVICE_RPM_VAL;
				LOG.info("Read Diag Session retry is failed, Setting diag session value as : CANCEL_DEVICE_RPM_VAL (-400)");
			}
		}
		
		return diagValue;
	}
	
	/**
	 * This API will read the PCM Diagnostic Session value
	 * @return Read PCM Diag Session value from the PCM
	 */
	public int readDiagSessionDid() 
	{
		LOG.info ("Entered readDiagSessionDid");
		SelftestService selftestService = ServiceHelper.getService(SelftestService.class);
		int returnValue = -1;
		CommandInvoker commandInvoker= CommandHelper.getCommandInvoker();		
		FuncReadPIDCommand command = null;
		atleastOneModuleResponded = false;
		interestedModuleResponded = false;

		try 
		{			
			command = new FuncReadPIDCommand();						
			ListWrapper<Module> modules = getModulesAndSystems().getAllModules().getValue();
			for (Module module : modules){	
				// Every known module is added to one functional read of the diag session DID. GGDS
				// modules use the GGDS spec, and all others use GDS.
				VehicleNetwork moduleNetworkType = DSPServiceUtils.getVehicleNetworkValue(Common.getModuleNetworkType(module.getNodeAddress()));
				command.addModuleForPIDRequest(moduleNetworkType, module.getNodeAddress(), 
						(module.getSpec().equals(SpecificationCategory.GGDS.toString()))? 
						SpecificationCategory.GGDS : SpecificationCategory.GDS, DIAG_SESSION_ADDRESS );					
			}
			List<DSPReadPIDData> response = commandInvoker.invoke(command);
			for (Module module : modules){	
				for(DSPReadPIDData data : response)
				{
					if (data.getModuleAddr() == module.getNodeAddress()) {
						LOG.debug("readRealTimeCurrentFunctional - Module:{},converted:{},Raw{}",data.getModuleAddr(),data.getConvertedValue(),data.getRawByte());
						break;
					}
				}
				// Store modules that are not responded to the request.
				if(!selftestService.isModuleResponded(module.getNodeAddress(), false) && currentModuleUnderTest != null
						&& currentModuleUnderTest.getNodeAddress() == module.getNodeAddress() ) 
				{					
					ToolboxManagerSingleton.getInstance().getNotRespondedModulesList().add(module.getNodeAddress());
				}
			}
			
			Set<Integer> respondedModuleNodes = ((RetrieveDTCService)selftestService).getRespondedModuleNodes(); 
			for (Integer moduleAddress : respondedModuleNodes) {
				LOG.debug("moduleAddress"+moduleAddress);
			}
			
			if(null != currentModuleUnderTest) {
				// The return value is 1 only when the module under test responded. With no module
				// under test it stays -1.
				returnValue = checkIfModuleResponded(currentModuleUnderTest, respondedModuleNodes);				  
			}
			
			if(!respondedModuleNodes.isEmpty()) {
				atleastOneModuleResponded = true;
			}
			
			// The popup shows only when some module answered but not the module of interest.
			if(atleastOneModuleResponded && !interestedModuleResponded)
				showModuleNotRespondingPopup();
			
		}catch (VehicleCommsException ex) 
		{
			if (ex.getCause() != null && StringUtils.contains(ex.getCause().getMessage(), "Unable to obtain device connection")) 
				returnValue = CANCEL_DEVICE_RPM_VAL;
			else if (ex.getCause() != null  && StringUtils.contains(ex.getCause().getMessage(), "[J2534_ERROR:ERR_CHANNEL_IN_USE]")) 
			{
				String message[] = new String[1];
				message[0] =  Translator.getMessage("disconnect.and.reconnect.vci.device");
				SimplePopupRunnable.showPopup(Translator.getMessage("disconnect.and.reconnect.vci.device.title"), message, "fdt.continue", true);
				returnValue = OK_RETRY_DEVICE_RPM_VAL;
			} 
			else if (ex.getCause() != null  && (ex.getCause() instanceof J2534Exception || ex.getCause() instanceof BatteryVoltageException)) 
			{
				DeviceHandlingResponse response;
				if(ex.getCause() instanceof BatteryVoltageException) {
					response = handleDeviceLoss(new FdtCommsException("J2534Exception", ex.getCause()));
				}else {
					response = handleDeviceLoss(ex);
				}
				if (response == DeviceHandlingResponse.OK_RETRY) 
					returnValue = OK_RETRY_DEVICE_RPM_VAL;
				else 
					returnValue = CANCEL_DEVICE_RPM_VAL;
			}
			LOG.error("Unable to read Diag Session",ex);
			
			// record the failed diag session read in the author log
			try
			{
				AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
						"Unable to read Diag Session");
			}
			catch (ComplexToolException e1)
			{
				LOG.error("KSM: unable to get complex tool application.", e1);
			}
		}		
		return returnValue;
	}
		
	/**
	 * shows module not responding information.
	 */
	private void showModuleNotRespondingPopup() {	
		String messageArray[] = new String[1];
		messageArray[0] =  Translator.getMessage("selftest.test.module.not.responding");
		SimplePopupRunnable.showPopup(Translator.getMessage("selftest.module.not.responding"), messageArray, "fdt.ok", true);
	}
	
	/**
	 * Checks whether the module is among the responded nodes and updates the not responded list.
	 * @param module module to check
	 * @param respondedNodes responded nodes set
	 * @return 1 if the module responded, otherwise -1
	 */
	private int checkIfModuleResponded(final Module module, Set<Integer> respondedNodes){
		int returnValue = -1;
		
		if(respondedNodes!=null && respondedNodes.contains(module.getNodeAddress() ))
		{
			LOG.info("The module "+module.getAcronym() + " is present in the responded List");
			returnValue = 1;
			interestedModuleResponded = true;
			// Every occurrence of the address is removed, so duplicates in the not-responded list
			// are cleared together.
			if(ToolboxManagerSingleton.getInstance().getNotRespondedModulesList().contains(module.getNodeAddress()))
				ToolboxManagerSingleton.getInstance().getNotRespondedModulesList().removeAll(
						Arrays.asList(module.getNodeAddress()));
		}
		return returnValue;
	}
	
	public boolean isAtleastOneModuleResponded() {
		return atleastOneModuleResponded;
	}
	
	public boolean isInterestedModuleResponded() {
		return interestedModuleResponded;
	}
	
	/**
	 * Reads the ignition state DID from the PCM.
	 *
	 * @param retryCount number of retries already made
	 * @return ignition state, or null on MDX errors
	 */
	public IgnitionState readIgnitionPid(int retryCount)
	{
		if(Common.checkFakeConnection())
			return IgnitionState.ON;
		
		if (useDataNeutralSupport()) {
			return readIgnitionPidDataneutral();
		}
		try
		{
			List<KeyedDataResponse> datas = (List<KeyedDataResponse>) getModuleController(pcmNodeAddr).readDidByIdentifier(
					new Integer[] { 0xA45F });
			if (datas != null && !datas.isEmpty())
			{
				return getIgnitionPidResponse(datas);
			}
		}
		catch (FdtCommsException e)
		{
			LOG.error("get DID value failed", e);
			if (e instanceof NegativeResponsesException)
			{
				List<Integer> nrcs = ((NegativeResponsesException) e).getNegativeResponses();
				if (checkOTANegativeResponse(nrcs))
				{
					return IgnitionState.OTA_NEGATIVE_RESPONSE;
				}
			}
			
			// handleDeviceLoss runs for every communication failure that is not an OTA negative
			// response. This happens before the no-response and MDX checks, so it can prompt the
			// user even for those failures. Only the first call may recurse.
			if (handleDeviceLoss(e) == DeviceHandlingResponse.OK_RETRY && retryCount == 0)
			{
				return readIgnitionPid(1);
			}
			else if (e instanceof NoResponseException)
			{
				return IgnitionState.NO_RESPONSE;
			}else if(e.getCause() instanceof MdxResolutionException)
			{
				submitMdxDataIssue(e);
				// Null is returned only for MDX resolution errors. Callers must handle it
				// separately from the IgnitionState values.
				return null;
			}
			else
			{
				return IgnitionState.NEGATIVE_RESPONSE;
			}
		}
		return IgnitionState.NO_RESPONSE;
	}

	/**
	 * Evaluates the ignition state from the first response.
	 * @param datas responses of the ignition DID read
	 * @return ignition state
	 */
	private IgnitionState getIgnitionPidResponse(List<KeyedDataResponse> datas)
	{
		long outputData=0;
		long ignoredBitsMask = 0x41ffffffL;
		KeyedDataResponse did = datas.get(0);
		if (did != null && did.getDataKeys() != null)
		{
			outputData = bytesToLong(getRawValueFromResponse(did));
		}
		try
		{
			// Ignition is reported ON only when a bit outside the 0x41FFFFFF mask is set. For
			// example, 0x80000000 reads as ON and 0x41000000 reads as OFF.
			if((outputData&~ignoredBitsMask) !=0){
				AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
						"KSM: Ignition state is on.");
				return IgnitionState.ON;
			}else{
				AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
						"KSM: Ignition state is off.");
				return IgnitionState.OFF;
			}	
		}
		catch (ComplexToolException e1)
		{
			LOG.error("KSM: unable to get complex tool application.", e1);
		}
		return IgnitionState.OFF;
	}
	
	/**
	 * gets the Ignition Pid
	 * @return Ignition.
	 */
	public IgnitionState readIgnitionPidDataneutral() 
	{
		long outputData = 0;
		long ignoredBitsMask = 0x41ffffffL;
		try
		{
			SelftestService selftestService = ServiceHelper.getService(SelftestService.class);
			ReadMultiplePIDsInput requestData = new ReadMultiplePIDsInput(false);
			requestData.addReadPIDInputData(VehicleNetwork.HS, SpecificationCategory.GGDS, 0x07E0, 0xA45F); 				
			selftestService.readPIDByIdentifier(requestData);
			List<DSPReadPIDData> readPIDList = selftestService.getReadPIDData();
			for(DSPReadPIDData readPIDResponse: readPIDList) 
			{
				// Only a requestOutOfRange NRC counts as a negative response here. Other NRCs fall
				// through and are decoded from the raw bytes.
				if(readPIDResponse.getNRC() != null &&  (readPIDResponse.getNRC() != null && 
						readPIDResponse.getNRC().name().equals("requestOutOfRange"))) 
				{
					return IgnitionState.NEGATIVE_RESPONSE;
				}
				outputData = bytesToLong(readPIDResponse.getRawByte());
				try
				{

					if((outputData&~ignoredBitsMask)!= 0){
						AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
								"KSM: Ignition state is on.");
						return IgnitionState.ON;
					}else{
						AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
								"KSM: Ignition state is off.");
						return IgnitionState.OFF;
					}

				}
				catch (ComplexToolException e1)
				{
					LOG.error("KSM: unable to get complex tool application.", e1);
				}
			} 
		}
		catch (Exception e)
		{
			LOG.error("get DID value failed", e);
			return IgnitionState.NEGATIVE_RESPONSE;
		}
		return IgnitionState.NO_RESPONSE;
	}
	/**
	 * This packs the first four bytes big-endian into an int, despite the method name; bytes after
	 * the fourth are ignored. Fewer than four bytes leaves too little to read after the flip, so
	 * getInt throws BufferUnderflowException.
	 */
	public int bytesToLong(byte[] b) {
	    ByteBuffer buf = ByteBuffer.allocate(4);
	    buf.put(b, 0, Math.min(b.length, 4));
	    buf.flip();//need flip 
	    return buf.getInt();
	}
	
	/**
	 * Extracts the RPM value from the response.
	 * @param did response of the RPM DID read
	 * @return RPM value, -1 if not available
	 */
	private int getRPMValueFromResponse(KeyedDataResponse<Did, DidValue> did)
	{
		int rpm = -1;
		Set<Did> dids = did.getDataKeys();
		for (Did d : dids)
		{
			if (null != d)
			{
				try
				{
					rpm = getValue(did.getData(d));
				}
				catch (NoSuchDataException e)
				{
					LOG.error(FAILED_RPM, e);
				}
			}
		}
		return rpm;
	}
	
	/**
	 * Extracts the power pack value from the response.
	 * @param did response of the power pack DID read
	 * @return power pack value, -1 if not available
	 */
	public int getPowerPackValueFromResponse(KeyedDataResponse<Did, DidValue> did)
	{
		int powerPackValue = -1;
		Set<Did> dids = did.getDataKeys();
		for (Did d : dids)
		{
			if (null != d)
			{
				try
				{
					powerPackValue = getPowerPackValue(did.getData(d));
				}
				catch (NoSuchDataException e)
				{
					LOG.error(FAILED_RPM, e);
				}
			}
		}
		return powerPackValue;
	}
	
	private int getValue(DidValue data)
	{
		int rpm = -1;
		if (null != data)
		{
			String value = data.getEncodedValue().toString();
			value = value.replace(",", "");
			if(isMeb()){
				rpm =getMebRpmResponseValue(value);
			}else{
				// The encoded value is read as a bracketed hex string: the commas are stripped,
				// then the first and last characters are dropped. The remaining hex is divided by
				// 4. For example, "[1,F,4,0]" becomes "[1F40]", and "1F40" is 8000, which gives
				// 2000 RPM.
				rpm = Integer.decode("0x" + value.substring(1,(value.length() - 1))) / 4;
			}
		}
		return rpm;
	}

	private int getPowerPackValue(DidValue data)
	{
		int rpm = -1;
		if (null != data)
		{
			String value = data.getEncodedValue().toString();
			value = value.replace(",", "");
			rpm = Integer.decode("0x" + value.substring(1,(value.length() - 1)));
		}
		return rpm;
	}
	
	
	private boolean loadPCMSignals()
	{	// Dont need to get signal list and populate.
		if (useDataNeutralSupport())
		{
			return true;
		}
		boolean loaded = false;

		if (pcmModule == null)
		{
			return loaded;
		}

		Set<Parameter> params = new HashSet<Parameter>();
		params.add(new Parameter("TOOL_ENABLE", "String", "true"));

		// The signal is built from the PCM module that was already loaded. This method fails only
		// when pcmModule is null.
		rpmSignal = new Signal(0x19E, RPM_DID, "RPM", 0, 15, "GGDS", pcmModule, params,
				"Engine Revolutions Per Minute", null);

		return true;
	}
	

	/**
	 * Reads the PCM module for RPM value
	 *
	 * @return RPM value
	 */
	public int getRPMKSM()
	{	int rpm = NORESPONSE_RPM_VAL;
		retryRPM = false;
		
		if (!loadPCMModule())
		{
			LOG.info("PCM module no loaded");
		}
		else if (!loadPCMSignals())
		{
			LOG.info("PCM Signals not loaded");
		}
		else if( !loadPCMModuleContr() )
		{
			// A failure to load the controller is reported as a data error. A failure to load the
			// module or signals leaves the no-response value.
			return DATA_ERROR_RPM_VAL;
		}
		else 
		{
			rpm = readRPMModule(0);
		}
		return rpm;
	}
	
	private int readRPMModule(int retryCount)
	{
		int rpm = NORESPONSE_RPM_VAL;
		// On the non-data-neutral path the module controller is loaded again here, even after
		// getRPMKSM has already loaded it.
		if (!useDataNeutralSupport() && !loadPCMModuleContr())
		{
			LOG.info("PCM moduleController not loaded");
		}
		else
		{
			if (!Common.checkFakeConnection()) {
				if(useDataNeutralSupport()) {
					rpm = readRPMDIDService();
				} else {
					rpm = readRPMDID();
				}
				
			} else {
				// In fake-connection mode the value is random in the range 0 to 4, with no vehicle
				// read.
				rpm = new Random().nextInt(5);
				LOG.info("RPM value is generated randomly in fake mode : " + rpm);
			}
			
			// Only one retry is allowed after a device loss. A second OK_RETRY is turned into a
			// cancel so the recursion ends.
			if(rpm == OK_RETRY_DEVICE_RPM_VAL)
			{
				if(retryCount ==0)
				{
					// This flag lets callers see that a device-loss retry took place. It is
					// cleared at the start of getRPMKSM.
					retryRPM = true;
					rpm = readRPMModule(1);
				}
				else
				{
					rpm = CANCEL_DEVICE_RPM_VAL;
					LOG.info("Read RPM retry is failed, Setting RPM value is : CANCEL_DEVICE_RPM_VAL (-400)");
				}
			}
			
			// Exactly one delayed re-read happens after no response. The retryCount of 1 on the
			// nested call stops any further recursion.
			if (rpm == NORESPONSE_RPM_VAL && retryCount == 0){
				try
				{
					Thread.sleep(retryTimeoutMs);
				}
				catch (InterruptedException e)
				{
					LOG.info("DelayProcess",e);
				}
				LOG.info("KeyState retry timeout :"+retryTimeoutMs);
				rpm = readRPMModule(1);
			}
		}
		return rpm;
	}

	/**
	 * Returns the formatted value for the key state parameter name from the
	 * PCM.
	 *
	 * @param key
	 *        key state string name
	 * @return formatted value of the parameter
	 */
	public String getKeyStateScreenName(String key)
	{	String screenName = "";

		if (!loadPCMModule())
		{
			return screenName;
		}	

		if (pcmModule != null)
		{
			Parameter values = pcmModule.getParameter(key);
			if (values != null)
			{
				screenName = values.getValue();
			}
		}

		return screenName;
	}
	
	/**
	 * Extracts the raw encoded bytes from the response.
	 * @param did response of a DID read
	 * @return raw bytes of the response
	 */
	private byte[] getRawValueFromResponse(KeyedDataResponse<Did, DidValue> did)
	{
		// The 16-byte default is returned only when no non-null key yields data; bytesToLong reads
		// its first four zero bytes.
		byte[] rawValue = new byte[16];
		Set<Did> dids = did.getDataKeys();
		for (Did d : dids)
		{
			if (null != d)
			{
				try
				{
					rawValue = did.getData(d).getEncodedValue().toArray();
				}
				catch (NoSuchDataException e)
				{
					LOG.error(FAILED_RPM, e);
				}
			}
		}
		return rawValue;
	}
	
	public Module getCurrentModuleUnderTest() {
		return currentModuleUnderTest;
	}

	public void setCurrentModuleUnderTest(Module currentModuleUnderTest) {
		this.currentModuleUnderTest = currentModuleUnderTest;
	}
	
	public int readDiagSessionFunctional()
	{
		LOG.info ("Entering readDiagSessionFunctional");
		
		try
		{
			AuthorLogUtil.createAuthorLogInfo(getComplexToolApplication().getApplication(),
					"KSM: Entering readDiagSessionFunctional");
		}
		catch (ComplexToolException e)
		{
			LOG.error("KSM: unable to get complex tool application.", e);
		}
		
		atleastOneModuleResponded = false;
		interestedModuleResponded = false;
		int returnValue = -1;
		List<Module> moduleList = getSelectedModules();
		FunctionalModuleServices functionalServices = FunctionalModuleServices.getInstance();
		
		try{
			Set<Integer> respondedNodes = new HashSet<Integer>();
			List<KeyedDataResponse> datas = 
				(List<KeyedDataResponse>) functionalServices.readDidByIdentifier(false, new Integer[] { getDiagSessionAddr() });
		
			for (KeyedDataResponse kdr : datas) 
			{
				LOG.info("Responded module " + (int)kdr.getAddress());
				// The responding address is mapped back to a node address by subtracting 8. For
				// example, a response from 0x7E8 is counted as node 0x7E0.
				int address = (int)kdr.getAddress() - 8;
				respondedNodes.add(address);
			}
			
			if(moduleList != null && !moduleList.isEmpty()){
				for(Module module: moduleList){
					// The loop stops at the first selected module that responded. Otherwise the
					// result is that of the last module checked.
					returnValue = checkIfModuleResponded(module, respondedNodes);
					if (returnValue == 1) {
						break;
					}
				}	
			}
			
			if(!respondedNodes.isEmpty()) {
				atleastOneModuleResponded = true;
			}
			
			if(atleastOneModuleResponded && !interestedModuleResponded)
				showModuleNotRespondingPopup();
				
		} catch (FdtCommsException fce) {
			if (fce instanceof NegativeResponsesException)
			{
				returnValue = NEGATIVERESPONSE_RPM_VAL;
			} else if (fce instanceof NoResponseException)
			{
				returnValue = NORESPONSE_RPM_VAL;
			} else if (handleDeviceLoss(fce) == DeviceHandlingResponse.OK_RETRY) {
				returnValue = OK_RETRY_DEVICE_RPM_VAL;
			} else {
				returnValue = CANCEL_DEVICE_RPM_VAL;
				}
			LOG.error("Unable to read Diag Session, an exception occurred" + fce.getMessage());
		}
		return returnValue;
	}

	public void submitMdxDataIssue(final Exception e) {
		try {
			AuthorLogUtil.createAuthorErrorLogSnapshot(getComplexToolApplication().getApplication(),
					"MDX error for data "+e, e);  
			
			// A fatal MDX application error is stored only when the stack trace contains the
			// service-34 marker. Otherwise only a snapshot is logged.
			if (ExceptionUtils.getFullStackTrace(e).contains(SERVICE_22_ERROR)) {
				AuthorLogUtil.storeApplicationError(getComplexToolApplication().getApplication(), e, ApplicationState.DATA_FATAL_ERROR, 
						Severity.HIGH, ApplicationStateSubtype.MDX);
			}
		} catch (ComplexToolException cte) {
			LOG.error("ComplexToolsException while attempting to submit error status!");
		}
	}
	
	/**
	 * Get Engine RPM Levels from MEB Vehicle. 
	 * 
	 * @param readPIDResponse contains Raw data to decide the exact RPM level.
	 * @return return the converted RPM level.
	 */
	private int getMebRpmlevel(DSPReadPIDData readPIDResponse) {
		int rpm=0;
		if(readPIDResponse.getRawByte()[0] == 1){
			rpm = 1;
		}
		return rpm;
	}
	/**
	 * Get Engine RPM Levels from MEB Vehicle. 
	 * 
	 * @param value contains Response value, to decide the exact RPM level.
	 * @return return the converted RPM level.
	 */
	private int getMebRpmResponseValue(String value) {
		int rpm=0;
		// This takes the single hex digit at index 2 of the comma-stripped string. A result of 1
		// maps to 1 and anything else maps to 0, so this yields a level, not a speed.
		int rpmLevel = Integer.decode("0x" + value.substring(2,3));
		if(rpmLevel == 1){
			rpm = 1;
		}
		return rpm;
	}

	
	public static boolean isVw() {
		return vw;
	}

	public static void setVw(boolean vw) {
		CommsServicesReadPCM.vw = vw;
	}

	public static boolean isJmc() {
		return jmc;
	}

	public static void setJmc(boolean jmc) {
		CommsServicesReadPCM.jmc = jmc;
	}

	private static boolean isMeb() {
		return meb;
	}

	private static void setMeb(boolean meb) {
		CommsServicesReadPCM.meb = meb;
	}
}
