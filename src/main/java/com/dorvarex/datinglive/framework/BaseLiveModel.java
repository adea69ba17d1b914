/*
 * Gives every serializable model a Gson-built JSON form, and toString reuses it so printing a
 * model shows its JSON or an empty string.
 */
package com.dorvarex.datinglive.framework;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 对外框架通用模型抽象类，实现了 Serializable 接口
 */
abstract public class BaseLiveModel implements Serializable {

    /**
     * 将当前模型对象转为 json
     * @param prettify 未使用
     * @return json，如果转换失败，返回空字符串
     */
    public String toJson(boolean prettify) {
        try {
            // Gson reads the runtime subclass's fields, so subclass data is included, not just
            // this abstract type.
            return new Gson().toJson(this);
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public String toString() {
        return toJson(false);
    }
}
