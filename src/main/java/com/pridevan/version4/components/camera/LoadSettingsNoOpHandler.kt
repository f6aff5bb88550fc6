package com.pridevan.version4.components.camera

/**
 * Completion for settings loads whose result, including any error, is discarded.
 */
internal object LoadSettingsNoOpHandler : (String?) -> Unit {
    override fun invoke(error: String?) {
        // result is intentionally ignored
    }
}
