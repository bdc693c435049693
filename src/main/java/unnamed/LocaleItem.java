/*
 * Pairs a locale with its list label and orders items by that label with the default collator; the
 * label is not final because LocaleDialog relabels items while grouping.
 */
package unnamed;

import java.text.Collator;
import java.util.Locale;

/**
 * 로캘 항목
 */
public final class LocaleItem implements Comparable {
    private static Collator collator = Collator.getInstance();
    String displayName;
    final Locale locale;

    public LocaleItem(String displayName, Locale l) {
        this.displayName = displayName;
        this.locale = l;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return collator.compare(this.displayName, ((LocaleItem) obj).displayName);
    }

    public final String toString() {
        return this.displayName;
    }
}
