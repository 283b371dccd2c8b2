// Stand-in for the host's SlipChannel: the room watched in a slide list and its neighbours.
package com.yymobile.core.slipchannel;

import com.yymobile.core.channel.slipchannel.SlipChannelInfo;
import com.yymobile.core.channel.slipchannel.SlipParam;

import java.util.ArrayList;
import java.util.List;

public class SlipChannel {
    private List<SlipChannelInfo.Item> items;
    private int position;
    private DataSetNotifyCallback callback;

    public SlipChannel(SlipChannelInfo info, SlipParam param) {
        setData(info);
    }

    // Drops the items before the previous one: moving only goes forward.
    public void removeUnUsedItem() {
        int unused = position - 1;
        if (unused > 0) {
            items.subList(0, unused).clear();
            position -= unused;
        }
    }

    public void setDataSetNotifyCallback(DataSetNotifyCallback callback) {
        this.callback = callback;
    }

    public void setData(SlipChannelInfo info) {
        items = new ArrayList<>(info.getItems());
        position = info.getCurrentIndex();
        notifyDataReady();
    }

    public void moveToNext() {
        if (position + 1 < items.size()) {
            position++;
            notifyDataReady();
        }
    }

    public InfoShareStack getInfoShareStack() {
        return new InfoShareStack();
    }

    private SlipChannelInfo.Item itemAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private void notifyDataReady() {
        if (callback != null) {
            callback.whenDataReady();
        }
    }

    public interface DataSetNotifyCallback {
        void whenDataReady();
    }

    // The neighbours as they are when asked; null when absent.
    public class InfoShareStack {
        public SlipChannelInfo.Item getPrev() {
            return itemAt(position - 1);
        }

        public SlipChannelInfo.Item getNext() {
            return itemAt(position + 1);
        }
    }
}
