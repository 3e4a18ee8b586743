/*
 * Keeps the offline download tasks, keyed by area url, and the index file that saves them across
 * runs. The constructor loads the index, and saveTask, removeTask and removeOtherVersions write it
 * back. getTask hands out one task per area, and the info methods group tasks by state for
 * listing. The list of areas the server offers is fetched over HTTP and kept once it arrives;
 * areas that have tasks share the tasks' own area objects. The package-level methods that read or
 * change tasks take the store's lock, either directly or through infoOf.
 */
package com.uu.view.offline;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline packets under rootDir and their index file (one line a task: url, title, total size,
 * downloaded size, state and local path, separated by tabs), and the areas the server offers
 * (serverUrl + /soul/map/offline/areas: a JSON list of title, url, size and sub-areas "areas").
 * Packets found in an extend dir count as completed.
 */
class OfflineStore
{
    /**
     * Package-visible suffix for files still being written: a task's packet file while it
     * downloads, and the index while it is rewritten.
     */
    static final String TEMP_SUFFIX = ".tmp";
    
    private static final String INDEX_FILE = "tasks.idx";
    
    private static final String PACKET_SUFFIX = ".dat";
    
    private static final String VERSION_FILE = "version";
    
    private final String rootDir;
    
    /**
     * Keyed by area url. Insertion order is kept, so index lines and state lists come out in the
     * order tasks were first added.
     */
    private final Map<String, OfflineTask> tasks = new LinkedHashMap<String, OfflineTask>();
    
    private String serverUrl;
    
    /** The areas the server offers, null until it has answered. */
    private List<OfflineAreaInfo> areas;
    
    OfflineStore(String rootDir)
    {
        this.rootDir = rootDir;
        loadIndex();
    }
    
    final synchronized void setServerUrl(String url)
    {
        this.serverUrl = url;
    }
    
    final synchronized String getServerUrl()
    {
        return serverUrl;
    }
    
    /**
     * Adds the packet files of another directory as completed areas, each named by its file.
     */
    final synchronized void loadExtendDir(String extendDir)
    {
        // listFiles gives null when the directory is missing or unreadable, and then nothing is
        // added.
        File[] files = new File(extendDir).listFiles();
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            String name = file.getName();
            // Keyed by file name, so a name already known from the index or an earlier call is
            // left as it is.
            if (file.isFile() && name.endsWith(PACKET_SUFFIX) && !tasks.containsKey(name))
            {
                OfflineAreaInfo area = new OfflineAreaInfo();
                area.setUrl(name);
                area.setTotalSize((int) file.length());
                area.setDownloadedSize((int) file.length());
                area.setLocalPath(file.getPath());
                area.setStatus(OfflineAreaInfo.STATUS_DOWNLOADED);
                // Nothing is saved here, but a later saveIndex writes these tasks along with the
                // rest.
                tasks.put(name, new OfflineTask(this, area, file.getPath(), (int) file.length(),
                        OfflineTask.STATE_COMPLETED));
            }
        }
    }
    
    /**
     * The stored task of the area, or a new waiting one whose data goes to a temporary file named
     * after the area's url.
     */
    final synchronized OfflineTask getTask(OfflineAreaInfo area)
    {
        OfflineTask task = tasks.get(area.getUrl());
        // A task marked removed is replaced, so an area deleted while its download still held the
        // old task starts over at size zero.
        if (task == null || task.isRemoved())
        {
            // Example: url "east/a b" with rootDir "/maps" gives "/maps/east_a_b.dat.tmp".
            String path = rootDir + "/" + fileName(area.getUrl()) + PACKET_SUFFIX + TEMP_SUFFIX;
            task = new OfflineTask(this, area, path, 0, OfflineTask.STATE_WAITING);
            // The new task exists only in memory until saveTask writes the index.
            tasks.put(area.getUrl(), task);
        }
        return task;
    }
    
    final synchronized boolean saveTask(OfflineTask task)
    {
        // A removed task is not put back, so progress saved after removal cannot bring it back
        // into the index.
        if (task.isRemoved())
        {
            return false;
        }
        // The put replaces any other task under the same url before the index is written; the
        // result is whether the index file was replaced.
        tasks.put(task.area.getUrl(), task);
        return saveIndex();
    }
    
    /**
     * Removes every packet when they were downloaded for another map data version than this
     * one, and remembers this version (in the file "version" beside the index).
     */
    final synchronized void removeOtherVersions(String version)
    {
        if (version == null)
        {
            return;
        }
        File file = new File(rootDir, VERSION_FILE);
        String stored = null;
        try
        {
            // With no version file nothing is stored, so no task is removed and the version is
            // simply written.
            if (file.isFile())
            {
                stored = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").trim();
            }
            // Example: with "3" stored and version "4", every task is marked removed so that
            // saveTask refuses it, the map is emptied, an empty index is written, and then "4" is
            // stored.
            if (stored != null && !stored.equals(version))
            {
                for (OfflineTask task : tasks.values())
                {
                    task.markRemoved();
                }
                tasks.clear();
                saveIndex();
            }
            // The file is written when the version differs or was missing; an equal version leaves
            // it untouched.
            if (!version.equals(stored))
            {
                java.nio.file.Files.write(file.toPath(), version.getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            // A failure to read or write the version file is only printed, and tasks already
            // cleared stay cleared.
            e.printStackTrace();
        }
    }
    
    final synchronized void removeTask(OfflineAreaInfo area)
    {
        // The index is saved whether or not the area had a task.
        OfflineTask task = tasks.remove(area.getUrl());
        if (task != null)
        {
            task.markRemoved();
        }
        saveIndex();
    }
    
    /**
     * All the areas the server offers, each with its sub-areas; an area with a task is the task's
     * own. Asked of the server until it answers: null before.
     */
    final synchronized OfflineManageInfo getCompletedInfo()
    {
        // The server is asked only while no answer is kept. Once a list has been read it is reused
        // for the store's life, and a failed or unsuccessful request leaves areas null, so the
        // next call asks again. The request runs under the store's lock, so other calls wait until
        // it returns.
        if (areas == null && serverUrl != null)
        {
            try
            {
                ConnectionResult result = new ConnectionRequestBuilder().get()
                        .setUrl(serverUrl + "/soul/map/offline/areas").build().execute();
                if (result != null && result.isConnected() && result.isSuccess())
                {
                    // Any parse error, such as an entry missing a field, is caught below, and
                    // nothing from this answer is kept.
                    areas = readAreas(new JSONArray(result.getContent()));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (areas == null)
        {
            return null;
        }
        OfflineManageInfo info = new OfflineManageInfo();
        info.setAreas(areas);
        return info;
    }
    
    private List<OfflineAreaInfo> readAreas(JSONArray list) throws JSONException
    {
        List<OfflineAreaInfo> result = new ArrayList<OfflineAreaInfo>();
        for (int i = 0; i < list.length(); i++)
        {
            JSONObject o = list.getJSONObject(i);
            OfflineTask task = tasks.get(o.getString("url"));
            // Reusing the task's own area keeps its status and downloaded size in the listing; the
            // url, title and size are then overwritten with the server's values.
            OfflineAreaInfo area = task != null ? task.area : new OfflineAreaInfo();
            area.setUrl(o.getString("url"));
            area.setTitle(o.getString("title"));
            area.setTotalSize(o.getInt("size"));
            if (o.has("areas"))
            {
                // Sub-areas are read the same way, so a sub-area with a task also gets the task's
                // area.
                area.setSubAreas(readAreas(o.getJSONArray("areas")));
            }
            result.add(area);
        }
        return result;
    }
    
    /** The areas not downloaded in full yet (OfflineManager lists them as paused). */
    final synchronized OfflineManageInfo getDownloadingInfo()
    {
        OfflineManageInfo info = infoOf(OfflineTask.STATE_DOWNLOADING);
        // Downloading tasks come first, then waiting ones, each in the map's order.
        info.getAreas().addAll(infoOf(OfflineTask.STATE_WAITING).getAreas());
        return info;
    }
    
    /** The areas downloaded in full (OfflineManager lists them as finished). */
    final OfflineManageInfo getWaitingInfo()
    {
        return infoOf(OfflineTask.STATE_COMPLETED);
    }
    
    /**
     * A failed download is removed from the store at once, so none is ever kept.
     */
    final OfflineManageInfo getFailedInfo()
    {
        OfflineManageInfo info = new OfflineManageInfo();
        info.setAreas(new ArrayList<OfflineAreaInfo>());
        return info;
    }
    
    /** The files of the packets downloaded in full. */
    final synchronized List<String> getCompletedPaths()
    {
        List<String> paths = new ArrayList<String>();
        for (OfflineTask task : tasks.values())
        {
            // Removed tasks are skipped even while they are still in the map.
            if (task.getState() == OfflineTask.STATE_COMPLETED && !task.isRemoved())
            {
                paths.add(task.getLocalPath());
            }
        }
        return paths;
    }
    
    private synchronized OfflineManageInfo infoOf(int state)
    {
        List<OfflineAreaInfo> areas = new ArrayList<OfflineAreaInfo>();
        for (OfflineTask task : tasks.values())
        {
            if (task.getState() == state)
            {
                areas.add(task.area);
            }
        }
        OfflineManageInfo info = new OfflineManageInfo();
        info.setAreas(areas);
        return info;
    }
    
    private static String fileName(String url)
    {
        // Each character other than a letter, digit, dot, underscore or hyphen becomes one
        // underscore.
        return url == null ? "" : url.replaceAll("[^A-Za-z0-9._-]", "_");
    }
    
    private void loadIndex()
    {
        File index = new File(rootDir, INDEX_FILE);
        // A missing index leaves the store empty.
        if (!index.exists())
        {
            return;
        }
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(index), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The -1 limit keeps trailing empty fields, so a line with an empty local path
                // still has six fields; shorter lines are skipped.
                String[] f = line.split("\t", -1);
                if (f.length < 6)
                {
                    continue;
                }
                OfflineAreaInfo area = new OfflineAreaInfo();
                area.setUrl(f[0]);
                area.setTitle(f[1]);
                // A field that is not a number throws out of the loop, so loading stops there and
                // keeps the tasks read before it.
                area.setTotalSize(Integer.parseInt(f[2]));
                area.setDownloadedSize(Integer.parseInt(f[3]));
                int state = Integer.parseInt(f[4]);
                area.setLocalPath(f[5]);
                // Only the completed state maps to STATUS_DOWNLOADED; waiting and downloading
                // tasks load as STATUS_NORMAL.
                area.setStatus(state == OfflineTask.STATE_COMPLETED ? OfflineAreaInfo.STATUS_DOWNLOADED
                        : OfflineAreaInfo.STATUS_NORMAL);
                tasks.put(f[0], new OfflineTask(this, area, f[5], Integer.parseInt(f[3]), state));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    private boolean saveIndex()
    {
        File index = new File(rootDir, INDEX_FILE);
        File tmp = new File(rootDir, INDEX_FILE + TEMP_SUFFIX);
        Writer writer = null;
        try
        {
            // The lines go to tasks.idx.tmp first, so the index is replaced only after every line
            // has been written.
            writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
            for (OfflineTask task : tasks.values())
            {
                OfflineAreaInfo area = task.area;
                // A null title is written as empty to keep six fields on each line; the downloaded
                // size is taken from the task, not the area.
                writer.write(area.getUrl() + "\t" + (area.getTitle() == null ? "" : area.getTitle()) + "\t"
                        + area.getTotalSize() + "\t" + task.getDownloadedSize() + "\t" + task.getState() + "\t"
                        + task.getLocalPath() + "\n");
            }
            // Closed before the rename so all data is flushed; writer is cleared so the finally
            // does not close it again.
            writer.close();
            writer = null;
            // The result is whether the rename succeeded; if it fails, the old index stays in
            // place.
            return tmp.renameTo(index);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
