package unnamed;

import java.util.Locale;

/**
 * 로캘이 설정될 때 호출될 후크.
 */
public interface LocaleListener {
    /**
     * Receives the locale chosen on the positive button, which may be null.
     */
    void onLocaleSelected(Locale locale);
}
