/*
 * Title bar with fixed simple layouts in all four slots, showing left and right icons, a text or
 * image title and a bottom divider on demand. Each constructor first lets TitleBar read its
 * attributes. initViews then replaces every slot with the simple layouts and hides them, and
 * applyBackground sets the background colour. The setters below unhide only the slot they fill.
 */
package tv.athena.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.athena.widget.R;

/**
 * 简单的titlebar
 * <p>*(底部分割线高度仍为1px)</p>
 */
public class SimpleTitleBar extends TitleBar {

    private TextView mTitleText;
    private ImageView mTitleImage;

    public SimpleTitleBar(Context context) {
        super(context);
        initViews();
        applyBackground();
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyBackground();
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyBackground();
    }

    /**
     * Replacing the slots here detaches any views TitleBar inflated from attributes. All four
     * start hidden, so only the slots filled later will appear.
     */
    private void initViews() {
        setLeftLayout(R.layout.layout_simple_title_left);
        setCenterLayout(R.layout.layout_simple_title_center);
        setRightLayout(R.layout.layout_simple_title_right);
        setBottomLayout(R.layout.layout_simple_title_bottom);
        leftView.setVisibility(GONE);
        rightView.setVisibility(GONE);
        centerView.setVisibility(GONE);
        bottomView.setVisibility(GONE);

        // Both title views live in the centre layout, so this lookup must come after
        // setCenterLayout.
        mTitleText = centerView.findViewById(R.id.simple_title_center_text);
        mTitleImage = centerView.findViewById(R.id.simple_title_center_image);
    }


    private void applyBackground() {
        // backgroundRes is -1 when the bg attribute is absent, so the default colour applies. Here
        // the id is read as a colour, which overrides the background TitleBar set.
        if (backgroundRes > 0)
            setBackgroundColor(getResources().getColor(backgroundRes));
        else
            setBackgroundColor(getResources().getColor(R.color.simple_title_bg_default_color));
    }

    /**
     * Stores the id in the shared field and repaints at once. A value of 0 or less gives the
     * default colour.
     */
    public void setBg(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        applyBackground();
    }


    /**
     * 是否显示下面的分割线
     */
    public void setBottomLineVisibility(boolean show) {
        if (show) {
            bottomView.setVisibility(VISIBLE);
        } else {
            bottomView.setVisibility(GONE);
        }
    }

    /**
     * @param leftIcon   作为左边按钮中的图片资源
     * @param clickEvent 按钮的点击监听
     */
    public void setLeftButton(int leftIcon, View.OnClickListener clickEvent) {
        // The click listener goes on the whole left slot, not only the icon, so the full slot area
        // responds.
        leftView.setVisibility(VISIBLE);
        ((ImageView) leftView.findViewById(R.id.simple_title_left)).setImageResource(leftIcon);
        leftView.setOnClickListener(clickEvent);
    }

    /**
     * Shows the left icon but keeps any click listener set earlier.
     */
    public void setLeftBtn(int icon_btn_back) {
        leftView.setVisibility(VISIBLE);
        ((ImageView) leftView.findViewById(R.id.simple_title_left)).setImageResource(icon_btn_back);
    }

    public void setRightBtn(int icon_btn_back) {
        rightView.setVisibility(VISIBLE);
        ((ImageView) rightView.findViewById(R.id.simple_title_right)).setImageResource(icon_btn_back);
    }

    /**
     * Shows the text and hides the image. The text colour is reset on every call, so colour
     * changes made through getCenterTitleTextView are lost.
     */
    public void setTitlte(String title) {
        centerView.setVisibility(VISIBLE);
        mTitleText.setVisibility(VISIBLE);
        mTitleImage.setVisibility(GONE);
        mTitleText.setTextColor(getResources().getColor(R.color.common_title_color));
        mTitleText.setText(title);
    }

    /**
     * Mirror of setTitlte: shows the image and hides the text, which keeps its last value.
     */
    public void setTitleImage(int imageRes) {
        centerView.setVisibility(VISIBLE);
        mTitleImage.setVisibility(VISIBLE);
        mTitleText.setVisibility(GONE);
        mTitleImage.setImageResource(imageRes);
    }


    /**
     * Returns the text view even while setTitleImage keeps it hidden.
     */
    public TextView getCenterTitleTextView() {
        return mTitleText;
    }

}
