// Stand-in for the host's SlipChannelInfo: the slide list and the index watched.
package com.yymobile.core.channel.slipchannel;

import java.util.List;

public class SlipChannelInfo {
    private final List<Item> items;
    private final int currentIndex;

    public SlipChannelInfo(List<Item> items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public static class Item {
        private final String thumb;

        public Item(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
