package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

/**
 * A revenue request: a subclass builds its PSCIMessageRequest from its fields, marshall sends it.
 */
public abstract class BaseJsonRequest {
    protected PSCIMessageRequest psciMessageRequest;

    public abstract void constructPSCIMessageRequest();

    public byte[] marshall() {
        // Rebuilt on each marshall, so later field changes are sent.
        constructPSCIMessageRequest();
        // A subclass that builds nothing sends zero bytes.
        return psciMessageRequest == null ? new byte[0] : psciMessageRequest.marshall();
    }
}
