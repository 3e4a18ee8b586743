package com.uu.uunavi.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.uu.uunavi.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描本地图片并按所在文件夹分组
 */

public class ImageFolderScanner {

    private static ImageFolderScanner instance;
    private Context context = BaseApplication.appContext;
    /**
     * Distinct parent folder paths in the order first seen; getFolderPaths sorts this list in
     * place.
     */
    private List<String> folderPaths = new ArrayList<String>();
    /**
     * Maps a folder path to the image paths found in it, each path stored once.
     */
    private Map<String, List<String>> folderImages = new HashMap<String, List<String>>();

    public List<String> getFolderPaths() {
        return sortByName(folderPaths);
    }

    /**
     * Sorts the given list in place by pairwise swaps with a case-insensitive compare and returns
     * the same list; ["/b", "/A", "/c"] ends as ["/A", "/b", "/c"].
     */
    private List<String> sortByName(List<String> objects) {
        if (objects == null)
            objects = null;
        else {
            for (int i = 0; i < objects.size() - 1; i++) {
                for (int j = i + 1; j < objects.size(); j++) {
                    if (objects.get(i).compareToIgnoreCase(objects.get(j)) > 0) {
                        String temp = objects.get(j);
                        objects.set(j, objects.get(i));
                        objects.set(i, temp);
                    }
                }
            }
        }
        return objects;
    }

    /**
     * 单例得到类实例
     */
    public static ImageFolderScanner getInstance() {
        if (instance == null) {
            synchronized (ImageFolderScanner.class) {
                if (instance == null) {
                    instance = new ImageFolderScanner();
                }
            }

        }
        return instance;
    }

    /**
     * 获取图片地址列表
     */
    public List<String> getImageUris() {
        List<String> images = new ArrayList<String>();
        // Rows come back ordered by DATE_ADDED ascending, so the reversal in buildUriList puts the
        // newest image first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED);

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    if (isImageFile(imagePath)) {
                        images.add(imagePath);
                        // registerFolder runs first so the map entry for this folder exists before
                        // the next line reads it; isImageFile already checked that the parent is
                        // not null.
                        registerFolder(imagePath);
                        List<String> images2 = folderImages.get(new File(imagePath).getParentFile().getPath());
                        boolean flag = false;
                        // The linear scan stores each path once per folder across repeated scans;
                        // the returned images list itself is not deduplicated.
                        for (int i = 0; i < images2.size(); i++) {
                            if (images2.get(i).equals(imagePath)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            images2.add(imagePath);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure mid-scan is logged, and the images read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return buildUriList(images);
    }

    /**
     * 根据图片路径列表构建图片URI列表，首项为"CAMERA"，其余按倒序排列
     *
     * @param images 图片路径列表
     */
    private List<String> buildUriList(List<String> images) {
        List<String> uris = new ArrayList<String>();
        uris.add("CAMERA");
        for (int i = images.size() - 1; i >= 0; i--) {
            uris.add("file://" + images.get(i));
        }
        return uris;
    }

    /**
     * 判断是否为图片文件
     *
     * @param path 文件路径
     */
    private boolean isImageFile(String path) {
        boolean result = false;
        if (!isValidPath(path)) {
            return false;
        }

        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole path is compared.
        int typeSplitPos = path.lastIndexOf(".");
        String extType = path.substring(typeSplitPos + 1);

        if (extType.equalsIgnoreCase("bmp") || extType.equalsIgnoreCase("jpg") || extType.equalsIgnoreCase("png")
                || extType.equalsIgnoreCase("jpeg") || extType.equalsIgnoreCase("webp")) {
            result = true;
        }
        return result;
    }

    private boolean isValidPath(String path) {
        File imageFile = path == null ? null : new File(path);
        // Rejects null or empty paths, files missing on disk, and files without a parent folder,
        // because the parent path is the folder key.
        if (path == null || "".equals(path) || !imageFile.exists() || imageFile.getParentFile() == null) {
            return false;
        }
        return true;
    }

    /**
     * 根据路径注册文件夹, 去除重复文件夹
     *
     * @param path 图片路径
     */
    private void registerFolder(String path) {
        File imageFile = new File(path);
        if (isValidPath(path)) {
            String key = imageFile.getParentFile().getPath();
            int i = 0;
            for (; i < folderPaths.size(); i++) {
                if (key.equals(folderPaths.get(i)))
                    break;
            }
            if (i == folderPaths.size())
                folderPaths.add(key);

            if (folderImages.get(key) == null)
                folderImages.put(key, new ArrayList<String>());
        }
    }

    /**
     * 返回目录下所有照片列表
     *
     * @param path 目录路径
     */
    public List<String> getImagesInFolder(String path) {
        // The path must be a folder key registered by an earlier getImageUris call, such as one
        // from getFolderPaths; its images come in reverse scan order after "CAMERA".
        return buildUriList(folderImages.get(path));
    }

}
