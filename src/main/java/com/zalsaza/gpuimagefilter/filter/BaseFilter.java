package com.zalsaza.gpuimagefilter.filter;

import android.content.Context;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A node of the filter chain: takes its node's parameters (FilterInfo2), works on each sample that
 * passes and hands it to the filters downstream. Effect filters draw into their own texture, which
 * then becomes the sample's texture.
 */
public class BaseFilter {
    public interface FilterMessageCallback {
        void onFilterMessage(int filterId, String message);
    }

    protected Context mContext;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mUseForPlayer;
    protected int mOFContext = -1;
    protected int mFilterId = -1;
    protected int mOPType;
    protected FilterInfo2 mFilterInfo;
    protected Texture mTexture;
    protected FrameBuffer mFrameBuffer;
    protected FilterMessageCallback mFilterMessageCallbackRef;
    protected Map<String, Object> mUIConf;
    private final List<BaseFilter> downStream = new ArrayList<>();
    private final List<Map.Entry<Long, String>> pendingMessages = new ArrayList<>();

    public void init(Context context, int outputWidth, int outputHeight, boolean useForPlayer, int ofContext) {
        mContext = context;
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        mUseForPlayer = useForPlayer;
        mOFContext = ofContext;
        mFrameBuffer = new FrameBuffer(outputWidth, outputHeight);
        mTexture = new Texture();
        mTexture.setTextureId(mFrameBuffer.getTextureId());
    }

    public void destroy() {
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
        mTexture = null;
    }

    /** Takes the node's parameters and applies them. */
    public void setFilterInfo(FilterInfo2 filterInfo) {
        mFilterInfo = filterInfo;
        updateParams();
    }

    public FilterInfo2 getFilterInfo() {
        return mFilterInfo;
    }

    protected void updateParams() {
    }

    public BaseFilter addDownStream(BaseFilter filter) {
        downStream.add(filter);
        return filter;
    }

    public boolean processMediaSample(YYMediaSample sample, Object context) {
        deliverToDownStream(sample);
        return true;
    }

    protected void deliverToDownStream(YYMediaSample sample) {
        for (BaseFilter filter : downStream) {
            filter.processMediaSample(sample, null);
        }
    }

    /** The effect drew into this filter's texture: the sample goes on with it. */
    protected void drawToFrameBuffer(YYMediaSample sample) {
        sample.mTextureId = mTexture.getTextureId();
        sample.mWidth = mOutputWidth;
        sample.mHeight = mOutputHeight;
    }

    /** Messages for the effect, each sent once the sample time reaches its time. */
    protected void cacheFilterMessageInfo(Map<Long, String> messages) {
        synchronized (pendingMessages) {
            pendingMessages.addAll(messages.entrySet());
        }
    }

    protected void processSendMessage(long timestampMs) {
        synchronized (pendingMessages) {
            Iterator<Map.Entry<Long, String>> it = pendingMessages.iterator();
            while (it.hasNext()) {
                Map.Entry<Long, String> m = it.next();
                if (m.getKey() <= timestampMs) {
                    OrangeFilter.sendMessage(mOFContext, mFilterId, m.getValue());
                    it.remove();
                }
            }
        }
    }

    protected void setFilterUIConf(Map<String, Object> uiConf) {
        mUIConf = uiConf;
    }

    /** The effect's messages reach doOFCallbackMsg. */
    protected void registerOFCallbackMsg() {
        OrangeFilter.setEffectCallback(mOFContext, mFilterId, new OrangeFilter.OF_EffectCallback() {
            @Override
            public void onMessage(int msgType, String msgContent) {
                doOFCallbackMsg(msgType, msgContent);
            }
        });
    }

    protected void doOFCallbackMsg(int msgType, String msgContent) {
        Logger2.info(this, "effect message " + msgType + ": " + msgContent);
        if (mFilterMessageCallbackRef != null) {
            mFilterMessageCallbackRef.onFilterMessage(mFilterId, msgContent);
        }
    }
}
