// Stand-in for the host's GiftConfigRepository: its encourage-gift item.
package com.yy.mobile.ui.profile.encouragegift;

public class GiftConfigRepository {
    public static class EncourageGiftInfo {
        public final int giftId;
        public final int giftCount;

        public EncourageGiftInfo(int giftId, int giftCount) {
            this.giftId = giftId;
            this.giftCount = giftCount;
        }
    }
}
