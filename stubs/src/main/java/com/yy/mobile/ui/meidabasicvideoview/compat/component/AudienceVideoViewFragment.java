// Stand-in for the host's AudienceVideoViewFragment.
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.oppo.R;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController;

public class AudienceVideoViewFragment extends Component<MvpPresenter<MvpView>, MvpView> {
    private String loadingSnapshot;
    private AudienceVideoLoadingController loadingController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_fragment_audience_video_view, container, false);
    }

    public View getRootView() {
        return getView();
    }

    // The picture url shown while the video loads; may be null.
    public String getLoadingSnapshot() {
        return loadingSnapshot;
    }

    public void setLoadingSnapshot(String snapshot) {
        loadingSnapshot = snapshot;
    }

    public AudienceVideoLoadingController getLoadingController() {
        return loadingController;
    }

    public void setLoadingController(AudienceVideoLoadingController controller) {
        loadingController = controller;
    }
}
