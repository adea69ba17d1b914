package com.duowan.momentmodule.core.service

import com.yy.spf.proto.nano.SpfAsyncdynamic

import tv.athena.service.api.IMessageCallback

/**
 * <pre>
 *  SpfAsyncDynamic提供的服务规范
 *
 * </pre>
 */
interface IMomentService {

    /**
     * 发布一条动态
     *
     * @param callback 回调
     *
     */
    fun publishMoment(req: SpfAsyncdynamic.Article, callback: IMessageCallback<SpfAsyncdynamic.Attachment>)

    /**
     * 删除某条动态
     *
     * @param callback 回调
     *
     */
    fun deleteMoment(req: SpfAsyncdynamic.Mark, callback: IMessageCallback<SpfAsyncdynamic.Tag>)

    /**
     * 点赞动态
     *
     * @param callback 回调
     *
     */
    fun likeMoment(req: SpfAsyncdynamic.Measure, callback: IMessageCallback<SpfAsyncdynamic.Note>)

    /**
     * 评论/回复某条动态
     *
     * @param callback 回调
     *
     */
    fun commentMoment(req: SpfAsyncdynamic.Transfer, callback: IMessageCallback<SpfAsyncdynamic.Link>)

    /**
     * 获取动态列表
     *
     * @param callback 回调
     *
     */
    fun queryMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>)

    /**
     * 获取其他用户动态列表
     *
     * @param callback 回调
     *
     */
    fun queryOtherMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>)

    /**
     * 获取动态详情
     *
     * @param callback 回调
     *
     */
    fun getMomentDetail(req: SpfAsyncdynamic.Totals, callback: IMessageCallback<SpfAsyncdynamic.Route>)

    /**
     * 获取某动态的评论列表
     *
     * @param callback 回调
     *
     */
    fun getCommentList(req: SpfAsyncdynamic.Counters, callback: IMessageCallback<SpfAsyncdynamic.Tree>)

    /**
     * 获取通知消息
     *
     * @param callback 回调
     *
     */
    fun getNotifyMsgList(req: SpfAsyncdynamic.Triple, callback: IMessageCallback<SpfAsyncdynamic.Group2>)

    /**
     * 获取通知消息未读条数
     *
     * @param callback 回调
     *
     */
    fun getNotifyMsgUnreadNum(req: SpfAsyncdynamic.Span, callback: IMessageCallback<SpfAsyncdynamic.Sample>)

    /**
     * 获取话题列表
     *
     * @param callback 回调
     *
     */
    fun getTopicList(req: SpfAsyncdynamic.Interval, callback: IMessageCallback<SpfAsyncdynamic.Batch>)

    /**
     * 举报内容
     *
     * @param callback 回调
     *
     */
    fun report(req: SpfAsyncdynamic.Metrics, callback: IMessageCallback<SpfAsyncdynamic.Status2>)

    /**
     * 获取我（自己）的动态列表
     *
     * @param callback 回调
     *
     */
    fun getMyDynamicList(req: SpfAsyncdynamic.Window2, callback: IMessageCallback<SpfAsyncdynamic.Collection2>)

    /**
     * 删除我（自己）的评论或对他人评论的回复
     *
     * @param callback 回调
     *
     */
    fun deleteComment(req: SpfAsyncdynamic.Stamps, callback: IMessageCallback<SpfAsyncdynamic.Error>)

    /**
     * 查询举报理由列表
     *
     * @param callback 回调
     *
     */
    fun listReportReason(req: SpfAsyncdynamic.Range2, callback: IMessageCallback<SpfAsyncdynamic.Headers2>)

    /**
     * 获取其他用户的动态列表
     *
     * @param callback 回调
     *
     */
    fun queryOtherDynamicList(req: SpfAsyncdynamic.Samples, callback: IMessageCallback<SpfAsyncdynamic.Bundle2>)

}
