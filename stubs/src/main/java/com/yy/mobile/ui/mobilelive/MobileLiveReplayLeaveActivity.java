// Stand-in for the host's MobileLiveReplayLeaveActivity: shows the leave info.
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.teldafen.mobile.oppo.R;

public class MobileLiveReplayLeaveActivity extends FragmentActivity {
    public static final String MOBILE_LIVE_LEAVE_INFO_KEY = "mobile_live_leave_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_mobile_live_replay_leave);
        Parcelable info = getIntent().getParcelableExtra(MOBILE_LIVE_LEAVE_INFO_KEY);
        TextView infoView = findViewById(R.id.tv_replay_leave_info);
        infoView.setText(String.valueOf(info));
    }
}
