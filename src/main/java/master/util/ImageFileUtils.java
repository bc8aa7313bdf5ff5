/*
 * Helpers for sizing, deleting and copying files and for compressing images. compressImage chains
 * the image helpers. decodeSampledBitmap decodes in two passes, using calculateInSampleSize to aim
 * at 480x800. readExifRotation and rotateBitmap then turn the bitmap upright before it is written
 * as JPEG. saveBitmapToTemp writes a bitmap as a JPEG into the "temp" folder from StorageUtil.
 * Most helpers catch their exceptions, print them and return 0 or null, or do nothing.
 */
package master.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class ImageFileUtils {


    /**
     * Returns the byte length of a plain file, or the recursive total for a directory. Each
     * recursive call catches its own exceptions, so an unreadable subfolder adds 0 instead of
     * zeroing the whole total.
     */
    public static long getFolderSize(File file) {


        long size = 0;
        try {
            if (!file.isDirectory()) {
                return file.length();
            }
            File[] fileList = file.listFiles();
            // If listFiles returns null, this loop throws. The catch below then resets this
            // level's total to 0.
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }

    // 递归
    public static void deleteRecursively(File file) {
        // Children are deleted before their directory, because File.delete does not remove a
        // directory that still has entries. The boolean results of delete are not checked.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (File f : files) {
                        deleteRecursively(f);
                    }
                    file.delete();
                }
            }
        }
    }


    /**
     * Uses 1024-based steps: 1048576 is 1024² and 1073741824 is 1024³. The "#.#" pattern keeps at
     * most one decimal and drops a trailing zero, so 1536 gives "1.5K" and 1048576 gives "1M".
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.#");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Copies the file in 1444-byte chunks and overwrites toFile. A missing source file does
     * nothing, and any exception is printed and swallowed.
     */
    public static void copyFile(String fromFile, String toFile) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(fromFile);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(fromFile); //读入原文件
                FileOutputStream fs = new FileOutputStream(toFile);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                   System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }

        } catch (Exception e) {
           System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    /**
     * Names the file with the current time in milliseconds, writes a JPEG at quality 90, and
     * returns the File. It returns the File even when no stream could be opened, and returns null
     * if an exception is thrown. The finally block closes the stream on both paths.
     */
    public static File saveBitmapToTemp(Context context, Bitmap bitmap) {
        OutputStream out = null;
        File file = null;
        try {
            File dir = StorageUtil.getStorageDir(context, "temp", true);
            String fileName = "temp_" + System.currentTimeMillis() + ".jpg";
            file = new File(dir, fileName);
            Uri uri = Uri.fromFile(file);
            out = context.getContentResolver().openOutputStream(uri);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }

            return file;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Decodes a scaled-down bitmap, rotates it to match its EXIF orientation, and writes it as a
     * JPEG at the given quality. Returns the destination path, or null if decoding, writing or
     * compressing fails.
     */
    public static String compressImage(String srcPath, String desPath, int quality) {
        Bitmap bitmap = decodeSampledBitmap(srcPath);
        int exifOrientation = readExifRotation(srcPath);
        if (exifOrientation != 0) {
            bitmap = rotateBitmap(bitmap, exifOrientation);
        }
        File file = new File(desPath);

        try {
            // An existing destination file is deleted before the null check below, so it is
            // removed even when decoding failed. A path with no parent directory makes
            // getParentFile return null; the exception is caught and the method returns null.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }

            if (bitmap == null) {
                return null;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.close();
            if (!written) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    public static Bitmap decodeSampledBitmap(String uri) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels. The second
        // pass decodes using the sample size worked out from those values.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, op);
        op.inSampleSize = calculateInSampleSize(op, 480, 800);
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri, op);
    }


    /**
     * Converts the EXIF orientation to clockwise degrees. Any other orientation value, including
     * flips, gives 0, and so does a file whose EXIF data cannot be read.
     */
    public static int readExifRotation(String filePath) {
        int rotation = 0;
        try {
            ExifInterface e = new ExifInterface(filePath);
            int orientation = e.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            // createBitmap returns a new rotated bitmap with filtering on. A null bitmap is
            // returned as it is.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }


    /**
     * Works out each dimension's ratio to its target, rounded to the nearest whole number, and
     * keeps the smaller one. Example: 3000 wide by 4000 high gives a height ratio of 5 and a width
     * ratio of 6.25, which rounds to 6, so 5 is used. A result below 1 is treated by BitmapFactory
     * as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            inSampleSize =  Math.round((float) height/ (float) reqHeight);

            int wSize = Math.round((float) width / (float) reqWidth);

            if(inSampleSize >= wSize) inSampleSize = wSize;


        }


        return inSampleSize;
    }


}
