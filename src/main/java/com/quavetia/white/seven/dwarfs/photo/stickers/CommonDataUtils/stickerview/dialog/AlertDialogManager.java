/*
 * Shows one modal alert at a time: a plain message, an app-update prompt, a settings prompt or a
 * storage-permission prompt, plus a short toast. The single dialog field is shared by all the show
 * methods. Each of them first calls dismiss() to close and forget any earlier dialog, then builds,
 * stores and shows a new one. After showing, it recolours the buttons with the theme colour kept
 * in preferences. Every failure is caught and passed to LogUtils, so no method throws to its
 * caller.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Toast;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

public class AlertDialogManager {
    public String tag = "AlertDialogManager";
    /**
     * The dialog shown last, or null. The button listeners dismiss the dialog through their own
     * parameter and do not clear this field, so it can still point at a closed dialog until the
     * next dismiss().
     */
    private AlertDialog dialog;

    /**
     * Closes the current dialog if it is showing, cancels it, then drops the reference. Calling it
     * again, or when nothing was shown, does nothing. Any exception from the window is logged, not
     * thrown.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    // --------------------------------------------------------------------------------------------
    // this is for Messaging Alert Dialog
    // --------------------------------------------------------------------------------------------
    public void showMessageDialog(final Activity activity, String message, boolean isCancelable,
                                  final boolean finishActivityOnOK) {
        // One outer try wraps building, showing and colouring. An error after show(), such as a
        // bad colour string, leaves the dialog on screen but uncoloured.
        try {
            // Closes any earlier dialog so only this one is tracked.
            dismiss();
            // Create Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            /* Set the action buttons */
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // With finishActivityOnOK set, OK also closes the calling activity.
                        // Cancelling with back or an outside tap, when allowed, does not.
                        if (finishActivityOnOK) activity.finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });

            // Create the AlertDialog from the builder
            dialog = builder.create();
            // Change button text color
            dialog.show();
            // Button colouring must come after show(), because AlertDialog creates its buttons
            // only when shown and getButton returns null before that. Color.parseColor throws on a
            // malformed stored value, which the outer catch logs.
            final int alertWindowThemeColor = Color.parseColor(AppUtils.getPrefString(activity, "APP_COLOR_THEME", "#424242"));
            Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonOK.setTextColor(alertWindowThemeColor);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    // --------------------------------------------------------------------------------------------
//     * To Show Toast message
    // --------------------------------------------------------------------------------------------
    public void showToast(final Context ctx, final String message) {
        // Shows a short toast. Any exception is logged instead of reaching the caller.
        try {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    // --------------------------------------------------------------------------------------------
    public void showUpdateDialog(final Activity activity, final int finishMode, final String url) {
        // The dialog cannot be cancelled, so the user must pick Update or Cancel. finishMode 2
        // makes both buttons finish the activity afterwards; any other value leaves it open.
        try {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            builder.setTitle(R.string.app_update_title);
            builder.setMessage(R.string.app_update_msg);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // Open the given URL
                        if (url != null && url.length() > 0) {
                            try {
                                Uri webpage = Uri.parse(url);
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                                activity.startActivityForResult(myIntent, 108);
                            } catch (Exception e) {
                                LogUtils.logException(e);
                            }
                        } else ShareUtils.openAppPage(activity);
                        // Runs after the link or page launch, even if the launch failed and was
                        // logged.
                        if (finishMode == 2) activity.finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // Cancel follows the same finishMode rule as Update.
                        if (finishMode == 2) activity.finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            // Create the AlertDialog from the builder
            dialog = builder.create();
            // Change button text color
            dialog.show();
            final int alertWindowThemeColor = Color.parseColor(AppUtils.getPrefString(activity, "APP_COLOR_THEME", "#424242"));
            Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonOK.setTextColor(alertWindowThemeColor);
            Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonCancel.setTextColor(alertWindowThemeColor);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // --------------------------------------------------------------------------------------------

    public void showSettingsDialog(final Activity activity, String titleMsg, String bodyMsg) {
        // Offers to open the system settings screen. Cancel finishes the activity outright, so the
        // user either goes to settings or leaves this screen.
        try {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            builder.setTitle(titleMsg);
            builder.setMessage(bodyMsg);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // Opening Settings
                        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                        // The result comes back to the activity's onActivityResult with request
                        // code 111. The activity itself is left open.
                        activity.startActivityForResult(settingsIntent, 111);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // Unlike the update dialog, Cancel here always finishes the activity.
                        activity.finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);

                    }
                }
            });
            // Create the AlertDialog from the builder
            dialog = builder.create();
            dialog.show();
            final int alertWindowThemeColor = Color.parseColor(AppUtils.getPrefString(activity, "APP_COLOR_THEME", "#424242"));
            Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonOK.setTextColor(alertWindowThemeColor);
            Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonCancel.setTextColor(alertWindowThemeColor);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    // --------------------------------------------------------------------------------------------

    public void showPermissionDialog(final Activity activity) {
        // Asks the user to grant read/write permission by hand in this app's details page in
        // system settings.
        try {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(activity));
            // The app name is formatted into the resource string, which must hold one string
            // placeholder.
            String msg = String.format(activity.getString(R.string.allow_permission_read_write),
                    activity.getString(R.string.app_name));
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_allow, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) dialog.dismiss();
                        // Opening the app details settings
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens the details page for
                        // this app, not a settings list.
                        myAppSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // The activity can check Constants.PERMISSION_SETTINGS_REQUEST_CODE in
                        // onActivityResult to see whether the user came back from settings.
                        activity.startActivityForResult(myAppSettings, Constants.PERMISSION_SETTINGS_REQUEST_CODE);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_deny, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // Deny only closes the dialog. The activity stays open, and any follow-up
                        // is left to the caller.
                        if (dialog != null) dialog.dismiss();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            // Create the AlertDialog from the builder
            dialog = builder.create();
            dialog.show();
            final int alertWindowThemeColor = Color.parseColor(AppUtils.getPrefString(activity, "APP_COLOR_THEME", "#424242"));
            Button buttonOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            buttonOK.setTextColor(alertWindowThemeColor);
            Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            buttonCancel.setTextColor(alertWindowThemeColor);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


}
