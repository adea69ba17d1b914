package com.syroren;

/** A backend service by name, and the function (or instance) within it. */
public class ServiceId {
    private final String serviceName;
    private final String instName;

    public ServiceId(String serviceName, String instName) {
        this.serviceName = serviceName;
        this.instName = instName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getFunctionName() {
        return instName;
    }

    @Override
    public String toString() {
        return serviceName + "/" + instName;
    }
}
