// Stand-in for the maker's library, written from this project's calls: progress of a send handled as a background job.
package cog.bengxiao.business.cache.services;

public interface ISmsSendJobProgress {

    void insertJobProgress(String jobName, String batchId, int totalCount);

    /** result: 2 = failed, 3 = handling finished. */
    void setJobProgressResult(String batchId, int result);

    void updateSuccessJobProgress(String batchId);

    void updateErrorJobProgress(String batchId);
}
