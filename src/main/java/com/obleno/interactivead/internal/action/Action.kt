/*
 * Contract for an interactive-ad action: its type data, a weakly held listener that may be null or
 * cleared, and start() to run it. ActionId names the three kinds.
 */
package com.obleno.interactivead.internal.action

import com.obleno.interactivead.action.ActionListener
import com.obleno.interactivead.internal.model.ActionTypeData
import java.lang.ref.WeakReference

/**
 * One interactive-ad action (download an image, open a pass, navigate); start() runs it and the
 * listener hears how it went.
 */
interface Action {
    val actionTypeData: ActionTypeData
    var listener: WeakReference<ActionListener>?

    fun start()

    enum class ActionId { DOWNLOAD_IMAGE_FILE, DOWNLOAD_PASS_FILE, NAVIGATE }
}
