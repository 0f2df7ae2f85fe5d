// Stand-in for kotlin's MatcherMatchResult: a found match whose groups are made on first use.
package text;

import java.util.regex.Matcher;

public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;
    /**
     * Stays null unless set, unlike Kotlin's always-present groupValues.
     */
    public MatchGroups groups;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
