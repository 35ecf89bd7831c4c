/*
 * Turns the configured device model into three-state support answers for the secondary screen and
 * the hardware keyboard, re-reading the configuration on each query. A model that can't be read,
 * or is UNKNOWN, gives UNKNOWN rather than UNSUPPORTED. The Boolean helpers collapse this to true
 * only when support is confirmed.
 */
package com.telvomex.pos_sdk_common.constant

import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkDeviceModel

/**
 * Device capability matrix.
 */
object PPDeviceCapability {
    /**
     * Any exception thrown while reading the static config is swallowed into null, and an UNKNOWN
     * model is also turned into null, so callers see one "not known" case.
     */
    private fun resolvedDeviceModel(): PPSdkDeviceModel? {
        return runCatching { PPSdkConfiguration.sdkStaticConfig.deviceModel }
            .getOrNull()
            ?.takeIf { model -> model != PPSdkDeviceModel.UNKNOWN }
    }

    /**
     * A null flag means the model could not be determined, so it maps to UNKNOWN.
     */
    private fun support(supported: Boolean?): PPCapabilitySupport {
        return when (supported) {
            true -> PPCapabilitySupport.SUPPORTED
            false -> PPCapabilitySupport.UNSUPPORTED
            null -> PPCapabilitySupport.UNKNOWN
        }
    }

    /**
     * Secondary screen is supported on N2 and A8.
     */
    fun secondaryScreenSupport(): PPCapabilitySupport {
        // For example, A8 gives SUPPORTED, any other known model gives UNSUPPORTED, and an
        // unreadable model gives UNKNOWN.
        return support(resolvedDeviceModel()?.let { model ->
            model == PPSdkDeviceModel.N2 || model == PPSdkDeviceModel.A8
        })
    }

    /**
     * Hardware keyboard is supported on N2 only.
     */
    fun hardwareKeyboardSupport(): PPCapabilitySupport {
        return support(resolvedDeviceModel()?.let { model ->
            model == PPSdkDeviceModel.N2
        })
    }

    /**
     * UNKNOWN counts as false here, the same as UNSUPPORTED.
     */
    fun canUseSecondaryScreen(): Boolean {
        return secondaryScreenSupport() == PPCapabilitySupport.SUPPORTED
    }

    fun canUseHardwareKeyboard(): Boolean {
        return hardwareKeyboardSupport() == PPCapabilitySupport.SUPPORTED
    }
}
