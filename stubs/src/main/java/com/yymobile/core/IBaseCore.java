// Stand-in for the host's IBaseCore: the marker of cores that ICoreManagerBase serves.
package com.yymobile.core;

public interface IBaseCore {
}
