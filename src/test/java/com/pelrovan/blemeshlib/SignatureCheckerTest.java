/*
 * Runs SignatureChecker.check, the host's signature check, against local codes that do not match
 * this app. Each test hands the check a TestApp that leads it to one of the nested CODE strings.
 * It then asserts the status byte the check set, any alert it showed and whether the process was
 * killed. SyncDebug is a static flag, so tearDown resets it after every test.
 */
package com.pelrovan.blemeshlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import d.SignatureChecker;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IConfusionMgr;
import io.dcloud.common.util.BaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's signature check against local codes that do not match this app.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    /** Local codes held by test classes; the digit names the values hashed. */
    static class AppIdAndCertCode {
        /**
         * With this code, the mismatch alert names both the app id and the certificate, as the
         * first test asserts.
         */
        static final String CODE = "5" + "0123456789abcdef0123456789abcdef";
    }

    static class NoValueCode {
        /**
         * A code whose digit names no value; the third test shows that the check then ends the
         * process at once.
         */
        static final String CODE = "0" + "0123456789abcdef0123456789abcdef";
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Resets the static flag so a failed SyncDebug test cannot leave later tests skipping the
        // check.
        BaseInfo.SyncDebug = false;
    }

    @Test
    public void mismatchStopsTheAppAndShowsAnAlertThatOnlyItsButtonCloses() {
        TestApp app = new TestApp(".SignatureCheckerTest$AppIdAndCertCode");
        SignatureChecker.check(activity, app);
        // Status 4 marks the app as stopped by the mismatch.
        assertEquals(4, app.status);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String tips = activity.getString(io.dcloud.base.R.string.dcloud_onlone_fail_tips);
        String names = "appid、" + activity.getString(io.dcloud.base.R.string.dcloud_tips_certificate);
        // The title is the host's fail-tips format filled with the mismatched names.
        assertEquals(String.format(tips, names), shadowOf(alert).getTitle().toString());
        // A full back press must neither close the alert nor kill the process.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(alert.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Only the negative button ends the process, and only once the main looper runs its queued
        // work.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void syncDebugOrNoLocalCodeMakesNoCheck() {
        // SyncDebug set skips the check; it is cleared before the second case, so that case is
        // skipped for another reason.
        BaseInfo.SyncDebug = true;
        TestApp debugApp = new TestApp(".SignatureCheckerTest$AppIdAndCertCode");
        SignatureChecker.check(activity, debugApp);
        BaseInfo.SyncDebug = false;
        // No class answers to this name, so there is no local code to compare.
        TestApp appWithoutCode = new TestApp(".NoSuchClass");
        SignatureChecker.check(activity, appWithoutCode);
        // Neither case changes the status or shows an alert.
        assertEquals(List.of(0, 0), List.of((int) debugApp.status, (int) appWithoutCode.status));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void codeNamingNoValueEndsTheProcess() {
        TestApp app = new TestApp(".SignatureCheckerTest$NoValueCode");
        SignatureChecker.check(activity, app);
        assertEquals(4, app.status);
        // Here the kill needs no button press or looper run; it has happened by the time check
        // returns.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The host's app as a test plays it: its confusion manager answers, call by call, with the
     * class that holds the local code and that class's field name, whatever it is asked.
     */
    private static class TestApp implements IApp {
        byte status;
        /**
         * Holds just two answers, so a third decryptStr call would throw NoSuchElementException.
         */
        private final Iterator<String> answers;

        TestApp(String codeClass) {
            answers = List.of(codeClass, "CODE").iterator();
        }

        @Override
        public IConfusionMgr getConfusionMgr() {
            return new IConfusionMgr() {
                @Override
                public String decryptStr(String str) {
                    return answers.next();
                }

                @Override
                public String decodeString(String str, boolean flag, int key) {
                    return "";
                }

                @Override
                public String getODS() {
                    return "";
                }
            };
        }

        @Override
        public String obtainAppId() {
            return "__UNI__TEST";
        }

        @Override
        public void setStatus(byte status) {
            this.status = status;
        }
    }
}
