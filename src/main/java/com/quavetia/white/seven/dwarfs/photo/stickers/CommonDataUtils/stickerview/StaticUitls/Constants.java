package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

/**
 * Request codes and preference keys shared by the screens. Request codes stay under 65536
 * (FragmentActivity accepts only the lower 16 bits) and apart from the literal codes the
 * activities use (108, 111, 191, 292, 333, 393, 444, 555, 9824).
 */
public class Constants {
    // Storage permission requests of SplashActivity, told apart in onRequestPermissionsResult.
    // REQUEST_MY_WORKS and REQUEST_IDEAS also start MyWorksActivity and ideaGrid for a result.
    public static final int REQUEST_MY_WORKS = 1001;
    public static final int REQUEST_GALLERY = 1002;
    public static final int REQUEST_CAMERA = 1003;
    public static final int REQUEST_IDEAS = 1004;

    // Storage permission request of the other screens
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 1005;
    public static final int STORAGE_PERMISSION_REQUEST = STORAGE_PERMISSION_REQUEST_CODE;
    public static final int STORAGE_PERMISSIONS = STORAGE_PERMISSION_REQUEST_CODE;
    public static final int PERMISSION_STORAGE = STORAGE_PERMISSION_REQUEST_CODE;
    public static final int REQUEST_CODE_STORAGE_PERMISSION = STORAGE_PERMISSION_REQUEST_CODE;

    // The app details settings opened by the permission dialog
    public static final int PERMISSION_SETTINGS_REQUEST_CODE = 1006;
    // Share, rate and store pages opened by ShareUtils; their return hides the loading indicator
    public static final int REQUEST_SHARE = 1007;

    // Set from the update broadcast: ads switched off, service unavailable
    public static final String PREF_ADS_DISABLED = "ads_disabled";
    public static final String PREF_SERVICE_UNAVAILABLE = "service_unavailable";
}
