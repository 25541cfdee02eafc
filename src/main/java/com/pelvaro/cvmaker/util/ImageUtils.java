/*
 * Reads and writes resume images in a RESUME_PDF folder on external storage, naming each file
 * after a caller-supplied key. Signatures are stored as key plus "_signature.png" by saveSignature
 * and read back by loadSignatureBitmap. Photos are stored as key plus ".jpg" by saveScaledJpeg and
 * read back, downsampled, by loadUserImage. The file also holds small JSON, tinting, SDK and
 * form-validation helpers. Most methods catch their own exceptions and fall back to null, an empty
 * string or doing nothing rather than throwing.
 */
package com.pelvaro.cvmaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelvaro.cvmaker.model.JsonConvertible;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class ImageUtils {

    /**
     * Returns null when the file is absent or cannot be read. It creates the folder as a side
     * effect even though it only reads.
     */
    public static Bitmap loadSignatureBitmap(Context context, String key){
        Bitmap bitmap = null;
        try {
            File folder = new File(getPdfDirectory());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, ""+ key +"_signature.png");
            if(file.exists()){
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Draws the view at its current laid-out size. If the width or height is 0, for example before
     * layout, createBitmap throws and a blank 1x1 bitmap is returned instead.
     */
    public static Bitmap captureView(View view) {
        try {
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.draw(c);
            return b;
        }catch (Exception e){
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }


    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the dimensions
     * and consumes the stream, so the file is opened again for the real decode at the chosen
     * sample size. Returns null on any failure.
     */
    private static Bitmap decodeSampledBitmap(File file){
        Bitmap b = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            // The scale is the power of two that brings the longer side to 200 px or less. For a
            // 1000x800 image, difference is 0.2 and log(0.2)/log(0.5) is about 2.32, which rounds
            // up to 3, so scale is 8 and the result is 125x100. Images of 200 px or less on both
            // sides keep scale 1.
            if (o.outHeight > 200 || o.outWidth > 200) {
                double difference=200.0 / Math.max(o.outHeight, o.outWidth);
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(difference) /
                        Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Only builds the path. Each caller that writes or reads creates the folder itself with
     * mkdirs.
     */
    public static String getPdfDirectory(){
        File file = new File(Environment.getExternalStorageDirectory(), "RESUME_PDF");
        return file.getAbsolutePath();
    }

    /**
     * The bitmap is encoded to PNG in memory and decoded again before it is written, and any
     * existing file with the same name is deleted first. A failed write is only printed by the
     * inner catch, so the path is still returned. An empty string comes back only from outer
     * failures, such as a null bitmap.
     */
    public static String saveSignature(Bitmap bitmapPicture, String  key){
        try {
            String fileName = key + "_signature";
            OutputStream fOutStream = null;
            File folder = new File(getPdfDirectory());

            ByteArrayOutputStream bb = new ByteArrayOutputStream();
            bitmapPicture.compress(Bitmap.CompressFormat.PNG, 100, bb);
            byte[] ba = bb.toByteArray();


            Bitmap bitmapPicturenew = BitmapFactory
                    .decodeByteArray(ba, 0, ba.length);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName + ".png");
            if (file.exists()) {
                file.delete();
                file = new File(folder, fileName + ".png");
                Log.e("file exist", "" + file + ",Bitmap= "
                        + fileName);
            }
            try {
                fOutStream = new FileOutputStream(file);
                bitmapPicturenew.compress(Bitmap.CompressFormat.PNG, 100, fOutStream);
                fOutStream.flush();
                fOutStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("file", "" + file);
            return file.getAbsolutePath();
        }catch (Exception e){

        }
        return "";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so null comes back as "" and any other value
     * is returned unchanged.
     */
    public static String emptyIfNull(String value){
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Any exception, including a null array, ends the loop, and the elements read up to that point
     * are returned.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray){
        ArrayList<String> list = new ArrayList<>();
        try {
            for(int i=0;i<jsonArray.length();i++){
                list.add(jsonArray.getString(i));
            }
        }catch (Exception e){}
        return list;
    }

    public static JSONArray toJsonArray(ArrayList<String> list){
        JSONArray array = new JSONArray();
        for(int i=0;i<list.size();i++){
            array.put(list.get(i));
        }
        return array;
    }


    /**
     * Each model's toJson result is added in list order.
     */
    public static JSONArray toJsonArrayOfModels(ArrayList<? extends JsonConvertible> list){
        JSONArray array = new JSONArray();
        for(int i=0;i<list.size();i++){
            array.put(list.get(i).toJson());
        }
        return array;
    }

    /**
     * SRC_ATOP paints the color only over the drawable's opaque pixels, so transparent areas stay
     * transparent.
     */
    public static void setTintColor(int color, ImageView iv){
        iv.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The Uri's path is opened as a plain file. If that path is not a readable file, the exception
     * is swallowed and nothing is saved.
     */
    public static void saveScaledJpeg(Context context, Uri uri, String key){
        Bitmap bitmap;
        String imageFileName = key + ".jpg";
        FileInputStream fis ;
        try {
            File f = new File(uri.getPath());
            fis = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            // Scaling depends only on width, in bands: over 600 is halved, 501 to 600 uses 0.6,
            // 401 to 500 uses 0.7, 301 to 400 uses 0.8, and 201 to 300 uses 0.9. Widths of 200 or
            // less are kept as they are. For example, 550x400 becomes 330x240, and a 2000 px wide
            // image still ends up 1000 px wide.
            if(bitmap.getWidth() > 600){
                double scaleFactor=0.5;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth()*scaleFactor),
                        (int) (bitmap.getHeight()*scaleFactor), true);
            }else if(bitmap.getWidth() > 500){
                double scaleFactor=0.6;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth()*scaleFactor),
                        (int) (bitmap.getHeight()*scaleFactor), true);
            }
            else if(bitmap.getWidth() > 400){
                double scaleFactor=0.7;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth()*scaleFactor),
                        (int) (bitmap.getHeight()*scaleFactor), true);
            }
            else if(bitmap.getWidth() > 300){
                double scaleFactor=0.8;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth()*scaleFactor),
                        (int) (bitmap.getHeight()*scaleFactor), true);
            }
            else if(bitmap.getWidth() > 200){
                double scaleFactor=0.9;
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth()*scaleFactor),
                        (int) (bitmap.getHeight()*scaleFactor), true);
            }

            File folder = new File(getPdfDirectory());

            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, imageFileName);
            if (file.exists()) {
                file.delete();
                file = new File(folder, imageFileName);
                Log.e("file exist", "" + file + ",Bitmap= "
                        + key);
            }
            try {
                FileOutputStream fOutStream = new FileOutputStream(file);
                // Quality 30 keeps the file small. loadUserImage later reads this file and
                // downsamples it further for display.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOutStream);
                fOutStream.flush();
                fOutStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("file", "" + file);
        }catch (Exception e){

        }
    }

    /**
     * When the file is missing or fails to decode, the ImageView keeps whatever image it already
     * shows.
     */
    public static void loadUserImage(Context mcontext, ImageView imageView, String imageKey) {
        Log.d("Util", "setUserImage");
        try {
            File folder = new File(getPdfDirectory());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, ""+imageKey +".jpg");
            if(file.exists()){
                Bitmap bitmap = decodeSampledBitmap(file);
                if(bitmap!=null){
                    imageView.setImageBitmap(bitmap);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Looks in the app's internal files directory, not the RESUME_PDF folder that saveSignature
     * writes to.
     */
    public static void deleteSignature(Context context, String key)
    {
        try {
            File file = new File(context.getFilesDir(), key+"_signature"+".png");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isSdkAtLeast(int version){
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * The value must not be null, because isEmpty is called on it directly. On success, turning
     * error display off also clears any earlier error.
     */
    public static boolean validateNotEmpty(TextInputLayout inputLayout, String value, String errorMsg){
        if(value.isEmpty()) {
            inputLayout.setError(errorMsg);
            return false;
        }else {
            inputLayout.setErrorEnabled(false);
                return true;
        }
    }
}
