// Stand-in for the host's ReportReasonPopupDialog: a dialog for typing a report reason.
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldafen.mobile.oppo.R;

import java.util.Map;

public class ReportReasonPopupDialog extends Dialog {
    protected TextView mBtnReport;
    private final long suid;
    private final String content;

    public ReportReasonPopupDialog(Context context, int type, int style, long chid, long suid, String content,
                                   String extParUrlEncoder, String extProductParam, Map<String, String> extendInfo,
                                   ReportPopupDialog.OnReportItemClickListener onReportItemClickListener,
                                   ReportPopupDialog.BeforeReportListener beforeReportListener,
                                   ReportPopupDialog.ParmRewriteStrategy rewriteStrategy) {
        super(context, style);
        this.suid = suid;
        this.content = content;
        setContentView(getLayoutResId());
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        EditText input = rootView.findViewById(R.id.et_report_input);
        mBtnReport = rootView.findViewById(R.id.btn_report);
        input.addTextChangedListener(getInputTextChangeListener());
        mBtnReport.setOnClickListener(v -> {
            String reason = input.getText().toString();
            if (reason.isEmpty()) {
                return;
            }
            if (beforeReportListener != null) {
                beforeReportListener.onBeforeReport();
            }
            if (onReportItemClickListener != null) {
                onReportItemClickListener.onReportItemClick(reason);
            }
            dismiss();
        });
        initCustomView(rootView);
    }

    public long getSuid() {
        return suid;
    }

    public String getContent() {
        return content;
    }

    protected int getLayoutResId() {
        return R.layout.host_dialog_report_reason;
    }

    protected void initCustomView(View rootView) {
    }

    protected TextWatcher getInputTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnReport.setEnabled(s.length() > 0);
            }
        };
    }
}
