/*
 * Tracks the version strings of three map data modules: view, eeye and petrol. The constructor
 * reads them from the "data_version" preferences and falls back to the bundled view.properties
 * asset when any of them is empty. checkVersions then asks the server for each module's current
 * version on a background thread. A module whose version changed has its data reset through
 * ViewModule and sets dataChanged. When all three checks succeed and something changed, map layers
 * are enabled and the new versions are written back to preferences, which the next constructor
 * reads.
 */
package com.uu.view.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.uu.common.json.JsonHelper;
import com.uu.common.network.connect.ConnectionException;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.view.ViewModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionCode
{
    private Context context;
    public String viewVersion;
    public String eeyeVersion;
    public String petrolVersion;
    /** The map data server's address, where the offline packets' paths are fetched from. */
    public String value;
    /**
     * Set once a module's server request succeeds, so later checkVersions calls on this instance
     * skip that module.
     */
    private boolean viewChecked;
    private boolean eeyeChecked;
    private boolean petrolChecked;
    /**
     * Only the constructor clears this, so once set it stays true for every later checkVersions
     * call on this instance.
     */
    private boolean dataChanged;
    
    public VersionCode(Context context)
    {
        dataChanged = false;
        this.context = context;
        value = AppConfig.getInstance().getServerUrl();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("data_version", 0);
        // One empty value is enough to reload all three versions from the asset, which overwrites
        // the ones read from preferences.
        boolean versionMissing = false;
        viewVersion = sharedPreferences.getString("view_version", null);
        if (TextUtils.isEmpty(viewVersion))
        {
            versionMissing = true;
        }
        eeyeVersion = sharedPreferences.getString("eeye_version", null);
        if (TextUtils.isEmpty(eeyeVersion))
        {
            versionMissing = true;
        }
        petrolVersion = sharedPreferences.getString("petrol_version", null);
        if (TextUtils.isEmpty(petrolVersion))
        {
            versionMissing = true;
        }
        if (!versionMissing)
        {
            return;
        }
        InputStream inStream = null;
        try
        {
            inStream = context.getAssets().open("view.properties");
            Properties props = new Properties();
            props.load(inStream);
            // Properties.get returns null for a missing key. A null version is skipped by its
            // check's comparison, so that check still succeeds but never takes the server's value.
            viewVersion = (String) props.get("view_version");
            eeyeVersion = (String) props.get("eeye_version");
            petrolVersion = (String) props.get("petrol_version");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(AppConfig.class.toString(), "Configure#initConfigure occor Exception");
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查各个模块的版本号
     */
    public final void checkVersions()
    {
        // Each call starts a new thread, so the network requests never run on the caller's thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The && operators short-circuit: checks run in the order view, eeye, petrol,
                    // and the first failure stops the later ones for this call. A module already
                    // checked is skipped by its flag, because its check method would return false
                    // on a second call.
                    boolean checkResult = (viewChecked || checkViewVersion())
                            && (eeyeChecked || checkEeyeVersion())
                            && (petrolChecked || checkPetrolVersion());
                    if (checkResult)
                    {
                        try
                        {
                            // Preferences are written only if all three checks succeeded and at
                            // least one version differed.
                            if (dataChanged)
                            {
                                ViewModule.getInstance().enableMapLayers();
                                // 只有数据有修改才写一次sharedpreference
                                SharedPreferences sharedPreferences = context.getSharedPreferences(
                                        "data_version", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Empty versions are left out, so those keys stay absent and the
                                // next constructor falls back to the asset.
                                if (!TextUtils.isEmpty(viewVersion))
                                {
                                    editor.putString("view_version", viewVersion);
                                }
                                if (!TextUtils.isEmpty(eeyeVersion))
                                {
                                    editor.putString("eeye_version", eeyeVersion);
                                }
                                if (!TextUtils.isEmpty(petrolVersion))
                                {
                                    editor.putString("petrol_version", petrolVersion);
                                }
                                // commit writes synchronously, which is acceptable here because
                                // this runs on the background thread.
                                editor.commit();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Unlike the other two checks, this one catches every Exception, so any failure makes it
     * return false.
     */
    private boolean checkPetrolVersion()
    {
        try
        {
            // Once a check has succeeded, later calls skip it and return false, so checkVersions
            // tests the checked flags before calling it.
            if (!petrolChecked)
            {
                ConnectionResult connectionResult = new ConnectionRequestBuilder().get().setUrl(AppConfig.getInstance().getServerUrl() + "/soul/map/versions/petrol").build().execute();
                // A null, unconnected or unsuccessful result returns false and leaves
                // petrolChecked unset, so the next checkVersions call tries again.
                if ((connectionResult == null) || (!connectionResult.isConnected()) || (!connectionResult.isSuccess()))
                {
                    return false;
                }
                petrolChecked = true;

                // When the "petrol" key is missing, the default "" differs from any stored
                // version. The module is then reset, and the empty version is not persisted.
                String newPetrolVersion = JsonHelper.getStringFromJson(connectionResult.getContent(), "petrol", "");
                if ((petrolVersion != null) && (!petrolVersion.equals(newPetrolVersion)))
                {
                    petrolVersion = newPetrolVersion;
                    ViewModule.getInstance();
                    ViewModule.resetPetrolData();
                    dataChanged = true;
                }
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same flow as the petrol check, but only ConnectionException is caught here, so other
     * exceptions reach the catch block in checkVersions.
     */
    private boolean checkEeyeVersion()
    {
        try
        {
            if (!eeyeChecked)
            {
                ConnectionResult connectionResult = new ConnectionRequestBuilder().get().setUrl(AppConfig.getInstance().getServerUrl() + "/soul/map/versions/eeye").build().execute();
                // A failed request leaves eeyeChecked false, so a later call retries.
                if ((connectionResult == null) || (!connectionResult.isConnected()) || (!connectionResult.isSuccess()))
                {
                    return false;
                }
                eeyeChecked = true;

                String newEeyeversion = JsonHelper.getStringFromJson(connectionResult.getContent(), "eeye", "");
                if ((eeyeVersion != null) && (!eeyeVersion.equals(newEeyeversion)))
                {
                    eeyeVersion = newEeyeversion;
                    ViewModule.getInstance();
                    ViewModule.resetEeyeData();
                    dataChanged = true;
                }
                return true;
            }
        }
        catch (ConnectionException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查地图数据 标准地图 版本
     */
    private boolean checkViewVersion()
    {
        try
        {
            // A repeat call after success falls through to return false, which checkVersions
            // avoids by testing viewChecked first.
            if (!viewChecked)
            {
                ConnectionResult connectionResult = new ConnectionRequestBuilder().get().setUrl(AppConfig.getInstance().getServerUrl() + "/soul/map/versions/view").build().execute();
                if ((connectionResult == null) || (!connectionResult.isConnected()) || (!connectionResult.isSuccess()))
                {
                    return false;
                }
                viewChecked = true;

                String newViewVersion = JsonHelper.getStringFromJson(
                        connectionResult.getContent(), "view", "");
                if ((viewVersion != null) && !viewVersion.equals(newViewVersion))
                {
                    viewVersion = newViewVersion;
                    ViewModule.getInstance();
                    ViewModule.resetViewData();
                    // The view module also passes its new version to the map download services.
                    ViewModule.getInstance().getMapDownloadServices().setDataVersion(newViewVersion);
                    dataChanged = true;
                }
                return true;
            }
        }
        catch (ConnectionException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
