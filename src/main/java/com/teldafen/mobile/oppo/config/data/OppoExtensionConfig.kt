package com.teldafen.mobile.oppo.config.data

import com.yy.mobile.ui.vacancy.model.ExtensibleShowTimeConfig

/**
 * An extension config; its show times come from the wrapper that holds it.
 */
class OppoExtensionConfig : OppoLiveConfig {
    var timeConfig: ExtensibleShowTimeConfig? = null
}
