/*
 * Maps a stored primary colour string to a theme entry holding that colour, a lighter background
 * colour and a style resource. The entries are built once, on the first lookup, and are then
 * searched by exact string match on the primary colour. A string that matches none of them gets a
 * fresh teal entry.
 */
package app.dict.model;

import dordelin.alldict.ruen.R;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ThemeOption {
    /**
     * Null until the first findTheme call fills it; it is never rebuilt or changed afterwards.
     */
    private static List<ThemeOption> themes;
    private int themeRes;
    private String primaryHex, backgroundHex;

    /**
     * The hex strings are stored as given and parsed only when a colour getter is called.
     */
    public ThemeOption(String primaryHex, String backgroundHex, int id) {
        this.primaryHex = primaryHex;
        this.backgroundHex = backgroundHex;
        this.themeRes = id;
    }

    /**
     * Returns 20 entries, each pairing an uppercase hex primary colour, apart from the first, with
     * its own background and style.
     */
    private static List<ThemeOption> buildThemes() {
        ArrayList<ThemeOption> list = new ArrayList<>();
        list.add(new ThemeOption("#0a84bc", "#E7F3F8", R.style.AppTheme));
        list.add(new ThemeOption("#F44336", "#FFEBEE", R.style.AppThemeRed));
        list.add(new ThemeOption("#E91E63", "#FCE4EC", R.style.AppThemePink));
        list.add(new ThemeOption("#9C27B0", "#F3E5F5", R.style.AppThemePurple));
        list.add(new ThemeOption("#673AB7", "#EDE7F6", R.style.AppThemeDeepPurple));
        list.add(new ThemeOption("#3F51B5", "#E8EAF6", R.style.AppThemeIndigo));
        list.add(new ThemeOption("#2196F3", "#E3F2FD", R.style.AppThemeBlue));
        list.add(new ThemeOption("#03A9F4", "#E1F5FE", R.style.AppThemeLightBlue));
        list.add(new ThemeOption("#00BCD4", "#E0F7FA", R.style.AppThemeCyan));
        list.add(new ThemeOption("#009688", "#E0F2F1", R.style.AppThemeTeal));
        list.add(new ThemeOption("#4CAF50", "#E8F5E9", R.style.AppThemeGreen));
        list.add(new ThemeOption("#8BC34A", "#F1F8E9", R.style.AppThemeLightGreen));
        list.add(new ThemeOption("#CDDC39", "#F9FBE7", R.style.AppThemeLime));
        list.add(new ThemeOption("#FFEB3B", "#FFFDE7", R.style.AppThemeYellow));
        list.add(new ThemeOption("#FFC107", "#FFF8E1", R.style.AppThemeAmber));
        list.add(new ThemeOption("#FF9800", "#FFF3E0", R.style.AppThemeOrange));
        list.add(new ThemeOption("#FF5722", "#FBE9E7", R.style.AppThemeDeepOrange));
        list.add(new ThemeOption("#795548", "#EFEBE9", R.style.AppThemeBrown));
        list.add(new ThemeOption("#9E9E9E", "#FAFAFA", R.style.AppThemeGrey));
        list.add(new ThemeOption("#607D8B", "#ECEFF1", R.style.AppThemeBlueGrey));
        return list;
    }

    /**
     * Matching uses case-sensitive String.equals, so "#F44336" returns the red entry but "#f44336"
     * or a null argument matches nothing. The teal fallback returned then is a new object, not the
     * teal instance held in the list.
     */
    public static ThemeOption findTheme(String color) {
        if (themes == null) {
            themes = buildThemes();
        }

        for (ThemeOption theme : themes) {
            if (theme.getPrimaryHex().equals(color)) {
                return theme;
            }
        }

        /* defaulting to teal theme */
        return new ThemeOption("#009688", "#E0F2F1", R.style.AppThemeTeal);
    }

    private String getPrimaryHex() {
        return primaryHex;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; the listed
     * values are all #RRGGBB.
     */
    public int getBackgroundColor() {
        return Color.parseColor(backgroundHex);
    }

    public int getPrimaryColor() {
        return Color.parseColor(primaryHex);
    }

    public int getThemeRes() {
        return themeRes;
    }
}
