// Stand-in for the host's AudienceVideoLoadingController: the loading views over the video.
package com.yy.mobile.ui.meidabasicvideoview.compat.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldafen.mobile.oppo.R;

public class AudienceVideoLoadingController {
    protected View mRootView;
    protected TextView mTvCodeRateChanging;
    protected View mLoadingRootView;
    protected ImageView mIvYYLoading;
    protected String mSnapshot;

    public AudienceVideoLoadingController(View root, String snapshot) {
        mRootView = root;
        mSnapshot = snapshot;
        mTvCodeRateChanging = root.findViewById(R.id.tv_code_rate_changing);
        mLoadingRootView = root.findViewById(R.id.rl_video_loading);
        mIvYYLoading = root.findViewById(R.id.iv_yy_loading);
        initLoadingImageView();
    }

    protected void initLoadingImageView() {
        if (TextUtils.isEmpty(mSnapshot)) {
            mIvYYLoading.setImageResource(R.drawable.host_video_loading_placeholder);
        } else {
            Glide.with(mIvYYLoading).load(mSnapshot).placeholder(R.drawable.host_video_loading_placeholder).into(mIvYYLoading);
        }
    }
}
