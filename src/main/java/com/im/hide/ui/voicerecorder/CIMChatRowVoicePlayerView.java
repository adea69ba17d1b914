/*
 * A chat voice-message row that shows a duration label and plays audio when tapped. Subclasses
 * call setLayout and then setViewType from their constructors. setLayout inflates a layout and
 * looks up the duration text, the SVGA animation view and the static icon. setViewType attaches
 * the click handler. bindData stores the URL and the length in milliseconds and writes the rounded
 * seconds. A tap passes the URL to the shared VoicePlayer and shows the animation. When playback
 * finishes, the completion callback swaps the animation back to the static icon. bindData needs
 * setLayout to have run first, because durationText is only assigned there.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.im.hide.R;
import com.im.hide.adapter.ViewType;
import com.im.hide.helper.VoicePlayer;
import com.opensource.svgaplayer.SVGAImageView;

import kotlin.Unit;

public class CIMChatRowVoicePlayerView extends ConstraintLayout {

    private String audioUrl;
    private int[] displayDraw;
    private int duration;
    private TextView durationText;
    boolean playing = false;
    private Context context;

    private SVGAImageView playAnimView;
    private ImageView staticIcon;

    public CIMChatRowVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public int[] getDisplayDraw() {
        return displayDraw;
    }

    public void setDisplayDraw(int[] displayDraw) {
        this.displayDraw = displayDraw;
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent's layout params apply, and it
     * is then added with addView. The three child lookups must find these ids in every layout
     * passed here.
     */
    protected void setLayout(int resId) {
        View v = LayoutInflater.from(context).inflate(resId, this,false);
        durationText = v.findViewById(R.id.im_voice_duration_tv);
        playAnimView = v.findViewById(R.id.im_voice_play_svga);
        staticIcon = v.findViewById(R.id.im_voice_iv);
        addView(v);
    }

    @SuppressLint("WrongConstant")
    protected void setViewType(@ViewType int viewType) {
        setOnClickListener(this::onPlayClicked);
    }

    /**
     * Only url and length are kept; remoteUid and viewType are not used here.
     */
    public void bindData(final String url, int length, String remoteUid, @ViewType int viewType){
        audioUrl = url;
        duration = length;
        durationText.setText(getDuration());
    }

    /**
     * Integer division gives whole seconds, and the remainder picks the rounding. For example,
     * 2950 ms gives secs 2 and ms 950, which shows 3''. 2500 ms gives ms 500, which shows 2''.
     */
    public String getDuration() {
        int ms = duration % 1000;
        int secs = duration / 1000;
        // round up when the remainder is above 900 ms
        if(ms > 900){
            secs += 1;
        }
        return secs + "''";
    }

    private void showPlayingState() {
        playAnimView.setVisibility(VISIBLE);
        staticIcon.setVisibility(INVISIBLE);
    }

    private void showIdleState() {
        playAnimView.setVisibility(GONE);
        staticIcon.setVisibility(VISIBLE);
    }

    private void onPlayClicked(View view) {

        // An empty URL only logs, and the row stays in its idle look.
        if(audioUrl.isEmpty()) {
            DatingLogger.debug("CIMChatRowVoicePlayerView", "url is Empty!!!");
            return;
        }
        // The method reference becomes the Kotlin completion callback. The playing look is applied
        // right after play is requested.
        VoicePlayer.INSTANCE.play(audioUrl, this::onPlayFinished);
        showPlayingState();
    }

    /**
     * The return type is Unit because VoicePlayer takes a Kotlin function type as its callback.
     */
    private Unit onPlayFinished() {
        showIdleState();
        return Unit.INSTANCE;
    }
}
