/*
 * Keeps one shared helper for the image-info table, with lookups and deletes keyed by a message's
 * local id and a way to fill an entity from a raw cursor. It also turns a source image file into
 * stored files in the image directory and returns a filled RXImgInfo. For still images the source
 * is copied as is if it is small enough, otherwise shrunk; it is then rotated upright and given a
 * 100x100 JPEG thumbnail. GIFs are copied unchanged and get the same kind of thumbnail. The
 * returned RXImgInfo is not written to the database here; the caller must store it.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfoDao;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DBRXImgInfoTools extends DaoHelper<RXImgInfo> {
    private static DBRXImgInfoTools instance;
    private DBRXImgInfoTools() {

    }

    /**
     * Builds the instance on first use. After resetDao clears the field, the next call builds a
     * new helper.
     */
    public static DBRXImgInfoTools getInstance() {
        if (instance == null) {
            synchronized (DBRXImgInfoTools.class) {
                instance = new DBRXImgInfoTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        // The DAO comes from the shared DaoMasterHelper registry, looked up by entity class.
        return DaoMasterHelper.getInstance().getDao(RXImgInfo.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }

    /**
     * Returns the first row whose MsgLocalId matches, or null if none does. If several rows match,
     * the rest are ignored.
     */
    public RXImgInfo getImgInfo(String msgLocalId) {
        List<RXImgInfo> query = query(RXImgInfoDao.Properties.MsgLocalId.eq(msgLocalId));
        if (query != null && query.size() >= 1) {
            return query.get(0);
        }
        return null;
    }

    /**
     * Deletes every row that matches, not just the first. Does nothing when none match.
     */
    public void delImgInfo(String msgLocalId) {
        List<RXImgInfo> query = query(RXImgInfoDao.Properties.MsgLocalId.eq(msgLocalId));
        if (query != null && query.size() >= 1) {
            delete(query);
        }
    }

    /**
     * Reads columns from offset 0, so the cursor must hold the full row in the DAO's column order.
     * Does nothing if the DAO is not an RXImgInfoDao.
     */
    public void buildEntity(RXImgInfo rxImgInfo, Cursor cursor) {
        if (dao instanceof RXImgInfoDao) {
            ((RXImgInfoDao) dao).readEntity(cursor, rxImgInfo, 0);
        }

    }

    /**
     * Returns null if the source file fails the check, the image directory is unavailable, or a
     * compress, rotate or thumbnail step fails. The base name is the md5 of the current time plus
     * the path, so importing the same path twice gives two different file sets.
     */
    public RXImgInfo createImgInfo(String imgPath) {
        if (!FileUtils.checkFile(imgPath)) {
            return null;
        }

        if (FileAccessor.getImagePathName() == null) {
            return null;
        }
        // The rotation angle is read from the original file, before any copy or compression.
        int degrees = DemoUtils.getBitmapDegrees(imgPath);

        String name = DemoUtils.md5((System.currentTimeMillis() + imgPath));
        String bigImgName = name + ".jpg";


        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "original img path = " + imgPath);
        BitmapFactory.Options bitmapOptions = DemoUtils.getBitmapOptions(imgPath);
        String bitPathDir = FileAccessor.getImagePathName().getAbsolutePath();
        //文件大小符合要求，且像素点符合要求就直接复制，不用在压缩了
        if (FileUtils.decodeFileLength(imgPath) <= (200 * 1024) && (bitmapOptions == null || (bitmapOptions.outHeight <= 960 && bitmapOptions.outWidth <= 960))) {
            // A 150 KB 800x600 file is copied byte for byte. A 300 KB file, or a 150 KB 1200x900
            // one, goes to the compress branch. If the bounds can't be read (null options), only
            // the 200 KB size limit decides.
            byte[] data = FileUtils.readFlieToByte(imgPath, 0, FileUtils.decodeFileLength(imgPath));
            // Writes the file as name + ".jpg", which is the same as bigImgName.
            FileUtils.copyFile(bitPathDir, name, ".jpg", data);
        } else {//不符合要求，不符合要求的图片全部压缩
            // The directory must exist before the compressed file can be written into it.
            File fileDir = new File(bitPathDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Scales the image to fit 960x960 and saves it as JPEG at quality 70, under the bare
            // name with no extension.
            boolean thumbnailResult = DemoUtils.createThumbnailFromOrig(imgPath, 960, 960, Bitmap.CompressFormat.JPEG, 70, FileAccessor.getImagePathName().getAbsolutePath(), name);
            if (!thumbnailResult) {
                return null;
            }
            // Renaming to name.jpg makes both branches end with the same file name.
            FileAccessor.renameTo(bitPathDir + File.separator, name, bigImgName);
        }
        //按图片的旋转角度旋转图片
        if (degrees != 0) {
            boolean rotateCreateThumResult;
            String path = bitPathDir + File.separator + bigImgName;
            // The source and the destination are the same path, so the upright image replaces the
            // stored copy.
            rotateCreateThumResult = DemoUtils.rotateCreateBitmap(path, degrees, Bitmap.CompressFormat.JPEG, bitPathDir, bigImgName);
            if (!rotateCreateThumResult) {
                return null;
            }
        }

        // The thumbnail gets its own md5 name and no extension.
        String thumbImgName = DemoUtils.md5(name + System.currentTimeMillis());
        File fileDir = new File(bitPathDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The thumbnail is made from the stored, already rotated image, not from the source.
        boolean thumbnailResult = DemoUtils.createThumbnailFromOrig(bitPathDir + File.separator + bigImgName, 100, 100, Bitmap.CompressFormat.JPEG, 60, bitPathDir, thumbImgName);

        if (!thumbnailResult) {
            return null;
        }
        RXImgInfo imgInfo = new RXImgInfo();
        // Both paths are bare file names relative to the image directory, not absolute paths.
        imgInfo.setBigImgPath(bigImgName);
        imgInfo.setThumbImgPath(thumbImgName);
        imgInfo.setCreateTime(DateUtil.getCurrentTime());
        // The length recorded is that of the source file, not of the stored copy.
        imgInfo.setTotalLen(FileUtils.decodeFileLength(imgPath));
        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "insert: compress img size = " + imgInfo.getTotalLen());
        return imgInfo;
    }


    /**
     * The GIF is always copied unchanged, with no size check, compression or rotation. Only the
     * 100x100 thumbnail is re-encoded, as JPEG.
     */
    public RXImgInfo createGIFImgInfo(String imgPath) {
        if (!FileUtils.checkFile(imgPath)) {
            return null;
        }

        if (FileAccessor.getImagePathName() == null) {
            return null;
        }

        String name = DemoUtils.md5((System.currentTimeMillis() + imgPath));
        String bigImgName = name + ".gif";


        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "original img path = " + imgPath);

        String bitPathDir = FileAccessor.getImagePathName().getAbsolutePath();

        // Reads the whole file into memory before writing the copy.
        byte[] data = FileUtils.readFlieToByte(imgPath, 0, FileUtils.decodeFileLength(imgPath));
        FileUtils.copyFile(bitPathDir, name, ".gif", data);


        String thumbImgName = DemoUtils.md5(name + System.currentTimeMillis());
        File fileDir = new File(bitPathDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        boolean thumbnailResult = DemoUtils.createThumbnailFromOrig(bitPathDir + File.separator + bigImgName, 100, 100, Bitmap.CompressFormat.JPEG, 60, bitPathDir, thumbImgName);

        if (!thumbnailResult) {
            return null;
        }
        RXImgInfo imgInfo = new RXImgInfo();
        imgInfo.setBigImgPath(bigImgName);
        imgInfo.setThumbImgPath(thumbImgName);
        imgInfo.setCreateTime(DateUtil.getCurrentTime());
        imgInfo.setTotalLen(FileUtils.decodeFileLength(imgPath));
        // Marks the record as a GIF so readers know the stored file is name + ".gif".
        imgInfo.setIsGif(true);
        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "insert: compress img size = " + imgInfo.getTotalLen());
        return imgInfo;
    }

}
