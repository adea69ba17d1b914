package com.zalsaza.gpuimagefilter.filter;

/**
 * The OrangeFilter basketball game filter; its parameter carries the callback that hears the game.
 */
public class OFBasketBallGameFilter {
    /**
     * Declares no methods; an implementation travels in the filter's parameter.
     */
    public interface BasketBallGameCallBack {
    }
}
