package com.teldafen.mobile.oppo.eventargs

/**
 * Asks the bottom expand panel to show its functions.
 */
class OP_OnShowBottomExpandFunctionsComponent_EventArgs
