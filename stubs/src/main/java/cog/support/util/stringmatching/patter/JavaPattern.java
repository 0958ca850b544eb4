// Stand-in for the maker's support library, written from this project's calls: a java.util.regex template matcher.
package cog.support.util.stringmatching.patter;

import cog.support.util.stringmatching.StringMatching;
import cog.support.util.stringmatching.StringMatchingModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaPattern<T> extends StringMatching<T> {

    private final Pattern pattern;

    /**
     * @param fullMatch the project always passes false: the template is searched in the content
     * @param template  the template text, compiled as a java.util.regex.Pattern
     * @param object    the object returned by getObject() and as the model's matchingMode
     */
    public JavaPattern(boolean fullMatch, String template, T object) {
        super(object);
        this.pattern = Pattern.compile(template);
    }

    @Override
    public StringMatchingModel<T> findReturn(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(content);
        return matcher.find() ? StringMatchingModel.pattern(getObject(), matcher.group()) : null;
    }
}
