// Stand-in for the maker's library, written from this project's calls: the element type of SmsResponseCache's report queue, which nothing fills.
package cog.bengxiao.sms.business.model.cache;

public class SmsMobileReport {
}
