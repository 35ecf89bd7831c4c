/*
 * Exercises the device helpers on Robolectric shadows: copying assets to shared storage under the
 * all-files-access app op, file creation, beeps, text-to-speech and logging. setUp configures the
 * SDK and adds an external sdcard directory before each test. allFilesAccess sets the
 * MANAGE_EXTERNAL_STORAGE mode for this app's uid and package, so each storage test chooses
 * whether access is granted. Shadow state that can outlive a test, such as the tone list and the
 * release counter, is reset first or read only from its tail.
 */
package com.telvomex.pos_sdk_common

import android.app.AppOpsManager
import android.content.Context
import android.media.ToneGenerator
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.util.Log
import com.telvomex.pos_sdk_common.utils.PPFileUtils
import com.telvomex.pos_sdk_common.utils.PPLogger
import com.telvomex.pos_sdk_common.utils.PPSecondaryScreenUtils
import com.telvomex.pos_sdk_common.utils.PPSound
import com.telvomex.pos_sdk_common.utils.PPTtsReportUtils
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Reads a bundled asset whole, as the reference the copied file must match byte for byte.
     */
    private fun asset(name: String) = context.assets.open(name).use { it.readBytes() }

    @Before
    fun setUp() {
        configure()
        // Shared storage, as a device has.
        ShadowEnvironment.addExternalDir("sdcard")
    }

    private fun allFilesAccess(mode: Int) {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, mode)
    }

    @Test
    fun loadingGifIsCopiedToSharedStorage() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Deleting first makes getLoadingGifPath produce the file rather than find one already
        // there.
        File(PPSecondaryScreenUtils.LOADING_GIF).delete()
        val path = PPSecondaryScreenUtils.getLoadingGifPath(context)
        assertArrayEquals(asset("s2Res/loading.gif"), File(path).readBytes())
        // With access granted, the full copy also reports success.
        assertTrue(PPSecondaryScreenUtils.copySecondaryResourcesToSdCard(context))
    }

    @Test
    fun withoutAccessTheSettingsScreenOpensOnceAndNothingIsCopied() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        File(PPSecondaryScreenUtils.LOADING_GIF).delete()
        // Each call without access returns false, but only the first opens the all-files-access
        // settings screen: the first started activity carries that action, and there is no second.
        assertFalse(PPSecondaryScreenUtils.copySecondaryResourcesToSdCard(context))
        assertFalse(PPSecondaryScreenUtils.copySecondaryResourcesToSdCard(context))
        val app = shadowOf(context)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app.nextStartedActivity.action)
        assertNull(app.nextStartedActivity)
        // Nothing reaches shared storage while access is refused.
        assertFalse(File(PPSecondaryScreenUtils.LOADING_GIF).exists())
    }

    @Test
    fun assetsAreCopiedOnceAndFilesCreated() {
        val dir = File(context.filesDir, "copy")
        // A destination ending in a slash is treated as a directory.
        assertTrue(PPFileUtils.copyAssetsToSDCard(context, "s2Res", dir.path + "/"))
        val copy = File(dir, "loading.gif")
        copy.writeText("kept")
        // A second copy succeeds but leaves existing files alone, so the hand-edited copy keeps
        // its text.
        assertTrue(PPFileUtils.copyAssetsToSDCard(context, "s2Res", dir.path + "/"))
        assertEquals("kept", copy.readText())
        val plain = File(context.filesDir, "plain")
        // Without the trailing slash, the path is still used as the target directory.
        assertTrue(PPFileUtils.copyAssetsToSDCard(context, "s2Res", plain.path))
        assertArrayEquals(asset("s2Res/loading.gif"), File(plain, "loading.gif").readBytes())

        // createFile makes missing parent directories and returns the new file; it returns null
        // when the file already exists, makes a directory for a path ending in a slash, and
        // returns null for a blank path.
        assertTrue(PPFileUtils.createFile(File(dir, "a/b.txt").path)!!.isFile)
        assertNull(PPFileUtils.createFile(File(dir, "a/b.txt").path))
        assertTrue(PPFileUtils.createFile(File(dir, "c").path + "/")!!.isDirectory)
        assertNull(PPFileUtils.createFile(" "))
    }

    @Test
    @Config(shadows = [ReleaseCountingToneGenerator::class])
    fun beepsAndTheirGeneratorsAreReleasedOnceTheToneIsOver() {
        // released lives in the companion and is shared, so it is reset before counting.
        ReleaseCountingToneGenerator.released = 0
        PPSound.playBeep()
        PPSound.playInitializationSuccess()
        // Both sounds play a 150 ms tone; takeLast(2) skips any earlier tones in the shadow's
        // list.
        assertEquals(
            listOf(ToneGenerator.TONE_PROP_BEEP to 150L, ToneGenerator.TONE_SUP_DIAL to 150L),
            ShadowToneGenerator.getPlayedTones().map { it.type() to it.duration().toMillis() }.takeLast(2)
        )
        // After exactly the 150 ms of the tone, neither generator is released; after 50 ms more,
        // both are, so each release runs on the main looper with a delay over 150 ms and at most
        // 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(0, ReleaseCountingToneGenerator.released)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(2, ReleaseCountingToneGenerator.released)
    }

    @Test
    fun speechStartsOnceTheEngineIsReady() {
        // Unconfined with UNDISPATCHED runs initTts on this thread until it suspends, so the
        // engine already exists for getLastTextToSpeechInstance, and the Deferred stays pending
        // until onInit fires.
        val init = CoroutineScope(Dispatchers.Unconfined).async(start = CoroutineStart.UNDISPATCHED) { PPTtsReportUtils.initTts(context) }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Before the engine reports ready, report speaks nothing.
        PPTtsReportUtils.report("too early")
        assertNull(engine.lastSpokenText)
        assertFalse(init.isCompleted)

        // Firing the init callback with SUCCESS is what lets initTts return.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(init.isCompleted)
        PPTtsReportUtils.report("twelve dollars")
        assertEquals("twelve dollars", engine.lastSpokenText)
        // stop halts the same engine that report spoke through.
        PPTtsReportUtils.stop()
        assertTrue(engine.isStopped)
    }

    @Test
    fun loggingFollowsPrintLog() {
        // Under the configuration from setUp, debug output is not logged at all.
        PPLogger.d("hidden")
        assertTrue(ShadowLog.getLogsForTag("PosPro").isEmpty())
        configure(printLog = true)
        // Once printLog is true, messages go to the PosPro tag unless a tag is passed, each
        // prefixed with a mark for its level.
        PPLogger.w("shown")
        PPLogger.e("tagged", "Pay")
        assertEquals(listOf(Log.WARN to "⚠️ shown"), ShadowLog.getLogsForTag("PosPro").map { it.type to it.msg })
        assertEquals(listOf(Log.ERROR to "❌ tagged"), ShadowLog.getLogsForTag("Pay").map { it.type to it.msg })
    }
}

/** Robolectric's tone generator shadow, counting the generators that are released. */
@Implements(ToneGenerator::class)
class ReleaseCountingToneGenerator : ShadowToneGenerator() {
    /**
     * Takes the place of ToneGenerator.release for shadowed instances and only counts the call, so
     * the test can see when the sound helpers release.
     */
    @Implementation
    protected fun release() {
        released++
    }

    companion object {
        /**
         * Shared across tests, so each test that reads it sets it to zero first.
         */
        var released = 0
    }
}
