// Stand-in for the host's SlipParam: the options of a slip channel (none are used here).
package com.yymobile.core.channel.slipchannel;

public class SlipParam {
}
