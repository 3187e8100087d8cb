/*
 * Compares a local code, read from a static field in the app's package, against a value recomputed
 * from the app id, package name and signing certificate, unless sync debugging is on. check
 * gathers the inputs. verify rebuilds the code as a leading digit plus an MD5 hash. On a mismatch,
 * handleFailure picks a message and showAlert opens a dialog whose only button ends the process.
 * check then sets the app status to 4 after a failed verify.
 */
package d;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dcloud.android.widget.dialog.DCloudAlertDialog;

import io.dcloud.base.R;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.AppRuntime;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.LoadAppUtils;
import io.dcloud.common.util.Md5Utils;
import io.dcloud.common.util.ReflectUtils;

import java.util.Locale;

public abstract class SignatureChecker {
    public static String appIdLabel = "appid";

    public static void check(Activity activity, IApp app) {
        String localCode = "";
        // ods is built only when the channel metadata has at least three pipe-separated parts;
        // otherwise it stays null, and verify appends the text null in its place.
        String streamAppChannel = AndroidResources.getMetaValue("DCLOUD_STREAMAPP_CHANNEL");
        String ods = null;
        if (!TextUtils.isEmpty(streamAppChannel) && streamAppChannel != null) {
            String[] temp = streamAppChannel.split("\\|");
            if (temp.length > 2) {
                ods = temp[2] + "|" + app.getConfusionMgr().decodeString(app.getConfusionMgr().getODS(), true, 50);
            }
        }
        try {
            // Both the class name suffix and the field name come from decryptStr; if the class or
            // field is missing, the exception is swallowed and the check is skipped because
            // localCode stays empty.
            String classname = activity.getPackageName() + app.getConfusionMgr().decryptStr("&J}adlKgfnao");
            localCode = ReflectUtils.getStaticObjectField(classname, app.getConfusionMgr().decryptStr("GIC")).toString();
        } catch (Exception e) {
            // Ignore exceptions and leave localCode empty
        }
        if (!BaseInfo.SyncDebug && !TextUtils.isEmpty(localCode)) {
            String sign = LoadAppUtils.getAppSignatureSHA1(activity);
            if (!verify(activity, app.obtainAppId(), sign, localCode, ods)) {
                // mark the app as stopped
                app.setStatus((byte) 4);
            }
        }
    }

    private static boolean verify(Context ctx, String appId, String sign, String localCode, String ods) {
        String packageName = ctx.getPackageName().toLowerCase(Locale.ENGLISH);

        try {
            StringBuilder retBuilder = new StringBuilder();
            retBuilder.append("|");
            // first digit of the local code selects which values take part in the hash
            int ret = localCode.charAt(0) - '0';
            retBuilder.append((ret & 1) == 1 ? appId : "").append("|");
            retBuilder.append((ret & 2) == 2 ? packageName : "").append("|");
            retBuilder.append((ret & 4) == 4 ? sign : "").append("|");
            retBuilder.append(ods);
            String expected = ret + Md5Utils.md5(retBuilder.toString());
            // Only the expected value is lowercased, so localCode must already be lowercase to
            // match.
            boolean result = localCode.equals(expected.toLowerCase(Locale.ENGLISH));
            if (!result) {
                handleFailure(ret, ctx);
            }
            return result;
        } catch (Exception e) {
            // An exception returns false without showing a dialog, though check still sets the
            // failed status.
            return false;
        }
    }

    private static void handleFailure(int flags, Context ctx) {
        boolean appIdFail = ((flags & 1) == 1);
        boolean packageFail = ((flags & 2) == 2);
        boolean certFail = ((flags & 4) == 4);
        String tipsString = "";
        // With no flag bits set, the process is killed at once without a message.
        if (!appIdFail && !packageFail && !certFail) {
            Process.killProcess(Process.myPid());
        } else if (appIdFail && packageFail && certFail) {
            tipsString = ctx.getString(R.string.dcloud_onlone_fail_tips_all);
        } else {
            String tips = ctx.getString(R.string.dcloud_onlone_fail_tips);
            String packageName = ctx.getString(R.string.dcloud_tips_package_name);
            String certificate = ctx.getString(R.string.dcloud_tips_certificate);
            if (appIdFail) {
                tipsString += appIdLabel + "、";
            }
            if (packageFail) {
                tipsString += packageName + "、";
            }
            if (certFail) {
                tipsString += certificate + "、";
            }
            // The separator is one character, so substring drops the trailing one: flags 3 give
            // appid、 followed by the package label, placed into the tips format.
            tipsString = String.format(tips, tipsString.substring(0, tipsString.length() - 1));
        }
        showAlert(ctx, tipsString);
    }

    public static void showAlert(Context ctx, String tips) {
        try {
            // The theme value switches to the dark-mode variant when the app runs in dark mode.
            int theme = -998;
            if (AppRuntime.getAppDarkMode(ctx)) {
                theme = -999;
            }
            DCloudAlertDialog builder = new DCloudAlertDialog(ctx, theme, true);
            builder.setTitle(tips);

            builder.setButton(DialogInterface.BUTTON_NEGATIVE,
                    ctx.getString(android.R.string.ok),
                    (dialog, which) -> {
                        Process.killProcess(Process.myPid());
                    });
            // The back key is consumed and the dialog cannot be cancelled, so the OK button, which
            // kills the process, is the only way to close it.
            builder.setOnKeyListener((dialog, keyCode, event) -> {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            });
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
