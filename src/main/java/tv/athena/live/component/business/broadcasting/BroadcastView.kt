/*
 * Places the local camera preview in an Android view container. onInitView finds a first container
 * by layout id, using the activity from the room manager stored by bindComponent, which must run
 * first. startPreview creates one preview view, gives its canvas to the view model and moves it
 * into a caller's container. switchLocalVideoContainer later moves that same view elsewhere.
 */
package tv.athena.live.component.business.broadcasting

import android.view.ViewGroup
import com.pelmezo.livesdk.ThunderVideoCanvas
import com.pelmezo.livesdk.video.ThunderPreviewView
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.utils.AthliveLog

class BroadcastView: IComponentView {
    private var componentManager: RoomApiManager? = null
    private var component: BroadcastComponent? = null
    private var viewModel: BroadcastViewModel? = null

    companion object
    /**
     * Current host of the preview; clearPreviewContainer empties it but keeps the reference for
     * later moves.
     */
    private var previewContainer: ViewGroup? = null
    /**
     * Created once by startPreview and reused by every later call.
     */
    private var previewView: ThunderPreviewView? = null
    private val tag = "BroadcastView"

    override fun onBindViewModel(model: IComponentViewModel) {
        setViewModel(model as BroadcastViewModel?)
    }

    override fun onInitView(params: androidx.collection.ArrayMap<String, Int>?) {
        val previewContainerId = params?.get("broadcast_preview") as Int?
        if (!isValidContainerId(previewContainerId)) {
            AthliveLog.logInfo(tag, "onInitView previewContainerId not valid")
            return
        }

        // Throws if bindComponent has not run or the manager has no activity.
        val mainActivity = componentManager!!.getActivity()!!

        previewContainer = mainActivity.findViewById(previewContainerId!!)
    }

    fun setViewModel(viewModel: BroadcastViewModel?) {
        this.viewModel = viewModel
    }

    fun bindComponent(component: BroadcastComponent) {
        this.component = component
        componentManager = component.getRoomApiManager()
    }

    private fun isValidContainerId(id: Int?): Boolean {
        return id !== null && id!! > 0
    }

    fun startPreview(viewGroup: ViewGroup?) {
        // With no manager or user, the uid becomes the text "null", since toString is called on a
        // null value.
        val uid = componentManager?.getUserInfo()?.getUid().toString()
        AthliveLog.logInfo(tag, "startPreview uid = $uid [viewgroup : $viewGroup]")
        if (previewView == null) {
            // viewGroup must be non-null on the first call, as its context seeds the preview view;
            // later calls reuse the existing view.
            previewView = ThunderPreviewView(viewGroup!!.context.applicationContext)
        }

        val canvas = ThunderVideoCanvas(previewView, 1,
                    uid)
        viewModel?.startVideoPreview(canvas)
        val view = canvas.mView as ThunderPreviewView

        // Emptying the old container first detaches the preview from it, so the add below does not
        // meet a view that still has that parent.
        previewContainer?.removeAllViews()
        viewGroup?.removeAllViews()
        previewContainer = viewGroup
        previewContainer?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Sets whether the preview's surface is drawn on top and as a media overlay.
     * @param isOnTopView   Whether the preview view needs to be on top.
     */
    fun setPreviewZOrderOnTop(isOnTopView: Boolean) {
       previewView?.run {
           if (surfaceView != null) {
               surfaceView.setZOrderOnTop(isOnTopView)
           }
           if (surfaceView != null) {
               surfaceView.setZOrderMediaOverlay(isOnTopView)
           }
       }
    }

    fun switchLocalVideoContainer(viewGroup: ViewGroup?) {
        val uid = componentManager?.getUserInfo()?.getUid().toString()
        AthliveLog.logInfo(tag, "switchLocalVideoContainer uid = $uid [viewgroup : $viewGroup]")
        if (previewView == null) {
            AthliveLog.logInfo(tag, "Invalid preview")
            return
        }

        (previewView?.parent as ViewGroup?)?.run {
            removeView(previewView)
        }

        previewContainer?.removeAllViews()
        viewGroup?.removeAllViews()
        previewContainer = viewGroup
        previewContainer?.addView(previewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun clearPreviewContainer() {
        previewContainer?.removeAllViews()
    }

    fun release() {
    }



}
