/*
 * Matches mobile numbers against one section config with a compiled regex. The constructor calls
 * init, which keeps the config's own sectionPattern only if it accepts every listed segment padded
 * to 11 digits. Otherwise it builds a pattern from the comma-separated sectionMobile segments.
 * find tests a number against that pattern and returns the config on a match.
 */
package com.zenribex.sms.services.send.services.strategy.section.imple;

import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.sms.services.send.services.strategy.section.ISectionConfig;

import java.util.regex.Pattern;

/**
 * 采用Pattern方式实现
 *
 */
public class JavaPatternSectionConfig implements ISectionConfig {
    private SmsSectionConfig smsSectionConfig;
    private Pattern mobileSegmentPattern;

    public JavaPatternSectionConfig(SmsSectionConfig sectionConfig) {
        init(sectionConfig);
    }

    public void init(SmsSectionConfig sectionConfig) {
        // Segments come from sectionMobile split on commas, such as "139,150".
        String[] mobileSegmentArray = sectionConfig.getSectionMobile().split(",");
        String patternString = sectionConfig.getSectionPattern();
        String sectionPatternStr = validatePattern(mobileSegmentArray, patternString) ? patternString : generatePatternString(mobileSegmentArray);
        mobileSegmentPattern = Pattern.compile(sectionPatternStr);
        smsSectionConfig = sectionConfig;
    }

    /**
     * Each segment is right-padded with zeros to 11 characters, so "139" becomes "13900000000",
     * and the pattern must find a match in it. A single miss discards the configured pattern.
     * Because find is used, a pattern without anchors only needs to match part of the padded
     * number.
     */
    private boolean validatePattern(String[] mobileSegmentArray, String sectionPatternStr) {
        if (StringKit.isEmpty(sectionPatternStr)) {
            return false;
        }
        Pattern stringPattern = Pattern.compile(sectionPatternStr);
        for (String mobileSegment : mobileSegmentArray) {
            String mobileTemp = StringKit.rightPad(mobileSegment, 11, "0");
            if (!stringPattern.matcher(mobileTemp).find()) {
                return false;
            }
        }
        return true;
    }

    private String generatePatternString(String[] mobileSegmentArray) {
        // For example, "139,150" gives "^(86)?(139\d{8}|150\d{8})$". The optional 86 is the
        // country code, which SmsSectionConfigStrategy strips once a section matched.
        StringBuilder stringPattern = new StringBuilder("^(86)?(");
        for (int i = 0; i < mobileSegmentArray.length; i++) {
            String mobileSegment = mobileSegmentArray[i];
            // The digit count makes each alternative 11 digits long; a 3-digit segment is followed
            // by \d{8}.
            stringPattern.append(mobileSegment).append("\\d{").append(11 - mobileSegment.length()).append("}");
            if (i < mobileSegmentArray.length - 1) {
                stringPattern.append("|");
            }
        }
        stringPattern.append(")$");
        return stringPattern.toString();
    }

    @Override
    public SmsSectionConfig find(String mobile) {
        // With a generated pattern the anchors force the whole number to match; with a configured
        // pattern, a match anywhere in the number is enough.
        return mobileSegmentPattern.matcher(mobile).find() ? smsSectionConfig : null;
    }

    @Override
    public String getSectionConfigId() {
        // Empty only when no config is set; after the constructor, one always is.
        return smsSectionConfig != null ? smsSectionConfig.getSectionId() : "";
    }
}
