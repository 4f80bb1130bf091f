/*
 * Acts as the app's single host screen and the host the siddur module reports to. onCreate starts
 * crash reporting and checks for Play services, then builds the drawer and siddur modules and
 * shows the main fragment. Launch and new intents go through handleIntent, which tracks
 * notification opens and routes custom-scheme links either into an in-app web page or out to a
 * browser. ensureProviderThen is the entry for loading congregation data: it installs the security
 * provider, then loadUserData fetches or reads cached JSON and turns its settings into a saved
 * location row and zmanim preferences before adding or refreshing the drawer. userData is shared
 * by the drawer links, saved state and handleLink's screens, and the loading overlay is driven by
 * the siddur module's callbacks.
 */
package com.lorlazo.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.rustybrick.app.BackStackInfo;
import com.rustybrick.app.BaseActivity;
import com.rustybrick.database.TableHelper;
import com.rustybrick.location.LocationInfo;
import com.rustybrick.modules.ActivityModuleActionBarDrawer;
import com.rustybrick.siddurlib.ActivityModuleSiddurLib;
import com.rustybrick.siddurlib.SiddurLibHost;
import com.rustybrick.siddurlib.ZmanimFragment;
import com.rustybrick.siddurlib.db.Tables;
import com.rustybrick.siddurlib.prefs.PrefKeys;
import com.rustybrick.testing.RBAppTestService;
import com.rustybrick.util.AppSetup;
import com.rustybrick.util.Dialogs;
import com.rustybrick.util.Intents;
import com.rustybrick.util.Streams;
import com.rustybrick.util.Strings;
import com.rustybrick.web.request.WebCallback;
import com.rustybrick.web.request.WebResponse;
import com.lorlazo.app.api.AppApi;
import com.lorlazo.app.api.AppDataRequest;
import com.lorlazo.app.model.UserData;
import com.lorlazo.app1497.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SiddurLibHost methods are getSiddurLib and the two state callbacks, and both callbacks feed
 * the same loading overlay.
 */
public class MainActivity extends BaseActivity implements SiddurLibHost
{
    /**
     * Null until bindViews runs, and bindViews never runs when the Play services check fails.
     * While it is visible, onOptionsItemSelected swallows every menu item.
     */
    private RelativeLayout loadingOverlay;

    @SuppressWarnings("unused")
    private TextView devOverlayText;

    /**
     * Built in onCreate with isDrawerEnabled overridden to read drawerLocked, so one flag governs
     * every drawer position.
     */
    public ActivityModuleActionBarDrawer drawerModule;

    private ActivityModuleSiddurLib siddurLib;

    /**
     * Set either from the "data" bundle on recreation or by loadUserData. It stays null until one
     * of them succeeds, and hasUserData additionally requires its valid flag.
     */
    public UserData userData;

    private DrawerLayout drawerLayout;

    public NavClickListener clickListener;

    /**
     * When true, the drawer module's isDrawerEnabled returns false for every position.
     */
    private boolean drawerLocked;

    /**
     * Must run after setContentView, because before that these lookups find no views.
     */
    private void bindViews()
    {
        drawerLayout = findViewById(R.id.drawerLayout);

        loadingOverlay = findViewById(R.id.loadingOverlay);

        devOverlayText = findViewById(R.id.tv_development_overlay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setCenterContainer(R.id.container_center);

        // Crash reporting starts before the Play services check, so it is active even when
        // onCreate returns early.
        Fabric.with(this, new Crashlytics());

        AppSetup.init(this, "shulcloudapp", 0, true);

        // On failure, onCreate returns before the content view, views, drawer module and siddur
        // module exist. Only the error dialog decides whether the activity finishes.
        if (!checkPlayServices()) return;

        // Sets the action bar colour, so it needs the action bar but not the content view.
        applyThemeColor();

        setContentView(R.layout.activity_main);

        bindViews();

        onPostSetup();

        clickListener = new NavClickListener();

        // The anonymous subclass reads drawerLocked on every check rather than copying it, so a
        // later change to the flag takes effect without rebuilding the module.
        drawerModule = new ActivityModuleActionBarDrawer(this, drawerLayout, R.drawable.drawer_shadow, "Example Congregation")
        {
            @Override
            protected boolean isDrawerEnabled(int position)
            {
                return !drawerLocked;
            }
        };

        // Gets savedInstanceState so the siddur module can restore its own state alongside the
        // activity's.
        siddurLib = new ActivityModuleSiddurLib(this, savedInstanceState, null, true, false, false, 1, null, null);

        // The key "data" must match the one written in onSaveInstanceState. Without it userData
        // stays null until loadUserData runs.
        if (savedInstanceState != null && savedInstanceState.containsKey("data"))
        {
            Bundle dataBundle = savedInstanceState.getBundle("data");
            if (dataBundle != null)
            {
                userData = UserData.fromBundle(UserData.class, dataBundle);
            }
        }

        // Fresh start: show the main fragment and handle the launch intent.
        if (savedInstanceState == null)
        {
            // Runs only on a first start. After recreation, with or without user data, the
            // fragment manager has already restored the fragments, and the launch intent is not
            // handled again, so a notification open is not tracked twice.
            addFragment(R.id.container_center, MainFragment.class, null);

            // The boolean result of handleIntent is ignored here.
            if (getIntent() != null)
            {
                handleIntent(getIntent());
            }
        }
    }

    /**
     * When branding supplies no colour, nothing changes. The recents-screen colour is only set on
     * API 21 and above, where TaskDescription exists.
     */
    private void applyThemeColor()
    {
        Integer color = MyApplication.get(this).branding.getColor();

        if (color != null)
        {
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                setTaskDescription(new ActivityManager.TaskDescription("Example Congregation", null, color));
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The request is made only when neither fine nor coarse location is granted, so holding
        // either one is enough to skip it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The flag is written right after the request, whatever the user answers, so after one
            // denial the permission is never requested again on later starts.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_KEY_ASKED_FOR_LOCATION", false))
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_KEY_ASKED_FOR_LOCATION", true).apply();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Gives an already running activity the same link and notification handling as a fresh
        // launch.
        super.onNewIntent(intent);

        if (intent != null)
        {
            handleIntent(intent);
        }
    }

    private boolean handleIntent(Intent intent)
    {
        String link = null;

        if (intent.getData() != null)
        {
            link = intent.getData().toString();
        }

        String uuid = null;

        if (intent.getExtras() != null)
        {
            // The uuid is read only when extras exist. Tracking below does not depend on whether a
            // link is present.
            uuid = intent.getStringExtra("uuid");
        }

        if (uuid != null)
        {
            // Sent with a null callback, so the tracking result is neither awaited nor checked.
            AppApi.trackNotificationOpen(this, uuid, link).send(null);
        }

        if (link != null)
        {
            if (link.startsWith("lorlazo://"))
            {
                String webUrl = link.replace("lorlazo://", "http://");

                String siteScheme = getSiteSchemeFor(webUrl);

                if (siteScheme != null)
                {
                    // The back-stack info names MainFragment, so back from the web page returns
                    // there.
                    showFragment(
                        R.id.container_center,
                        WebFragment.newInstance(Uri.parse(webUrl).buildUpon().scheme(siteScheme).build().toString()),
                        new BackStackInfo().addEntry(MainFragment.class.getName(), null)
                    );
                }
                else
                {
                    Intents.openUrl(this, webUrl);
                }
            }
            else
            {
                Intents.openUrl(this, link);
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the scheme of the congregation site if the given url points to
     * the site's host, or null otherwise.
     */
    @Nullable
    private String getSiteSchemeFor(String url)
    {
        // Returns null when siteUrl is null, when either host can't be parsed, or when the hosts
        // differ ignoring case. A matching site with no scheme yields "http".
        String siteUrl = MyApplication.get(this).config.siteUrl;

        if (siteUrl == null)
        {
            return null;
        }

        Uri site = Uri.parse(siteUrl);

        String siteHost = site.getHost();

        String host = Uri.parse(url).getHost();

        if (siteHost == null || host == null || !siteHost.equalsIgnoreCase(host))
        {
            return null;
        }

        return site.getScheme() != null ? site.getScheme() : "http";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Written only when userData exists, so a recreation before the first load restores
        // nothing and userData stays null.
        super.onSaveInstanceState(outState);

        if (userData != null)
        {
            outState.putBundle("data", userData.toBundle());
        }
    }

    @Override
    protected void onDestroy()
    {
        // The test service is detached only when one has been created.
        if (RBAppTestService.getInstance() != null)
        {
            RBAppTestService.detach(this);
        }

        super.onDestroy();
    }

    public boolean hasUserData()
    {
        return userData != null && userData.valid;
    }

    @Override
    public void showError(WebResponse error)
    {
        showErrorDialog(error, false);
    }

    /**
     * No internet takes precedence over the error's own message, and a null error or a null
     * message falls back to unknown_error. With finishOnOk the dialog cannot be dismissed by back
     * or outside touch, and OK finishes the activity.
     */
    public void showErrorDialog(WebResponse error, boolean finishOnOk)
    {
        String message = null;

        if (!Strings.hasInternet(this))
        {
            message = getString(R.string.no_internet_connection_found);
        }
        else
        {
            if (error != null)
            {
                message = error.getErrorMessage(this);
            }

            if (message == null)
            {
                message = getString(R.string.unknown_error);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.error);

        builder.setMessage(message);

        if (finishOnOk)
        {
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
        }
        else
        {
            builder.setPositiveButton(android.R.string.ok, null);
        }


        builder.create().show();
    }

    public void showLoading()
    {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Any result other than SUCCESS shows an error and returns false, which stops onCreate.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();

        int resultCode = instance.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            showPlayServicesError(instance, resultCode);

            return false;
        }

        return true;
    }

    /**
     * For user-resolvable errors the platform dialog is shown with request code 0 and no cancel
     * listener, so dismissing it does not finish the activity. For other errors, both OK and back
     * cancel the dialog, and the cancel listener then finishes the activity.
     */
    private void showPlayServicesError(GoogleApiAvailability instance, final int resultCode)
    {
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        };

        if (instance.isUserResolvableError(resultCode))
        {
            instance.getErrorDialog(this, resultCode, 0).show();

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.install_google_play));

        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.setOnCancelListener(onCancelListener);

        builder.create().show();
    }

    @Override
    public ActivityModuleSiddurLib getSiddurLib()
    {
        return siddurLib;
    }

    public void updateLoading(boolean loading)
    {
        if (loading)
        {
            showLoading();
        }
        else
        {
            hideLoading();
        }
    }

    /**
     * Neither callback counts overlapping operations, so whichever reports false last hides the
     * overlay even if another is still running.
     */
    @Override
    public void onLoadingStateChanged(boolean loading)
    {
        updateLoading(loading);
    }

    @Override
    public void onProgressStateChanged(boolean inProgress)
    {
        updateLoading(inProgress);
    }


    /**
     * The callback runs only after a successful data load. A provider install failure hides the
     * overlay and passes the install's error code to the Play services error dialog.
     */
    public void ensureProviderThen(final Runnable callback)
    {
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener()
        {
            @Override
            public void onProviderInstalled()
            {
                loadUserData(callback);
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent)
            {
                hideLoading();

                showPlayServicesError(GoogleApiAvailability.getInstance(), errorCode);
            }
        });
    }

    private void loadUserData(final Runnable callback)
    {
        AppApi.loadAppData(this)
        .send(new WebCallback<AppDataRequest.Response>()
        {
            @Override
            public void onResult(AppDataRequest.Response result)
            {
                // A fresh response is cached as a JSON string under PREF_KEY_DATA_CACHE before
                // parsing, so the next failed request can fall back to it.
                if (result != null && !result.hasError() && result.getData() != null)
                {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString("PREF_KEY_DATA_CACHE", result.getData().toString()).apply();

                    userData = UserData.fromJson(UserData.class, result.getData());
                }
                else
                {
                    // On a failed request the cached JSON is used instead. A parse failure only
                    // logs, and userData is never reset, so a value from an earlier load or from
                    // saved state survives.
                    String dataCacheStr = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("PREF_KEY_DATA_CACHE", null);

                    if (dataCacheStr != null)
                    {
                        try
                        {
                            JSONObject dataCache = new JSONObject(dataCacheStr);

                            userData = UserData.fromJson(UserData.class, dataCache);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when neither the response nor the cache produced data. The dialog
                // finishes the activity on OK, and the callback never runs.
                if (userData == null)
                {
                    showErrorDialog(result, true);

                    return;
                }

                AppApi.setShulId(MainActivity.this, userData.shulId);

                // The congregation's address is stored as a fixed manual location: type 1,
                // priority 1, not automatic, not current, not hidden.
                final LocationInfo location = new LocationInfo();

                location.type = 1;

                location.automatic = false;

                location.current = false;

                location.priority = 1;

                location.hidden = false;

                location.name = userData.settings.name;

                location.address = userData.settings.address;

                location.city = userData.settings.city;

                location.state = userData.settings.state;

                location.country = userData.settings.country;

                location.timeZone = userData.settings.timeZone;

                // latitude, longitude, elevation and candleLightingOffset must be numeric strings
                // when present; a missing one is stored as 0. Double.valueOf and Integer.valueOf
                // throw on anything else, and nothing here catches it.
                location.latitude = userData.settings.latitude != null ? Double.valueOf(userData.settings.latitude) : 0;

                location.longitude = userData.settings.longitude != null ? Double.valueOf(userData.settings.longitude) : 0;

                location.elevation = userData.settings.elevation != null ? Double.valueOf(userData.settings.elevation) : 0;

                // inIsrael is true only for the exact country code "IL".
                location.inIsrael = Strings.equal(userData.settings.country, "IL");

                location.candleLightingOffset = userData.settings.candleLightingOffset != null ? Integer.valueOf(userData.settings.candleLightingOffset) : 0;

                // The row is saved to rb_location on every successful load, so the location
                // reflects the latest settings.
                new TableHelper(Tables.rb_location.tableName()).save(MainActivity.this, location);

                // "Y" stores is_ashkenazis as "0". Any other value, such as "N", stores "1".
                boolean sephardic = Strings.equal(userData.settings.sephardic, "Y");

                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("is_ashkenazis"), sephardic ? "0" : "1").apply();

                // Selecting location 1 happens only on the first successful load. After that the
                // flag keeps the user's own choice from being overridden.
                if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("initial_loc_set", false))
                {
                    siddurLib.selectLocation(1);

                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("initial_loc_set", true).apply();
                }

                // The switch values skip 6. For example, "getTzais72" gives 9, and after the
                // decrement "8" is stored. An unknown method gives 1 and stores "0".
                if (userData.settings.tzaisMethod != null)
                {
                    int formula;

                    switch (userData.settings.tzaisMethod)
                    {
                        case "getTzais":
                            formula = 1;
                            break;
                        case "getTzais36":
                            formula = 2;
                            break;
                        case "getTzais42":
                            formula = 3;
                            break;
                        case "getTzais45":
                            formula = 4;
                            break;
                        case "getTzais50":
                            formula = 5;
                            break;
                        case "getTzais6":
                            formula = 8;
                            break;
                        case "getTzais72":
                            formula = 9;
                            break;
                        case "getTzais95":
                            formula = 7;
                            break;
                        default:
                            formula = 1;
                            break;
                    }

                    // The decrement applies to every case, the default included, so the stored
                    // value is one less than the switch value.
                    formula -= 1;

                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("tzais_formula"), Integer.toString(formula)).apply();
                }

                // There is no decrement here: "getAlos72" stores "2", and any other value stores
                // "1".
                if (userData.settings.alosMethod != null)
                {
                    int formula;

                    switch (userData.settings.alosMethod)
                    {
                        case "getAlos72":
                            formula = 2;
                            break;
                        case "getAlosHashachar":
                            formula = 1;
                            break;
                        default:
                            formula = 1;
                            break;
                    }

                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("zmanim_formula"), Integer.toString(formula)).apply();
                }

                //  Tallis / tefillin
                if (userData.settings.tallisMinutes != null)
                {
                    int tallisFormula;

                    // "0", "115", "110" and "100" map to formulas 1, 2, 3 and 4. Any other value,
                    // for example "90", gives formula 5 and also stores "90" as tallis_mins. The
                    // matched cases leave any earlier tallis_mins untouched.
                    switch (userData.settings.tallisMinutes)
                    {
                        case "0":
                            tallisFormula = 1;
                            break;
                        case "110":
                            tallisFormula = 3;
                            break;
                        case "100":
                            tallisFormula = 4;
                            break;
                        case "115":
                            tallisFormula = 2;
                            break;
                        default:
                            tallisFormula = 5;

                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("tallis_mins"), userData.settings.tallisMinutes).apply();
                            break;
                    }

                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("tallis_formula"), Integer.toString(tallisFormula)).apply();
                }

                //  Candles
                if (userData.settings.candleLightingOffset != null && !Strings.equal(userData.settings.candleLightingOffset, "0"))
                {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("candlelighting_offset"), userData.settings.candleLightingOffset).apply();
                }

                //  Havdalah
                if (userData.settings.havdalahOffset != null && !Strings.equal(userData.settings.havdalahOffset, "0"))
                {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putString(PrefKeys.key("havdalah_offset"), userData.settings.havdalahOffset).apply();
                }

                //	If we have no left drawer, add it.
                if (findFragment(R.id.container_leftDrawer) == null)
                {
                    addFragment(R.id.container_leftDrawer, DrawerFragment.class, null);
                }
                //	If we do, refresh it.
                else
                {
                    ((DrawerFragment) findFragment(R.id.container_leftDrawer)).refresh();
                }

                // Reached only once userData is set and every preference above has been applied.
                if (callback != null)
                {
                    callback.run();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (loadingOverlay.isShown()) return true;

        // The current fragment handles the item first. The activity's own handling applies only
        // when that fragment declines it.
        if (getCurrentFragment() != null && getCurrentFragment().onOptionsItemSelected(item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragments that are AppFragments requiring internet are dropped while offline, after
     * checkInternet shows its alert. Every other fragment, and null, goes straight to the base
     * class.
     */
    @Override
    public void showFragment(@IdRes int containerResId, @Nullable Fragment fragment, @Nullable BackStackInfo manager)
    {
        if (fragment instanceof AppFragment && ((AppFragment) fragment).requiresInternet())
        {
            if (!checkInternet())
            {
                return;
            }
        }

        super.showFragment(containerResId, fragment, manager);
    }

    /**
     * Check if the device is connected to the internet and show error if it
     * isn't.
     *
     * @return Returns true if the internet is connected
     */
    public boolean checkInternet()
    {
        if (!Strings.hasInternet(this))
        {
            Dialogs.showAlert(this, "There has been an error", "Please check your internet connection and try again.", getString(android.R.string.ok));

            return false;
        }

        return true;
    }

    /**
     * The file is handed to an external viewer through a file URI, and the start helper shows its
     * message when no app can open PDFs.
     */
    private void openShacharitPdf()
    {
        AssetManager am = getAssets();

        // The asset is copied once into the app's external "Docs" folder; an existing file is
        // reused as is, and a failed copy is deleted so that the next open copies again.
        File shacharit = new File(getExternalFilesDir("Docs"), "Shacharit.pdf");

        if (!shacharit.exists())
        {
            InputStream in = null;

            FileOutputStream out = null;

            try
            {
                in = am.open("Shacharit.pdf");

                out = new FileOutputStream(shacharit);

                Streams.copy(in, out, null);
            }
            catch (Exception e)
            {
                Log.e("tag", e.getMessage());

                shacharit.delete();
            }
            finally
            {
                Streams.closeQuietly(in);

                Streams.closeQuietly(out);
            }
        }

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

        pdfIntent.setDataAndType(Uri.fromFile(shacharit), "application/pdf");

        Intents.start(this, pdfIntent, "No applications found to open PDF");
    }

    /**
     * The keywords are tested in order before any URL handling, and "website" and "seemore" both
     * open the drawer. The siddur page is swapped for the bundled PDF only while offline. Any
     * other non-null url opens externally or in a WebFragment, depending on openExternally.
     */
    public void handleLink(String url, boolean openExternally)
    {
        if (Strings.equal(url, "contact"))
        {
            openContact();
        }
        else if (Strings.equal(url, "donate"))
        {
            openDonate();
        }
        else if (Strings.equal(url, "website") || Strings.equal(url, "seemore"))
        {
            openDrawer();
        }
        else if (Strings.equal(url, "myaccount"))
        {
            openMyAccount();
        }
        else if (Strings.equal(url, "share"))
        {
            shareApp();
        }
        else if (Strings.equal(url, "zmanim"))
        {
            openZmanim();
        }
        else if (Strings.equal(url, "calendar"))
        {
            openCalendar();
        }
        else if (Strings.equal(url, "sponsor"))
        {
            openSponsor();
        }
        else if (Strings.equal(url, "otherapps"))
        {
            openOtherApps();
        }
        else if (!Strings.hasInternet(this) && url.equals("http://www.congregation.example/siddur.html"))
        {
            openShacharitPdf();
        }
        else if (url != null)
        {
            if (openExternally)
            {
                Intents.openUrl(getActivityContext(), url);
            }
            else
            {
                showInCenter(WebFragment.newInstance(url));
            }
        }
    }

    /**
     * Passes through this class's showFragment, so the internet check applies, and adds no
     * back-stack info.
     */
    private void showInCenter(Fragment frag)
    {
        showFragment(R.id.container_center, frag, null);
    }

    /**
     * Uses addFragment, so unlike showInCenter it skips the internet check in showFragment.
     */
    private void showFragmentOfClass(Class<? extends BaseFragment> cls, Bundle args)
    {
        addFragment(R.id.container_center, cls, args);
    }

    /**
     * A non-empty sponsorUrl wins, otherwise membershipUrl is used, and when both are empty
     * nothing opens. It reads userData, so it assumes data has already loaded.
     */
    private void openSponsor()
    {
        String url;

        if (!TextUtils.isEmpty(userData.settings.sponsorUrl))
        {
            url = userData.settings.sponsorUrl;
        }
        else
        {
            url = userData.settings.membershipUrl;
        }

        if (TextUtils.isEmpty(url))
        {
            return;
        }

        showInCenter(WebFragment.newInstance(url));
    }

    private void openCalendar()
    {
        showInCenter(WebFragment.newInstance(MyApplication.get(this).config.siteUrl + "cal.php?view=week"));
    }

    private void openOtherApps()
    {
        showInCenter(WebFragment.newInstance("http://www.developer.example/android.php#jewish"));
    }

    private void shareApp()
    {
        Intents.share(this, null, String.format("Check out %s's mobile app! %sgetapp", "Example Congregation", MyApplication.get(this).config.siteUrl));
    }

    private void openContact()
    {
        showFragmentOfClass(ContactFragment.class, null);
    }

    private void openMyAccount()
    {
        showInCenter(WebFragment.newInstance(MyApplication.get(this).config.siteUrl + "members/my-account.php"));
    }

    private void openZmanim()
    {
        showInCenter(ZmanimFragment.newInstance(false));
    }

    private void openDonate()
    {
        showFragmentOfClass(DonateFragment.class, null);
    }

    /**
     * Uses LEFT rather than START, hence the RTL lint suppression, so the drawer side stays the
     * same in right-to-left layouts.
     */
    @SuppressLint("RtlHardcoded")
    private void openDrawer()
    {
        drawerModule.openDrawer(Gravity.LEFT);
    }

    /**
     * A single instance lives in clickListener and can be attached to several views. Unlisted ids
     * fall to the default case and do nothing.
     */
    public class NavClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            handleClick(v.getId());
        }

        /**
         * Can also be called directly with a view id, with no View needed.
         */
        public void handleClick(int id)
        {
            switch (id)
            {
                case R.id.ivPoweredByLorlaZo:
                    Intents.openUrl(MainActivity.this, "https://www.platform.example/");
                    break;
                case R.id.tvOtherJewishApps:
                    openOtherApps();
                    break;
                case R.id.tvShareAlt:
                    shareApp();
                    break;
                case R.id.tvSponsor:
                    openSponsor();
                    break;
                default:
                    break;
            }
        }
    }

    private void onPostSetup()
    {
    }

    @NonNull
    @Override
    public String getScreenName()
    {
        // A fixed name, independent of which fragment is showing.
        return "MainActivity";
    }
}
