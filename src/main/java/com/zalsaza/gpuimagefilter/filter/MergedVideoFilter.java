/*
 * Crops several regions out of each incoming camera frame, adds frames decoded from extra video
 * files, and hands all of them to an OrangeFilter effect that composites them into the base
 * filter's output texture. updateParams reads bit flags from each parameter, and video segments
 * are opened before the effect is loaded. The order matters because loading the effect reads
 * uiinfo.conf next to the effect file and sizes the input texture array as rect count plus player
 * count. processMediaSample then fills one input texture per rect through a per-rect framebuffer
 * and one per decoded video, calls applyFrame and passes the sample downstream. The output size
 * follows the first rect, and a change of size re-runs init.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.MergedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.MergedVideoFilterParameter.MergedSegment;
import com.zalsaza.gpuimagefilter.utils.DecodeVideoWrapper;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.render.OriginTextureRenderer;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergedVideoFilter extends BaseFilter {


    /**
     * Set only when the effect was created or updated from a path; while false, processMediaSample
     * forwards samples without drawing anything.
     */
    private boolean effectReady = false;

    //渲染数据
    private OrangeFilter.OF_FrameData frameData = null;

    //输出纹理长宽
    private int outputWidth = 0;
    private int outputHeight = 0;

    //视频解码列表
    private List<DecodeVideoWrapper> videoPlayers = new ArrayList<DecodeVideoWrapper>();

    //输入输出纹理
    private int textureCount=0;
    /**
     * Sized to textureCount: the first rects.length slots hold the cropped camera regions and the
     * rest hold decoded video frames in videoPlayers order, e.g. 2 rects and 1 player give 3
     * slots.
     */
    private OrangeFilter.OF_Texture[] inputTextures=null;
    private OrangeFilter.OF_Texture[] outputTextures=null;


    //每个窗口的rect
    private Rect2[] rects=null;
    /**
     * One framebuffer per rect, all sized to the first rect, each receiving its own crop of the
     * sample.
     */
    private FrameBuffer[] frameBuffers=null;
    /**
     * Per-rect texture coordinates, built lazily by updateTexCoords and dropped whenever the rects
     * are parsed again.
     */
    private FloatBuffer[] texCoordBuffers=null;
    /**
     * Scratch corner array overwritten for each rect before it is wrapped into a buffer; corner
     * order is (u0,v0), (u1,v0), (u0,v1), (u1,v1).
     */
    private float[] texCoords=new float[]{0.0f,0.0f, 1.0f,0.0f, 0.0f,1.0f, 1.0f,1.0f};

    //渲染
    private OriginTextureRenderer textureDrawer = null;
    /**
     * Draws the decoders' external OES textures into 2D textures, while textureDrawer copies
     * regions of the 2D sample texture.
     */
    private OriginTextureRenderer oesDrawer=null;

    @Override
    public void init(Context context, int width, int height, boolean isAttachFrameBufferObj, int ofContext) {
        GlErrorChecker.checkGlError("init start");
        super.init(context, width, height, isAttachFrameBufferObj,ofContext);
        // resizeIfNeeded compares against these values, so re-running init with the rect size is
        // what makes the output match the config.
        outputWidth = width;
        outputHeight = height;
        GlErrorChecker.checkGlError("init end");
        Logger2.info("MergedVideoFilter","init outputWidth=" + outputWidth + " outputHeight=" + outputHeight);


        // A re-run of init through resizeIfNeeded replaces this object, discarding any face or
        // audio data attached before.
        frameData = new OrangeFilter.OF_FrameData();

        textureDrawer = new OriginTextureRenderer();
        oesDrawer = new OriginTextureRenderer();
        oesDrawer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    @Override
    @TargetApi(16)
    public void destroy() {
        GlErrorChecker.checkGlError("destroy start");
        super.destroy();
        GlErrorChecker.checkGlError("destroy end");
        // Config framebuffers are released after the base resources; each video player is
        // destroyed but stays in the list.
        destroyConfigFrameBuffers();


        for(DecodeVideoWrapper videoPlayer: videoPlayers){
            videoPlayer.destroy();
        }

        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }

        if (oesDrawer != null) {
            oesDrawer.release();
            oesDrawer = null;
        }


        // The id is reset to -1 afterwards, so the effect is destroyed only once.
        if (mFilterId != -1) {
            OrangeFilter.destroyEffect(mOFContext, mFilterId);
            mFilterId = -1;
        }
        GlErrorChecker.checkGlError("destroy end");
        Logger2.info("MergedVideoFilter", "destroy");
    }

    @Override
    protected void updateParams() {
        // Every entry is cast to MergedVideoFilterParameter, so the map must hold only that type;
        // each later entry overwrites mOPType.
        Iterator filterList =  mFilterInfo.paramMap.entrySet().iterator();
        while(filterList.hasNext()){
            Map.Entry<Integer, FilterParameter> entry1 = (Map.Entry)filterList.next();
            MergedVideoFilterParameter param = (MergedVideoFilterParameter)entry1.getValue();

            mOPType = param.opType;
            //设置回调
            if ((mOPType & 0x10) > 0) {
                this.mFilterMessageCallbackRef = param.messageCallbackRef;
            }

            //更新视频文件
            if ((mOPType & 0x40) > 0) {
                // Handled before the effect flag because loadEffect counts videoPlayers when
                // sizing inputTextures; players are appended, so each such update adds to those
                // already open.
                initVideoPlayers(param.segments);
            }

            //更新特效资源
            if ((mOPType & 1) > 0) {
                loadEffect(param);
            }

            //人脸数据
            if ((mOPType & 8) > 0) {
                if (param.faceData != null) {

                    // An empty array replaces earlier faces when the update carries none, and
                    // because it is non-null it still makes processMediaSample call
                    // prepareFrameData.
                    frameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[0];
                    if (param.faceData != null && param.faceData.frameData != null && param.faceData.faceCount > 0) {
                        frameData.faceFrameDataArr = param.faceData.frameData.faceFrameDataArr;
                    }
                }

                if (param.filterMessages.size() > 0) {
                    // Cached here and sent later from processMediaSample through
                    // processSendMessage with each sample's timestamp.
                    cacheFilterMessageInfo(param.filterMessages);
                }
            }


            //UI配置
            if((param.opType & 2) > 0){
                setFilterUIConf(param.uiConfig);
            }
            Logger2.info("MergedVideoFilter", "updateParams mOPType:" + mOPType);
        }

    }

    private void resizeIfNeeded(int newWidth,int newHeight){
        // Only a size change triggers the rebuild; e.g. an output of 720x1280 and a first rect of
        // 360x640 make init reallocate at 360x640, with framebuffer reuse switched off meanwhile.
        if(newWidth!=outputWidth || newHeight!=outputHeight){

            setFrameBufferReuse(false);
            //释放资源
            super.clear();
            //重新分配纹理对象
            this.init(mContext,newWidth,newHeight,false,mOFContext);

            setFrameBufferReuse(true);
        }

    }

    private void loadEffect(MergedVideoFilterParameter param){
        if (param.effectPath != null) {
            Logger2.info("MergedVideoFilter","updateParamPath mEffectPath:"+param.effectPath);

            //get dirpath
            int dirIndex = param.effectPath.lastIndexOf("/");
            // A path with no '/' gives no directory for uiinfo.conf, so the effect state is left
            // unchanged.
            if(dirIndex<0){
                Logger2.error((Object) "MergedVideoFilter","MergedVideoFilter_backup param is invalid:"+param.effectPath+",just return!!!");
                return ;
            }
            String dirPath = param.effectPath.substring(0,dirIndex);
            parseRectConfig(dirPath);

            // An id of zero or less means no effect exists yet; otherwise the existing effect is
            // reloaded in place and keeps its id.
            if(mFilterId<=0){
                mFilterId = OrangeFilter.createEffectFromFile(mOFContext, param.effectPath, dirPath);
                if (mFilterId <= 0){
                    Logger2.error((Object) "MergedVideoFilter","createEffectFromFile failed.just return");
                    effectReady =false;
                    return ;
                }
            }else{
                OrangeFilter.updateEffectFromFile(mOFContext,mFilterId, param.effectPath,dirPath);
            }
            //Config FBO
            initConfigFrameBuffers();
            registerOFCallbackMsg();
            effectReady = true;
        } else {
            effectReady =false;
        }
    }

    private void parseRectConfig (String dirPath){
        String configPath = dirPath+"/uiinfo.conf";
        try {
            FileInputStream in = new FileInputStream(configPath);
            InputStreamReader inputStreamReader = new InputStreamReader(in,"UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    JSONObject obj = new JSONObject(line);
                    JSONArray videoArray = obj.getJSONObject("videoConfig").getJSONObject("mergedVideo").getJSONObject("videoConfig").getJSONArray("rect");
                    // Each line of uiinfo.conf is parsed as a separate JSON object, and a later
                    // valid line replaces rects and drops the texture coordinates of the old ones.
                    // A line that fails to parse is logged and skipped.
                    rects = new Rect2[videoArray.length()];
                    texCoordBuffers = null;
                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject curRect = videoArray.getJSONObject(i);
                        int x = curRect.getInt("x");
                        int y = curRect.getInt("y");
                        int width = curRect.getInt("width");
                        int height = curRect.getInt("height");
                        rects[i] = new Rect2(x,y,width,height);
                    }
                } catch (Exception e) {
                    Logger2.error((Object) "MergedVideoFilter","parse filter config exception:"+e.getMessage());

                }
            }

            // textureCount and the texture arrays are rebuilt only when a parsed line gave at
            // least one rect; e.g. 3 rects and 2 open players give 5 input slots.
            if(rects.length>0 && rects[0]!=null){
                textureCount=rects.length;
                if(videoPlayers.size()>0){
                    textureCount+=videoPlayers.size();
                }

                inputTextures=new OrangeFilter.OF_Texture[textureCount];
                for(int i=0;i<textureCount;i++){
                    inputTextures[i]=new OrangeFilter.OF_Texture();
                }

                outputTextures=new OrangeFilter.OF_Texture[1];
                outputTextures[0]=new OrangeFilter.OF_Texture();

                // The output takes the first rect's size.
                resizeIfNeeded(rects[0].width,rects[0].height);

            }
            in.close();
            inputStreamReader.close();
            reader.close();
        }catch (Exception e){
            Logger2.error((Object) "MergedVideoFilter","parse filter config exception:"+e.getMessage());
        }
    }


    @Override
    public boolean processMediaSample(YYMediaSample sample,Object filterParam) {

        // Without a loaded effect, rects or framebuffers the sample skips all drawing and is still
        // delivered downstream below.
        if(effectReady && rects!=null && frameBuffers!=null){
            //回调消息
            processSendMessage(sample.mTimestampMs);

            //处理audio buffer
            if (sample.mAudioFrameData != null) {
                frameData.audioFrameData = sample.mAudioFrameData;
                frameData.audioFrameData.microphoneVolume = sample.mRecordAudioVolume;
            }

            // Both fields persist across samples, so once face or audio data has been attached,
            // prepareFrameData runs on every later frame.
            if (frameData.faceFrameDataArr != null || frameData.audioFrameData != null) {
                OrangeFilter.prepareFrameData(mOFContext, outputWidth, outputHeight, frameData);
            }

            // The effect animation follows the sample timestamp in milliseconds; the video loop
            // below seeks it again to each segment offset.
            OrangeFilter.seekEffectAnimation(mOFContext,mFilterId, (int)sample.mTimestampMs);

            int sampleWidth = sample.mWidth;
            int sampleHeight = sample.mHeight;

            int inputIndx=0;
            //根据config文件将纹理裁剪
            for(;inputIndx<rects.length;inputIndx++){
                inputTextures[inputIndx].format = GLES20.GL_RGBA;
                inputTextures[inputIndx].width = rects[inputIndx].width;
                inputTextures[inputIndx].height = rects[inputIndx].height;
                inputTextures[inputIndx].target = GLES20.GL_TEXTURE_2D;

                // The crop is drawn into framebuffer i, whose texture then becomes input i; the
                // input reports the rect's own size even though the framebuffer has the first
                // rect's size.
                frameBuffers[inputIndx].bind();
                updateTexCoords(inputIndx,rects[inputIndx],sampleWidth,sampleHeight);
                textureDrawer.drawTexture(sample.mTextureId,  GlConstants.VERTEX_COORDS_BUF, 2, texCoordBuffers[inputIndx], 2, GlConstants.IDENTITY_MATRIX, GlConstants.IDENTITY_MATRIX, false);
                frameBuffers[inputIndx].unbind();

                inputTextures[inputIndx].textureID = frameBuffers[inputIndx].getTextureId();
            }

            //处理视频解码部分
            for(DecodeVideoWrapper videoPlayer: videoPlayers){
                // Players beyond the slots sized at the last config parse are ignored.
                if(inputIndx>=textureCount){
                    break;
                }

                inputTextures[inputIndx].format = GLES20.GL_RGBA;
                inputTextures[inputIndx].width = videoPlayer.videoWidth;
                inputTextures[inputIndx].height = videoPlayer.videoHeight;
                inputTextures[inputIndx].target = GLES20.GL_TEXTURE_2D;


                long duration = 0l;
                long pts = 0l;
                int textureId = -1;
                // Outside [startTime, endTime] the slot gets -1, so the effect sees no frame for
                // this player.
                if(sample.mTimestampMs>=videoPlayer.startTime && sample.mTimestampMs<=videoPlayer.endTime){
                    // duration is the offset into the segment and pts the time of the last decoded
                    // frame, both in milliseconds.
                    duration =sample.mTimestampMs- videoPlayer.startTime;
                    pts = videoPlayer.bufferInfo.presentationTimeUs / 1000;


                    // Decoding advances until the frame time passes the offset or decoding fails;
                    // e.g. a sample at 5000 with startTime 2000 and last pts 1000 decodes until
                    // pts exceeds 3000. When no frame needs decoding, textureId stays -1 and the
                    // slot keeps the texture id from an earlier sample.
                    while (duration >= pts) {
                        textureId = videoPlayer.decodeFrame();
                        if(textureId == -1){//解码失败
                            break;
                        }
                        pts = videoPlayer.bufferInfo.presentationTimeUs / 1000;
                    }

                    OrangeFilter.seekEffectAnimation(mOFContext,mFilterId, (int)(duration));
                    // A gap over 1000 ms triggers seekAndDecode, as when decoding failed early;
                    // e.g. an offset of 3000 with pts stuck at 1000 gives a gap of 2000.
                    if(Math.abs(duration-pts)>1000){
                        //seek
                        textureId = videoPlayer.seekAndDecode(duration);
                    }

                    if (textureId != -1) {
                        //将OES纹理绘制到2D纹理
                        videoPlayer.videoTexture.bind();
                        oesDrawer.drawTexture(textureId, GlConstants.VERTEX_COORDS_BUF, 2, GlConstants.TEXTURE_COORDS_BUF, 2, GlConstants.IDENTITY_MATRIX, videoPlayer.transformMatrix, false);
                        // The player's transform matrix is reset to identity once it has been
                        // applied to this draw.
                        System.arraycopy(GlConstants.IDENTITY_MATRIX, 0, videoPlayer.transformMatrix, 0, videoPlayer.transformMatrix.length);
                        videoPlayer.videoTexture.unbind();
                        inputTextures[inputIndx].textureID = videoPlayer.videoTexture.getTextureId();
                    }

                }else{
                    inputTextures[inputIndx].textureID = -1;
                }

                inputIndx++;
            }

            //将最终纹理渲染到输出fbo
            outputTextures[0].format = GLES20.GL_RGBA;
            outputTextures[0].width = outputWidth;
            outputTextures[0].height = outputHeight;
            outputTextures[0].target = GLES20.GL_TEXTURE_2D;
            // The effect renders into the base filter's own texture, which drawToFrameBuffer then
            // uses for the sample.
            outputTextures[0].textureID = mTexture.getTextureId();

            //将inputTexture和ouputTexture交给OF渲染
            OrangeFilter.applyFrame(mOFContext,mFilterId,inputTextures,outputTextures);

            // From here the sample describes the output size rather than the camera frame.
            sample.mWidth = outputWidth;
            sample.mHeight = outputHeight;
            sample.mEncodeWidth = outputWidth;
            sample.mEncodeHeight = outputHeight;

            super.drawToFrameBuffer(sample);
        }


        // The sample is always delivered and the method always returns true, whether or not the
        // effect ran.
        deliverToDownStream(sample);

        return true;

    }


    /**
     * 初始化视频播放器信息
     *
     * @param mergedSegmentList
     * @return true 初始化成功
     * false 初始化失败
     */
    private boolean initVideoPlayers(List<MergedSegment> mergedSegmentList) {
        // A null list counts as success; the first failing segment stops the loop, leaving earlier
        // players added.
        if (mergedSegmentList == null) {
            return true;
        }

        for (MergedSegment mergedSegment : mergedSegmentList) {
            boolean succeed = initVideoPlayer(mergedSegment);
            if (!succeed) {
                return false;
            }
        }

        return true;
    }

    /**
     * 根据mergedSegment信息初始化视频播放器
     * @param mergedSegment
     * @return true 初始化成功
     * false 初始化失败
     */
    private boolean initVideoPlayer(MergedSegment mergedSegment) {
        Logger2.info("MergedVideoFilter", "initVideoPlayer videoPath:" + mergedSegment.path);

        DecodeVideoWrapper videoPlayer = new DecodeVideoWrapper(mUseForPlayer);
        // startTime is taken from the segment's duration field.
        videoPlayer.startTime = mergedSegment.duration;
        //状态及初始化
        boolean extractorInited = videoPlayer.initExtractor(mergedSegment.path);
        boolean decoderInited = videoPlayer.initDecoder();

        // The video texture is created even when opening fails; only successful players join
        // videoPlayers.
        videoPlayer.initVideoTexture();

        if (extractorInited && decoderInited) {
            Logger2.info("MergedVideoFilter", "initVideoPlayer success:" + mergedSegment.path);
            videoPlayer.prepared.set(true);
            videoPlayers.add(videoPlayer);
            return true;
        } else {
            Logger2.error((Object) "MergedVideoFilter", "initVideoPlayer error:" + mergedSegment.path);
            videoPlayer.prepared.set(false);
            return false;
        }
    }


    private void updateTexCoords(int index,Rect2 rect,int sampleWidth,int sampleHeight){

        // Rebuilt when the rect count changes; parseRectConfig also nulls it so that new rects get
        // fresh coordinates.
        if(texCoordBuffers==null || texCoordBuffers.length!=rects.length){
            texCoordBuffers=new FloatBuffer[rects.length];
        }

        // The texture coordinates are computed only once per loaded rect, from the size of the
        // first sample after the load. Later changes in sample size are not reflected. For
        // example, a rect at x=0, y=0 with size 360x640 on a 720x1280 sample gives u from 0 to
        // 0.5 and v from 0 to 0.5.
        if(texCoordBuffers[index]==null){
            texCoords[0]=(rect.x)/(float)sampleWidth;
            texCoords[1]=(rect.y)/(float)sampleHeight;

            texCoords[2]=(rect.x+rect.width)/(float)sampleWidth;
            texCoords[3]=texCoords[1];

            texCoords[4]=texCoords[0];
            texCoords[5]=(rect.y+rect.height)/(float)sampleHeight;

            texCoords[6]=texCoords[2];
            texCoords[7]=texCoords[5];

            texCoordBuffers[index]=GlConstants.createFloatBuffer(texCoords);
        }
    }


    public void initConfigFrameBuffers(){
        // Nothing is allocated until a config with rects has been parsed.
        if(rects==null || rects.length==0 || rects[0]==null){
            return ;
        }

        int width = rects[0].width;
        int height = rects[0].height;

        // The framebuffers are reused when the rect count and the first rect's size are unchanged.
        if(frameBuffers!=null && frameBuffers[0]!=null){
            if(frameBuffers.length==rects.length && frameBuffers[0].getWidth()==width && frameBuffers[0].getHeight()==height){
                return ;
            }else{
                //free resource
                destroyConfigFrameBuffers();
            }
        }

        frameBuffers=new FrameBuffer[rects.length];
        for(int i=0;i<rects.length;i++){
            // All framebuffers use the first rect's size.
            frameBuffers[i] = new FrameBuffer(width, height);
        }
        GlErrorChecker.checkGlError("initVideoConfigFrameBuffer end");
    }

    public  void destroyConfigFrameBuffers() {
        if (frameBuffers != null) {
            for (int i = 0; i < frameBuffers.length; i++) {
                frameBuffers[i].release();
            }

            // Nulling the array stops processMediaSample from drawing until initConfigFrameBuffers
            // runs again.
            frameBuffers = null;

            GlErrorChecker.checkGlError("destroyConfigFrameBuffer end");
        }
    }


    /**
     * Crop rectangle in pixels of the incoming sample, with x and y measured from the texture
     * origin, as read from the rect array of uiinfo.conf.
     */
    public static class Rect2{
        public int x;
        public int y;
        public int width;
        public int height;
        public Rect2(int x,int y,int width,int height){
            this.x=x;
            this.y=y;
            this.width=width;
            this.height=height;
        }
    }




}
