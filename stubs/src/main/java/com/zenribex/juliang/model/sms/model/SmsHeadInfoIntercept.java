// Stand-in for the maker's library, written from this project's calls: the head of an intercepted message (monthly tables sms_head_info_intercept_<m>), with the columns of a send head.
package com.zenribex.juliang.model.sms.model;

public class SmsHeadInfoIntercept extends SmsHeadInfo {
}
