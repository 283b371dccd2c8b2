// Stand-in for the host's PrivateChatComponent: a dialog showing the uid.
package com.yy.mobile.ui.privatechat;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldafen.mobile.oppo.R;

public class PrivateChatComponent extends DialogFragment {
    private static final String KEY_UID = "private_chat_uid";

    public static PrivateChatComponent newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong(KEY_UID, uid);
        PrivateChatComponent fragment = new PrivateChatComponent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_dialog_private_chat, container, false);
        TextView uidView = view.findViewById(R.id.tv_private_chat_uid);
        uidView.setText(String.valueOf(getUid()));
        return view;
    }

    public long getUid() {
        return getArguments().getLong(KEY_UID);
    }
}
