package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.dsp.domain.selftest.service.DspTesterPresent;
import com.melbevan.dsp.domain.selftest.service.RetrieveDTCService;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.NegativeResponseException;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.dsp.domain.vehicle.services.DiagSessionCommand;
import com.melbevan.dsp.domain.vehicle.services.DiagSessionInput;
import com.melbevan.dsp.domain.vehicle.services.SecurityAccesssInput;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.fdt.hmi.core.vehicle.GetCurrentVehicle;
import com.melbevan.otx.command.invoker.CommandInvoker;
import com.melbevan.otx.services.security.command.KeyFromSeedRequest;
import com.melbevan.otx.services.security.command.KeyFromSeedResponse;
import com.melbevan.otx.services.security.exception.SecurityServiceException;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Class Purpose.
 * <P>
 * This SecurityRequest class retrieves seed and generates key for the Security Challenge
 * </P>
 *
 */	
public class SecurityRequest {

	 private static final Logger LOG = LoggerFactory.getLogger(SecurityRequest.class);
	 private  RetrieveDTCService selfTestServ = null;
	 private String partNumber = null;

	/**
	 * Throws on a failed seed request or key service error, but returns quietly when no key comes
	 * back.
	 */
	public void requestSecurityAccess(final int moduleId, final boolean functional,
			final VehicleNetwork vehicleNetwork, final DiagSessionInput.Session session,
			final boolean sendSpecialSessionReqForLegacyVciFlash)
			throws VehicleCommsException, SecurityServiceException {
		 // Must be set before sendSeedRequest, which sends the seed request through this service.
		 selfTestServ = RetrieveDTCService.getSingleton(null);
		final SecurityLevel securityLevel = SecurityLevel.LEVEL_3;

		final String requestSeedResponse = sendSeedRequest(moduleId, functional, vehicleNetwork, session,
				sendSpecialSessionReqForLegacyVciFlash);

		// An all-zero seed means the module is already unlocked at this level, so no key is
		// computed or sent.
		if (isZeroByteSeed(requestSeedResponse)) {
			LOG.info("Already in the r Security Level : {}", securityLevel.getId());

		} else {

			String securityKey = null;
			try {
				final CommandInvoker comInvoker = CommandHelper.getCommandInvoker();
				String  vin=GetCurrentVehicle.getCurrentVehicle().getVehicle().getVin().getVin();
				// Module id goes to the key service as lowercase hex, e.g. 0x7E0 becomes "7e0";
				// partNumber is null unless setPartNumber ran first.
				final KeyFromSeedRequest keyFromSeedReq = new KeyFromSeedRequest(
						vin, Long.toHexString(moduleId).toLowerCase(Locale.ENGLISH), partNumber, securityLevel.getId(),
						requestSeedResponse);

				// Generate security key for the seed
				final KeyFromSeedResponse keyFromSeedResponse = comInvoker
						.invoke(keyFromSeedReq);
				if (keyFromSeedResponse != null) {
					securityKey = keyFromSeedResponse.getSecurityKey();
				}
			} catch (SecurityServiceException e) {
				LOG.error("Unable to obtain key from seed", e);
				throw e;
			}
			// A null response or key skips the send-key step without any error.
			if (securityKey != null) {
				// now send the access service request
				final int subFunction = 0x04;
				final SecurityAccesssInput securityAccessInput = new SecurityAccesssInput(moduleId, vehicleNetwork,
						functional, subFunction, securityKey);
				selfTestServ.requestSecurityAccess(securityAccessInput);
				LOG.info("Entered Security Level : {}", securityLevel.getId());
			}
		}

	}

	/**
	 * Method: isZeroByteSeed<br>
	 * <P>
	 * Returns true in case of Zero Security Seed
	 * </P>
	 *
	 * @param requestSeedResponse
	 *            the seed returned by the seed request
	 * @return true if the seed consists only of zeros
	 */
	private boolean isZeroByteSeed(final String requestSeedResponse) {
		// Also true for an empty string, since "0*" matches zero characters.
		return (requestSeedResponse != null) && (requestSeedResponse.matches("0*"));
	}

	/**
	 * Method: sendSeedRequest<br>
	 * <P>
	 * Sends the request to get the Security Seed
	 * </P>
	 *
	 * @throws VehicleCommsException
	 */

	private String sendSeedRequest(final int moduleId, final boolean functional,
			final VehicleNetwork vehicleNetwork, final DiagSessionInput.Session session,
			final boolean sendSpecialSessionReqForLegacyVciFlash) throws VehicleCommsException {

		final int testerPresentId = 0x7DF;
		final int securityRequestSeedSubFn = 3;

		String requestSeedResponse;

		final DspTesterPresent testerPresentService = DspTesterPresent.getInstance(null);
		// Tester present starts before the session change so the module keeps the session it is
		// about to enter.
		testerPresentService.startTesterPresent(testerPresentId, vehicleNetwork, 2);

		// For a legacy VCI flash the session change is sent to the tester present id instead of the module
		final int sessionChangeModuleId = sendSpecialSessionReqForLegacyVciFlash ? testerPresentId : moduleId;
		// Session change happens before the seed request, since the seed is requested within that
		// session.
		changeDiagnosticSession(sessionChangeModuleId, session);

		// Send seed with the sub function value of Request Seed
		final SecurityAccesssInput securitySeedAccessInput = new SecurityAccesssInput(moduleId, vehicleNetwork,
				functional, securityRequestSeedSubFn);
		requestSeedResponse = selfTestServ.requestSecurityAccess(securitySeedAccessInput);
		// A null seed is turned into a NegativeResponseException so callers see one exception type
		// for a failed seed.
		if (requestSeedResponse == null) {
			LOG.error("Seed request Failed ");
			throw new NegativeResponseException("Security Seed request failed with Negative Response!",
					NegativeResponseCode.noResponseFromSubnetComponent);
		}
		return requestSeedResponse;
	}
	
	/**
	 * Helper method to change the diagnostic Session.
	 * @param moduleId
	 * @param session
	 */
	public void changeDiagnosticSession(int moduleId, final DiagSessionInput.Session session){
		try {
			final CommandInvoker commandInvoker = CommandHelper.getCommandInvoker();
			final DiagSessionCommand diagSessionCmd = new DiagSessionCommand();
			diagSessionCmd.addModuleForSessionRequest(moduleId, session);
			commandInvoker.invoke(diagSessionCmd);
    
		} catch(VehicleCommsException ex){
			LOG.error("Exception is " ,ex);
		}
	}
	/**
	 * Setter method for the part number
	 * @param partNumber
	 */
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	
    
}
