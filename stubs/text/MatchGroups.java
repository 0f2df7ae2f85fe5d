// Stand-in for kotlin's MatchResult.groupValues: a group's text, or "" for a group that did not take part.
package text;

public final class MatchGroups {
    public final RegexMatch match;

    public MatchGroups(RegexMatch match) {
        this.match = match;
    }

    public Object get(int index) {
        String group = match.matcher.group(index);
        return group != null ? group : "";
    }
}
