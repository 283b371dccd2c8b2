// Stand-in for the host's SpdtEncourageGift: what a flavour provides for the encourage-gift view.
package com.yy.mobile.ui.profile.encouragegift;

import io.reactivex.Flowable;

import java.util.List;

public interface SpdtEncourageGift {
    long getViewShowTime();

    Flowable<List<GiftConfigRepository.EncourageGiftInfo>> getEncourageGiftConfig();
}
