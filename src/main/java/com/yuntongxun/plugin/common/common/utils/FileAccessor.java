/*
 * Holds the app's fixed external-storage layout: a root folder, an export folder under it, and one
 * subfolder each for voice, image, avatar, file and video media, plus a temporary camera folder.
 * The paths are built once, when the class loads, from the mounted external storage directory.
 * initFileAccess creates the folders up front, and the get…PathName methods re-check that storage
 * is mounted and recreate their folder on demand, showing a toast on failure. Small helpers read a
 * text file, split and shard file names, and delete or rename files by path.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileAccessor {
    public final static String TAG = FileAccessor.class.getName();
    /**
     * Evaluated once at class load; if storage is not mounted then, getExternalStorePath returns
     * null and the string concatenations below render it as the text "null".
     */
    public static String EXTERNAL_STOREPATH = getExternalStorePath();
    public final static String APPS_ROOT_DIR = getExternalStorePath() + "/RongXin";
    public final static String EXPORT_DIR = getExternalStorePath() + "/RongXin/ECDemo_IM";
    // 文件路径
    public final static String CAMERA_PATH = getExternalStorePath() + "/DCIM/RongXin";// 拍摄的照片存放的位置
    public final static String TACK_PIC_PATH = getExternalStorePath() + "/RongXin/.tempchat";// 拍摄的照片存放的位置
    public final static String IMESSAGE_VOICE = getExternalStorePath() + "/RongXin/voice";
    public final static String IMESSAGE_IMAGE = getExternalStorePath() + "/RongXin/image";
    public final static String IMESSAGE_AVATAR = getExternalStorePath() + "/RongXin/avatar";
    public final static String IMESSAGE_FILE = getExternalStorePath() + "/RongXin/file";
    public final static String IMESSAGE_VIDEO = getExternalStorePath() + "/RongXin/video";

    public final static String LOCAL_PATH = APPS_ROOT_DIR + "/config.txt";

    /**
     * mkdir creates only the last path segment, so the root folder must be made before the folders
     * beneath it; the boolean results are ignored, so a failed creation goes unnoticed here.
     */
    public static void initFileAccess() {
        File apps = new File(APPS_ROOT_DIR);
        if (!apps.exists()) {
            // 创建根目录
            apps.mkdir();
        }

        apps = new File(EXPORT_DIR);
        if (!apps.exists()) {
            // 导出目录
            apps.mkdir();
        }


        apps = new File(IMESSAGE_VOICE);
        if (!apps.exists()) {
            // 语音目录
            apps.mkdir();
        }
        apps = new File(IMESSAGE_IMAGE);
        if (!apps.exists()) {
            // 图片目录
            apps.mkdir();
        }

        apps = new File(IMESSAGE_FILE);
        if (!apps.exists()) {
            // 文件目录
            apps.mkdir();
        }

        apps = new File(IMESSAGE_AVATAR);
        if (!apps.exists()) {
            // 头像目录
            apps.mkdir();
        }

        apps = new File(IMESSAGE_VIDEO);
        if (!apps.exists()) {
            // 视频目录
            apps.mkdir();
        }
    }

    /** 以字符为单位读取文件，常用于读文本，数字等类型的文件 */
    public static String readContentByFile(String fileName) {
        BufferedReader bufferedReader = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }
            // Each line is trimmed and appended with no separator, so " a \n b " comes back as
            // "ab"; a missing file or an IOException yields null.
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
            return stringBuilder.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取语音文件的地址
     * @return
     */
    public static File getVoicePathName() {
        // Each of these getters returns null in two cases: storage is not mounted, or mkdirs
        // fails. Otherwise the folder exists when it is returned.
        if (!isExistExternalStore()) {
            ToastUtil.showMessage(R.string.media_ejected);
            return null;
        }
        File path = new File(IMESSAGE_VOICE);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtil.showMessage("Path to file could not be created");
            return null;
        }
        return path;
    }


    /**
     * 获取用户图像文件地址
     * @return
     */
    public static File getAvatarPathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage(R.string.media_ejected);
            return null;
        }
        File path = new File(IMESSAGE_AVATAR);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtil.showMessage("Path to file could not be created");
            return null;
        }
        return path;
    }

    /**
     * 获取文件地址
     * @return
     */
    public static File getFilePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage(R.string.media_ejected);
            return null;
        }
        File path = new File(IMESSAGE_FILE);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtil.showMessage("Path to file could not be created");
            return null;
        }
        return path;
    }

    /**
     * 获取图像文件地址
     * @return
     */
    public static File getImagePathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage(R.string.media_ejected);
            return null;
        }
        File path = new File(IMESSAGE_IMAGE);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtil.showMessage("Path to file could not be created");
            return null;
        }
        return path;
    }

    /**
     * 获取视频文件地址
     * @return
     */
    public static File getVideoPathName() {
        if (!isExistExternalStore()) {
            ToastUtil.showMessage(R.string.media_ejected);
            return null;
        }
        File path = new File(IMESSAGE_VIDEO);
        if (!path.exists() && !path.mkdirs()) {
            ToastUtil.showMessage("Path to file could not be created");
            return null;
        }
        return path;
    }

    /**
     * 获取文件名称
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath){
        // Takes everything after the last "/", e.g. "/sd/RongXin/a.jpg" gives "a.jpg"; a path with
        // no slash is returned whole.
        int startIndex = filePath.lastIndexOf("/");
        if(startIndex!=-1){
            return filePath.substring(startIndex + 1, filePath.length());
        }
        return filePath;
    }

    /**
     * 获取sdcard路径(自动判断sdcard是否可用，如果不可用，则返回null)
     * @return
     */
    public static String getExternalStorePath(){
        if(isExistExternalStore()){
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 检测是否存在ExternalStore
     *
     * @return
     */
    public static boolean isExistExternalStore() {
        // Only the MEDIA_MOUNTED state counts as available, so read-only mounted storage reports
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取内存缓存路径
     * @return
     */
    public static String getAppContextPath(){
        return SDKCoreHelper.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 获取文件地址
     * @return fileUrl
     */
    public static String getFileUrlByFileName(String fileName) {
        // Images are sharded by the first four characters, e.g. "abcdef.jpg" maps to
        // IMESSAGE_IMAGE/ab/cd/abcdef.jpg. A name shorter than four characters makes
        // getSecondLevelDirectory return null, which concatenates as the text "null".
        return IMESSAGE_IMAGE + File.separator + getSecondLevelDirectory(fileName) + File.separator + fileName;
    }

    /**
     * 批量删除指定文件列表
     *
     * @param files
     */
    public static void delFiles(List<String> files) {
        // Null or empty list is a no-op; blank entries are skipped and each delete result is
        // discarded.
        if (files == null || files.size() == 0) {
            return;
        }
        for (String file : files) {
            if (!TextUtils.isEmpty(file)) {
                LogUtil.d(TAG, "to be deleted file local is " + file);
                delFile(file);
            }
        }
    }

    /**
     * 删除指定文件
     *
     * @param file
     */
    public static boolean delFile(String file) {
        // Returns false for a file that does not exist, unlike deleteFile below, which returns
        // true in that case.
        File f = new File(file);
        if (!f.exists()) {
            return false;
        }
        return f.delete();
    }

    /**
     * 截取文件名的前四位最为二级目录
     *
     * @param fileName
     * @return
     */
    public static String getSecondLevelDirectory(String fileName) {
        String secondLevelDirectory = null;
        // Needs at least four characters; shorter or empty names return null.
        if (TextUtils.isEmpty(fileName) || fileName.length() < 4) {
            return secondLevelDirectory;
        }
        String firstTwoLetters = fileName.substring(0, 2);
        String nextTwoLetters = fileName.substring(2, 4);
        secondLevelDirectory = firstTwoLetters + File.separator + nextTwoLetters;
        return secondLevelDirectory;
    }

    /**
     * 根据文件路径重命名文件
     * @param path
     * @param oldname
     * @param newname
     */
    public static void renameTo(String path, String oldname, String newname) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(oldname) && !TextUtils.isEmpty(newname)) {
            // Names are appended directly to path, so path must end with a separator, e.g.
            // "/sd/x/" + "a.jpg". The rename result is discarded.
            File oldfile = new File(path + oldname);
            File newfile = new File(path + newname);
            if (oldfile.exists()) {
                oldfile.renameTo(newfile);
            }
        }
    }

    /**
     * 拍摄的照片保存在临时目录
     * @return
     */
    public static File getTackPicFilePath() {
        // Uses "temp" as the default name, giving .../RongXin/.tempchat/temp.jpg; repeated calls
        // return the same file.
        return getTackPicFilePath("temp");
    }

    /**
     * 拍摄的照片保存在临时目录
     * @param name
     * @return
     */
    public static File getTackPicFilePath(String name) {
        // An empty name falls back to the "temp" overload, so the two overloads never recurse into
        // each other more than once.
        if (TextUtils.isEmpty(name))
            return getTackPicFilePath();

        // Resolves the storage root at call time rather than using TACK_PIC_PATH, which was fixed
        // at class load. It does not check that storage is mounted.
        final File dir = new File(getExternalStorePath() + "/RongXin/.tempchat", name + ".jpg");
        if (!dir.getParentFile().exists()) {
            if (!dir.getParentFile().mkdirs()) {
                LogUtil.e("hhe", "SD卡不存在");
                return null;
            }
        }
        return dir;
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    /** 视频 */
    public static File getOutputMediaFile() {
        // Only a path is returned; the file itself is not created. Names follow "RX_" +
        // yyyyMMdd_HHmmss + ".mp4", so two calls within the same second get the same name.
        File mediaStorageDir = new File(IMESSAGE_VIDEO);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogUtil.d(TAG, "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "RX_" + timeStamp + ".mp4");
        return mediaFile;
    }


    /**
     * Blank names give false; a missing file counts as already deleted and gives true.
     */
    public static boolean deleteFile(String fileName) {
        if (TextUtil.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }
}
