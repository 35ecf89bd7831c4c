/*
 * Checks that the JWT public key, the hosts and the device capabilities are read from the current
 * static configuration, so each test calls configure with just the fields it needs before
 * asserting. The payment host depends on the build environment and the RPC host on the API
 * environment. Capability lookups return a three-state PPCapabilitySupport; the canUse helpers are
 * false for both UNSUPPORTED and UNKNOWN, and isKnownUnsupported keeps the two apart.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.constant.PPCapabilitySupport
import com.telvomex.pos_sdk_common.constant.PPDeviceCapability
import com.telvomex.pos_sdk_common.constant.RpcHost
import com.telvomex.pos_sdk_common.constant.getJwtPublicKey
import com.telvomex.pos_sdk_common.constant.getPaymentHost
import com.telvomex.pos_sdk_common.constant.getRpcHost
import com.telvomex.pos_sdk_common.constant.isKnownUnsupported
import com.telvomex.pos_sdk_configuration.PPSdkApiEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkBuildEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkDeviceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {
    @Test
    fun hostsAndKeysFollowTheConfiguration() {
        // Release with UAT: the payment host comes from the build environment, and the RPC host
        // matches RpcHost.UAT.
        configure(jwtPubKey = "jwt-key", build = PPSdkBuildEnvironment.RELEASE, api = PPSdkApiEnvironment.UAT)
        assertEquals("jwt-key", getJwtPublicKey())
        assertEquals("https://console.vendor.example", getPaymentHost())
        assertEquals(RpcHost.UAT.host, getRpcHost())
    }

    @Test
    fun onlyReleaseGetsTheProductionPaymentHostAndEachApiEnvironmentItsRpcHost() {
        configure(build = PPSdkBuildEnvironment.DEBUG)
        assertEquals("https://console-staging.vendor.example", getPaymentHost())
        // associateWith runs the lambda once per entry, in order, so each configure call replaces
        // the configuration just before getRpcHost reads it; reading after the loop would give the
        // PROD host for all three.
        val hosts = PPSdkApiEnvironment.entries.associateWith {
            configure(api = it)
            getRpcHost()
        }
        assertEquals(
            mapOf(
                PPSdkApiEnvironment.DEV to "https://rpc-dev.vendor.example",
                PPSdkApiEnvironment.UAT to "https://rpc-uat.vendor.example",
                PPSdkApiEnvironment.PROD to "https://rpc.vendor.example",
            ),
            hosts
        )
    }

    @Test
    fun deviceCapabilitiesFollowTheModel() {
        // N2 can use both the secondary screen and the hardware keyboard.
        configure(deviceModel = PPSdkDeviceModel.N2)
        assertTrue(PPDeviceCapability.canUseSecondaryScreen())
        assertTrue(PPDeviceCapability.canUseHardwareKeyboard())

        configure(deviceModel = PPSdkDeviceModel.A8)
        // A8 has a secondary screen but a known lack of hardware keyboard, so isKnownUnsupported
        // is true and canUseHardwareKeyboard is false.
        assertEquals(PPCapabilitySupport.SUPPORTED, PPDeviceCapability.secondaryScreenSupport())
        assertEquals(PPCapabilitySupport.UNSUPPORTED, PPDeviceCapability.hardwareKeyboardSupport())
        assertTrue(PPDeviceCapability.hardwareKeyboardSupport().isKnownUnsupported())
        assertFalse(PPDeviceCapability.canUseHardwareKeyboard())
    }

    @Test
    fun anUnknownOrUnsetModelIsUnknownNotUnsupported() {
        // An UNKNOWN model yields UNKNOWN, which isKnownUnsupported reports as false, yet
        // canUseSecondaryScreen is still false: unknown is neither usable nor ruled out.
        configure(deviceModel = PPSdkDeviceModel.UNKNOWN)
        assertEquals(PPCapabilitySupport.UNKNOWN, PPDeviceCapability.secondaryScreenSupport())
        assertFalse(PPDeviceCapability.hardwareKeyboardSupport().isKnownUnsupported())
        assertFalse(PPDeviceCapability.canUseSecondaryScreen())

        // A host app that has not set the configuration yet.
        PPSdkConfiguration::class.java.getDeclaredField("sdkStaticConfig").apply { isAccessible = true }
            .set(null, null)
        // With the lateinit field nulled, reading sdkStaticConfig would throw, yet the capability
        // checks still answer UNKNOWN and false, so a host may call them before configuring.
        assertEquals(PPCapabilitySupport.UNKNOWN, PPDeviceCapability.hardwareKeyboardSupport())
        assertFalse(PPDeviceCapability.canUseSecondaryScreen())
    }
}
