/*
 * Shows system locales as a single-choice list inside an alert dialog and reports the chosen one
 * to a LocaleListener. onCreateDialog makes the ListView; onActivityCreated then parses the asset
 * locale tags through toLocale, labels and sorts them as LocaleItems, and attaches a LocaleAdapter
 * and a LocaleItemClickListener. The current pick lives in the static selectedLocale: the adapter
 * reads it for checkmarks, row clicks overwrite it, and LocalePickerClickListener forwards it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import at.markushi.circlebutton.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 시스템 소프트웨어 로케일 설정 대화상자.
 */
public final class LocaleDialog extends DialogFragment {
    /**
     * These tags are dropped from the list unless the developer settings flag is set.
     */
    private static final String[] pseudoLocales = {"en-XA", "ar-XB"};
    /**
     * Static, so the pick is shared by every dialog instance; it stays null until a row is clicked
     * or setSelectedLocale is called.
     */
    static Locale selectedLocale;
    public LocaleListener listener;
    ListView listView;

    @Override // android.support.v4.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Context activity = getActivity();
        boolean isDeveloperModeEnabled = Settings.Global.getInt(activity.getContentResolver(), "development_settings_enabled", 0) != 0;
        Resources resources = activity.getResources();
        String[] locales = Resources.getSystem().getAssets().getLocales();
        List<String> arrayList = new ArrayList<>(locales.length);
        Collections.addAll(arrayList, locales);
        if (!isDeveloperModeEnabled) {
            String[] strArr = pseudoLocales;
            for (String str : strArr) {
                arrayList.remove(str);
            }
        }
        // Sorting the raw tags places all tags of one language next to each other, which the
        // grouping below needs because it compares only with the last added item.
        Collections.sort(arrayList);
        String[] stringArray = resources.getStringArray(2130903060);
        String[] stringArray2 = resources.getStringArray(2130903061);
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        for (String str2 : arrayList) {
            // The system tags use '-', but toLocale only parses the underscore form, e.g. "en-US"
            // becomes "en_US". A tag it cannot parse (one with a script, such as "sr-Latn") is
            // left out like the tags without a country.
            String replace = str2.replace('-', '_');
            Locale forLanguageTag;
            try {
                forLanguageTag = toLocale(replace);
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Only locales with both a language and a country are listed; bare language tags and
            // the "und" language are skipped.
            if (forLanguageTag != null && !"und".equals(forLanguageTag.getLanguage()) && !forLanguageTag.getLanguage().isEmpty() && !forLanguageTag.getCountry().isEmpty()) {
                if (arrayList2.isEmpty()) {
                    arrayList2.add(new LocaleItem(capitalizeFirst(forLanguageTag.getDisplayLanguage(forLanguageTag)), forLanguageTag));
                } else {
                    LocaleItem localeItem = (LocaleItem) arrayList2.get(arrayList2.size() - 1);
                    // A new language gets the short language name; a second country of the same
                    // language relabels the previous item and labels the new one through
                    // findLocaleName. E.g. de_AT alone shows only its language name, but once
                    // de_CH follows, both take findLocaleName labels. Items with language "zz" are
                    // never relabeled this way.
                    if (!localeItem.locale.getLanguage().equals(forLanguageTag.getLanguage()) || localeItem.locale.getLanguage().equals("zz")) {
                        arrayList2.add(new LocaleItem(capitalizeFirst(forLanguageTag.getDisplayLanguage(forLanguageTag)), forLanguageTag));
                    } else {
                        localeItem.displayName = capitalizeFirst(findLocaleName(localeItem.locale, stringArray, stringArray2));
                        arrayList2.add(new LocaleItem(capitalizeFirst(findLocaleName(forLanguageTag, stringArray, stringArray2)), forLanguageTag));
                    }
                }
            }
        }
        // The final order follows the collator on labels, not the tag order used for grouping.
        Collections.sort(arrayList2);
        LocaleAdapter localeAdapter = new LocaleAdapter(activity, 2131427489, 2131296650, arrayList2, (LayoutInflater) activity.getSystemService("layout_inflater"), 2131427489, 2131296650);
        this.listView.setChoiceMode(1);
        this.listView.setAdapter(localeAdapter);
        this.listView.setOnItemClickListener(new LocaleItemClickListener(this, localeAdapter));
    }

    @Override // android.support.v4.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // Created here because onActivityCreated and onResume use listView without a null check.
        this.listView = new ListView(getContext());
        LocalePickerClickListener localePickerClickListener = new LocalePickerClickListener(this);
        return new AlertDialog.Builder(getActivity()).setTitle(getString(2131689562)).setPositiveButton(getString(2131689559), localePickerClickListener).setNegativeButton(getString(2131689557), localePickerClickListener).setView(this.listView).create();
    }

    @Override // android.support.v4.app.Fragment
    public final void onResume() {
        super.onResume();
        this.listView.requestFocus();
    }

    /**
     * "언어_국가_변형" 형식의 문자열을 Locale 로 변환한다.
     * 형식이 맞지 않으면 IllegalArgumentException 을 던진다.
     */
    private static Locale toLocale(String str) {
        // Null yields null, which the caller filters out; an empty string gives a locale with
        // empty language and country.
        if (str == null) {
            return null;
        }
        if (str.isEmpty()) {
            return new Locale("", "");
        }
        if (str.contains("#")) {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        int length = str.length();
        if (length < 2) {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        if (str.charAt(0) != '_') {
            // The -1 limit keeps trailing empty parts, so "en_" splits into two parts and then
            // fails the two-character country check instead of passing as a bare language.
            String[] parts = str.split("_", -1);
            // Dispatches on the number of underscores: none means a bare language, one adds a
            // country, two add a variant, and more are rejected.
            switch (parts.length - 1) {
                case 0:
                    if (!R.isAllLowerCase(str) || length != 2 && length != 3) {
                        throw new IllegalArgumentException("Invalid locale format: " + str);
                    }
                    return new Locale(str);
                case 1:
                    if (!R.isAllLowerCase(parts[0]) || parts[0].length() != 2 && parts[0].length() != 3 || parts[1].length() != 2
                            || !R.isAllUpperCase(parts[1])) {
                        throw new IllegalArgumentException("Invalid locale format: " + str);
                    }
                    return new Locale(parts[0], parts[1]);
                case 2:
                    // Here the country may be empty or two characters, but the variant must not be
                    // empty, so a tag ending in an underscore after the country is rejected.
                    if (R.isAllLowerCase(parts[0]) && (parts[0].length() == 2 || parts[0].length() == 3)
                            && (parts[1].length() == 0 || parts[1].length() == 2 && R.isAllUpperCase(parts[1]))
                            && parts[2].length() > 0) {
                        return new Locale(parts[0], parts[1], parts[2]);
                    }
                    break;
                default:
                    break;
            }
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        // 언어 없이 "_국가" 또는 "_국가_변형" 형식
        if (length < 3) {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        // From here the tag starts with an underscore, so characters 1 and 2 must be an uppercase
        // country; "_US" gives country US alone.
        char countryFirst = str.charAt(1);
        char countrySecond = str.charAt(2);
        if (!Character.isUpperCase(countryFirst) || !Character.isUpperCase(countrySecond)) {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        if (length == 3) {
            return new Locale("", str.substring(1, 3));
        }
        if (length < 5) {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        // A variant needs a second underscore at index 3: "_USXY" fails here, while "_US_X" gives
        // country US and variant X.
        if (str.charAt(3) != '_') {
            throw new IllegalArgumentException("Invalid locale format: " + str);
        }
        return new Locale("", str.substring(1, 3), str.substring(4));
    }

    /**
     * Finds the index of the locale's toString form in the first array and returns the entry at
     * that index in the second, so the arrays must be parallel; with no match it uses the locale's
     * display name in its own language.
     */
    private static String findLocaleName(Locale locale, String[] strArr, String[] strArr2) {
        String locale2 = locale.toString();
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].equals(locale2)) {
                return strArr2[i];
            }
        }
        return locale.getDisplayName(locale);
    }

    private static String capitalizeFirst(String oldString) {
        // An empty name is returned as is, since charAt(0) would throw on it.
        if (oldString.length() == 0) {
            return oldString;
        }
        return Character.toUpperCase(oldString.charAt(0)) + oldString.substring(1);
    }

    /**
     * Uses the same lookup as the dialog labels but leaves the first letter as found.
     */
    public static String getLocaleName(Resources resources, Locale locale) {
        return findLocaleName(locale, resources.getStringArray(2130903060), resources.getStringArray(2130903061));
    }

    public static void setSelectedLocale(Locale locale) {
        selectedLocale = locale;
    }
}
