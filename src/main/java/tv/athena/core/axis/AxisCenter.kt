/*
 * Public entry point that hands service lookups to AxisServiceRegistry, returning null when no
 * service can be built.
 */
package tv.athena.core.axis

/**
 * 通信机制客户端API类
 */
class AxisCenter {
    companion object {
        /**
         * 根据Class获取服务对象，如果Class和对应的服务不存在，则返回空
         */
        fun <T> getService(serviceInterface: Class<T>): T? {
            return AxisServiceRegistry.getService(serviceInterface)
        }
    }
}
