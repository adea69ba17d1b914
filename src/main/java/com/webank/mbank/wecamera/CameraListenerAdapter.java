package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreview;
import com.webank.mbank.wecamera.view.CameraView;

/**
 * Adapter of camera lifecycle callback .
 * 用适配器模式处理相机生命周期相关回调
 */
public abstract class CameraListenerAdapter implements CameraListener {

    /**
     * Camera has been opened.
     * 相机已经打开
     *
     * @param weCameraDevice device 打开的相机实体
     * @param cameraV cameraV 封装的camera对象
     * @param cameraConfig config 相机配置
     */
    @Override
    public void cameraOpened(CameraDevice weCameraDevice, CameraV cameraV,
                             CameraConfig cameraConfig) {

    }

    /**
     * Camera config changed.
     * 相机配置变化
     * @param wePreview previewAction top class action of preview 打开的预览实体抽象类
     * @param cameraV cameraV 封装的camera对象
     * @param config camera config 相机配置
     */
    @Override
    public void cameraConfigChanged(WePreview wePreview, CameraV cameraV,
                                    CameraConfig config) {

    }

    /**
     * Camera preview is about to start.
     * 相机预览即将开始
     *
     * @param cameraView cameraView  相机显示的目标控件
     * @param config config          相机配置
     * @param wePreview previewAction Top class action of preview 打开的预览实体抽象类
     * @param cameraV cameraV         封装的camera对象
     */
    @Override
    public void previewBeforeStart(CameraView cameraView, CameraConfig config,
                                   WePreview wePreview, CameraV cameraV) {

    }

    /**
     * Camera preview has been started.
     * 相机预览已经开始
     *
     * @param weCameraDevice device       打开的相机实体
     */
    @Override
    public void previewAfterStart(CameraDevice weCameraDevice) {

    }

    /**
     * Camera preview is about to stop.
     * 相机预览马上要停止
     * @param weCameraDevice cameraDevice   打开的相机实体
     */
    @Override
    public void previewBeforeStop(CameraDevice weCameraDevice) {

    }

    /**
     * Camera has been closed.
     * 相机已经关闭
     */
    @Override
    public void cameraClosed() {

    }
}
