package tv.athena.config.manager.data

/**
 * @Description 数据源
 *
 * 实现为缓存
 * 网络
 */
internal interface IDataSource {

    /**
     * 根据请求获取配置，结果通过 onSuccess / onError 回调
     */
    fun getConfigs(
        request: ConfigRequest,
        onSuccess: ((ConfigResponse) -> Unit),
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * @Description 更新数据
     */
    fun updateConfigs(response: ConfigResponse)
}
