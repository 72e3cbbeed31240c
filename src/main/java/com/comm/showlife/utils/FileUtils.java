/*
 * Android file helpers: they check whether files exist, create folders, and move, copy or delete
 * files. They also write a byte array to a file, read the "emoji" asset line by line, and look up
 * cached downloads under the app's external Downloads directory. Instance methods are reached
 * through getInstance, while the cache lookups, byte writer, asset reader and getFilePath are
 * static. Several methods create directories as a side effect of resolving a path, even when they
 * are only asked a yes/no question.
 */
package com.comm.showlife.utils;

import android.content.Context;
import android.os.Environment;

import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * FileUtils:文件读取<br/>
 * 1、文件的创建、复制等<br/>
 * 2、文件的保存路径等<br/>
 */
public class FileUtils {


    /**
     * Type codes for exitInCache and getExitInCacheFileName; only DOWNLOAD_BG is compared, so any
     * other value takes the directory branch.
     */
    public final static int DOWNLOAD_EMOJI = 100;
    public final static int DOWNLOAD_BG = 101;

    public static final String FirstFolder = "ZSC";
    /**
     * Built once at class load; e.g. a storage root of "/storage/emulated/0" gives
     * "/storage/emulated/0/ZSC/", ending in a separator.
     */
    private final static String MY_PATH = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;


    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FileUtils instance = new FileUtils();

    /***
     * 获取单利实例
     *
     * @return
     */
    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * 检测文件是否存在
     *
     * @param strFile 文件路径
     * @return
     */
    public boolean isFileExist(String strFile) {
        try {
            File f = new File(strFile);
            // Directories and any exception both yield false; only an existing regular file
            // passes.
            if (f.exists() && f.isFile())
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @param filesPath 判断文件夹是否存在  如果不存在 则创建文件夹
     */
    public void isFolderExists(String filesPath) {
        File file = new File(filesPath);
        // mkdirs also creates missing parents; nothing happens when the path already exists, even
        // as a plain file.
        if (!file.exists()) {
            // 目录不存在 创建目录
            file.mkdirs();
        }
    }

    /**
     * @param deleteFilePath 删除制定路径文件
     */
    public void deleteFile(String deleteFilePath) {
        try {
            File deletefile = new File(deleteFilePath);
            // isExist is true only for regular files, so missing paths and directories return here
            // before delete.
            if (!isExist(deleteFilePath))
                return;
            if (!deletefile.isDirectory()) {
                deletefile.delete();
            }
        } catch (Exception e) {
        }
    }

    /***
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return
     * @throws IOException
     */
    public boolean isExist(String filePath) throws IOException {
        if (new File(filePath).isFile())
            return true;
        else
            return false;
    }

    /***
     * 移动文件
     *
     * @param srcPath  下载路径
     * @param destPath 移动到文件
     * @throws IOException
     */
    public void moveFile(String srcPath, String destPath) throws IOException {
        // 旧文件源
        File oldCFile = new File(srcPath);
        // A source that is not a regular file makes the move a silent no-op.
        if (!oldCFile.isFile()) {
            return;
        }
        // 新移到这个文件中
        File newCFile = new File(destPath);
        if (!newCFile.isFile()) {
            // Parent directory is the text before the last "/"; e.g. "/a/b/c.txt" gives "/a/b". A
            // path with no "/" makes substring throw StringIndexOutOfBoundsException.
            String desLastPath = destPath.substring(0, destPath.lastIndexOf("/"));
            File desPath = new File(desLastPath);
            desPath.mkdirs();
            newCFile = new File(destPath);
        }
        // The move is a rename; its boolean result is not passed back, so callers get no success
        // signal.
        oldCFile.renameTo(newCFile);
    }


    /**
     * 复制文件
     *
     * @param srcPath  下载路径
     * @param destPath 复制到的文件
     * @throws IOException
     */
    public void copyFileToWrite(String srcPath, String destPath)
            throws IOException {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            // When the source is not a regular file nothing is copied and no exception is raised.
            if (isExist(srcPath)) {
                File srcFile = new File(srcPath);
                inStream = new FileInputStream(srcFile); // 读入原文件
                File newfile = new File(destPath);
                if (!newfile.isFile()) {
                    DLog.e("newfile is file", "false:" + destPath);
                    // Same parent-directory derivation as moveFile, so the same "/" requirement
                    // applies.
                    String desLastPath = destPath.substring(0, destPath.lastIndexOf("/"));
                    File desPath = new File(desLastPath);
                    desPath.mkdirs();
                    newfile.createNewFile();
                }
                // Opening without append truncates any existing destination.
                fs = new FileOutputStream(newfile);
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((read = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, read);
                }
                inStream.close();
                fs.close();
            }

        } finally {
            // The finally block closes both streams again and swallows IOExceptions, so they are
            // released even when the copy throws midway.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /***
     * 获取emoji表情列表
     *
     * @param mContext
     * @return
     */
    public static List<String> getEmojiFile(Context mContext) {
        try {
            List<String> list = new ArrayList<String>();
            // Each line of the UTF-8 asset named "emoji" becomes one list entry, in file order.
            InputStream in = mContext.getResources().getAssets().open("emoji");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String str;
            while ((str = br.readLine()) != null) {
                list.add(str);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers get null rather than an empty list.
        return null;
    }

    /**
     * 判断文件是否存在
     *
     * @param mContext
     * @param url      文件路径
     * @param type     文件类型
     * @return
     */
    public static boolean exitInCache(Context mContext, String url, int type) {
        String fileName = "";
        // Only DOWNLOAD_BG adds a "BackGround/" subfolder; other types use the Downloads directory
        // itself.
        if (type == DOWNLOAD_BG) {
            fileName = "BackGround" + File.separator;
        }
        String savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator
                + fileName;
        // The local name is the text after the last "/"; e.g. "img/bg1.png" gives "bg1.png", and a
        // string without "/" is used whole.
        String localName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(savePath);
        if (!file.exists()) {
            // Creates the cache folder even though this method only answers whether an entry
            // exists.
            file.mkdirs();
        }
        File downloadFile = new File(file, localName);
        boolean isFile = false;
        // Background entries must be regular files; entries of any other type count only as
        // directories.
        if (type == DOWNLOAD_BG) {
            isFile = downloadFile.isFile();
        } else {
            isFile = downloadFile.isDirectory();
        }
        // isFile and isDirectory already imply existence, so the exists check adds no extra case.
        return downloadFile.exists() && isFile;
    }

    /**
     * 获取下载路径
     *
     * @param mContext
     * @param url
     * @param type
     * @return
     */
    public static String getExitInCacheFileName(Context mContext, String url, int type) {
        // Resolves the entry exactly like exitInCache but returns its absolute path instead of a
        // boolean.
        String fileName = "";
        if (type == DOWNLOAD_BG) {
            fileName = "BackGround" + File.separator;
        }
        String savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator
                + fileName;
        String localName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File downloadFile = new File(file, localName);
        boolean isFile = false;
        if (type == DOWNLOAD_BG) {
            isFile = downloadFile.isFile();
        } else {
            isFile = downloadFile.isDirectory();
        }
        if (downloadFile.exists() && isFile) {
            return downloadFile.getAbsolutePath();
        } else {
            //文件不存在
            return null;
        }
    }


    /**
     * 根据byte数组，生成文件
     */
    public static File createFileWithByte(byte[] bfile, String picPath) {

        // Null or empty input returns null without touching the file system.
        if (bfile == null || bfile.length == 0) {
            return null;
        }

        File file = new File(picPath);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // 如果文件存在则删除
            if (file.exists()) {
                // Any old file is removed first; a missing parent directory is not created, so
                // createNewFile then throws, the exception is caught and null is returned.
                file.delete();
            }

            file.createNewFile();

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // fos is closed before bos, but bos was already flushed, so the bytes are written;
            // closing bos afterwards then closes the same underlying stream again.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
        return file;

    }

    /**
     * 绝对路径
     *
     * @return
     */
    public static String getFilePath() {

        String sLocalPath = null;
        // Returns null when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return sLocalPath;
        } else {
            File fileLocal = Environment.getExternalStorageDirectory();
            sLocalPath = fileLocal.getAbsolutePath();

        }
        File dirFirstFile = new File(MY_PATH);
        if (!dirFirstFile.exists()) {
            // mkdir creates only the last level, which is enough because the parent is the storage
            // root.
            dirFirstFile.mkdir();
            PopMessageUtil.Log("dirFirstFile.mkdir()===");
        } else {
            PopMessageUtil.Log("文件存在===");

        }
        // Returns the prebuilt path with its trailing separator, not the storage root computed
        // above.
        return MY_PATH;
    }

}
