/*
 * Offers a bottom menu for choosing an avatar: take a photo, pick one from the gallery, or choose
 * a built-in default icon. The camera and gallery choices start other activities with request
 * codes 50 and 100, so their results come back to the host Activity, which reads the camera's
 * target URI through getUri(). The default-icon choice opens a second popup, and its grid reports
 * clicks to the listener passed in. The host window can be dimmed to alpha 0.4 while a popup
 * shows, and dismissing either popup restores full opacity.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.SettingPicAdapter;
import com.app.dingdong.client.constant.IDDConstants;

/**
 * 选择头像：拍照(50)、相册(100)、默认头像
 */
public class ChoosePhotoPop implements View.OnClickListener {

    private final Activity mContext;
    private final int versionForClient;
    private final AdapterView.OnItemClickListener defaultIconItemListener;
    private final PopupWindow popupWindow;
    /**
     * Created on first request and reused after that.
     */
    private PopupWindow defaultIconPop;
    /**
     * Anchor from the last showAtLocation call. The default-icon popup is shown against it, so
     * showAtLocation must run before that option is tapped.
     */
    private View parent;
    /**
     * Set each time the camera option is tapped, and null until then.
     */
    private Uri uri;

    public ChoosePhotoPop(Activity context, int versionForClient, AdapterView.OnItemClickListener defaultIconItemListener) {
        this.mContext = context;
        this.versionForClient = versionForClient;
        this.defaultIconItemListener = defaultIconItemListener;
        View view = View.inflate(context, R.layout.dd_pop_choose_photo, null);
        view.findViewById(R.id.tv_takePhoto).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_defaultIcon).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        popupWindow = createPop(view);
    }

    private PopupWindow createPop(View view) {
        // A focusable popup that fills the screen width and wraps the height of its content.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, so only the inflated layout is visible.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        // Every popup built here restores the host window to full opacity when dismissed, undoing
        // any dimming applied before it was shown.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        return pop;
    }

    /**
     * Sets the alpha of the host Activity's whole window: 0.4 dims it behind a popup and 1
     * restores it.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Stores parent for the follow-up default-icon popup; dim=false leaves the host window's alpha
     * unchanged.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, boolean dim) {
        this.parent = parent;
        if (dim) {
            setAlpha(0.4f);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public Uri getUri() {
        return uri;
    }

    public PopupWindow getDefaultIconPop() {
        if (defaultIconPop == null) {
            View view = View.inflate(mContext, R.layout.dd_pop_default_icon, null);
            GridView gridView = (GridView) view.findViewById(R.id.gv_defaultIcon);
            // Client version 1 gets DEFAULT_ICON_BOSS; any other value gets DEFAULT_ICON_CATTLE.
            gridView.setAdapter(new SettingPicAdapter(versionForClient == 1 ? IDDConstants.DEFAULT_ICON_BOSS : IDDConstants.DEFAULT_ICON_CATTLE, mContext));
            gridView.setOnItemClickListener(defaultIconItemListener);
            defaultIconPop = createPop(view);
        }
        return defaultIconPop;
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses the menu, including cancel, which has no case below. The dismiss
        // listener resets the alpha to 1 before the chosen action runs.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.tv_takePhoto:
                // Inserts an empty image row into external media and keeps its URI as the camera's
                // output target; the host reads it through getUri() when request 50 returns.
                uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Grants the camera app write access to that URI.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                mContext.startActivityForResult(camera, 50);
                break;
            case R.id.tv_album:
                // The gallery pick is limited to images, and the choice comes back under request
                // code 100.
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                album.setType("image/*");
                mContext.startActivityForResult(album, 100);
                break;
            case R.id.tv_defaultIcon:
                // Dismissing the menu above reset the alpha to 1, so the dimming is applied again
                // for the second popup.
                setAlpha(0.4f);
                getDefaultIconPop().showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
