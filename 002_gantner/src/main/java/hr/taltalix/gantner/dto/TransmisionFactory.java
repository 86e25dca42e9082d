/*
 * Builds a new GatWriter and TransmissionWrapper for each request. It keeps no state of its own
 * besides the shared instance.
 */
package hr.taltalix.gantner.dto;

import hr.taltalix.gantner.domain.GartnerRequest;
import hr.taltalix.gantner.domain.GatWriter;
import hr.taltalix.gantner.domain.TransmissionWrapper;

/**
 * Wraps a request for sending: a TransmissionWrapper holding a GatWriter with the request.
 */
public class TransmisionFactory {

    private static final TransmisionFactory INSTANCE = new TransmisionFactory();

    public static TransmisionFactory getInstance() {
        return INSTANCE;
    }

    public TransmissionWrapper createWrapper(GartnerRequest request) {
        // Fresh objects are made on every call, so no two requests share a wrapper.
        GatWriter gatWriter = new GatWriter();
        gatWriter.setGartnerRequest(request);
        TransmissionWrapper transmissionWrapper = new TransmissionWrapper();
        transmissionWrapper.setGatWriter(gatWriter);
        return transmissionWrapper;
    }
}
