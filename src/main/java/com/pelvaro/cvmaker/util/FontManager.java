/*
 * Loads a fixed set of font files from the app's assets into a lazily created singleton and
 * applies one of them to text views, chosen by a numeric font type. overrideFonts reads the stored
 * type from PreferenceHelper, walks a view tree depth-first and hands each TextView it reaches to
 * applyFont. Type 1 stops the walk at once, so views keep the fonts they already have. The
 * singleton is built from the Context passed to the first getInstance call, and any later Context
 * is ignored.
 */
package com.pelvaro.cvmaker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontManager {

    /**
     * Set by the first getInstance call and never reset afterwards.
     */
    private static FontManager instance;
    private Typeface boldTypeface = null;
    private Typeface lightTypeface = null;
    private Typeface regularTypeface = null;

    private Typeface semiboldTypeface = null;


    /**
     * Paths are relative to the assets folder and are read only by the constructor.
     */
    private String openSansBoldPath = "fonts/OpenSans-Bold.ttf";
    private String openSansLightPath = "fonts/opensans-light.ttf";
    private String openSansRegularPath = "fonts/OpenSans-Regular.ttf";
    private String openSansSemiboldPath = "fonts/OpenSans-Semibold.ttf";

    private String robotoCondensedBoldPath = "fonts/RobotoCondensed-Bold.ttf";
    private String robotoCondensedRegularPath = "fonts/RobotoCondensed-Regular.ttf";


    private String verdanaPath = "fonts/Verdana.ttf";
    private String latoPath = "fonts/Lato-Regular.ttf";
    private String oswaldPath = "fonts/Oswald-Regular.ttf";



    private Typeface robotoCondensedRegularTypeface = null;
    private Typeface robotoCondensedBoldTypeface = null;



    private Typeface verdanaTypeface = null;
    private Typeface latoTypeface = null;
    private Typeface oswaldTypeface = null;



    private FontManager(Context context) {
        // All loads share one try block, so if any asset fails to load, that typeface and every
        // one after it stay null and the failure is swallowed.
        try {
            this.boldTypeface = Typeface.createFromAsset(context.getAssets(), this.openSansBoldPath);
            this.lightTypeface = Typeface.createFromAsset(context.getAssets(), this.openSansLightPath);
            this.regularTypeface = Typeface.createFromAsset(context.getAssets(), this.openSansRegularPath);
            this.semiboldTypeface = Typeface.createFromAsset(context.getAssets(), this.openSansSemiboldPath);

            this.robotoCondensedBoldTypeface = Typeface.createFromAsset(context.getAssets(), this.robotoCondensedBoldPath);
            this.robotoCondensedRegularTypeface = Typeface.createFromAsset(context.getAssets(), this.robotoCondensedRegularPath);


            this.verdanaTypeface = Typeface.createFromAsset(context.getAssets(), this.verdanaPath);
            this.latoTypeface = Typeface.createFromAsset(context.getAssets(), this.latoPath);
            this.oswaldTypeface = Typeface.createFromAsset(context.getAssets(), this.oswaldPath);
        }catch (Exception e){

        }


    }

    /**
     * The Context is only used to reach the assets while the instance is being constructed.
     */
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }

    /**
     * Type 1 and any unlisted value leave the view untouched. Types 2 to 5 pick OpenSans bold,
     * light, regular and semibold, types 6 and 7 pick Roboto Condensed regular and bold, and types
     * 8 to 10 pick Verdana, Lato and Oswald.
     */
    public void applyFont(TextView textView, int fontType) {
        switch (fontType) {
            case 1:
                Log.d("setFont","FONT_ANDROID_DEFAULT"); return;
            case 2:
                Log.d("setFont","FONT_OPEN_SANS_BOLD");
                textView.setTypeface(boldTypeface);
                return;
            case 3:
                Log.d("setFont","FONT_OPEN_SANS_LIGHT");
                textView.setTypeface(lightTypeface); return;
            case 4:
                Log.d("setFont","FONT_OPEN_SANS_REGULAR");
                textView.setTypeface(regularTypeface); return;
            case 5:
                Log.d("setFont","FONT_OPEN_SANS_BOLD");
                textView.setTypeface(semiboldTypeface); return;
            case 6:
                Log.d("setFont","FONT_OPEN_SANS_SEMI_BOLD");
                textView.setTypeface(robotoCondensedRegularTypeface); return;
            case 7:
                Log.d("setFont","FONT_ROBOTO_CONDENSED_BOLD");
                textView.setTypeface(robotoCondensedBoldTypeface);
                return;
            case 8:
                Log.d("setFont","FONT_VERDANA");
                textView.setTypeface(verdanaTypeface);
                 return;
            case 9:
                Log.d("setFont","FONT_LATO");
                textView.setTypeface(latoTypeface); return;
            case 10:
                Log.d("setFont","FONT_OSWALD");
                textView.setTypeface(oswaldTypeface); return;
            default:
                Log.d("setFont","FONT_ANDROID_DEFAULT");
                return;
        }
    }


    /**
     * The font type is re-read from preferences on every call, including each recursive one for a
     * child. An exception anywhere silently ends the rest of that call's walk. EditText and Button
     * are TextView subclasses, so they get the font too, while a view such as an ImageView matches
     * neither branch and is skipped.
     */
    public static void overrideFonts(Context context, View v) {
        try {
            int type = PreferenceHelper.getInstance().getFontType(context);
            Log.d("overrideFonts", "Font Type " + type);
            // Type 1 means the platform default font, so the view tree is left exactly as it was
            // inflated.
            if (type == 1) {
                return;
            }
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    overrideFonts(context, vg.getChildAt(i));
                }
            } else if (v instanceof TextView) {
                FontManager.getInstance(context).applyFont((TextView) v, type);
            }
        } catch (Exception e){

        }
    }


}
