/*
 * Groups statistics keys by screen (detail, home, post, labels, topic detail) into nested
 * interfaces, each declaring no members.
 */
package com.duowan.momentmodule.util.statistics;

public interface HiidoStatisticsKey {

    /**
     * 详情页
     */
    interface Detail {
    }

    /**
     * 首页
     */
    interface Home {
    }

    /**
     * 发布动态页
     */
    interface PostMom {
    }

    /**
     * HIIDO标识统计用到的key
     */
    interface HiidoLabel {
    }

    /**
     * 话题详情
     */
    interface TopicDetail {
    }

}
