/*
 * Plays one AR gift effect at a time over video frames through the OrangeFilter library.
 * setGiftEffect loads the effect file into a single reused effect handle, or restarts it when the
 * same path comes again, and marks the effect active. While the effect is active, processFrame
 * applies it to each frame. Texture frames use fixed face points and image-buffer frames use the
 * caller's frame data. A nonzero result from applyEffect ends the gift, clears the active flag and
 * reports status 5 to the listener, which lets the next setGiftEffect call through. release
 * destroys the handle, and every OrangeFilter call uses the context id given at construction.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.yy.mediaframework.facedetection.IPreProcessListener;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.gpuimage.util.GLTexture;
import com.yy.mediaframework.utils.YMFLog;

public class ArGiftEffect {
    /**
     * Optional; processFrame checks it for null before reporting that a gift stopped.
     */
    private IPreProcessListener preProcessListener;

    /**
     * Single-face frame data reused on every texture-path frame; only its points and mouth
     * intensity are rewritten per frame.
     */
    private OrangeFilter.OF_FrameData frameData;

    /**
     * True from an accepted setGiftEffect until applyEffect returns nonzero or release runs. While
     * true, processFrame draws the effect and setGiftEffect ignores new paths.
     */
    private boolean effectActive = false;
    /**
     * OrangeFilter effect handle, 0 when none exists. It is created once and then updated in place
     * for each new gift path.
     */
    private int effectHandle = 0;
    /**
     * Set only in the constructor and passed as the first argument of every OrangeFilter call.
     */
    private int contextId;

    /**
     * Out-parameter filled by getEffectInfo so the loaded effect's version can be checked.
     */
    private OrangeFilter.OF_EffectInfo effectInfo = null;

    /**
     * Path of the effect currently loaded into effectHandle; a repeat of it restarts the animation
     * instead of rereading the file.
     */
    private String lastGiftPath;

    // fixed face points used when the frame is taller than wide
    private final float[] facePointsPrimary = new float[]{
            0.3783299F, 0.4481389F, 0.38033468F, 0.45937306F, 0.38267797F, 0.470578F, 0.3859322F,
            0.481699F, 0.39000008F, 0.49273866F, 0.39490762F, 0.5036578F, 0.40121874F, 0.5143665F, 0.40965194F,
            0.52454317F, 0.4207021F, 0.53395236F, 0.43449098F, 0.542074F, 0.4503974F, 0.54902625F, 0.4676779F,
            0.55492926F, 0.4861763F, 0.5598208F, 0.5053232F, 0.56358594F, 0.52528226F, 0.56601846F, 0.545682F,
            0.5667489F, 0.5658899F, 0.56594265F, 0.5822209F, 0.56355965F, 0.597283F, 0.5595044F, 0.6104485F, 0.5538593F,
            0.6218553F, 0.5470726F, 0.6319448F, 0.53963065F, 0.64075977F, 0.5317266F, 0.64796764F, 0.52323496F,
            0.6533689F, 0.51421964F, 0.6572754F, 0.5049623F, 0.66004705F, 0.4955756F, 0.6621234F, 0.48608607F,
            0.6635395F, 0.47658834F, 0.66388017F, 0.4670044F, 0.6627766F, 0.45745412F, 0.66033417F, 0.4479703F,
            0.6573656F, 0.43860206F, 0.4255925F, 0.4177904F, 0.44659987F, 0.4071285F, 0.47141385F, 0.40389094F,
            0.4965995F, 0.40464383F, 0.52039593F, 0.40790367F, 0.5784631F, 0.40902424F, 0.5970696F, 0.40621614F,
            0.6158809F, 0.40554324F, 0.63358444F, 0.40779448F, 0.6482744F, 0.41704732F, 0.55546045F, 0.43318456F,
            0.55897355F, 0.44342202F, 0.5625317F, 0.4535717F, 0.56604314F, 0.463868F, 0.52624273F, 0.48365802F,
            0.5448737F, 0.48333746F, 0.5635529F, 0.48317283F, 0.5783836F, 0.48313016F, 0.5926233F, 0.48203105F,
            0.4501503F, 0.43715483F, 0.4641527F, 0.43192863F, 0.49736494F, 0.43175727F, 0.5101833F, 0.4378658F,
            0.49537727F, 0.44065294F, 0.46434712F, 0.44087178F, 0.58574194F, 0.43802938F, 0.5954714F, 0.43234557F,
            0.6233322F, 0.4320166F, 0.6345672F, 0.437189F, 0.6233942F, 0.44056216F, 0.59775484F, 0.44066486F,
            0.44784683F, 0.4148158F, 0.47222486F, 0.41280168F, 0.49695846F, 0.41349596F, 0.5203246F, 0.41548023F,
            0.5798219F, 0.4162325F, 0.59829944F, 0.41461188F, 0.6166906F, 0.41398495F, 0.633972F, 0.4151658F,
            0.48071802F, 0.42994732F, 0.47995207F, 0.44190836F, 0.48019087F, 0.43654212F, 0.60930055F, 0.43043923F,
            0.61065805F, 0.4416253F, 0.61003983F, 0.43661585F, 0.53292966F, 0.4355444F, 0.57065785F, 0.43559495F,
            0.5258201F, 0.4637436F, 0.5877376F, 0.46265563F, 0.5147546F, 0.47579306F, 0.59957737F, 0.47469988F,
            0.5084598F, 0.5143722F, 0.53054714F, 0.5042134F, 0.55536836F, 0.49820766F, 0.56714356F, 0.49773997F,
            0.5781024F, 0.49696016F, 0.59634215F, 0.5031259F, 0.6085195F, 0.5131235F, 0.59832156F, 0.5179404F,
            0.5821847F, 0.5224041F, 0.5666857F, 0.52387893F, 0.5459474F, 0.5231123F, 0.52071977F, 0.51798135F,
            0.5161898F, 0.51382416F, 0.5410154F, 0.51040107F, 0.5668808F, 0.5093938F, 0.5848938F, 0.5096954F,
            0.6018912F, 0.51254606F, 0.5844668F, 0.5101353F, 0.5665585F, 0.51005983F, 0.5410537F, 0.5108182F,
            0.48019266F, 0.43653432F, 0.6100543F, 0.43662137F
    };

    // fixed face points used otherwise
    private final float[] facePointsSecondary = new float[]{
            0.58022785F, 0.43531638F, 0.5811865F, 0.45375162F, 0.58173144F, 0.47236535F, 0.5814883F,
            0.49095917F, 0.5805661F, 0.5095363F, 0.5791651F, 0.5279598F, 0.57740015F, 0.54636407F, 0.5751008F,
            0.5644423F, 0.57187825F, 0.5819927F, 0.56742847F, 0.59860754F, 0.5617038F, 0.6136977F, 0.55493146F,
            0.6271988F, 0.54736805F, 0.63937414F, 0.5390636F, 0.6498949F, 0.52983797F, 0.6578046F, 0.51985615F,
            0.66269714F, 0.5095286F, 0.66484916F, 0.49822456F, 0.66409475F, 0.48696154F, 0.6609318F, 0.4760748F,
            0.65474164F, 0.46574485F, 0.6462851F, 0.4558652F, 0.63598394F, 0.44683617F, 0.6239166F, 0.438738F,
            0.6099816F, 0.43199933F, 0.5941386F, 0.42693365F, 0.57627666F, 0.4233111F, 0.55741173F, 0.42073047F,
            0.537894F, 0.4187637F, 0.5181796F, 0.41716194F, 0.49833632F, 0.4160341F, 0.47839397F, 0.41553068F,
            0.4583413F, 0.41530186F, 0.43825924F, 0.5711998F, 0.3887648F, 0.5619238F, 0.3698877F, 0.55002296F,
            0.36361763F, 0.53750956F, 0.36413744F, 0.52544606F, 0.36953914F, 0.4905256F, 0.36733508F, 0.47717512F,
            0.36069557F, 0.4630015F, 0.35896826F, 0.4489692F, 0.3649236F, 0.43750787F, 0.38347676F, 0.5095703F,
            0.41362298F, 0.5104743F, 0.4335662F, 0.51136297F, 0.45343137F, 0.51220524F, 0.473573F, 0.5297057F,
            0.5092771F, 0.52042216F, 0.5095716F, 0.510991F, 0.5098291F, 0.5004577F, 0.50850177F, 0.48992336F,
            0.5082992F, 0.56057346F, 0.42406335F, 0.5535067F, 0.4130839F, 0.5358702F, 0.41342708F, 0.5297325F,
            0.42502716F, 0.5373257F, 0.43023002F, 0.5534495F, 0.43042803F, 0.48464215F, 0.4229409F, 0.4778754F,
            0.41038552F, 0.45868057F, 0.4087208F, 0.45047617F, 0.4191745F, 0.45826846F, 0.42668423F, 0.4759947F,
            0.42762282F, 0.5616728F, 0.38337716F, 0.5500939F, 0.3795482F, 0.5379192F, 0.37993693F, 0.5260321F,
            0.38262525F, 0.48992878F, 0.38066092F, 0.4768436F, 0.37657768F, 0.46306527F, 0.37503383F, 0.4494298F,
            0.37852877F, 0.5446352F, 0.40948403F, 0.5454372F, 0.43234852F, 0.54506224F, 0.42226923F, 0.46841425F,
            0.40557963F, 0.4671111F, 0.42929807F, 0.4676435F, 0.4188623F, 0.51965725F, 0.41931054F, 0.49715716F,
            0.41831347F, 0.5280537F, 0.4723065F, 0.4910316F, 0.47148615F, 0.5350639F, 0.49564454F, 0.48367804F,
            0.49371678F, 0.5400845F, 0.5674862F, 0.53049004F, 0.549325F, 0.51845765F, 0.5374708F, 0.51136506F,
            0.5395354F, 0.5039257F, 0.5387813F, 0.48945427F, 0.54745126F, 0.47639263F, 0.5638314F, 0.4840721F,
            0.5728426F, 0.49822158F, 0.5838225F, 0.51065403F, 0.58671093F, 0.5213822F, 0.585124F, 0.533576F, 0.5756223F,
            0.53531694F, 0.56660897F, 0.52351016F, 0.56030756F, 0.51099646F, 0.5591687F, 0.4959575F, 0.558986F,
            0.48148048F, 0.5635361F, 0.49605393F, 0.5614205F, 0.51096195F, 0.56216043F, 0.52335036F, 0.5628027F,
            0.54506886F, 0.42228097F, 0.46764523F, 0.418848F
    };

    /**
     * Allocates the one-face frame data and the info holder once, so per-frame and per-gift calls
     * reuse them instead of allocating.
     */
    public ArGiftEffect(int contextId) {
        this.contextId = contextId;

        frameData = new OrangeFilter.OF_FrameData();
        frameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[1];
        frameData.faceFrameDataArr[0] = new OrangeFilter.OF_FaceFrameData();

        effectInfo = new OrangeFilter.OF_EffectInfo();
    }

    /**
     * Destroys the effect and ends any playing gift, so the next gift, even on the previous path,
     * creates a new effect.
     */
    public void release() {
        // Zero marks "no effect", so destroy is skipped when nothing was created. Resetting to
        // zero routes the next setGiftEffect to createEffectFromFile instead of
        // updateEffectFromFile.
        if (0 != effectHandle) {
            OrangeFilter.destroyEffect(contextId, effectHandle);
            effectHandle = 0;
        }
        effectActive = false;
        lastGiftPath = null;
    }

    /**
     * Does nothing unless a gift is active. Both branches apply the effect over the full width by
     * height region, passing srcTexture's id first and gpuImage's id second, then call the
     * wrapper's swap. They differ only in the frame data handed to applyEffect.
     */
    public void processFrame(GLTexture srcTexture, GLTexture gpuImage, int width, int height,
                             OrangeFilter.OF_FrameData inputFrameData, boolean isImageBuffer) {
        if (effectActive) {
            int rc = 0;

            // Orientation picks the fixed point set: a 720x1280 frame (height > width) gets the
            // primary points, while a 1280x720 or a square frame gets the secondary ones. Mouth
            // intensity is zeroed either way.
            if (height > width) {
                frameData.faceFrameDataArr[0].facePoints = facePointsPrimary;
                frameData.faceFrameDataArr[0].openMouthIntensity = 0;
            } else {
                frameData.faceFrameDataArr[0].facePoints = facePointsSecondary;
                frameData.faceFrameDataArr[0].openMouthIntensity = 0;
            }
            // Texture path: the fixed points are registered with prepareFrameData and passed to
            // applyEffect, so placement follows those points rather than the image content.
            if (!isImageBuffer) {
                OrangeFilterWrapper.checkTextureId(srcTexture, gpuImage);
                OrangeFilter.prepareFrameData(
                        contextId, width, height, frameData);

                rc = OrangeFilter.applyEffect(
                        contextId, effectHandle, srcTexture.getTextureId(),
                        GLES20.GL_TEXTURE_2D, gpuImage.getTextureId(),
                        GLES20.GL_TEXTURE_2D, 0, 0, width, height, frameData);
                OrangeFilterWrapper.swap(srcTexture, gpuImage);
            } else {
                // Image-buffer path: the caller's inputFrameData goes to applyEffect as is,
                // without prepareFrameData, so the fixed points set above do not reach applyEffect
                // here.
                OrangeFilterWrapper.checkTextureId(srcTexture, gpuImage);
                rc = OrangeFilter.applyEffect(
                        contextId, effectHandle, srcTexture.getTextureId(),
                        GLES20.GL_TEXTURE_2D, gpuImage.getTextureId(),
                        GLES20.GL_TEXTURE_2D, 0, 0, width, height, inputFrameData);
                OrangeFilterWrapper.swap(srcTexture, gpuImage);
            }

            // Any nonzero rc ends the gift. The flag drops so later frames skip the effect and the
            // next setGiftEffect is accepted, and the listener, if set, gets status 5.
            if (0 != rc) {
                YMFLog.info(this, "[Beauty]ar gift stop : " + rc);
                effectActive = false;
                if (null != this.preProcessListener) {
                    preProcessListener.onPreProcessStatus(5);
                }
            }
        }
    }


    /**
     * Calls are ignored while a gift is playing or when the path is null, and leave lastGiftPath
     * naming the gift the handle holds, so a gift ignored once loads when it is set again.
     */
    public void setGiftEffect(String arGiftPath) {
        YMFLog.info(this, "[Beauty]setGiftEffect: " + arGiftPath);
        // The flag is set before loading, so a second call arriving while this gift plays is
        // ignored rather than replacing it.
        if (null != arGiftPath && !effectActive ) {
            effectActive = true;

            // Same path as the loaded effect: the handle already holds it, so only its animation
            // is restarted and the file is not read again.
            if (arGiftPath.equals(lastGiftPath)) {
                YMFLog.info(this,"[Beauty]restart ar gift.....");
                OrangeFilter.restartEffectAnimation(contextId, effectHandle);
            } else {
                // Assets are looked up in the effect file's own directory: for
                // "/gifts/rose/effect" the asset path is "/gifts/rose". The path must contain "/",
                // since with none lastIndexOf gives -1 and substring throws.
                YMFLog.info(this,"[Beauty]update ar gift effect.....");

                // effect path, asset path
                String assetPath = arGiftPath.substring(0, arGiftPath.lastIndexOf("/"));

                // The first gift creates the handle; later gifts load into that same handle, so at
                // most one effect exists per instance until release.
                if (0 == effectHandle) {
                    effectHandle = OrangeFilter.createEffectFromFile(
                            contextId, arGiftPath, assetPath);
                } else {
                    OrangeFilter.updateEffectFromFile(
                            contextId, effectHandle, arGiftPath, assetPath);
                }

                // A zero return from getEffectInfo is taken as success. Effects reporting a
                // version below 4 get mirror mode 1, and version 4 and above are left unchanged
                // here.
                if (0 == OrangeFilter.getEffectInfo(contextId, effectHandle, effectInfo)
                        && effectInfo.version < 4) {
                    OrangeFilter.setEffectMirrorMode(
                            contextId, effectHandle, 1);
                }
            }
            // Recorded on both the restart and the load branch, so any later call with this path
            // restarts instead of reloading.
            lastGiftPath = arGiftPath;
        }
    }

    /**
     * Reads the flag that processFrame and setGiftEffect both check, so callers can tell whether a
     * gift is still being drawn.
     */
    public boolean isEffectActive() {
        return effectActive;
    }

    /**
     * Replaces any earlier listener; with null, stop events are only logged.
     */
    public void setPreProcessListener(IPreProcessListener listener){
        this.preProcessListener = listener;
    }
}
