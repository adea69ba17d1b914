package com.zalsaza.gpuimagefilter.filter;

/**
 * The OrangeFilter game filter; a game parameter carries the callback that hears its events.
 */
public class OFGameFilter {
    /**
     * Declares no methods; an implementation travels in a game parameter.
     */
    public interface GameEventCallBack {
    }
}
