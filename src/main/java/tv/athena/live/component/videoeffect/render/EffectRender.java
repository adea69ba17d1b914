/*
 * Holds one set of video-effect settings: sticker, AR gift and lookup-table paths, plus beauty,
 * thin-face and big-eye strengths. It is built through EffectRenderBuilder and read field by field
 * by FaceBeautyConsumer.consume. Fields the builder never sets keep the sentinel "invalid" or -1f,
 * which the consumer treats as "leave the filter's current setting unchanged".
 */
package tv.athena.live.component.videoeffect.render;

public class EffectRender {
    public final String stickerDirPath;

    public final String arGiftDirPath;
    public final String lookupTablePath;

    public final float beautyParam;
    public       float thinFaceParam;
    public       float bigEyeParam;

    /**
     * Copies the builder's values. The builder has setters only for the sticker path and beauty
     * strength, so the other four fields always arrive with their sentinel defaults.
     */
    private EffectRender(EffectRenderBuilder builder) {
        this.stickerDirPath = builder.stickerDirPath;
        this.lookupTablePath = builder.lookupTablePath;
        this.beautyParam = builder.beautyParam;
        this.thinFaceParam = builder.thinFaceParam;
        this.arGiftDirPath = builder.arGiftDirPath;
        this.bigEyeParam = builder.bigEyeParam;
    }

    public static class EffectRenderBuilder {
        /**
         * The string "invalid" and the float -1f mark a value as unset, and FaceBeautyConsumer
         * compares each field against these exact defaults.
         */
        private String stickerDirPath    = "invalid";
        private String secondaryPath     = "invalid";
        private String arGiftDirPath     = "invalid";
        private String lookupTablePath   = "invalid";

        private float beautyParam      = -1f;
        private float bigEyeParam      = -1f;
        private float thinFaceParam    = -1f;
        private float secondaryParam   = -1f;


        public EffectRenderBuilder() {
        }

        public EffectRender build() {
            return new EffectRender(this);
        }

        public EffectRenderBuilder setStickerDirPath(String stickerDirPath) {
            this.stickerDirPath = stickerDirPath;
            return this;
        }

        public EffectRenderBuilder setBeautyParam(float param) {
            beautyParam = param;
            return this;
        }
    }

    @Override
    public String toString() {
        return "EffectRender{" +
                "stickerDirPath='" + stickerDirPath + '\'' +
                ", arGiftDirPath='" + arGiftDirPath + '\'' +
                ", lookupTablePath='" + lookupTablePath + '\'' +
                ", beautyParam=" + beautyParam +
                ", thinFaceParam=" + thinFaceParam +
                ", bigEyeParam=" + bigEyeParam +
                '}';
    }
}
