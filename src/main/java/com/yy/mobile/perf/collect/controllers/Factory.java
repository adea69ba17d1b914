/*
 * Maps a type string to a new controller that receives the given listener. "cpu", "threads",
 * "memory" and "flow" each select one class, and any other type, including one that matches none,
 * yields null, so callers must check the result.
 */
package com.yy.mobile.perf.collect.controllers;

import com.yy.mobile.perf.collect.Utils;

public class Factory {

    public static AbstractPerfController createController(String type,AbstractPerfController.ICollectListener listener){
        if(Utils.equal(type, "cpu")){
            return new CPUController(listener);
        }else if(Utils.equal(type, "threads")){
            return new ThreadsController(listener);
        }else if(Utils.equal(type, "memory")){
            return new MemoryController(listener);
        }else if(Utils.equal(type, "flow")){
            return new FlowController(listener);
        }
        return null;
    }
    
}
