// Stand-in for the host's SlipParam (no options used here).
package com.yymobile.core.channel.slipchannel;

public class SlipParam {
}
