/*
 * Contract for matching a mobile number against one section config, where find returns that config
 * or null.
 */
package com.zenribex.sms.services.send.services.strategy.section;

import com.zenribex.juliang.model.sms.model.SmsSectionConfig;

public interface ISectionConfig {

    void init(SmsSectionConfig sectionConfig);

    SmsSectionConfig find(String mobile);

    String getSectionConfigId();

}
