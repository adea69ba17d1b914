package tv.athena.live.api.revenue

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter

/**
 * Every property is a var, so values can change after the config is handed to initRevenue. Only
 * filterServerName accepts null; the rest are required.
 */
class RevenueConfig(var appId: Int,//app id
                         var useChannel: Int,//channel id
                         var hdid: String,// did
                         var currencyType: Int,//币种：1.人民币 2.欧元 3.英镑
                         /**
                          * connection parameter
                          */
                         var version: String,// app version
                         var country: String,// 国家
                         var serverName: String,// 服务名称
                         var functionName: String,//app 名称
                         /**
                          * Optional, RevenueSDK use default server name list
                          */
                         var filterServerName: List<String>?,
                         var reporter: IReporter // 指标上报
)
