/*
 * Supplies the revenue service name and broadcast group id, choosing the test or production value
 * from a laboratory switch that only debuggable builds consult.
 */
package com.dorvarex.datinglive.revenue

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.dorvarex.datinglive.reven.IRevenueConstantHelper
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisCenter

@ServiceRegister(serviceInterface = IRevenueConstantHelper::class)
class RevenueConstantHelperImpl : IRevenueConstantHelper {
    /**
     * Custom getter, so the environment check reruns on every read instead of being fixed when the
     * object is built.
     */
    override val revenueServiceName: String get() {
        val isQA = isTestEnv()
        return if (isQA) {
            "turnover_cn_im_test"
        } else {
            "turnover_cn_im"
        }
    }

    override val revenueBroadCastGroup: Long get() {
        return if (isTestEnv()) {
            2147483657L
        } else {
            2147483658L
        }
    }

    private fun isTestEnv(): Boolean {
        var isTestRevenueEnv = false
        // 只有可调试包才按实验室的测试环境开关切换
        if (AppConfig2.isDebuggable) {
            // A missing laboratory service gives false through the elvis fallback.
            isTestRevenueEnv = AxisCenter.getService(ILaboratoryService::class.java)?.isHttpTestEnvOpen(AppConfig2.appContext)?:false
        }
        return isTestRevenueEnv
    }
}
