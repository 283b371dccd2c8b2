// Stand-in for the host's ReportPopupDialog: only its listener interfaces.
package com.yy.mobile.ui.widget.dialog;

import java.util.Map;

public class ReportPopupDialog {
    public interface BeforeReportListener {
        void onBeforeReport();
    }

    public interface OnReportItemClickListener {
        void onReportItemClick(String reason);
    }

    public interface ParmRewriteStrategy {
        Map<String, String> rewrite(Map<String, String> params);
    }
}
