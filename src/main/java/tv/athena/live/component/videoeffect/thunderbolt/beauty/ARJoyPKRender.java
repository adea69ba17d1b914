/*
 * Keeps a tag-keyed list of effects for one filter handle and draws them in index order onto a
 * texture pair each frame. Callers queue work through addAnimation and removeAnimation, which only
 * set an entry's state. renderEffects first runs applyPendingStates to create, reload, destroy and
 * sort entries, then applies each live effect in turn. Every call uses the same filterHandle and
 * the shared frameData, so calls are expected on one thread with that handle's GL context current.
 * A pass result goes to the preprocessing listener when it is non-zero or follows a create or
 * reload.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.yy.mediaframework.facedetection.IPreProcessListener;
import com.yy.mediaframework.gpuimage.custom.OF;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.gpuimage.util.GLTexture;
import com.yy.mediaframework.utils.YMFLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * JoyPK animation
 */
public class ARJoyPKRender {
    /**
     * Fixed point set passed as face points when the frame is taller than wide, in place of
     * detected data.
     */
    private final float[] facePointsSetA = new float[]{0.3783299F, 0.4481389F, 0.38033468F, 0.45937306F, 0.38267797F, 0.470578F, 0.3859322F, 0.481699F, 0.39000008F, 0.49273866F, 0.39490762F, 0.5036578F, 0.40121874F, 0.5143665F, 0.40965194F, 0.52454317F, 0.4207021F, 0.53395236F, 0.43449098F, 0.542074F, 0.4503974F, 0.54902625F, 0.4676779F, 0.55492926F, 0.4861763F, 0.5598208F, 0.5053232F, 0.56358594F, 0.52528226F, 0.56601846F, 0.545682F, 0.5667489F, 0.5658899F, 0.56594265F, 0.5822209F, 0.56355965F, 0.597283F, 0.5595044F, 0.6104485F, 0.5538593F, 0.6218553F, 0.5470726F, 0.6319448F, 0.53963065F, 0.64075977F, 0.5317266F, 0.64796764F, 0.52323496F, 0.6533689F, 0.51421964F, 0.6572754F, 0.5049623F, 0.66004705F, 0.4955756F, 0.6621234F, 0.48608607F, 0.6635395F, 0.47658834F, 0.66388017F, 0.4670044F, 0.6627766F, 0.45745412F, 0.66033417F, 0.4479703F, 0.6573656F, 0.43860206F, 0.4255925F, 0.4177904F, 0.44659987F, 0.4071285F, 0.47141385F, 0.40389094F, 0.4965995F, 0.40464383F, 0.52039593F, 0.40790367F, 0.5784631F, 0.40902424F, 0.5970696F, 0.40621614F, 0.6158809F, 0.40554324F, 0.63358444F, 0.40779448F, 0.6482744F, 0.41704732F, 0.55546045F, 0.43318456F, 0.55897355F, 0.44342202F, 0.5625317F, 0.4535717F, 0.56604314F, 0.463868F, 0.52624273F, 0.48365802F, 0.5448737F, 0.48333746F, 0.5635529F, 0.48317283F, 0.5783836F, 0.48313016F, 0.5926233F, 0.48203105F, 0.4501503F, 0.43715483F, 0.4641527F, 0.43192863F, 0.49736494F, 0.43175727F, 0.5101833F, 0.4378658F, 0.49537727F, 0.44065294F, 0.46434712F, 0.44087178F, 0.58574194F, 0.43802938F, 0.5954714F, 0.43234557F, 0.6233322F, 0.4320166F, 0.6345672F, 0.437189F, 0.6233942F, 0.44056216F, 0.59775484F, 0.44066486F, 0.44784683F, 0.4148158F, 0.47222486F, 0.41280168F, 0.49695846F, 0.41349596F, 0.5203246F, 0.41548023F, 0.5798219F, 0.4162325F, 0.59829944F, 0.41461188F, 0.6166906F, 0.41398495F, 0.633972F, 0.4151658F, 0.48071802F, 0.42994732F, 0.47995207F, 0.44190836F, 0.48019087F, 0.43654212F, 0.60930055F, 0.43043923F, 0.61065805F, 0.4416253F, 0.61003983F, 0.43661585F, 0.53292966F, 0.4355444F, 0.57065785F, 0.43559495F, 0.5258201F, 0.4637436F, 0.5877376F, 0.46265563F, 0.5147546F, 0.47579306F, 0.59957737F, 0.47469988F, 0.5084598F, 0.5143722F, 0.53054714F, 0.5042134F, 0.55536836F, 0.49820766F, 0.56714356F, 0.49773997F, 0.5781024F, 0.49696016F, 0.59634215F, 0.5031259F, 0.6085195F, 0.5131235F, 0.59832156F, 0.5179404F, 0.5821847F, 0.5224041F, 0.5666857F, 0.52387893F, 0.5459474F, 0.5231123F, 0.52071977F, 0.51798135F, 0.5161898F, 0.51382416F, 0.5410154F, 0.51040107F, 0.5668808F, 0.5093938F, 0.5848938F, 0.5096954F, 0.6018912F, 0.51254606F, 0.5844668F, 0.5101353F, 0.5665585F, 0.51005983F, 0.5410537F, 0.5108182F, 0.48019266F, 0.43653432F, 0.6100543F, 0.43662137F};
    /**
     * Fixed point set used instead of facePointsSetA when the frame is not taller than wide,
     * square frames included.
     */
    private final float[] facePointsSetB = new float[]{0.42341393F, 0.5680002F, 0.42361322F, 0.5901095F, 0.4242014F, 0.61214364F, 0.42541498F, 0.6341136F, 0.4274524F, 0.655838F, 0.43011492F, 0.6773742F, 0.43355155F, 0.6986362F, 0.43788806F, 0.7190461F, 0.44341105F, 0.73835075F, 0.45058164F, 0.7559601F, 0.45913863F, 0.77133995F, 0.46870756F, 0.7845768F, 0.4791685F, 0.7953766F, 0.4904832F, 0.80367786F, 0.502333F, 0.80906576F, 0.51458883F, 0.811862F, 0.52692664F, 0.8124578F, 0.53984255F, 0.81098974F, 0.5526365F, 0.8079938F, 0.5652235F, 0.8028797F, 0.57751715F, 0.7952598F, 0.5890927F, 0.7851101F, 0.59974444F, 0.7726198F, 0.6093129F, 0.7577069F, 0.61746585F, 0.74018455F, 0.62388355F, 0.7204266F, 0.6286227F, 0.6992454F, 0.6319609F, 0.6770249F, 0.63438976F, 0.65451545F, 0.63617355F, 0.6314777F, 0.63745326F, 0.6083173F, 0.6381731F, 0.5850853F, 0.63863975F, 0.561874F, 0.44138584F, 0.46196693F, 0.4539996F, 0.43124393F, 0.4692901F, 0.42309433F, 0.4854185F, 0.42392045F, 0.5014552F, 0.42981312F, 0.5429698F, 0.42768258F, 0.5598265F, 0.41961938F, 0.57713807F, 0.41693228F, 0.593944F, 0.42358106F, 0.6089988F, 0.45294142F, 0.52198666F, 0.4913025F, 0.5218257F, 0.51016414F, 0.5216605F, 0.52914107F, 0.5215608F, 0.54849803F, 0.49832925F, 0.6044002F, 0.5104865F, 0.60062295F, 0.5228676F, 0.59903944F, 0.5360551F, 0.59880406F, 0.5491659F, 0.60124975F, 0.45507878F, 0.50444597F, 0.46435356F, 0.49072298F, 0.48758492F, 0.48939717F, 0.49614754F, 0.5033348F, 0.48614246F, 0.5105117F, 0.46480632F, 0.5118202F, 0.5513384F, 0.4998008F, 0.56011254F, 0.48483488F, 0.58415264F, 0.48365802F, 0.59434515F, 0.4958268F, 0.5843731F, 0.5044753F, 0.5620785F, 0.50561523F, 0.45449096F, 0.45142224F, 0.46962124F, 0.4461252F, 0.4856102F, 0.44650286F, 0.501532F, 0.44982722F, 0.5434259F, 0.44792992F, 0.56015396F, 0.4423199F, 0.5773735F, 0.43998608F, 0.59394443F, 0.44393066F, 0.47601786F, 0.4855317F, 0.47549215F, 0.51372534F, 0.47575313F, 0.5012264F, 0.57209724F, 0.47966182F, 0.57328993F, 0.50772417F, 0.5727299F, 0.49531147F, 0.5091172F, 0.49719647F, 0.5366929F, 0.49542907F, 0.49917108F, 0.5556314F, 0.5469803F, 0.5524634F, 0.4917315F, 0.58624154F, 0.5558664F, 0.5817471F, 0.48595315F, 0.6832505F, 0.49765855F, 0.65235025F, 0.5145699F, 0.63439685F, 0.5233784F, 0.6353452F, 0.53209114F, 0.6339821F, 0.55121726F, 0.6487946F, 0.5663563F, 0.6776139F, 0.553946F, 0.68969536F, 0.54000443F, 0.6981479F, 0.5250128F, 0.70151395F, 0.51110566F, 0.70017546F, 0.49794555F, 0.6938824F, 0.48978394F, 0.6813012F, 0.50638235F, 0.6691768F, 0.5240678F, 0.66559094F, 0.5435566F, 0.6664959F, 0.5622264F, 0.67623615F, 0.543584F, 0.66713417F, 0.52423465F, 0.666444F, 0.5065262F, 0.66974807F, 0.47571316F, 0.50124806F, 0.57273895F, 0.49527583F};
    /**
     * Receives animationCallbackBlock calls from renderEffects; while null, pass results are only
     * logged.
     */
    private IPreProcessListener preProcessListener;
    /**
     * Effects in draw order; applyPendingStates re-sorts them by index before each render, and tag
     * lookups take the first entry whose tag equals the given one.
     */
    private ArrayList<EffectEntry> entries;
    private int filterHandle;
    /**
     * Reused for every non-camera pass; only its single face slot is rewritten, with one of the
     * two point sets.
     */
    private OrangeFilter.OF_FrameData frameData = new OrangeFilter.OF_FrameData();
    /**
     * Set by addAnimation with a non-null path and cleared only by a render that finds the list
     * empty, so it stays true after all entries are removed until the next render.
     */
    private boolean active = false;
    /**
     * Reused as the output buffer of getEffectInfo for each newly created effect.
     */
    private OrangeFilter.OF_EffectInfo effectInfo = null;

    public ARJoyPKRender(int filterHandle) {
        this.filterHandle = filterHandle;
        entries = new ArrayList<>();
        effectInfo = new OrangeFilter.OF_EffectInfo();
        // One face slot is allocated here and never replaced, so renderEffects can write
        // facePoints into index 0 without a null check.
        frameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[1];
        frameData.faceFrameDataArr[0] = new OrangeFilter.OF_FaceFrameData();
    }

    /**
     * Destroy all effects
     */
    public void destroyAllEffects() {
        // Entries with id 0 hold no created effect, so only real effects are passed to
        // destroyEffect.
        for (EffectEntry entry : entries) {
            if (entry.effectId != 0) {
                OrangeFilter.destroyEffect(filterHandle, entry.effectId);
            }
        }
        // Drops pending requests too; active is left as is until the next render sees an empty
        // list.
        entries.clear();
    }

    /**
     * Set up pre-processing listener
     * @param listener The class that implements the preprocessor interface
     */
    public void setPreProcessListener(IPreProcessListener listener) {
        preProcessListener = listener;
    }

    /**
     * Add animation
     * @param filePath animation file path
     * @param index index
     * @param tag animation tag
     */
    public void addAnimation(String filePath, int index, String tag) {
        YMFLog.info(this, "[Beauty] index: " + index + " ,tag: " + tag + " ,filePath: " + filePath);
        // A null path is ignored entirely: no entry is added and active is unchanged.
        if (filePath != null) {
            active = true;
            EffectEntry effectEntry = null;
            // Reuses the entry with the same tag, so adding twice under one tag reloads the effect
            // instead of stacking a second one.
            for (EffectEntry entry : entries) {
                if (entry.tag.equals(tag)) {
                    effectEntry = entry;
                    break;
                }
            }
            if (effectEntry == null) {
                effectEntry = new EffectEntry();
                effectEntry.effectId = 0;
                effectEntry.state = FilterState.CREATE_STATE;
                entries.add(effectEntry);
            } else if (effectEntry.state != FilterState.CREATE_STATE) {
                // A reset takes effect on the next render. An entry still waiting in
                // CREATE_STATE stays there and is created from the new path.
                effectEntry.state = FilterState.RESET_STATE;
            }
            // Index, path and tag are overwritten even on an existing entry, so a re-add can move
            // the effect in draw order after the next sort.
            effectEntry.tag = tag;
            effectEntry.index = index;
            // Marks the entry so the first render after this call reports its result to the
            // listener whatever the value.
            effectEntry.result = 2;
            effectEntry.filePath = filePath;
            YMFLog.info(this, "[Beauty] filePath: " + filePath + " ,state: " + effectEntry.state);
        }
    }

    /**
     * Cancel animation with certain tags
     * @param tag animation tag
     */
    public void removeAnimation(String tag) {
        YMFLog.info(this, "[Beauty]removeJoyPkEffectWithTag,tag: " + tag);
        // Only marks the first matching entry; the effect is destroyed in the next
        // applyPendingStates, and hasAnimation still finds it until then. An unknown tag does
        // nothing.
        for (EffectEntry entry : entries) {
            if (entry.tag.equals(tag)) {
                entry.state = FilterState.DELETE_STATE;
                break;
            }
        }
    }

    /**
     * Judge whether the tag exists or not
     * @param tag animation tag
     * @return whether or not
     */
    public boolean hasAnimation(String tag) {
        // Also returns true for entries still waiting to be created or pending deletion, since it
        // checks only the tag.
        YMFLog.info(this, "[Beauty]isAnimationTagExist,tag: " + tag);
        boolean isExist = false;
        for (EffectEntry entry : entries) {
            if (entry.tag.equals(tag)) {
                isExist = true;
                break;
            }
        }
        return isExist;

    }

    /**
     * Whether to be in animated state
     * @return whether or not
     */
    public boolean isActive() {
        return active;
    }

    /**
     * animation render
     * @param inTex Input texture
     * @param outTex Output texture
     * @param width Width
     * @param height Height
     * @param data data
     * @param isCameraSe whether to render with the given frame data instead of the built-in face points
     */
    public void renderEffects(GLTexture inTex, GLTexture outTex, int width, int height, OF.OF_FrameData data, boolean isCameraSe) {
        // Runs before the loop so creates, reloads and deletes queued by other calls take effect
        // in this same frame.
        applyPendingStates();
        if (entries.size() > 0) {
            // Portrait frames use set A; for example 720x1280 uses A, while 1280x720 and 720x720
            // use B.
            if (height > width) {
                frameData.faceFrameDataArr[0].facePoints = facePointsSetA;
                frameData.faceFrameDataArr[0].openMouthIntensity = 0.0f;
            } else {
                frameData.faceFrameDataArr[0].facePoints = facePointsSetB;
                frameData.faceFrameDataArr[0].openMouthIntensity = 0.0f;
            }
            // Entries whose id is still 0 are skipped and get no callback.
            for (EffectEntry entry : entries) {
                if (entry.effectId == 0) {
                } else {
                    int result;
                    // Without isCameraSe the built-in points are prepared for this size and used;
                    // with it the caller's data is copied for each pass and prepareFrameData is
                    // not called.
                    if (!isCameraSe) {
                        OrangeFilterWrapper.checkTextureId(inTex, outTex);
                        OrangeFilter.prepareFrameData(filterHandle, width, height, frameData);
                        result = OrangeFilter.applyEffect(filterHandle,
                                entry.effectId,
                                inTex.getTextureId(),
                                GLES20.GL_TEXTURE_2D,
                                outTex.getTextureId(),
                                GLES20.GL_TEXTURE_2D,
                                0,
                                0,
                                width,
                                height,
                                frameData);
                        // A swap follows every pass, so with several entries each one is drawn
                        // over the previous one's output in index order.
                        OrangeFilterWrapper.swap(inTex, outTex);
                    } else {
                        OrangeFilterWrapper.checkTextureId(inTex, outTex);
                        result = OrangeFilter.applyEffect(filterHandle,
                                entry.effectId,
                                inTex.getTextureId(),
                                GLES20.GL_TEXTURE_2D,
                                outTex.getTextureId(),
                                GLES20.GL_TEXTURE_2D,
                                0,
                                0,
                                width,
                                height,
                                OfFrameDataCopier.copyFrameData(data));
                        OrangeFilterWrapper.swap(inTex, outTex);
                    }
                    // Reports once after a create or reload, then only on non-zero results.
                    // Example: a new entry returns 0 on its first pass, so the listener gets 0 and
                    // result becomes 0; later passes returning 0 stay silent, while a pass
                    // returning 7 is reported.
                    if (entry.result == 2
                            || result != 0) {
                        YMFLog.info(this, "[Beauty] ArJoyPkRender animation tag: " + entry.tag + " , index: " + entry.index + " ,state: " + result);
                        if (preProcessListener != null) {
                            preProcessListener.animationCallbackBlock(entry.tag, entry.index, result);
                        }
                    }
                    entry.result = result;
                    // A result of 7 queues the entry for deletion; it is destroyed and removed at
                    // the start of the next render.
                    if (result == 7) {
                        entry.state = FilterState.DELETE_STATE;
                    }
                }
            }
        } else {
            // Only this branch clears active, after applyPendingStates has removed every entry.
            active = false;
        }
    }

    /**
     * Applies queued state changes in a fixed order: create, then reload, then delete, then sort.
     * Deleting after reloading lets a failed reload be destroyed within the same call.
     */
    private void applyPendingStates() {
        for (EffectEntry entry : entries) {
            if (entry.state == FilterState.CREATE_STATE) {
                // filePath must contain a slash; the part before the last one is passed as the
                // resource directory, so "/a/b/c" gives "/a/b". Without a slash, substring throws.
                String path = entry.filePath.substring(0, entry.filePath.lastIndexOf("/"));
                if (entry.effectId == 0) {
                    // State becomes NORMAL before the create call, so the entry is not retried
                    // whatever the call returns; an id of 0 leaves it in the list, skipped by
                    // renders until removed.
                    entry.state = FilterState.NORMAL_STATE;
                    entry.effectId = OrangeFilter.createEffectFromFile(filterHandle, entry.filePath, path);
                    entry.result = 2;
                    // Mirror mode is set only when the info call returns 0 and the reported
                    // version is below 4.
                    int result = OrangeFilter.getEffectInfo(filterHandle, entry.effectId, effectInfo);
                    if (result == 0) {
                        if (effectInfo.version < 4) {
                            OrangeFilter.setEffectMirrorMode(filterHandle, entry.effectId, 2);
                        }
                    }
                }
            }
        }

        for (EffectEntry entry : entries) {
            if (entry.state == FilterState.RESET_STATE) {
                String path = entry.filePath.substring(0, entry.filePath.lastIndexOf("/"));
                if (entry.effectId != 0) {
                    // Reloads in place under the same effect id; a non-zero result sends the entry
                    // to the delete loop below in this same call.
                    int result = OrangeFilter.updateEffectFromFile(filterHandle, entry.effectId, entry.filePath, path);
                    if (result != 0) {
                        entry.state = FilterState.DELETE_STATE;
                        YMFLog.error(this, "[Beauty] reset effect failed, result = " + result + " ,index:" + entry.index + " ,tag:" + entry.tag);
                    } else {
                        entry.state = FilterState.NORMAL_STATE;
                    }
                    // Either way, the next render reports the entry's first result to the
                    // listener.
                    entry.result = 2;
                }
            }
        }

        // Walks backwards so removing by index does not skip the entry that follows.
        for (int i = entries.size() - 1; i >= 0; i--) {
            EffectEntry entry = entries.get(i);
            if (entry.state == FilterState.DELETE_STATE) {
                OrangeFilter.destroyEffect(filterHandle, entry.effectId);
                entry.effectId = 0;
                entries.remove(i);
            }
        }
        // Sorts ascending by index, so lower indices are drawn first and higher ones over them.
        Collections.sort(entries, new Comparator<EffectEntry>() {
            @Override
            public int compare(EffectEntry first, EffectEntry second) {
                return compareByIndex(first, second);
            }

            // Returns 1 only when a's index is larger, and -1 otherwise, including equal indices.
            public int compareByIndex(EffectEntry a, EffectEntry b) {
                if (a.index > b.index) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * One requested effect: tag and index from the caller, the id once created, the last
     * applyEffect result and the pending state.
     */
    private class EffectEntry {
        private int index;
        private int effectId;
        private String tag;
        private String filePath;
        private int result;
        private FilterState state;
    }

    /**
     * Pending action read by applyPendingStates; NORMAL_STATE needs none.
     */
    private enum FilterState {
        DELETE_STATE,
        NORMAL_STATE,
        CREATE_STATE,
        RESET_STATE
    }
}
