package com.teldafen.mobile.oppo.replay

import com.yy.mobile.ui.mobilelive.MobileLiveReplayLeaveActivity

/**
 * The oppo leave screen of a replay; the host's screen shows the leave info.
 */
class OppoMobileLiveReplayLeaveActivity : MobileLiveReplayLeaveActivity()
