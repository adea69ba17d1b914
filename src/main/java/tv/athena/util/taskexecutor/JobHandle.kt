package tv.athena.util.taskexecutor

import kotlinx.coroutines.Job

/**
 * This is a handle for a job. You can use it for canceling the job.
 */
class JobHandle {
    /**
     * Stays null when the handle is built with no job, so cancel() then does nothing.
     */
    private var job: Job? = null

    constructor()

    constructor(job: Job?) {
        this.job = job
    }

    /**
     * this method can cancel the job.
     */
    fun cancel() {
        job?.cancel()
    }
}
