/*
 * Static helpers for pictures and PDFs: they start the camera, gallery and PDF-picker activities
 * on Modul.parinte, read files into byte arrays, write Bitmaps and PDF bytes to files and report
 * storage space. Each public-storage choice follows SDK level: up to 28 the public DCIM folder, 29
 * the app's external files folder, later the public Downloads folder. requestCamera records where
 * the photo will land, in mCurrentPhotoPath up to SDK 32 or in Modul.imageUriForCamera above that,
 * and the activity receives the result later under the request code. Caught failures are printed,
 * or become -1, an empty array, or an alert with a server log entry.
 */
package shared.Camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import shared.Modul;
import shared.WebServices.WebFunctions;

public class Camera
{
    /**
     * Request codes for startActivityForResult; requestGalery and requestPdfFile pass the literals
     * 4 and 5, which equal the second and third of these.
     */
    public static final int ACTION_TAKE_PHOTO_B = 1;
    public static final int ACTION_TAKE_GALERY = 4;
    public static final int ACTION_TAKE_PDF = 5;

    /**
     * Set by requestCamera on SDK 32 and lower and cleared to null when it fails; read by
     * getImageBytes() and deleteImages. The SDK 33+ branch leaves it unchanged.
     */
    private static String mCurrentPhotoPath;


    public static void setCurrentPhotoPath(String currentPhotoPath) {
        mCurrentPhotoPath = currentPhotoPath;
    }

    public static String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * With a null directory createTempFile uses the java.io.tmpdir folder and inserts a generated
     * part between the prefix and ".jpg", so each call gets a new file.
     */
    private static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "LUPA_" + timeStamp + "_";

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                null
        );
    }

    /**
     * Free space in MiB, truncated: 4096-byte blocks times 262144 available blocks is 1073741824
     * bytes, which gives 1024. Any exception, such as a null directory from getExternalFilesDir,
     * returns -1.
     */
    public static int getMBFreeSpace()
    {
        try
        {
            File dirToCheck = null;
            if (Build.VERSION.SDK_INT <= 28) dirToCheck = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dirToCheck = Modul.parinte.getExternalFilesDir(null);
            else dirToCheck = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File path = dirToCheck;
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // The product is taken in long before dividing, so only the final MiB value is cast to
            // int.
            return (int) ((blockSize * availableBlocks) / 1024 / 1024);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Uses the same directory choice as getMBFreeSpace but counts every block, free or used; any
     * exception returns -1.
     */
    public static int getMBTotalSpace()
    {
        try
        {
            File dirToCheck = null;
            if (Build.VERSION.SDK_INT <= 28) dirToCheck = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dirToCheck = Modul.parinte.getExternalFilesDir(null);
            else dirToCheck = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File path = dirToCheck;
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return (int) ((blockSize * totalBlocks) / 1024 / 1024);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the whole file at mCurrentPhotoPath. A missing file or a failed read gives an empty
     * array.
     */
    public static byte[] getImageBytes()
    {
        File file = new File( mCurrentPhotoPath);
        // The buffer is sized from file.length(); a null mCurrentPhotoPath makes the File
        // constructor throw NullPointerException, which is not caught here.
        byte[] bytes =  new byte[(int) file.length()];
        try (DataInputStream dataIs = new DataInputStream(new FileInputStream(file)))
        {
            // readFully fills the whole buffer or throws EOFException, an IOException, if the file
            // holds fewer bytes; that case also gives an empty array.
            dataIs.readFully(bytes);
        }
        catch (IOException e) { e.printStackTrace(); bytes = new byte[0]; }

        return bytes;
    }

    /**
     * Works like getImageBytes() but for an explicit path; a missing file or a read error gives an
     * empty array.
     */
    public static byte[] getImageBytes(String path)
    {
        File file = new File(path);
        byte[] bytes =  new byte[(int) file.length()];
        try (DataInputStream dataIs = new DataInputStream(new FileInputStream(file)))
        {
            dataIs.readFully(bytes);
        }
        catch (IOException e) { e.printStackTrace(); bytes = new byte[0]; }

        return bytes;
    }

    public static byte[] getImageBytes(Bitmap bitmap)
    {
        // The Bitmap is written as PNG to the app's private imageDir, read back and deleted, so
        // the bytes are its PNG encoding; if writing fails, the read returns whatever is on disk,
        // possibly an empty array.
        String path = Camera.saveToInternalStorage(bitmap);
        byte[] arr = Camera.getImageBytes(path);
        Camera.deleteImage(path);

        return arr;
    }

    /**
     * True only when width is strictly greater than height, so square images give false.
     */
    public static boolean imagineaEsteLandscape(Bitmap bitmap)
    {
        return bitmap.getWidth() > bitmap.getHeight();
    }

    public static void requestCamera()
    {
        try
        {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Get the directory for the user's public pictures
            File dirToStore = null;

            if (Build.VERSION.SDK_INT <= 28) dirToStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dirToStore = Modul.parinte.getExternalFilesDir(null);
            else dirToStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // Up to SDK 32 the camera gets a file Uri in dirToStore, and the path is kept for
            // reading the photo after the result. Above that a MediaStore entry is created, and
            // its content Uri is kept in Modul.imageUriForCamera instead.
            if (Build.VERSION.SDK_INT <= 32)
            {
                // Create a file for the image
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The name has one-second resolution, so two captures in the same second reuse the
                // same file name.
                File randomPhotoFile = new File(dirToStore, "LUPA_" + timeStamp + ".jpeg");
                mCurrentPhotoPath = randomPhotoFile.getAbsolutePath();

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(randomPhotoFile));
                Modul.parinte.startActivityForResult(cameraIntent, ACTION_TAKE_PHOTO_B);
            }
            else
            {
                ContentValues values = new ContentValues();

               values.put(MediaStore.MediaColumns.TITLE, "MyPicture");
               values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());

                // Inserting the entry before capture gives the camera app a content Uri to write
                // the full image into.
                Modul.imageUriForCamera = Modul.parinte.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Modul.imageUriForCamera); //EXTRA_OUTPUT is very important! You will get thumbnail without that part
                Modul.parinte.startActivityForResult(intent, ACTION_TAKE_PHOTO_B);
            }
        }
        catch (Exception e)
        {
            // Any exception while building or starting the intent clears the path, hides the HUD,
            // shows an alert and logs the message to the server.
            mCurrentPhotoPath = null;
            Modul.ascundeHUD();
            Modul.showAlertBox("Alerte Maşină","Camera nu a putut fi deschisă. Vă rugăm să verificati dacă aplicatia are acces la storage (de exemplu la SD card), iar apoi reîncercaţi.");
            WebFunctions.scrieInLogPeServer("Camera.java / requestCamera(): Camera nu a putut fi deschisă. Vă rugăm să verificati dacă aplicatia are acces la storage (de exemplu la SD card), iar apoi reîncercaţi.");
        }
    }

    public static void requestGalery()
    {
        try
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // Request code 4 equals ACTION_TAKE_GALERY; the chosen image comes back as the data
            // Uri of the result Intent.
            Modul.parinte.startActivityForResult(Intent.createChooser(intent, "Selectaţi o fotografie"), 4);
        }
        catch (Exception e)
        {
            Modul.ascundeHUD();
            Modul.showAlertBox("Alerte Maşină","Galeria nu a putut fi deschisă. Vă rugăm să verificati dacă aplicatia are acces la storage (de exemplu la SD card), iar apoi reîncercaţi.");
            WebFunctions.scrieInLogPeServer("Camera.java / requestGalery(): Galeria nu a putut fi deschisă. Vă rugăm să verificati dacă aplicatia are acces la storage (de exemplu la SD card), iar apoi reîncercaţi.");
        }
    }

    public static void requestPdfFile()
    {
        try
        {
            Intent intent = new Intent();
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // Request code 5 equals ACTION_TAKE_PDF.
            Modul.parinte.startActivityForResult(Intent.createChooser(intent, "Căutaţi fişierul cu"), 5);
        }
        catch (Exception e)
        {
            Modul.ascundeHUD();
            Modul.showAlertBox("Alerte Maşină","Aplicatia implicita a telefonului de selectare a fisierelor nu a putut fi deschisă.");
            WebFunctions.scrieInLogPeServer("Camera.java / requestPdfFile(): Aplicatia implicita a telefonului de selectare a fisierelor nu a putut fi deschisă.");
        }
    }

    public static void deleteImages()
    {
        try
        {
            // A null mCurrentPhotoPath makes the File constructor throw; that and any other
            // exception are printed and ignored, as is the boolean result of delete.
            File currentPhoto = new File(mCurrentPhotoPath);
            currentPhoto.delete();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public static void deleteImage(String path)
    {
        try
        {
            File currentPhoto = new File(path);
            currentPhoto.delete();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public static String saveToInternalStorage(Bitmap bitmapImage)
    {
        ContextWrapper cw = new ContextWrapper(Modul.parinte.getApplicationContext());
        // path to /data/data/yourapp/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create a file to save the image
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names are unique only to the second, so a second save within the same second overwrites
        // the earlier file.
        File mypath = new File(directory,"Poza_"+ timeStamp + ".png");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even when compressing or writing failed, so the file may be missing
        // or incomplete.
        return mypath.getAbsolutePath();
    }

    public static void deleteOriginialIfPossible()
    {
    }

    public static String saveToDCIMStorage(Bitmap bitmapImage, File dcim)
    {
        // A null dcim falls back to the SDK-dependent directory; otherwise the Bitmap goes into
        // the given directory. Both branches write the same PNG file and return its path even when
        // writing failed.
        if (dcim == null) {
            if (Build.VERSION.SDK_INT <= 28) dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dcim = Modul.parinte.getExternalFilesDir(null);
            else dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mypath = new File(dcim, "Poza_" + timeStamp + ".png");

            FileOutputStream fos = null;
            try {

                fos = new FileOutputStream(mypath);

                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return mypath.getAbsolutePath();
        }
        else
        {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mypath = new File(dcim, "Poza_" + timeStamp + ".png");

            FileOutputStream fos = null;
            try {

                fos = new FileOutputStream(mypath);

                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return mypath.getAbsolutePath();
        }
    }

    public static String saveToDCIMStorage(byte[] pdfData, File dcim)
    {
        // Uses the same directory choice as the Bitmap overload; a given dcim is used as it is.
        if (dcim == null) {
            FileOutputStream fos = null;
            if (Build.VERSION.SDK_INT <= 28) dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dcim = Modul.parinte.getExternalFilesDir(null);
            else dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The bytes are written unchanged under Document_<timestamp>.pdf. A null pdfData
            // throws inside the try, and only the path is returned.
            File mypath = new File(dcim, "Document_" + timeStamp + ".pdf");


            try {

                fos = new FileOutputStream(mypath);

                fos.write(pdfData);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try { if (fos != null) fos.close();
                } catch (IOException e) { e.printStackTrace(); }
            }
            return mypath.getAbsolutePath();
        }
        else
        {
            FileOutputStream fos = null;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mypath = new File(dcim, "Document_" + timeStamp + ".pdf");


            try {

                fos = new FileOutputStream(mypath);

                fos.write(pdfData);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try { if (fos != null) fos.close();
                } catch (IOException e) { e.printStackTrace(); }
            }
            return mypath.getAbsolutePath();
        }
    }
}
